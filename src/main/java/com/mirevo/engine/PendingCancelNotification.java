/*
 * Queued request that cancels the notification with the given tag, through the service the engine
 * holds when it runs.
 */
package com.mirevo.engine;

class PendingCancelNotification implements Runnable {
    final EngineCore engine;
    final String tag;

    PendingCancelNotification(EngineCore engine, String tag) {
        this.engine = engine;
        this.tag = tag;
    }

    @Override
    public void run() {
        engine.notificationService.cancelNotification(tag);
    }
}
