/*
 * A row of mode labels (photo, video and live, found by id) that scrolls horizontally so the
 * chosen label sits at the centre. mTvItemList holds every label with an enabled flag, and
 * mCurEnableTvList holds the labels now enabled; every index-based method works on positions in
 * the enabled list. When the size, the position or the labels change, onLayout recomputes the
 * scroll limits, the bounds that map a scroll offset to an index, and the offset that centres each
 * label. ScrollerLayout drives it by calling scrollBy while dragging, indexOfScrollBounds on
 * release and smoothMoveTo, which animates through mScroller and computeScroll. onFinishInflate
 * must run first because it fills both lists.
 */
package com.sohu.kan.controllers.media.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.SnsUtil;

import java.util.ArrayList;
import java.util.List;

public class HorizontalDragView extends RelativeLayout {
    private static final String TAG = "HorizontalDragView";
    private Context mContext;

    /**
     * Highest scrollX allowed while dragging: the last enabled label's right edge minus half this
     * view's width.
     */
    private int mLeftMaxScrollX;
    /**
     * Lowest scrollX allowed while dragging: the first enabled label's left edge minus half the
     * width, usually negative.
     */
    private int mRightMaxScrollX;

    /**
     * 可以滑动到该滚动边界, 该滚动边界代表的索引等于当前Item的索引
     */
    private int[] mItemScrollBounds;

    /**
     * 滚动到中心时的偏移量, 每个索引和其对应的偏移量相对应
     */
    private int[] mItemScrollCenter;

    /**
     * 初始时选择的文本的索引
     */
    private int mInitSelectedIndex = 1;

    private Scroller mScroller;

    private int mSelectedColor;
    private int mUnSelectedColor;
    /**
     * Colour for the unselected labels when position 2 is the selected one.
     */
    private int mUnSelectedColorForLive;

    private List<TextViewItem> mTvItemList = new ArrayList<>();

    // 注意：不是固定的，而是当前可使用的view集合
    private List<TextView> mCurEnableTvList = new ArrayList<>();

    /**
     * Forces onLayout to rebuild the scroll arrays even when the layout pass reports no change.
     */
    private boolean mLabelsChanged;

    public interface OnItemScrollListener {
        void onItemScrollPositionChanged(int curPos);

        void onItemSelected(int curPos);
    }

    /**
     * Informed of a selection only from smoothMoveTo with callback true, which is how
     * ScrollerLayout calls it after a drag.
     */
    private OnItemScrollListener mItemScrollListener;

    public void setOnItemScrollListener(OnItemScrollListener listener) {
        mItemScrollListener = listener;
    }

    public HorizontalDragView(Context context) {
        this(context, null);
    }

    public HorizontalDragView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalDragView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    /**
     * pos indexes mTvItemList (all labels), not the enabled list. The label at pos is hidden with
     * GONE and marked disabled, and the enabled list is rebuilt from the remaining enabled items
     * in their original order.
     */
    public void disableItem(int pos) {
        mCurEnableTvList.clear();
        for (int i = 0; i < mTvItemList.size(); i++) {
            TextViewItem item = mTvItemList.get(i);
            if (i == pos) {
                item.textView.setVisibility(GONE);
                item.enable = false;
                continue;
            } else {
                if (true == item.enable) {
                    mCurEnableTvList.add(item.textView);
                }
            }
        }
        mLabelsChanged = true;
        requestLayout();
    }

