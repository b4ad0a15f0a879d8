package com.mirevo.engine;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

/**
 * Text field that reports its value to native code when it loses focus or is hidden, not on every
 * keystroke.
 */
public class PhobicPreferences$PreferenceEditText extends EditText
	{
		private AndroidActivity activity = null;

		public PhobicPreferences$PreferenceEditText(Context context)
		{
			super(context);

			if(context instanceof AndroidActivity)
				activity = (AndroidActivity)context;
		}

		public PhobicPreferences$PreferenceEditText(Context context, AttributeSet set)
		{
			super(context, set);

			if(context instanceof AndroidActivity)
				activity = (AndroidActivity)context;
		}

		@Override
		public void onFocusChanged(boolean focused, int direction, Rect prevFocus)
		{
			super.onFocusChanged(focused, direction, prevFocus);

			if(focused == false)
			{
				try
				{
					PhobicPreferences.stringPreferenceChanged(this, getText().toString());
				}
				catch(InternalException ex)
				{
					// activity is null when the context is not an AndroidActivity; the exception
					// is then swallowed.
					if(activity != null)
						activity.showException(ex);
				}
			}
		}

		@Override
		protected void onVisibilityChanged(View changedView, int visibility)
		{
			super.onVisibilityChanged(changedView, visibility);

			// Only this view's own visibility counts; a hidden parent does not trigger a report.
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
