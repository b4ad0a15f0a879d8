/*
 * Creates a PhobicUrbanAirshipManager bound to the given AndroidActivity.
 */
package com.mirevo.engine.urbanairship;

import com.mirevo.engine.AndroidActivity;

public interface PhobicUrbanAirshipManagerFactory {

    // Methods
    public PhobicUrbanAirshipManager createUrbanAirshipManager(AndroidActivity activity);

}
