package com.mirevo.engine;

public final class ExtensionResources {
    /**
     * Resource ids; they must match the app's resources.
     */
    public static final int extensions = 2130968576;
    public static final int mopub_keys = 2130968577;
    public static final int urbanairship_pushtags = 2130968578;
}
