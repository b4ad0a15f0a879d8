/*
 * Part of the stand-in for the native game library: answers the native methods of Song through
 * NativeEngine.
 */
package com.mirevo.pgame;

import com.mirevo.engine.Song;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Song.class)
public class ShadowSong {
    @Implementation
    protected void songComplete(long songId, String path) {
        NativeEngine.record("songComplete", songId, path);
    }

    @Implementation
    protected void songError(long songId, String path) {
        NativeEngine.record("songError", songId, path);
    }
}
