/*
 * Turns a TextView into a themed button whose size, font and background come from one of nine
 * types read from XML. init builds a rounded state-list background, applies the type's dp sizes
 * and registers the view as its own TextWatcher, so width-adaptive types recompute horizontal
 * padding whenever the text changes. For the two sticker types with loading enabled, setStatus
 * swaps the background and enabled state, setmProgress animates mProgress toward a target, and
 * onDraw paints a filled and an unfilled bar under the text.
 */
package com.sohu.kan.common.view;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.StateListModel;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;

/**
 * 说明：
 * 自适应宽度：当按钮中只有1-3个字时，不加内边距，宽度为设定的最小宽度；当按钮中的字数超过3个时，加内边距，宽度根据字数适应。
 */
public class NormalButton extends TextView implements TextWatcher {
    /**
     * These values are what the styleable attribute at index 0 supplies; when it is absent, init
     * falls back to 1.
     */
    public static final int BUTTON_TYPE_1 = 1; // 默认按钮，宽度自适应
    public static final int BUTTON_TYPE_1_STICKER = 2; // 贴纸按钮，可使用进度loadingBar，宽度自适应
    public static final int BUTTON_TYPE_2 = 3; // 宽度自适应
    public static final int BUTTON_TYPE_3_STICKER = 4; // 贴纸按钮，可使用进度loadingBar，固定宽高
    public static final int BUTTON_TYPE_4 = 5; // 固定宽高
    public static final int BUTTON_TYPE_5 = 6; // 只固定高度
    public static final int BUTTON_TYPE_6 = 7; // 固定宽高，使用单独的背景和字体颜色
    public static final int BUTTON_TYPE_7 = 8; // 固定宽高，大圆角
    public static final int BUTTON_TYPE_8 = 9; // 用于强制升级弹出框

    private Context context;
    /**
     * Read only for sticker types with loading enabled, and written only by setStatus.
     */
    private Status status = Status.PREPARE;
    private AnimatorSet mAnimatorSet;
    /**
     * Measured in units of mMaxProgress; onDraw divides it by mMaxProgress to get the filled share
     * of buttonWidth2px.
     */
    private int mProgress;
    private int mMaxProgress = 100;
    private RectF finishRect = new RectF();
    private Rect unFinishRect = new Rect();
    private Paint finishPaint;
    private Paint unFinishPaint;
    private boolean useLoading = true;

    private ColorStateList fontStateListDrawable;
    private int currentType;
    /**
     * buttonWidth and buttonHeight are in dp and are converted once into the px fields below;
     * sizing and drawing use only the px values.
     */
    private int buttonWidth;
    private int buttonHeight;
    private int buttonWidth2px;
    private int buttonHeight2px;
    private int fontSize;
    private int radis;
    private int button7Radis;
    private int padding;

    /**
     * This constructor does not call init, so currentType stays 0 and no type styling, sizing or
     * text listener is applied.
     */
    public NormalButton(Context context) {
        super(context);
    }

