package com.mirevo.engine;

import android.os.Binder;

/**
 * Local Binder that gives access to its NotificationService.
 *
 */
public class NotificationBinder extends Binder {
    /**
     * The Service this binder exposes; it works only in the same process.
     */
    final NotificationService service;

    /**
     * Create a new NotificationBinder for the given NotificationService.  Ties the Binder to the
     * Service.
     * @param service The Service to tie this Binder to.
     */
    public NotificationBinder(NotificationService service) {
        this.service = service;
    }

    /**
     * Get the NotificationService associated with this Binder.
     *
     * @return The Service associated with this Binder.
     */
    NotificationService getService() {
        // Callers use this to schedule or cancel notifications directly.
        return service;
    }
}
