/*
 * A single-line text view that acts as a button, styled by an integer button type read from XML or
 * passed to setButtonType. applyButtonType sets the text size, minimum width, height, padding,
 * colors and a pressed/disabled/normal background for each type. onMeasure then forces the height
 * to heightPx and, for wrap-content widths, sizes the width to the text plus padding, never below
 * minWidthPx. A Status drives the look: LOADING saves and clears the text and draws a looping
 * Lottie animation centered in onDraw, and leaving LOADING restores them. Touch overrides can let
 * events pass through while disabled, and performClick swallows clicks while loading.
 */
package hy.sohu.com.ui_lib.commonbutton;


import hy.sohu.com.ui_lib.R;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.annotation.ColorRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;

import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.ui_lib.common.utils.StateListModel;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;

import unnamed.DrawableBuilder;
import unnamed.Logger2;

/**
 * Button 的封装，按照规定的颜色和大小来封装
 */
public class HyNormalButton extends AppCompatTextView {

    /**
     * Set once in initAttributes and used for every dp conversion, color-list lookup and the
     * Lottie asset load.
     */
    public Context context;

    /**
     * Interpreted as dp, because applyButtonType applies it with COMPLEX_UNIT_DIP.
     */
    public int textSize;
    /**
     * Pixel values derived from minWidthDp and heightDp at the end of applyButtonType; for type
     * 11, onMeasure overwrites them with the measured size. heightPx is the exact height every
     * measure pass reports.
     */
    public int minWidthPx;
    public int heightPx;
    /**
     * heightDp / 2 is the corner radius for the style and status methods, giving a pill shape;
     * heightDp 40 gives a radius of 20, and the integer division turns 25 into 12.
     */
    public int minWidthDp;
    public int heightDp;
    /**
     * Created lazily by loadLottieAnimation and recognized by verifyDrawable, so its frame
     * invalidations redraw this view.
     */
    public LottieDrawable loadingDrawable;
    /**
     * Non-null only between startLoading and stopLoading; it is captured only while null, so a
     * second startLoading keeps the real text instead of the empty loading text.
     */
    public CharSequence originalText; // Button 原始文字
    /**
     * -1 means no minimum width is saved; startLoading and stopLoading use the same capture-once
     * and clear rule as originalText.
     */
    public int originalMinWidth = -1;


    /**
     * All setup runs in initAttributes, so a view inflated from XML is fully styled before it is
     * first measured.
     */
    public HyNormalButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    /**
     * Chosen per type and turned into a bold or normal default typeface at the end of
     * applyButtonType.
     */
    public boolean boldText = false;

    /**
     * setStatus and applyDefaultStyle reapply this list, so a type's colors come back after status
     * colors override them.
     */
    public ColorStateList textColors; // 文字各个状态颜色

    public int smallRadius;

    /**
     * Source-only marker on the setButtonType parameter; it declares no allowed values, so any int
     * is accepted, and unknown ones fall into the default branch of applyButtonType.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER})
    public @interface ButtonType {
    }

    public enum Status {
        NORMAL, // 正常显示
        LOADING, // loading状态，居中显示loading动画
        SUCCESS_DISABLE, // 已成功的状态，不可点击
        SUCCESS_ENABLE, // 已成功的状态，可点击
    }

    /**
     * Defaults to 11 when the XML attribute is absent and to 1 when the view is created without
     * attributes.
     */
    public int buttonType;
    public Status status = Status.NORMAL;

    /**
     * Pixel paddings computed in initAttributes; onMeasure mirrors the same per-type choice when
     * it computes wrap-content widths.
     */
    public int sidePadding;
    public int smallPadding;
    public int mediumPadding;
    public int widePadding;

    /**
     * When false, a disabled button returns false from its touch methods, so touches are not
     * consumed here.
     */
    public boolean interceptClickWhenDisabled = true; // 是否在 disable 时拦截点击

