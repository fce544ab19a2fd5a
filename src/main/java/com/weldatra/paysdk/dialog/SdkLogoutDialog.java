/*
 * Asks before logging out, as a DialogFragment built by a Builder that copies its callback and
 * finish flag straight into the new fragment's fields before showing it. Confirm hands the
 * activity and the callback to UserSession.logout, then finishes the hosting activity when the
 * flag is set; cancel does nothing.
 */
package com.weldatra.paysdk.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.weldatra.open.LogoutCallback;
import com.weldatra.paysdk.settings.UserSession;

/**
 * The SDK's own logout question; confirm logs the account out and, if asked, finishes the
 * activity.
 */
public class SdkLogoutDialog extends DialogFragment {
    /**
     * Both fields are set only by the Builder; a fragment made without it has a null callback and
     * finishActivity false.
     */
    private LogoutCallback callback;
    private boolean finishActivity;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle("退出登录")
                .setMessage("您确定要退出当前账号吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Logout runs first, while the activity is still running; finish comes
                        // after it and only when the Builder asked for it.
                        UserSession.getInstance().logout(getActivity(), callback);
                        if (finishActivity) {
                            getActivity().finish();
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }

    public static class Builder {
        private LogoutCallback callback;
        private boolean finishActivity;

        public Builder setCallback(LogoutCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setFinishActivity(boolean finishActivity) {
            this.finishActivity = finishActivity;
            return this;
        }

        /**
         * The fields are assigned before show, so they are already in place when onCreateDialog
         * builds the buttons.
         */
        public SdkLogoutDialog show(Context context, FragmentManager manager) {
            SdkLogoutDialog dialog = new SdkLogoutDialog();
            dialog.callback = callback;
            dialog.finishActivity = finishActivity;
            dialog.show(manager, "SdkLogoutDialog");
            return dialog;
        }
    }
}
