/*
 * Names two fixed int id constants for lookup by other code.
 */
package com.mirevo.engine;

public final class ConfigIds {
    public static final int gl_version = 2131099648;
    public static final int facebook_testuserexpires = 2131099649;
}
