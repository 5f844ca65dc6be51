/*
 * Shows text cut to a maximum number of lines, ending in an ellipsis and a clickable open suffix,
 * and expands it to the full text followed by a close suffix. setContent passes the text to
 * applyContent. That method measures it at initWidth with buildLayout; if it needs more than
 * maxLines lines, trimToFit cuts a copy until text, ellipsis and suffix fit, and records
 * collapsedText, cutText and collapsedHeight. After the view lays out, remeasureTextHeight checks
 * the real layout and trims further if needed. toggle flips defaultClosed and expands or
 * collapses, animating the height with HeightAnimation when hasAnimation is set. buildLayout only
 * produces a layout once setInitWidth has given a nonzero width.
 */
package hy.sohu.com.app.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.Spannable;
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
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.core.content.ContextCompat;

import com.sohu.sohuhy.R;

import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.ui_lib.widgets.IconTextView;

import unnamed.BracketSpan;
import unnamed.HighlightLinkMovementMethod;
import unnamed.LinkSpan;
import unnamed.LinkSpan2;
import unnamed.Logger2;
import unnamed.TagTextUtil;
import unnamed.TimeUtils;

public class NoticeExpandableTextView extends IconTextView {

    public static final String TAG = "NoticeExpandableTextView";
    public static final String ELLIPSIS = new String(new char[]{'\u2026'}); // 省略号
    /**
     * Whole content with the close suffix appended, and a newline first when closeInNewLine is
     * set; assigned only when the content overflows.
     */
    public SpannableStringBuilder fullText;
    public SpannableStringBuilder collapsedText;     //折叠状态下的文本内容
    public SpannableStringBuilder originText;
    public SpannableStringBuilder openSuffixSpan;    //折叠时省略号后面的文本:" 展开"
    public SpannableStringBuilder closeSuffixSpan;   //展开时正文之后的文本:" 收起"
    /**
     * Content left after trimming, without ellipsis or suffix; remeasureTextHeight deletes further
     * characters from this same builder.
     */
    public SpannableStringBuilder cutText;
    public Animation expandAnimation;
    public Animation collapseAnimation;
    /**
     * Both heights include vertical padding; expand overwrites collapsedHeight with the view's
     * current height just before expanding.
     */
    public int expandedHeight;
    public int collapsedHeight;
    /**
     * Set while a height animation runs; toggle and the start*Animation methods return early while
     * it is true, so animations never overlap.
     */
    public volatile boolean isAnimating = false;
    /**
     * True when the measured content has more than maxLines lines; toggle does nothing unless this
     * is set.
     */
    public boolean overflowing;
    public boolean defaultClosed = true;  //默认是折叠状态
    /**
     * Line limit used for trimming; -1 makes applyContent skip measuring and show the content
     * whole, and the setMaxLines override clamps values to at least 1.
     */
    public int maxLines;
    /**
     * Width the text is measured at; 0 means not yet set, and buildLayout then returns no layout.
     */
    public int initWidth = 0;
    public boolean hasAnimation = true;   //开启动画效果，默认开启
    public boolean closeInNewLine;
    public int openSuffixColor, closeSuffixColor;
    public SpannableStringBuilder customOpenSuffixSpan;
    public SpannableStringBuilder customCloseSuffixSpan;
    public int maxOpenLines = -1; // 大于0时，展开高度上限按此行数计算，覆盖maxOpenHeight
    /**
     * Height cap for the expanded state, with padding; 0 means no cap.
     */
    public int maxOpenHeight = 0;
    public String openSuffix = " 展开";
    public String closeSuffix = " 收起";
    public OnClickListener onContentClickListener;
    /**
     * Scroll offset at the last ACTION_DOWN; onTextClick compares it with the current offset so a
     * drag that scrolled the text is not taken as a click.
     */
    public int touchScrollY = 0;
    /**
     * Size and padding handed to TagTextUtil for tag spans; init replaces both with styled
     * attribute values when attributes are given.
     */
    public int defaultTextSize = DensityUtils.dpToPx(getContext(), 18);
    public int extraPadding = 0;