    public NormalButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public NormalButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NormalButton);
            // A type matching no switch case leaves fontSize and both sizes at 0.
            currentType = ta.getInteger(0, 1);
            useLoading = ta.getBoolean(1, true);
            ta.recycle();
        }


        fontStateListDrawable = StateListModel.getColorStatelist(context, "Blk_1", true);
        button7Radis=ScreenUtils.dp2Px(context,44);
        radis=ScreenUtils.dp2Px(context,4);
        padding=ScreenUtils.dp2Px(context,10);
        StateListDrawable buttonBgDrawable;
        Drawable[] drawables=null;
        if(currentType==BUTTON_TYPE_8){
            buttonBgDrawable = (StateListDrawable) getResources()
                    .getDrawable(R.drawable.selector_btn_force_upgrade);
        }else{
            // mutate gives this background its own state, so the corner changes below reach only
            // this button's background, not other users of the same resource.
            buttonBgDrawable = (StateListDrawable) getResources()
                    .getDrawable(SnsUtil.isThemeDefault() ? R.drawable.selector_normal_btn_light : R.drawable.selector_normal_btn_night).mutate();
            // The casts assume the selector has at least four children and that each of the first
            // four is a GradientDrawable. On the type 8 path this step is skipped and drawables
            // stays null.
            StateListDrawable.DrawableContainerState buttonBgDrawableState = (DrawableContainer.DrawableContainerState) buttonBgDrawable.getConstantState();
             drawables = buttonBgDrawableState.getChildren();
            ((GradientDrawable)drawables[0]).setCornerRadius(radis);
            ((GradientDrawable)drawables[1]).setCornerRadius(radis);
            ((GradientDrawable)drawables[2]).setCornerRadius(radis);
            ((GradientDrawable)drawables[3]).setCornerRadius(radis);
        }
        // Type 5 sets no width and type 8 sets neither size, so for type 8 setButtonSize changes
        // nothing.
        switch (currentType) {
            case BUTTON_TYPE_1:
                fontSize = 12;
                buttonWidth = 48;
                buttonHeight = 24;
                setBackgroundDrawable(buttonBgDrawable);
                break;
            case BUTTON_TYPE_1_STICKER:
                fontSize = 12;
                buttonWidth = 48;
                buttonHeight = 24;
                initSticker();
                setBackgroundDrawable(buttonBgDrawable);
                break;
            case BUTTON_TYPE_2:
                fontSize = 14;
                buttonWidth = 54;
                buttonHeight = 26;
                setBackgroundDrawable(buttonBgDrawable);
                break;
            case BUTTON_TYPE_3_STICKER:
                fontSize = 16;
                buttonWidth = 232;
                buttonHeight = 36;
                initSticker();
                setBackgroundDrawable(buttonBgDrawable);
                break;
            case BUTTON_TYPE_4:
                fontSize = 16;
                buttonWidth = 304;
                buttonHeight = 40;
                setBackgroundDrawable(buttonBgDrawable);
                break;
            case BUTTON_TYPE_5:
                fontSize = 14;
                buttonHeight = 26;
                setBackgroundDrawable(buttonBgDrawable);
                break;
            case BUTTON_TYPE_6:
                fontSize = 16;
                buttonWidth = 304;
                buttonHeight = 40;
                // Type 6 swaps both the text colors and the background, so the rounded background
                // built above goes unused.
                fontStateListDrawable = StateListModel.getColorStatelist(context, "Blk_11", true);
                setBackgroundDrawable(getResources()
                        .getDrawable(SnsUtil.isThemeDefault() ? R.drawable.selector_normal_btn_6_light : R.drawable.selector_normal_btn_6_night));
                break;
            // The children edited here belong to buttonBgDrawable, so the 44dp radius overrides
            // the 4dp one set earlier on that same background.
            case BUTTON_TYPE_7:
                fontSize = 18;
                buttonWidth = 82;
                buttonHeight = 44;
                ((GradientDrawable)drawables[0]).setCornerRadius(button7Radis);
                ((GradientDrawable)drawables[1]).setCornerRadius(button7Radis);
                ((GradientDrawable)drawables[2]).setCornerRadius(button7Radis);
                ((GradientDrawable)drawables[3]).setCornerRadius(button7Radis);
                setBackgroundDrawable(buttonBgDrawable);
                break;

            case BUTTON_TYPE_8:
                fontSize = 16;
                setBackgroundDrawable(buttonBgDrawable);
                break;
        }

        buttonWidth2px = ScreenUtils.dp2Px(context, buttonWidth);
        buttonHeight2px = ScreenUtils.dp2Px(context, buttonHeight);

        // Dip units do not follow the user's font-scale setting, so the text keeps its size inside
        // the fixed-size button.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
        setTextColor(fontStateListDrawable);
        setGravity(Gravity.CENTER);
        setIncludeFontPadding(false);
        setMaxLines(1);
        // This runs before the listener is added, so padding for text set from XML is computed
        // here rather than in afterTextChanged.
        setButtonSize();
        addTextChangedListener(this);


    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * For adaptive types, text of three characters or fewer gets no padding and sits within the
     * minimum width. For example, a two-character label gets zero padding, while a five-character
     * label gets 10dp on each side and the button widens.
     */
    @Override
    public void afterTextChanged(Editable s) {
        switch (currentType) {
            case BUTTON_TYPE_1:
            case BUTTON_TYPE_1_STICKER:
            case BUTTON_TYPE_2:
                if (getText() != null && getText().length() <= 3) {
                    setPadding(0, 0, 0, 0);
                } else {
                    setPadding(padding, 0, padding, 0);
                }
                break;
        }
    }

    private void setButtonSize() {
        switch (currentType) {
            case BUTTON_TYPE_1:
            case BUTTON_TYPE_1_STICKER:
            case BUTTON_TYPE_2:
                // Only a minimum width is set, so longer text can grow the button past 48 or 54
                // dp.
                setMinimumWidth(buttonWidth2px);
                setHeight(buttonHeight2px);
                if (getText() != null && getText().length() <= 3) {
                    setPadding(0, 0, 0, 0);
                } else {
                    setPadding(padding, 0, padding, 0);
                }
                break;
            case BUTTON_TYPE_6:
            case BUTTON_TYPE_4:
            case BUTTON_TYPE_3_STICKER:
            case BUTTON_TYPE_7:
                setHeight(buttonHeight2px);
                setWidth(buttonWidth2px);
                break;
            case BUTTON_TYPE_5:
                setHeight(buttonHeight2px);
                break;
        }

    }

    /**
     * Paints are created only for sticker types; onDraw uses them only when isUseLoading holds,
     * which also requires a sticker type.
     */
    private void initSticker() {
        finishPaint = new Paint();
        finishPaint.setStyle(Paint.Style.FILL);
        finishPaint.setAntiAlias(true);
        finishPaint.setColor(ThemeUtility.getTextColor(R.color.Ylw_1, R.color.Ylw_1_night));
        unFinishPaint = new Paint();
        unFinishPaint.setStyle(Paint.Style.FILL);
        unFinishPaint.setAntiAlias(true);
        unFinishPaint.setColor(ThemeUtility.getTextColor(R.color.white, R.color.white_night));
    }

    private void startAnimation() {
        if (mAnimatorSet != null) {
            mAnimatorSet.start();
        }
    }

    private void cancelAnimation() {
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }
    }

    /**
     * Animates from the current mProgress to the target. Each frame writes mProgress and calls
     * postInvalidate, so onDraw repaints with the new fill.
     */
    private void initAnimation(int progress, int duration) {
        ValueAnimator smoothAnim = ValueAnimator.ofInt(mProgress, progress);
        smoothAnim.setDuration(duration);
        smoothAnim.setInterpolator(new RoundLoadingView.ViscousFluidInterpolator());
        smoothAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (Integer) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.play(smoothAnim);

    }


    /**
     * useLoading alone is not enough; the type must also be one of the two sticker types.
     */
    private boolean isUseLoading() {
        return useLoading && (currentType == BUTTON_TYPE_1_STICKER
                || currentType == BUTTON_TYPE_3_STICKER );
    }

    public void setMaxProgress(int maxProgress) {
        mMaxProgress = maxProgress;
    }

    /**
     * For any other button the call is ignored completely, and the status field keeps its previous
     * value.
     */
    public void setStatus(Status status) {
        if (isUseLoading()) {
            this.status = status;
            switch (status) {
                case PREPARE:
                    setBackgroundDrawable(getResources()
                            .getDrawable(SnsUtil.isThemeDefault() ? R.drawable.selector_normal_btn_light : R.drawable.selector_normal_btn_night));
                    setEnabled(true);
                    break;
                case SUCCESS:
                case FAIL:
                    setBackgroundResource(R.drawable.selector_normal_btn_disabled);
                    setEnabled(false);
                    break;
                case LOADING:
                case PAUSE:
                    // Clearing the background leaves the progress rectangles in onDraw as the
                    // visible button body.
                    setBackgroundDrawable(null);
                    break;
            }
        }
    }

    public enum Status {
        PREPARE, LOADING, PAUSE, FAIL, SUCCESS
    }

    /**
     * A target in [0, mMaxProgress) is animated over 2000 ms; any other value is stored directly.
     * For example, with max 100, 40 animates while 100 sets mProgress to 100 and switches to
     * SUCCESS; a negative value is stored with no status change.
     */
    public void setmProgress(int progress) {
        if (progress >= 0 && progress < mMaxProgress) {
            // The cancel label appears only if the status was already set to LOADING before this
            // call.
            if (status == Status.LOADING) {
                setText(R.string.newchat_sticker_detail_cancel);
            }

            // The running animation is cancelled first so two animators don't write mProgress at
            // once; the new one starts from the value the old one reached.
            cancelAnimation();
            initAnimation(progress, 2000);
            startAnimation();
        } else {
            mProgress = progress;
            if (progress >= mMaxProgress) {
                setStatus(Status.SUCCESS);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isUseLoading()) {
            switch (status) {
                case LOADING:
                case PAUSE:
                    // Example: mProgress 25 of 100 with a 464px width fills 0 to 116px with a
                    // rounded rect, then the plain rect covers 116 to 464px. Widths come from
                    // buttonWidth2px, not the measured view width.
                    finishRect.set(0, 0, mProgress * 1.0f / mMaxProgress * buttonWidth2px, buttonHeight2px);
                    canvas.drawRoundRect(finishRect, radis,radis, finishPaint);
                    unFinishRect.set((int) (mProgress * 1.0f / mMaxProgress * buttonWidth2px), 0, buttonWidth2px, buttonHeight2px);
                    canvas.drawRect(unFinishRect, unFinishPaint);
                    break;
            }
        }
        // The base TextView draws after the bars, so the label stays on top of the progress fill.
        super.onDraw(canvas);
    }
}
