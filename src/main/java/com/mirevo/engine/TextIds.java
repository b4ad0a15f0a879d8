/*
 * Names a single fixed int id constant, text, for lookup elsewhere.
 */
package com.mirevo.engine;

public final class TextIds {
    public static final int text = 2131427328;
}
