package com.mirevo.engine;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * An InputFilter that only allows the user to enter characters in editor's allowedChars list.
 *
 */
class AllowedCharsFilter implements InputFilter {
    final PhobicEditText editText;

    /**
     * Create a new InputFilter to operate on the given editText.
     * @param editText EditText to be edited.
     */
    AllowedCharsFilter(PhobicEditText editText) {
        this.editText = editText;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder output = null;
        // An empty allowedChars list means every character is accepted, and empty input such as a
        // deletion is passed through untouched.
        if (!editText.allowedChars.isEmpty() && source.length() != 0) {
            output = new StringBuilder();
            for (; start < end; start++) {
                if (editText.allowedChars.contains(source.charAt(start))) {
                    output.append(source.charAt(start));
                }
            }

            // Returning null keeps the original text with its spans, so the copy is dropped when
            // nothing was removed. For example, "ab1" with allowed "ab" becomes "ab".
            if (source.toString().compareTo(output.toString()) == 0) {
                output = null;
            }
        }
        return output;
    }
}
