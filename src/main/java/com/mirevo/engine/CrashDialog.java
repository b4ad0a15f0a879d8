/*
 * Runs the crash path for an exception stored in a Bundle under "exception". It reports the
 * exception through CrashReporter unless the hockeyapp_id string is "NONE", prints the stack
 * trace, then shows the activity's exception dialog with the same bundle.
 */
package com.mirevo.engine;

import android.os.Bundle;

import com.mirevo.CrashReporter;

class CrashDialog implements Runnable
{
	final AndroidActivity activity;
	final Bundle bundle;
	
	CrashDialog(AndroidActivity activity, Bundle bundle)
	{
		this.activity = activity;
		this.bundle = bundle;
	}
	
	public void run()
	{
		Exception ex = (Exception)bundle.getSerializable("exception");
		
		if(activity.getString(StringIds.hockeyapp_id).compareTo("NONE") != 0)
			CrashReporter.report(ex, activity.crashListener);
		ex.printStackTrace();
		activity.showDialog(AndroidActivity.DIALOG_EXCEPTION, bundle);
	}
}