    /**
     * pos is a position in the enabled list, and out-of-range values are ignored. The chosen label
     * is centred horizontally; the labels before it are chained LEFT_OF their right neighbour and
     * the labels after it RIGHT_OF their left neighbour, so the whole row is placed relative to
     * it.
     */
    public void setInitSelection(int pos) {
        if (checkPosValid(pos)) {
            mInitSelectedIndex = pos;

            updateTextViewColor(mInitSelectedIndex);

            TextView initTextView = mCurEnableTvList.get(pos);
            LayoutParams layoutParams = (LayoutParams) initTextView.getLayoutParams();
            // An anchor id of 0 removes any earlier LEFT_OF or RIGHT_OF rule, so only the centring
            // rule places this label.
            layoutParams.addRule(RelativeLayout.LEFT_OF, 0);
            layoutParams.addRule(RelativeLayout.RIGHT_OF, 0);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

            if (checkPosValid(mInitSelectedIndex - 1)) {
                TextView preTextView = initTextView;
                // The loop walks outward to the left, so each label is anchored to the label just
                // placed to its right.
                for (int i = mInitSelectedIndex - 1; i >= 0; i--) {
                    TextView curTextView = mCurEnableTvList.get(i);
                    LayoutParams lp = (LayoutParams) curTextView.getLayoutParams();
                    lp.addRule(RelativeLayout.LEFT_OF, preTextView.getId());
                    lp.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
                    preTextView = curTextView;
                }
            }
            if (checkPosValid(mInitSelectedIndex + 1)) {
                TextView preTextView = initTextView;
                for (int i = mInitSelectedIndex + 1; i < mCurEnableTvList.size(); i++) {
                    TextView curTextView = mCurEnableTvList.get(i);
                    LayoutParams lp = (LayoutParams) curTextView.getLayoutParams();
                    lp.addRule(RelativeLayout.RIGHT_OF, preTextView.getId());
                    lp.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
                    preTextView = curTextView;
                }
            }
            // generateScrollCenter puts 0 at mInitSelectedIndex, so the flag makes the next layout
            // rebuild the offsets around the new centre.
            mLabelsChanged = true;
            requestLayout();
        }
    }

    public void smoothMoveTo(int index) {
        smoothMoveTo(index, false);
    }

    /**
     * The animation runs from the current scrollX to the stored centre offset of index, and the
     * colours change at once rather than when it ends. index must be valid for mItemScrollCenter,
     * which onLayout builds only when at least two labels are enabled.
     */
    void smoothMoveTo(int index, boolean callback) {
        LogUtils.d(TAG, "smoothMoveTo index: " + index);
        mScroller.startScroll(getScrollX(), 0, mItemScrollCenter[index] - getScrollX(), 0);
        invalidate();

        updateTextViewColor(index);

        if (null != mItemScrollListener && callback) {
            mItemScrollListener.onItemSelected(index);
        }
    }

    int getLeftMaxScrollX() {
        return mLeftMaxScrollX;
    }

    int getRightMaxScrollX() {
        return mRightMaxScrollX;
    }

    /**
     * Returns one less than the first bound that is at least curScrollX. With bounds {-340, -120,
     * 120, 340}, a scrollX of 0 first fits bound 2 and gives 1, -200 gives 0 and 200 gives 2. A
     * value at or below bound 0 gives -1, a value above every bound gives 0, and -1 is also
     * returned before any bounds exist.
     */
    int indexOfScrollBounds(int curScrollX) {
        if (mItemScrollBounds != null) {
            for (int i = 0; i < mItemScrollBounds.length; i++) {
                if (curScrollX <= mItemScrollBounds[i]) {
                    return i - 1;
                }
            }
            return 0;
        }
        return -1;
    }

