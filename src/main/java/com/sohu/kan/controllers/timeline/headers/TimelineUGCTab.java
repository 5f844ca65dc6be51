/*
 * A timeline header row with three action buttons: camera, gallery and article. Every constructor
 * runs the same steps in order: store the context, inflate the layout into this RelativeLayout,
 * look up the views and set the button labels, register this view as the listener of each button,
 * then apply the theme. The three buttons are public fields, so outside code can reach them
 * directly. applyTheme gives each button grey clickable text, a day/night icon and, on API 21 and
 * later, a ripple background. It then colours the top and bottom dividers.
 */
package com.sohu.kan.controllers.timeline.headers;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.ColorModel;
import com.sohu.kan.common.view.IconTextView;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;

/**
 * 时间线 用户主动发起的行动（除分享外） TAB
 */


public class TimelineUGCTab extends RelativeLayout implements View.OnClickListener {
    public IconTextView mTvGallery;
    public IconTextView mTvCamera;
    public IconTextView mTvArticle;

    private View mRootView;

    private View mTopDivider;
    private View mBottomDivider;

    private Context mContext;


    public TimelineUGCTab(Context context) {
        super(context);
        // The context must be stored before inflateView, because the inflater is built from it.
        this.mContext = context;
        inflateView();
        findViews();
        setListeners();
        applyTheme();
    }

    public TimelineUGCTab(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        inflateView();
        findViews();
        setListeners();
        applyTheme();
    }

    public TimelineUGCTab(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        inflateView();
        findViews();
        setListeners();
        applyTheme();
    }

    private void inflateView() {
        // Inflated with this view as root, so findViews can locate the children through this
        // view's own findViewById.
        LayoutInflater.from(mContext).inflate(R.layout.layout_timeline_ugc, this);
    }

    private void findViews() {
        mRootView = findViewById(R.id.root_view);
        mTvCamera = (IconTextView) findViewById(R.id.icon_tv_camera);
        mTvGallery = (IconTextView) findViewById(R.id.icon_tv_gallery);
        mTvArticle = (IconTextView) findViewById(R.id.icon_tv_article);
        mBottomDivider = (View) findViewById(R.id.timeline_ugc_bottom_divider);
        mTopDivider = (View) findViewById(R.id.timeline_ugc_top_divider);

        // The labels come from string resources and are set only here, so applyTheme leaves the
        // text alone.
        mTvCamera.setText(mContext.getResources().getString(R.string.take_picture));
        mTvGallery.setText(mContext.getResources().getString(R.string.gallery));
        mTvArticle.setText(mContext.getResources().getString(R.string.article_at_profile));
    }

    public void applyTheme() {
        // Each ThemeUtility call takes a day resource and a night resource.
        ThemeUtility.setDrawableBackground(mRootView, R.color.Blk_11, R.color.Blk_11_night);

        ColorModel.setGrayText2Clickable(mTvCamera);
        mTvCamera.setDrawable(0, R.drawable.sel_ic_timeline_camera_light, R.drawable.sel_ic_timeline_camera_night);
        // Ripple drawables exist only from API 21. Below that, the button keeps the background it
        // already has.
        if (Build.VERSION.SDK_INT >= 21) {
            ThemeUtility.setDrawableBackground(mTvCamera, R.drawable.ripple_normal_light, R.drawable.ripple_normal_night);
        }

        ColorModel.setGrayText2Clickable(mTvGallery);
        mTvGallery.setDrawable(0, R.drawable.sel_ic_timeline_gallery_light, R.drawable.sel_ic_timeline_gallery_night);
        if (Build.VERSION.SDK_INT >= 21) {
            ThemeUtility.setDrawableBackground(mTvGallery, R.drawable.ripple_normal_light, R.drawable.ripple_normal_night);

        }
        ColorModel.setGrayText2Clickable(mTvArticle);
        mTvArticle.setDrawable(0, R.drawable.sel_ic_timeline_article_light, R.drawable.sel_ic_timeline_article_night);
        if (Build.VERSION.SDK_INT >= 21) {
            ThemeUtility.setDrawableBackground(mTvArticle, R.drawable.ripple_normal_light, R.drawable.ripple_normal_night);
        }

        // Both dividers share the same day and night colours.
        ThemeUtility.setColorBackground(mBottomDivider, R.color.Blk_12, R.color.Blk_12_night);
        ThemeUtility.setColorBackground(mTopDivider, R.color.Blk_12, R.color.Blk_12_night);

    }

    private void setListeners() {
        // All three buttons route to this view's onClick, which tells them apart by view id.
        mTvCamera.setOnClickListener(this);

        mTvGallery.setOnClickListener(this);

        mTvArticle.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // An id that is none of the three buttons matches no case and does nothing.
        switch (v.getId()) {
            case R.id.icon_tv_camera:

                break;
            case R.id.icon_tv_gallery:
                break;
            case R.id.icon_tv_article:
                break;
        }
    }


}
