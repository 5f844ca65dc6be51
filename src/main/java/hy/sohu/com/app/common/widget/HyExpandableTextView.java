/*
 * Shows long text collapsed to a set number of lines, ending in an ellipsis and a clickable open
 * suffix, and expands it to the full text with a close suffix through a height animation.
 * setOriginalText resets state, tags the text with a fresh UUID and calls applyText. applyText
 * runs a LayoutTask inline, or on a background executor when the text is longer than maxChars; the
 * task cuts the text through fitTextToLines and findTrimIndex and hands its result to the main
 * executor. applyLayoutResult applies it only while taskId still matches, then scheduleMeasure and
 * measureTextHeight check the real layout and trim again if it still overflows. Suffix clicks go
 * through toggleOpenClose, which either collapses or runs startExpandTask, showFullText,
 * measureOpenHeight and animateExpand in that order.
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

import hy.sohu.com.app.HyApp;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.ui_lib.widgets.IconTextView;

import io.reactivex.functions.Consumer;

import java.util.UUID;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

import unnamed.BracketSpan;
import unnamed.HighlightLinkMovementMethod;
import unnamed.LinkSpan;
import unnamed.LinkSpan2;
import unnamed.Logger2;
import unnamed.ObservableChain;
import unnamed.TagTextUtil;
import unnamed.TextLayoutBuilder;
import unnamed.ThreadPoolManager;
import unnamed.TimeUtils;

public class HyExpandableTextView extends IconTextView {
    public static final String TAG = "HyExpandableTextView";
    /**
     * The single horizontal ellipsis character, appended after the cut body and before the open
     * suffix.
     */
    public static final String ELLIPSIS = new String(new char[]{'\u2026'});

    public interface SpannableConverter {
    }

    public interface OpenCloseCallback {
    }

    public interface ExpandListener {
        void onExpandChanged(boolean wasClosed);
    }

    /**
     * Set true when an expand or collapse animation starts and false in its end listener;
     * toggleOpenClose and both animate methods ignore requests while it is true, so two animations
     * never overlap.
     */
    public volatile boolean animating = false;
    /**
     * True means collapsed. LayoutTask reads it to decide whether to build the expanded text up
     * front, applyLayoutResult reads it to pick which text to show, and toggleOpenClose flips it.
     */
    public boolean closed = true;
    /**
     * Line count of the collapsed state; -1 makes LayoutTask skip all cutting. Code that only
     * changes the TextView limit calls super.setMaxLines so this field keeps its value.
     */
    public int maxLines = 5;
    /**
     * Fallback content width used when getWidth() is still 0 before the first layout pass.
     */
    public int initWidth = 0;
    public boolean hasAnimation = true;
    public boolean closeInNewLine = false;
    /**
     * When above 0, measureOpenHeight turns this into maxOpenHeight and overwrites any height set
     * by setMaxOpenHeight; 0 for maxOpenHeight means the expanded height has no cap.
     */
    public int maxOpenLines = -1;
    public int maxOpenHeight = 0;

    public SpannableStringBuilder openSuffixSpan;
    public SpannableStringBuilder closeSuffixSpan;
    public SpannableStringBuilder customOpenSuffixSpan;
    public SpannableStringBuilder customCloseSuffixSpan;
    public String openSuffix = " 展开";
    public String closeSuffix = " 收起";
    public int openSuffixColor;
    public int closeSuffixColor;

    /**
     * Heights in pixels including vertical padding. closeHeight comes first from the collapsed
     * layout and is later replaced by the real view height in showFullText; openHeight is set in
     * measureOpenHeight.
     */
    public int openHeight;
    public int closeHeight;

    public ExpandListener expandListener;
    public boolean expandable;

    public int savedScrollY = 0;

    public int drawableSize;
    public int drawablePadding = 0;

    /**
     * Identifies the text currently wanted. LayoutTask drops its work or its result when its own
     * id differs; after resetState this is null, so every queued task fails the equals check.
     */
    public String taskId = "";
    /**
     * Texts longer than this are laid out on a background thread, and LayoutTask measures only
     * their first maxChars characters when deciding where to cut.
     */
    public int maxChars = 500;
    /**
     * Holds the Future of the background LayoutTask so resetState can cancel it with interruption.
     */
    public AtomicReference<Future<?>> pendingTask = new AtomicReference<>();

    /**
     * originText is the full text; collapsedText is the cut body plus ellipsis and open suffix;
     * expandedText is the full text plus close suffix, built lazily by buildExpandedText when
     * still null.
     */
    public SpannableStringBuilder originText;
    public SpannableStringBuilder collapsedText;
    public SpannableStringBuilder expandedText;
    // 截断后保留的正文部分
    public SpannableStringBuilder cutSource;
    /**
     * Built once per text from the heights known at the time and reused; applyText and resetState
     * null them so the next text gets animations built from its own heights.
     */
    public Animation expandAnimation;
    public Animation collapseAnimation;

    /**
     * drawableSize gets a 24dp default first so the view has a value even when attrs is null and
     * readAttributes skips the styled attributes.
     */
    public HyExpandableTextView(Context context, final AttributeSet attrs) {
        super(context, attrs);
        drawableSize = DensityUtils.dpToPx(context, 24.0f);
        readAttributes(attrs);
    }

    /**
     * Animates the view's layout height linearly between two pixel heights over 400 ms; the
     * Animation's own interpolator shapes interpolatedTime.
     */
    public class ExpandAnimation extends Animation {
        public final int startHeight, endHeight;
        public final View view;

        public ExpandAnimation(View v, int startHeight, int endHeight) {
            view = v;
            this.startHeight = startHeight;
            this.endHeight = endHeight;
            setDuration(400);
            Logger2.debug("zf", "startHeight = " + startHeight);
            Log.d("zf", "endHeight = " + endHeight);
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            setScrollY(0);// 只当动画执行的时候设置滚动条到顶部
            // Example: startHeight 300 and endHeight 900 at interpolatedTime 0.5 give 300 + 600 *
            // 0.5 = 600.
            int newHeight = (int) (startHeight + (endHeight - startHeight) * interpolatedTime);

            view.getLayoutParams().height = newHeight;
            view.requestLayout();
        }
    }

    /**
     * Stores one pixel less than the given width, so 1000 becomes 999; a result below 0 is only
     * reported, not corrected.
     */
    public void setInitWidth(int initWidth) {
        this.initWidth = initWidth - 1;
        if (this.initWidth < 0) {
            Logger2.report(new Throwable("zf ---  initWidth = " + this.initWidth));
        }
    }

    /**
     * Reads the drawable size and padding passed to TagTextUtil from styled attributes, sets up
     * the default width and suffix colours, and installs the scroll fade listener.
     */
    public final void readAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray t = getContext().obtainStyledAttributes(attrs, R.styleable.HyExpandableTextView);
            drawableSize = (int) t.getDimension(2, DensityUtils.dpToPx(getContext(), 24.0f));
            drawablePadding = (int) t.getDimension(0, 0);
            t.recycle();
        }

        // Screen width minus 28dp serves as the content width until the view has been measured or
        // setInitWidth is called.
        initWidth = DensityUtils.getScreenWidth(HyApp.getAppContext()) - DensityUtils.dpToPx(HyApp.getAppContext(), 28.0f);
        if (initWidth < 0) {
            Logger2.report(new Throwable("zf initialize initWidth = " + initWidth));
        }
        openSuffixColor = ContextCompat.getColor(getContext(), R.color.Blu_1);
        closeSuffixColor = openSuffixColor;

        // A link movement method is needed for the SuffixClickSpan suffixes to receive taps;
        // onContentClick also reads its clickHandled flag to tell span taps from plain content
        // taps.
        setMovementMethod(HighlightLinkMovementMethod.getInstance());

        // 设置没边距
        setIncludeFontPadding(false);
        // Suffix spans are built here so they exist before any text is cut or expanded.
        buildOpenSuffix();
        buildCloseSuffix();
        // When the text is scrolled away from the top, the text paint gets a vertical gradient
        // from transparent at scrollY to white_alpha_90 22dp further down, and it is cleared back
        // at scrollY 0. Example: scrollY 100 with 22dp equal to 66px gives a gradient from y 100
        // to 166.
        setOnScrollChangeListener(new OnScrollChangeListener() {

            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                if (Math.abs(scrollY) > 0) {
                    LinearGradient fadeDown = new LinearGradient(0,
                            scrollY, 0,
                            scrollY + (DensityUtils.dpToPx(getContext(), 22.0f)),
                            ContextCompat.getColor(getContext(), R.color.transparent),
                            ContextCompat.getColor(getContext(), R.color.white_alpha_90), Shader.TileMode.CLAMP);
                    getPaint().setShader(fadeDown);
                    postInvalidate();
                } else {
                    getPaint().setShader(null);
                    postInvalidate();
                }
                Logger2.debug("zf", "onScrollChange :" + scrollY);
            }
        });
    }

    public void setExpandListener(ExpandListener expandListener) {
        this.expandListener = expandListener;
    }

    public void setHasAnimation(boolean hasAnimation) {
        this.hasAnimation = hasAnimation;
    }

    /**
     * Computes the collapsed and expanded text for one setOriginalText call, either inline or on a
     * worker thread.
     */
    public class LayoutTask implements Runnable {
        public final SpannableStringBuilder sourceText;
        public final String taskId;
        public final int maxLines;
        public final long startTime;
        // This run's results. run and fitTextToLines fill them in off the main thread; the view's
        // own fields take them only in applyLayoutResult, for the current text.
        public boolean expandable;
        public SpannableStringBuilder collapsedText;
        public SpannableStringBuilder expandedText;
        public SpannableStringBuilder cutSource;
        public int closeHeight;

        public LayoutTask(SpannableStringBuilder text, String id, int maxLines, long startTime) {
            this.sourceText = text;
            this.taskId = id;
            this.maxLines = maxLines;
            this.startTime = startTime;
        }

        @Override
        public void run() {
            // resetState cancels the Future with interruption, so an interrupted worker stops
            // before doing any layout.
            if (Thread.currentThread().isInterrupted()) {
                return;
            }

            // A mismatch means setOriginalText or resetState ran after this task was created, so
            // its work would be stale.
            if (!taskId.equals(HyExpandableTextView.this.taskId)) {
                Logger2.debug("zf+++", "任务 ID 不匹配，跳过更新：" + taskId);
                return;
            }
            //字数最大截取
            if (maxLines != -1) {
                // Works on a copy cut to maxChars, so fitTextToLines can delete from it without
                // touching sourceText, which is still needed for the expanded and non-expandable
                // cases.
                SpannableStringBuilder spannableString = new SpannableStringBuilder(sourceText).delete(Math.min(maxChars, sourceText.length()), sourceText.length());
                TagTextUtil.applyTagSpans(getContext(), spannableString , drawableSize, drawablePadding);
                // Falls back to initWidth while the view has no width yet.
                int width = getWidth() - getPaddingLeft() - getPaddingRight();
                if (width <= 0) {
                    width = initWidth;
                }
                Layout layout = TextLayoutBuilder.INSTANCE.build(spannableString, HyExpandableTextView.this, width, getBreakStrategy(), maxChars);
                // Expandable only when the measured text needs more lines than maxLines. Example:
                // with maxLines 5 and the fifth line ending at character 120, offset is 120 and
                // fitTextToLines starts cutting there.
                expandable = layout.getLineCount() > maxLines;
                if (expandable) {
                    int offset = layout.getLineEnd(maxLines - 1);
                    fitTextToLines(offset, spannableString, this);
                    // If the view is already open, the expanded text is built now from the full
                    // source rather than the maxChars copy; otherwise it stays null and
                    // buildExpandedText builds it on the first expand.
                    if (!closed) {
                        SpannableStringBuilder ssb = new SpannableStringBuilder(sourceText);
                        TagTextUtil.applyTagSpans(getContext(), ssb, drawableSize, drawablePadding);
                        expandedText = new SpannableStringBuilder(ssb);
                        if (closeInNewLine) {
                            expandedText.append("\n");
                        }
                        if (closeSuffixSpan != null) {
                            expandedText.append(closeSuffixSpan);
                        }
                    }
                } else {
                    // Not expandable: tag spans go directly onto sourceText, which
                    // applyLayoutResult then shows unchanged.
                    TagTextUtil.applyTagSpans(getContext(), sourceText, drawableSize, drawablePadding);
                }
            }else{
                TagTextUtil.applyTagSpans(getContext(), sourceText, drawableSize, drawablePadding);
            }
            // Copies the results into locals for the lambda; cutSource and closeHeight are read
            // from the task's fields inside applyLayoutResult instead.
            boolean finalExpandable = expandable;
            SpannableStringBuilder finalCollapsed = collapsedText;
            SpannableStringBuilder finalExpanded = expandedText;
            ThreadPoolManager.getInstance().getMainExecutor().execute(() -> {
                applyLayoutResult(finalExpandable, finalCollapsed, finalExpanded);
            });
        }

        /**
         * Runs through the main executor; it checks interruption and taskId again because the text
         * may have changed while the result was queued.
         */
        public final void applyLayoutResult(boolean expandable,
                                       SpannableStringBuilder collapsed,
                                       SpannableStringBuilder expanded) {
            if (Thread.currentThread().isInterrupted()) {
                return;
            }
            if (!taskId.equals(HyExpandableTextView.this.taskId)) {
                Logger2.warn("zf+++", "任务 ID 不匹配，跳过更新：" + taskId);
                return;
            }
            HyExpandableTextView.this.expandable = expandable;
            HyExpandableTextView.this.collapsedText = collapsed;
            HyExpandableTextView.this.expandedText = expanded;
            HyExpandableTextView.this.cutSource = cutSource;
            HyExpandableTextView.this.closeHeight = closeHeight;
            if (expandable) {
                if (closed) {
                    // super.setMaxLines changes only the TextView limit; the overridden
                    // setMaxLines would also overwrite this view's maxLines field. Math.max keeps
                    // the limit at least 1.
                    HyExpandableTextView.super.setMaxLines(Math.max(1, maxLines));
                    setText(collapsed);
                } else {
                    setText(expanded);
                    HyExpandableTextView.super.setMaxLines(Integer.MAX_VALUE);
                }
            } else {
                // Short text is shown as given, with tag spans applied, and no line limit.
                setText(sourceText);
                HyExpandableTextView.super.setMaxLines(Integer.MAX_VALUE);
            }
            // The measurement of the laid-out text is posted so it runs after TextView has applied
            // the new text.
            scheduleMeasure();
            Logger2.debug("zf+++", "spandTime = " + (TimeUtils.getServerTimeMillis() - startTime));
        }
    }

    /**
     * Sets taskId before creating the task so the task's own id check passes, and clears the
     * cached animations because the heights belong to the old text. expandable stays false until
     * applyLayoutResult sets it, so suffix taps do nothing in the meantime.
     */
    public final void applyText(SpannableStringBuilder spannable, String taskId) {
        this.taskId = taskId;
        long startTime = TimeUtils.getServerTimeMillis();
        expandAnimation = null;
        collapseAnimation = null;
        this.expandable = false;
        HyExpandableTextView.this.originText = spannable;
        int maxLines = this.maxLines;
        Runnable task = new LayoutTask(spannable, taskId, maxLines, startTime);
        // Example: with maxChars 500, an 800-character text shows a placeholder and lays out on
        // the background executor; a 300-character text runs on the calling thread.
        if (spannable.length() > maxChars) {
            setText("\n\n内容加载中...\n\n\n");
            Future<?> future = ThreadPoolManager.getInstance().getNetExecutor().submit(task);
            pendingTask.set(future);
        } else {
            setText("");
            task.run();
        }
        // The view tag makes sure the internal click listener is registered only once per view,
        // however many times text is applied.
        if (getTag(R.id.tag_click_listener_set) == null) {
            setTag(R.id.tag_click_listener_set, true);
            super.setOnClickListener(this::onContentClick);
        }
    }

    public final SpannableStringBuilder toBuilder(CharSequence text) {
        return new SpannableStringBuilder(text);
    }

    /**
     * Forwards a content tap to the listener stored by setOnContentClickListener only when the
     * text is not scrolled and the tap did not hit a clickable span, so a suffix tap does not also
     * count as a content tap.
     */
    public final void onContentClick(View v) {
        Logger2.debug("zf+++", "scrollY = " + v.getScrollY() + ",isOnClickSpan = " + HighlightLinkMovementMethod.getInstance().clickHandled);
        OnClickListener listener = (OnClickListener) getTag(R.id.tag_content_click_listener);
        boolean isOnClickSpan = HighlightLinkMovementMethod.getInstance().clickHandled;
        if (v.getScrollY() == 0 && !isOnClickSpan && listener != null) {
            listener.onClick(v);
        }
    }

    /**
     * Re-measures only for expandable text that is collapsed and not GONE; posting defers the
     * check until after the pending layout.
     */
    public final void scheduleMeasure() {
        if(expandable && closed&& HyExpandableTextView.this.getVisibility()!=GONE) {
            post(this::measureTextHeight);
        }
    }

    /**
     * Builds the expanded text through ObservableChain and passes it to showFullText.
     */
    public final void startExpandTask() {
        new ObservableChain()
                .fromEmitter(this::buildExpandedText)
                .subscribeNext((Consumer<SpannableStringBuilder>) this::showFullText);
    }

    /**
     * Returns the cached expanded text or builds it once from originText with tag spans, an
     * optional newline and the close suffix; the newline is what puts the close suffix on its own
     * line when closeInNewLine is set.
     */
    public final SpannableStringBuilder buildExpandedText() {
        if (expandedText == null) {
            expandedText = new SpannableStringBuilder(originText);
            TagTextUtil.applyTagSpans(getContext(), expandedText, drawableSize, drawablePadding);
            if (closeInNewLine) {
                expandedText.append("\n");
            }
            if (closeSuffixSpan != null) {
                expandedText.append(closeSuffixSpan);
            }
        }
        return expandedText;
    }

    /**
     * Pins the current height as closeHeight and as an explicit layout height before swapping in
     * the full text, so the view keeps its collapsed size until the animation grows it; the open
     * height is measured after the next layout.
     */
    public final void showFullText(SpannableStringBuilder expandedText) {
        HyExpandableTextView.super.setMaxLines(Integer.MAX_VALUE);
        closeHeight = getHeight();
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = closeHeight;
        setLayoutParams(lp);
        setText(expandedText);
        post(this::measureOpenHeight);
    }

    /**
     * Example: lineHeight 60, maxOpenLines 10 and no padding give a cap of 600; a 900-pixel layout
     * then opens to 600 and scrolls, while a 400-pixel layout opens to 400. openHeight is never
     * below closeHeight.
     */
    public final void measureOpenHeight() {
        Layout layout = getLayout();
        int currentHeight = layout.getHeight() + getPaddingBottom() + getPaddingTop();
        if (maxOpenLines > 0) {
            maxOpenHeight = maxOpenLines * getLineHeight() + getPaddingBottom() + getPaddingTop();
        }
        if (maxOpenHeight > 0 && currentHeight > maxOpenHeight) {
            openHeight = maxOpenHeight;
        } else {
            openHeight = currentHeight;
        }

        if (openHeight < closeHeight) {
            openHeight = closeHeight;
        }

        if (hasAnimation) {
            animateExpand();
        } else {
            ViewGroup.LayoutParams lp = getLayoutParams();
            // maxOpenHeight below openHeight holds when there is no cap (0), so the uncapped case
            // returns to WRAP_CONTENT, while a capped view keeps the fixed openHeight.
            lp.height = maxOpenHeight < openHeight ? ViewGroup.LayoutParams.WRAP_CONTENT : openHeight;
            setLayoutParams(lp);
        }
    }

    /**
     * Without animation the collapsed text is restored at once; with animation it is restored only
     * when the animation ends.
     */
    private void collapseText() {
        if (hasAnimation) {
            animateCollapse();
        } else {
            HyExpandableTextView.super.setMaxLines(Math.max(1, maxLines));
            setText(collapsedText);
        }
    }

    /**
     * Heights are captured when the animation is first built; fillAfter keeps the final height
     * until the end listener sets the real layout height, using the same WRAP_CONTENT rule as
     * measureOpenHeight.
     */
    public final void animateExpand() {
        if (expandAnimation == null) {
            expandAnimation = new ExpandAnimation(HyExpandableTextView.this, closeHeight, openHeight);
            expandAnimation.setFillAfter(true);
            expandAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (maxOpenHeight < openHeight) {
                        ViewGroup.LayoutParams lp = getLayoutParams();
                        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        setLayoutParams(lp);
                    }
                    HyExpandableTextView.this.clearAnimation();
                    animating = false;
                }
            });
        }

        if (animating) {
            return;
        }
        animating = true;
        clearAnimation();
        startAnimation(expandAnimation);
    }

    /**
     * The full text stays visible while the height shrinks; only at the end are the line limit,
     * collapsed text and WRAP_CONTENT height restored and the scroll fade shader removed.
     */
    public final void animateCollapse() {
        if (collapseAnimation == null) {
            collapseAnimation = new ExpandAnimation(HyExpandableTextView.this, openHeight, closeHeight);
            collapseAnimation.setFillAfter(true);
            collapseAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    animating = false;
                    // 等动画结束后再更新真实的表面
                    HyExpandableTextView.super.setMaxLines(Math.max(1, maxLines));
                    getPaint().setShader(null);
                    HyExpandableTextView.this.setText(collapsedText);
                    HyExpandableTextView.this.clearAnimation();
                    ViewGroup.LayoutParams lp = getLayoutParams();
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    setLayoutParams(lp);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

        if (animating) {
            return;
        }
        animating = true;
        clearAnimation();
        startAnimation(collapseAnimation);
    }

    public SpannableStringBuilder getOriginText() {
        return originText;
    }

    /**
     * A custom span takes priority over openSuffix. An empty openSuffix leaves no suffix, so the
     * collapsed text ends with the ellipsis alone; the default is bold text with a
     * SuffixClickSpan.
     */
    public final void buildOpenSuffix() {
        if (customOpenSuffixSpan != null) {
            openSuffixSpan = customOpenSuffixSpan;
        } else if (TextUtils.isEmpty(openSuffix)) {
            openSuffixSpan = null;
        } else {
            openSuffixSpan = new SpannableStringBuilder(openSuffix);
            openSuffixSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, openSuffix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            openSuffixSpan.setSpan(new SuffixClickSpan(false), 0, openSuffix.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Cancels any unfinished background task and clears the text, the id and the cached
     * animations, so any queued result for the old text is dropped by its id check.
     */
    public final void resetState() {
        Future<?> future = pendingTask.getAndSet(null);
        if (future != null && !future.isDone() && !future.isCancelled()) {
            future.cancel(true);
        }
        this.originText = null;
        this.collapsedText = null;
        this.expandedText = null;
        this.expandable = false;
        this.taskId = null;
        this.expandAnimation = null;
        this.collapseAnimation = null;
    }

    /**
     * Same priority as buildOpenSuffix. With closeInNewLine, the opposite alignment on the
     * suffix's first character applies to its paragraph, which the appended newline makes a
     * separate one.
     */
    public final void buildCloseSuffix() {
        if (customCloseSuffixSpan != null) {
            closeSuffixSpan = customCloseSuffixSpan;
        } else if (TextUtils.isEmpty(closeSuffix)) {
            closeSuffixSpan = null;
        } else {
            closeSuffixSpan = new SpannableStringBuilder(closeSuffix);
            closeSuffixSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, closeSuffix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (closeInNewLine) {
                // 让 收起 显示在下一行并偏右显示
                AlignmentSpan.Standard ss = new AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE);
                closeSuffixSpan.setSpan(ss, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            closeSuffixSpan.setSpan(new SuffixClickSpan(true), 0, closeSuffix.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * These setters replace only the suffix fields; text already built keeps the suffix it was
     * built with until the next setOriginalText or buildExpandedText.
     */
    public void setOpenSuffix(String openSuffix) {
        this.openSuffix = openSuffix;
        buildOpenSuffix();
    }

    public void setCustomOpenSuffixSpan(SpannableStringBuilder openSuffixSpan) {
        this.customOpenSuffixSpan = (openSuffixSpan);
        buildOpenSuffix();
    }

    public void setCustomCloseSuffixSpan(SpannableStringBuilder closeSuffixSpan) {
        this.customCloseSuffixSpan = closeSuffixSpan;
        buildCloseSuffix();
    }

    public void setCloseSuffix(String closeSuffix) {
        this.closeSuffix = closeSuffix;
        buildCloseSuffix();
    }

    /**
     * LayoutTask reads closed, so this takes effect for text applied after the call.
     */
    public void setDefaultClosed(boolean isClosed) {
        this.closed = isClosed;
    }

    /**
     * Read on each applyText and LayoutTask run, so it affects the next text applied.
     */
    public void setMaxChars(int maxChars) {
        this.maxChars=maxChars;
    }

    /**
     * Keeps the collapsed line count in step with the TextView limit; internal code calls
     * super.setMaxLines directly when only the limit should change.
     */
    @Override
    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        super.setMaxLines(maxLines);
    }

    /**
     * Stored as a view tag because the internal click listener in applyText reads it from there on
     * each tap.
     */
    public void setOnContentClickListener(OnClickListener l) {
        setTag(R.id.tag_content_click_listener, l);
    }

    public void setOpenAndCloseCallback(OpenCloseCallback callback) {
    }

    /**
     * Reads the colour fields each time it draws, so a new suffix colour shows on the next redraw;
     * underlining is turned off.
     */
    public class SuffixClickSpan extends ClickableSpan {
        public boolean isCloseSuffix;

        public SuffixClickSpan(boolean isCloseSuffix) {
            this.isCloseSuffix = isCloseSuffix;
        }

        @Override
        public void onClick(View widget) {
            toggleOpenClose();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            if (isCloseSuffix) {
                ds.setColor(closeSuffixColor);
            } else {
                ds.setColor(openSuffixColor);
            }
            ds.setUnderlineText(false);
        }
    }

    /**
     * Each call gets a new UUID, so results still running for earlier text are discarded. Null or
     * empty text clears the view without starting a task. High quality breaking is set first;
     * measureTextHeight may switch to simple breaking.
     */
    public void setOriginalText(CharSequence originalText) {
        resetState();
        setBreakStrategy(Layout.BREAK_STRATEGY_HIGH_QUALITY);
        if (originalText == null || originalText.length() == 0) {
            setText("");
            return;
        }
        String id = UUID.randomUUID().toString();
        SpannableStringBuilder copySsb = toBuilder(originalText);
        applyText(copySsb, id);
    }

    /**
     * 直接测量 Layout 的行数并计算总高度
     */
    public final void measureTextHeight() {
        // Checks the real layout against the collapsed result. While it still has more than
        // maxLines lines, the first pass switches from high quality to simple breaking, and later
        // passes trim cutSource further; scheduleMeasure repeats the check until it fits. A
        // missing layout just schedules another try.
        Layout layout = getLayout();
        int width = getWidth();
        if (width == 0) {
            width = initWidth;
        }
        if (layout == null) {
            scheduleMeasure();
            return;
        }
        // 计算文本总高度 (包括内边距)
        int textHeight = layout.getHeight() + getPaddingTop() + getPaddingBottom();
        int layoutWidth = layout.getWidth() + getPaddingLeft() + getPaddingRight();
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        for (int i = 0; i < layout.getLineCount(); i++) {
            int start = layout.getLineStart(i);
            int end = layout.getLineEnd(i);
            ssb.append(layout.getText().subSequence(start, end)+"\n");
        }
        Logger2.debug("zf+++", "measureTextHeight \n" +ssb);
        // The 1-pixel tolerance accepts a layout width of 999 for a view width of 1000, matching
        // the one-pixel reduction in setInitWidth.
        if (Math.abs(layoutWidth - width) <= 1 && expandable && closed && layout.getLineCount() > maxLines) {
            Logger2.debug("zf+++", "measureTextHeight initWidth = " + initWidth + ",layoutWidth = " + (layout.getWidth() + getPaddingLeft() + getPaddingRight()));
            Logger2.debug("zf+++", "zf--- RemeasureTextHeight height = " + getHeight() + ",textHeight = " + textHeight + ",lineCount = " + layout.getLineCount() + ",mMaxLines = " + maxLines);
            if (getBreakStrategy() == Layout.BREAK_STRATEGY_SIMPLE) {
                // Trims the stored body in place at a span-safe index, then rebuilds the collapsed
                // text from it with the ellipsis and open suffix.
                int cutCount = cutSource.length();
                int trimIndex = findTrimIndex(cutCount, cutSource);
                SpannableStringBuilder cutSsb = cutSource.delete(trimIndex, cutSource.length());
                    cutSsb = new SpannableStringBuilder(cutSource);
                    cutSsb.append(ELLIPSIS);
                    if (openSuffixSpan != null) {
                        cutSsb.append(openSuffixSpan);
                    }
                collapsedText = cutSsb;
                setText(cutSsb);
            } else {
                setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE);
            }

            scheduleMeasure();
        }
        Logger2.debug("zf++++", "layoutHeight = " + layout.getHeight() + ",mExpandTextViewHeight = " + getHeight() + ",lineCount = " + layout.getLineCount());
    }

    /**
     * Example: with default suffixes, a cut at 120 that no span moved becomes 117 when both
     * suffixes are non-empty, or 119 otherwise; a cut a span moved earlier, say to 110, stays 110.
     * With a custom suffix the cut always moves back one, and at 1 or below it becomes 0.
     */
    public final int adjustTrimIndex(int trimIndex, int cutCount) {
        if (customOpenSuffixSpan == null && customCloseSuffixSpan == null) {
            if (trimIndex == cutCount) {
                if (trimIndex > 3) {
                    if (!TextUtils.isEmpty(openSuffixSpan) && !TextUtils.isEmpty(closeSuffixSpan)) {
                        trimIndex -= 3;
                    } else {
                        trimIndex -= 1;
                    }
                } else if (trimIndex > 1) {
                    trimIndex -= 1;
                } else {
                    trimIndex = 0;
                }
            }
        } else {
            if (trimIndex > 1) {
                trimIndex -= 1;
            } else {
                trimIndex = 0;
            }
        }
        return trimIndex;
    }

    /**
     * Builds the collapsed text: the body cut at offset, then the ellipsis and the open suffix. If
     * that takes more than maxLines lines, findTrimIndex moves the cut back and it tries again.
     * Each retry uses a smaller offset, so at worst it ends in the offset 0 branch. Example: with
     * maxLines 5 and offset 120, if 120 characters plus "… 展开" wrap to six lines, the default
     * suffixes move the cut to 117 and it retries. It stores collapsedText, cutSource and
     * closeHeight on the task, and returns false only from the empty branch.
     */
    public final boolean fitTextToLines(int offset, SpannableStringBuilder ssb, LayoutTask task) {
        Logger2.debug("zf+++", "ssb = " + ssb);
        int width = getWidth();
        if (width <= 0) {
            width = initWidth;
        }

        if (ssb.length() == 0 || offset == 0) {
            SpannableStringBuilder cutSsb = new SpannableStringBuilder(ssb.delete(0, ssb.length()));
            Logger2.debug("zf+++", "cutSsb = " + cutSsb);
            // 至少包含1个字符
            cutSsb.append(ELLIPSIS);
            if (openSuffixSpan != null) {
                cutSsb.append(openSuffixSpan);
            }
            Layout layout = TextLayoutBuilder.INSTANCE.build(cutSsb, this, width, getBreakStrategy(), maxChars);
            task.collapsedText = cutSsb;
            task.cutSource = ssb;
            task.closeHeight = layout.getHeight() + getPaddingBottom() + getPaddingTop();
            return false;
        }

        SpannableStringBuilder cutSsb = ssb.delete(offset, ssb.length());
        cutSsb = new SpannableStringBuilder(cutSsb);
        Logger2.debug("zf+++", "cutSsb = " + cutSsb);
        cutSsb.append(ELLIPSIS);
        if (openSuffixSpan != null) {
            cutSsb.append(openSuffixSpan);
        }

        Layout layout = TextLayoutBuilder.INSTANCE.build(cutSsb, this, width, getBreakStrategy(), maxChars);
        if (layout.getLineCount() > maxLines) {
            int cutCount = offset;
            int trimIndex = findTrimIndex(cutCount, ssb);
            return fitTextToLines(trimIndex, ssb, task);
        }
        task.collapsedText = cutSsb;
        task.cutSource = ssb;
        task.closeHeight = layout.getHeight() + getPaddingBottom() + getPaddingTop();
        Logger2.debug("zf+++", "mCLoseHeight = " + task.closeHeight);
        return true;
    }


    /**
     * Moves the cut to the earliest start among bracket and link spans found at the cut position,
     * so the collapsed text never splits such a span, then applies adjustTrimIndex. Example: a
     * link spanning 110 to 130 with a cut at 120 gives 110.
     */
    public final int findTrimIndex(int cutCount, SpannableStringBuilder ssb) {
        int offset = cutCount;
        for (BracketSpan span : ssb.getSpans(cutCount, cutCount, BracketSpan.class)) {
            offset = Math.min(offset, ssb.getSpanStart(span));
        }
        for (LinkSpan span : ssb.getSpans(cutCount, cutCount, LinkSpan.class)) {
            offset = Math.min(offset, ssb.getSpanStart(span));
        }
        for (LinkSpan2 span : ssb.getSpans(cutCount, cutCount, LinkSpan2.class)) {
            offset = Math.min(offset, ssb.getSpanStart(span));
        }
        offset = adjustTrimIndex(offset, cutCount);
        return offset;
    }

    /**
     * Does nothing for text that is not expandable or while an animation runs. The listener gets
     * true when the view was closed before this toggle and is now opening.
     */
    public void toggleOpenClose() {
        Logger2.debug("zf+++", "switchOpenClose mExpandable = " + expandable + ",isClosed = " + closed);
        if (expandable && !animating) {
            closed = !closed;
            if (expandListener != null) {
                expandListener.onExpandChanged(!closed);
            }
            if (closed) {
                collapseText();
            } else {
                startExpandTask();
            }
        }
    }

    /**
     * Rebuilds the close suffix because its alignment span depends on this flag; the newline
     * itself is added when the expanded text is built.
     */
    public void setCloseInNewLine(boolean closeInNewLine) {
        this.closeInNewLine = closeInNewLine;
        buildCloseSuffix();
    }

    /**
     * Set open suffix color.
     *
     * @param color color
     */
    public void setOpenSuffixColor(int color) {
        // SuffixClickSpan reads this field when it draws, so the colour changes on the next
        // redraw.
        openSuffixColor = color;
        buildOpenSuffix();
    }

    /**
     * Set close suffix color.
     *
     * @param color color
     */
    public void setCloseSuffixColor(int color) {
        closeSuffixColor = color;
        buildCloseSuffix();
    }

    /**
     * A positive value here takes priority over setMaxOpenHeight when the view next expands.
     */
    public void setMaxOpenLines(int maxOpenLines) {
        this.maxOpenLines = maxOpenLines;
    }

    public void setMaxOpenHeight(int height) {
        this.maxOpenHeight = height;
    }

    public void setCharSequenceToSpannableHandler(SpannableConverter handler)
    {
    }
    public boolean clickLogged = false;
    @Override
    public boolean hasOverlappingRendering(){
        return false;
    }
    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        Log.d(TAG, "setOnClickListener: "+clickLogged);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Records the scroll offset at the moment of the press.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 记录下按下时的scroll
            savedScrollY = getScrollY();
        }
        Log.d("kami", "onTouchEvent");

        return super.onTouchEvent(event);
    }

    @Override
    public boolean performContextClick() {
        Log.d("kami", "performContextClick");
        return super.performContextClick();
    }
}
