/*
 * Binds the live-mode views under the parent: five tip labels, an uninstall container and two logo
 * images. All of them are public for the caller, and applyTheme recolours them.
 */
package com.sohu.kan.controllers.media.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;

public class MediaLiveHolder extends ViewHolder {

    public TextView mTvTip1;
    public TextView mTvTip2;
    public TextView mTvTip3;
    public TextView mTvTip4;
    public TextView mTvTip5;

    public RelativeLayout mRootUninstallView;
    public ImageView mImgQfLogo;
    public ImageView mImgUnQfLogo;

    public MediaLiveHolder(View parent) {
        super(parent);
    }

    @Override
    public void findViews() {
        // Each explicit cast must match the view type in the layout, or the assignment throws
        // ClassCastException.
        mTvTip1 = (TextView) findViewById(R.id.tv_tip1);
        mTvTip2 = (TextView) findViewById(R.id.tv_tip2);
        mTvTip3 = (TextView) findViewById(R.id.tv_tip3);
        mTvTip4 = (TextView) findViewById(R.id.tv_tip4);
        mTvTip5 = (TextView) findViewById(R.id.tv_tip5);
        mRootUninstallView = (RelativeLayout) findViewById(R.id.rl_uninstall);
        mImgQfLogo = (ImageView) findViewById(R.id.iv_goto_qfLive);
        mImgUnQfLogo = (ImageView) findViewById(R.id.iv_qf_logo);
    }

    @Override
    public void applyTheme() {
        // All five tips share one colour pair, while each logo gets its own pair of drawables.
        ThemeUtility.setTextViewColor(mTvTip1, R.color.white, R.color.CACACA);
        ThemeUtility.setTextViewColor(mTvTip2, R.color.white, R.color.CACACA);
        ThemeUtility.setTextViewColor(mTvTip3, R.color.white, R.color.CACACA);
        ThemeUtility.setTextViewColor(mTvTip4, R.color.white, R.color.CACACA);
        ThemeUtility.setTextViewColor(mTvTip5, R.color.white, R.color.CACACA);
        ThemeUtility.setImageViewSrc(mImgQfLogo, R.drawable.icon_go_qflive, R.drawable.icon_go_qflive_night);
        ThemeUtility.setImageViewSrc(mImgUnQfLogo, R.drawable.icon_qflive_logo, R.drawable.icon_qflive_logo_night);
    }

    @Override
    public void setEnable(boolean enable) {

    }
}
