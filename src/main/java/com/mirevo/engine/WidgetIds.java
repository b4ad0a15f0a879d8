/*
 * Names six fixed int widget ids; text has the lowest value and button the highest, unlike their
 * declaration order.
 */
package com.mirevo.engine;

public final class WidgetIds {
    public static final int button = 2131361797;
    public static final int checkbox = 2131361793;
    public static final int dropdowngroup = 2131361794;
    public static final int seekbar = 2131361795;
    public static final int text = 2131361792;
    public static final int textfield = 2131361796;
}
