/*
 * Reports each seek bar progress change to PhobicPreferences as a float value: the integer
 * progress divided by scale.
 */
package com.mirevo.engine;

import android.widget.SeekBar;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final PhobicPreferences preferences;
    private float scale;

    public SeekBarListener(PhobicPreferences preferences, float scale) {
        this.preferences = preferences;
        this.scale = scale;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        try {
            // Float division, e.g. progress 50 with scale 100 gives 0.5; changes made by code are
            // reported as well as touches.
            PhobicPreferences.floatPreferenceChanged(seekBar, progress / scale);
        } catch (InternalException e) {
            preferences.activity.showException(e);
        }
    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
