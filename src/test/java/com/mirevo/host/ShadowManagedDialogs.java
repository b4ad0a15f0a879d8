package com.mirevo.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The host's managed dialogs as Android runs them. Robolectric's ShadowActivity builds a dialog
 * through onCreateDialog(int) and prepares it only the first time; Android calls
 * onCreateDialog(int, Bundle) and calls onPrepareDialog on every show. This runs Android's own
 * showDialog, dismissDialog and removeDialog instead.
 */
@Implements(Activity.class)
public class ShadowManagedDialogs extends ShadowActivity {
    @RealObject
    private Activity real;

    @Implementation
    @Override
    protected boolean showDialog(int id, Bundle args) {
        // @Direct runs Activity's own body; calling real.showDialog instead would come back into
        // this shadow and recurse.
        return reflector(ManagedDialogs.class, real).showDialog(id, args);
    }

    /**
     * Dismiss and remove must also be Android's: they act on the dialogs Android's showDialog
     * recorded, which ShadowActivity's own versions do not track.
     */
    @Implementation
    @Override
    protected void dismissDialog(int id) {
        reflector(ManagedDialogs.class, real).dismissDialog(id);
    }

    @Implementation
    @Override
    protected void removeDialog(int id) {
        reflector(ManagedDialogs.class, real).removeDialog(id);
    }

    @ForType(Activity.class)
    interface ManagedDialogs {
        @Direct
        boolean showDialog(int id, Bundle args);

        @Direct
        void dismissDialog(int id);

        @Direct
        void removeDialog(int id);
    }
}
