/*
 * A text block that collapses to maxLines lines with a "more" toggle and can be expanded in place.
 * setText flags needsMeasure and lifts the line limit; the next onMeasure measures the full text,
 * then shows the toggle and clamps the lines when the text is longer than maxLines and not
 * expanded. Clicking the toggle container flips expanded, updates the label (in centered mode),
 * the shadow, the line limit and the listener. On collapse it scrolls the enclosing RecyclerView
 * so the item's top is visible again. Attributes are read before inflation because they choose the
 * layout that is inflated.
 */
package hy.sohu.com.app.timeline.view.widgets.expandlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.ugc.share.view.widget.TextFeedTextView;
import hy.sohu.com.ui_lib.common.utils.StateListModel;
import hy.sohu.com.ui_lib.widgets.IconTextView;

import unnamed.Logger2;
import unnamed.TextViewUtils;

public class HyExpandLayout extends LinearLayout {

    /**
     * Collapsed line limit; values below 1 are clamped to 1 wherever the limit is applied.
     */
    public int maxLines = 0;
    public TextFeedTextView showTextView;
    public IconTextView moreTextView;
    public View shadowView;
    public RelativeLayout moreContainer;
    /**
     * Set by setText and cleared by the first onMeasure after it, so the line-count check runs
     * once per new text.
     */
    public boolean needsMeasure = false;
    public boolean expanded = false;
    public int layoutResId;
    public boolean showMoreEnabled = true;
    public boolean shadowEnabled = false;
    public boolean centered = false;
    public ExpandStateListener expandListener;
    public int diffDistance;
    public PopupWindow popupWindow;
    public boolean popupShowing;
    /**
     * Height of the text view as measured with no line limit, captured during the check in
     * onMeasure.
     */
    public int measuredHeight;


