/*
 * Names fixed int string resource ids; NotificationTask reads app_name through getText as a posted
 * notification's title.
 */
package com.mirevo.engine;

public final class StringIds {
    /**
     * Declaration order differs from value order: by value, hockeyapp_id comes first, then
     * short_app, app_name and app_class, and the values run without gaps up to application_abort,
     * so sort by value, not position, when checking for duplicates.
     */
    public static final int app_name = 2131034114;
    public static final int hockeyapp_id = 2131034112;
    public static final int short_app = 2131034113;
    public static final int short_publisher = 2131034116;
    public static final int long_publisher = 2131034117;
    public static final int app_class = 2131034115;
    public static final int more_games = 2131034118;
    public static final int facebook_id = 2131034119;
    public static final int facebook_invitelink = 2131034120;
    public static final int facebook_invitename = 2131034121;
    public static final int facebook_invitecaption = 2131034122;
    public static final int facebook_invitedescription = 2131034123;
    public static final int facebook_invitepicture = 2131034124;
    public static final int facebook_testusertoken = 2131034125;
    public static final int flurry_id = 2131034126;
    public static final int urbanairship_devkey = 2131034127;
    public static final int urbanairship_devsec = 2131034128;
    public static final int urbanairship_appkey = 2131034129;
    public static final int urbanairship_appsec = 2131034130;
    public static final int question_image = 2131034131;
    public static final int application_abort = 2131034132;
}
