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
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Modal dialog that adjusts AiQuYouXi.speedLevel (1 to 20) and switches the speed-up on or off.
 * The constructor builds and shows it at once; show() only re-shows the same dialog.
 */
public class SpeedDialog {
    private Activity activity;
    private DialogInterface.OnDismissListener dismissListener;
    private AlertDialog dialog;

    public SpeedDialog(Activity activity, DialogInterface.OnDismissListener onDismissListener) {
        final Activity activity2 = activity;
        this.activity = activity2;
        this.dismissListener = onDismissListener;
        final ScaledLinearLayout scaledLinearLayout =new ScaledLinearLayout(activity2) {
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
        LinearLayout linearLayout = new LinearLayout(activity2);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(0, 0, 0, DisplayUtils.dpToPx((Context) activity2, 12.0f));
        int scale = scaledLinearLayout.scale(7);
        // All four corner radii use the same scaled value of 7.
        linearLayout.setBackgroundDrawable(RoundRectFactory.createRoundRect(Color.parseColor("#ffffff"), (float) scale, (float) scale, (float) scale, (float) scale));
        // Everything below is sized from this width. On a 1080x1920 screen at density 3, 1080 *
        // 0.96 - 9 px gives 1027.
        int dialogWidth = dialogWidth(activity2);
        scaledLinearLayout.addView(linearLayout, new LinearLayout.LayoutParams(dialogWidth, -2));
        ImageView imageView = new ImageView(activity2);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageDrawable(AssetBitmapLoader.loadDrawable(activity2, "aiquyouxi_title.png"));
        // Title width is 30% of the dialog width and its height is 38% of that. With 1027, that is
        // 308 x 117 px.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (((float) dialogWidth) * 0.3f), (int) (((float) (dialogWidth * 0.3f)) * 0.38f));
        layoutParams.topMargin = DisplayUtils.dpToPx((Context) this.activity, 9.0f);
        // Gravity 1 is CENTER_HORIZONTAL.
        layoutParams.gravity = 1;
        linearLayout.addView(imageView, layoutParams);
        LinearLayout linearLayout2 = new LinearLayout(activity2);
        linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout2.setGravity(17);
        // On the same 1080-wide screen, 1036.8 * 267 / 645 = 429.17, minus 9 gives 420.17. Then *
        // 0.40449435 - 4 + 40 gives a row height of 205 px.
        linearLayout.addView(linearLayout2, new LinearLayout.LayoutParams(-1, (int) (((((((float) minScreenSide(this.activity)) * 0.96f) * 267.0f) / 645.0f) - ((float) DisplayUtils.dpToPx((Context) this.activity, 3.0f))) * 0.40449435f - 4.0f + 40.0f)));
        final TextView textView = new TextView(this.activity);
        int inset = DisplayUtils.dpToPx((Context) activity2, 3.0f);
        // Level label width: 6 + 420.17 / 267 * 388, about 616 px. The height starts from
        // dialogWidth instead of the short side: (1027 * 0.96 * 267 / 645 - 9) / 267 * 53, about
        // 79 px.
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams((int) (((float) DisplayUtils.dpToPx((Context) this.activity, 2.0f)) + ((((float) minScreenSide(this.activity)) * 0.96f * 267.0f / 645.0f) - ((float) DisplayUtils.dpToPx((Context) this.activity, 3.0f))) / 267.0f * 388.0f), (int) ((dialogWidth * 0.96 * 267.0 / 645.0 - inset) / 267.0 * 53.0));
        textView.setTextSize(2, 17.0f);
        textView.getPaint().setFakeBoldText(true);
        textView.setTextColor(Color.parseColor("#333333"));
        // A level of 0 counts as the first level, so the label never shows X0.
        if (AiQuYouXi.speedLevel== 0) {
            AiQuYouXi.speedLevel= 1;
        }
        textView.setText("X" + AiQuYouXi.speedLevel);
        textView.setGravity(17);
        textView.setBackgroundColor(Color.parseColor("#F2F2F2"));
        TextView textView2 = new TextView(this.activity);
        textView2.setText("减速");
        textView2.setLineSpacing(1.0f, 0.8f);
        textView2.setTextSize(2, 16.0f);
        textView2.setGravity(17);
        textView2.getPaint().setFakeBoldText(true);
        textView2.setTextColor(Color.parseColor("#2ACBAF"));
        int[] defaultState = new int[0];
        // This attribute is android.R.attr.state_pressed.
        int[] pressedState = new int[]{16842919};
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor("#DCFEF8"));
        gradientDrawable.setStroke(DisplayUtils.dpToPx(getContext(), 1.5f), Color.parseColor("#B2E8DE"));
        gradientDrawable.setCornerRadius(DisplayUtils.dpToPx(getContext(), 5.0f));
        GradientDrawable gradientDrawable2 = new GradientDrawable();
        gradientDrawable2.setColor(Color.parseColor("#0FE1EC"));
        gradientDrawable2.setCornerRadius(DisplayUtils.dpToPx(getContext(), 5.0f));
        StateListDrawable stateListDrawable = new StateListDrawable();
        // The pressed state must be added before the empty state set. The empty set matches every
        // state, and the first matching entry wins.
        stateListDrawable.addState(pressedState, gradientDrawable2);
        stateListDrawable.addState(defaultState, gradientDrawable);
        textView2.setBackgroundDrawable(stateListDrawable);
        linearLayout2.addView(textView2, new LinearLayout.LayoutParams(DisplayUtils.dpToPx(getContext(), 56.0f), DisplayUtils.dpToPx(getContext(), 45.0f)));
        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The level never drops below 1.
                    if (AiQuYouXi.speedLevel > 1) {
                        AiQuYouXi.speedLevel--;
                    }
                    // The new level is applied only while the speed-up is on. Otherwise only the
                    // label changes, and the level is used on the next toggle.
                    if (AiQuYouXi.pendingFlag) {
                        AiQuYouXi.AiQuYouXis(speedMultiplier(AiQuYouXi.speedLevel));
                    }
                    textView.setText("X" + AiQuYouXi.speedLevel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        linearLayout2.addView(textView, layoutParams2);
        TextView textView3 = new TextView(getContext());
        textView3.setText("加速");
        textView3.setLineSpacing(1.0f, 0.8f);
        textView3.setTextSize(2, 16.0f);
        textView3.setGravity(17);
        textView3.getPaint().setFakeBoldText(true);
        textView3.setTextColor(Color.parseColor("#2ACBAF"));
        StateListDrawable stateListDrawable2 = new StateListDrawable();
        stateListDrawable2.addState(pressedState, gradientDrawable2);
        stateListDrawable2.addState(defaultState, gradientDrawable);
        textView3.setBackgroundDrawable(stateListDrawable2);
        linearLayout2.addView(textView3, new LinearLayout.LayoutParams(DisplayUtils.dpToPx(getContext(), 56.0f), DisplayUtils.dpToPx(getContext(), 45.0f)));
        textView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The level never rises above 20, so speedMultiplier stays at or below 10.5.
                    if (AiQuYouXi.speedLevel < 20) {
                        AiQuYouXi.speedLevel++;
                    }
                    if (AiQuYouXi.pendingFlag){
                    	AiQuYouXi.AiQuYouXis(speedMultiplier(AiQuYouXi.speedLevel));
                    }
                    textView.setText("X" + AiQuYouXi.speedLevel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        LinearLayout linearLayout3 = new LinearLayout(getContext());
        linearLayout3.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout3.setGravity(16);
        minScreenSide((Activity) getContext());
        DisplayUtils.dpToPx(getContext(), 3.0f);
        DisplayUtils.dpToPx(getContext(), 2.0f);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-1, -2);
        layoutParams3.topMargin = DisplayUtils.dpToPx(getContext(), 2.0f);
        final ImageView imageView2 = new ImageView(getContext());
        imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
        // Icon base: (int) 420.17 = 420, then 420 * 106 / 267 = 166 (integer division). Half of
        // that plus 2 dp gives an 89 px square.
        int iconBase = (((int) ((((((float) minScreenSide((Activity) getContext())) * 0.96f) * 267.0f) / 645.0f) - ((float) DisplayUtils.dpToPx(getContext(), 3.0f)))) * 106) / 267;
        int iconSize = iconBase / 2 + DisplayUtils.dpToPx((Context) activity2, 2.0f);
        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(iconSize, iconSize);
        // With a 1027 px dialog this margin is 89 px.
        layoutParams4.leftMargin = (int) (((float) dialogWidth) / 11.5f);
        linearLayout3.addView(imageView2, layoutParams4);
        TextView textView4 = new TextView((Context) activity2);
        textView4.setText("提示：本加速建议卡牌游戏使用，其他游戏可能会有违反游戏规则，请玩家自行承担后果。如开启加速闪退，重启游戏，并且不要开启加速");
        // 8388611 is Gravity.START.
        textView4.setGravity(8388611);
        textView4.setTextColor(Color.parseColor("#F32B0C"));
        textView4.setTextSize(2, 8.0f);
        LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(-1, -2);
        layoutParams5.leftMargin = DisplayUtils.dpToPx((Context) activity2, 20.0f);
        layoutParams5.rightMargin = DisplayUtils.dpToPx((Context) activity2, 20.0f);
        linearLayout3.addView(textView4, layoutParams5);
        linearLayout.addView(linearLayout3, layoutParams3);
        final Drawable pauseNormal = AssetBitmapLoader.loadDrawable(activity, "speed_pause_normal.png");
        final Drawable pausePressed = AssetBitmapLoader.loadDrawable(activity, "speed_pause_press.png");
        // pendingFlag true means the speed-up is on and shows the "normal" pause image.
        imageView2.setBackgroundDrawable(AiQuYouXi.pendingFlag ? pauseNormal : pausePressed);
        imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // the native part is initialised on the first toggle only
                if(!AiQuYouXi.sdkflag){
            		AiQuYouXi.initNative();
            		AiQuYouXi.sdkflag=true;
            	}
                try {
                	// Turning off sends 1.0f. Turning on sends the current level's multiplier.
                	AiQuYouXi.AiQuYouXis(AiQuYouXi.pendingFlag ? 1.0f : speedMultiplier(AiQuYouXi.speedLevel));
                    // The flag flips only after AiQuYouXis returns. If it throws, the state and
                    // the icon stay as they were.
                    AiQuYouXi.pendingFlag = !AiQuYouXi.pendingFlag;
                    imageView2.setBackgroundDrawable(AiQuYouXi.pendingFlag ? pauseNormal : pausePressed);
                } catch (Exception | UnsatisfiedLinkError e) {
                    e.printStackTrace();
                }
            }
        });
        scaledLinearLayout.setGravity(17);
        this.dialog = new AlertDialog.Builder(this.activity).create();
        this.dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                return false;
            }
        });
        this.dialog.setOnDismissListener(this.dismissListener);
        // show() must come before setContentView. AlertDialog installs its own content when first
        // shown, which would replace a view set earlier.
        this.dialog.show();
        // The window width matches the card width, and the height wraps its content.
        this.dialog.setContentView(scaledLinearLayout, new WindowManager.LayoutParams(dialogWidth(this.activity), -2, 0, 0, 0));
        this.dialog.getWindow().setGravity(17);
    }
    /**
     * 加速倍率计算：等级1 ->1.0倍；等级2 ->1.5倍；等级3 ->2.0倍...
     */
    private float speedMultiplier(int level) {
        
        // Level 4 gives 1 + 0.5 * 3 = 2.5. Level 1, and anything below it, gives 1.0.
        if (level > 1) 
        	return 1.0f + 0.5f*(level-1);
        else 
        	return 1.0f;
    }
    /**
     * Uses the shorter screen side so the width does not change with orientation: 96% of it, minus
     * 3 dp.
     */
    public int dialogWidth(Activity activity3) {
        Point point = new Point();
        activity3.getWindowManager().getDefaultDisplay().getSize(point);
        int width = point.x;
        int height = point.y;
        if (width > height) {
            width = height;
        }
        return (int) (((float) width) * 0.96f - ((float) DisplayUtils.dpToPx((Context) activity3, 3.0f)));
    }

    protected Context getContext() {
        return this.activity;
    }
    /**
     * Returns the shorter side of the default display in pixels.
     */
    public int minScreenSide(Activity activity3) {
        Point point = new Point();
        activity3.getWindowManager().getDefaultDisplay().getSize(point);
        int width = point.x;
        int height = point.y;
        return width > height ? height : width;
    }

    public void show() {
        this.dialog.show();
    }

}
