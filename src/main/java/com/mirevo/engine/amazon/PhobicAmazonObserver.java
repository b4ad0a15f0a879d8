/*
 * Declares the Amazon purchase calls the engine makes, and each one returns a String result.
 */
package com.mirevo.engine.amazon;

public interface PhobicAmazonObserver {

    // Methods
    public String initiateItemDataRequest(String[] strings);
    public String getPurchases();
    public String initiatePurchase(String string);

}
