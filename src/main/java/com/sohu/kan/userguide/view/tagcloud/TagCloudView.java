/*
 * Spreads the adapter's views over a unit sphere and shows it from the front: each view is placed
 * at its tag's x and y, and its tag's z sets its size, its colour and how early it is drawn.
 * onChange rebuilds every tag and child from the adapter. Each drag step calls rotate, which
 * changes the shared Tag coordinates in place, then updateScales and requestLayout, so onLayout
 * and getChildDrawingOrder read the new positions. setAdapter has to come before anything reaches
 * onChange or updateScales, because both call mAdapter directly.
 */
package com.sohu.kan.userguide.view.tagcloud;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lays the views of a TagsAdapter out on a sphere seen from the front: tags nearer the viewer are
 * drawn bigger and above the others. Dragging turns the sphere.
 */
public class TagCloudView extends ViewGroup implements TagsAdapter.OnDataSetChangeListener {

    /** Degrees turned per pixel dragged. */
    private static final float DEGREES_PER_PIXEL = 0.3f;

    private TagsAdapter mAdapter;
    /**
     * One Tag per child, in the order the children were added, so a tag's index matches its
     * child's index.
     */
    private final List<Tag> mTags = new ArrayList<Tag>();
    /**
     * Last touch point. Each move turns the sphere by the distance from here and then resets it,
     * so rotations are step by step and not measured from the first touch.
     */
    private float mLastX;
    private float mLastY;

    public TagCloudView(Context context) {
        this(context, null);
    }

    public TagCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without this, getChildDrawingOrder is never consulted and children draw in the order
        // they were added.
        setChildrenDrawingOrderEnabled(true);
    }

    public void setAdapter(TagsAdapter adapter) {
        mAdapter = adapter;
        // Any later change in the adapter's data rebuilds the whole cloud through onChange.
        mAdapter.setOnDataSetChangeListener(this);
        onChange();
    }

    @Override
    public void onChange() {
        // Clears both lists together so that mTags and the children stay in step.
        removeAllViews();
        mTags.clear();
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            // Even spread over the sphere: equal steps in height, golden-angle steps around it.
            float y = count == 1 ? 0f : 1f - 2f * i / (count - 1);
            // Radius of the horizontal circle at height y. max keeps sqrt off a tiny negative
            // caused by rounding. With count 5 and i 1: y = 1 - 2/4 = 0.5 and r = sqrt(0.75) ≈
            // 0.866.
            float r = (float) Math.sqrt(Math.max(0f, 1f - y * y));
            double phi = i * Math.PI * (3 - Math.sqrt(5));
            Tag tag = new Tag((float) Math.cos(phi) * r, y, (float) Math.sin(phi) * r, mAdapter.getPopularity(i));
            View view = mAdapter.getView(getContext(), i, this);
            // The view and the tag point to each other, so layout and drawing order can find the
            // view from its tag.
            view.setTag(tag);
            tag.setView(view);
            mTags.add(tag);
            addView(view);
        }
        updateScales();
        requestLayout();
    }

    private void updateScales() {
        for (Tag tag : mTags) {
            // Points stay on the unit sphere, so z runs from -1 to 1 and the scale from 0 at the
            // back to 2 at the front, with 1 at z 0.
            tag.setScale(tag.z + 1f);
            mAdapter.onThemeColorChanged(tag.getView(), 0);
        }
    }

    /**
     * Turns every tag about the y axis by yaw and about the x axis by pitch (radians).
     */
    private void rotate(double yaw, double pitch) {
        double cy = Math.cos(yaw), sy = Math.sin(yaw), cp = Math.cos(pitch), sp = Math.sin(pitch);
        for (Tag tag : mTags) {
            // Yaw turns x and z about the y axis. The new z is kept in a local so that the pitch
            // step uses the already-yawed z.
            double x = tag.x * cy + tag.z * sy;
            double z = -tag.x * sy + tag.z * cy;
            double y = tag.y * cp + z * sp;
            // z is written before y but is built from the old tag.y. With yaw 0 and pitch 90°, the
            // point (0,1,0) becomes y 0 and z -1.
            tag.z = (float) (-tag.y * sp + z * cp);
            tag.x = (float) x;
            tag.y = (float) y;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured without limits so each keeps its own wrap size.
        measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        float cx = (r - l) / 2f;
        float cy = (b - t) / 2f;
        // Radius is 80% of half the shorter side. A 400×300 view gives cx 200, cy 150 and radius
        // 120.
        float radius = Math.min(cx, cy) * 0.8f;
        for (Tag tag : mTags) {
            View view = tag.getView();
            // Each view is centred on its tag's projected point; z plays no part in placement.
            int left = (int) (cx + tag.x * radius - view.getMeasuredWidth() / 2f);
            int top = (int) (cy + tag.y * radius - view.getMeasuredHeight() / 2f);
            view.layout(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());
        }
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // Back to front: the i-th drawn child is the one with the i-th smallest z.
        List<Tag> order = new ArrayList<Tag>(mTags);
        // A copy is sorted on each call, so mTags and the child order stay untouched, at the cost
        // of a sort for every child drawn.
        Collections.sort(order, new Comparator<Tag>() {
            @Override
            public int compare(Tag a, Tag b) {
                return Float.compare(a.z, b.z);
            }
        });
        // Children beyond the tag count keep their own index.
        return i < order.size() ? indexOfChild(order.get(i).getView()) : i;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The down point is recorded here as well, because once a move is intercepted onTouchEvent
        // never sees the down.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mLastX = ev.getX();
            mLastY = ev.getY();
        }
        // Moves of more than 8 dp are taken from the children and turn the sphere, while shorter
        // ones still reach them as taps.
        return ev.getAction() == MotionEvent.ACTION_MOVE
                && Math.hypot(ev.getX() - mLastX, ev.getY() - mLastY) > 8 * getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // 100 px dragged to the right turns the sphere 30° about y. A vertical drag turns
                // it about x.
                rotate(Math.toRadians((event.getX() - mLastX) * DEGREES_PER_PIXEL),
                        Math.toRadians((event.getY() - mLastY) * DEGREES_PER_PIXEL));
                mLastX = event.getX();
                mLastY = event.getY();
                // Scale and colour are refreshed before layout and drawing are requested, so both
                // use the new z values.
                updateScales();
                requestLayout();
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
