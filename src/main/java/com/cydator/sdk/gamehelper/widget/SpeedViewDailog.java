/*
 * A dialog fragment that lets the user pick a speed level from 0 to 10 and switch acceleration on
 * or off through native calls. onCreateView inflates the layout by resource name and wires the
 * buttons and seek bar in initViews, then onStart scales every child view from a 612-unit design
 * width to 90% of the screen's short side. The level lives in speedLevel and is copied into
 * AccelerateState on each change, so reopening the dialog restores it. The multiplier is pushed to
 * Jni only while AccelerateState reports acceleration on, with level 0 meaning 0.5x and any other
 * level used as is.
 */
package com.cydator.sdk.gamehelper.widget;

import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cydator.sdk.gamehelper.AccelerateState;
import com.cydator.sdk.gamehelper.Jni;

import java.lang.reflect.Method;

public class SpeedViewDailog extends DialogFragment {
    /**
     * Inflated in onCreateView; initViews and adjustLayout both look up children of it, so both
     * must run after inflation.
     */
    private View rootView;
    /**
     * Set from the hosting activity in onCreateView; adjustLayout reads window metrics through it
     * and createRoundDrawable converts dp with it.
     */
    private Context context;

    // 动画加速播放布局部件
    private LinearLayout topLayout, bottomLayout;
    /**
     * playButton's icon mirrors AccelerateState: the download icon while accelerating, the play
     * icon otherwise.
     */
    private ImageView minusButton, plusButton, playButton;
    private SeekBar speedSeekBar;
    private TextView maxSpeedText, speedDescText;

    // 资源工具
    private ResourceHelper resourceHelper;


    // 动画加速显示的数值
    private int speedStep = 10,
            speedOffset = 5,
            speedLevel = 0,
            maxLevel = 10;

    /**
     * Optional; while null, dismissal is not reported to anyone.
     */
    private DismissListener dismissListener;


    /**
     * 创建圆角矩形滑块
     *
     * @param context
     * @param width
     * @param height
     */
    private   Drawable  createRoundDrawable(Context context, int width, int height) {
        // Builds the seek bar thumb: a rectangle filled with the theme colour looked up by name,
        // with a 2.5dp corner radius converted to pixels.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(resourceHelper.getColor("gamehelper_themb_color"));

        // setSize gives the drawable an intrinsic size, which the SeekBar uses to size and place
        // the thumb.
        drawable.setSize(width, height);
        drawable.setCornerRadius(DensityHelper.getInstance(context).dpToPx(2.5f));

        return drawable;
    }

