/*
 * Ties the activity's drawing surface to its game: on creation it starts the game if none exists,
 * hands it the surface and replays the started, resumed and focus state into native code; size
 * changes and destruction are forwarded to the game.
 */
package com.mirevo.engine;

import android.graphics.PixelFormat;
import android.view.SurfaceHolder;

class SurfaceCallback implements SurfaceHolder.Callback {
    final AndroidActivity activity;

    SurfaceCallback(AndroidActivity activity) {
        this.activity = activity;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        AppLog.addToHistory("surfaceCreated(" + holder + ")");
        holder.setFormat(PixelFormat.TRANSPARENT);
        // Set here and cleared in surfaceDestroyed, so it follows the surface's lifetime.
        activity.orientationTracking = true;
        boolean gameStarted = false;
        if (activity.game == null) {
            activity.startGame();
            gameStarted = true;
        }

        try {
            // startGame may leave game null, in which case nothing else happens.
            if (activity.game != null) {
                activity.game.createSurface(holder);
                activity.nativeInterface = activity.game.getNativeInterface();
                // State is replayed only for a game started here, in the order start, wake, focus;
                // a surface recreated for an existing game skips this.
                if (gameStarted) {
                    if (activity.started) {
                        activity.nativeInterface.start();
                    }
                    if (activity.resumed) {
                        activity.nativeInterface.appDidWake();
                        // Pulse once right away after waking
                        try {
                            activity.pulse();
                        } catch (InternalException e) {
                            activity.showException(e);
                        }
                    }
                    // Focus is applied only when the activity is also resumed and pendingFocus is
                    // set.
                    if (activity.resumed && activity.pendingFocus) {
                        activity.nativeInterface.appBecameFocus();
                        activity.hasFocus = true;
                    }
                }
            }
        } catch (InternalException e) {
            activity.showException(e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        AppLog.addToHistory("surfaceChanged(" + format + "," + width + "," + height + ")");
        if (activity.game != null) {
            activity.game.surfaceChanged(width, height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        AppLog.addToHistory("surfaceDestroyed(" + holder + ")");
        activity.orientationTracking = false;
        if (activity.game != null) {
            activity.game.destroySurface();
        }
    }
}
