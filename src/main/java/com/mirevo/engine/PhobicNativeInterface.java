/*
 * Links an AndroidActivity and its EngineCore host to a native engine. The constructor checks that
 * the files and cache directories exist, reads the package versionCode and creates the native app
 * through getNewApp, keeping the returned value in appHandle. The class declares the native
 * methods the Java side can invoke. Its private methods answer device, storage and network queries
 * and open browsers, dialogs, notifications, songs and service managers, mostly by delegating to
 * the activity or the host.
 */
package com.mirevo.engine;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.mirevo.engine.amazon.PhobicAmazonObserver;
import com.mirevo.engine.facebook.PhobicFacebookManager;
import com.mirevo.engine.flurry.PhobicFlurryManager;
import com.mirevo.engine.google.PhobicGoogleAnalyticsManager;
import com.mirevo.engine.mopub.PhobicMoPubManager;
import com.mirevo.engine.tapjoy.PhobicTapjoyManager;
import com.mirevo.engine.urbanairship.PhobicUrbanAirshipManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class PhobicNativeInterface
{
	private AndroidActivity activity;
	private EngineCore host;
	private String shortPublisher, shortAppName;
    /**
     * Value returned by getNewApp for the native app created in the constructor.
     */
    private long appHandle;
	
	public native boolean backPressed();
	public native boolean optionsPressed();
	public native void start();
	public native void destroy();
	public native boolean update();
	public native boolean drawFrame();
	public native void touchDown(int id, float x, float y);
	public native void touchMove(int id, float x, float y);
	public native void touchLift(int id, float x, float y);
	public native void didAccel(float dx, float dy, float dz);
	public native void surfaceCreated();
	public native void surfaceChanged(int w, int h);
	public native void surfaceDestroyed();
	public native void appDidWake();
	public native void appDidSleep();
	public native void appBecameFocus();
	public native void appLostFocus();
	public native void lowMemoryWarning();
	public native void externalStorageStateChanged(boolean read, boolean write);
	public native void orientationChanged(int newOrientation);
	public native String getLogBuffer();
	public native void reportException(Throwable ex);
	public static native void okClicked(int id);
	public static native void cancelClicked(int id);
	public static native void editorOpened(long id, View parent);
	public static native void editorClosed(long id, boolean cancelled);
	public static native void editorChanged(long id, String newText);
    public static native void receivedNotification(String[] keys, String key, long type);
	
	/**
	 * Receives the integer versionCode, while getPackageVersion hands out the versionName string.
	 */
	private native long getNewApp(String shortPublisher, String shortAppName, int appVersion);
	
	public PhobicNativeInterface(AndroidActivity activity, EngineCore host, String shortPublisher, String shortAppName)
	{
		this.activity = activity;
        this.host = host;
		this.shortPublisher = shortPublisher;
		this.shortAppName = shortAppName;
		
		// A null from either directory aborts construction with InternalException before getNewApp
		// runs, so no native app is created in that case.
		File docsDir = activity.getFilesDir();
		File cacheDir = activity.getCacheDir();
		if(docsDir == null)
			throw new InternalException("no docs directory");
		if(cacheDir == null)
			throw new InternalException("no cache directory");
		
		// both directories exist, so the native app can be created now
		PackageInfo info;
		// A failed lookup of the app's own package is rethrown wrapped in InternalException. The
		// constructor therefore either sets appHandle or throws.
		try
		{
			info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
		}
		catch(PackageManager.NameNotFoundException e)
		{
			throw new InternalException(e);
		}
		appHandle = getNewApp(shortPublisher, shortAppName, info.versionCode);
	}
	
	// accessor for NDK
	private String getPackageName()
	{
		return activity.getPackageName();
	}
	
	// accessor for NDK
	private String getPackageVersion()
	{
		// Looks the package up again on every call rather than caching it, and returns
		// versionName, not the versionCode the constructor used.
		try
        {
			return activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_META_DATA).versionName;
        }
		catch(PackageManager.NameNotFoundException e)
        {
        	throw new InternalException(e);
        }
	}
	
	// called from native code
	private void setupGL(boolean doDepth, boolean doStencil)
	{
        this.host.setupGL(doDepth, doStencil);
	}
	
	private String docsDir()
	{
		return activity.getFilesDir().toString();
	}
	
	private String cacheDir()
	{
		return activity.getCacheDir().toString();
	}
	
	/**
	 * Returns null when the external files directory is unavailable, for example when external
	 * storage is not mounted. getExternalFilesDir is called a second time for the string.
	 */
	private String externalStorageDir()
	{
		return activity.getExternalFilesDir(null) != null ? activity.getExternalFilesDir(null).toString() : null;
	}
	
	private String externalCacheDir()
	{
		return activity.getExternalCacheDir() != null ? activity.getExternalCacheDir().toString() : null;
	}
	
	/**
	 * The stream is returned open, so whoever calls this must close it. An IOException from the
	 * host propagates unchanged.
	 */
	private InputStream resourceStream(String name) throws IOException
	{
		return this.host.openAsset(name);
	}
	
	private void showPreferences()
	{
		activity.showPreferences();
	}
	
	private void finish()
	{
		// Stops the current song first so playback does not outlive the activity. Song.stopCurrent
		// unloads that song and clears Song.current.
		Song.stopCurrent();
		activity.finish();
	}
	
	private void debugEnabled(boolean e)
	{
		// In AppLog this flag gates only verbose, debug and info output; warnings and errors are
		// written regardless.
		AppLog.setEnabled(e);
	}
	
	private boolean hasConnection()
	{
		// Answers true only when an active network exists and is both connected and available. A
		// missing ConnectivityManager or a missing active network gives false.
		ConnectivityManager cm = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		if(cm == null)
		{
			AppLog.logVerbose("No connectivity manager");
			return false;
		}
		
		NetworkInfo net = cm.getActiveNetworkInfo();
		if(net != null && net.isConnected() && net.isAvailable())
			return true;
		
		return false;
	}
	
	// only applicable for mobile data networks of course
	private boolean isRoaming()
	{
		// Uses the same connectivity gate as hasConnection, so the result is false when offline
		// even if the last network was roaming.
		ConnectivityManager cm = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		if(cm == null)
		{
			AppLog.logVerbose("No connectivity manager");
			return false;
		}
		
		NetworkInfo net = cm.getActiveNetworkInfo();
		if(net != null && net.isConnected() && net.isAvailable())
			return net.isRoaming();
		
		return false;
	}
	
	private Context getContext()
	{
		return activity;
	}
	
	// returns the android id of this device
	private String getAndroidSerial()
	{
		// Reads the ANDROID_ID secure setting for this device.
		return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

    /**
     * Removes only literal spaces, so a device name such as "Galaxy Nexus" becomes "GalaxyNexus".
     * Tabs and other whitespace are left in place; the manufacturer and model getters below follow
     * the same rule.
     */
    private String getAndroidDevice()
    {
        return Build.DEVICE.replaceAll(" ", "");
    }

    private String getAndroidManufacturer()
    {
        return Build.MANUFACTURER.replaceAll(" ", "");
    }

    private String getAndroidModel()
    {
        return Build.MODEL.replaceAll(" ", "");
    }

    private String getAndroidVersion()
    {
        // The release string is returned as-is, without removing spaces.
        return Build.VERSION.RELEASE;
    }

    private String getAndroidAPILevel()
    {
        // The API level comes back as a decimal string, so SDK_INT 19 yields "19".
        return String.valueOf(Build.VERSION.SDK_INT);
    }
	
	// opens the more games view
	private void showMoreGames()
	{
		// Opens the in-app PhobicBrowser at the URL in the more_games string resource.
		AppLog.logVerbose("Showing more games");
		activity.startActivity(new Intent(Intent.ACTION_VIEW)
			.setClass(activity, PhobicBrowser.class)
			.putExtra("url", activity.getString(StringIds.more_games)));
	}
	
	private void openWebsite(String url)
	{
		AppLog.logVerbose("Launching website in external browser: " + url);
		// Hands the URL to whatever external app handles ACTION_VIEW. showWebsite below keeps the
		// URL inside PhobicBrowser instead.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
	
	private void showWebsite(String url)
	{
		AppLog.logVerbose("Launching website: " + url);
		activity.startActivity(new Intent(Intent.ACTION_VIEW)
			.setClass(activity, PhobicBrowser.class)
			.putExtra("url", url));
	}
	
	private boolean showPlatformMessage(int dialogId, String title, String message, String ok, String cancel, boolean dialog, boolean modal, boolean disableBack)
	{	
		// The 0 fills the activity's extra argument after the cancel label. The method answers
		// true whether or not a dialog actually appears.
		activity.showMessageDialog(dialogId, title, message, ok, cancel, 0, dialog, modal, disableBack);
		
		return true;
	}
	
	// editorId identifies the native editor, passed back through the editor callbacks
	private void  showEditor(long editorId, String title, String text)
	{
		// The activity builds the dialog and passes editorId back through editorOpened,
		// editorChanged and editorClosed.
		activity.showEditDialog(editorId, title, text);
	}
	
	private void scheduleNotification(String[] metadata, String msg, long timeSec)
	{
		// timeSec is passed to the host unchanged, with no conversion to milliseconds.
		host.scheduleNotification(metadata, msg, timeSec);
	}
	
	private void cancelNotification(String id)
	{
		host.cancelNotification(id);
	}
	
	private void cancelAllNotifications()
	{
		host.cancelAllNotifications();
	}
	
	private PhobicFacebookManager facebook(boolean requireAuth, boolean performAuth)
	{
		// Both auth flags are forwarded to the host, which decides what they mean. The other
		// service getters below likewise pass their keys straight through.
		return host.getFacebookManager(requireAuth, performAuth);
	}
	
	private boolean facebookValid()
	{
		return host.isFacebookAvailable();
	}
	
	private PhobicFlurryManager flurry(String flurryKey)
	{
		return host.getFlurryManager(flurryKey);
	}
	
	private PhobicAmazonObserver amazonObserver()
	{
		return host.getAmazonObserver();
	}
	
	private PhobicUrbanAirshipManager urbanAirship()
	{
		return host.getUrbanAirshipManager();
	}
	
	private PhobicTapjoyManager tapjoy(String appId, String appSecret)
	{
		return host.getTapjoyManager(appId, appSecret);
	}
	
	private PhobicMoPubManager mopub()
	{
		return host.getMoPubManager();
	}
	
	private PhobicGoogleAnalyticsManager googleAnalytics(String trackingId)
	{
		return host.getGoogleAnalyticsManager(trackingId);
	}
	
	private Song newSong(long uniqueId, String sound)
	{
		// Only binds the track to this activity and host. Nothing is loaded until the game calls
		// loadChange(true) on the returned Song.
		return new Song(activity, host, uniqueId, sound);
	}
}
