/*
 * Represents one dropdown preference: a click opens the activity's choice dialog with its label,
 * choices, current index and key, and setSelection records a chosen index, shows that choice's
 * text and reports the change to PhobicPreferences.
 */
package com.mirevo.engine;

import android.view.View;
import android.widget.TextView;

class DropdownClickListener implements View.OnClickListener {
    final PhobicPreferences preferences;
    private String label;
    private String[] choices;
    private int selectedIndex;
    private TextView valueView;
    private String prefKey;

    public DropdownClickListener(PhobicPreferences preferences, String label, String[] choices, int selectedIndex, TextView valueView, String prefKey) {
        this.preferences = preferences;
        this.label = label;
        this.choices = choices;
        this.selectedIndex = selectedIndex;
        this.valueView = valueView;
        this.prefKey = prefKey;
    }

    public void setSelection(int newSelection) {
        // A negative index, such as -1 from a cleared radio group, falls back to the first choice;
        // an index at or past choices.length throws ArrayIndexOutOfBoundsException.
        if (newSelection < 0) {
            newSelection = 0;
        }
        selectedIndex = newSelection;
        valueView.setText(choices[newSelection]);
        try {
            PhobicPreferences.dropdownPreferenceChanged(valueView, newSelection);
        } catch (InternalException e) {
            preferences.activity.showException(e);
        }
    }

    @Override
    public void onClick(View view) {
        AppLog.addToHistory("showChoiceList " + label + " " + selectedIndex + " " + prefKey);
        preferences.activity.showChoiceDialog(label, choices, selectedIndex, prefKey);
    }
}
