/*
 * Provides the EditText used by the editor dialog, with two input-filter slots: slot 0 limits
 * length and slot 1 limits characters, and an unused slot holds a pass-through filter. attach
 * binds the view to an activity, a dialog, a title and a state value, and show asks the activity
 * for DIALOG_EDIT with that state. hide presses one of the dialog's buttons, and Android's saved
 * view state is discarded.
 */
package com.mirevo.engine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.HashSet;
import java.util.Set;

// EditText used by the editor dialog, with optional length and character filters
public class PhobicEditText extends EditText {
	/**
	 * Value passed through the dialog Bundles; detach resets it to 0.
	 */
	long state;
	AndroidActivity activity;
	private AlertDialog dialog;
	private String title;

    // constraint facets
	private InputFilter[] filters = new InputFilter[2];
	private AllowedCharsFilter validCharsFilter = new AllowedCharsFilter(this);
    private NullInputFilter passthroughFilter = new NullInputFilter();
    Set<Character> allowedChars = new HashSet<Character>();

	private PhobicTextWatcher textWatcher = new PhobicTextWatcher(this);

	public PhobicEditText(Context context) {
		super(context);

		setText("");
		addTextChangedListener(textWatcher);
	}
	public PhobicEditText(Context context, AttributeSet attrs) {
		super(context,attrs);

		setText("");
		addTextChangedListener(textWatcher);
	}

	public void attach(AndroidActivity activity,String title,AlertDialog dialog,long state) {
		this.activity = activity;
		if (filters[0] == null) {
			filters[0] = passthroughFilter;
			filters[1] = passthroughFilter;
			setFilters(filters);
		}
		this.title = title;
		this.dialog = dialog;
		this.state = state;
	}

	/**
	 * An empty string puts the pass-through filter in slot 1, and a non-empty one puts in
	 * validCharsFilter; the set is then rebuilt, with duplicates collapsing. For example, "aab"
	 * when the set is empty installs the filter and leaves {a, b}.
	 */
	public void validChars(String s) {
		if (s.length() == 0) {
			if (allowedChars.size() > 0)
				filters[1] = passthroughFilter;
		} else {
			if (allowedChars.size() == 0)
				filters[1] = validCharsFilter;
		}
		setFilters(filters);
		allowedChars.clear();
		for(int i=0;i<s.length();++i)
			allowedChars.add(s.charAt(i));
	}

	/**
	 * A negative count removes the limit, while 0 installs LengthFilter(0), which blocks all
	 * input.
	 */
	public void maxChars(int chars) {
		if (chars < 0)
			filters[0] = passthroughFilter;
		else
			filters[0] = new InputFilter.LengthFilter(chars);
		setFilters(filters);
	}

	public void show() {
		Bundle data = new Bundle();
		data.putLong("state", state);
		// title is null until attach sets it.
		if(title.length() > 0)
			data.putString("title", title);
		activity.showDialog(AndroidActivity.DIALOG_EDIT, data);
	}

	public void hide(boolean cancel) {
		// BUTTON2 is the negative button and BUTTON1 the positive one; nothing happens unless the
		// dialog is showing.
		if (dialog.isShowing())
			dialog.getButton(cancel?Dialog.BUTTON2:Dialog.BUTTON1).performClick();
	}

	public void detach() {
		state = 0;
	}

	@Override
	public Parcelable onSaveInstanceState() {
		// Returning null means this view saves no state, and the restore below ignores whatever it
		// is given.
		super.onSaveInstanceState(); // discarding the returned data so no android state gets saved
		return null;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		super.onRestoreInstanceState(null); // ignore passed-in info so no android state gets restored
	}
}
