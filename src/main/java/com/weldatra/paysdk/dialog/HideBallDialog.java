/*
 * Asks whether to hide the floating ball, with a checkbox for turning the question off. Confirming
 * stores that choice in AutoLoginManager's preferences, stops the floating ball through the SDK
 * API, clears the static ballVisible flag and shows a toast. Cancel changes nothing.
 */
package com.weldatra.paysdk.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.CheckBox;

import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.utils.AutoLoginManager;
import com.weldatra.paysdk.utils.ToastUtils;

/**
 * Asks before hiding the floating ball; "don't ask again" turns the question off for good.
 */
public class HideBallDialog extends DialogFragment {
    /**
     * Static, so one value is shared across the process; unlike the preference it is not kept
     * across restarts.
     */
    public static boolean ballVisible = true;
    private final Activity activity;

    public HideBallDialog(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final CheckBox dontAsk = new CheckBox(activity);
        dontAsk.setText("不再提示");
        return new AlertDialog.Builder(activity)
                .setTitle("隐藏悬浮球")
                .setMessage("隐藏后可在用户中心重新打开悬浮球")
                .setView(dontAsk)
                .setPositiveButton("隐藏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only a ticked box writes the preference; an unticked box leaves an
                        // earlier true in place, so once turned off the question stays off.
                        if (dontAsk.isChecked()) {
                            AutoLoginManager.getInstance().setHideBallPromptDisabled(activity, true);
                        }
                        MCApiFactory.getMCApi().stopFloating(activity);
                        // Cleared after stopFloating returns, so the flag follows the ball's stop.
                        ballVisible = false;
                        ToastUtils.show(activity, "浮球隐藏成功！");
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }
}
