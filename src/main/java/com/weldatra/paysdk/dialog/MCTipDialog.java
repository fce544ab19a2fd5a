/*
 * Shows a message dialog that back presses and outside taps can't close. The Builder passes the
 * text through the fragment's arguments bundle, and onCreateDialog reads it back from there. The
 * returned fragment is what the caller dismisses later.
 */
package com.weldatra.paysdk.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;

/**
 * A message that stays until the SDK dismisses it.
 */
public class MCTipDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Set on the fragment, so the dialog closes only through a dismiss call.
        setCancelable(false);
        return new AlertDialog.Builder(getActivity()).setMessage(getArguments().getString("message")).create();
    }

    public static class Builder {
        private String message;

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Each call makes a new fragment under the tag "MCTipDialog", so two calls show two
         * dialogs.
         */
        public MCTipDialog show(Context context, FragmentManager manager) {
            MCTipDialog dialog = new MCTipDialog();
            Bundle args = new Bundle();
            args.putString("message", message);
            dialog.setArguments(args);
            dialog.show(manager, "MCTipDialog");
            return dialog;
        }
    }
}
