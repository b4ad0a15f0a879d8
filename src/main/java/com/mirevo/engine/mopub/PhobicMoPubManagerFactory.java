/*
 * Creates a PhobicMoPubManager bound to the given AndroidActivity.
 */
package com.mirevo.engine.mopub;

import com.mirevo.engine.AndroidActivity;

public interface PhobicMoPubManagerFactory {

    // Methods
    public PhobicMoPubManager createMoPubManager(AndroidActivity activity);

}
