/*
 * Builds and updates a preferences screen whose layout comes from native code. buildPreferences
 * clears the dropdown map and hands the container to nativeBuildPreferences. The private add
 * methods inflate one row per preference, label it and return the widget that holds its value, and
 * the set methods later push new values into those widgets. Dropdown listeners are kept by
 * identifier so setDropdownPreference and buildChoiceList can find them again. PreferenceEditText
 * reports its text through stringPreferenceChanged when it loses focus or is hidden.
 */
package com.mirevo.engine;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PhobicPreferences
{
	AndroidActivity activity;
	
	/**
	 * Holds the seek bars added by addPreferenceFloat; clearPreferences empties it and reserves
	 * room for the expected count.
	 */
	private ArrayList<SeekBar> floatBars = new ArrayList<SeekBar>();
	/**
	 * Keyed by the dropdown identifier. Adding a second dropdown with the same identifier replaces
	 * the earlier listener.
	 */
	private Map<String, DropdownClickListener> dropdowns = new HashMap<String, DropdownClickListener>();
	
	public PhobicPreferences(AndroidActivity activity)
	{
		this.activity = activity;
	}
	
	public void buildPreferences(ViewGroup preferences)
	{
		// Clears this before the native rebuild so listeners from the previous layout cannot be
		// found by identifier.
		dropdowns.clear();
		nativeBuildPreferences(preferences);
	}
	
	// clears out the float seek bars left over from the previous layout
	private void clearPreferences(int numFloats)
	{
		floatBars.clear();
		floatBars.ensureCapacity(numFloats);
	}
	
	// each pref has a value that can be one of:
	// trigger (button, so none)
	// boolean (checkbox, so is it checked?)
	// float (seekbar, so what position?)
	// string (line edit, so what text?)
	private void setBoolPreference(View uiElement, boolean newValue)
	{
		((CheckBox)uiElement).setChecked(newValue);
	}
	
	/**
	 * Treats newValue as a fraction of the bar's maximum, unlike addPreferenceFloat, which uses
	 * start as the raw progress. With max 100 and newValue 0.25 the progress becomes 25, and
	 * fractions are truncated.
	 */
	private void setFloatPreference(View uiElement, float newValue)
	{
		((SeekBar)uiElement).setProgress((int)(((SeekBar)uiElement).getMax() * newValue));
	}
	
	private void setStringPreference(View uiElement, String newValue)
	{
		((PreferenceEditText)uiElement).setText(newValue);
	}
	
	private void setDropdownPreference(String uniqueId, int newValue)
	{
		AppLog.logVerbose("setDropdownPreference " + uniqueId + "," + newValue + "," + dropdowns.size());
		// uniqueId must have been registered by addPreferenceDropdown since the last build.
		// Otherwise get returns null and this call throws NullPointerException.
		dropdowns.get(uniqueId).setSelection(newValue);
	}
	
	// adds a category heading with enlarged text and no value
	private void addCategoryLabel(ViewGroup preferences, String category)
	{
		View p = activity.getInflater().inflate(LayoutIds.pref_category, null);
		TextView t = (TextView)p.findViewById(WidgetIds.text);
		t.setText(category);
		// Doubles the inflated pixel size, so 16px text becomes 32px.
		t.setTextSize(TypedValue.COMPLEX_UNIT_PX, t.getTextSize() * 2);
		
		preferences.addView(p);
	}
	
	// returns the thing that holds the value
	private View addPreference(ViewGroup preferences, String name, int whichPref, int whichValue)
	{
		// Inflating against the parent without attaching lets the row take layout params from
		// preferences; it is then added explicitly. The return value is null if the layout has no
		// view with the whichValue id.
		View p = activity.getInflater().inflate(whichPref, preferences, false);
		((TextView)p.findViewById(WidgetIds.text)).setText(name);
		preferences.addView(p);
		
		return p.findViewById(whichValue);
	}
	
	private View addPreferenceTrigger(ViewGroup preferences, String name, String toPerform)
	{	
		// The row label shows name and the button shows toPerform, the action's text.
		Button b = (Button)addPreference(preferences, name, LayoutIds.trigger_pref, WidgetIds.button);
		b.setText(toPerform);
		b.setOnClickListener(new TriggerPreferenceListener(this));
		
		return b;
	}
	
	private View addPreferenceDropdown(ViewGroup preferences, String name, String identifier, String[] items, int initialSelection)
	{
		// A negative selection falls back to the first item. An index past the end, or an empty
		// items array, throws ArrayIndexOutOfBoundsException at the next setText.
		if(initialSelection < 0)
			initialSelection = 0;
		
		// Reuses the trigger layout, so a dropdown appears as a button showing the currently
		// selected item.
		Button b = (Button)addPreference(preferences, name, LayoutIds.trigger_pref, WidgetIds.button);
		b.setText(items[initialSelection]);
		
		DropdownClickListener listener = new DropdownClickListener(this, name, items, initialSelection, b, identifier);
		
		// keep a copy of the listener so we can programmatically change the text of the button
		//  when necessary, ie loading new prefs
		dropdowns.put(identifier, listener);
		
		b.setOnClickListener(listener);
		
		return b;
	}
	
	private View addPreferenceBoolean(ViewGroup preferences, String name, boolean start)
	{		
		CheckBox b = (CheckBox)addPreference(preferences, name, LayoutIds.bool_pref, WidgetIds.checkbox);
		b.setChecked(start);
		b.setOnClickListener(new BoolPreferenceListener(this));
		
		return b;
	}
	
	private View addPreferenceFloat(ViewGroup preferences, String name, float start, float maxValue)
	{	
		SeekBar b = (SeekBar)addPreference(preferences, name, LayoutIds.float_pref, WidgetIds.seekbar);
		// Both values are truncated to int, so maxValue 10.7 gives a maximum of 10 and start 3.9
		// gives progress 3.
		b.setMax((int)maxValue);
		b.setProgress((int)start);
		b.setOnSeekBarChangeListener(new SeekBarListener(this, maxValue));
		
		floatBars.add(b);
		
		return b;
	}
	
	private View addPreferenceString(ViewGroup preferences, String name, String start)
	{	
		// The cast requires the textfield in the string_pref layout to be a PreferenceEditText.
		PreferenceEditText b = (PreferenceEditText)addPreference(preferences, name, LayoutIds.string_pref, WidgetIds.textfield);
		b.setText(start);
		
		return b;
	}
	
	// fills a radio group with the dropdown's choices and checks the current one
	public void buildChoiceList(RadioGroup group, String[] items, int initialSelection, String identifier)
	{
		// avoid automatic method calls when clearing up
		group.setOnCheckedChangeListener(null);
		
		// Removes the old buttons and any check before rebuilding, so repeated calls on the same
		// group do not stack choices.
		group.removeAllViews();
		group.clearCheck();
		
		// Each button's id is its index in items, from 0 to n-1. That lets group.check below
		// select by index.
		int i = 0;
		
		AppLog.logVerbose("buildChoiceList " + initialSelection + " " + identifier + " " + group.getCheckedRadioButtonId());
		
		if(initialSelection < 0)
			initialSelection = 0;
		
		for(String item:items)
		{
			RadioButton b = (RadioButton)activity.getInflater().inflate(LayoutIds.choice_button, null);
			
			AppLog.logVerbose("Button: " + item + " " + i);
			
			b.setText(item);
			b.setId(i);
			
			group.addView(b);
			++i;
		}
		
		// The listener is attached only after this check, so the programmatic initial selection
		// triggers no callback.
		group.check(initialSelection);
		group.setOnCheckedChangeListener(new DropdownCheckListener(this, dropdowns.get(identifier)));
	}
	
	private native void nativeBuildPreferences(ViewGroup prefHolder);
	
	// sends notifications for changes to the ui
	// gives native uielement and the new value
	static native void triggerPreference(View uiElement);
	static native void floatPreferenceChanged(View uiElement, float newValue);
	static native void stringPreferenceChanged(View uiElement, String newValue);
	static native void boolPreferenceChanged(View uiElement, boolean newValue);
	// gives the newly selected one
	static native void dropdownPreferenceChanged(View uiElement, int selectedValue);
	
	/**
	 * Sends the field's text to native code whenever it loses focus or is hidden, so edits are
	 * reported without a separate confirm step.
	 */
	public static class PreferenceEditText extends EditText
	{
		private AndroidActivity activity = null;

		public PreferenceEditText(Context context)
		{
			super(context);

			// activity stays null for any other context. An InternalException from the native call
			// is then caught and not shown.
			if(context instanceof AndroidActivity)
				activity = (AndroidActivity)context;
		}

		public PreferenceEditText(Context context, AttributeSet set)
		{
			super(context, set);

			if(context instanceof AndroidActivity)
				activity = (AndroidActivity)context;
		}

		@Override
		public void onFocusChanged(boolean focused, int direction, Rect prevFocus)
		{
			super.onFocusChanged(focused, direction, prevFocus);

			// Reports the text only when focus is lost, not while typing.
			if(focused == false)
			{
				try
				{
					PhobicPreferences.stringPreferenceChanged(this, getText().toString());
				}
				catch(InternalException ex)
				{
					if(activity != null)
						activity.showException(ex);
				}
			}
		}

		@Override
		protected void onVisibilityChanged(View changedView, int visibility)
		{
			super.onVisibilityChanged(changedView, visibility);

			// VISIBLE is 0, so only GONE (8) or INVISIBLE (4) passes the bit test. Changes to an
			// ancestor's visibility are ignored because changedView must be this view.
			if(changedView == this && (visibility & (View.GONE | View.INVISIBLE)) != 0)
			{
				try
				{
					PhobicPreferences.stringPreferenceChanged(this, getText().toString());
				}
				catch(InternalException ex)
				{
					if(activity != null)
						activity.showException(ex);
				}
			}
		}
	}
}
