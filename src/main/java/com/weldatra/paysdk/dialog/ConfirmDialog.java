/*
 * Wraps an AlertDialog whose confirm button gets its handler only in show, so the handler can
 * close the dialog before running the caller's listener. Cancel just closes it.
 */
package com.weldatra.paysdk.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * A question with confirm and cancel buttons; confirm closes it and runs the listener.
 */
public class ConfirmDialog {
    private final AlertDialog dialog;
    private final View.OnClickListener onConfirm;

    private ConfirmDialog(AlertDialog dialog, View.OnClickListener onConfirm) {
        this.dialog = dialog;
        this.onConfirm = onConfirm;
    }

    public static ConfirmDialog create(Context context, String title, String message, Context activity,
                                       String ok, String cancel, View.OnClickListener onConfirm) {
        // When an activity is given, the dialog is built on it in place of the plain context.
        AlertDialog dialog = new AlertDialog.Builder(activity == null ? context : activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(ok, null)
                .setNegativeButton(cancel, null)
                .create();
        return new ConfirmDialog(dialog, onConfirm);
    }

    public void show() {
        dialog.show();
        // getButton returns the button only once the dialog is showing, which is why the click
        // handler is attached here after show and not in create.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The dialog is already dismissed when the listener runs; a null onConfirm makes
                // this click throw.
                onConfirm.onClick(view);
            }
        });
    }
}
