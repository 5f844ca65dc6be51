/*
 * Shows text cut to a set number of lines, ending in an ellipsis and an open suffix, and on tap
 * toggles to the full text ending in a close suffix. setTextWithCollapse measures the text with
 * StaticLayout at contentWidth, builds both spannables, sets the view height from a measured
 * per-line height and installs the tap handler. Because of that, contentWidth, the suffix settings
 * and the line limits must be set before it is called. toggle then swaps texts and heights, either
 * at once or through HeightAnimation, guarded by isAnimating, and reports to ExpandListener and
 * ExpandCallback.
 */
package hy.sohu.com.app.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AlignmentSpan;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import hy.sohu.com.app.R;
import unnamed.HighlightLinkMovementMethod;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.Logger2;
import hy.sohu.com.ui_lib.emojitextview.EmojiTextView;
import unnamed.TagTextUtil;

import java.lang.reflect.Field;

/**
 * 带展开收起按钮的TextView
 */
public class ExpandableTextView extends EmojiTextView {
    private static final String TAG = "ExpandableTextView";

    private static final int DEFAULT_COLLAPSED_LINES = 3;
    private static final String DEFAULT_OPEN_SUFFIX = " 展开";
    private static final String DEFAULT_CLOSE_SUFFIX = " 收起";
    /**
     * A single ellipsis character, one char long, appended after the truncated text.
     */
    public static final String ELLIPSIS = new String(new char[]{'…'});

    /**
     * Set while a HeightAnimation runs. Both toggle and the animate methods return early while it
     * is true, so a second tap mid-animation is dropped.
     */
    volatile boolean isAnimating = false;
    /**
     * setTextWithCollapse sets this to hasOverflow, so it is true while the collapsed text is
     * shown. toggle flips it and then collapses when it is true, so each tap alternates between
     * the two states.
     */
    boolean isExpanded = false;

    private int collapsedMaxLines;
    /**
     * Total width used for StaticLayout measuring. Until it is set, buildLayout measures at width
     * 0.
     */
    private int contentWidth = 0;
    private int closeHeight;
    private int openHeight;
    private boolean hasAnimation = false;
    // 展开后最多显示的行数
    private int maxOpenLines = 5;
    /**
     * When positive, setTextWithCollapse replaces maxOpenLines with maxOpenHeight / lineHeight.
     * For example, 300 / 50 gives 6 lines.
     */
    private int maxOpenHeight = 0;
    private boolean hasOverflow;

    private String openSuffix = DEFAULT_OPEN_SUFFIX;
    private String closeSuffix = DEFAULT_CLOSE_SUFFIX;
    private int openSuffixColor;
    private int closeSuffixColor;
    @Nullable
    private SpannableString openSuffixSpan;
    @Nullable
    private SpannableString closeSuffixSpan;
    /**
     * Read only by buildCloseSuffix and setTextWithCollapse, so setCloseInNewLine must come before
     * setting text.
     */
    private boolean closeInNewLine;

    private View.OnClickListener clickListener;

    private Animation expandAnimation;
    private Animation collapseAnimation;

    private CharSequenceConverter charSequenceConverter;
    private CharSequence originalText;
    private SpannableStringBuilder openText;
    private SpannableStringBuilder closeText;
    private ExpandListener expandListener;
    public ExpandCallback expandCallback;

    /**
     * The scroll offset at ACTION_DOWN. onClickIfNotScrolling compares it with the current offset
     * to tell a tap from a scroll.
     */
    int touchScrollY = 0;

    //一行的高度 = getMeasuredHeight + getLineSpacingExtra
    private int lineHeight = 0;


