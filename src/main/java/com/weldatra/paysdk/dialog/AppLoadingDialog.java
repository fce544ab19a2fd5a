package com.weldatra.paysdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * A spinner shown while a request runs.
 */
public class AppLoadingDialog extends Dialog {
    public AppLoadingDialog(Context context) {
        super(context);
        // Back and outside taps can't close it; the SDK must dismiss it.
        setCancelable(false);
        setContentView(new ProgressBar(context));
    }
}
