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
        // The main thread can stop or change the song at any time, so Song.current is read once
        // for each use and the song is locked while it is used; Song.release takes the same lock.
        float step = 0;
        int count;
        Song song = Song.current;
        if (song != null) {
            synchronized (song) {
                // With 0 steps the division gives infinity or NaN, but the loop never uses it.
                step = (song.volume - targetVolume) / steps;
                // Makes sure the song is playing before fading, so that fading in is heard.
                song.playChange(true);
            }
        }
        try {
            // Song.current is checked on every step because the song can change or stop during the
            // fade.
            for (count = 0; count < steps && !isCancelled() && (song = Song.current) != null; ++count) {
                synchronized (song) {
                    song.volumeChange(song.volume - step);
                }
                Thread.sleep(10);
            }
        } catch (InterruptedException e) {
            if (!this.isCancelled() && AppLog.isEnabled()) {
                e.printStackTrace();
            }
        }

        song = Song.current;
        if (!isCancelled() && song != null) {
            synchronized (song) {
                // Sets the exact target level to remove rounding error left by the steps.
                song.volumeChange(targetVolume);
                if (targetVolume == 0 && stopWhenSilent) {
                    song.playChange(false);
                }
            }
        }

        // Returns the resulting volume, or the target level if no song remains.
        return song != null ? song.volume : targetVolume;
    }
}
