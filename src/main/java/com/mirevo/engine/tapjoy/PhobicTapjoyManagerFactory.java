/*
 * Creates a PhobicTapjoyManager for an activity from a Tapjoy app ID and secret.
 */
package com.mirevo.engine.tapjoy;

import com.mirevo.engine.AndroidActivity;

public interface PhobicTapjoyManagerFactory {

    // Methods
    public PhobicTapjoyManager createTapjoyManager(AndroidActivity activity, String appId, String appSecret);

}
