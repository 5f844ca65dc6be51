/*
 * Inflates the topic page header, fixes its content container to a computed height, and hands that
 * container, its background image and the height to pull-to-zoom code through the IZoomer methods.
 * The share icon and the loading spinner share one container, and the show and dismiss methods
 * switch between them.
 */
package com.sohu.kan.controllers.adapter.viewholders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ViewHolders;
import com.sohu.kan.bussinessmodels.models.StateListModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.CeilImageView;
import com.sohu.kan.common.view.loading.ProfileLoadingView;
import com.sohu.kan.common.view.pullrefreshview.pullzoom.IZoomer;
import com.sohu.kan.common.view.pullrefreshview.pullzoom.MatrixImageView;

public class TopicTopViewHolder extends ViewHolders.Basic implements IZoomer {
  public View contentContainer;
  public MatrixImageView headerBg;
  public CeilImageView aVatar;
  public TextView topicName;
  public TextView topicCreator;
  public TextView topicHeat;
  public View loadingContainer;
  public ProfileLoadingView loading;
  public ImageView share;
  public int mOriginHeight;
  private Context mContext;

  public TopicTopViewHolder(Context context) {
    mContext = context;
    // The height is the larger of a 16:9 box across the screen width and 202.5dp. Integer division
    // floors it: a 1080-pixel-wide screen gives 1080 * 9 / 16 = 607.
    mOriginHeight = Math.max(Global.screenWidth * 9 / 16, ScreenUtils.dp2Px(context, 202.5f));
    layout = LayoutInflater.from(context).inflate(R.layout.activity_topic_header, null);
    contentContainer = layout.findViewById(R.id.content_container);
    // The container height is set before first layout, so the height the container is laid out at
    // is the same value getOriginHeight reports.
    contentContainer.getLayoutParams().height = mOriginHeight;
    headerBg = (MatrixImageView) layout.findViewById(R.id.topic_header_bg);
    aVatar = (CeilImageView) layout.findViewById(R.id.topic_icon);
    aVatar.setClickable(true);
    topicName = (TextView) layout.findViewById(R.id.topic_name);
    topicCreator = (TextView) layout.findViewById(R.id.topic_creator);
    topicHeat = (TextView) layout.findViewById(R.id.topic_participant);
    loadingContainer = layout.findViewById(R.id.rl_share);
    loading = (ProfileLoadingView) layout.findViewById(R.id.iv_loading);
    loading.setUseType(1);
    share = (ImageView) layout.findViewById(R.id.iv_share);
    // This must run after share is looked up, because applyTheme sets its background.
    applyTheme();
    layout.requestLayout();
  }

  /**
   * Puts the light or night share drawable on the share icon through StateListModel. It reads only
   * mContext and share, so it can be called again after construction to refresh the icon.
   */
  public void applyTheme() {
    share.setBackgroundDrawable(
        StateListModel.getUserDefinedDrawable(mContext, R.drawable.share_white_light,
            R.drawable.share_white_night, true));
  }

  @Override
  public boolean isOnTop() {
    return false;
  }

  @Override
  public View getZoomRootView() {
    return layout;
  }

  @Override
  public boolean isZoomEnable() {
    return true;
  }

  @Override
  public View getZoomView() {
    return contentContainer;
  }

  @Override
  public ImageView getZoomPicView() {
    return headerBg;
  }

  @Override
  public int useMatrix() {
    return 1;
  }

  @Override
  public int getOriginHeight() {
    return mOriginHeight;
  }

  @Override
  public float getMagnificationPower() {
    return 10f;
  }

  /**
   * This hides the share icon but leaves its container visible to hold the spinner.
   */
  public void showLoading() {
    ViewUtils.show(loadingContainer, loading);
    ViewUtils.dismiss(share);
  }

  public void dismissLoading() {
    // Only the spinner is hidden and the container stays shown, so showShare can then put the icon
    // back in it.
    ViewUtils.dismiss(loading);
  }

  public void showShare() {
    ViewUtils.show(share, loadingContainer);
  }

  public void dismissShare() {
    // Hides the container as well as both children, so nothing from this area stays on screen.
    ViewUtils.dismiss(loadingContainer, loading, share);
  }
}
