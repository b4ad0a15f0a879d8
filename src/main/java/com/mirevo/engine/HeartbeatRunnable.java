/*
 * Waits on the activity's heartbeatLock and, for each wake-up while the activity is running, posts
 * a HeartbeatTickRunnable to the UI thread, which pulses the activity.
 */
package com.mirevo.engine;

class HeartbeatRunnable implements Runnable {
    final AndroidActivity activity;
    private boolean running;

    HeartbeatRunnable(AndroidActivity activity) {
        this.activity = activity;
        this.running = false;
    }

    /**
     * Returns whether the heartbeat is running.
     *
     * @return true if the heartbeat is running.
     */
    synchronized public boolean isRunning() {
        return running;
    }

    /**
     * Run controls when the rendering updates are posted.
     */
    public void run() {
        AppLog.addToHistory("Heartbeat is starting");
        synchronized (this) {
            running = true;
        }
        // One tick instance is created and reused for every post.
        HeartbeatTickRunnable heartbeatTick = new HeartbeatTickRunnable(this);

        try {
            synchronized (activity.heartbeatLock) {
                while (true) {
                    // Each wake-up either ends the loop or posts one tick, so to stop the
                    // heartbeat, clear activity.running before notifying heartbeatLock.
                    activity.heartbeatLock.wait();

                    if (!activity.running) {
                        break;
                    }

                    activity.runOnUiThread(heartbeatTick);
                }
            }
        } catch (InterruptedException e) {
            AppLog.addToHistory("Heartbeat was interrupted");
            return;
        }
        AppLog.addToHistory("Heartbeat is ending");
        running = false;
    }
}
