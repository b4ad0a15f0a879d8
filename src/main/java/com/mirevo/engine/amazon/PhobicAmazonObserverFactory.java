/*
 * Supplies the engine with a PhobicAmazonObserver created for a given AndroidActivity.
 */
package com.mirevo.engine.amazon;

import com.mirevo.engine.AndroidActivity;

public interface PhobicAmazonObserverFactory {

    // Methods
    public PhobicAmazonObserver createObserver(AndroidActivity activity);

}