    public ExpandableTextView(Context context) {
        super(context, null);
        initView();
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // A setMaxLines call made during superclass construction is kept here, because this field
        // has no initializer to reset it. Only a 0 value falls back to three lines.
        if (collapsedMaxLines == 0) {
            collapsedMaxLines = DEFAULT_COLLAPSED_LINES;
        }
        openSuffixColor = closeSuffixColor = Color.parseColor("#F23030");
        setMovementMethod(HighlightLinkMovementMethod.getInstance());
        setIncludeFontPadding(false);

        buildOpenSuffix();
        buildCloseSuffix();

        setOnScrollChangeListener(new OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                //当scrollY > 0时， 为顶部展示渐变
                if (Math.abs(scrollY) > 0) {
                    // 头部展示渐变
                    Shader shader = new LinearGradient(0, scrollY, 0, scrollY + DensityUtils.dp2Px(getContext(), 22), ContextCompat.getColor(getContext(), R.color.transparent), ContextCompat.getColor(getContext(), R.color.white_alpha_90), Shader.TileMode.CLAMP);
                    getPaint().setShader(shader);

                    ExpandableTextView.this.postInvalidate();
                } else {
                    getPaint().setShader(null);

                    ExpandableTextView.this.postInvalidate();
                }

                Logger2.d("zf", "onScrollChange :" + scrollY);
            }
        });
    }

    /**
     * The empty onClick in the ClickableSpan only gives the suffix its color and no underline. The
     * tap itself reaches toggle through the view's click handler. An empty suffix leaves
     * openSuffixSpan null, and setTextWithCollapse then appends no suffix.
     */
    private void buildOpenSuffix() {
        if (TextUtils.isEmpty(openSuffix)) {
            openSuffixSpan = null;
            return;
        }

        openSuffixSpan = new SpannableString(openSuffix);
        openSuffixSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, openSuffix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        openSuffixSpan.setSpan(new ClickableSpan() {

            @Override
            public void onClick(@NonNull View widget) {

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(openSuffixColor);
                ds.setUnderlineText(false);
            }
        }, 0, openSuffix.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
    }

    /**
     * The bold style covers the whole string, but the color span starts at index 1, leaving the
     * leading character, a space in the default " 收起", uncolored. With closeInNewLine, an
     * ALIGN_OPPOSITE span on that first character pushes the suffix's paragraph to the far side.
     */
    private void buildCloseSuffix() {
        if (TextUtils.isEmpty(closeSuffix)) {
            closeSuffixSpan = null;
            return;
        }

        closeSuffixSpan = new SpannableString(closeSuffix);
        closeSuffixSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, closeSuffix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (closeInNewLine) {
            AlignmentSpan.Standard alignmentSpan = new AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE);
            closeSuffixSpan.setSpan(alignmentSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        closeSuffixSpan.setSpan(new ClickableSpan() {

            @Override
            public void onClick(@NonNull View widget) {

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(closeSuffixColor);
                ds.setUnderlineText(false);
            }
        }, 1, closeSuffix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public void setCharSequenceToSpannableHandler(CharSequenceConverter charSequenceHandler) {
        this.charSequenceConverter = charSequenceHandler;
    }

    /**
     * Every suffix setter rebuilds its span at once, but the new span only reaches the screen on
     * the next setTextWithCollapse.
     */
    public void setCloseInNewLine(boolean closeInNewLine) {
        this.closeInNewLine = closeInNewLine;
        buildCloseSuffix();
    }

    public void setCloseSuffix(String closeSuffix) {
        this.closeSuffix = closeSuffix;
        buildCloseSuffix();
    }

    public void setCloseSuffixColor(@ColorInt int closeSuffixColor) {
        this.closeSuffixColor = closeSuffixColor;
        buildCloseSuffix();
    }

    public void setExpandListener(ExpandListener expandListener) {
        this.expandListener = expandListener;
    }

    public void setHasAnimation(boolean hasAnimation) {
        this.hasAnimation = hasAnimation;
    }

    /**
     * Records the limit as the collapsed line count used by setTextWithCollapse and collapse. A
     * value of -1 turns collapsing off. Internal code calls superSetMaxLines to change the
     * displayed limit without touching this record.
     */
    @Override
    public void setMaxLines(int maxlines) {
        collapsedMaxLines = maxlines;
        super.setMaxLines(maxlines);
    }

    public void setMaxOpenHeight(int maxOpenHeight) {
        this.maxOpenHeight = maxOpenHeight;
    }

    public void setMaxOpenLines(int maxOpenLines) {
        this.maxOpenLines = maxOpenLines;
    }

    /**
     * The listener is kept in a field rather than passed to the superclass, so it cannot replace
     * the toggle handler that setTextWithCollapse installs.
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        clickListener = l;
    }

    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchScrollY = getScrollY();
        }
        Log.d("kami", "onTouchEvent");
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performContextClick() {
        Log.d("kami", "performContextClick");
        return super.performContextClick();
    }

    public void setOpenAndCloseCallback(ExpandCallback callback) {
        expandCallback = callback;
    }

    public void setOpenSuffix(String openSuffix) {
        this.openSuffix = openSuffix;
        buildOpenSuffix();
    }

    public void setOpenSuffixColor(@ColorInt int openSuffixColor) {
        this.openSuffixColor = openSuffixColor;
        buildOpenSuffix();
    }

    private void onClickIfNotScrolling(View v) {
        // Toggles only when the text overflows, the scroll offset is unchanged since the touch
        // went down, and the movement method has not already consumed the click, for example on a
        // link span. If an earlier text overflowed, the handler stays installed, but hasOverflow
        // false makes it do nothing.
        if (hasOverflow && touchScrollY == v.getScrollY() && !HighlightLinkMovementMethod.getInstance().clickHandled) {
            toggle();
        }
    }

    public void setContentWidth(int contentWidth) {
        this.contentWidth = contentWidth;
    }

    public boolean setTextWithCollapse(CharSequence originalText) {
        this.originalText = originalText;

        // Both animations store their start and end heights when built. Clearing them makes the
        // next toggle rebuild them with this text's heights.
        expandAnimation = null;
        collapseAnimation = null;
        hasOverflow = false;
        closeText = new SpannableStringBuilder();
        int maxlines = collapsedMaxLines;

        openText = toSpannableBuilder(originalText);
        TagTextUtil.applyTagSpans(getContext(), openText, emojiSize, emojiPadding);
        // A copy made before any suffix or newline is appended. The overflow line count and the
        // truncation offset come from it.
        SpannableStringBuilder measureText = toSpannableBuilder(openText);

        // One placeholder character measured with an unspecified spec gives the height of a single
        // line. Adding the line spacing extra gives lineHeight, which every height calculation
        // multiplies.
        setText("预");
        measure(0, 0);

        lineHeight = getMeasuredHeight() + ((int) getLineSpacingExtra());

        Logger2.d("zf", "textHeight = " + getMeasuredHeight());

        if (maxOpenHeight > 0) {
            maxOpenLines = maxOpenHeight / lineHeight;
        }

        boolean dontNeedEllipsize = (maxlines == -1);
        if (!dontNeedEllipsize) {
            Layout tempLayout = buildLayout(measureText);

            int lineCount = tempLayout.getLineCount();

            boolean beyondMaxLines = lineCount > maxlines;

            hasOverflow = beyondMaxLines;
            if (beyondMaxLines) {
                if (closeInNewLine) {
                    openText.append("\n");
                }

                if (closeSuffixSpan != null) {
                    SpannableStringBuilder buildText = toSpannableBuilder(openText).append(closeSuffixSpan);
                    StringBuilder suffix = new StringBuilder(" ");
                    SpannableStringBuilder buildText2 = toSpannableBuilder(openText).append(suffix).append(closeSuffixSpan);
                    Layout tempLayout1 = buildLayout(buildText);
                    Layout tempLayout2 = buildLayout(buildText2);
                    // Adds spaces before the close suffix until one more would wrap it onto a new
                    // line, then drops the last space, which pushes the suffix as far right as its
                    // line allows. For example, if four spaces first add a line, three are kept.
                    while (tempLayout1.getLineCount() == tempLayout2.getLineCount()) {
                        suffix.append(" ");
                        tempLayout2 = buildLayout(toSpannableBuilder(openText).append(suffix).append(closeSuffixSpan));
                    }
                    String realSuffix = suffix.substring(0, suffix.length() - 1);
                    openText.append(realSuffix).append(closeSuffixSpan);
                } else {
                    // Without a close suffix, a newline is appended whenever two spaces and a
                    // character would no longer fit on the last line.
                    Layout tempLayout1 = buildLayout(toSpannableBuilder(openText).append("  #"));
                    Layout tempLayout2 = buildLayout(toSpannableBuilder(openText));
                    if (tempLayout1.getLineCount() != tempLayout2.getLineCount()) {
                        openText.append("\n");
                    }
                }

                // The offset just after the last character of the final visible line, which is the
                // line at index maxlines - 1 in the suffix-free layout.
                int lastValidChar = tempLayout.getLineEnd(maxlines - 1);

                if (originalText.length() <= lastValidChar) {
                    closeText = toSpannableBuilder(originalText);
                } else {
                    closeText = toSpannableBuilder(originalText.subSequence(0, lastValidChar));
                }
                TagTextUtil.applyTagSpans(getContext(), closeText, emojiSize, emojiPadding);
                SpannableStringBuilder buildText = toSpannableBuilder(closeText).append(ELLIPSIS);
                if (openSuffixSpan != null) {
                    buildText.append(openSuffixSpan);
                }

                tempLayout = buildLayout(buildText);

                // Drops one trailing character at a time until the truncated text, ellipsis and
                // open suffix fit in maxlines. For example, with 90 visible characters and a
                // suffix that spills onto a fourth line, it tries 89, then 88, and so on. An empty
                // closeText ends the loop.
                while (tempLayout.getLineCount() > maxlines) {
                    int lastSpace = closeText.length() - 1;
                    if (lastSpace == -1) {
                        break;
                    }
                    if (originalText.length() <= lastSpace) {
                        closeText = toSpannableBuilder(originalText);
                    } else {
                        closeText = toSpannableBuilder(originalText.subSequence(0, lastSpace));
                    }
                    TagTextUtil.applyTagSpans(getContext(), closeText, emojiSize, emojiPadding);
                    buildText = toSpannableBuilder(closeText).append(ELLIPSIS);
                    if (openSuffixSpan != null) {
                        buildText.append(openSuffixSpan);
                    }
                    tempLayout = buildLayout(buildText);
                }
                closeText.append(ELLIPSIS);

                if (openSuffixSpan != null) {
                    closeText.append(openSuffixSpan);
                }

                // Height from the measured line height, not the layout. For example, 3 lines at 50
                // with 10 + 10 padding gives 170.
                closeHeight = (lineHeight * maxlines) + getPaddingTop() + getPaddingBottom();
            }
        }

        isExpanded = hasOverflow;

        if (hasOverflow) {
            setText(closeText);
            // getLayoutParams() must be non-null here, so the view needs layout params before this
            // call.
            getLayoutParams().height = closeHeight;
            requestLayout();
            super.setOnClickListener(this::onClickIfNotScrolling);
        } else {
            setText(openText);
            Layout tempLayout = buildLayout(measureText);
            // Without overflow, the height is lineHeight times the layout's line count, plus
            // vertical padding.
            int textHeight = ((int) (lineHeight * tempLayout.getLineCount()));
            float fontScale = getContext().getResources().getDisplayMetrics().scaledDensity;
            float density = getContext().getResources().getDisplayMetrics().density;
            float yDpi = getContext().getResources().getDisplayMetrics().ydpi;
            getLayoutParams().height = textHeight + getPaddingTop() + getPaddingBottom();
            requestLayout();
        }

        return hasOverflow;
    }

    private Layout buildLayout(SpannableStringBuilder measureText) {
        // Padding is subtracted and the result is clamped at 0. For example, 1000 with 20 + 20
        // padding gives 960. Paint, font padding and line spacing are copied from the view so the
        // line counts match what it renders.
        int contentWidth = this.contentWidth - getPaddingLeft() - getPaddingRight();
        if (contentWidth < 0) {
            contentWidth = 0;
        }
        StaticLayout.Builder builder = StaticLayout.Builder.obtain(measureText, 0, measureText.length(), getPaint(), contentWidth);
        builder.setAlignment(Layout.Alignment.ALIGN_NORMAL);
        builder.setIncludePad(getIncludeFontPadding());
        builder.setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier());
        return builder.build();
    }

    /**
     * Uses the converter when one is set and falls back to a plain SpannableStringBuilder copy
     * when there is none or it returns null.
     */
    private SpannableStringBuilder toSpannableBuilder(@NonNull CharSequence source) {
        SpannableStringBuilder spannableStringBuilder = null;
        if (this.charSequenceConverter != null) {
            spannableStringBuilder = charSequenceConverter.convert(source);
        }
        if (spannableStringBuilder == null) {
            spannableStringBuilder = new SpannableStringBuilder(source);
        }
        return spannableStringBuilder;
    }

    public void toggle() {

        // Without overflow or while animating there is nothing to toggle, and listeners are not called.
        if (!hasOverflow || isAnimating) {
            return;
        }

        // The listener receives !isExpanded after the flip, so it gets true when the text is about
        // to expand.
        isExpanded = !isExpanded;

        if (expandListener != null) {
            expandListener.onExpandStateChanged(!isExpanded);
        }

        if (isExpanded) {
            collapse();
        } else {
            expand();
        }
    }

    private void expand() {
        int openHeight;

        Layout tempLayout = buildLayout(openText);
        // The full text's height is capped at maxOpenLines. For example, 8 lines with a cap of 5,
        // line height 50 and padding 20 gives 270, and the text beyond that is clipped to this
        // height.
        if (tempLayout.getLineCount() > maxOpenLines) {
            openHeight = (lineHeight * maxOpenLines) + getPaddingTop() + getPaddingBottom();
        } else {
            openHeight = (lineHeight * tempLayout.getLineCount()) + getPaddingTop() + getPaddingBottom();
        }

        this.openHeight = openHeight;

        if (hasAnimation) {
            Logger2.d("zf", "mOpenSpannableStr = " + openText);
            Logger2.d("zf", "mOpenHeight = " + this.openHeight);

            animateExpand();
        } else {
            // Without animation, the line limit, the text and the height switch at once.
            super.setMaxLines(Integer.MAX_VALUE);
            setText(openText);
            getLayoutParams().height = openHeight;
            requestLayout();
            if (expandCallback != null) {
                expandCallback.onStateSettled();
            }
        }
    }

    private void collapse() {
        if (hasAnimation) {
            animateCollapse();
        } else {
            // Restores the displayed limit from collapsedMaxLines, which superSetMaxLines and the
            // expand path leave unchanged.
            super.setMaxLines(collapsedMaxLines);
            setText(closeText);
            getLayoutParams().height = closeHeight;
            requestLayout();
            if (expandCallback != null) {
                expandCallback.onStateSettled();
            }
        }
    }

    private void animateExpand() {
        // The animation is built once per text and reused. Its listener switches to the full text
        // and unlimited lines as it starts, so the growing height reveals new lines.
        if (expandAnimation == null) {
            expandAnimation = new HeightAnimation(this, closeHeight, openHeight);
            expandAnimation.setFillAfter(true);

            expandAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationEnd(Animation animation) {
                    // fillAfter keeps the final frame, so the real height is written into the
                    // layout params before clearAnimation drops it.
                    if (expandCallback != null) {
                        expandCallback.onStateSettled();
                    }
                    getLayoutParams().height = openHeight;
                    requestLayout();

                    ExpandableTextView.this.clearAnimation();
                    isAnimating = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                    if (expandCallback != null) {
                        expandCallback.onExpandStart();
                    }
                    superSetMaxLines(Integer.MAX_VALUE);
                    setText(openText);
                }
            });
        }

        if (isAnimating) {
            return;
        }

        isAnimating = true;
        clearAnimation();
        startAnimation(expandAnimation);
    }

    private void superSetMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
    }

    /**
     * The full text stays on screen while the height shrinks. Only at the end are the shorter
     * text, the line limit and the collapsed height restored, and the top fade removed. An
     * animated collapse reports onCollapseEnd, not onStateSettled.
     */
    private void animateCollapse() {
        if (collapseAnimation == null) {
            collapseAnimation = new HeightAnimation(this, openHeight, closeHeight);
            collapseAnimation.setFillAfter(true);

            collapseAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (expandCallback != null) {
                        expandCallback.onCollapseStart();
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (expandCallback != null) {
                        expandCallback.onCollapseEnd();
                    }
                    isAnimating = false;
                    superSetMaxLines(collapsedMaxLines);
                    getPaint().setShader(null);
                    setText(closeText);
                    getLayoutParams().height = closeHeight;
                    clearAnimation();
                    requestLayout();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }

        if (isAnimating) {
            return;
        }

        isAnimating = true;
        clearAnimation();
        startAnimation(collapseAnimation);
    }

    /**
     * Animates the view height by writing interpolated layout heights over 400 ms.
     */
    class HeightAnimation extends Animation {
        private final View targetView;
        private final int startHeight;
        private final int endHeight;

        HeightAnimation(View targetView, int startHeight, int endHeight) {
            super();
            this.targetView = targetView;
            this.startHeight = startHeight;
            this.endHeight = endHeight;

            setDuration(400L);

            Logger2.d("zf", "startHeight = " + startHeight);
            Log.d("zf", "endHeight = " + endHeight);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Scroll is reset to the top on every frame, so the text is not left scrolled as the
            // height changes.
            ExpandableTextView.this.setScrollY(0);
            // The height moves linearly between the two ends. For example, from 170 to 270 at time
            // 0.5 it gives 220.
            targetView.getLayoutParams().height = (int) (startHeight + (endHeight - startHeight) * interpolatedTime);
            targetView.requestLayout();
        }
    }

    /**
     * Searches only fields declared on the runtime class, not its superclasses. It returns
     * defaultValue for an empty name, when no field matches, or on IllegalAccessException.
     * getFloat widens int and other smaller numeric fields.
     */
    private float getFloatFieldValue(String fieldName, float defaultValue) {
        if (TextUtils.isEmpty(fieldName)) {
            return defaultValue;
        }
        try {
            Field[] fields = getClass().getDeclaredFields();
            for (Field field : fields) {
                if (TextUtils.equals(fieldName, field.getName())) {
                    defaultValue = field.getFloat(this);
                    break;
                }
            }
            return defaultValue;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    /**
     * Counts characters in the printable ASCII range 0x20 to 0x7E. For example, "a 中!" gives 3,
     * and null or empty gives 0.
     */
    private int countPrintableChars(CharSequence src) {
        if (TextUtils.isEmpty(src)) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < src.length(); i++) {
            //参考asc码表
            if (src.charAt(i) >= 0x20 && src.charAt(i) <= 0x7E) {
                count++;
            }
        }
        return count;
    }

    /**
     * onExpandStart, onCollapseStart and onCollapseEnd fire only when hasAnimation is set.
     * onStateSettled fires after an instant switch either way and at the end of an animated
     * expand.
     */
    public interface ExpandCallback {
        void onCollapseStart();

        void onStateSettled(); // 展开、收起完成之后

        void onCollapseEnd();

        void onExpandStart();
    }

    public interface ExpandListener {
        void onExpandStateChanged(boolean expand);
    }

    /**
     * Every temporary spannable passes through this, including the measuring copies.
     * toSpannableBuilder also tolerates a null return despite the annotation.
     */
    public interface CharSequenceConverter {
        @NonNull
        SpannableStringBuilder convert(CharSequence charSequence);
    }
}
