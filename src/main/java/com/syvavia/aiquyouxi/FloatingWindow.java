/*
 * Shows a small draggable icon in its own borderless, non-focusable dialog anchored at the
 * top-left of the activity. Only one such dialog is tracked in AiQuYouXi.floatingDialog, and a new
 * instance dismisses the previous one if it is showing. Dragging moves the dialog window to follow
 * the raw touch point. A tap dismisses the icon and shows a SpeedDialog, created once and reused,
 * whose dismissal shows the icon dialog again.
 */
package com.syvavia.aiquyouxi;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class FloatingWindow {
    private Dialog dialog;
    private Activity activity;
    private SpeedDialog popup;
    private int size;

    public FloatingWindow(Activity activity) {
        if (AiQuYouXi.floatingDialog != null && AiQuYouXi.floatingDialog.isShowing()) {
            AiQuYouXi.floatingDialog.dismiss();
            AiQuYouXi.floatingDialog = null;
        }
        this.activity = activity;
        dialog = new Dialog(this.activity);
        size = computeSize();

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so Back does not remove the icon.
        dialog.setCancelable(false);
        createIconView();
        dialog.show();
        AiQuYouXi.floatingDialog = dialog;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // The window becomes a square of the computed size, placed 350 pixels down from the
        // top-left corner set by the gravity in createIconView.
        p.width = p.height = size;
        p.x = 0;
        p.y = 350;
        dialog.getWindow().setAttributes(p);
    }

    private void hideToPopup() {
        if (popup == null) {
            popup = new SpeedDialog(activity, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (FloatingWindow.this.dialog != null) FloatingWindow.this.dialog.show();
                }
            });
        }
        popup.show();
        dialog.dismiss();
    }

    public int computeSize() {
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        // One nineteenth of the screen diagonal: a 1080 by 1920 display gives about 2202.9 / 19,
        // truncated to 115 pixels.
        return (int) (Math.sqrt(point.x * point.x + point.y * point.y) / 19);
    }

    public void createIconView() {
        DraggableIconLayout button = new DraggableIconLayout(activity);
        button.setOnIconMoveListener(new DraggableIconLayout.IconMoveListener() {
            WindowManager.LayoutParams params;

            @Override
            public void onTap() {
                hideToPopup();
            }

            @Override
            public void onMove(float x, float y) {
                params = dialog.getWindow().getAttributes();
                // Offsets by half the icon so the finger stays at its centre. With size 115, a
                // touch at (500, 800) puts the window at (442, 742).
                params.x = (int) (x - size / 2f);
                params.y = (int) (y - size / 2f);
                dialog.getWindow().setAttributes(params);
            }
        });

        button.setOrientation(LinearLayout.VERTICAL);
        button.setBackgroundColor(Color.TRANSPARENT);

        ImageView iconView = new ImageView(activity);
        iconView.setClickable(false);
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        button.addView(iconView, new LinearLayout.LayoutParams(size, size));
        iconView.setImageBitmap(AssetBitmapLoader.loadBitmap(activity, "speed_up_icon.png"));

        dialog.setContentView(button);
        dialog.getWindow().setGravity(Gravity.TOP | Gravity.LEFT);
        // Not focusable, so keys and input keep going to the activity beneath; zero dim keeps that
        // activity fully visible.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.getWindow().setDimAmount(0f);
    }
}
