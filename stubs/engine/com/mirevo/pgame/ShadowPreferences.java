/*
 * Part of the stand-in for the native game library: answers the native methods of
 * PhobicPreferences through NativeEngine.
 */
package com.mirevo.pgame;

import android.view.View;
import android.view.ViewGroup;

import com.mirevo.engine.PhobicPreferences;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * nativeBuildPreferences fills the holder with NativeEngine's fixed sample panel, the same on
 * every call; the change and trigger methods only record their arguments.
 */
@Implements(PhobicPreferences.class)
public class ShadowPreferences {
    @RealObject
    private PhobicPreferences real;

    @Implementation
    protected void nativeBuildPreferences(ViewGroup prefHolder) {
        NativeEngine.buildPreferences(real, prefHolder);
    }

    @Implementation
    protected static void triggerPreference(View uiElement) {
        NativeEngine.record("triggerPreference", uiElement);
    }

    @Implementation
    protected static void floatPreferenceChanged(View uiElement, float newValue) {
        NativeEngine.record("floatPreferenceChanged", uiElement, newValue);
    }

    @Implementation
    protected static void stringPreferenceChanged(View uiElement, String newValue) {
        NativeEngine.record("stringPreferenceChanged", uiElement, newValue);
    }

    @Implementation
    protected static void boolPreferenceChanged(View uiElement, boolean newValue) {
        NativeEngine.record("boolPreferenceChanged", uiElement, newValue);
    }

    @Implementation
    protected static void dropdownPreferenceChanged(View uiElement, int selectedValue) {
        NativeEngine.record("dropdownPreferenceChanged", uiElement, selectedValue);
    }
}
