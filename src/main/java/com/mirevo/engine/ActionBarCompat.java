/*
 * Gives the engine one static entry point for ActionBar, menu-key, menu-item and storage-emulation
 * helpers whose behaviour depends on the Android version. Each public method first calls init,
 * which picks an implementation once and keeps it in the shared impl field, then delegates to it.
 */
package com.mirevo.engine;

import android.app.Activity;
import android.os.Build;
import android.view.MenuItem;

public class ActionBarCompat
{
	private static ActionBarImpl impl = null;

	private static void init()
    {
		// The implementation is created only on the first call and reused afterwards. ICS is
		// checked before Honeycomb because an ICS device also passes the Honeycomb test.
		if(impl == null)
        {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                impl = new IcsActionBarImpl();
            else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                impl = new HoneycombActionBarImpl();
            else
    			impl = new BaseActionBarImpl();
        }
    }
	
	public static void configureActionBar(Activity act)
    {
		init();
		impl.configureActionBar(act);
    }

    public static boolean hasPermanentMenuKey(Activity act)
    {
        init();

        return impl.hasPermanentMenuKey(act);
    }

    public static void setShowAsAction(MenuItem mi, int action)
    {
        init();

        impl.setShowAsAction(mi, action);
    }

    public static boolean isExternalStorageEmulated()
    {
        init();

        return impl.isExternalStorageEmulated();
    }
}
