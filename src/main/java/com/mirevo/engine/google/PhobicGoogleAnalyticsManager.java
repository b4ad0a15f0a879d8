/*
 * Declares Google Analytics session start and end, and event logging by category and action,
 * optionally with a label and an integer value.
 */
package com.mirevo.engine.google;

public interface PhobicGoogleAnalyticsManager {

    // Methods
    public void startSession();
    public void logEvent(String category, String action);
    public void logEvent(String category, String action, String label, int value);
    public void endSession();

}
