/*
 * Forwards a click on a trigger preference view to PhobicPreferences.triggerPreference, showing
 * any InternalException it throws through the owning activity.
 */
package com.mirevo.engine;

import android.view.View;

class TriggerPreferenceListener implements View.OnClickListener {
    final PhobicPreferences preferences;

    TriggerPreferenceListener(PhobicPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public void onClick(View view) {
        try {
            PhobicPreferences.triggerPreference(view);
        } catch (InternalException e) {
            preferences.activity.showException(e);
        }
    }
}
