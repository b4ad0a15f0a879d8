/*
 * Forwards a checkbox click to PhobicPreferences as a boolean preference change, showing any
 * InternalException through the owning activity.
 */
package com.mirevo.engine;

import android.view.View;
import android.widget.CheckBox;

class BoolPreferenceListener implements View.OnClickListener {
    final PhobicPreferences preferences;

    BoolPreferenceListener(PhobicPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public void onClick(View view) {
        try {
            // The clicked view must be a CheckBox, or the cast throws.
            CheckBox checkbox = (CheckBox)view;
            PhobicPreferences.boolPreferenceChanged(view, checkbox.isChecked());
        } catch (InternalException e) {
            preferences.activity.showException(e);
        }
    }
}
