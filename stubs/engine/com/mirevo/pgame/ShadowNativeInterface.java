/*
 * Part of the stand-in for the native game library: answers the native methods of
 * PhobicNativeInterface through NativeEngine.
 */
package com.mirevo.pgame;

import android.view.View;

import com.mirevo.engine.PhobicNativeInterface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Each method hands its name and arguments to NativeEngine.record, which logs the call before
 * throwing any exception set by failOn for that name. backPressed and optionsPressed answer false,
 * and update and drawFrame true, unless NativeEngine.answer set a value. getNewApp returns
 * NativeEngine's next handle.
 */
@Implements(PhobicNativeInterface.class)
public class ShadowNativeInterface {
    @RealObject
    private PhobicNativeInterface real;

    @Implementation
    protected long getNewApp(String shortPublisher, String shortAppName, int appVersion) {
        return NativeEngine.newApp(real, shortPublisher, shortAppName, appVersion);
    }

    @Implementation
    protected boolean backPressed() {
        NativeEngine.record("backPressed");
        return NativeEngine.answerOf("backPressed", false);
    }

    @Implementation
    protected boolean optionsPressed() {
        NativeEngine.record("optionsPressed");
        return NativeEngine.answerOf("optionsPressed", false);
    }

    @Implementation
    protected boolean update() {
        NativeEngine.record("update");
        return NativeEngine.answerOf("update", true);
    }

    @Implementation
    protected boolean drawFrame() {
        NativeEngine.record("drawFrame");
        return NativeEngine.answerOf("drawFrame", true);
    }

    @Implementation
    protected String getLogBuffer() {
        // The buffer is read before this call is recorded, so the text returned never lists this
        // getLogBuffer call itself.
        String buffer = NativeEngine.logBuffer();
        NativeEngine.record("getLogBuffer");
        return buffer;
    }

    @Implementation
    protected void start() {
        NativeEngine.record("start");
    }

    @Implementation
    protected void destroy() {
        NativeEngine.record("destroy");
    }

    @Implementation
    protected void touchDown(int id, float x, float y) {
        NativeEngine.record("touchDown", id, x, y);
    }

    @Implementation
    protected void touchMove(int id, float x, float y) {
        NativeEngine.record("touchMove", id, x, y);
    }

    @Implementation
    protected void touchLift(int id, float x, float y) {
        NativeEngine.record("touchLift", id, x, y);
    }

    @Implementation
    protected void didAccel(float dx, float dy, float dz) {
        NativeEngine.record("didAccel", dx, dy, dz);
    }

    @Implementation
    protected void surfaceCreated() {
        NativeEngine.record("surfaceCreated");
    }

    @Implementation
    protected void surfaceChanged(int w, int h) {
        NativeEngine.record("surfaceChanged", w, h);
    }

    @Implementation
    protected void surfaceDestroyed() {
        NativeEngine.record("surfaceDestroyed");
    }

    @Implementation
    protected void appDidWake() {
        NativeEngine.record("appDidWake");
    }

    @Implementation
    protected void appDidSleep() {
        NativeEngine.record("appDidSleep");
    }

    @Implementation
    protected void appBecameFocus() {
        NativeEngine.record("appBecameFocus");
    }

    @Implementation
    protected void appLostFocus() {
        NativeEngine.record("appLostFocus");
    }

    @Implementation
    protected void lowMemoryWarning() {
        NativeEngine.record("lowMemoryWarning");
    }

    @Implementation
    protected void externalStorageStateChanged(boolean read, boolean write) {
        NativeEngine.record("externalStorageStateChanged", read, write);
    }

    @Implementation
    protected void orientationChanged(int newOrientation) {
        NativeEngine.record("orientationChanged", newOrientation);
    }

    @Implementation
    protected void reportException(Throwable ex) {
        NativeEngine.record("reportException", ex);
    }

    @Implementation
    protected static void okClicked(int id) {
        NativeEngine.record("okClicked", id);
    }

    @Implementation
    protected static void cancelClicked(int id) {
        NativeEngine.record("cancelClicked", id);
    }

    @Implementation
    protected static void editorOpened(long id, View parent) {
        NativeEngine.record("editorOpened", id, parent);
    }

    @Implementation
    protected static void editorClosed(long id, boolean cancelled) {
        NativeEngine.record("editorClosed", id, cancelled);
    }

    @Implementation
    protected static void editorChanged(long id, String newText) {
        NativeEngine.record("editorChanged", id, newText);
    }

    @Implementation
    protected static void receivedNotification(String[] keys, String key, long type) {
        NativeEngine.record("receivedNotification", keys, key, type);
    }
}
