/*
 * Names five fixed int view ids; declaration order differs from value order, with main_surface
 * holding the lowest.
 */
package com.mirevo.engine;

public final class ViewIds {
    public static final int debug_button = 2131492868;
    public static final int main_surface = 2131492864;
    public static final int pref_list = 2131492866;
    public static final int pref_view = 2131492865;
    public static final int webview = 2131492867;
}