    public HyExpandLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initView();
    }


    public int getDiffDisTance() {
        return diffDistance;
    }

    public IconTextView getMoreTextview() {
        return moreTextView;
    }

    public RelativeLayout getRlMoreContainer() {
        return moreContainer;
    }

    public TextFeedTextView getShowTextview() {
        return showTextView;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        Logger2.log("HyExpandLayout","onLayout: "+getHeight());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This first pass gives the text view its measured size and line count; after it, the
        // method returns at once unless a new text is pending or the view is gone.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //判断 getVisibility() 为 GONE 则终止下面代码
        if (getVisibility() == View.GONE || !needsMeasure) {
            return;
        }
        needsMeasure = false;
        moreTextView.setVisibility(GONE);
        // Resets toggle, shadow and limit so a text that no longer overflows leaves no stale
        // "more" state.
        showTextView.setMaxLines(Integer.MAX_VALUE);
        shadowView.setVisibility(GONE);
        measuredHeight = showTextView.getMeasuredHeight();
        // Example: maxLines 4 with 6 laid-out lines shows the toggle and, when collapsed, limits
        // to 4 lines; with 3 lines the toggle and shadow stay hidden. With maxLines 0, any text of
        // at least one line shows the toggle and collapses to 1 line.
        if (showMoreEnabled && showTextView.getLineCount() > maxLines) {
            moreTextView.setVisibility(VISIBLE);
            if (!expanded) {
                showTextView.setMaxLines(Math.max(1, maxLines));
                if (shadowEnabled) {
                    shadowView.setVisibility(VISIBLE);
                } else {
                    shadowView.setVisibility(GONE);
                }
            } else {
                shadowView.setVisibility(GONE);
            }
            // Measured again so the new line limit and the toggle and shadow visibility are
            // reflected in this layout's size; the else branch does the same for the reset state.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void applyTextColors() {//更多的颜色
        moreTextView.setTextColor(StateListModel.getColorStateList(getContext(), "Blu_1", true));
        TextViewUtils.setTextColorSafely(showTextView, R.color.Blk_2);
    }


    /**
     * Walks up from the given group, itself included, and returns the first RecyclerView. It
     * returns null once the next parent is the activity's content root, and when anything fails,
     * such as a context that is not a FragmentActivity or a parent that is not a ViewGroup.
     */
    public final RecyclerView findRecyclerParent(ViewGroup parent) {
        try {
            ViewGroup rootView = (ViewGroup) ((FragmentActivity) getContext()).findViewById(android.R.id.content);
            ViewGroup tempView = parent;
            while (tempView != null) {
                if (tempView instanceof RecyclerView) {
                    return (RecyclerView) tempView;
                } else if (tempView.getParent().equals(rootView)) {
                    return null;
                } else {
                    tempView = (ViewGroup) tempView.getParent();
                }
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }


    /**
     * Styleable indexes 0 to 3 fill maxLines (default 4), shadowEnabled, centered and the layout
     * to inflate. Must run before initView, which inflates layoutResId.
     */
    public final void readAttributes(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HyExpandLayout);
        maxLines = a.getInteger(0, 4);
        layoutResId = a.getResourceId(3, R.layout.expandlayout_puretext_item);
        centered = a.getBoolean(2, false);
        shadowEnabled = a.getBoolean(1, false);
        a.recycle();
    }

    public void setExpandStateChangeListener(ExpandStateListener listener) {
        expandListener = listener;
    }


    /**
     * Only stores the flag; lines and shadow follow it at the next measure after setText or
     * through setTextWithExpanded.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setShadow(boolean shadow) {
        shadowEnabled = shadow;
    }

    /**
     * The line limit is lifted here so the coming measure reports the full line count; onMeasure
     * then applies maxLines.
     */
    public void setText(CharSequence text) {
        needsMeasure = true;
        showTextView.setText(text);
        /**因為要返回真實的內容長度,所以不在這裡設置maxLines,在onMeasure準確返回行數才設置 */
        showTextView.setMaxLines(Integer.MAX_VALUE);
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(layoutResId, this);
        showTextView = (TextFeedTextView) findViewById(R.id.expandable_id_show_textview);
        moreTextView = (IconTextView) findViewById(R.id.expandable_id_more_textview);
        shadowView = findViewById(R.id.tv_bottom_shawdow);
        moreContainer = (RelativeLayout) findViewById(R.id.rl_show_more_container);
        // Toggles the expanded state on each tap of the container; the label text is only switched
        // here in centered mode.
        moreContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                expanded = !expanded;
                if (!expanded) {
                    if (shadowEnabled) {
                        shadowView.setVisibility(VISIBLE);
                    }
                    if (centered) {
                        moreTextView.setText(R.string.full_expand_text);
                    }
                    if (expandListener != null) {
                        expandListener.onExpandStateChanged(expanded);
                    }
                    showTextView.setMaxLines(Math.max(1, maxLines));
                    // When collapsing shrinks the text, the item may end above the visible area,
                    // so the list is scrolled back. Example: if the item's top 120 px are clipped,
                    // its visible rect top is 120 and the list scrolls by -120.
                    RecyclerView pRecyclerView = findRecyclerParent(HyExpandLayout.this);
                    if (pRecyclerView != null) {
                        Logger2.log("HyExpandLayout","onClick: " + pRecyclerView + " " + diffDistance);
                        if (needsScroll()) {
                            pRecyclerView.scrollBy(0, -getItemTopOffset(pRecyclerView));
                        }
                    }
                } else {
                    if (centered) {
                        moreTextView.setText(R.string.shrink_text);
                    }
                    shadowView.setVisibility(GONE);
                    if (expandListener != null) {
                        expandListener.onExpandStateChanged(expanded);
                    }
                    showTextView.setMaxLines(Integer.MAX_VALUE);
                }
            }
        });
        // A cancelled touch dismisses the popup if it is showing; returning false leaves normal
        // touch handling to the text view.
        showTextView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_CANCEL) {
                    if (popupShowing && popupWindow != null) {
                        popupWindow.dismiss();
                        popupShowing = false;
                    }
                }
                return false;
            }
        });
        applyTextColors();
        // The casts need both views to sit directly in a RelativeLayout in the inflated layout.
        // Centered mode centres the toggle and text and turns off ellipsis; otherwise text is
        // left-aligned and ellipsized at the end.
        RelativeLayout.LayoutParams p1 = (RelativeLayout.LayoutParams) moreTextView.getLayoutParams();
        RelativeLayout.LayoutParams p2 = (RelativeLayout.LayoutParams) showTextView.getLayoutParams();
        if (centered) {
            p1.addRule(RelativeLayout.CENTER_HORIZONTAL);
            showTextView.setGravity(Gravity.CENTER);
            showTextView.setEllipsize(null);
        } else {
            p1.removeRule(RelativeLayout.CENTER_HORIZONTAL);
            showTextView.setGravity(Gravity.LEFT);
            showTextView.setEllipsize(TextUtils.TruncateAt.END);
        }

    }

    /**
     * Returns false only when the visible part of this layout is exactly its full height; partial
     * visibility or any exception gives true.
     */
    public final Boolean needsScroll() {
        try {
            Rect rect = new Rect();
            getLocalVisibleRect(rect);
            int mHeight = getHeight();
            Logger2.log("HyExpandLayout", "isNeedScroller: " + rect.toString());
            if (rect.bottom - rect.top == mHeight) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * The visible rect's top is how many pixels of the item's top are clipped, which the caller
     * scrolls back.
     */
    public final int getItemTopOffset(RecyclerView pRecyclerView) {
        RecyclerView.ViewHolder pViewHolder = pRecyclerView.getChildViewHolder(this);
        Rect mRect = new Rect();
        pViewHolder.itemView.getLocalVisibleRect(mRect);
        return mRect.top;
    }

    public interface ExpandStateListener {
        void onExpandStateChanged(boolean isOpen);
    }


    /**
     * When false, onMeasure never shows the toggle or clamps lines; returns this so calls can be
     * chained.
     */
    public HyExpandLayout setCollapsible(boolean collapsible) {
        this.showMoreEnabled = collapsible;
        return this;
    }

    /**
     * @param text     目标文字
     * @param expanded 是否展开
     */
    public void setTextWithExpanded(CharSequence text, boolean expanded) {
        // Unlike the click handler, the label is set whether or not the layout is centered;
        // setText then schedules the measure that applies the new expanded state.
        this.expanded = expanded;
        if (!expanded) {
            moreTextView.setText(R.string.full_expand_text);
        } else {
            moreTextView.setText(R.string.shrink_text);
        }
        setText(text);
    }
}
