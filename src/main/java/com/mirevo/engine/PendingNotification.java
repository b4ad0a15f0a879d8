/*
 * Queued request that schedules a notification with its message, push codes and time, calling the
 * engine's service only when run, which EngineCore does once the service is bound.
 */
package com.mirevo.engine;

class PendingNotification implements Runnable {
    final String message;
    final String[] pushCodes;
    final long time;
    
    final EngineCore engine;

    PendingNotification(EngineCore engine, String[] pushCodes, String message, long time) {
        this.engine = engine;
        this.pushCodes = pushCodes;
        this.message = message;
        this.time = time;
    }

    @Override
    public void run() {
        engine.notificationService.scheduleNotification(engine.activity, pushCodes, message, time);
    }
}
