/*
 * A vertical LinearLayout that shows text collapsed to a set number of lines, with a tappable
 * label that switches between collapsed and expanded. Its two child text views are looked up by id
 * in onFinishInflate, so they exist only when the layout is inflated from XML with those children.
 * setText marks the text as changed and removes the line limit. The next onMeasure then counts the
 * lines, shows the toggle when they exceed mMaxLines, and clamps the text if the state is
 * collapsed. Tapping the toggle flips isExpanded, swaps the label, notifies the listener and
 * changes the line limit.
 */
package com.sohu.kan.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.view.emotion.EmojiTextView;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;

public class ExpandableTextLayout extends LinearLayout {

    /**
     * This is the collapsed line limit, read from the first styleable attribute; it defaults to 4.
     */
    private int mMaxLines=0;

    private EmojiTextView mShowTextview;
    private TextView mMoreTextview;

    private boolean mIsShowCopyView;
    private PopupWindow mCopyView;

    /**
     * Set by setText and consumed by the next onMeasure, so lines are recounted once per text
     * change rather than on every measure pass.
     */
    private boolean isTextChange=false;

    private boolean isExpanded=false;
    /**
     * When false, the toggle stays hidden and the text is always shown in full.
     */
    private boolean needWidgetMore=true;

    private OnExpandStateChangeListener listener;

    /**
     * This caches the last applied theme value, so applyTheme recolors only when that value
     * changes.
     */
    int mCurrentTheme = 0;

    public interface OnExpandStateChangeListener {
        void onExpandStateChanged(boolean isExpand);
    }

    public ExpandableTextLayout(Context context) {
        this(context,null);
    }

    public ExpandableTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAttributeSet(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initUI();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This first pass lays out the text with no line limit, so getLineCount() reflects every
        // wrapped line of the new text.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if(getVisibility() == View.GONE || !isTextChange){
            return;
        }
        isTextChange = false;

        mMoreTextview.setVisibility(GONE);
        mShowTextview.setMaxLines(Integer.MAX_VALUE);

        if(!needWidgetMore){
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // Example: with mMaxLines 4, text that wraps to 6 lines shows the toggle and, if
        // collapsed, is clamped to 4 before re-measuring; text of 3 lines keeps the toggle hidden.
        if(mShowTextview.getLineCount() > mMaxLines){
            mMoreTextview.setVisibility(VISIBLE);
            if(!isExpanded){
                mShowTextview.setMaxLines(mMaxLines);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }else{
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private void initAttributeSet(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextViewAttr);
        // first attribute of R.styleable.ExpandableTextViewAttr: max lines when collapsed
        mMaxLines = a.getInteger(0, 4);
        a.recycle();
    }

    private void initUI() {
        mShowTextview = (EmojiTextView) findViewById(R.id.expandable_id_show_textview);
        mMoreTextview = (TextView) findViewById(R.id.expandable_id_more_textview);

        mMoreTextview.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called before the line limit changes, so it sees the new state
                // while the old height is still in place.
                isExpanded = !isExpanded;
                if (!isExpanded) {
                    mMoreTextview.setText("全文");
                    if (listener != null) {
                        listener.onExpandStateChanged(isExpanded);
                    }
                    mShowTextview.setMaxLines(mMaxLines);
                } else {
                    mMoreTextview.setText("收起");
                    if (listener != null) {
                        listener.onExpandStateChanged(isExpanded);
                    }
                    mShowTextview.setMaxLines(Integer.MAX_VALUE);
                }
            }
        });
        applyTheme(); // 初始化主题
    }

    public EmojiTextView getShowTextview() {
        return mShowTextview;
    }

    /**
     * Clamping is deferred to onMeasure; until then the text shows all its lines.
     */
    public void setText(String originalText) {
        isTextChange = true;
        mShowTextview.setText(originalText);
        mShowTextview.setMaxLines(Integer.MAX_VALUE);
    }

    public void setText(SpannableString originalText) {
        isTextChange = true;
        mShowTextview.setText(originalText);
        mShowTextview.setMaxLines(Integer.MAX_VALUE);
    }

    /**
     * The state and label are set before the text, so the onMeasure pass triggered by setText
     * applies the intended collapsed or expanded state.
     */
    public void setText(String originalText, boolean isExpand){
        isExpanded=isExpand;
        if(!isExpand){
            mMoreTextview.setText("全文");
        }else{
            mMoreTextview.setText("收起");
        }

        setText(originalText);
    }

    public void setText(SpannableString originalText, boolean isExpand){
        isExpanded=isExpand;
        if(!isExpand){
            mMoreTextview.setText("全文");
        }else{
            mMoreTextview.setText("收起");
        }

        setText(originalText);
    }

    public void setNeedWidgetMore(boolean needWidgetMore) {
        this.needWidgetMore = needWidgetMore;
    }

    public void applyTheme()
    {
        // ThemeUtility picks between the light and night color resource of each pair.
        int theme = SnsUtil.getAppTheme(getContext());
        if (mCurrentTheme != theme) {
            mCurrentTheme = theme;
            ThemeUtility.setTextViewColor(mMoreTextview, R.color.sel_blue_1_light, R.color.sel_blue_1_night);
            ThemeUtility.setTextViewColor(mShowTextview, R.color.Blk_4, R.color.Blk_4_night);
        }
    }

    public void setExpandStateChangeListener(OnExpandStateChangeListener listener) {
        this.listener = listener;
    }

    public void setExpandTextTouchListener(OnTouchListener listener){
        mShowTextview.setOnTouchListener(listener);
    }

    public void setIsShowCopyView(boolean isShow, PopupWindow copyView) {
        mIsShowCopyView = isShow;
        mCopyView = copyView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The copy popup is dismissed on the first cancel only; the flag is then cleared, and the
        // event still reaches the normal handling.
        if (event.getAction() == MotionEvent.ACTION_CANCEL && mIsShowCopyView && mCopyView != null) {
            mCopyView.dismiss();
            mIsShowCopyView = false;
        }
        return super.onTouchEvent(event);
    }

}
