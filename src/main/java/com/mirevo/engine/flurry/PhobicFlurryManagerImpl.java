/*
 * Forwards Flurry session and event calls to FlurryWrapper for one activity and API key. Loading
 * the class registers its factory with EngineCore, so the engine can build managers through it.
 * startSession first logs the key and starts the wrapper session. It then records the session
 * parameter and the activity's screen size as single-value events. Those single-value events share
 * one map that is cleared and refilled on each call.
 */
package com.mirevo.engine.flurry;

import com.mirevo.FlurryWrapper;
import com.mirevo.engine.AndroidActivity;
import com.mirevo.engine.AppLog;
import com.mirevo.engine.EngineCore;

import java.util.HashMap;
import java.util.Map;

public class PhobicFlurryManagerImpl implements PhobicFlurryManager {

    // Registers the factory with the engine when this class is loaded
    static {
        EngineCore.setFlurryFactory(new PhobicFlurryManagerFactoryImpl());
    }

    private String apiKey;
    private String sessionParam;
    /**
     * This map is reused by logEvent(String, String), so after each such call it holds exactly one
     * entry under the key "param".
     */
    private Map params = new HashMap();
    private AndroidActivity activity;

    public PhobicFlurryManagerImpl(AndroidActivity activity, String apiKey, String sessionParam) {
        this.activity = activity;
        this.apiKey = apiKey;
        this.sessionParam = sessionParam;
    }

    @Override
    public void startSession() {
        AppLog.addToHistory("Starting Flurry session " + apiKey);

        FlurryWrapper.startSession(activity, apiKey);

        logEvent("StartAndroidSession", sessionParam);

        logEvent("AndroidScreenSize", activity.getScreenSize());
    }

    @Override
    public void endSession() {
        FlurryWrapper.endSession(activity);
    }

    @Override
    public void logEvent(String name) {
        FlurryWrapper.logEvent(name);
    }

    @Override
    public void logEvent(String name, boolean timed) {
        FlurryWrapper.logEvent(name, timed);
    }

    @Override
    public void logEvent(String name, String value) {
        // Clearing first drops the previous value, so the map sent holds only this call's entry,
        // for example {param=value}.
        params.clear();
        params.put("param", value);
        logEvent(name, params);
    }

    @Override
    public void logEvent(String name, Map params) {
        FlurryWrapper.logEvent(name, params);
    }

    @Override
    public void logEvent(String name, Map params, boolean timed) {
        FlurryWrapper.logEvent(name, params, timed);
    }
}
