/*
 * Queued request that cancels all notifications through the engine's service field, which is read
 * when it runs.
 */
package com.mirevo.engine;

class PendingCancelAll implements Runnable {
    final EngineCore engine;

    PendingCancelAll(EngineCore engine) {
        this.engine = engine;
    }

    @Override
    public void run() {
        engine.notificationService.cancelAllNotifications();
    }
}