    /**
     * Reads the type and loading flag, builds the default colors and paddings, then applies the
     * type; the paddings must exist before applyButtonType, because its cases pass them to
     * setPadding.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        this.context = context;

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HyNormalButton);
            //分别获取全部属性
            buttonType = a.getInteger(R.styleable.HyNormalButton_button_type, 11);
            useLoading = a.getBoolean(R.styleable.HyNormalButton_use_loading, true);
            // TypedArray must be recycled after reading; both values are copied into fields first.
            a.recycle();
        } else {
            buttonType = 1;
            // Gives a code-created button a WRAP_CONTENT width, so onMeasure can read
            // getLayoutParams() and take the text-sized path.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            setLayoutParams(params);
        }
        // Default colors that stay in effect for types whose case never assigns textColors, namely
        // 11 and unknown values, and that setStatus applies.
        textColors = StateListModel.createColorStateList(context, "Blk_1", true);
        smallRadius =  DensityUtils.dp2px(context, 4);

        // Types differ only in which of these four values they pass to setPadding; for example, dp
        // 10 at density 2 gives 20 px.
        sidePadding = DensityUtils.dp2px(context, 10);
        smallPadding = DensityUtils.dp2px(context, 6);
        mediumPadding = DensityUtils.dp2px(context, 8);
        widePadding = DensityUtils.dp2px(context, 38);
        // Keeps the view clickable, so it takes presses even without a click listener.
        setClickable(true);

        applyButtonType(context);
    }



    /**
     * ColorStateList uses the first row whose states match, and row i takes colors[i], so the
     * order of the state rows and the colors must stay paired.
     */
    public static ColorStateList createTextColors(int normalColor, int pressedColor, int disabledColor) {
        int[][] states = new int[][]{
                new int[]{StateListModel.STATE_NORMAL},
                new int[]{StateListModel.STATE_DISABLED},
                new int[]{StateListModel.STATE_PRESSED},
        };

        int[] colors = new int[]{
                normalColor,
                disabledColor,
                pressedColor,
        };
        ColorStateList colorList = new ColorStateList(states, colors);
        return colorList;
    }

    // 创建带边框的背景
    public final StateListDrawable createBorderBackground(int radius, float strokeWidth, @ColorRes int borderNormalColor, @ColorRes int fillColor) {
        // disable,  pressed,  normal,
        int[][] states = new int[][]{
                new int[]{StateListModel.STATE_DISABLED},
                new int[]{StateListModel.STATE_PRESSED},
                new int[]{StateListModel.STATE_NORMAL},
        };

        // The states run disabled, pressed, normal because a StateListDrawable picks the first
        // matching entry; normal is a stroke with no fill, disabled is a stroke in fillColor, and
        // pressed is a solid colorPressed fill.
        DrawableBuilder normalBuilder = new DrawableBuilder()
                .stroke(strokeWidth, ContextCompat.getColor(getContext(), borderNormalColor));


        Drawable normalDrawable = normalBuilder.cornerRadius(radius).build();

        // The fillColor argument is reused as the disabled border color; no fill is drawn in any
        // state.
        int disableBorderColor = fillColor;
        Drawable disableDrawable = new DrawableBuilder()
                .stroke(strokeWidth, ContextCompat.getColor(getContext(), disableBorderColor))
                .cornerRadius(radius)
                .build();

        Drawable pressedDrawable = new DrawableBuilder()
                .solidColor(ContextCompat.getColor(getContext(), R.color.colorPressed))
                .cornerRadius(radius)
                .build();

        Drawable[] drawables = new Drawable[]{
                disableDrawable,
                pressedDrawable,
                normalDrawable,
        };

        // Pairs states[i] with drawables[i], so both arrays must stay in the same order and
        // length.
        return StateListModel.createStateListDrawable(states, drawables);
    }

