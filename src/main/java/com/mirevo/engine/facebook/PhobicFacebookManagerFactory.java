/*
 * Creates a PhobicFacebookManager for an AndroidActivity from SharedPreferences and the opaque and
 * giftsEnabled flags.
 */
package com.mirevo.engine.facebook;

import android.content.SharedPreferences;

import com.mirevo.engine.AndroidActivity;

public interface PhobicFacebookManagerFactory {

    // Methods
    public PhobicFacebookManager createFacebookManager(AndroidActivity activity, SharedPreferences prefs, boolean opaque, boolean giftsEnabled);

}
