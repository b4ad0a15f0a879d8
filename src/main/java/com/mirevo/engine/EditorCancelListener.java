/*
 * Tells native code that the editor with the stored id was closed by cancelling, passing true, the
 * value EditorCloseButtonListener sends for the negative button.
 */
package com.mirevo.engine;

import android.content.DialogInterface;

class EditorCancelListener implements DialogInterface.OnCancelListener {
    final AndroidActivity activity;
    final long editorId;

    EditorCancelListener(AndroidActivity activity, long editorId) {
        this.activity = activity;
        this.editorId = editorId;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        PhobicNativeInterface.editorClosed(editorId, true);
    }
}
