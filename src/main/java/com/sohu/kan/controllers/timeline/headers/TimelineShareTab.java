/*
 * A timeline header row that shows a share prompt next to the current user's avatar. Every
 * constructor runs the same steps in order: store the context, inflate the layout into this
 * LinearLayout, look up the views and set the prompt text, then apply the theme. applyTheme also
 * loads the avatar of Global.getUserDetail(). updateUserAvatar repeats only that load, so callers
 * can refresh the picture without re-theming.
 */
package com.sohu.kan.controllers.timeline.headers;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.ColorModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;

/**
 * 时间线 分享 TAB
 */


public class TimelineShareTab extends LinearLayout {
    private TextView mTvShareDesc;
    private View mRootView;
    private Context mContext;
    private ImageView mIvAvatar;

    public TimelineShareTab(Context context) {
        super(context);
        // The context must be stored before inflateView, because the inflater is built from it.
        this.mContext = context;
        inflateView();
        findViews();
        applyTheme();
    }

    public TimelineShareTab(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        inflateView();
        findViews();
        applyTheme();
    }

    public TimelineShareTab(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        inflateView();
        findViews();
        applyTheme();
    }

    private void inflateView() {
        // Inflated with this view as root, so the layout's children become this view's children
        // and findViewById can find them.
        LayoutInflater.from(mContext).inflate(R.layout.layout_timeline_share_tab, this);
    }

    private void findViews() {
        mRootView = findViewById(R.id.root_view);
        mTvShareDesc = (TextView) findViewById(R.id.tv_share_desc);
        mIvAvatar = (ImageView) findViewById(R.id.iv_avatar);

        // The prompt text is set once here, not in applyTheme.
        mTvShareDesc.setText(mContext.getResources().getString(R.string.timeline_share_tab_desc));
    }

    public void applyTheme() {
        // Each ThemeUtility call takes a day resource and a night resource for the same view.
        ThemeUtility.setDrawableBackground(mRootView, R.color.white, R.color.Blk_11_night);
        ColorModel.setGrayText3Clickable(mTvShareDesc);

        // Global.getUserDetail() is dereferenced directly. A user detail must therefore exist
        // whenever the tab is themed, including during construction.
        GlideUtils.setPortraitBmp(Global.getUserDetail().avatar, mIvAvatar);
    }

    public void updateUserAvatar() {
        GlideUtils.setPortraitBmp(Global.getUserDetail().avatar, mIvAvatar);
    }

    /**
     * Exposes the avatar view so callers can work with it directly.
     */
    public ImageView getAvatar() {
        return mIvAvatar;
    }
}
