/*
 * Holds the bottom panel of the media screen. findViews binds the scrolling container, three mode
 * labels, the drag indicator, the record button and the publish, cancel, delete and complete
 * controls, most of them public so the caller can wire them. setEnable and setCanScroll both write
 * the container's intercept flag, so whichever runs last decides it.
 */
package com.sohu.kan.controllers.media.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.StateListModel;
import com.sohu.kan.controllers.media.view.HorizontalDragView;
import com.sohu.kan.controllers.media.view.MediaButtonView;
import com.sohu.kan.controllers.media.view.ScrollerLayout;

public class MediaBottomPanel extends ViewHolder {

    public ScrollerLayout mRlBottomContainer;
    private TextView mTvCamera;
    private TextView mTvRecord;
    private TextView mTvStartLive;

    public HorizontalDragView mIndicator;
    public View mAnchor;
    public TextView mTvPublish;

    public ImageView mImgVideoDel;
    public ImageView mImgVideoComplete;

    public ImageView mImgCancel;
    public MediaButtonView mRecordBtn;

    public MediaBottomPanel(View parent) {
        super(parent);
    }

    @Override
    public void findViews() {
        mRlBottomContainer = findViewById(R.id.rl_bottom_container);
        mTvCamera = findViewById(R.id.tv_take_photo);
        mTvRecord = findViewById(R.id.tv_record_video);
        mTvStartLive = findViewById(R.id.tv_start_live);
        mIndicator = findViewById(R.id.indicator_view);
        mAnchor = findViewById(R.id.v_anchor);
        mTvPublish = findViewById(R.id.tv_publish);
        mImgCancel = findViewById(R.id.iv_cancel);
        mRecordBtn = findViewById(R.id.record_button);
        mImgVideoDel = findViewById(R.id.iv_media_record_delete);
        mImgVideoComplete = findViewById(R.id.iv_media_record_complete);
    }

    @Override
    public void applyTheme() {
        // The publish background is rebuilt from StateListModel with the given arguments on every
        // theme pass.
        mTvPublish.setBackgroundDrawable(StateListModel.setRectangleBackground(mTvPublish.getContext(), "Ylw_1", 25, false));
    }

    @Override
    public void setEnable(boolean enable) {
        // Enabling also lets the container intercept touches again, which overrides any earlier
        // setCanScroll(false).
        if (enable) {
            mTvCamera.setClickable(true);
            mTvRecord.setClickable(true);
            mTvStartLive.setClickable(true);
            mRecordBtn.setEnableClick(true);
            mRlBottomContainer.setIntercept(true);
        } else {
            mTvCamera.setClickable(false);
            mTvRecord.setClickable(false);
            mTvStartLive.setClickable(false);
            mRecordBtn.setEnableClick(false);
            mRlBottomContainer.setIntercept(false);
        }
    }

    /**
     * Only the record button and the publish, cancel, complete and delete controls are cleared;
     * the three mode labels keep their handlers. On Android, passing null to setOnClickListener
     * leaves a view clickable.
     */
    public void clearClickListeners() {
        mRecordBtn.setOnCustomClickListener(null);
        mRecordBtn.setOnLongClickListener(null);

        mTvPublish.setOnClickListener(null);
        mImgCancel.setOnClickListener(null);
        mImgVideoComplete.setOnClickListener(null);
        mImgVideoDel.setOnClickListener(null);
    }

    /**
     * This shares the intercept flag with setEnable, and neither method restores the value the
     * other set.
     */
    public void setCanScroll(boolean canScroll) {
        mRlBottomContainer.setIntercept(canScroll);
    }
}
