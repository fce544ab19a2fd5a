package com.weldatra.paysdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.weldatra.open.MCApiFactory;

public class ToastUtils {
    /**
     * Shows on the activity the game handed to the SDK.
     */
    public static void show(String msg) {
        // Uses the context last set on the API; if none is set, the message only goes to the log.
        show(MCApiFactory.getMCApi().getContext(), msg);
    }

    /**
     * Safe from any thread: the toast is posted to the main thread.
     */
    public static void show(final Context context, final String msg) {
        // With no context there is nothing to show on, so the message is logged at warn level
        // instead.
        if (context == null) {
            LogUtils.w("ToastUtils", msg);
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Runs later on the main thread, so the context is held until then.
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
