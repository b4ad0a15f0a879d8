/*
 * Connects EngineCore to the notification service. On connect it stores the service and runs every
 * queued request in FIFO order while holding the queue lock; on disconnect it clears the service
 * so later requests are queued again.
 */
package com.mirevo.engine;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class NotificationConnection implements ServiceConnection {
    final EngineCore engine;

    NotificationConnection(EngineCore engine) {
        this.engine = engine;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        AppLog.logVerbose("Phobic Notification service connected");
        engine.notificationService = ((NotificationBinder) service).getService();

        synchronized(engine.pendingTasks) {
            for(Runnable task = engine.pendingTasks.poll(); task != null; task = engine.pendingTasks.poll())
                task.run();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        engine.notificationService = null;
    }
}
