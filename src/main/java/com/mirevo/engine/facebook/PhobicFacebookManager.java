/*
 * Declares the Facebook operations the engine can call: login, token extension, logout, invites
 * and wall posts. It also exposes the current token and whether it is valid.
 */
package com.mirevo.engine.facebook;

import android.content.Intent;

public interface PhobicFacebookManager {

    // Methods
    public void login(boolean force_login);
    public void extendToken();
    public void logout();
    /**
     * Takes the request code, result code and Intent delivered with an activity result.
     */
    public void authorizeCallback(int requestCode, int resultCode, Intent data);
    public void testUser();

    public void inviteFriend();

    public String token();
    public boolean valid();
    public void postToWall(String _message);
    public void postToWall(String app_id, String title, String url, String pictureUrl, String appName, String desc, boolean isSilent);

}