    /**
     * Looks up a method declared on ProgressBar with a (Drawable, boolean) signature, makes it
     * accessible and invokes it on object. Any exception is printed and null is returned.
     */
    private static Drawable invokeProgressBarMethod(String name, Object object, Object... args) {
        Drawable result = null;
        try {
            // The parameter types are fixed here, so args must be exactly one Drawable and one
            // boolean.
            Method method = ProgressBar.class.getDeclaredMethod(name, Drawable.class, boolean.class);
            method.setAccessible(true);
            result = (Drawable)method.invoke(object, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 初始化滑动控件、滑动栏
     */
    private void initViews() {

        // Every view is found through ResourceHelper by its resource name string instead of a
        // generated id.
        topLayout = (LinearLayout) resourceHelper.findViewByName(rootView, "gamehelper_toplayout");
        bottomLayout = (LinearLayout) resourceHelper.findViewByName(rootView, "gamehelper_bottomlayout");
        minusButton = (ImageView) resourceHelper.findViewByName(rootView, "gamehelper_images_accelerate_less");
        plusButton = (ImageView) resourceHelper.findViewByName(rootView, "gamehelper_images_accelerate_plus");
        speedSeekBar = (SeekBar) resourceHelper.findViewByName(rootView, "gamehelper_id_seekbar_process");
        maxSpeedText = (TextView) resourceHelper.findViewByName(rootView, "gamehelper_text_speed_max");
        playButton = (ImageView) resourceHelper.findViewByName(rootView, "gamehelper_images_play_accelerate");
        speedDescText = (TextView) resourceHelper.findViewByName(rootView, "gamehelper_speed_desc_text");

        minusButton.setImageResource(resourceHelper.getDrawableId("gamehelper_images_accelerate_less"));
        plusButton.setImageResource(resourceHelper.getDrawableId("gamehelper_images_accelerate_plus"));
        playButton.setImageResource(AccelerateState.isAccelerating() ? resourceHelper.getDrawableId("gamehelper_icon_download") : resourceHelper.getDrawableId("gamehelper_icon_play"));

        //max * scale + offset * 2;
        speedSeekBar.setMax(maxLevel * speedStep + speedOffset * 2);
        // The progress drawable is loaded by name and set as a tiled drawable by
        // setProgressBarDrawable.
        setProgressBarDrawable(speedSeekBar, resourceHelper.getDrawableId("gamehelper_seekbar_bg"));

        // 初始化加速控件
        speedLevel = AccelerateState.getSpeedLevel();
        // The seek bar max is 10 * 10 + 5 * 2 = 110, so level 10 sits at 105 and a 5-unit margin
        // remains at each end. This sync runs before the seek bar listener is attached below, so
        // it does not call back into onProgressChanged.
        updateSeekBar(speedLevel);
        updateSpeedText(maxSpeedText, speedLevel);

        minusButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Level 0 (0.5x) is the floor; a press there changes nothing, not even
                // AccelerateState.
                if (speedLevel <= 0) {
                    return;
                }

                // The new level is stored before the bar moves. updateSeekBar's setProgress then
                // fires onProgressChanged, which works out the same level from n * 10 + 5 and
                // repeats the store and label update.
                speedLevel--;
                AccelerateState.setSpeedLevel(speedLevel);
                updateSeekBar(speedLevel);
                updateSpeedText(maxSpeedText, speedLevel);
            }
        });

        plusButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // maxLevel (10) is the ceiling, mirroring the floor check on the minus button.
                if (speedLevel >= maxLevel) {
                    return;
                }

                speedLevel++;
                AccelerateState.setSpeedLevel(speedLevel);
                updateSeekBar(speedLevel);
                updateSpeedText(maxSpeedText, speedLevel);
            }
        });


        speedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {

                // Maps raw progress to the nearest level, e.g. 38 gives (38 - 5) / 10 = 3.3, so 3,
                // and 44 gives 3.9, so 4. Progress 0 gives -0.5, which rounds to 0.
                speedLevel = Math.round((progress - speedOffset) / (float) speedStep);
                // Clamps to 0..10: progress 110 gives (110 - 5) / 10 = 10.5, which rounds to 11
                // and is cut to 10.
                speedLevel = Math.min(Math.max(0, speedLevel), maxLevel);
                AccelerateState.setSpeedLevel(speedLevel);
                // Snaps the thumb to the centre of the level's band, e.g. progress 38 becomes 35.
                // The nested callback for 35 yields level 3 again and stops there, because setting
                // 35 a second time does not change the progress.
                updateSeekBar(speedLevel);
                updateSpeedText(maxSpeedText, speedLevel);
            }
        });


        playButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Turning off only clears the flag and the native switch; the multiplier is left
                // as it was. Turning on enables the native switch first and then pushes the stored
                // level's multiplier.
                if (AccelerateState.isAccelerating()) {
                    AccelerateState.setAccelerating(false);
                    Jni.getInstance().setEE(false);
                    playButton.setImageResource(resourceHelper.getDrawableId("gamehelper_icon_play"));
                } else {
                    AccelerateState.setAccelerating(true);
                    Jni.getInstance().setEE(true);
                    // 读取上一次设定的加速速度
                    applySpeedMultiplier(speedLevel);
                    playButton.setImageResource(resourceHelper.getDrawableId("gamehelper_icon_download"));
                }

            }
        });

        // Lets both the back key and a touch outside the dialog dismiss it.
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
    }


    /**
     * 按速度档位设置滑动条进度
     *
     * @param progress 速度档位
     */
    private void updateSeekBar(int progress) {
        // Level n maps to progress n * 10 + 5, the centre of the band that rounds back to n. Level
        // 3 covers progress 30 to 39, and 35 is its midpoint.
        speedSeekBar.setProgress(progress * speedStep + speedOffset);
    }

    private void initResources(Context activity) {
        // Must run before inflation and initViews, since every lookup goes through resourceHelper.
        context = activity;
        resourceHelper = ResourceHelper.getInstance(context);
    }

    /**
     * 刷新速度显示
     *
     * @param speedText
     * @param speed
     */
    public void updateSpeedText(final TextView speedText, final int speed) {

        // The label matches applySpeedMultiplier: level 0 shows "x0.5", and level 4 shows "x4".
        speedText.setText(speed == 0 ? "x0.5" : "x" + speed);

        // 检查是否需要加速，需要加速就刷新
        if (AccelerateState.isAccelerating()) {
            // While acceleration is off the level is only shown; the play button applies it when
            // acceleration is switched on.
            applySpeedMultiplier(speed);
        }
    }


    /**
     * Sets the drawable as a tiled progress drawable. Below Lollipop there is no
     * setProgressDrawableTiled, so it calls ProgressBar's declared tileify(Drawable, boolean)
     * through reflection.
     */
    public static void setProgressBarDrawable(ProgressBar progressBar, int drawableId) {
        Drawable drawable = progressBar.getResources().getDrawable(drawableId);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            progressBar.setProgressDrawable(invokeProgressBarMethod(
                    "tileify", progressBar, drawable, false));
        } else {
            progressBar.setProgressDrawableTiled(drawable);
        }
    }


    /**
     * 设置加速倍率，档位 0 对应 0.5 倍
     *
     * @param level 速度档位
     */
    private void applySpeedMultiplier(int level) {

        // Level 0 becomes 0.5f; any other level is passed as a float, e.g. level 4 gives 4.0.
        if (level == 0) {
            Jni.getInstance().setM(0.5f);
        } else {
            Jni.getInstance().setM(level);
        }
    }

    /**
     * 对话框宽度与屏幕短边长度
     */
    private int dialogSize, screenSize;

    /**
     * 修正布局位置
     *
     * @param context  上下文
     * @param rootView 根视图
     */
    public void adjustLayout(Context context, View rootView) {

        // Sizes everything as a fraction of dialogSize using integer maths, multiplying before
        // dividing. On a 1080x1920 screen, screenSize is 1080, dialogSize is (int) 972.0 = 972,
        // and the height is 972 * 257 / 612 = 408.
        WindowManager wm =
                (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        float density = displayMetrics.density;

        ViewGroup.LayoutParams params = rootView.getLayoutParams();
        // Using the short side gives the dialog the same width in portrait and landscape.
        screenSize = Math.min(width, height);
        dialogSize = (int) (screenSize * Dialog_Scale_Ratio);
        int dialogHeight = dialogSize * Dialog_Height_Originsize / Dialog_Width_Originsize;
        params.width = dialogSize;
        params.height = dialogHeight;
        rootView.setLayoutParams(params);
        /// ----------------- 开始配置 -----------------

        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
        // Top layout height is 972 * 68 / 612 = 108 for the 972 example.
        param.height = dialogSize * Top_Height_Originsize / Dialog_Width_Originsize;
        param.topMargin = dialogSize * Top_Space_Top_Originsize / Dialog_Width_Originsize;
        param.leftMargin = dialogSize * Go_Space_Left_Originsize / Dialog_Width_Originsize;
        param.rightMargin = dialogSize * Go_Space_Right_Originsize / Dialog_Width_Originsize;
        // From API 17 the start and end margins are set too, since they take precedence over left
        // and right when present.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            param.setMarginStart(param.leftMargin);
            param.setMarginEnd(dialogSize * Go_Space_Right_Originsize / Dialog_Width_Originsize);
        }
        topLayout.setLayoutParams(param);


        ViewGroup.LayoutParams tmpLayoutParams = minusButton.getLayoutParams();
        // Square minus button, 68/612 of the dialog width: 108 pixels for a 972 dialog.
        tmpLayoutParams.width = tmpLayoutParams.height = (dialogSize * Reduce_Adjust_Width_Originsize / Dialog_Width_Originsize);
        minusButton.setLayoutParams(tmpLayoutParams);

        tmpLayoutParams = plusButton.getLayoutParams();
        tmpLayoutParams.width = tmpLayoutParams.height = (dialogSize * Add_Adjust_Width_Originsize / Dialog_Width_Originsize);
        plusButton.setLayoutParams(tmpLayoutParams);

        tmpLayoutParams = speedSeekBar.getLayoutParams();
        tmpLayoutParams.height = dialogSize * Seekbar_Height_Originsize / Dialog_Width_Originsize;
        speedSeekBar.setLayoutParams(tmpLayoutParams);
        // Height uses 50/612 (79 for 972) while the minimum height uses 45/612 (71).
        speedSeekBar.setMinimumHeight(dialogSize * Seekbar_Width_Originsize / Dialog_Width_Originsize);

        // Thumb width is 3% of the short side (1080 gives 32) and its height equals the seek bar
        // height.
        Drawable thumb = createRoundDrawable(this.context, (int) (screenSize * 0.03), (dialogSize * Seekbar_Height_Originsize / Dialog_Width_Originsize));
        speedSeekBar.setThumb(thumb);

        param = (LinearLayout.LayoutParams) bottomLayout.getLayoutParams();
        param.topMargin = dialogSize * Bottom_Space_Top_Originsize / Dialog_Width_Originsize;
        param.leftMargin = dialogSize * Go_Space_Left_Originsize / Dialog_Width_Originsize;
        param.rightMargin = dialogSize * Go_Space_Right_Originsize / Dialog_Width_Originsize;
        param.bottomMargin = dialogSize * Guide_Space_Bottom_Originsize / Dialog_Width_Originsize;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            param.setMarginStart(param.leftMargin);
            param.setMarginEnd(dialogSize * Go_Space_Right_Originsize / Dialog_Width_Originsize);
        }
        bottomLayout.setLayoutParams(param);


        tmpLayoutParams = playButton.getLayoutParams();
        // Play button side is 56/612 of the dialog width, a literal rather than a named constant:
        // 88 for 972.
        tmpLayoutParams.width = tmpLayoutParams.height = (dialogSize * 56 / Dialog_Width_Originsize);
        playButton.setLayoutParams(tmpLayoutParams);

        // setTextSize(float) takes sp, so the pixel size is divided by density. 972 * 28 / 612 =
        // 44, which becomes about 14.7 at density 3.
        maxSpeedText.setTextSize(dialogSize * Goal_Desc_Text_Originsize / Dialog_Width_Originsize / density);

        speedDescText.setTextSize(dialogSize * Guide_Text_Originsize / Dialog_Width_Originsize / density);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: resources first, then inflation, then initViews. The returned view is set
        // as dialog content only later, which is why requestWindowFeature can still be called
        // here.
        context = getActivity();
        initResources(getActivity());
        rootView = resourceHelper.inflateLayout("gamehelper_layout_main_accelerate");
        getDialog().getWindow().setBackgroundDrawable(resourceHelper.getDrawable("gamehelper_layout_main_accelerate"));
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        initViews();
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // super runs first, so the listener is told only after the fragment has handled the
        // dismissal.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDialogDismissed();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // super.onStart shows the dialog and attaches rootView, so its layout params exist; sizes
        // are recomputed on every start.
        adjustLayout(context, rootView);
    }

    /**
     * Replaces any earlier listener; passing null stops notification.
     */
    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface DismissListener {
        void onDialogDismissed();
    }

    /////=== 以下尺寸均以对话框原始设计宽度 612 为基准
    private static final int Dialog_Width_Originsize = 612;
    /**
     * Together with the 612 width this gives the dialog's aspect ratio, 612:257.
     */
    private static final int Dialog_Height_Originsize = 257;

    ///////    -----------     顶层位置大小   ---------------//////
    private static final int Top_Space_Top_Originsize = 45; // 顶层外侧距离 主对话框顶层顶部间距
    private static final int Top_Height_Originsize = 68;    // 顶层外侧 高度
    ///////    -----------     低层位置大小   ---------------//////
    private static final int Bottom_Space_Top_Originsize = 45; // 低层下层 到 主对话框顶层 顶部间距

    ///------- 最小速度-减小按钮  --------
    private static final int Reduce_Adjust_Width_Originsize = 68;

    //-------- 最大加速- 增大按钮 -------
    private static final int Add_Adjust_Width_Originsize = 68;
    // ------ 中层滑动条 ------

    private static final int Seekbar_Width_Originsize = 45;
    /**
     * Used as the seek bar height and as the thumb height.
     */
    private static final int Seekbar_Height_Originsize = 50;


    // ------- 底层设置 --------
    private static final int Go_Space_Left_Originsize =  15;
    private static final int Go_Space_Right_Originsize =  15;
    private static final int Guide_Text_Originsize = 18;
    private static final int Goal_Desc_Text_Originsize = 28;
    private static final int Guide_Space_Bottom_Originsize = 20;


    /**
     * The dialog width as a share of the screen's short side.
     */
    private static final double Dialog_Scale_Ratio = 0.9;


}
