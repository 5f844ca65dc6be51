package hy.sohu.com.app.timeline.view.widgets.photopreview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import hy.sohu.com.app.R;

/**
  * 朋友圈滑动info view
 */
public class TimelinePreviewScrollView extends ScrollView {

    /**
     * A value of 0 or below means no height limit.
     */
    private int maxHeight = 0;

    /**
     * This constructor reads no attributes, so maxHeight stays 0 and nothing is capped.
     */
    public TimelinePreviewScrollView(Context context) {
        super(context);
    }

    public TimelinePreviewScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public TimelinePreviewScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    /**
     * Reads the maximum height from the XML attributes.
     * @param context A context
     * @param attrs The attributes of the XML tag that's inflating the view. null if no attributes.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TimelinePreviewScrollView);
        // MATCH_PARENT and WRAP_CONTENT come back as negative values, so they also mean no limit.
        maxHeight = array.getLayoutDimension(0, maxHeight);
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSpec = heightMeasureSpec;
        // Replaces the parent's spec entirely. Content shorter than maxHeight keeps its own
        // height.
        if (maxHeight > 0)
            heightSpec = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, heightSpec);
    }
}
