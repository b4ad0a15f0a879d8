/*
 * Refines the Honeycomb helpers for ICS and later. Devices with a permanent menu key get the
 * ActionBar hidden, others fall through to the Honeycomb show rule, and the menu-key query reads
 * ViewConfiguration.
 */
package com.mirevo.engine;

import android.app.Activity;
import android.view.ViewConfiguration;

class IcsActionBarImpl extends HoneycombActionBarImpl
{
	public void configureActionBar(Activity act)
    {
        /* hide the ActionBar on devices with a
         *  permanent menu key
         */
        if(ViewConfiguration.get(act).hasPermanentMenuKey())
        {
            if(act.getActionBar() != null)
                act.getActionBar().hide();
        }
        else
        {
            super.configureActionBar(act);
        }
    }

    public boolean hasPermanentMenuKey(Activity act)
    {
        return ViewConfiguration.get(act).hasPermanentMenuKey();
    }
}
