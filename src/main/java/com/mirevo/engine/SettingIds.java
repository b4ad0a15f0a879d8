/*
 * Names five fixed int id constants, with values rising by one in declaration order.
 */
package com.mirevo.engine;

public final class SettingIds {
    public static final int report_exceptions = 2131165184;
    public static final int show_actionbar = 2131165185;
    public static final int use_accelerometer = 2131165186;
    public static final int use_rotation = 2131165187;
    public static final int facebook_dialog = 2131165188;
}
