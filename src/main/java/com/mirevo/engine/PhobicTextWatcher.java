package com.mirevo.engine;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Reports each change of the editor's text to native code, with the editor's native state.
 */
class PhobicTextWatcher implements TextWatcher {
    final PhobicEditText editText;

    PhobicTextWatcher(PhobicEditText editText) {
        this.editText = editText;
    }

    /**
     * Only the settled text goes to native; the before and on callbacks are left empty.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Text set before the editor is attached to a native editor has no one to tell.
        if (editText.state == 0)
            return;
        // A native failure is shown through the activity rather than thrown back into the text
        // framework that called this watcher.
        try {
            PhobicNativeInterface.editorChanged(editText.state, s.toString());
        } catch (InternalException e) {
            editText.activity.showException(e);
        }
    }
}
