/*
 * Names eleven fixed int id constants; their values rise by exactly one in declaration order, from
 * bool_pref up to web_main.
 */
package com.mirevo.engine;

public final class LayoutIds {
    public static final int bool_pref = 2130903040;
    public static final int choice_button = 2130903041;
    public static final int dropdown_list = 2130903042;
    public static final int edit_dialog = 2130903043;
    public static final int float_pref = 2130903044;
    public static final int main_view = 2130903045;
    public static final int message_dialog = 2130903046;
    public static final int pref_category = 2130903047;
    public static final int string_pref = 2130903048;
    public static final int trigger_pref = 2130903049;
    public static final int web_main = 2130903050;
}
