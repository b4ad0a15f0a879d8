package com.mirevo.engine;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;

import java.lang.ref.WeakReference;

/**
 * Notification Runnable, which is run by the NotificationService when a notification's delay
 * has elapsed.
 *
 */
class NotificationTask implements Runnable {
    final NotificationService service;
    /**
     * A weak reference lets the activity be garbage collected while a notification is pending; in
     * that case a system notification is posted.
     */
    private WeakReference<AndroidActivity> activityRef;
    private String[] tags;
    private String message;

    /**
     * Creates a new NotificationTask for the given service.
     *
     * @param service The Service which is generating this notification.
     * @param activity The currently running activity.
     * @param tags The tags to associate with this notification task.
     * @param title The title to give the notification's popup and message.
     */
    public NotificationTask(NotificationService service, AndroidActivity activity,
                            String[] tags, String title) {
        this.service = service;
        this.activityRef = new WeakReference<AndroidActivity>(activity);
        this.tags = tags;
        this.message = title;
    }

    /**
     * When run, this Runnable passes the notification to the app if it is running and resumed;
     * otherwise it posts a Notification to the Android Notification Manager, which will appear in
     * the status bar.  Then, this NotificationTask will remove itself from its registered tags.
     */
    @Override
    public void run() {
        AndroidActivity activity = activityRef.get();
        // The notification is only passed to the game in-app when an activity is alive, has a game
        // and is resumed; otherwise it goes to the status bar.
        if (activity == null || activity.getGame() == null || !activity.isAppResumed()) {
            AppLog.logInfo("Posting Notification: '" + message + "'");

            // Instantiate the notification
            Notification notification = new Notification(DrawableIds.icon, message,
                    System.currentTimeMillis());

            // Define the Intent triggered by the Notification
            Intent notificationIntent = new Intent(service, AndroidActivity.class);

            // Request code 0 and flags 0 mean tasks share one PendingIntent that opens
            // AndroidActivity.
            PendingIntent intent = PendingIntent.getActivity(service, 0, notificationIntent, 0);

            // Setup the Notification and notify the NotificationManager
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notification.setLatestEventInfo(service, service.getText(StringIds.app_name), message, intent);
            // Each posted notification gets a fresh id, so earlier notifications are not replaced.
            service.notificationManager.notify(
                    service.notificationIds.getAndIncrement(), notification);
        } else {
            // Pass the notification to the running app
            AppLog.logInfo("Passing Notification to App: '" + message + "'");
            PhobicNativeInterface.receivedNotification(tags, message, System.currentTimeMillis());
        }

        // Remove this NotificationTask from the NotificationService's lists, prune the empty
        // lists, and possibly shutdown
        for (String tag : tags) {
            // The task is unregistered after it runs so its lists can empty out and the Service
            // can stop.
            service.getNotificationList(tag).remove(this);
        }
        service.pruneEmptyLists();
    }
}
