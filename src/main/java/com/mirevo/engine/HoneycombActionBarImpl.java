/*
 * Implements the Honeycomb-level helpers. The ActionBar is shown when the show_actionbar setting
 * is true or the app is debuggable, show-as-action flags go straight to the MenuItem, and
 * Environment answers whether storage is emulated.
 */
package com.mirevo.engine;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.view.MenuItem;

class HoneycombActionBarImpl extends BaseActionBarImpl
{
	public void configureActionBar(Activity act)
    {
        boolean showBar = act.getResources().getBoolean(SettingIds.show_actionbar);

        if(showBar || (act.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
        {
            if(act.getActionBar() != null)
                act.getActionBar().show();
        }
    }

    public void setShowAsAction(MenuItem mi, int action)
    {
        mi.setShowAsAction(action);
    }

    public boolean isExternalStorageEmulated()
    {
        return Environment.isExternalStorageEmulated();
    }
}
