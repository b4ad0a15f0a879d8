/*
 * Declares MoPub interstitial calls keyed by ad unit ID: load with keywords and location, check
 * readiness, show, and destroy.
 */
package com.mirevo.engine.mopub;

public interface PhobicMoPubManager {

    // Methods
    public void loadInterstitial(String adUnitId, String keywords, String location);
    public boolean isReady(String adUnitId);
    public boolean showInterstitial(String adUnitId);
    public void destroy();

}
