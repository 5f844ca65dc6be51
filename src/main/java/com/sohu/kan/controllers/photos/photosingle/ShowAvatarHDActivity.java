/*
 * Shows one avatar image full-screen. onCreate reads the image URL from the launching intent,
 * sizes the zoomable image view to the screen, starts a delayed loading indicator, and then loads
 * the bitmap through Glide. An empty URL shows the default avatar at once. A failed load shows a
 * network-error toast. Tapping the image calls goBack.
 */
package com.sohu.kan.controllers.photos.photosingle;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.DrawableModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.view.loading.LoadingViewSns;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.tweet.views.TouchImageView;
import com.sohu.snsbridge.StringUtils;

/**
 * 显示头像的高清大图
 */
public class ShowAvatarHDActivity extends BaseActivity {

    private static final String TAG = "ShowAvatarHDActivity";

    /**
     * Intent extra key under which callers pass the image URL; getDataPassed reads it.
     */
    public static final String KEY_AVATAR_HD_URL = "key_avatar_hd_url";

    /**
     * Stays empty when the intent has no such extra, and loadImage then shows the default avatar
     * instead of loading.
     */
    private String mAvatarHDUrl = "";

    /**
     * 大头像View
     */
    private TouchImageView mIvAvatarHD;
    private LoadingViewSns mLoadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_avatar_hd);
        // The URL must be read and the views bound before loadImage runs, because loadImage uses
        // mAvatarHDUrl, mIvAvatarHD and mLoadingView.
        getDataPassed();
        initViews();
        loadImage();
    }

    private void loadImage() {
        final Drawable defaultDrawable = DrawableModel.getDefaultAvatar();
        // The empty-URL branch finishes at once: the default drawable is set and the loading view
        // is hidden without any request.
        if (StringUtils.isEmpty(mAvatarHDUrl)) {
            mIvAvatarHD.setImageDrawable(defaultDrawable);
            mLoadingView.dismissLoadingView();
        } else {
            GlideUtils.getImageBmp(mContext, mAvatarHDUrl, new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                    // Only a non-null bitmap replaces the image and hides the loading view.
                    if (resource != null) {
                        mIvAvatarHD.setImageBitmap(resource);
                        mLoadingView.dismissLoadingView();
                    }
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    // The failure path sets no fallback image here; it logs, shows the
                    // network-error toast and hides the loading view.
                    super.onLoadFailed(errorDrawable);
                    LogUtils.d(TAG, "请检查网络连接");
                    ToastModel.showNetworkError(ShowAvatarHDActivity.this);
                    mLoadingView.dismissLoadingView();
                }
            });
        }
    }

    private void initViews() {
        mIvAvatarHD = (TouchImageView) findViewById(R.id.iv_avatar_hd);
        ViewGroup.LayoutParams lp = mIvAvatarHD.getLayoutParams();
        // Width and height are set to the screen size, so the zoomable view fills the whole screen
        // whatever the layout declares.
        lp.height = SnsUtil.getScreenHeight(this);
        lp.width = SnsUtil.getScreenWidth(this);
        mIvAvatarHD.setLayoutParams(lp);

        mIvAvatarHD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any tap on the image leaves the screen.
                goBack();
            }
        });
        mLoadingView = (LoadingViewSns) findViewById(R.id.loading_view);
        // The indicator stays up until one of the three paths in loadImage dismisses it.
        mLoadingView.showLoadingViewDelay();
    }

    private void getDataPassed() {
        // hasExtra guards the read, so a missing extra keeps the empty default.
        if (getIntent().hasExtra(KEY_AVATAR_HD_URL)) {
            mAvatarHDUrl = getIntent().getStringExtra(KEY_AVATAR_HD_URL);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
