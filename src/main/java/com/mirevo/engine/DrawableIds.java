/*
 * Names int drawable ids; NotificationTask passes icon as the notification's icon.
 */
package com.mirevo.engine;

public final class DrawableIds {
    public static final int exception = 2130837504;
    public static final int exception_small = 2130837505;
    public static final int icon = 2130837506;
    public static final int loading_screen = 2130837507;
}
