/*
 * Runs a game engine inside a single Android activity. onCreate builds the full-screen surface,
 * the preference panel and the sensors, and startGame creates the EngineCore and its native
 * interface. Lifecycle and system callbacks forward start, wake, focus, sleep, back and low-memory
 * events to that interface. onStart launches a heartbeat thread tied to heartbeatLock; pulse
 * renders a frame and notifies that lock, and onStop clears running and joins the thread. Dialog
 * requests are packed into Bundles, and onPrepareDialog fills the reused dialog views from them
 * and attaches listeners that depend on modality and on whether native code exists.
 */
package com.mirevo.engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mirevo.CrashReporter;
import com.mirevo.LogReporter;

/**
 * Also receives accelerometer events as the SensorEventListener registered in onResume.
 */
public class AndroidActivity extends Activity implements SensorEventListener {
	// Dialog types
	static final int DIALOG_EXCEPTION = 1;
	static final int DIALOG_MESSAGE = 2;
	static final int DIALOG_CHOICES = 3;
	static final int DIALOG_EDIT = 4;

	// Phobic data
	protected EngineCore game = null;
	protected PhobicNativeInterface nativeInterface = null;
	protected LayoutInflater inflater = null;
	protected ViewGroup mainView = null;
	protected SurfaceView surface = null;
	protected ViewGroup prefView = null;
	protected ViewGroup prefList = null;
	protected SharedPreferences preferences = null;
	protected Configuration configuration = null;
	protected String shortAppName;
	protected String shortPublisher;
	protected String longPublisher;
	/**
	 * Both are created in onStart and nulled in onStop after the join; pulse returns before
	 * touching the lock whenever running is false.
	 */
	protected Thread heartbeatThread = null;
	protected Object heartbeatLock = null;
	private SensorManager sensorManager = null;
	private Sensor rotationSensor = null;
	private Sensor accelerometer = null;
	
	/**
	 * True from onResume until onPause, and onStop also clears it.
	 */
	public boolean isAppResumed() { return resumed; }
	
	// User data
	boolean started = false;
	/**
	 * Gates pulse; onStop clears it before waking and joining the heartbeat thread.
	 */
	boolean running = false;
	boolean resumed = false;
	boolean hasFocus = false;
	/**
	 * Holds the last window focus value even while not resumed, so onResume can replay a focus
	 * gain that arrived before it.
	 */
	boolean pendingFocus = false;
	/**
	 * While nonzero, pulse skips the rotation check, the storage check and rendering, but still
	 * notifies the heartbeat lock.
	 */
	int pendingDialogs = 0;
	/**
	 * Starts at -1 so the first rotation that pulse reads always differs and is sent to native
	 * code.
	 */
	private int lastRotation = -1;
	
	private boolean musicPaused = false;
	/**
	 * Negative means no volume was captured, so resuming does not restart the music.
	 */
	private float musicVolume = -1;
	
	/**
	 * Last storage state sent to native code; updateStorageState calls native only when one of
	 * these two flags flips.
	 */
	private boolean storageMounted = false;
	private boolean storageWritable = false;
	
	/**
	 * pulse checks rotation and renders frames only while this is true.
	 */
	boolean orientationTracking = false;
	
	protected LogReporter crashListener = new ActivityLogReporter(this);
    /**
     * One listener serves both buttons of the edit dialog; onPrepareDialog sets its editorId each
     * time that dialog is prepared.
     */
    private EditorCloseButtonListener editorListener = new EditorCloseButtonListener(this);
	
