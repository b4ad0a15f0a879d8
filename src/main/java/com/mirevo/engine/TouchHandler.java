/*
 * Forwards touch events from a view to the native interface as per-pointer down, lift and move
 * calls, and hides the preferences view on any touch. Events are refused with false until both the
 * game and the native interface exist. An InternalException from the native side is shown through
 * the activity and the event is reported as unhandled.
 */
package com.mirevo.engine;

import android.view.MotionEvent;
import android.view.View;

class TouchHandler implements View.OnTouchListener {
    final AndroidActivity activity;

    TouchHandler(AndroidActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
         if(activity.game == null || activity.nativeInterface == null)
            return false;

        if(activity.prefView.getVisibility() != View.GONE)
        {
            activity.prefView.setVisibility(View.GONE);
        }
        // Forward pointer events to the native side.
        try
        {
            switch(event.getActionMasked())
            {
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_DOWN:
            {
                // For down and up actions, only the pointer that changed (the one at the action
                // index) is reported, keyed by its stable pointer id.
                int index = event.getActionIndex();
                int id = event.getPointerId(index);
                activity.nativeInterface.touchDown(id, event.getX(index), event.getY(index));
            }
            break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            {
                int index = event.getActionIndex();
                int id = event.getPointerId(index);
                activity.nativeInterface.touchLift(id, event.getX(index), event.getY(index));
            }
            break;
            case MotionEvent.ACTION_MOVE:
            {
                // Batched historical samples are sent first, oldest to newest, for every pointer,
                // followed by the current positions, so moves arrive in time order.
                int count = event.getHistorySize();
                int pointerCount = event.getPointerCount();
                for(int i = 0; i < count; i++)
                    for(int j = 0; j < pointerCount; j++)
                        activity.nativeInterface.touchMove(event.getPointerId(j), event.getHistoricalX(j, i), event.getHistoricalY(j, i));
                for(int i = 0; i < pointerCount; i++)
                    activity.nativeInterface.touchMove(event.getPointerId(i), event.getX(i), event.getY(i));
            }
            break;
            default:
                // Other actions, such as cancel, are left unhandled.
                return false;
            }
            return true;
        }
        catch(InternalException ie)
        {
            activity.showException(ie);
            return false;
        }
    }   
}
