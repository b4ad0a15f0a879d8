/*
 * A package-private factory that returns a new PhobicFlurryManagerImpl on every call and passes
 * the activity, key and session parameter unchanged.
 */
package com.mirevo.engine.flurry;

import com.mirevo.engine.AndroidActivity;

class PhobicFlurryManagerFactoryImpl implements PhobicFlurryManagerFactory {

    // Methods
    @Override
    public PhobicFlurryManager createFlurryManager(AndroidActivity activity, String apiKey, String sessionParam) {
        return new PhobicFlurryManagerImpl(activity, apiKey, sessionParam);
    }

}
