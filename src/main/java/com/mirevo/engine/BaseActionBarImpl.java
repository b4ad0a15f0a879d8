/*
 * Supplies the fallback used below Honeycomb: configuring the bar and setting show-as-action do
 * nothing, and both queries answer false.
 */
package com.mirevo.engine;

import android.app.Activity;
import android.view.MenuItem;

class BaseActionBarImpl extends ActionBarImpl
{
	public void configureActionBar(Activity act)
    {
    }

    public boolean hasPermanentMenuKey(Activity act)
    {
        return false;
    }

    public void setShowAsAction(MenuItem mi, int action)
    {
    }

    public boolean isExternalStorageEmulated()
    {
        return false;
    }
}
