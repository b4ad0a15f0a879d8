package com.mirevo.engine;

import android.os.AsyncTask;

/**
 * Asynchronous Task to fade the current song's volume level.
 *
 */
class SoundFadeTask extends AsyncTask <Void, Void, Float> {
    private float targetVolume;
    private float fadeSeconds;
    private boolean stopWhenSilent;

    /**
     * Constructor for SoundFadeTask.
     * @param target Target volume level to fade to.
     * @param fadeSeconds The time in seconds over which to complete the fade.
     * @param stopWhenSilent Whether or not to stop the sound once it reaches 0 volume.
     */
    public SoundFadeTask(float target, float fadeSeconds, boolean stopWhenSilent) {
        this.targetVolume = target;
        this.fadeSeconds = fadeSeconds;
        this.stopWhenSilent = stopWhenSilent;
    }

    @Override
    protected Float doInBackground(Void... params) {
        // The fade runs 100 steps per second, sleeping 10 ms each step; for example, 1.5 s gives
        // 150 steps. Under 0.01 s gives 0 steps and a jump straight to the target.
        int steps = (int)(100.0f * fadeSeconds);
        // This reads Song.current before the null check below. With 0 steps the division gives
        // infinity or NaN, but the loop never uses it.
        float step = (Song.current.volume - targetVolume) / ((float)steps);
        int count;
        if (Song.current != null) {
            // Makes sure the song is playing before fading, so that fading in is heard.
            Song.current.playChange(true);
        }
        try {
            // Song.current is checked on every step because the song can change or stop during the
            // fade.
            for (count = 0; count < steps && !isCancelled() && Song.current != null; ++count) {
                Song.current.volumeChange(Song.current.volume - step);
                Thread.sleep(10);
            }
        } catch (InterruptedException e) {
            if (!this.isCancelled() && AppLog.isEnabled()) {
                e.printStackTrace();
            }
        }

        if (!isCancelled() && Song.current != null) {
            // Sets the exact target level to remove rounding error left by the steps.
            Song.current.volumeChange(targetVolume);
            if (targetVolume == 0 && stopWhenSilent) {
                Song.current.playChange(false);
            }
        }

        // Returns the resulting volume, or the target level if no song remains.
        return (Float) (Song.current != null ? Song.current.volume : targetVolume);
    }
}
