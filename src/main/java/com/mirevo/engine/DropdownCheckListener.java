/*
 * Forwards radio-group selections to a DropdownClickListener so the dropdown's shown value and
 * stored preference follow the check.
 */
package com.mirevo.engine;

import android.widget.RadioGroup;

class DropdownCheckListener implements RadioGroup.OnCheckedChangeListener {
    final PhobicPreferences preferences;
    private DropdownClickListener choiceButton;

    public DropdownCheckListener(PhobicPreferences preferences, DropdownClickListener choiceButton) {
        this.preferences = preferences;
        this.choiceButton = choiceButton;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        // The checked id is used as the choice index, so radio ids must match choice positions; -1
        // becomes 0.
        choiceButton.setSelection(id);
    }
}
