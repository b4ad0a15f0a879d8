/*
 * Creates a PhobicFlurryManager for an activity from an API key and a session parameter.
 */
package com.mirevo.engine.flurry;

import com.mirevo.engine.AndroidActivity;

public interface PhobicFlurryManagerFactory {

    public PhobicFlurryManager createFlurryManager(AndroidActivity activity, String apiKey, String sessionParam);

}
