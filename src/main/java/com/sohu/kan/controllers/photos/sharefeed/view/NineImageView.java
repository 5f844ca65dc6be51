package com.sohu.kan.controllers.photos.sharefeed.view;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sohu.kan.controllers.tweet.MediaFileBean;

import java.util.List;

/**
 * Lays out up to nine pictures of a post in a square. The fancy mode picks the template, the
 * same codes a post carries as its picTpl: 1 "2a" two stacked, 2 "2b" two side by side, 3 "3a"
 * one wide over two, 4 "3b" one tall beside two, 5 "4a" one wide over three, 6 "4b" one tall
 * beside three, 7 "4c" and 0 (no choice) a grid. A template that does not fit the number of
 * pictures falls back to the grid.
 */
public class NineImageView extends ViewGroup {

    private static final int MAX_SIZE = 9;

    private int mGap;
    private int mFancyMode;
    private NineImageViewAdapter mAdapter;

    public NineImageView(Context context) {
        this(context, null);
    }

    public NineImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NineImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mGap = (int) (3 * context.getResources().getDisplayMetrics().density);
    }

    public void setFancyMode(int fancyMode) {
        mFancyMode = fancyMode;
        requestLayout();
    }

    public int getFancyMode() {
        return mFancyMode;
    }

    public NineImageViewAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(NineImageViewAdapter adapter) {
        mAdapter = adapter;
        removeAllViews();
        if (adapter == null || adapter.getImageAttrs() == null) {
            return;
        }
        final List<MediaFileBean> attrs = adapter.getImageAttrs();
        int count = Math.min(attrs.size(), MAX_SIZE);
        for (int i = 0; i < count; i++) {
            final int index = i;
            ImageView imageView = adapter.generateImageView(getContext());
            imageView.setTag(attrs.get(i));
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAdapter.onImageItemClick(getContext(), NineImageView.this, index, attrs);
                }
            });
            addView(imageView);
            adapter.onDisplayImage(getContext(), imageView, attrs.get(i));
        }
    }

    /**
     * Where picture i of count goes, as fractions of the square (gaps left out).
     */
    private RectF cell(int i, int count) {
        switch (count == 2 ? mFancyMode : -1) {
            case 1:
                return new RectF(0, i / 2f, 1, (i + 1) / 2f);
            case 2:
                return new RectF(i / 2f, 0, (i + 1) / 2f, 1);
            default:
                break;
        }
        if (count == 3 && (mFancyMode == 3 || mFancyMode == 4)) {
            if (i == 0) {
                return mFancyMode == 3 ? new RectF(0, 0, 1, 0.5f) : new RectF(0, 0, 0.5f, 1);
            }
            float a = (i - 1) / 2f;
            return mFancyMode == 3 ? new RectF(a, 0.5f, a + 0.5f, 1) : new RectF(0.5f, a, 1, a + 0.5f);
        }
        if (count == 4 && (mFancyMode == 5 || mFancyMode == 6)) {
            if (i == 0) {
                return mFancyMode == 5 ? new RectF(0, 0, 1, 2 / 3f) : new RectF(0, 0, 2 / 3f, 1);
            }
            float a = (i - 1) / 3f;
            return mFancyMode == 5 ? new RectF(a, 2 / 3f, a + 1 / 3f, 1) : new RectF(2 / 3f, a, 1, a + 1 / 3f);
        }
        int columns = count == 1 ? 1 : (count == 2 || count == 4) ? 2 : 3;
        float w = 1f / columns;
        int row = i / columns;
        int column = i % columns;
        return new RectF(column * w, row * w, (column + 1) * w, (row + 1) * w);
    }

    /**
     * Height of the laid-out pictures as a fraction of the width.
     */
    private float heightRatio(int count) {
        float bottom = 0;
        for (int i = 0; i < count; i++) {
            bottom = Math.max(bottom, cell(i, count).bottom);
        }
        return bottom;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        int height = count == 0 ? 0 : (int) (width * heightRatio(count));
        for (int i = 0; i < count; i++) {
            RectF r = scaled(cell(i, count), width);
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec((int) r.width(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec((int) r.height(), MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            RectF rect = scaled(cell(i, count), r - l);
            getChildAt(i).layout((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
        }
    }

    /**
     * The cell in pixels, with half a gap taken off each inner side.
     */
    private RectF scaled(RectF cell, int width) {
        float half = mGap / 2f;
        return new RectF(cell.left * width + (cell.left > 0 ? half : 0),
                cell.top * width + (cell.top > 0 ? half : 0),
                cell.right * width - (cell.right < 1 ? half : 0),
                cell.bottom * width - (cell.bottom < heightRatio(getChildCount()) ? half : 0));
    }
}
