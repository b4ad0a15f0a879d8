/*
 * Tests the answers native code gets when it asks Java about the app and device by method name.
 * These cover the package name and version, storage directories, the context, Android id, and
 * build strings with spaces removed. They also cover the OS version and API level, the logging and
 * preference toggles, and the network state.
 */
package com.mirevo.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.mirevo.engine.AndroidActivity;
import com.mirevo.engine.AppLog;
import com.mirevo.engine.ViewIds;
import com.mirevo.pgame.NativeEngine;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Native asks about the app and the device. */
public class DeviceQueriesTest extends HostedTest {
    /**
     * Calls a no-argument query by name, as native code does.
     */
    static Object ask(String name) {
        return NativeEngine.callJava(name);
    }

    @Test
    public void appAndDeviceAnswers() {
        AndroidActivity activity = Host.launchWithSurface().get();
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        ShadowBuild.setDevice("grouper one");
        ShadowBuild.setManufacturer("as us");
        ShadowBuild.setModel("Nexus 7");

        assertEquals("com.mirevo.engine", ask("getPackageName"));
        assertEquals("1.2", ask("getPackageVersion"));
        assertEquals(activity.getFilesDir().toString(), ask("docsDir"));
        assertEquals(activity.getCacheDir().toString(), ask("cacheDir"));
        assertEquals(activity.getExternalFilesDir(null).toString(), ask("externalStorageDir"));
        assertEquals(activity, ask("getContext"));
        assertEquals("a1b2", ask("getAndroidSerial"));
        // Spaces are removed from build strings: "grouper one" becomes "grouperone", "as us"
        // becomes "asus", and "Nexus 7" becomes "Nexus7".
        assertEquals("grouperone", ask("getAndroidDevice"));
        assertEquals("asus", ask("getAndroidManufacturer"));
        assertEquals("Nexus7", ask("getAndroidModel"));
        assertEquals(Build.VERSION.RELEASE, ask("getAndroidVersion"));
        // The API level comes back as a string, not a number.
        assertEquals("35", ask("getAndroidAPILevel"));

        // debugEnabled(false) turns AppLog off. showPreferences then makes the preference view
        // visible.
        NativeEngine.callJava("debugEnabled", false);
        assertFalse(AppLog.isEnabled());
        ask("showPreferences");
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.pref_view).getVisibility());
    }

    @Test
    public void connectionAndRoamingNeedAConnectedNetwork() {
        AndroidActivity activity = Host.launchWithSurface().get();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected mobile network. Roaming is switched on by calling setRoaming by name through
        // ReflectionHelpers.
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.callInstanceMethod(mobile, "setRoaming", ClassParameter.from(boolean.class, true));
        shadowOf(connectivity).setActiveNetworkInfo(mobile);
        assertEquals(true, ask("hasConnection"));
        assertEquals(true, ask("isRoaming"));

        // Both answers need a connected network. Once disconnected, both are false even though the
        // roaming flag is still set.
        shadowOf(mobile).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        assertEquals(false, ask("hasConnection"));
        assertEquals(false, ask("isRoaming"));
        // With no active network at all, both answers are false rather than failing.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(false, ask("hasConnection"));
        assertEquals(false, ask("isRoaming"));
    }
}
