/*
 * Part of the stand-in for the native game library: answers the native methods of
 * GoogleIAPManager.Service through NativeEngine.
 */
package com.mirevo.pgame;

import android.content.Intent;

import com.android.vending.billing.IMarketBillingService;
import com.mirevo.engine.GoogleIAPManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GoogleIAPManager.Service.class)
public class ShadowBillingService {
    @Implementation
    protected void connected(IMarketBillingService service) {
        NativeEngine.record("connected", service);
    }

    @Implementation
    protected void disconnected() {
        NativeEngine.record("disconnected");
    }

    @Implementation
    protected void handle(Intent intent, int startId) {
        NativeEngine.record("handle", intent, startId);
    }
}
