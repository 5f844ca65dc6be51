/*
 * Renders a video share card whose only content is a square cover picture sized from the card
 * width. setContentWidth must come before bindData, because bindData first resizes the cover from
 * that width and then loads the first picture of the source video. ShareCardImageListener reports
 * the outcome to the caller's Callback, and when there is nothing to load, null is reported
 * directly.
 */
package hy.sohu.com.app.feeddetail.view.widgets.ShareCardViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.widgets.HyUIRoundImageView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.PropertyChecks;
import unnamed.ImageLoader;
import unnamed.ShareCardContent;
import unnamed.Callback;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
public final class ShareCardVideoView extends FrameLayout implements ShareCardContent {
  /**
   * Card width from setContentWidth; updateCoverSize reads it, and a width of 0 gives a zero-size
   * cover.
   */
  public int width;
  public HyUIRoundImageView feedVideoImage;
  public ConstraintLayout imageRoot;

  public ShareCardVideoView(@NotNull Context context) {
    this(context, null);
  }

  public ShareCardVideoView(@NotNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    // Children must be inflated before bindViews looks them up by id.
    inflate(getContext(), R.layout.layout_share_card_videoview_content, this);
    bindViews();
  }

  public final int getMWidth() {
    return width;
  }

  public final void setMWidth(int i) {
    width = i;
  }

  @Override
  public void bindData(@NotNull NewFeedBean feedItem, @NotNull Callback<View> callback) {
    updateCoverSize();
    // With no source feed, no video or no pictures, nothing loads and null is reported at once.
    if (feedItem.sourceFeed != null && feedItem.sourceFeed.videoFeed != null) {
      if (feedItem.sourceFeed.videoFeed.pics != null && !feedItem.sourceFeed.videoFeed.pics.isEmpty()) {
        HyUIRoundImageView hyUIRoundImageView = feedVideoImage;
        if (hyUIRoundImageView == null) {
          PropertyChecks.throwUninitialized("ivShareFeedVideo");
          hyUIRoundImageView = null;
        }
        // Only the first picture's bp value is loaded; returning here keeps the null report below
        // from also firing.
        ImageLoader.loadWithListener(hyUIRoundImageView, feedItem.sourceFeed.videoFeed.pics.get(0).bp, new ShareCardImageListener(callback, this));
        return;
      }
    }
    callback.onCallback(null);
  }

  @Override
  public void setContentWidth(int i) {
    this.width = i;
  }

  private void bindViews() {
    View feedVideoView = findViewById(R.id.iv_share_feed_link);
    feedVideoImage = (HyUIRoundImageView) feedVideoView;
    View imageRootView = findViewById(R.id.ll_share_image_root);
    imageRoot = (ConstraintLayout) imageRootView;
  }

  // Makes the cover a square a quarter of the card width
  public final void updateCoverSize() {
    HyUIRoundImageView hyUIRoundImageView = feedVideoImage;
    if (hyUIRoundImageView == null) {
      PropertyChecks.throwUninitialized("ivShareFeedVideo");
      hyUIRoundImageView = null;
    }
    ViewGroup.LayoutParams layoutParams = hyUIRoundImageView.getLayoutParams();
    // This is integer division: a width of 1000 gives a 250 by 250 cover, and 1003 also gives 250.
    layoutParams.height = width / 4;
    layoutParams.width = width / 4;
    HyUIRoundImageView hyUIRoundImageView2 = feedVideoImage;
    if (hyUIRoundImageView2 == null) {
      PropertyChecks.throwUninitialized("ivShareFeedVideo");
      hyUIRoundImageView2 = null;
    }
    // setLayoutParams is called again so the view requests a new layout with the changed size.
    hyUIRoundImageView2.setLayoutParams(layoutParams);
  }
}
