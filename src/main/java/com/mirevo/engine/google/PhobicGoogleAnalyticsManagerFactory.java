/*
 * Creates a PhobicGoogleAnalyticsManager for an activity and a Google Analytics tracking ID.
 */
package com.mirevo.engine.google;

import com.mirevo.engine.AndroidActivity;

public interface PhobicGoogleAnalyticsManagerFactory {

    // Methods
    public PhobicGoogleAnalyticsManager createGoogleAnalyticsManager(AndroidActivity activity, String trackingId);

}