    @Override
    protected void onFinishInflate() {
        Log.d(TAG, "onFinishInflate");
        super.onFinishInflate();

        // first init textview
        TextView tv1 = (TextView) findViewById(R.id.tv_take_photo);
        TextView tv2 = (TextView) findViewById(R.id.tv_record_video);
        TextView tv3 = (TextView) findViewById(R.id.tv_start_live);

        // The order of adding fixes the label positions 0, 1 and 2, and updateTextViewColor treats
        // position 2 as the live label.
        mTvItemList.add(new TextViewItem(tv1));
        mTvItemList.add(new TextViewItem(tv2));
        mTvItemList.add(new TextViewItem(tv3));

        // Every item starts enabled, so all three labels are in the enabled list until disableItem
        // is called.
        enableAll();

        updateTextViewColor(mInitSelectedIndex);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Log.v(TAG, "onLayout changed: " + changed);

        // super.onLayout runs first so that the children's edges read below already reflect this
        // pass.
        super.onLayout(changed, l, t, r, b);
        // The limits are recomputed when the size or position changed or the labels changed. With width 1080 and
        // the last label's right edge at 900, the left limit is 900 - 540 = 360. With the first
        // label's left edge at 180, the right limit is -360.
        if (changed || mLabelsChanged) {
            mLabelsChanged = false;
            int currentWidth = getWidth();
            TextView lastTextView = getLastTextView();
            // These reads need at least one enabled label, because the first and last lookups
            // return null on an empty list.
            mLeftMaxScrollX = lastTextView.getRight() - currentWidth / 2;
            TextView firstTextView = getFirstTextView();
            mRightMaxScrollX = firstTextView.getLeft() - currentWidth / 2;

            LogUtils.d(TAG, "left max: " + mLeftMaxScrollX);
            LogUtils.d(TAG, "right max: " + mRightMaxScrollX);

            // With a single enabled label the arrays are not rebuilt and keep their earlier
            // contents, or stay null.
            if (totalCountOfEnableItem() > 1) {
                generateScrollBounds();
                generateScrollCenter();
            }
        }
    }

