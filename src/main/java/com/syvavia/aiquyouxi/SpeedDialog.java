/*
 * Builds and shows, from its constructor, a modal card where the user picks a speed level from 1
 * to 20 and switches a speed-up on or off; both values live in static fields of AiQuYouXi. The
 * slower and faster buttons change AiQuYouXi.speedLevel, and they push the new multiplier through
 * AiQuYouXi.AiQuYouXis only while AiQuYouXi.speedUpOn is true. The toggle image runs
 * AiQuYouXi.initNative once, then sends either 1.0 or the current multiplier and flips speedUpOn.
 * Sizes come from the shorter screen side, so the card fits in either orientation, and show() only
 * redisplays the dialog built here.
 */
package com.syvavia.aiquyouxi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SpeedDialog {
    private Activity activity;
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * Created and first shown in the constructor, so it is non-null for any constructed instance;
     * show() reuses it.
     */
    private AlertDialog dialog;

    public SpeedDialog(Activity activity, DialogInterface.OnDismissListener onDismissListener) {
        this.activity = activity;
        this.dismissListener = onDismissListener;
        // The anonymous subclass leaves all three init hooks empty; it serves as the root
        // container and supplies scale() for the corner radius.
        final ScaledLinearLayout scaledLinearLayout =new ScaledLinearLayout(activity) {
            @Override
            protected void initViews(Context context) {
            }

            @Override
            protected void initListeners(Context context) {
            }

            @Override
            protected void initData(Context context) {
            }
        };
        scaledLinearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout card = new LinearLayout(activity);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setPadding(0, 0, 0, DisplayUtils.dpToPx(activity, 12.0f));
        // The same scaled radius goes to all four corners, so the white card is rounded evenly.
        int scale = scaledLinearLayout.scale(7);
        card.setBackgroundDrawable(RoundRectFactory.createRoundRect(Color.WHITE, scale, scale, scale, scale));
        // Example: with a shorter side of 1080 px and 3dp equal to 9 px, the width is (int)(1080 ×
        // 0.96 − 9) = (int)1027.8 = 1027.
        int dialogWidth = dialogWidth(activity);
        scaledLinearLayout.addView(card, new LinearLayout.LayoutParams(dialogWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
        ImageView titleView = new ImageView(activity);
        titleView.setScaleType(ImageView.ScaleType.FIT_XY);
        titleView.setImageDrawable(AssetBitmapLoader.loadDrawable(activity, "aiquyouxi_title.png"));
        // The title is 30% of the dialog width, and its height is 38% of that width; for a 1027 px
        // dialog that gives 308 by 117 px.
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams((int) (dialogWidth * 0.3f), (int) (dialogWidth * 0.3f * 0.38f));
        titleParams.topMargin = DisplayUtils.dpToPx(this.activity, 9.0f);
        titleParams.gravity = Gravity.CENTER_HORIZONTAL;
        card.addView(titleView, titleParams);
        LinearLayout levelRow = new LinearLayout(activity);
        levelRow.setOrientation(LinearLayout.HORIZONTAL);
        levelRow.setGravity(Gravity.CENTER);
        // The row height scales with the shorter screen side, plus a fixed 36 px from the −4 and
        // +40 terms, so the buttons and label stay proportionate on any display.
        card.addView(levelRow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) ((minScreenSide(this.activity) * 0.96f * 267.0f / 645.0f - DisplayUtils.dpToPx(this.activity, 3.0f)) * 0.40449435f - 4.0f + 40.0f)));
        final TextView levelText = new TextView(this.activity);
        int inset = DisplayUtils.dpToPx(activity, 3.0f);
        // The label's width and height keep a 388:53 proportion of a base derived from the shorter
        // screen side; the width also gets 2dp extra.
        LinearLayout.LayoutParams levelParams = new LinearLayout.LayoutParams((int) (DisplayUtils.dpToPx(this.activity, 2.0f) + (minScreenSide(this.activity) * 0.96f * 267.0f / 645.0f - DisplayUtils.dpToPx(this.activity, 3.0f)) / 267.0f * 388.0f), (int) ((dialogWidth * 0.96 * 267.0 / 645.0 - inset) / 267.0 * 53.0));
        levelText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0f);
        levelText.getPaint().setFakeBoldText(true);
        levelText.setTextColor(Color.parseColor("#333333"));
        // A stored level of 0 is treated as unset and raised to 1, the lowest level the buttons
        // allow.
        if (AiQuYouXi.speedLevel== 0) {
            AiQuYouXi.speedLevel= 1;
        }
        levelText.setText("X" + AiQuYouXi.speedLevel);
        levelText.setGravity(Gravity.CENTER);
        levelText.setBackgroundColor(Color.parseColor("#F2F2F2"));
        TextView slowerButton = new TextView(this.activity);
        slowerButton.setText("减速");
        slowerButton.setLineSpacing(1.0f, 0.8f);
        slowerButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        slowerButton.setGravity(Gravity.CENTER);
        slowerButton.getPaint().setFakeBoldText(true);
        slowerButton.setTextColor(Color.parseColor("#2ACBAF"));
        // The empty state set matches every state. It is added after the pressed entry because
        // StateListDrawable uses the first matching entry; reversing the order would hide the
        // pressed look.
        int[] defaultState = new int[0];
        int[] pressedState = new int[]{android.R.attr.state_pressed};
        GradientDrawable buttonNormal = new GradientDrawable();
        buttonNormal.setColor(Color.parseColor("#DCFEF8"));
        buttonNormal.setStroke(DisplayUtils.dpToPx(getContext(), 1.5f), Color.parseColor("#B2E8DE"));
        buttonNormal.setCornerRadius(DisplayUtils.dpToPx(getContext(), 5.0f));
        GradientDrawable buttonPressed = new GradientDrawable();
        buttonPressed.setColor(Color.parseColor("#0FE1EC"));
        buttonPressed.setCornerRadius(DisplayUtils.dpToPx(getContext(), 5.0f));
        StateListDrawable slowerBackground = new StateListDrawable();
        slowerBackground.addState(pressedState, buttonPressed);
        slowerBackground.addState(defaultState, buttonNormal);
        slowerButton.setBackgroundDrawable(slowerBackground);
        levelRow.addView(slowerButton, new LinearLayout.LayoutParams(DisplayUtils.dpToPx(getContext(), 56.0f), DisplayUtils.dpToPx(getContext(), 45.0f)));
        slowerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The decrement stops at 1, so this button never passes a level below 1 to
                    // speedMultiplier.
                    if (AiQuYouXi.speedLevel > 1) {
                        AiQuYouXi.speedLevel--;
                    }
                    // While the speed-up is off, only the stored level and the label change; the
                    // toggle applies the multiplier when it is turned on.
                    if (AiQuYouXi.speedUpOn) {
                        AiQuYouXi.AiQuYouXis(speedMultiplier(AiQuYouXi.speedLevel));
                    }
                    levelText.setText("X" + AiQuYouXi.speedLevel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        levelRow.addView(levelText, levelParams);
        TextView fasterButton = new TextView(getContext());
        fasterButton.setText("加速");
        fasterButton.setLineSpacing(1.0f, 0.8f);
        fasterButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        fasterButton.setGravity(Gravity.CENTER);
        fasterButton.getPaint().setFakeBoldText(true);
        fasterButton.setTextColor(Color.parseColor("#2ACBAF"));
        StateListDrawable fasterBackground = new StateListDrawable();
        // Both buttons reuse the same two GradientDrawable instances, each wrapped in its own
        // StateListDrawable.
        fasterBackground.addState(pressedState, buttonPressed);
        fasterBackground.addState(defaultState, buttonNormal);
        fasterButton.setBackgroundDrawable(fasterBackground);
        levelRow.addView(fasterButton, new LinearLayout.LayoutParams(DisplayUtils.dpToPx(getContext(), 56.0f), DisplayUtils.dpToPx(getContext(), 45.0f)));
        fasterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The upper bound of 20 caps the multiplier at 1.0 + 0.5 × 19 = 10.5.
                    if (AiQuYouXi.speedLevel < 20) {
                        AiQuYouXi.speedLevel++;
                    }
                    if (AiQuYouXi.speedUpOn){
                    	AiQuYouXi.AiQuYouXis(speedMultiplier(AiQuYouXi.speedLevel));
                    }
                    levelText.setText("X" + AiQuYouXi.speedLevel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        LinearLayout toggleRow = new LinearLayout(getContext());
        toggleRow.setOrientation(LinearLayout.HORIZONTAL);
        toggleRow.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams toggleRowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        toggleRowParams.topMargin = DisplayUtils.dpToPx(getContext(), 2.0f);
        final ImageView toggleButton = new ImageView(getContext());
        toggleButton.setScaleType(ImageView.ScaleType.FIT_XY);
        // The cast happens before the integer arithmetic, so the division truncates. For example,
        // a base of 400 px gives 400 × 106 / 267 = 158, and the square toggle is then 79 px plus
        // 2dp.
        int iconBase = (int) (minScreenSide(this.activity) * 0.96f * 267.0f / 645.0f - DisplayUtils.dpToPx(getContext(), 3.0f)) * 106 / 267;
        int iconSize = iconBase / 2 + DisplayUtils.dpToPx(activity, 2.0f);
        LinearLayout.LayoutParams toggleParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        // The left margin is a fixed share of the dialog width, for example 1027 / 11.5 = 89 px.
        toggleParams.leftMargin = (int) (dialogWidth / 11.5f);
        toggleRow.addView(toggleButton, toggleParams);
        TextView warningText = new TextView(activity);
        warningText.setText("提示：本加速建议卡牌游戏使用，其他游戏可能会有违反游戏规则，请玩家自行承担后果。如开启加速闪退，重启游戏，并且不要开启加速");
        warningText.setGravity(Gravity.START);
        warningText.setTextColor(Color.parseColor("#F32B0C"));
        warningText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8.0f);
        LinearLayout.LayoutParams warningParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        warningParams.leftMargin = DisplayUtils.dpToPx(activity, 20.0f);
        warningParams.rightMargin = DisplayUtils.dpToPx(activity, 20.0f);
        toggleRow.addView(warningText, warningParams);
        card.addView(toggleRow, toggleRowParams);
        final Drawable pauseNormal = AssetBitmapLoader.loadDrawable(activity, "speed_pause_normal.png");
        final Drawable pausePressed = AssetBitmapLoader.loadDrawable(activity, "speed_pause_press.png");
        // While the speed-up is on, the toggle shows the "normal" pause image.
        toggleButton.setBackgroundDrawable(AiQuYouXi.speedUpOn ? pauseNormal : pausePressed);
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // the native part is initialised on the first toggle only
                if(!AiQuYouXi.sdkflag){
            		AiQuYouXi.initNative();
            		AiQuYouXi.sdkflag=true;
            	}
                try {
                	// Turning off sends 1.0f. Turning on sends the current level's multiplier.
                	AiQuYouXi.AiQuYouXis(AiQuYouXi.speedUpOn ? 1.0f : speedMultiplier(AiQuYouXi.speedLevel));
                    // The flag flips only after AiQuYouXis returns. If that call throws, including
                    // an UnsatisfiedLinkError from a native method with no loaded implementation,
                    // speedUpOn and the image stay unchanged.
                    AiQuYouXi.speedUpOn = !AiQuYouXi.speedUpOn;
                    toggleButton.setBackgroundDrawable(AiQuYouXi.speedUpOn ? pauseNormal : pausePressed);
                } catch (Exception | UnsatisfiedLinkError e) {
                    e.printStackTrace();
                }
            }
        });
        scaledLinearLayout.setGravity(Gravity.CENTER);
        this.dialog = new AlertDialog.Builder(this.activity).create();
        // Returning false leaves every key, including back, to the dialog's default handling, so
        // back cancels it and reaches dismissListener.
        this.dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                return false;
            }
        });
        this.dialog.setOnDismissListener(this.dismissListener);
        this.dialog.show();
        // The content is set after show(), replacing the AlertDialog's own layout with the card at
        // the computed width.
        this.dialog.setContentView(scaledLinearLayout, new WindowManager.LayoutParams(dialogWidth(this.activity), WindowManager.LayoutParams.WRAP_CONTENT, 0, 0, 0));
        this.dialog.getWindow().setGravity(Gravity.CENTER);
    }
    /**
     * 加速倍率计算：等级1 ->1.0倍；等级2 ->1.5倍；等级3 ->2.0倍...
     */
    private float speedMultiplier(int level) {
        
        // Level 4 gives 1.0 + 0.5 × 3 = 2.5; levels of 1 and below all give 1.0.
        if (level > 1) 
        	return 1.0f + 0.5f*(level-1);
        else 
        	return 1.0f;
    }
    /**
     * The shorter side is used so the width matches in portrait and landscape; a 1920x1080
     * landscape display uses 1080.
     */
    public int dialogWidth(Activity activity) {
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        int width = point.x;
        int height = point.y;
        if (width > height) {
            width = height;
        }
        return (int) (width * 0.96f - DisplayUtils.dpToPx(activity, 3.0f));
    }

    /**
     * Returns the activity passed to the constructor; it serves as the context for the views and
     * the dp conversions.
     */
    protected Context getContext() {
        return this.activity;
    }
    /**
     * The same shorter-side choice as dialogWidth, but without the 0.96 factor or the 3dp
     * deduction.
     */
    public int minScreenSide(Activity activity) {
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        int width = point.x;
        int height = point.y;
        return width > height ? height : width;
    }

    /**
     * The views are not rebuilt, so the label shows the level last set through this dialog.
     */
    public void show() {
        this.dialog.show();
    }

}