	/**
	 * Besides gating logging, this picks the debug menu and forces the action bar on Honeycomb and
	 * later.
	 */
	public boolean isDebuggable() {
		return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		shortAppName = getString(StringIds.short_app);
		shortPublisher = getString(StringIds.short_publisher);
		longPublisher = getString(StringIds.long_publisher);
		preferences = getPreferences(MODE_PRIVATE);
		configuration = getResources().getConfiguration();

		AppLog.configureTag(shortPublisher,shortAppName);
		// Logging is switched on only for debuggable builds, while history entries are still
		// recorded.
		AppLog.setEnabled(isDebuggable());
		AppLog.addToHistory("onCreate()");
		AppLog.addToHistory("Android ID: '" + Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID) + "'");
		AppLog.addToHistory("Manufacturer: '" + android.os.Build.MANUFACTURER + "'");
		AppLog.addToHistory("Device: '" + android.os.Build.DEVICE + "'");
		AppLog.addToHistory("Model: '" + android.os.Build.MODEL + "'");
		AppLog.addToHistory("CPU: '" + android.os.Build.CPU_ABI + "'");
		AppLog.addToHistory("CPU: '" + android.os.Build.CPU_ABI2 + "'");
		
		inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			
        // requestWindowFeature has to run before setContentView, so the window features are chosen
        // here, ahead of inflating the layout.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) && (getResources().getBoolean(SettingIds.show_actionbar) || isDebuggable())) {
        	requestWindowFeature(Window.FEATURE_ACTION_BAR);
        } else {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		mainView = (ViewGroup) inflater.inflate(LayoutIds.main_view, null);
		setContentView(mainView);
		
		surface = (SurfaceView) mainView.findViewById(ViewIds.main_surface);
		surface.setOnTouchListener(new TouchHandler(this));
		surface.getHolder().addCallback(new SurfaceCallback(this));
		
		prefView = (ViewGroup) mainView.findViewById(ViewIds.pref_view);
		prefList = (ViewGroup) mainView.findViewById(ViewIds.pref_list);
		
		ActionBarCompat.configureActionBar(this);
		
		// Writes every available sensor's name to the debug log.
		SensorManager sensors = (SensorManager)getSystemService(SENSOR_SERVICE);		
		for(Sensor s :sensors.getSensorList(Sensor.TYPE_ALL)) {
			AppLog.logDebug(s.getName());
		}
		
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		// A sensor stays null when its setting is off or the device lacks it, and onResume
		// registers only non-null sensors.
		if (getResources().getBoolean(SettingIds.use_accelerometer))
			accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (accelerometer == null)
			AppLog.logDebug("No accelerometer, shake controls disabled");
		if (getResources().getBoolean(SettingIds.use_rotation))
			rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		if (rotationSensor == null)
			AppLog.logDebug("No rotation sensor, tilt controls disabled");
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results go to the game only once it exists, then to the default handling.
		if (game != null)
			game.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Does nothing once a game exists; on InternalException the game is reset to null so a later
	 * call can retry, and the crash dialog is queued.
	 */
	public void startGame() {
		if (game == null) {
			try {
				String[] extensions = getResources().getStringArray(ExtensionResources.extensions);
				game = new EngineCore(this,shortPublisher,shortAppName,extensions);
				nativeInterface = game.getNativeInterface();
				// Must come after nativeInterface is set, because updateStorageState returns early
				// while it is null.
				updateStorageState();
			} catch (InternalException e) {
				game = null;
				showException(e);
			}
		}
	}
			
	public EngineCore getGame() {
		return game;
	}
	
	/**
	 * Posts to the UI thread, so this can be called from any thread; the Bundle carries the
	 * exception and a modal flag.
	 */
	public void showException(Exception e) {        
        Bundle data = new Bundle();
        data.putSerializable("exception",e);
        data.putBoolean("modal", true);
        runOnUiThread(new CrashDialog(this,data));
	}
	
	/**
	 * title must be non-null; an empty title is left out so onPrepareDialog falls back to
	 * "Message", and an empty btn2 hides the cancel button.
	 */
	public void showMessageDialog(int id,String title,String message,String btn1,String btn2,int image,boolean dialog,boolean modal,boolean disableBack) {
		Bundle data = new Bundle();
		data.putInt("dialogId", id);
		if (title.length() > 0)
			data.putString("title", title);
		data.putString("message", message);
		data.putString("ok", btn1);
		data.putString("cancel", btn2);
		data.putInt("image", image);
		data.putBoolean("dialog", dialog);
		data.putBoolean("modal", modal);
		data.putBoolean("disableBack", disableBack);

		runOnUiThread(new ToastOrDialogTask(this,data));
	}
	
	/**
	 * Unlike the other show methods, this calls showDialog directly instead of posting to the UI
	 * thread.
	 */
	public void showChoiceDialog(String title,String[] choices,int selected,String key) {
		Bundle data = new Bundle();
		if (title.length() > 0)
			data.putString("title", title);
		
		data.putStringArray("choices", choices);
		data.putInt("selected", selected);
		data.putString("key", key);
		showDialog(DIALOG_CHOICES,data);
	}
	
	/**
	 * state is stored under "state" and later handed to the shared editor listener and the
	 * PhobicEditText; an empty title or text is left out so the defaults "Editor" and "" apply.
	 */
	public void showEditDialog(long state,String title,String text) {
		Bundle data = new Bundle();
		data.putLong("state", state);
		if (title.length() > 0)
			data.putString("title", title);
		if (text.length() > 0)
			data.putString("text", text);
		runOnUiThread(new DialogShowTask(this,data));
	}
		
	public LayoutInflater getInflater() {
		return inflater;
	}
	
	public String getScreenSize() {
		// Masks the size bits of screenLayout; for example, SCREENLAYOUT_SIZE_LARGE returns
		// "large", and an undefined size falls through to "unknown".
		switch (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
        case Configuration.SCREENLAYOUT_SIZE_SMALL:
        	return "small";
        case Configuration.SCREENLAYOUT_SIZE_NORMAL:
        	return "normal";
        case Configuration.SCREENLAYOUT_SIZE_LARGE:
            return "large";
        case Configuration.SCREENLAYOUT_SIZE_XLARGE:
            return "xlarge";
        }
		
		return "unknown";
	}
	
	/**
	 * Skipped when storage is emulated or native code is absent. MEDIA_MOUNTED maps to (mounted,
	 * writable), MEDIA_MOUNTED_READ_ONLY to (mounted, not writable), and any other state to
	 * neither. For example, going from (true, true) to read-only flips only storageWritable, so
	 * native receives (true, false).
	 */
	private void updateStorageState() {
		if (ActionBarCompat.isExternalStorageEmulated() || nativeInterface == null)
			return;
		
		boolean changed = false;
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
		    if (!storageMounted) {
		    	storageMounted = true;
		    	changed = true;
		    }
		    if (!storageWritable) {
		    	storageWritable = true;
		    	changed = true;
		    }
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
		    if (!storageMounted) {
		    	storageMounted = true;
		    	changed = true;
		    }
		    if (storageWritable) {
		    	storageWritable = false;
		    	changed = true;
		    }
		} else {
			if (storageMounted) {
				storageMounted = false;
				changed = true;
			}
			if (storageWritable) {
				storageWritable = false;
				changed = true;
			}
		}
		if (changed) {
			AppLog.addToHistory("External Storage State Changed: " + storageMounted + "," + storageWritable);
			nativeInterface.externalStorageStateChanged(storageMounted,storageWritable);
		}
	}
	
	/**
	 * Returns silently unless both running and resumed are true, but throws if the game is missing
	 * at that point.
	 */
	final void pulse() {
		if (!running || !resumed)
			return;
		
		if (game == null || nativeInterface == null)
			throw new InternalException("No game is running");
		
		if (orientationTracking && pendingDialogs == 0) {
			// Test for orientation change
			int rotation = getWindowManager().getDefaultDisplay().getRotation();
	    	if (rotation != lastRotation) {
	    		// Orientation has changed
				nativeInterface.orientationChanged(rotation);
	    		lastRotation = rotation;
	    	}
	    	
	    	updateStorageState();
			
			game.renderFrame();
		}
		
		// The heartbeat lock is notified on every call that passes the first check, even when no
		// frame was rendered.
		synchronized(heartbeatLock) {
			heartbeatLock.notify();
		}
	}
	
	private void togglePreferences() {
		// toggle view
		if (prefView.getVisibility() == View.GONE) {
			// The panel opens only when native optionsPressed returns false, meaning native code
			// did not take the key.
			if (game != null && !nativeInterface.optionsPressed())
				showPreferences();
		} else {
			AppLog.addToHistory("hiding native preferences");
			prefView.setVisibility(View.GONE);
		}
	}
	
	public void showPreferences() {
		AppLog.addToHistory("showing native preferences");
		prefView.setVisibility(View.VISIBLE);
		// Clearing the list first keeps repeated shows from stacking views, since game.attachView
		// adds into prefList; this requires a non-null game.
		prefList.removeAllViews();
		game.attachView(prefList);
		prefView.requestLayout();
	}
	
	// Options menu

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate((isDebuggable()?MenuIds.debug_menu:MenuIds.release_menu), menu);
        
        MenuItem button = menu.findItem(ViewIds.debug_button);
		// On devices with a hardware menu key, the debug button is moved into the overflow menu
		// instead of the action bar.
		if (button != null && ActionBarCompat.hasPermanentMenuKey(this)) {
			ActionBarCompat.setShowAsAction(button, MenuItem.SHOW_AS_ACTION_NEVER);
		}
        
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }
    
    /* Handles item selections */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
		AppLog.addToHistory("onOptionsItemSelected()");
		boolean result = false;
        if (item.getItemId() == ViewIds.debug_button) {
                togglePreferences();
                result = true;
        } else {
            	result = super.onOptionsItemSelected(item);
        }
        return result;
    }
    
    // Sensor compat
    
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    // Called whenever a new sensor reading is taken.
	@Override
	public void onSensorChanged(SensorEvent event) {
		try {
			// Rotation events are received but not acted on.
			if (event.sensor == rotationSensor) {
			}
			else if (event.sensor == accelerometer) {
				if (nativeInterface != null)
					nativeInterface.didAccel(-event.values[0] / SensorManager.GRAVITY_EARTH, -event.values[1] / SensorManager.GRAVITY_EARTH, -event.values[2] / SensorManager.GRAVITY_EARTH);
			}
			else
				AppLog.addToHistory("Unknown sensor event: " + event.sensor);
		} catch (InternalException e) {
			showException(e);
		}
	}
	
	// Dialogs
	
    @Override
	protected Dialog onCreateDialog (int id, Bundle args) {
    	// Runs once per dialog id and builds placeholder titles and buttons; onPrepareDialog
    	// replaces them on every show. Buttons declared here are the only ones getButton can
    	// return later.
    	AlertDialog.Builder b = new AlertDialog.Builder(this);
		if (id == DIALOG_EXCEPTION) {
			b.setView(inflater.inflate(LayoutIds.message_dialog, null))
			.setTitle("Exception")
			.setIcon(DrawableIds.exception_small)
			.setPositiveButton(android.R.string.ok, new DialogButtonDismissListener(this));
		} else if (id == DIALOG_MESSAGE) {
			b.setView(inflater.inflate(LayoutIds.message_dialog, null))
			.setPositiveButton("Positive", null)
			.setNegativeButton("Negative", null)
			.setTitle("Message");
		} else if (id == DIALOG_CHOICES) {
			b.setView(inflater.inflate(LayoutIds.dropdown_list, null))
			.setPositiveButton("Close", new ChoicesDismissListener(this))
			.setTitle("Choices");
		} else if (id == DIALOG_EDIT) {
			b.setView(inflater.inflate(LayoutIds.edit_dialog, null))
			.setPositiveButton(android.R.string.ok, editorListener)
			.setNegativeButton(android.R.string.cancel, editorListener)
			.setTitle("Editor");
		} else {
			// Any id other than the four dialog types is rejected.
			throw new InternalException("Unrecognized dialog type");
		}
		
		return b.create();
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dial, Bundle args) {
		String title = null;
		// Every dialog from onCreateDialog is an AlertDialog, so the cast holds.
		AlertDialog dialog = (AlertDialog)dial;

		final boolean modal = args.getBoolean("modal");
		
		if (id == DIALOG_EXCEPTION) {
			TextView text = (TextView)dialog.findViewById(WidgetIds.text);
			
			Exception e = (Exception)args.get("exception");
			
			// The text shows only the formatted abort message with the app name, never the
			// exception itself.
			String message = getString(StringIds.application_abort,getString(StringIds.app_name));
			text.setText(message);
			
			// The exception is sent only when native code exists and the report_exceptions setting
			// is on.
			if(nativeInterface != null && this.getResources().getBoolean(SettingIds.report_exceptions))
				nativeInterface.reportException(e);
			dialog.setOnDismissListener(new ActivityFinishListener(this));
		} else if (id == DIALOG_MESSAGE) {
			// Message dialogs raise an event, other dialogs do not.
			int dialogId = args.getInt("dialogId");
			
			// Title
			title = args.getString("title");
			if (title == null)
				title = "Message";
			AppLog.addToHistory("Title: " + title);
			dialog.setTitle(title);
			
			// Text
			TextView text = (TextView)dialog.findViewById(WidgetIds.text);
			
			text.setText(args.getString("message"));
			int imageResource = args.getInt("image");
			// The image resource is drawn left of the text, and 0 draws none.
			text.setCompoundDrawablesWithIntrinsicBounds(imageResource, 0, 0, 0);
			// The dialog object is reused between shows, so the scroll position is reset to the
			// top.
			text.setMovementMethod(new ScrollingMovementMethod());
			text.scrollTo(0, 0);
			
			// Button 1
			String str = args.getString("ok");
			String ok = null;
			// A missing or empty label falls back to the system OK string.
			if (str == null || str.length() == 0) {
				ok = getString(android.R.string.ok);
			} else {
				ok = str;
			}
			Button ok_button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
			Button cancel_button = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
			// One listener is attached directly to both buttons, replacing the null listeners from
			// onCreateDialog, and is given both buttons.
			MessageButtonListener listener = new MessageButtonListener(this,dialogId,ok_button,cancel_button);
			ok_button.setText(ok);
			ok_button.setOnClickListener(listener);
			cancel_button.setOnClickListener(listener);
			
			// Button 2
			str = args.getString("cancel");
			// With no cancel label, the negative button is hidden and a back-cancel goes to
			// OkOnCancelListener; otherwise it goes to CancelClickListener. A dialogId of 0 gets
			// no cancel listener, and the later reset clears one left from an earlier show.
			if (str == null || str.length() == 0) {
				cancel_button.setVisibility(View.GONE);
				
				if (dialogId != 0)
					dialog.setOnCancelListener(new OkOnCancelListener(this,dialogId));
			} else {
				cancel_button.setText(str);
				cancel_button.setVisibility(View.VISIBLE);
				
				if (dialogId != 0)
					dialog.setOnCancelListener(new CancelClickListener(this,dialogId));
			}
			if(dialogId == 0)
				dialog.setOnCancelListener(null);
			
		} else if (id == DIALOG_CHOICES) {
			// Title
			title = args.getString("title");
			if (title == null)
				title = "Choices";
			dialog.setTitle(title);
			
			RadioGroup group = (RadioGroup)dialog.findViewById(WidgetIds.dropdowngroup);
			// Without a game, the radio group is left as it was.
			if (game != null)
				game.setupRadioGroup(group, args.getStringArray("choices"), args.getInt("selected", -1), args.getString("key"));
		} else if (id == DIALOG_EDIT) {
			// Text
			PhobicEditText editor = (PhobicEditText)dialog.findViewById(WidgetIds.text);

			// Title
			title = args.getString("title");
			if (title == null)
				title = "Editor";
			dialog.setTitle(title);
			
			String text = args.getString("text");
			editor.setText(text == null ? "" : text);
			
			// Stored by showEditDialog and PhobicEditText.show.
			long editstate = args.getLong("state");
			// The shared listener is pointed at this dialog's state before the modal check can
			// throw.
			editorListener.editorId = editstate;

			// Sanity check
			if (modal)
				throw new InternalException("modal cannot be true on Editor dialogs");
            dialog.setOnShowListener(new EditorShowListener(this,editstate,editor));
			
            dialog.setOnCancelListener(new EditorCancelListener(this,editstate));

            // Attach the editor to this dialog and its native state
			editor.attach(this,title,dialog,editstate);
		}
		
		// Handle back button
		boolean disableBack = args.getBoolean("disableBack");
		// Only message dialogs store disableBack, so other types read false here.
		if (disableBack)
			dialog.setCancelable(false);

		// Handle pause/resume
		if (nativeInterface == null)
			dialog.setOnShowListener(new DialogDismissOnShowListener(this));
		else if (modal && id != DIALOG_EXCEPTION) {
			dialog.setOnShowListener(new ModalDialogShowListener(this));
			dialog.setOnDismissListener(new ModalDialogDismissListener(this));
		} else if (id != DIALOG_EDIT) {
			dialog.setOnShowListener(null);
		}
	}
    
    // Activity Lifecycle
    
    @Override
    protected void onStart() {
    	super.onStart();
    	
		AppLog.addToHistory("onStart()");

		// Native code is told first, then a fresh lock and heartbeat thread are created for this
		// start.
		if (nativeInterface != null)
			nativeInterface.start();
		
		started = true;
		running = true;
		heartbeatLock = new Object();
		HeartbeatRunnable heartbeat = new HeartbeatRunnable(this);
		heartbeatThread = new Thread(heartbeat);
		heartbeatThread.start();
		// make sure it's running before continuing
		while(!heartbeat.isRunning()) {
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
    	
		// Crash reporting is registered only when the configured id string is not "NONE".
		if (this.getString(StringIds.hockeyapp_id).compareTo("NONE") != 0)
			CrashReporter.register(this, this.getString(StringIds.hockeyapp_id), crashListener);
		
		AppLog.addToHistory("onResume()");

        // Only sensors found in onCreate are registered, at SENSOR_DELAY_GAME.
        if (accelerometer != null) {
			boolean success = sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
    		if (!success)
    			AppLog.logError("Couldn't register accelerometer");
        }
        if (rotationSensor != null) {
            boolean success = sensorManager.registerListener(this, rotationSensor, SensorManager.SENSOR_DELAY_GAME);
    		if (!success)
    			AppLog.logError("Couldn't register rotation sensor");
        }

        // Set before pulse, which returns early unless resumed is true.
        resumed = true;
		
		if (nativeInterface != null) {
			try {
				nativeInterface.appDidWake();
				
	    		// Replays a focus gain that onWindowFocusChanged could not pass on while not
	    		// resumed, and fades music back in to the volume saved by onPause when one was
	    		// captured.
	    		if (pendingFocus) {
	    			if (musicPaused && musicVolume >= 0)
	    				Song.startFade(musicVolume,1,false);
	    			musicPaused = false;
	    			nativeInterface.appBecameFocus();
	    			hasFocus = true;
	    		}
	    		
				// Renders a frame right away instead of waiting for the heartbeat.
				pulse();
			} catch (InternalException e) {
				showException(e);
			}
		}
	}
	
	@Override
	public void onWindowFocusChanged (boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		
		AppLog.addToHistory("onWindowFocusChanged(" + hasFocus + ")");
		
		if (nativeInterface != null) {
			try {
				if (resumed) {
					if (hasFocus) {
						if (musicPaused && musicVolume >= 0)
							Song.startFade(musicVolume,1,false);
						musicPaused = false;
						if (!this.hasFocus) {
							nativeInterface.appBecameFocus();
							this.hasFocus = true;
						}
					} else if (this.hasFocus) {
						nativeInterface.appLostFocus();
						this.hasFocus = false;
					}
				}
			} catch (InternalException e) {
				showException(e);
			}
		}
		pendingFocus = hasFocus;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		AppLog.addToHistory("onPause()");

		// Do not receive notifications when viewer is not showing
		sensorManager.unregisterListener(this);

		// Prepare music to fade out if it's playing
		musicPaused = true;
		// Starts fading the music out and keeps the returned volume so onResume can fade it back
		// in to that level.
		musicVolume = Song.startFade(0,1,true);
		
		if (nativeInterface != null) {
			try {
				// Focus loss is sent before sleep, and the flags are cleared even when native code
				// is absent.
				if (hasFocus) {
					nativeInterface.appLostFocus();
					hasFocus = false;
				}
				
				nativeInterface.appDidSleep();
			} catch (InternalException e) {
				showException(e);
			}
		}
		
		hasFocus = false;
		resumed = false;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		AppLog.addToHistory("onStop()");
		
		// Native is told first, when it exists; the heartbeat thread that onStart made is shut
		// down either way.
		if (nativeInterface != null) {
			try {
				// Each call is guarded by its flag, so nothing is sent again if onPause already
				// cleared hasFocus and resumed.
				if (hasFocus) {
					nativeInterface.appLostFocus();
					hasFocus = false;
				}
				if (resumed) {
					nativeInterface.appDidSleep();
					resumed = false;
				}
			} catch (InternalException e) {
				showException(e);
			}
		}
		
		// Cleared before the notify, so pulse returns early from now on and the woken thread can
		// finish; join then waits for it to exit.
		running = false;
		started = false;
		synchronized(heartbeatLock) {
			heartbeatLock.notify();
		}
		try {
			heartbeatThread.join();
		} catch(InterruptedException e) {
			AppLog.logWarning("Heartbeat may not have shut down properly");
			e.printStackTrace();
		}
		// A new lock and thread are made by the next onStart.
		heartbeatLock = null;
		heartbeatThread = null;

		AppLog.addToHistory("stopped");
	}
	
	@Override
	public void onBackPressed() {
		// hide preferences view if open
		if (prefView.getVisibility() == View.GONE) {
			try {
				// let native side handle the back key events instead of the system
				if ((nativeInterface == null) || !nativeInterface.backPressed())
					super.onBackPressed();
			} catch (InternalException e) {
				showException(e);
			}
		} else
			prefView.setVisibility(View.GONE);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		AppLog.logInfo("onDestroy()");
		
		if (game != null) {
			try {
				// The game is destroyed before both references are dropped, and a failure during
				// destroy still shows the crash dialog.
				game.destroy();
			} catch (InternalException e) {
				showException(e);
			}
		}
		
		nativeInterface = null;
		game = null;
	}
	
	// system callbacks
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		
		if (nativeInterface != null) {
			try {
				nativeInterface.lowMemoryWarning();
			} catch (InternalException e) {
				showException(e);
			}
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The diff is taken against the previously stored configuration, which is then replaced.
		int diff = newConfig.diff(configuration);
		configuration = newConfig;
		
		AppLog.addToHistory("onConfigurationChanged: " + newConfig);
		
        // detect keyboard state changed
        if ((diff & ActivityInfo.CONFIG_KEYBOARD) != 0) {
        	AppLog.addToHistory("Keyboard state changed: " + newConfig.keyboard);
        }
        
		if ((diff & ActivityInfo.CONFIG_KEYBOARD_HIDDEN) != 0) {
        	AppLog.addToHistory("Hard Keyboard hidden: " + newConfig.hardKeyboardHidden);
        	AppLog.addToHistory("Keyboard hidden: " + newConfig.keyboardHidden);
        	AppLog.addToHistory("Navigation hidden: " + newConfig.navigationHidden);
        }
        
        if ((diff & ActivityInfo.CONFIG_ORIENTATION) != 0) {
        	if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        	} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
        	} else {
        	}
        }
		
		super.onConfigurationChanged(newConfig);
	}
}
