/*
 * Tells native code an editor dialog has opened, handing over the editor's id and its
 * PhobicEditText, once the dialog is shown.
 */
package com.mirevo.engine;

import android.content.DialogInterface;

class EditorShowListener implements DialogInterface.OnShowListener {
    final AndroidActivity activity;
    final long editorId;
    final PhobicEditText editor;

    EditorShowListener(AndroidActivity activity, long editorId, PhobicEditText editor) {
        this.activity = activity;
        this.editorId = editorId;
        this.editor = editor;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        try {
            PhobicNativeInterface.editorOpened(editorId, editor);
        } catch (UnsatisfiedLinkError e) {
            // If the native method is not linked, the dialog is closed rather than left open
            // without a native side.
            AppLog.logError("Dismissing dialog due to UnsatisfiedLinkError");
            dialog.dismiss();
        }
    }
}
