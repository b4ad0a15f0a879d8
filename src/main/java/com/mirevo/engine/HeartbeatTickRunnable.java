/*
 * Pulses the heartbeat's activity once per post.
 */
package com.mirevo.engine;

class HeartbeatTickRunnable implements Runnable {
    final HeartbeatRunnable heartbeat;

    HeartbeatTickRunnable(HeartbeatRunnable heartbeat) {
        this.heartbeat = heartbeat;
    }

    /**
     * Runs when the heartbeat is updating the frame.
     */
    public void run() {
        try {
            heartbeat.activity.pulse();
        } catch (InternalException e) {
            // Clearing running makes the heartbeat loop exit at its next wake-up, after which the
            // error is shown.
            heartbeat.activity.running = false;
            heartbeat.activity.showException(e);
        }
    }
}
