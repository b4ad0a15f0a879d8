/*
 * Names two fixed int ids, one for debug_menu and one for release_menu.
 */
package com.mirevo.engine;

public final class MenuIds {
    public static final int debug_menu = 2131296256;
    public static final int release_menu = 2131296257;
}
