package com.mirevo.engine;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * An InputFilter that accepts all input unchanged.
 *
 */
class NullInputFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Returning null tells Android to keep the typed text exactly as entered.
        return null;
    }
}
