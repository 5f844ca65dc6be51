/*
 * Provides a trim bar for video editing. It shows a frame bounded by a left and a right handle,
 * shadow views outside the handles, a middle drag view between them, and time labels. The
 * constructor inflates the layout and applies style attributes. It then posts a task that runs
 * after the first layout pass: the task records the left handle's starting left as layoutMargin,
 * derives midLength, and only then attaches touch listeners, so touches do nothing before that.
 * Handle touches go through onLeftDragMoved and onRightDragMoved, which clamp the new margins by
 * minLength, maxLength and layoutMargin, move the frame, shadow and labels to match, and report
 * positions to the DragListener. The middle view can be dragged between the handles or placed with
 * updateMidDrag, which yields while the user holds it.
 */
package hy.sohu.com.app.ugc.videoedit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;

import unnamed.Logger2;
import hy.sohu.com.comm_lib.utils.DensityUtils;

/**
 * The public fields expose the inflated child views to callers; initView sets them once.
 */
public class VideoDragLayout extends FrameLayout {
    public FrameLayout layoutLeftDrag;
    public FrameLayout layoutRightDrag;
    public View rightShadow;
    public View leftShadow;
    public View viewDrag;
    public View viewDragThumb;
    public RelativeLayout layoutFrame;
    public TextView leftTime;
    public TextView rightTime;
    public TextView midTime;

    public TextView leftFirstSeparator;
    public TextView leftSecondSeparator;
    public TextView rightFirstSeparator;
    public TextView rightSecondSeparator;

    /**
     * 1 shows one separator per handle; any other value shows both separators on each handle.
     */
    public int dragStyle = 1;
    /**
     * These defaults load from app resources during field initialization, before the constructor
     * body runs. initView replaces each one only when the matching attribute is present.
     */
    public Drawable centerDrawable = HyApp.getContext().getResources().getDrawable(R.drawable.bg_drag_center);
    public Drawable thumbDrawable = HyApp.getContext().getResources().getDrawable(R.drawable.bg_video_thumb_drag);
    public Drawable frameDrawable = HyApp.getContext().getResources().getDrawable(R.drawable.bg_video_drag);

    /**
     * Each flag is set on ACTION_DOWN of its handle or of the middle view. While midDragging is
     * true, updateMidDrag ignores outside positions.
     */
    public boolean leftDragging, rightDragging, midDragging;
    /**
     * Pixel gaps, compared against the distance between the right handle's left edge and the left
     * handle's right edge.
     */
    public int minLength;
    public int maxLength;
    /**
     * The left handle's left offset, captured after the first layout; it stays 0 until the posted
     * task runs. Neither handle's margin is allowed below it, and reported positions are measured
     * from it.
     */
    public int layoutMargin;
    /**
     * Screen width minus both outer margins and both handle widths, e.g. 720 - 2*20 - 2*40 = 600
     * px.
     */
    public float midLength;
    public DragListener dragListener;

    public VideoDragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * Returns the thumb child's width, not the width of the whole middle view.
     */
    public float getDragViewWidth() {
        return viewDragThumb.getWidth();
    }

    /**
     * The left handle's offset from its resting position; 0 when it sits at layoutMargin.
     */
    public int getLeftDragX() {
        return layoutLeftDrag.getLeft() - layoutMargin;
    }

    public float getMidLength() {
        return midLength;
    }

    /**
     * The right handle's left edge measured from layoutMargin, less one handle width.
     */
    public int getRightDragX() {
        return layoutRightDrag.getLeft() - layoutMargin - layoutRightDrag.getWidth();
    }

    /**
     * Attributes are read before inflation so the chosen drawables and separator mode apply to the
     * new views. The TypedArray is recycled once it has been read.
     */
    public final void initView(Context context, AttributeSet attrs) {
        if(attrs != null){
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.VideoDragLayout);
            dragStyle = ta.getInteger(R.styleable.VideoDragLayout_vdl_drag_style, 1);
            if (ta.hasValue(R.styleable.VideoDragLayout_vdl_center)) centerDrawable = ta.getDrawable(R.styleable.VideoDragLayout_vdl_center);
            if (ta.hasValue(R.styleable.VideoDragLayout_vdl_thumb)) thumbDrawable = ta.getDrawable(R.styleable.VideoDragLayout_vdl_thumb);
            if (ta.hasValue(R.styleable.VideoDragLayout_vdl_frame)) frameDrawable = ta.getDrawable(R.styleable.VideoDragLayout_vdl_frame);
            ta.recycle();
        }

