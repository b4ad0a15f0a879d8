/*
 * Tests the billing service shell against a Robolectric application that answers the market's bind
 * with a plain Binder. Connection, a start command and disconnection must each reach native in
 * that order, with their arguments.
 */
package com.mirevo.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;

import com.android.vending.billing.IMarketBillingService;
import com.mirevo.engine.AndroidActivity;
import com.mirevo.engine.GoogleIAPManager;
import com.mirevo.pgame.NativeEngine;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The billing service shell passes the market's callbacks to native. */
public class BillingShellTest extends HostedTest {
    @Test
    public void connectionDisconnectionAndStartsReachNative() {
        AndroidActivity activity = Host.launchWithSurface().get();
        Application app = RuntimeEnvironment.getApplication();
        // Android's part: the market's service answers the bind with its binder, and an unbind
        // that is not bound is refused
        Intent bind = new Intent("com.android.vending.billing.MarketBillingService.BIND").setPackage("com.android.vending");
        Binder market = new Binder();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName("com.android.vending", "Billing"), market);
        // Makes unbinding an unbound service throw IllegalArgumentException. The first
        // shell.unbind(), before any bind, must not let that escape, or the test fails.
        shadowOf(app).setUnbindServiceShouldThrowIllegalArgument(true);

        GoogleIAPManager.Service shell = new GoogleIAPManager.Service(activity);
        shell.unbind();
        // The shell passes itself as the connection. Host.idle() then runs the posted connection
        // callback.
        shell.bindService(bind, shell, Context.BIND_AUTO_CREATE);
        Host.idle();
        Intent start = new Intent();
        shell.onStart(start, 3);
        shell.onServiceDisconnected(null);
        shell.unbind();

        // Strips each call's parenthesised arguments, so only the order of the three native calls
        // is compared.
        assertEquals("[connected, handle, disconnected]", NativeEngine.calls("connected", "handle", "disconnected").toString()
                .replaceAll("\\(.*?\\)", ""));
        // The service handed to native wraps the very binder the market answered with.
        assertSame(market, ((IMarketBillingService) NativeEngine.calls("connected").get(0).arg(0)).asBinder());
        assertSame(start, NativeEngine.calls("handle").get(0).arg(0));
        // onStart's start id 3 is passed through as the second argument.
        assertEquals(3, NativeEngine.calls("handle").get(0).arg(1));
    }
}