    public NoticeExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The field has no initializer, so a value stored through the setMaxLines override while
        // the superclass constructor ran survives; only when it is still 0 does the limit fall
        // back to 5.
        if (maxLines == 0) {
            maxLines = 5;
        }
        init(attrs);
    }

    /**
     * Stores one pixel less than the given width; remeasureTextHeight then accepts a real layout
     * width within one pixel of it, e.g. 1080 gives 1079, matching widths 1078 to 1080.
     */
    public void setInitWidth(int width) {
        initWidth = width - 1;
    }

    public void setHasAnimation(boolean hasAnimation) {
        this.hasAnimation = hasAnimation;
    }

    /**
     * The close suffix is rebuilt because its alignment span depends on this flag; the newline
     * itself is only added to fullText by the next applyContent.
     */
    public void setCloseInNewLine(boolean closeInNewLine) {
        this.closeInNewLine = closeInNewLine;
        buildCloseSuffix();
    }

    public void setMaxOpenLines(int lines) {
        maxOpenLines = lines;
    }

    public void setDefaultClosed(boolean defaultClosed) {
        this.defaultClosed = defaultClosed;
    }

    public void setMaxOpenHeight(int height) {
        maxOpenHeight = height;
    }

    public void setCustomOpenSuffixSpan(SpannableStringBuilder span) {
        customOpenSuffixSpan = span;
        buildOpenSuffix();
    }

    public void setCustomCloseSuffixSpan(SpannableStringBuilder span) {
        customCloseSuffixSpan = span;
        buildCloseSuffix();
    }

    /**
     * ToggleSpan reads the color fields each time it draws, so the new color shows at the next
     * redraw. Changed suffix text or spans only reach the displayed text through the next
     * setContent, since collapsedText and fullText are built there.
     */
    public void setOpenSuffixColor(int openSuffixColor) {
        this.openSuffixColor = openSuffixColor;
        buildOpenSuffix();
    }

    public void setCloseSuffixColor(int closeSuffixColor) {
        this.closeSuffixColor = closeSuffixColor;
        buildCloseSuffix();
    }

    public void setOpenSuffix(String openSuffix) {
        this.openSuffix = openSuffix;
        buildOpenSuffix();
    }

    public void setCloseSuffix(String closeSuffix) {
        this.closeSuffix = closeSuffix;
        buildCloseSuffix();
    }

    public interface CharSequenceHandler {
    }

    public void setCharSequenceToSpannableHandler(CharSequenceHandler handler) {

    }

    public void setExpandListener(ExpandListener listener) {
    }

    public void setOpenAndCloseCallback(OpenCloseCallback callback) {

    }

    public interface OpenCloseCallback {
    }

    /**
     * Resets to high-quality line breaking for each new content, undoing any simple-breaking
     * fallback left by remeasureTextHeight. Empty text returns false and leaves the current text
     * in place; otherwise it returns whether the content overflows.
     */
    public boolean setContent(CharSequence text) {
        setBreakStrategy(Layout.BREAK_STRATEGY_HIGH_QUALITY);
        if (text.length() == 0) {
            return false;
        }
        return applyContent(toSpannable(text)
        );
    }

    public final boolean applyContent(SpannableStringBuilder ssb) {
        // Tag spans are applied in place before measuring, so the line count reflects them.
        TagTextUtil.applyTagSpans(getContext(), ssb, defaultTextSize,  extraPadding);
        long startSpandTime = TimeUtils.getServerTimeMillis();
        originText = ssb;
        // Heights depend on the content, so both animations are dropped here and rebuilt lazily by
        // the start*Animation methods.
        expandAnimation = null;
        collapseAnimation = null;
        overflowing = false;
        if (maxLines != -1) {
            Layout layout = buildLayout(ssb, getBreakStrategy());
            overflowing = layout.getLineCount() > maxLines;

            if (overflowing) {
                // fullText is the same builder as originText, so the suffix appended below also
                // appears in getOriginText().
                fullText = ssb;
                // Trimming deletes characters in place, so it works on a copy to keep fullText
                // whole.
                ssb = new SpannableStringBuilder(ssb);
                // index is the end offset of the last allowed line; startIndex, the end of the
                // first line, lets trimToFit notice when the first line breaks differently.
                int index = layout.getLineEnd(maxLines - 1);
                int startIndex = layout.getLineEnd(0);
                trimToFit(index, ssb, getBreakStrategy(), startIndex);
                if(closeInNewLine){
                    fullText.append("\n");
                }
                if (closeSuffixSpan != null) {
                    fullText.append(closeSuffixSpan);
                }
            }
        }

        if (overflowing) {
            if (defaultClosed) {
                // super.setMaxLines is called directly so the stored maxLines keeps the trim limit
                // instead of becoming Integer.MAX_VALUE.
                super.setMaxLines(maxLines);
                setText(collapsedText);
            } else {
                setText(fullText);
                super.setMaxLines(Integer.MAX_VALUE);
            }
        } else {
            setText(ssb);
            super.setMaxLines(Integer.MAX_VALUE);
        }
        // Installed through super on every call, so it replaces any listener set through this
        // class's setOnClickListener.
        super.setOnClickListener(v -> onTextClick(v));


        long endSpandTime = TimeUtils.getServerTimeMillis();
        // Posted so the check runs after the view has laid out the new text with its real width.
        postRemeasure();
        Logger2.debug("zf+++", "spandTime = " + (endSpandTime - startSpandTime));
        return overflowing;
    }

    private void onTextClick(View v) {
        Logger2.debug("zf+++", "scrollY = " + v.getScrollY() + ",isOnClickSpan = " + HighlightLinkMovementMethod.getInstance().clickHandled);
        // HighlightLinkMovementMethod flags clicks a span handled, so tapping a link or a suffix
        // does not also fire the content listener.
        if (touchScrollY == v.getScrollY() && !HighlightLinkMovementMethod.getInstance().clickHandled) {
            if (onContentClickListener != null) {
                onContentClickListener.onClick(v);
            }
        }
    }

    /**
     * Uses the view's paint, line spacing and font padding setting, so the line count matches what
     * the view will draw. The width is initWidth minus horizontal padding, clamped at 0. Example:
     * initWidth 1079 with 20 px padding per side gives 1039. When initWidth is 0 a throwable is
     * reported and null returned.
     */
    public final Layout buildLayout(SpannableStringBuilder ssb, int breakStrategy) {
        if (initWidth != 0) {
            int textWidth = initWidth - getPaddingLeft() - getPaddingRight();
            if (textWidth < 0) textWidth = 0;
            StaticLayout.Builder builder = StaticLayout.Builder
                    .obtain(ssb, 0, ssb.length(), getPaint(), textWidth)
                    .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                    .setIncludePad(getIncludeFontPadding())
                    .setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier());
            builder.setBreakStrategy(breakStrategy);
            return builder.build();
        } else {
            Logger2.report(new Throwable("you must have initWidth!"));
        }
        return null;
    }

    /**
     * Cuts ssb at index in place, appends ellipsis and open suffix to a copy and lays that out.
     * While it still exceeds maxLines, calculateTrimSpanIndex moves the cut back and the method
     * calls itself. Returns true when a fit is found with a nonzero cut. When the text is empty or
     * the cut reaches 0, it keeps the remaining text with the suffix and returns false.
     */
    public boolean trimToFit(int index, SpannableStringBuilder ssb, int breakStrategy, int startIndex) {
        Logger2.debug("zf+++", "ssb = " + ssb);
        if (ssb.length() == 0 || index == 0) {
            SpannableStringBuilder cutSsb = new SpannableStringBuilder(ssb);
            Logger2.debug("zf+++", "cutSsb = " + cutSsb);
            cutSsb.append(ELLIPSIS);
            if (openSuffixSpan != null) {
                cutSsb.append(openSuffixSpan);
            }
            Layout layout = buildLayout(cutSsb, breakStrategy);
            collapsedText = cutSsb;
            cutText = ssb;
            collapsedHeight = layout.getHeight() + getPaddingBottom() + getPaddingTop();
            return false;
        } else {
            SpannableStringBuilder cutSsb = ssb.delete(index, ssb.length());
            cutSsb = new SpannableStringBuilder(cutSsb);
            Logger2.debug("zf+++", "cutSsb = " + cutSsb);
            cutSsb.append(ELLIPSIS);
            if (openSuffixSpan != null) {
                cutSsb.append(openSuffixSpan);
            }
            Layout layout = buildLayout(cutSsb, breakStrategy);
            if (layout.getLineCount() > maxLines) {
                int endIndex = layout.getLineEnd(0);
                // Despite its name, this is the break strategy for the next pass. If the first
                // line now ends somewhere other than in the full layout, measuring switches to 0
                // (Layout.BREAK_STRATEGY_SIMPLE); otherwise the current strategy is kept. Only
                // buildLayout uses it; the view's own strategy is unchanged.
                int leftIndex = endIndex != startIndex && breakStrategy != 0 ? 0 : breakStrategy;
                int trimIndex = calculateTrimSpanIndex(index, ssb);
                return trimToFit(trimIndex, ssb, leftIndex, startIndex);
            }
            collapsedText = cutSsb;
            cutText = ssb;
            collapsedHeight = layout.getHeight() + getPaddingBottom() + getPaddingTop();
            Logger2.debug("zf+++", "mCLoseHeight = " + collapsedHeight);
            return true;
        }
    }

    /**
     * 计算结尾span边界值
     */
    private int  calculateTrimSpanIndex(int index, SpannableStringBuilder ssb) {
        // Spans that touch index pull the cut back to their earliest start, so a bracket or link
        // span is never split. Example: a LinkSpan covering 100–130 and index 115 give 100.
        int trimSpanIndex = index;
        BracketSpan[] bracketSpans = ssb.getSpans(index,index,BracketSpan.class);
        for(BracketSpan bracketSpan : bracketSpans){
            trimSpanIndex = Math.min(trimSpanIndex,ssb.getSpanStart(bracketSpan));
        }
        LinkSpan[] linkSpans = ssb.getSpans(index,index, LinkSpan.class);
        for(LinkSpan linkSpan : linkSpans){
            trimSpanIndex = Math.min(trimSpanIndex,ssb.getSpanStart(linkSpan));
        }
        LinkSpan2[] linkSpans2 = ssb.getSpans(index,index, LinkSpan2.class);
        for(LinkSpan2 linkSpan2 : linkSpans2){
            trimSpanIndex = Math.min(trimSpanIndex,ssb.getSpanStart(linkSpan2));
        }
        return computeCutIndex(trimSpanIndex,index);
    }

    /**
     * With a custom suffix it steps one character before the span-adjusted cut, stopping at 0.
     * Otherwise it uses a span start as given, or steps back three characters when no span moved
     * the cut (one when the index is 2 or 3, 0 below that). Example: 120 with no span gives 117.
     * For any positive index the result is lower, so trimToFit's recursion always ends, at 0 at
     * worst.
     */
    private int computeCutIndex(int trimSpanIndex, int index){
        if(customOpenSuffixSpan!=null || customCloseSuffixSpan!=null){
            return trimSpanIndex > 1 ? trimSpanIndex - 1 : 0;
        }
        // 截断位置未被span前移时，再多回退几个字符
        if(trimSpanIndex == index) {
            if (trimSpanIndex > 3) {
                return trimSpanIndex - 3;
            } else if (trimSpanIndex > 1) {
                return trimSpanIndex - 1;
            } else {
                return 0;
            }
        }
        return trimSpanIndex;
    }

    /**
     * Animates the view's layout height over 400 ms as start + (end − start) × interpolated time.
     * Example: 200 to 600 at 0.5 gives 400. Scroll is reset to 0 on every frame.
     */
    public class HeightAnimation extends Animation {
        public final int startHeight;
        public final int endHeight;
        public final View view;

        public HeightAnimation(View v, int start, int end) {
            this.view = v;
            startHeight = start;
            endHeight = end;
            setDuration(400);

            Logger2.debug("zf", "startHeight = " + startHeight);
            Log.d("zf", "endHeight = " + endHeight);
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
                NoticeExpandableTextView.this.setScrollY(0);
            // 调用 view 内的方法来实现动画
                view.getLayoutParams().height = (int) (startHeight + (endHeight - startHeight) * interpolatedTime);
                view.requestLayout();

        }
    }

    private void postRemeasure() {
        post(() -> remeasureTextHeight());
    }

    /**
     * 按初始宽度检查折叠文本是否仍超出最大行数，超出则继续裁剪并延后重新测量
     */
    public final void remeasureTextHeight() {
        Layout layout = getLayout();
        // The layout does not exist until the view has laid out, so the check is posted again
        // until it does.
        if (layout == null) {
            postRemeasure();
            return;
        }
        int textHeight = layout.getHeight() + getPaddingTop() + getPaddingBottom();
        int layoutWidth = layout.getWidth() + getPaddingLeft() + getPaddingRight();
        SpannableStringBuilder realText = new SpannableStringBuilder();
        for (int i = 0; i < layout.getLineCount(); i++) {
            int lineStart = layout.getLineStart(i);
            int lineEnd = layout.getLineEnd(i);
            String realSentence = layout.getText().subSequence(lineStart, lineEnd) + "\n";//从有效的字符串起始位置到有效的字符串末尾位置结束
            realText.append(realSentence);
        }
        Logger2.debug("zf+++", "measureTextHeight \n" + realText);
        // Acts only when the real width (layout plus padding) is within one pixel of initWidth and
        // the collapsed text is showing; otherwise this check is skipped.
        if ((Math.abs(layoutWidth - initWidth) <= 1) && overflowing && defaultClosed) {
            if (layout.getLineCount() > maxLines) {
                Logger2.debug("zf+++", "measureTextHeight initWidth = " + initWidth + ",layoutWidth = " + layoutWidth);
                Logger2.debug("zf+++", "zf--- RemeasureTextHeight height = " + getHeight() + ",textHeight = " + textHeight + "," +
                        "lineCount = " + layout.getLineCount() + ",mMaxLines = " + maxLines);
                //若换行策略是简单断词（高质量断词时，断词规则会复杂些）
                if (getBreakStrategy() == Layout.BREAK_STRATEGY_SIMPLE) {
                    // Works from the end of cutText: spans touching the end pull the cut to their
                    // start, otherwise computeCutIndex drops three characters, and collapsedText
                    // is rebuilt from what remains.
                    int trimSpanIndex = calculateTrimSpanIndex(cutText.length(), cutText);
                    cutText.delete(trimSpanIndex, cutText.length());
                    SpannableStringBuilder cutSsb = new SpannableStringBuilder(cutText);
                    cutSsb.append(ELLIPSIS);
                    if (openSuffixSpan != null) {
                        cutSsb.append(openSuffixSpan);
                    }
                    collapsedText = cutSsb;
                    setText(cutSsb);
                } else {    //若换行策略不是简单断词，则将其改为简单断词
                    // Switching the view to simple breaking may already make the text fit; the
                    // reposted check trims only if it still does not.
                    setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE);
                }
                postRemeasure();
            }
        }
        Logger2.debug("zf++++", "layoutHeight = " + (layout.getHeight()) + ",mExpandTextViewHeight = " + getHeight() + ",lineCount = " + layout.getLineCount());
    }


    private void collapse() {
        if (hasAnimation) {
            startCollapseAnimation();
        } else {
            // Without animation the line cap and collapsed text are restored at once, with no
            // height change.
            super.setMaxLines(Math.max(1, maxLines));
            setText(collapsedText);
        }
    }

    private void expand() {
        super.setMaxLines(Integer.MAX_VALUE);
        // Pins the layout height to the current collapsed height before switching to the full
        // text, so the view does not jump before the animation starts.
        collapsedHeight = getHeight();
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = collapsedHeight;
        setLayoutParams(layoutParams);
        setText(fullText);
        // Posted because the full text's layout height is only known after the next layout pass.
        post(() -> measureExpandedHeight());
    }

    /**
     * The target height is the text height with padding, capped by maxOpenHeight and never below
     * collapsedHeight. maxOpenLines, when positive, replaces the cap. Example: line height 50,
     * maxOpenLines 4 and padding 10 + 10 give 220, so 600 px of text stops at 220. Without
     * animation the height goes straight back to WRAP_CONTENT.
     */
    public final void measureExpandedHeight() {
        Layout layout = getLayout();
        int textHeight = layout.getHeight() + getPaddingBottom() + getPaddingTop();
        if (maxOpenLines > 0) {
            maxOpenHeight = getLineHeight() * maxOpenLines + getPaddingBottom() + getPaddingTop();
        }
        if (maxOpenHeight > 0 && textHeight > maxOpenHeight) {
            expandedHeight = maxOpenHeight;
        } else {
            expandedHeight = textHeight;
        }
        if (expandedHeight < collapsedHeight) {
            expandedHeight = collapsedHeight;
        }

        if (hasAnimation) {
            startExpandAnimation();
        } else {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            setLayoutParams(layoutParams);
        }
    }

    private void startCollapseAnimation() {
        if (collapseAnimation == null) {
            // Built once per content, so the start height is the view's height at the first
            // collapse after setContent; setFillAfter holds the end height until the listener
            // resets the layout.
            expandedHeight = getHeight();
            collapseAnimation = new HeightAnimation(this, expandedHeight, collapsedHeight);
            collapseAnimation.setFillAfter(true);
            collapseAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isAnimating = false;
                    // Restores the line cap and collapsed text, clears the fade shader set on
                    // scroll, and hands the height back to WRAP_CONTENT.
                    NoticeExpandableTextView.super.setMaxLines(Math.max(1, maxLines));
                    getPaint().setShader(null);
                    setText(collapsedText);
                    clearAnimation();
                    ViewGroup.LayoutParams layoutParams = getLayoutParams();
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    setLayoutParams(layoutParams);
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

    private void startExpandAnimation() {
        if (expandAnimation == null) {
            // Built once per content, so later expansions reuse the heights measured on the first
            // one.
            expandAnimation = new HeightAnimation(this, collapsedHeight, expandedHeight);
            expandAnimation.setFillAfter(true);

            expandAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // With no cap (0) the height returns to WRAP_CONTENT. When a cap is set that
                    // is at least expandedHeight, including the capped case, the animated fixed
                    // height is kept.
                    if (maxOpenHeight < expandedHeight) {
                        ViewGroup.LayoutParams layoutParams = getLayoutParams();
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        setLayoutParams(layoutParams);
                    }
                    clearAnimation();
                    isAnimating = false;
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
        startAnimation(expandAnimation);
    }

    /**
     * defaultClosed also serves as the current state: true means collapsed. Ignored when the
     * content fits or an animation is running.
     */
    public void toggle() {
        if (overflowing && !isAnimating) {
            defaultClosed = !defaultClosed;
            if (!defaultClosed) {
                expand();
            } else {
                collapse();
            }
        }
    }

    private SpannableStringBuilder toSpannable(CharSequence charSequence) {
        return new SpannableStringBuilder(charSequence);
    }

    public SpannableStringBuilder getOriginText() {
        return originText;
    }

    private void buildOpenSuffix() {
        // A custom span is used as given, with no bold or ToggleSpan added. An empty suffix text
        // leaves openSuffixSpan null, so only the ellipsis follows the cut text.
        if (customOpenSuffixSpan != null) {
            openSuffixSpan = customOpenSuffixSpan;
        } else {
            if (TextUtils.isEmpty(openSuffix)) {
                openSuffixSpan = null;
                return;
            }
            openSuffixSpan = new SpannableStringBuilder(openSuffix);
            openSuffixSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, openSuffix.length(), Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            openSuffixSpan.setSpan(
                    new ToggleSpan(false),
                    0,
                    openSuffix.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            );
        }
    }

    /**
     * building the span shown after the expanded text, used to close it
     */
    private void buildCloseSuffix() {
        if (customCloseSuffixSpan != null) {
            closeSuffixSpan = customCloseSuffixSpan;
        } else {
            if (TextUtils.isEmpty(closeSuffix)) {
                closeSuffixSpan = null;
                return;
            }
            closeSuffixSpan = new SpannableStringBuilder(closeSuffix);
            closeSuffixSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, closeSuffix.length(), Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);

            // AlignmentSpan is a paragraph span; set on the first character it aligns the
            // paragraph holding the suffix to the opposite side, which applyContent starts on its
            // own line by appending a newline.
            if (closeInNewLine) {
                AlignmentSpan.Standard alignSpan = new AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE);
                closeSuffixSpan.setSpan(alignSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            closeSuffixSpan.setSpan(new ToggleSpan(true), 0, closeSuffix.length(), Spanned.SPAN_MARK_MARK);
        }
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            // Text size and padding for tag spans come from styled attributes; both suffixes start
            // with the same link color.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.NoticeExpandableTextView);
            defaultTextSize = (int) typedArray.getDimension(2, getTextSize());
            extraPadding = (int) typedArray.getDimension(0, 0);
            typedArray.recycle();
        }
        openSuffixColor = closeSuffixColor = ContextCompat.getColor(getContext(), R.color.Blu_1);

        // The movement method lets ClickableSpans such as ToggleSpan receive taps and reports
        // clicks handled by spans to onTextClick.
        setMovementMethod(HighlightLinkMovementMethod.getInstance());
        setIncludeFontPadding(false);
        this.buildOpenSuffix();
        this.buildCloseSuffix();

        setOnScrollChangeListener(new OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // While scrolled, the text paint gets a vertical gradient from transparent at the
                // visible top to the white color over 22 dp, clamped below that; at scroll 0 the
                // shader is removed.
                if (Math.abs(scrollY) > 0) {
                    LinearGradient linearGradient = new LinearGradient(
                            0, scrollY, 0, scrollY + DensityUtils.dpToPx(getContext(), 22),
                            ContextCompat.getColor(getContext(), R.color.transparent),
                            ContextCompat.getColor(getContext(), R.color.white_alpha_90), Shader.TileMode.CLAMP
                    );
                    getPaint().setShader(linearGradient);
                    postInvalidate();
                } else {
                    getPaint().setShader(null);
                    postInvalidate();
                }
                Logger2.debug("zf", "onScrollChange :" + scrollY);
            }
        });
    }

    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Recorded at ACTION_DOWN only, so onTextClick can tell whether the gesture scrolled
            // the text.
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

    @Override
    public void setMaxLines(int maxlines) {
        // Clamped to at least 1 and stored as the trim limit; internal code calls
        // super.setMaxLines so expanding does not overwrite this value.
        maxLines = Math.max(1, maxlines);
        super.setMaxLines(maxLines);
    }

    public boolean clickDebugFlag = false;

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        Log.d(TAG, "setOnClickListener: " + clickDebugFlag);
    }

    /**
     * Receives taps on the text body; use this rather than setOnClickListener, whose listener
     * applyContent replaces.
     */
    public void setOnContentClickListener(OnClickListener onContentClickListener) {
        this.onContentClickListener = onContentClickListener;
    }

    /**
     * Clickable span over a suffix: a tap toggles the view, and the color is read from the current
     * fields on every draw, with no underline.
     */
    public class ToggleSpan extends ClickableSpan {

        public boolean isCloseSuffix;  //是否是收起后缀span

        public ToggleSpan(boolean isCloseSuffix) {
            this.isCloseSuffix = isCloseSuffix;
        }

        @Override
        public void onClick(View view) {
            toggle();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            if (isCloseSuffix) {   //从展开到关闭后缀的span
                ds.setColor(closeSuffixColor);
            } else {  //从关闭到展开后缀的span
                ds.setColor(openSuffixColor);
            }
            ds.setUnderlineText(false);
        }
    }

    public interface ExpandListener {
    }

}
