package com.mirevo.engine;

import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Logging class containing utility functions to output log messages.
 */
public final class AppLog 
{
	/** Default logging tag. */
	private static String tag = "com.mirevo.phobicapp";
	
	/** True if log messages are enabled. */
	private static boolean enabled = true;

	/** Log messages before the tag is configured. */
	private static ArrayList<String> pending = new ArrayList<String>(50);

	/** Keep a history to dump into crashes */
	private static LinkedList<String> history = new LinkedList<String>();
	public static void addToHistory(String log)
	{
		// Keeps at most the 200 newest entries, dropping the oldest first.
		while(history.size() >= 200)
			history.poll();

		history.add(log);
	}

	/** Return the contents of the recent log to copy to crash logs etc */
	public static String getHistory()
	{
		int totalLen = 0;
		StringBuilder sb;

		// Capacity counts one newline per entry: "ab" and "c" need 5 chars.
		for(String str:history)
			totalLen += str.length() + 1;

		sb = new StringBuilder();
		sb.ensureCapacity(totalLen);
		for(String entry:history)
			sb.append(entry + "\n");

		return sb.toString();
	}

	/**
	 * Configure logging tag using the package identifier. This method
	 * must be called before log messages will be written.
	 * @param packager The reverse domain name of the packager (useful for grouping applications).
	 * @param name Package name.
	 */
	public static void configureTag(String packager, String name)
	{
		// Messages logged before this call were buffered in pending and are flushed here at
		// verbose level.
		tag = "com." + packager + "." + name;
		
		// clear out pending messages to the log
		for(String message:pending)
			Log.v(tag, message);
		pending.clear();
	}

	/**
	 * Enable or disable verbose, debug and info log messages with this function.
	 * @param enable If true, enable log statements.
	 */
	public static void setEnabled(boolean enable)
	{
		enabled = enable;
	}
	
	/**
	 * Return true if logging is currently enabled.
	 * @return Return true if logging is currently enabled.
	 */
	public static boolean isEnabled()
	{
		return enabled;
	}

	/**
	 * Log messages of the "verbose" level. This level should be used for its debug value and not for application logic.
	 * @param object Message object to log (will take the string description of the object).
	 */
	public static void logVerbose(Object object)
	{
		if(object == null)
			object = "(null)";
		addToHistory("V: " + object.toString());

		// While the tag is still the default, messages are buffered instead of logged, even if
		// disabled.
		if(tag.compareTo("com.mirevo.phobicapp") == 0)
			pending.add(object.toString());
		else if(enabled)
			Log.v(tag, object.toString());
	}

	/**
	 * Log messages of the "debug" level. This level should be used for its debug value and not for application logic.
	 * @param object Message object to log (will take the string description of the object).
	 */
	public static void logDebug(Object object)
	{
		if(object == null)
			object = "(null)";
		addToHistory("D: " + object.toString());

		if(tag.compareTo("com.mirevo.phobicapp") == 0)
			pending.add(object.toString());
		else if(enabled)
			Log.d(tag, object.toString());
	}
	
	/**
	 * Log messages of the "info" level. This level should be used for informative messages and not for application logic.
	 * @param object Message object to log (will take the string description of the object).
	 */
	public static void logInfo(Object object)
	{
		if(object == null)
			object = "(null)";
		addToHistory("I: " + object.toString());

		if(tag.compareTo("com.mirevo.phobicapp") == 0)
			pending.add(object.toString());
		else if(enabled)
			Log.i(tag, object.toString());
	}
	
	/**
	 * Log messages of the "warning" level. This level should be used for messages indicating potential errors.
	 * @param object Message object to log (will take the string description of the object).
	 */
	public static void logWarning(Object object)
	{
		if(object == null)
			object = "(null)";
		addToHistory("W: " + object.toString());

		if(tag.compareTo("com.mirevo.phobicapp") == 0)
			pending.add(object.toString());
		else
			Log.w(tag, object.toString());
	}
	
	/**
	 * Log messages of the "error" level. This level should be used for handled errors that don't warrant aborting.
	 * @param object Message object to log (will take the string description of the object).
	 */
	public static void logError(Object object)
	{
		if(object == null)
			object = "(null)";
		addToHistory("E: " + object.toString());

		if(tag.compareTo("com.mirevo.phobicapp") == 0)
			pending.add(object.toString());
		else
			Log.e(tag, object.toString());
	}
}
