/*
 * Declares Urban Airship push controls: enabling, reading the token and app ID, and adding or
 * removing tags.
 */
package com.mirevo.engine.urbanairship;

public interface PhobicUrbanAirshipManager {

    // Methods
    public void enable(boolean enabled);
    public String token();
    public String appId();
    public void addTag(String tag);
    public void removeTag(String tag);

}
