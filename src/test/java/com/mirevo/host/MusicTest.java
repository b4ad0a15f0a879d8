/*
 * Checks that the Song objects native creates play through Android's MediaPlayer, and that only
 * one song plays at a time. Before each test, Robolectric's media player shadow is told that every
 * source lasts 4000 ms, and each created player is recorded in creation order, so players.get(n)
 * is the nth player made. Play, volume, seek and repeat calls go through Song; completion and
 * error are reported back to native as songComplete and songError. Pause and resume fade the
 * volume on a background task, and finish stops playback.
 */
package com.mirevo.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;

import com.mirevo.engine.AndroidActivity;
import com.mirevo.engine.Song;
import com.mirevo.pgame.NativeEngine;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Native plays music through Song. */
public class MusicTest extends HostedTest {
    /**
     * Indexed by creation order, which is how the tests tell the old player from the new one.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
    private ActivityController<AndroidActivity> controller;

    /** The device's media player, told of the media: every track lasts 4 s. */
    @Before
    public void registerMedia() {
        // Gives every source a 4000 ms length, which Song reports as 4.0 seconds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        controller = Host.launchWithSurface();
    }

    /**
     * Load must come before play; idle then runs the posted preparation and start.
     */
    static Song play(long id, String path) {
        Song song = (Song) NativeEngine.callJava("newSong", id, path);
        song.loadChange(true);
        song.playChange(true);
        Host.idle();
        return song;
    }

    /** Waits out a fade, which runs for a second on its own thread. */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Polls every 10 ms, at most 500 times (about 5 s), and returns quietly on timeout, so the
        // assertions that follow catch a fade that never finished.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++)
            Thread.sleep(10);
    }

    @Test
    public void songPlaysWithItsSettingsAndOneAtATime() {
        Song song = play(1, "/music/theme.any");
        ShadowMediaPlayer player = players.get(0);
        assertEquals(State.STARTED, player.getState());
        song.volumeChange(0.5f);
        song.repeatChange(true);
        song.setPosition(1.5f);
        Host.idle();
        assertEquals(0.5f, player.getLeftVolume(), 0);
        assertEquals(1.5f, song.getPosition(), 0.01);
        assertEquals(4.0f, song.getLength(), 0);

        // Starting a second song ends the first player, and the stopped song then reports -1 as
        // its position.
        Song other = play(2, "/music/theme.ogg");
        assertEquals(State.END, player.getState());
        assertEquals(State.STARTED, players.get(1).getState());
        assertEquals(-1.0f, song.getPosition(), 0);

        players.get(1).invokeCompletionListener();
        assertEquals("[songComplete(2, /music/theme.ogg)]", NativeEngine.calls("songComplete").toString());
        other.loadChange(false);
    }

    @Test
    public void playbackErrorIsReportedOnce() {
        play(3, "/music/theme.ogg");
        players.get(0).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        // Asking for both names shows that an error gives a single songError and no songComplete
        // as well.
        assertEquals("[songError(3, /music/theme.ogg)]", NativeEngine.calls("songError", "songComplete").toString());
        play(4, "/music/missing.ogg");
        assertEquals("songError(4, /music/missing.ogg)", NativeEngine.calls("songError").get(1).toString());
    }

    @Test
    public void songsPreparedTogetherOrReloadedWhilePreparingStillPlayOneAtATime() {
        // Loading, unloading and loading again gives two players (0 and 1); player 1 belongs to
        // this song and has to end once song 7, player 2, starts.
        Song first = (Song) NativeEngine.callJava("newSong", 6L, "/music/theme.ogg");
        first.loadChange(true);
        first.loadChange(false);
        first.loadChange(true);
        first.playChange(true);
        play(7, "/music/theme.ogg");
        assertEquals(State.END, players.get(1).getState());
        assertEquals(State.STARTED, players.get(2).getState());
    }

    @Test
    public void fadeThatStartsAfterTheSongEndedDoesNothing() {
        List<Runnable> fades = new ArrayList<Runnable>();
        // Fade tasks are collected instead of run, so this one can be run after the song has
        // already completed.
        ShadowPausedAsyncTask.overrideExecutor(fades::add);
        play(8, "/music/theme.ogg");
        controller.pause();
        players.get(0).invokeCompletionListener();
        fades.get(0).run();
        // The late fade leaves the volume at 1.
        assertEquals(1f, players.get(0).getLeftVolume(), 0);
    }

    @Test
    public void pauseFadesOutResumeFadesInFinishStops() throws InterruptedException {
        play(5, "/music/theme.ogg");
        ShadowMediaPlayer player = players.get(0);
        // Pausing fades the volume to 0 on another thread and then pauses; resuming fades back up
        // to 1.
        controller.pause();
        waitUntil(() -> player.getState() == State.PAUSED);
        assertEquals(0f, player.getLeftVolume(), 0);

        controller.resume();
        waitUntil(() -> player.getLeftVolume() == 1f);
        assertEquals(1f, player.getLeftVolume(), 0);
        assertEquals(State.STARTED, player.getState());

        // finish stops the player at once and finishes the activity.
        NativeEngine.callJava("finish");
        assertEquals(State.END, player.getState());
        assertTrue(controller.get().isFinishing());
    }
}