    // 创建纯色填充的背景，正常和禁用各一种颜色
    public final StateListDrawable createTwoColorBackground(int radius, @ColorRes int color, @ColorRes int disableColor) {
        // disable,  pressed,  normal,
        int[][] states = new int[][]{
                new int[]{StateListModel.STATE_DISABLED},
                new int[]{StateListModel.STATE_PRESSED},
                new int[]{StateListModel.STATE_NORMAL},
        };

        // Builds solid fills: color when normal, disableColor when disabled, and the shared
        // colorPressed when pressed. Type 7 and the ghost, gray and default styles use it.
        Drawable normalDrawable = new DrawableBuilder()
                .solidColor(ContextCompat.getColor(getContext(), color))
                .cornerRadius(radius)
                .build();

        Drawable disableDrawable = new DrawableBuilder()
                .solidColor(ContextCompat.getColor(getContext(), disableColor))
                .cornerRadius(radius)
                .build();

        Drawable pressedDrawable = new DrawableBuilder()
                .solidColor(ContextCompat.getColor(getContext(), R.color.colorPressed))
                .cornerRadius(radius)
                .build();

        Drawable[] drawables = new Drawable[]{
                disableDrawable,
                pressedDrawable,
                normalDrawable,
        };

        return StateListModel.createStateListDrawable(states, drawables);
    }

    // 创建带边框的背景
    public final StateListDrawable createOutlineBackground(int radius, @ColorRes int borderNormalColor, @ColorRes int fillColor) {
        // disable,  pressed,  normal,
        int[][] states = new int[][]{
                new int[]{StateListModel.STATE_DISABLED},
                new int[]{StateListModel.STATE_PRESSED},
                new int[]{StateListModel.STATE_NORMAL},
        };

        // Same layout as createBorderBackground but with a fixed 0.5 stroke width.
        DrawableBuilder normalBuilder = new DrawableBuilder()
                .stroke(0.5f, ContextCompat.getColor(getContext(), borderNormalColor));


        Drawable normalDrawable = normalBuilder.cornerRadius(radius).build();

        int disableBorderColor = fillColor;
        Drawable disableDrawable = new DrawableBuilder()
                .stroke(0.5f, ContextCompat.getColor(getContext(), disableBorderColor))
                .cornerRadius(radius)
                .build();

        Drawable pressedDrawable = new DrawableBuilder()
                .solidColor(ContextCompat.getColor(getContext(), R.color.colorPressed))
                .cornerRadius(radius)
                .build();

        Drawable[] drawables = new Drawable[]{
                disableDrawable,
                pressedDrawable,
                normalDrawable,
        };

        return StateListModel.createStateListDrawable(states, drawables);
    }