        // inflate attaches the layout to this view, so the lookups below search the new children.
        View  view = inflate(context, R.layout.layout_video_drag, this);
        viewDrag = view.findViewById(R.id.view_drag);
        viewDragThumb = view.findViewById(R.id.view_drag_thumb);
        layoutLeftDrag = view.findViewById(R.id.layout_left_drag);
        layoutRightDrag = view.findViewById(R.id.layout_right_drag);
        layoutFrame =  view.findViewById(R.id.layout_frame);
        leftShadow =  view.findViewById(R.id.left_shadow);
        rightShadow = view.findViewById(R.id.right_shadow);
        leftTime = view.findViewById(R.id.left_time);
        rightTime = view.findViewById(R.id.right_time);
        midTime = view.findViewById(R.id.mid_time);


        leftFirstSeparator = view.findViewById(R.id.layout_left_drag_first_separator_tv);
        leftSecondSeparator = view.findViewById(R.id.layout_left_drag_second_separator_tv);
        rightFirstSeparator = view.findViewById(R.id.layout_right_drag_first_separator_tv);
        rightSecondSeparator = view.findViewById(R.id.layout_right_drag_second_separator_tv);

        if(dragStyle == 1){
            leftFirstSeparator.setVisibility(View.VISIBLE);
            leftSecondSeparator.setVisibility(View.GONE);
            rightFirstSeparator.setVisibility(View.VISIBLE);
            rightSecondSeparator.setVisibility(View.GONE);

            if(centerDrawable != null) {
                leftFirstSeparator.setBackground(centerDrawable);
                rightFirstSeparator.setBackground(centerDrawable);
            }
        }else{
            leftFirstSeparator.setVisibility(View.VISIBLE);
            leftSecondSeparator.setVisibility(View.VISIBLE);
            rightFirstSeparator.setVisibility(View.VISIBLE);
            rightSecondSeparator.setVisibility(View.VISIBLE);

            if(centerDrawable != null) {
                leftFirstSeparator.setBackground(centerDrawable);
                leftSecondSeparator.setBackground(centerDrawable);
                rightFirstSeparator.setBackground(centerDrawable);
                rightSecondSeparator.setBackground(centerDrawable);
            }
        }


        if(thumbDrawable != null) {
            viewDragThumb.setBackgroundDrawable(thumbDrawable);
        }
        if(frameDrawable != null) {
            layoutFrame.setBackgroundDrawable(frameDrawable);
        }

