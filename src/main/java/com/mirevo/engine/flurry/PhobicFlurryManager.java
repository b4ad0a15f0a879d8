/*
 * Declares Flurry session start and end, and event logging by name with an optional value,
 * parameter map or timed flag.
 */
package com.mirevo.engine.flurry;

import java.util.Map;

public interface PhobicFlurryManager {

    public void startSession();
    public void endSession();
    public void logEvent(String name);
    public void logEvent(String name, boolean timed);
    public void logEvent(String name, String value);
    public void logEvent(String name, Map params);
    public void logEvent(String name, Map params, boolean timed);

}