    /**
     * Each case sets dp sizes, padding, colors, background and weight, and the tail converts sizes
     * to pixels and applies them. Example: type 4 gives minWidthPx = dp2px(108) and heightPx =
     * dp2px(36). Unknown types change nothing in the switch and keep the previous dp values.
     */
    public final void applyButtonType(Context context) {
        switch (buttonType) {
            case 1:
                textSize = 12;
                minWidthDp = 48;
                heightDp = 24;
                setPadding(mediumPadding,0, mediumPadding, 0);
                setBackgroundDrawable(createGradientBackground(12));
                boldText = true;
                textColors = StateListModel.createColorStateList(context, "Blk_1", true);
                break;
            case 4:
                textSize = 16;
                minWidthDp = 108;
                heightDp = 36;
                setPadding(widePadding,0, widePadding, 0);
                setBackgroundDrawable(createGradientBackground(18));
                boldText = true;
                textColors = StateListModel.createColorStateList(context, "Blk_1", true);
                break;
            case 7:
                textSize = 16;
                minWidthDp = 108;
                heightDp = 40;
                setPadding( widePadding,0, widePadding , 0);
                boldText = false;
                textColors = StateListModel.createColorStateList(context, "Blk_12", true);
                // The first color is the normal fill and the second the disabled fill.
                setBackgroundDrawable(createTwoColorBackground(20, R.color.colorGhostStroke, R.color.colorGhostFill));
                break;
            case 9:
                textSize = 14;
                minWidthDp = 48;
                heightDp = 26;
                setPadding(sidePadding, 0, sidePadding, 0);
                textColors = StateListModel.createColorStateList(context,  "Blk_2", true);
                boldText = false;
                setBackgroundDrawable(createOutlineBackground(13, R.color.colorSecondaryStart, R.color.colorSecondaryEnd));
                break;
            case 10:
                textSize = 12;
                minWidthDp = 48;
                heightDp = 24;
                setPadding(smallPadding, 0, smallPadding, 0);
                setBackgroundDrawable(createBlueBackground(12));
                boldText = true;
                textColors = StateListModel.createColorStateList(context, "Blk_1", true);
                break;
            // Type 11 takes its size and text styling from XML: it sets no dimensions here, and
            // the check after the switch skips minimum width, text size and color for it.
            case 11:
                setPadding(sidePadding, 0, sidePadding, 0);
                boldText = true;
                break;
            case 12:
                textSize = 16;
                minWidthDp = 64;
                heightDp = 40;
                setPadding(sidePadding, 0, sidePadding, 0);
                textColors = createTextColors(
                        ContextCompat.getColor(context, R.color.colorTextNormal),
                        ContextCompat.getColor(context, R.color.colorTextPressed),
                        ContextCompat.getColor(context, R.color.colorFilled));
                boldText = false;
                // Type 12 sets no background, so it keeps whatever background the view already
                // had.
                break;
            case 13:
                textSize = 16;
                minWidthDp = 108;
                heightDp = 40;
                setPadding(widePadding, 0,widePadding , 0);
                setBackgroundDrawable(createBlueBackground(20));
                boldText = true;
                textColors = StateListModel.createColorStateList(context, "Blk_1", true);
                break;
            // Type 14 calls no setPadding, so it keeps whatever padding was set before.
            case 14:
                textSize = 16;
                minWidthDp = 108;
                heightDp = 24;
                textColors = StateListModel.createColorStateList(context, "Blk_3", true);
                setBackgroundDrawable(createOutlineBackground(18,  R.color.colorGray, R.color.colorGray));
                boldText = false;
                break;
            case 15:
                textSize = 12;
                minWidthDp = 100;
                heightDp = 25;
                setPadding(widePadding, 0, widePadding, 0);
                textColors = StateListModel.createColorStateList(context, "Blk_1", true);
                boldText = false;
                // Example: heightDp 25 gives 25 / 2 = 12, so the radius is dp2px(12).
                int radiusPx = DensityUtils.dp2px(getContext(), heightDp / 2);
                int[][] statesLower = new int[][]{
                        new int[]{StateListModel.STATE_DISABLED},
                        new int[]{StateListModel.STATE_PRESSED},
                        new int[]{StateListModel.STATE_NORMAL},
                };
                // The casts require these drawable resources to inflate as GradientDrawable.
                Drawable enableDrawableLower = (GradientDrawable) ContextCompat.getDrawable(getContext(), R.drawable.drawable_lower_normal);
                ((GradientDrawable) enableDrawableLower).setCornerRadius(radiusPx);
                Drawable disableDrawableLower = (GradientDrawable) ContextCompat.getDrawable(getContext(), R.drawable.drawable_lower_disabled);
                ((GradientDrawable) disableDrawableLower).setCornerRadius(radiusPx);
                Drawable pressedDrawableLower = new DrawableBuilder()
                        .solidColor(ContextCompat.getColor(getContext(), R.color.colorPressed))
                        .cornerRadius(heightDp / 2)
                        .build();
                // Order matches statesLower: disabled, pressed, then enabled.
                Drawable[] drawablesLower = new Drawable[]{
                        disableDrawableLower,
                        pressedDrawableLower,
                        enableDrawableLower,
                };
                setBackgroundDrawable(StateListModel.createStateListDrawable(statesLower, drawablesLower));
                break;
            default:
                break;
        }
        // Runs for every type; type 11 later replaces both values in onMeasure.
        minWidthPx = DensityUtils.dp2px(context, minWidthDp);
        heightPx = DensityUtils.dp2px(context, heightDp);
        if (buttonType != 11) {
            setMinimumWidth(minWidthPx);
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            setTextColor(textColors);
        }
        // Applied to every type, including 11, so this overrides any XML typeface style.
        if (boldText) {
            setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        // Centered gravity, no font padding and one line keep the text vertically centered inside
        // the fixed height that onMeasure forces.
        setGravity(Gravity.CENTER);
        setIncludeFontPadding(false);
        setMaxLines(1);
    }
    /**
     * The in-progress flag is cleared before any early return, so a later call can retry. The
     * animation starts only if the status is still LOADING, so a composition that arrives after
     * stopLoading just stays idle.
     */
    public final void onLoadingComposition(LottieComposition composition) {
        loadingInProgress = false;
        if (composition == null || loadingDrawable == null) {
            return;
        }
        loadingDrawable.setComposition(composition);
        if (status == Status.LOADING && useLoading) {
            loadingDrawable.playAnimation();
            invalidate();
        }
    }

    /**
     * Only clears the flag, so the next loadLottieAnimation call tries the asset again.
     */
    public final void onLoadingError(Throwable e) {
        loadingInProgress = false;
    }

    /**
     * Only type 9 has a light variant; for any other type nothing changes.
     */
    public void applyLightStyle() {
        switch (buttonType){
            case 9:
                textColors = StateListModel.createColorStateList(context, "Blk_12",true);
                setTextColor(textColors);
                setBackgroundDrawable(createOutlineBackground(heightDp / 2,R.color.colorLightStart , R.color.colorLightEnd));
                break;
        }
    }

    /**
     * Enables the button and replaces only the background with a 1-wide border; text colors stay
     * as they were.
     */
    public void applyOutlineStyle() {
        setEnabled(true);
        StateListDrawable background = createBorderBackground(heightDp / 2, 1, R.color.colorBorderStart, R.color.colorPrimary);
        setBackgroundDrawable(background);

    }
    /**
     * These apply* methods enable the button and replace its background with a radius of heightDp
     * / 2, then set a single text color, which drops the pressed and disabled colors until
     * textColors is reapplied.
     */
    public void applyGhostStyle() {
        setEnabled(true);
        StateListDrawable background = createTwoColorBackground(heightDp / 2,  R.color.colorLightEnd, R.color.colorLightEnd);
        setBackgroundDrawable(background);
        setTextColor(getResources().getColor(R.color.colorMuted));
    }
    public void applyFilledStyle() {
        setEnabled(true);
        StateListDrawable background = createFilledBackground(heightDp / 2);
        setBackgroundDrawable(background);
        setTextColor(getResources().getColor(R.color.colorPrimary));
    }
    public void applyGrayStyle() {
        setEnabled(true);
        StateListDrawable background = createTwoColorBackground(heightDp / 2,  R.color.colorMuted, R.color.colorMutedEnd );
        setBackgroundDrawable(background);
        setTextColor(getResources().getColor(R.color.colorSecondaryStart));
    }
    /**
     * Unlike the other styles, this restores the full textColors state list.
     */
    public void applyDefaultStyle() {
            setEnabled(true);
            StateListDrawable background = createTwoColorBackground(heightDp / 2, R.color.colorDefaultStart, R.color.colorDefaultEnd);
            setBackgroundDrawable(background);
        setTextColor(textColors);
    }
    /**
     * Uses a fixed radius of 18 and leaves the enabled state and text color untouched.
     */
    public void applyRoundBackground() {
            StateListDrawable background = createFilledBackground(18);
            setBackgroundDrawable(background);
    }
    public void applyBlueStyle() {
            setEnabled(true);
            StateListDrawable background = createBlueBackground(heightDp / 2);
            setBackgroundDrawable(background);
        setTextColor(getResources().getColor(R.color.colorPrimary));
    }
    //属性控制
    public boolean loadingInProgress = false;
    /**
     * useLoading gates startLoading, animation playback and drawing; loadingInProgress, just
     * above, blocks duplicate asset loads while one is pending.
     */
    public boolean useLoading = true;

    /**
     * Turning this off while loading stops the animation from drawing, but the text stays cleared
     * until stopLoading.
     */
    public void setUseLoading(boolean useLoading) {
        this.useLoading = useLoading;
    }

    /**
     * Creates the drawable once with a 12dp square bounds and infinite repeat; its callback is
     * this view, so frames reach verifyDrawable. The asset is requested only when no composition
     * exists and none is pending, and the result arrives asynchronously through
     * onLoadingComposition or onLoadingError.
     */
    public final void loadLottieAnimation() {
        if (loadingDrawable == null) {
            loadingDrawable = new LottieDrawable();
            loadingDrawable.setCallback(this);
            loadingDrawable.setRepeatCount(LottieDrawable.INFINITE);
            int loadSize12 = DensityUtils.dp2px(context, 12);
            loadingDrawable.setBounds(0, 0, loadSize12, loadSize12);
        }
        if (loadingDrawable.getComposition() == null && !loadingInProgress) {
            loadingInProgress = true;
            // Path relative to the app's assets folder, as LottieCompositionFactory.fromAsset
            // expects.
            String url = "lottie/xzloading/xzloading_small.json";
            LottieCompositionFactory.fromAsset(context, url)
                    .addListener(composition -> {
                        onLoadingComposition(composition);
                    })
                    .addFailureListener(error -> {
                        onLoadingError(error);
                    });
        }
    }

    /**
     * The pressed entry is the same drawable as normal, so pressing does not change the
     * background.
     */
    public final StateListDrawable createFilledBackground(int radius) {
        // disable,  pressed,  normal,
        int[][] states = new int[][]{
                new int[]{StateListModel.STATE_DISABLED},
                new int[]{StateListModel.STATE_PRESSED},
                new int[]{StateListModel.STATE_NORMAL},
        };

        Drawable normalDrawable = new DrawableBuilder()
                .solidColor(ContextCompat.getColor(getContext(), R.color.colorFilled))
                .cornerRadius(radius)
                .build();
        Drawable disableDrawable = new DrawableBuilder()
                .solidColor(ContextCompat.getColor(getContext(), R.color.colorFilledEnd))
                .cornerRadius(radius)
                .build();
        Drawable pressedDrawable = normalDrawable;

        Drawable[] drawables = new Drawable[]{
                disableDrawable,
                pressedDrawable,
                normalDrawable,
        };

        return StateListModel.createStateListDrawable(states, drawables);
    }


    /**
     * radius is in dp and is converted to pixels for the two resource gradients; mutate() gives
     * each copy its own state, so setting the corner radius does not change other drawables loaded
     * from the same resource.
     */
    public final StateListDrawable createGradientBackground(int radius){
        Logger2.debug("HyNormalButton", "radius = " + radius);
        int radiusPx = DensityUtils.dp2px(getContext(), radius);
        // disable,  pressed,  normal,
        int[][] states = new int[][]{
                new int[]{StateListModel.STATE_DISABLED},
                new int[]{StateListModel.STATE_PRESSED},
                new int[]{StateListModel.STATE_NORMAL},
        };

        Drawable enableDrawable = (GradientDrawable) ContextCompat.getDrawable(getContext(), R.drawable.drawable_gradient_normal).mutate();
        ((GradientDrawable) enableDrawable).setCornerRadius(radiusPx);
        Drawable disableDrawable = (GradientDrawable) ContextCompat.getDrawable(getContext(), R.drawable.drawable_gradient_disabled).mutate();
        ((GradientDrawable) disableDrawable).setCornerRadius(radiusPx);
        Drawable pressedDrawable = new DrawableBuilder()
                .solidColor(ContextCompat.getColor(getContext(), R.color.colorFilled))
                .cornerRadius(radius)
                .build();
        Drawable[] drawables = new Drawable[]{
                disableDrawable,
                pressedDrawable,
                enableDrawable,
        };
        return StateListModel.createStateListDrawable(states, drawables);
    }

    /**
     * Saves the text and minimum width before clearing the text, so stopLoading can restore both.
     * The animation plays here only if the composition is already loaded; otherwise
     * onLoadingComposition starts it on arrival.
     */
    public final void startLoading() {
        if (!useLoading) return;
        if (originalText == null) {
            originalText = getText();
        }
        if (originalMinWidth < 0) {
            originalMinWidth = getMinimumWidth();
        }
        // Example: a laid-out 200 px button gets a minimum width of 200; before layout, getWidth()
        // is 0 and minWidthPx is used.
        if (getWidth() > 0) {
            setMinimumWidth(getWidth());
        } else if (minWidthPx > 0) {
            setMinimumWidth(minWidthPx);
        }
        // The text is cleared so only the animation shows; onDraw draws it over the empty text.
        super.setText("", BufferType.NORMAL);
        loadLottieAnimation();
        if (loadingDrawable != null && loadingDrawable.getComposition() != null){
            loadingDrawable.playAnimation();
        }
        invalidate();
    }
    /**
     * Stops the animation, restores the saved text and minimum width once, and resets both
     * markers, so the next startLoading captures fresh values.
     */
    public final void stopLoading() {
        if (loadingDrawable != null) {
            loadingDrawable.stop();
        }
        if (originalText != null) {
            CharSequence temp = originalText;
            originalText = null;
            super.setText(temp, BufferType.NORMAL);
        }
       if(originalMinWidth >= 0) {
           setMinimumWidth(originalMinWidth);
           originalMinWidth = -1;
       }
       invalidate();
    }
    @Override
    public boolean verifyDrawable(Drawable who) {
        // Without this, frame invalidations from loadingDrawable would be ignored and the
        // animation would not redraw.
        return super.verifyDrawable(who) || (who == loadingDrawable);
    }

    // 创建纯色填充的背景
    public final StateListDrawable createBlueBackground(int radius) {
        // disable,  pressed,  normal,
        int[][] states = new int[][]{
                new int[]{StateListModel.STATE_DISABLED},
                new int[]{StateListModel.STATE_PRESSED},
                new int[]{StateListModel.STATE_NORMAL},
        };

        // The normal fill is colorPressed, and the pressed entry reuses the same drawable, so
        // pressing shows no change; colorBlueEnd is used when disabled.
        Drawable normalDrawable = new DrawableBuilder()
                .solidColor(ContextCompat.getColor(getContext(), R.color.colorPressed))
                .cornerRadius(radius)
                .build();
        Drawable disableDrawable = new DrawableBuilder()
                .solidColor(ContextCompat.getColor(getContext(), R.color.colorBlueEnd))
                .cornerRadius(radius)
                .build();
        Drawable pressedDrawable = normalDrawable;

        Drawable[] drawables = new Drawable[]{
                disableDrawable,
                pressedDrawable,
                normalDrawable,
        };

        return StateListModel.createStateListDrawable(states, drawables);
    }

    /**
     * 设置按钮样式
     *
     * @param buttonType 按钮样式类型
     */
    public void setButtonType(@ButtonType int buttonType) {
        // Reapplies every type setting immediately; it does not reset status or rebuild a status
        // background.
        this.buttonType = buttonType;
        applyButtonType(context);
    }

    /**
     * 设置 Button 不可点击时是否仍拦截触摸事件
     * @param interceptClickWhenDisabled 当 Button 不可点击时是否拦截触摸事件
     */
    public void setInterceptClickEventWhenDisabled(boolean interceptClickWhenDisabled) {
        this.interceptClickWhenDisabled = interceptClickWhenDisabled;
    }

    /**
     * 设置 Button 大体样式状态
     * @param curStatus 按钮状态类型，一般用于正常和加载中的切换，加载成功、可点击和不可点击
     */
    public void setStatus(Status curStatus) {
        // When leaving LOADING, stopLoading runs first so the text is back before the new look
        // applies; textColors is then reset before each case can override it. Example: LOADING to
        // SUCCESS_ENABLE restores the text, then applies the filled background, colorPrimary text
        // and enabled state.
        Status beforeStatus = status;
        status = curStatus;

        if (beforeStatus == Status.LOADING && curStatus != Status.LOADING) {
            stopLoading();
        }
        setTextColor(textColors);
        switch (curStatus) {
            case LOADING:
                // Setting LOADING again while already loading keeps the first saved text, because
                // originalText is already non-null.
                startLoading();
                break;
            case NORMAL:
                    // Every type gets the gradient background here, with radius heightDp / 2.
                    setBackgroundDrawable(createGradientBackground(heightDp / 2));

                setEnabled(true);
                break;
            case SUCCESS_DISABLE:
                setBackgroundDrawable(createFilledBackground(heightDp / 2));
                setTextColor(getResources().getColor(R.color.colorLightStart));
                setEnabled(false);
                break;
            case SUCCESS_ENABLE:
                StateListDrawable background = createFilledBackground(heightDp / 2);
                setBackgroundDrawable(background);
                setTextColor(getResources().getColor(R.color.colorPrimary));
                setEnabled(true);
                break;
        }
    }

    public Status getStatus() {
        return status;
    }

    //-----生命周期方法-----//
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For type 11, the size comes from the superclass measure, and heightDp is derived from
        // it, so setStatus can rebuild the background with a radius of heightDp / 2. Example: 80
        // px at density 2 gives heightDp 40 and radius 20. setStatus may change the enabled state,
        // so the earlier value is restored.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (buttonType == 11) {
            minWidthPx = getMeasuredWidth();
            heightPx = getMeasuredHeight();
            heightDp = DensityUtils.px2dp(context, heightPx);
            minWidthDp = DensityUtils.px2dp(context, minWidthPx);
            boolean enabled = isEnabled();
            setStatus(status);
            setEnabled(enabled);
            return;
        }
        // The width becomes the text width plus padding on both sides, but never less than
        // minWidthPx. Example at density 2, type 9: 60 px of text plus 2 × 20 gives 100, which
        // beats minWidthPx 96; 40 px of text gives 80, so 96 is used.
        if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            // While loading, the text is empty, so the width falls back to twice the padding or
            // minWidthPx, whichever is larger.
            float textWidth = getPaint().measureText(getText().toString());