        // Deferred with post so that handle positions and widths have been measured; reading them
        // earlier would give 0.
        post(new Runnable() {
            @Override
            public void run() {
                layoutMargin = layoutLeftDrag.getLeft();
                midLength = DensityUtils.getScreenWidth(getContext()) - layoutMargin * 2 - layoutLeftDrag.getWidth() * 2;
                bindTouchListeners();
            }
        });
    }

    /**
     * The shadow's width equals the handle margin, covering the area left of the handle. A zero
     * margin hides it with INVISIBLE, which keeps its layout slot.
     */
    public final void setLeftShadowWidth(int leftMargin){
        if(leftMargin == 0){
            leftShadow.setVisibility(INVISIBLE);
        }else{
            leftShadow.setVisibility(VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) leftShadow.getLayoutParams();

            params.width = leftMargin;
            leftShadow.setLayoutParams(params);
        }
    }

    public final void setLeftTimeMargin(int leftMargin){
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) leftTime.getLayoutParams();

        params.leftMargin = leftMargin;
        leftTime.setLayoutParams(params);
    }

    /**
     * Centers midTime over the padded content of viewDrag. Example: leftMargin 200, midTime width
     * 60, viewDrag width 40 with paddings 10 and 0 gives 200 - 30 + 25 = 195. It also makes the
     * label visible again after a handle drag hid it.
     */
    public final void centerDragTime(int leftMargin){
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) midTime.getLayoutParams();
        params.leftMargin = leftMargin -  midTime.getWidth() / 2 + (viewDrag.getWidth() + viewDrag.getPaddingLeft() -viewDrag.getPaddingRight()) / 2;
        midTime.setLayoutParams(params);
        midTime.setVisibility(View.VISIBLE);
    }

    /**
     * Mirrors setLeftShadowWidth for the area right of the right handle.
     */
    public final void setRightShadowWidth(int rightMargin){
        if(rightMargin == 0){
            rightShadow.setVisibility(INVISIBLE);
        }else{
            rightShadow.setVisibility(VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rightShadow.getLayoutParams();

            params.width = rightMargin;
            rightShadow.setLayoutParams(params);
        }
    }

    public final void setRightTimeMargin(int rightMargin){
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rightTime.getLayoutParams();

        params.rightMargin = rightMargin;
        rightTime.setLayoutParams(params);
    }

    public void setStartTime(String startTime){
        leftTime.setText(startTime);
    }

    public void setEndTime(String endTime){
        rightTime.setText(endTime);
    }

    public void setDragTime(String dragTime){
        midTime.setText(dragTime);
    }

    /**
     * Places the middle view from an outside offset on the same scale that onMidDrag reports. It
     * is skipped for non-positive offsets and while the user drags the view. Example: midMargin
     * 100, layoutMargin 20, handle width 40 and paddingLeft 10 give leftMargin 150. The result is
     * then clamped so the content stays between the handles.
     */
    public void updateMidDrag(int midMargin){
        if(midMargin > 0 && !midDragging) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewDrag.getLayoutParams();
            params.leftMargin = midMargin + layoutMargin + layoutLeftDrag.getWidth() - viewDrag.getPaddingLeft();
            if(params.leftMargin < layoutLeftDrag.getRight() - viewDrag.getPaddingLeft()){
                params.leftMargin = layoutLeftDrag.getRight() - viewDrag.getPaddingLeft();
            }
            if(params.leftMargin + viewDrag.getWidth() - viewDrag.getPaddingRight() > layoutRightDrag.getLeft()){
                params.leftMargin = layoutRightDrag.getLeft() + viewDrag.getPaddingRight() - viewDrag.getWidth();
            }
            viewDrag.setLayoutParams(params);
            centerDragTime(params.leftMargin);
        }
    }

    /**
     * Each listener keeps its own downX and the LayoutParams captured on ACTION_DOWN. Each returns
     * true so it receives the rest of the gesture.
     */
    public final void bindTouchListeners() {
        layoutLeftDrag.setOnTouchListener(new OnTouchListener() {

            RelativeLayout.LayoutParams leftParams = null;
            RelativeLayout.LayoutParams viewParams = null;
            float downX = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // getX is relative to the touched view, which moves as its margin changes,
                        // so diff is measured in that view's own coordinates.
                        downX = (int) event.getX();
                        leftParams = (RelativeLayout.LayoutParams) layoutLeftDrag.getLayoutParams();
                        viewParams = (RelativeLayout.LayoutParams) viewDrag.getLayoutParams();
                        leftDragging = true;
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_MOVE:
                        float moveX = event.getX();
                        int diff = (int) (moveX - downX);
                        // ACTION_UP runs through the same update so the final position is applied
                        // and the end callback fires.
                        onLeftDragMoved(diff, leftParams, viewParams, event);
                        // While moving, the start label shows and the middle label hides; on
                        // release the start label hides again. The middle label returns at the
                        // next centerDragTime call.
                        if (event.getAction() == MotionEvent.ACTION_MOVE) {
                            leftTime.setVisibility(View.VISIBLE);
                            midTime.setVisibility(View.INVISIBLE);
                        } else {
                            leftTime.setVisibility(View.INVISIBLE);
                        }
                        break;

                }
                return true;
            }
        });

        layoutRightDrag.setOnTouchListener(new OnTouchListener() {
            RelativeLayout.LayoutParams rightParams = null;
            RelativeLayout.LayoutParams viewParams = null;
            float downX = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = (int) event.getX();
                        rightParams = (RelativeLayout.LayoutParams) layoutRightDrag.getLayoutParams();
                        viewParams = (RelativeLayout.LayoutParams) viewDrag.getLayoutParams();
                        rightDragging = true;

                        break;
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_UP:
                        float moveX = event.getX();
                        int diff = (int) (moveX - downX);
                        // Passing true makes diff a movement subtracted from the current right
                        // margin.
                        onRightDragMoved(diff, true, rightParams, viewParams, event);
                        if (event.getAction() == MotionEvent.ACTION_MOVE) {
                            rightTime.setVisibility(View.VISIBLE);
                            midTime.setVisibility(View.INVISIBLE);
                        } else {
                            rightTime.setVisibility(View.INVISIBLE);
                        }
                        break;
                }
                return true;
            }
        });

        viewDrag.setOnTouchListener(new OnTouchListener() {
            RelativeLayout.LayoutParams params = null;
            float downX = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = (int) event.getX();
                        params = (RelativeLayout.LayoutParams) viewDrag.getLayoutParams();
                        midDragging = true;
                        break;
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_UP:
                        float moveX = event.getX();
                        float diff = moveX - downX;
                        params.leftMargin = params.leftMargin + (int) diff;
                        // The right clamp applies only when moving right. The left clamp always
                        // applies, so the content never overlaps the left handle.
                        if(params.leftMargin + viewDrag.getWidth() - viewDrag.getPaddingRight() >= layoutRightDrag.getLeft() && diff > 0){
                            params.leftMargin = layoutRightDrag.getLeft() - viewDrag.getWidth() + viewDrag.getPaddingRight();
                        }
                        if(params.leftMargin + viewDrag.getPaddingLeft() <= layoutLeftDrag.getRight()){
                            params.leftMargin = layoutLeftDrag.getRight() - viewDrag.getPaddingLeft();
                        }
                        if(dragListener != null) {
                            // The reported offset removes layoutMargin, the left handle width and
                            // the padding. A value of 0 means the content starts where the left
                            // handle's right edge sits at rest; updateMidDrag accepts the same
                            // scale.
                            dragListener.onMidDrag(params.leftMargin - layoutMargin - layoutLeftDrag.getWidth() + viewDrag.getPaddingLeft());
                            if(event.getAction() == MotionEvent.ACTION_UP){
                                dragListener.onMidDragEnd(params.leftMargin - layoutMargin - layoutLeftDrag.getWidth() + viewDrag.getPaddingLeft());
                            }
                        }
                        // Reset only on UP or CANCEL, so outside updates stay blocked for the
                        // whole gesture.
                        if(event.getAction() == MotionEvent.ACTION_UP){
                            midDragging = false;
                        }
                        viewDrag.setLayoutParams(params);
                        centerDragTime(params.leftMargin);

                        break;
                    // Only the middle view handles ACTION_CANCEL; the handle listeners ignore it.
                    case MotionEvent.ACTION_CANCEL:
                        midDragging = false;
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Order matters. The middle view is first snapped to the left handle's right edge, and the
     * listener receives the margin from before diff is added, so callbacks report the previous
     * step's position. Null params are fetched fresh, which lets callers move the handle without a
     * touch.
     */
    public void onLeftDragMoved(int diff, RelativeLayout.LayoutParams leftParams, RelativeLayout.LayoutParams viewParams, MotionEvent event){
        if (leftParams == null) {
            leftParams = (RelativeLayout.LayoutParams) layoutLeftDrag.getLayoutParams();
        }
        if (viewParams == null) {
            viewParams = (RelativeLayout.LayoutParams) viewDrag.getLayoutParams();
        }

        viewParams.leftMargin = leftParams.leftMargin + layoutLeftDrag.getWidth() - viewDrag.getPaddingLeft();

        viewDrag.setLayoutParams(viewParams);

        if(dragListener != null && event != null) {
            dragListener.onLeftDrag(leftParams.leftMargin - layoutMargin, leftParams.leftMargin);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                dragListener.onLeftDragEnd(leftParams.leftMargin - layoutMargin, leftParams.leftMargin);
                leftDragging = false;
            }
        }

        leftParams.leftMargin = leftParams.leftMargin + diff;
        //minLength为左右拖拽的最小距离
        if(leftParams.leftMargin + layoutLeftDrag.getWidth() >= layoutRightDrag.getLeft() - minLength && diff > 0){
            leftParams.leftMargin = layoutRightDrag.getLeft() - layoutLeftDrag.getWidth() - minLength;
            Logger2.log("cx_viewdrag", "leftMargin=" + leftParams.leftMargin);
            Logger2.log("cx_viewdrag", "layoutLeftDrag getWidth=" + layoutLeftDrag.getWidth());
            Logger2.log("cx_viewdrag", "rightDrag left=" + layoutRightDrag.getLeft());
        }
        //maxLength为左右拖拽的最大距离，为0时无限制
        if(maxLength != 0 && layoutRightDrag.getLeft() - (leftParams.leftMargin + layoutLeftDrag.getWidth()) >= maxLength && diff < 0){
            leftParams.leftMargin = layoutRightDrag.getLeft() - maxLength - layoutLeftDrag.getWidth();
        }
        Logger2.log("cx_viewdrag", "leftMargin=" + leftParams.leftMargin + ",LAYOUT_MARGIN = " + layoutMargin);
        // This runs last, so keeping the handle at or past its resting position takes priority
        // over the maxLength clamp.
        if (leftParams.leftMargin < layoutMargin) {
            leftParams.leftMargin = layoutMargin;
            Logger2.log("cx_viewdrag", "step3");
        }
        // The frame's left margin, the start label and the shadow width all follow the clamped
        // handle margin.
        layoutLeftDrag.setLayoutParams(leftParams);
        RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) layoutFrame.getLayoutParams();
        layout.leftMargin = leftParams.leftMargin;
        layoutFrame.setLayoutParams(layout);
        setLeftTimeMargin(leftParams.leftMargin);
        setLeftShadowWidth(leftParams.leftMargin);
    }

    /**
     * relative chooses whether diff is a movement, subtracted from rightMargin because dragging
     * right shrinks it, or the new rightMargin itself. As on the left, the middle view is placed
     * and the listener is called before the new margin is computed.
     */
    public void onRightDragMoved(int diff, boolean relative, RelativeLayout.LayoutParams rightParams, RelativeLayout.LayoutParams viewParams, MotionEvent event){
        if (rightParams == null) {
            rightParams = (RelativeLayout.LayoutParams) layoutRightDrag.getLayoutParams();
        }
        if (viewParams == null) {
            viewParams = (RelativeLayout.LayoutParams) viewDrag.getLayoutParams();
        }

        if(dragListener != null && event != null) {
            // The first value is the width minus the right margin, minus two handle widths, minus
            // layoutMargin; the second is the margin before this step's diff.
            dragListener.onRightDrag(getWidth() - rightParams.rightMargin - layoutRightDrag.getWidth() * 2 - layoutMargin, rightParams.rightMargin);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                dragListener.onRightDragEnd(getWidth() - rightParams.rightMargin - layoutRightDrag.getWidth() * 2 - layoutMargin, rightParams.rightMargin);
                rightDragging = false;
            }
        }
        // Puts the middle view's right edge against the right handle's left edge.
        viewParams.leftMargin = getWidth() - (rightParams.rightMargin +
                layoutRightDrag.getWidth()) -
                viewDrag.getWidth();

        viewDrag.setLayoutParams(viewParams);
        if(relative) {
            rightParams.rightMargin = rightParams.rightMargin - diff;
        }else{
            rightParams.rightMargin = diff;
        }
        // Example: width 720, left handle's right edge at 100, handle width 40 and minLength 100
        // stop rightMargin at 480.
        if(getWidth() - rightParams.rightMargin - layoutRightDrag.getWidth() <= layoutLeftDrag.getRight() + minLength && diff < 0){
            rightParams.rightMargin = getWidth() - layoutLeftDrag.getRight() - layoutRightDrag.getWidth() - minLength;
        }
        // Example: width 720, left handle's right edge at 100, handle width 40 and maxLength 400
        // stop rightMargin at 180 when dragging right.
        if(maxLength != 0 && getWidth() - rightParams.rightMargin - layoutRightDrag.getWidth() - layoutLeftDrag.getRight() >= maxLength && diff > 0){
            rightParams.rightMargin = getWidth() - layoutLeftDrag.getRight() - maxLength - layoutRightDrag.getWidth();
        }
        Logger2.log("cx_viewdrag", "rightMargin=" + rightParams.rightMargin + ",LAYOUT_MARGIN = " + layoutMargin + ",diff = " + diff);
        // Applied last, so the handle never passes its resting position on the right.
        if (rightParams.rightMargin < layoutMargin) {
            rightParams.rightMargin = layoutMargin;
        }
        layoutRightDrag.setLayoutParams(rightParams);
        RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) layoutFrame.getLayoutParams();
        layout.rightMargin = rightParams.rightMargin;
        layoutFrame.setLayoutParams(layout);
        setRightTimeMargin(rightParams.rightMargin);
        setRightShadowWidth(rightParams.rightMargin);
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setMinLength(int minLength) {
        this.minLength = minLength;
    }

    /**
     * Receives positions in pixels. Each drag callback fires on every MOVE and UP, and each End
     * variant fires only on UP, right after its drag callback. Left values are the handle's offset
     * from layoutMargin plus its raw margin. Mid values are offsets past the left handle's resting
     * right edge.
     */
    public interface DragListener {

        void onLeftDrag(int leftShadowLength, int leftMargin);
        void onLeftDragEnd(int leftShadowLength, int leftMargin);
        void onRightDrag(int rightShadowLength, int rightMargin);
        void onRightDragEnd(int rightShadowLength, int rightMargin);
        void onMidDrag(int centerMargin);
        void onMidDragEnd(int centerMargin);
    }
}
