package com.mirevo.engine;

import android.app.Activity;
import android.view.MenuItem;

/*
 * Version-specific helpers for the ActionBar and related platform features
 */
abstract class ActionBarImpl
{
    /**
     * One implementation per API range, selected by ActionBarCompat.
     */
    public abstract void configureActionBar(Activity act);
    public abstract void setShowAsAction(MenuItem mi, int action);
    public abstract boolean isExternalStorageEmulated();
    public abstract boolean hasPermanentMenuKey(Activity act);
}
