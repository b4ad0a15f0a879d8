/*
 * Reports an editor button click to native code, with true only for the negative button, then
 * dismisses the edit dialog.
 */
package com.mirevo.engine;

import android.content.DialogInterface;

class EditorCloseButtonListener implements android.content.DialogInterface.OnClickListener {
    final AndroidActivity activity;
    /**
     * Starts at 0; set it before the dialog is clicked.
     */
    public long editorId;

    EditorCloseButtonListener(AndroidActivity activity) {
        this.activity = activity;
        this.editorId = 0;
    }

    @Override
    public void onClick(DialogInterface dialog, int button) {
        PhobicNativeInterface.editorClosed(editorId, button == DialogInterface.BUTTON_NEGATIVE);
        // The editor dialog is closed after native code has been told.
        activity.dismissDialog(AndroidActivity.DIALOG_EDIT);
    }
}