            int widthPadding;
            // Mirrors the horizontal padding each type uses; unknown types add no padding.
            switch (buttonType) {
                case 1:
                    widthPadding = mediumPadding;
                    break;
                case 4:
                case 7:
                    widthPadding = widePadding;
                    break;
                case 9:
                case 11:
                case 12:
                    widthPadding = sidePadding;
                    break;
                case 10:
                    widthPadding = smallPadding;
                    break;
                case 13:
                case 14:
                case 15:
                    widthPadding = widePadding;
                    break;
                default:
                    widthPadding = 0;
                    break;
            }
            int widthSpec;
            int expectedWidth = ((int) (textWidth)) + widthPadding * 2;
            if (expectedWidth < minWidthPx) {
                widthSpec = MeasureSpec.makeMeasureSpec(minWidthPx, MeasureSpec.EXACTLY);
            } else {
                widthSpec = MeasureSpec.makeMeasureSpec(expectedWidth, MeasureSpec.EXACTLY);
            }
            widthMeasureSpec = widthSpec;
        }
        // The height is always exactly heightPx, whatever the parent asks for.
        int heightSpec = MeasureSpec.makeMeasureSpec(heightPx, MeasureSpec.EXACTLY);
        // getDefaultSize returns the spec size for EXACTLY and AT_MOST specs, so a wrap-content
        // width is the computed width; with other layout widths the parent's spec decides.
        setMeasuredDimension(
                getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightSpec));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws after the text, which is empty while loading, and only once a composition is
        // loaded. Example: a 200×72 px button with a 24 px drawable gets translated by (88, 24).
        if (status == Status.LOADING && useLoading) {
            if (loadingDrawable != null && loadingDrawable.getComposition() != null) {
                int width = loadingDrawable.getBounds().width();
                if (width <= 0) {
                    width = DensityUtils.dp2px(context, 12);
                    loadingDrawable.setBounds(0, 0, width, width);
                }
                // Save and restore keep the translation from affecting anything drawn later on
                // this canvas.
                int restoreCount = canvas.save();
                canvas.translate(((float) getWidth() - width) / 2.0f, ((float) getHeight() - width) / 2.0f);
                loadingDrawable.draw(canvas);
                canvas.restoreToCount(restoreCount);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returning false here means a disabled button does not consume the touch; with the
        // default true, normal TextView handling applies.
        if (!interceptClickWhenDisabled && !isEnabled()) {
            return false;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Same rule as dispatchTouchEvent, for touches delivered directly to onTouchEvent.
        if (!interceptClickWhenDisabled && !isEnabled()) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        // Returns true without calling the click listener, so taps during LOADING are swallowed.
        if (status == Status.LOADING) {
            return true;//拦截事件
        }
        return super.performClick();
    }


    /**
     * 不参与按文字查找 View，将自身从结果中移除
     *
     * @param outViews
     * @param searched
     * @param flags
     */
    @Override
    public void findViewsWithText(ArrayList outViews, CharSequence searched, int flags) {
        // Never calls the superclass, so this view is never added to text-search results and is
        // removed if already present.
        if (outViews != null) {
            outViews.remove(this);
        }
    }

}
