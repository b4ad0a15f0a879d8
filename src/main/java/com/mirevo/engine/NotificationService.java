package com.mirevo.engine;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A service for delivering application notifications while the application isn't running.
 *
 */
public class NotificationService extends Service {
    // Map containing all the notifications in a particular list.
    private Map<String, Set<Runnable>> notificationLists = new HashMap<String, Set<Runnable>>();

    // Android system Notification Manager.
    NotificationManager notificationManager;

    // Seed for the unique Notification ids.
    AtomicInteger notificationIds = new AtomicInteger(0);

    // Flag to determine whether we're bound.
    private boolean bound = false;

    // Local binder for communicating with this Service.
    private final IBinder binder = new NotificationBinder(this);

    // Handler to post delayed tasks.
    private final Handler handler = new Handler();

    /**
     * Called when Service is created, saves a reference to the Notification Manager.
     */
    @Override
    public void onCreate() {
        // The manager is fetched here because system services are only available once the Service
        // has a context.
        notificationManager = (NotificationManager)  getSystemService(NOTIFICATION_SERVICE);
        AppLog.logInfo("PhobicNotificationService created");
    }

    /**
     * Called when Service is started.  Does nothing, because Notifications will be scheduled by
     * binding to this service.  Just logs the Service starting.
     *
     * @param intent A parcel containing all the commands for this service.
     * @param flags Additional data about this start request.  Some possible values are
     *              START_FLAG_REDELIVERY or START_FLAG_RETRY.
     * @param startId A unique integer representing this specific request to start.
     * @return START_NOT_STICKY.  This prevents the service from being restarted after it is
     *         killed for memory.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLog.addToHistory("PhobicNotificationService received start id " + startId + ": " + intent);
        // The Service is not recreated after the system kills it, so any pending delayed
        // notifications are lost.
        return START_NOT_STICKY;
    }

    /**
     * Called when this Service is being shutdown, just logs shutdown message.
     */
    @Override
    public void onDestroy() {
        AppLog.logInfo("PhobicNotificationService stopped");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // This flag keeps pruneEmptyLists from stopping the Service while a client is bound.
        bound = true;
        return binder;
    }

    /**
     * Called when unbound from this Service.  Prunes empty notification lists, and shuts down
     * the Service if there are no scheduled notifications remaining.
     *
     * @param intent the command used when unbound from this service.
     * @return false, meaning onRebind will never be called.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        bound = false;
        pruneEmptyLists();
        // The flag is cleared before pruning, so the Service can stop right here if no
        // notifications are pending.
        return false;
    }

    /**
     * Get a Set containing all scheduled notifications with the given tag.
     *
     * @param tag the tag representing the Set of notifications.
     * @return A set of all notifications with the given tag.
     */
    final Set<Runnable> getNotificationList(String tag) {
        // Creates the tag's set on first use. Callers should prune afterwards, or empty sets will
        // keep the Service alive.
        if (!notificationLists.containsKey(tag)) {
            notificationLists.put(tag, new HashSet<Runnable>());
        }
        return notificationLists.get(tag);
    }

    /**
     * Remove all notification lists that are empty.
     */
    final void pruneEmptyLists() {
        // The keys are collected first because removing entries while iterating the key set would
        // throw ConcurrentModificationException.
        Set<String> emptyKeys = new HashSet<String>();
        Set<String> keys = notificationLists.keySet();
        for (String key : keys) {
            if (notificationLists.get(key).size() == 0) {
                AppLog.addToHistory("Removing empty Notification List '" + key + "'");
                emptyKeys.add(key);
            }
        }
        // Removing keys from keySet also removes their entries from the map.
        keys.removeAll(emptyKeys);

        // If there are no notifications remaining and nothing is bound, shutdown the service.
        if (notificationLists.isEmpty() && !bound) {
            AppLog.addToHistory("Stopping Phobic Notification Service due to no pending notifications and no bound processes");
            stopSelf();
        }
    }

    /**
     * Schedule a Notification with the given tag.
     *
     * @param activity The activity that is currently running.
     * @param tags The tags to apply to the notification and the notification lists.
     * @param title The message to display for the notification.
     * @param delay The delay in milliseconds before the notification is posted.
     */
    public void scheduleNotification(AndroidActivity activity, String[] tags, String title, long delay) {
        // One task is shared by all tags, so cancelling any one of its tags cancels the
        // notification for every tag.
        NotificationTask task = new NotificationTask(this, activity, tags, title);
        for (String tag : tags) {
            AppLog.addToHistory("Added Notification: '" + tag + "','" + title + "' with delay " + delay);
            getNotificationList(tag).add(task);
        }
        // Only one callback is posted however many tags there are. With an empty tags array the
        // task is posted but tracked in no list.
        handler.postDelayed(task, delay);
    }

    /**
     * Cancel all Notifications that have the given tag.
     *
     * @param tag The tag of the notifications to remove.
     */
    public void cancelNotification(String tag) {
        AppLog.addToHistory("Cancelling Notification: '" + tag + "'");
        Set<Runnable> set = getNotificationList(tag);
        // Each task is also removed from the other tags' sets; otherwise those sets would hold
        // cancelled tasks and keep the Service running.
        for (Runnable runnable : set) {
            handler.removeCallbacks(runnable);
            Set<String> keys = notificationLists.keySet();
            for (String key : keys) {
                if (key.compareTo(tag) != 0) {
                    notificationLists.get(key).remove(runnable);
                }
            }
        }
        // The tag's set is removed after the loop so that the iteration over it is not disturbed.
        notificationLists.remove(tag);
        pruneEmptyLists();
    }

    /**
     * Remove all Notifications that have ever been registered.
     */
    public void cancelAllNotifications() {
        // Iterate over a copy, since cancelling removes entries from the map.
        Set<String> keys = new HashSet<String>(notificationLists.keySet());
        for (String key : keys) {
            // Each call prunes the lists and can stop the Service. The copy keeps these removals
            // from breaking the loop.
            cancelNotification(key);
        }
    }
}
