package com.mirevo.engine;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.AsyncTask;

import java.io.FileInputStream;
import java.io.IOException;

// plays separate music tracks but only one song at a time
//  also lets game control the playback properties of any given track
public class Song implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener
{
	/**
	 * Plays one track; at most one Song owns playback through the static current.
	 */
	private AndroidActivity activity = null;
	private EngineCore host = null;
	private long songId;
	private String path;
	private AsyncTask fadeTask = null;
	
	// set according to what we've been asked to do; these are set before the track is prepared
	private boolean playRequested = false;
	private boolean looping = false;
	
	// set once the track has finished preparing and is ready to start
	private boolean prepared = false;
	private boolean preparing = false;
	private boolean errored = false;
	
	// modified over time based on requests from the game; initially full volume
	float volume = 1.0f;
	
	// playback position in seconds; remembered so preparation can begin playback from it
	private float position = 0;
	
	// android magic to play the music
	private MediaPlayer player = null;
	
	// the song that currently owns playback, or null if none does
	static Song current = null;
	
	public Song(AndroidActivity activity, EngineCore host, long uniqueId, String sound)
	{
		this.activity = activity;
        this.host = host;
		songId = uniqueId;
		path = sound;
	}
	
	public boolean onError(MediaPlayer player, int what, int extra)
	{
		AppLog.logError("Song Playback Error: " + what + "," + extra + " " + path);
		
		songError(songId, path);
		
		errored = true;
		// Returning false lets MediaPlayer also call onCompletion; errored stops that call from
		// reporting completion.
		return false;
	}
	
	public void onPrepared(MediaPlayer player)
	{
		prepared = true;
		preparing = false;
		
		player.setVolume(volume, volume);
		player.setLooping(looping);
		// Position is in seconds and MediaPlayer seeks in milliseconds: 2.5 becomes 2500.
		player.seekTo((int)(position * 1000));
		
		if(playRequested)
		{
			// Ownership is taken only when playback actually starts; another song that owns it is
			// stopped first.
			if(current != this && current != null)
				current.release();
			
			current = this;
			player.start();
		}
	}
	
	public void onCompletion(MediaPlayer player)
	{
		if(current == this)
			current = null;
		
		if(errored)
			return;
		
		songComplete(songId, path);
	}
	
	private void openSource() throws IOException
	{
		// get a file descriptor for the asset file or the regular file path depending on the string we're given
		if(host.assetExists(path))
		{
			AssetFileDescriptor afd = host.openAssetFd(path);
			
			// Closed after setDataSource, so the descriptor is only needed during that call.
			try {
				player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			} finally {
				afd.close();
			}
		}
		else
		{
			FileInputStream stream = new FileInputStream(path);
			
			try {
				player.setDataSource(stream.getFD());
			} finally {
				stream.close();
			}
		}
	}
	
	private void prepare()
	{
		// Repeated requests while an async prepare is pending are ignored.
		if(preparing)
			return;
		
		preparing = true;
		errored = false;
		
		if(player == null)
			player = new MediaPlayer();
		
		// reset in case it was used before
		player.reset();
		
		player.setOnPreparedListener(this);
		player.setOnErrorListener(this);
		player.setOnCompletionListener(this);	
		
		try
		{	
			openSource();
			
			player.prepareAsync();
		}
		catch (IOException e)
		{
			AppLog.logError("Couldn't prepare song: " + path);
			e.printStackTrace();
			preparing = false;
			songError(songId, path);
		}
	}
	
	// Synchronized with SoundFadeTask, which uses the player from its own thread.
	private synchronized void release()
	{
		if(fadeTask != null)
        {
        	cancelTask(fadeTask);
        	fadeTask = null;
        }
		
		if(player != null)
			player.release();
		
		if(current == this)
			current = null;
		
		// get rid of the track and the marker as to which track is still playing; a prepare still
		// pending is dropped with the player, so the next load prepares again
		prepared = false;
		preparing = false;
		player = null;
	}
	
	// change requests from the game
	public void loadChange(boolean load)
	{	
		if(load == true && path.compareTo("") != 0)
		{
			// Another song's player is released before this one is prepared, keeping a single
			// active player.
			if(current != this && current != null)
				current.release();
			
			prepare();
		}
		else
			release();
	}
	
	public void playChange(boolean playing)
	{
		playRequested = playing;
		
		// Without a player only the request is recorded; the next prepare picks it up in
		// onPrepared.
		if(player == null)
			return;
		
		if(playRequested)
		{
			if(prepared == false)
				prepare();
			else
			{
				// make sure that no other song is playing; stop the other song then start up.
				if(current != this && current != null)
					current.release();
				
				// start us up
				current = this;
				player.start();
			}
		}
		// pause, don't stop it
		else if(prepared == true)
			player.pause();
	}
	
	public void volumeChange(float vol)
	{
		volume = vol;

		// Settings on a song that does not own playback are stored and applied in onPrepared.
		if(current == this && prepared)
			player.setVolume(volume, volume);
	}
	
	public void repeatChange(boolean repeat)
	{
		looping = repeat;
		
		if(current == this && prepared)
			player.setLooping(repeat);
	}
	
	public void setPosition(float pos)
	{
		position = pos;
		
		if(current == this && prepared)
			player.seekTo((int)(pos * 1000));
	}
	
	private native void songComplete(long songId, String path);
	private native void songError(long songId, String path);
	
	public float getPosition()
	{
		if(current == this)
			return (float)player.getCurrentPosition() / 1000;
		else
		{
			if(!prepared)
				AppLog.logVerbose("Song.getPosition(): returning -1.0 since this song is not prepared");
			else
				AppLog.logVerbose("Song.getPosition(): returning -1.0 since a different song is playing");
			// -1 signals that this song does not own playback.
			return -1.0f;
		}
	}
	
	public float getLength()
	{
		if(current == this)
			return (float)player.getDuration() / 1000;
		else
		{
			if(!prepared)
				AppLog.logVerbose("Song.getLength(): returning -1.0 since this song is not prepared");
			else
				AppLog.logVerbose("Song.getLength(): returning -1.0 since a different song is playing");
			return -1.0f;
		}
	}
	
	// begins a fade for the currently playing song
	public static float startFade(float targetVolume, float fadeSeconds, boolean stopWhenSilent)
	{
		if(current == null || current.prepared == false)
			return 1.0f;
		
		if(current.fadeTask != null)
			cancelTask(current.fadeTask);
		
		// volume of current when the fade starts, read before the fade's thread can change it
		float volume = current.volume;
		current.fadeTask = new SoundFadeTask(targetVolume, fadeSeconds, stopWhenSilent);
		current.fadeTask.execute(new Void[0]);
		
		return volume;
	}
	
	private static void cancelTask(AsyncTask task)
	{
		task.cancel(true);
	}
	
	public static void stopCurrent()
	{
		if(current != null)
			current.loadChange(false);
		
		current = null;
		
	}
}
