/*
 * Stand-in for the native game library (pgame), which is not part of this project: the shadows
 * beside this file answer the Java side's native methods through it. It records each call in
 * order, name and arguments; update and drawFrame answer true and backPressed and optionsPressed
 * false unless told otherwise; getNewApp hands out a handle; getLogBuffer gives the recorded
 * calls; nativeBuildPreferences describes a small panel through PhobicPreferences' private
 * methods. It calls the Java side back through Jni, as native code does.
 */
package com.mirevo.pgame;

import android.view.View;
import android.view.ViewGroup;

import com.mirevo.engine.PhobicNativeInterface;
import com.mirevo.engine.PhobicPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class NativeEngine {
    /** One native call: its name and arguments. */
    public static final class Call {
        public final String name;
        public final Object[] args;

        Call(String name, Object[] args) {
            this.name = name;
            this.args = args;
        }

        public Object arg(int i) {
            return args[i];
        }

        @Override
        public String toString() {
            String list = Arrays.deepToString(args);
            return name + "(" + list.substring(1, list.length() - 1) + ")";
        }
    }

    private static final List<Call> calls = new ArrayList<Call>();
    private static final Map<String, Boolean> answers = new HashMap<String, Boolean>();
    private static final Map<String, RuntimeException> failures = new HashMap<String, RuntimeException>();
    private static boolean[] glRequest = null;
    private static long lastHandle = 0;

    /** The app made by the last getNewApp, as native code keeps it. */
    public static PhobicNativeInterface app;
    /** The preference builder of the last nativeBuildPreferences. */
    public static PhobicPreferences preferences;
    /** The value views of the panel built last: trigger, dropdown, bool, float, string. */
    public static final Map<String, View> prefViews = new HashMap<String, View>();

    private NativeEngine() {
    }

    /** Forgets every call, answer, failure and kept object. */
    public static synchronized void reset() {
        calls.clear();
        answers.clear();
        failures.clear();
        prefViews.clear();
        glRequest = null;
        app = null;
        preferences = null;
    }

    /** Forgets the calls recorded so far, and nothing else. */
    public static synchronized void clearCalls() {
        calls.clear();
    }

    /** Makes the named boolean call answer the value from now on. */
    public static synchronized void answer(String name, boolean value) {
        answers.put(name, value);
    }

    /** Makes the named call throw the exception from now on, as native code raises one. */
    public static synchronized void failOn(String name, RuntimeException exception) {
        failures.put(name, exception);
    }

    /** Makes the next getNewApp ask Java for a GL set-up with these buffers. */
    public static synchronized void requestGL(boolean depth, boolean stencil) {
        glRequest = new boolean[] { depth, stencil };
    }

    public static synchronized List<Call> calls() {
        return new ArrayList<Call>(calls);
    }

    /** The calls of these names, in order. */
    public static synchronized List<Call> calls(String... names) {
        List<String> wanted = Arrays.asList(names);
        List<Call> found = new ArrayList<Call>();
        for (Call call : calls)
            if (wanted.contains(call.name))
                found.add(call);
        return found;
    }

    public static synchronized List<String> names() {
        List<String> found = new ArrayList<String>();
        for (Call call : calls)
            found.add(call.name);
        return found;
    }

    /** Calls a private method of the current app, as native code does. */
    public static Object callJava(String name, Object... args) {
        return Jni.call(app, name, args);
    }

    static boolean answerOf(String name, boolean byDefault) {
        Boolean value;
        synchronized (NativeEngine.class) {
            value = answers.get(name);
        }
        return value == null ? byDefault : value;
    }

    static void record(String name, Object... args) {
        RuntimeException failure;
        synchronized (NativeEngine.class) {
            calls.add(new Call(name, args));
            failure = failures.get(name);
        }
        if (failure != null)
            throw failure;
    }

    static long newApp(PhobicNativeInterface created, String shortPublisher, String shortAppName, int appVersion) {
        record("getNewApp", shortPublisher, shortAppName, appVersion);
        app = created;
        boolean[] gl;
        synchronized (NativeEngine.class) {
            gl = glRequest;
            glRequest = null;
        }
        if (gl != null)
            Jni.call(created, "setupGL", gl[0], gl[1]);
        return ++lastHandle;
    }

    static synchronized String logBuffer() {
        StringBuilder buffer = new StringBuilder();
        for (Call call : calls)
            buffer.append(call).append('\n');
        return buffer.toString();
    }

    static void buildPreferences(PhobicPreferences builder, ViewGroup holder) {
        record("nativeBuildPreferences", holder);
        preferences = builder;
        prefViews.clear();
        Jni.call(builder, "clearPreferences", 1);
        Jni.call(builder, "addCategoryLabel", holder, "Game");
        prefViews.put("trigger", (View) Jni.call(builder, "addPreferenceTrigger", holder, "Progress", "Reset"));
        prefViews.put("dropdown", (View) Jni.call(builder, "addPreferenceDropdown", holder, "Difficulty", "difficulty",
                new String[] { "Easy", "Normal", "Hard" }, 1));
        prefViews.put("bool", (View) Jni.call(builder, "addPreferenceBoolean", holder, "Sound", true));
        prefViews.put("float", (View) Jni.call(builder, "addPreferenceFloat", holder, "Volume", 5.0f, 10.9f));
        prefViews.put("string", (View) Jni.call(builder, "addPreferenceString", holder, "Name", "Player"));
    }
}