    @Override
    public void computeScroll() {
        Log.v(TAG, "computeScroll");
        // computeScrollOffset stays true while the animation runs; invalidate schedules the next
        // frame, which calls computeScroll again.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            invalidate();
        }
    }

    private void init() {
        mScroller = new Scroller(mContext);
        // The theme decides which set of selected and unselected colours is used; the live variant
        // differs only in its unselected colour.
        if (SnsUtil.isThemeDefaultSimple()) {
            mSelectedColor = mContext.getResources().getColor(R.color.Ylw_2);
            mUnSelectedColor = 0x4D454545;
            mUnSelectedColorForLive = mContext.getResources().getColor(R.color.white);
        } else {
            mSelectedColor = mContext.getResources().getColor(R.color.Ylw_2_night);
            mUnSelectedColor = 0x4D707070;
            mUnSelectedColorForLive = mContext.getResources().getColor(R.color.white_night);
        }
    }

    private void updateTextViewColor(int curPos, int selectedColor, int unSelectedColor) {
        LogUtils.d(TAG, "updateTextViewColor index: " + curPos);

        setSelectedItemColor(curPos, selectedColor, unSelectedColor);
    }

    /**
     * Positions are in the enabled list, so a curPos outside it leaves every label in the
     * unselected colour.
     */
    private void setSelectedItemColor(int curPos, int selectedColor, int unSelectedColor) {
        for (int i = 0; i < mCurEnableTvList.size(); i++) {
            TextView textView = mCurEnableTvList.get(i);
            if (i == curPos) {
                textView.setTextColor(selectedColor);
            } else {
                textView.setTextColor(unSelectedColor);
            }
        }
    }

    /**
     * Position 2 takes the live colour set and every other position takes the normal set.
     */
    private void updateTextViewColor(int curPos) {
        if (curPos == 2) {
            updateTextViewForLive();
        } else {
            this.updateTextViewColor(curPos, mSelectedColor, mUnSelectedColor);

        }
    }

    private TextView getFirstTextView() {
        if (null != mCurEnableTvList && mCurEnableTvList.size() > 0) {
            return mCurEnableTvList.get(0);
        }
        return null;
    }

    private TextView getLastTextView() {
        if (null != mCurEnableTvList && mCurEnableTvList.size() > 0) {
            return mCurEnableTvList.get(mCurEnableTvList.size() - 1);
        }
        return null;
    }

    private void enableAll() {
        mCurEnableTvList.clear();
        for (int i = 0; i < mTvItemList.size(); i++) {
            TextViewItem item = mTvItemList.get(i);
            if (true == item.enable) {
                mCurEnableTvList.add(item.textView);
            }
        }
    }

    private int totalCountOfEnableItem() {
        return mCurEnableTvList.size();
    }

    public void updateTextViewForLive() {
        this.updateTextViewColor(2, mSelectedColor, mUnSelectedColorForLive);
    }

    /**
     * Bounds run from mRightMaxScrollX up to mLeftMaxScrollX, one more than the label count. For
     * example, with width 1080 and labels of width 200 separated by gaps of 40 (left edges 200,
     * 440 and 680), the bounds are -340, -340 + 200 + 20 = -120, -120 + 200 + 40 = 120, and 340.
     */
    private void generateScrollBounds() {
        int totalEnableCount = totalCountOfEnableItem();
        mItemScrollBounds = new int[totalEnableCount + 1];
        for (int i = 0; i < totalEnableCount + 1; i++) {

            if (i == 0) {
                mItemScrollBounds[i] = mRightMaxScrollX;
            } else if (i == totalEnableCount) {
                mItemScrollBounds[i] = mLeftMaxScrollX;
            } else {
                if (i == 1) {
                    // i - 1 i
                    TextView preTextView = mCurEnableTvList.get(i - 1);
                    TextView curTextView = mCurEnableTvList.get(i);
                    // item1的值
                    mItemScrollBounds[i] = mItemScrollBounds[i - 1] + preTextView.getWidth() + (curTextView.getLeft() - preTextView.getRight()) / 2;
                } else {
                    TextView preTextView = mCurEnableTvList.get(i - 1);
                    TextView curTextView = mCurEnableTvList.get(i);
                    mItemScrollBounds[i] = mItemScrollBounds[i - 1] + preTextView.getWidth() + curTextView.getLeft() - preTextView.getRight();
                }
            }
        }

        for (int i = 0; i < mItemScrollBounds.length; i++) {
            LogUtils.d(TAG, "bounds " + i + " " + mItemScrollBounds[i]);
        }
    }

    private boolean checkPosValid(int pos) {
        return pos >= 0 && pos < mCurEnableTvList.size();
    }

    private void generateScrollCenter() {
        int totalEnableCount = totalCountOfEnableItem();
        mItemScrollCenter = new int[totalEnableCount];
        // The initially selected label is centred by its layout rule, so it needs no scroll; the
        // other labels are measured outward from it.
        mItemScrollCenter[mInitSelectedIndex] = 0;

        // InitIndex - 1
        if (checkPosValid(mInitSelectedIndex - 1)) {
            // InitIndex -2 InitIndex -1
            for (int i = mInitSelectedIndex - 1; i >= 0; i--) {
                TextView curTextView = mCurEnableTvList.get(i);
                TextView nextTextView = mCurEnableTvList.get(i + 1);

                // Each step covers half of both labels' widths plus the gap between them; in the
                // bounds example, label 0 gets 0 - (100 + 40 + 100) = -240.
                mItemScrollCenter[i] = mItemScrollCenter[i + 1] - (nextTextView.getWidth() / 2 + nextTextView.getLeft() - curTextView.getRight() + curTextView.getWidth() / 2);
            }
        }

        // InitIndex + 1
        if (checkPosValid(mInitSelectedIndex + 1)) {
            // InitIndex + 1 InitIndex + 2
            for (int i = mInitSelectedIndex + 1; i < mCurEnableTvList.size(); i++) {
                TextView curTextView = mCurEnableTvList.get(i);
                TextView preTextView = mCurEnableTvList.get(i - 1);

                // In the same example, label 2 gets 0 + 100 + 40 + 100 = 240.
                mItemScrollCenter[i] = mItemScrollCenter[i - 1] + preTextView.getWidth() / 2 + curTextView.getLeft() - preTextView.getRight() + curTextView.getWidth() / 2;
            }
        }

        for (int i = 0; i < mItemScrollCenter.length; i++) {
            LogUtils.d(TAG, " center bounds " + i + " " + mItemScrollCenter[i]);
        }
    }

    /**
     * Pairs a label with its enabled flag, which starts true unless given.
     */
    private static class TextViewItem {
        public TextView textView;
        public boolean enable = true;

        public TextViewItem(TextView tv) {
            textView = tv;
        }

        public TextViewItem(TextView tv, boolean flag) {
            textView = tv;
            enable = flag;
        }
    }
}
