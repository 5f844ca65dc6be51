/*
 * Renders a rating share card from a feed's source item: text, object title, description, average
 * score, a star bar and an icon image. bindData fills each view from feedItem.sourceFeed and its
 * rating, skipping or hiding parts whose values are missing, then starts the icon load. Two flags,
 * one for the data and one for the icon, must both be set before postCallbackIfReady hands this
 * view to the caller's Callback. The icon counts as done whether its load fails, succeeds or never
 * starts, so the callback arrives once the data is bound.
 */
package hy.sohu.com.app.feeddetail.view.widgets.ShareCardViews;

import hy.sohu.com.app.timeline.bean.NewSourceFeedBean;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.emojitextview.EmojiTextView;
import hy.sohu.com.ui_lib.widgets.HyRatingBar;
import hy.sohu.com.ui_lib.widgets.HyUIRoundImageView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.PropertyChecks;
import unnamed.ImageLoader;
import unnamed.ShareCardContent;
import unnamed.Callback;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import unnamed.ObjectItem;
import hy.sohu.com.comm_lib.utils.DensityUtils;

public final class ShareCardRateView extends FrameLayout implements ShareCardContent {
  /**
   * Card width stored by setContentWidth and the MWidth accessors; nothing else in this class
   * reads it.
   */
  public int width;
  public EmojiTextView content;
  public HyUIRoundImageView objectIcon;
  public TextView objectTitle;
  public ConstraintLayout imageRoot;
  public TextView objectDesc;
  public TextView averageScore;
  public HyUIRoundImageView feedImage;
  public HyRatingBar ratingBar;

  /**
   * Hands this fully bound card to the caller; it is reached only through the post in
   * postCallbackIfReady.
   */
  private void invokeCallback(Callback<View> callback) {
    callback.onCallback(this);
  }

  /**
   * Set by bindData after every view has its data; together with imageReady it gates
   * postCallbackIfReady.
   */
  public boolean dataBound;
  /**
   * Set when the icon load finishes or fails, or at once when there is no icon URL.
   */
  public boolean imageReady;

  // Delivers the view once both the data and the icon image are done
  public final void postCallbackIfReady(Callback<View> callback) {
    if (dataBound && imageReady) {
      // post queues the callback on the view's UI thread, so it runs after the current listener or
      // bindData call has returned.
      post(() -> invokeCallback(callback));
    }
  }

  private void bindViews() {
    View ratingBarView = findViewById(R.id.view_object_rate);
    ratingBar = (HyRatingBar) ratingBarView;
    View contentView = findViewById(R.id.tv_content);
    content = (EmojiTextView) contentView;
    View objectIconView = findViewById(R.id.iv_share_object_icon);
    objectIcon = (HyUIRoundImageView) objectIconView;
    View objectTitleView = findViewById(R.id.tv_share_object_title);
    objectTitle = (TextView) objectTitleView;
    View imageRootView = findViewById(R.id.ll_share_image_root);
    imageRoot = (ConstraintLayout) imageRootView;
    View objectDescView = findViewById(R.id.tv_share_object_desc);
    objectDesc = (TextView) objectDescView;
    View averageScoreView = findViewById(R.id.tv_share_object_average_score);
    averageScore = (TextView) averageScoreView;
    View feedImageView = findViewById(R.id.iv_share_object_feed);
    feedImage = (HyUIRoundImageView) feedImageView;
  }

  public ShareCardRateView(@NotNull Context context) {
    this(context, null);
  }

  public ShareCardRateView(@NotNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    // Inflates the layout into this frame first, because bindViews needs those children to exist
    // in order to find them by id.
    View.inflate(getContext(), R.layout.layout_share_card_rate_content, this);
    bindViews();
  }

  @Override
  public void bindData(@NotNull NewFeedBean feedItem, @NotNull Callback<View> callback) {
    NewSourceFeedBean contentFeed = feedItem.sourceFeed;
    // Each text part is written only when its value exists, so a missing value leaves the view's
    // earlier text in place.
    if ((contentFeed != null ? contentFeed.content : null) != null) {
      TextView textView = content;
      if (textView == null) {
        // A null view is reported through PropertyChecks.throwUninitialized with its name before
        // the write below.
        PropertyChecks.throwUninitialized("tvContent");
        textView = null;
      }
      NewSourceFeedBean feed = feedItem.sourceFeed;
      textView.setText(feed != null ? feed.content : null);
    }
    NewSourceFeedBean titleFeed = feedItem.sourceFeed;
    ObjectItem titleRating = titleFeed != null ? titleFeed.rating : null;
    if ((titleRating != null ? titleRating.getObjectTitle() : null) != null) {
      TextView textView = objectTitle;
      if (textView == null) {
        PropertyChecks.throwUninitialized("tvShareObjectTitle");
        textView = null;
      }
      NewSourceFeedBean feed = feedItem.sourceFeed;
      ObjectItem rating = feed != null ? feed.rating : null;
      textView.setText(rating != null ? rating.getObjectTitle() : null);
    }
    NewSourceFeedBean descFeed = feedItem.sourceFeed;
    ObjectItem descRating = descFeed != null ? descFeed.rating : null;
    // TextUtils.isEmpty counts null as empty, so a missing rating or description hides the view
    // (GONE, 8); otherwise the text is set and the view is shown (VISIBLE, 0).
    if (TextUtils.isEmpty(descRating != null ? descRating.getDescription() : null)) {
      TextView textView = objectDesc;
      if (textView == null) {
        PropertyChecks.throwUninitialized("tvShareObjectDesc");
        textView = null;
      }
      textView.setVisibility(8);
    } else {
      TextView textView = objectDesc;
      if (textView == null) {
        PropertyChecks.throwUninitialized("tvShareObjectDesc");
        textView = null;
      }
      NewSourceFeedBean feed = feedItem.sourceFeed;
      ObjectItem rating = feed != null ? feed.rating : null;
      textView.setText(rating != null ? rating.getDescription() : null);
      TextView textView1 = objectDesc;
      if (textView1 == null) {
        PropertyChecks.throwUninitialized("tvShareObjectDesc");
        textView1 = null;
      }
      textView1.setVisibility(0);
    }
    NewSourceFeedBean scoreFeed = feedItem.sourceFeed;
    ObjectItem scoreRating = scoreFeed != null ? scoreFeed.rating : null;
    // When the rating has no average score at all, the score view keeps its existing text, size
    // and padding.
    if ((scoreRating != null ? scoreRating.getAverageScore() : null) != null) {
      NewSourceFeedBean averageFeed = feedItem.sourceFeed;
      ObjectItem averageRating = averageFeed != null ? averageFeed.rating : null;
      double average = averageRating != null ? averageRating.getAverageScore() : 0.0;
      // A positive average is shown as a number at 18sp with 23dp right padding, so 8.5 becomes
      // the text "8.5". Zero or below shows a fixed placeholder string at 12sp with 14dp padding.
      if (average > 0) {
        TextView textView1 = averageScore;
        if (textView1 == null) {
          PropertyChecks.throwUninitialized("tvShareObjectAverageScore");
          textView1 = null;
        }
        NewSourceFeedBean feed = feedItem.sourceFeed;
        ObjectItem rating = feed != null ? feed.rating : null;
        textView1.setText(String.valueOf(rating != null ? rating.getAverageScore() : null));
        TextView textView = averageScore;
        if (textView == null) {
          PropertyChecks.throwUninitialized("tvShareObjectAverageScore");
          textView = null;
        }
        textView.setTextSize(18.0f);
        TextView textView2 = averageScore;
        if (textView2 == null) {
          PropertyChecks.throwUninitialized("tvShareObjectAverageScore");
          textView2 = null;
        }
        textView2.setPadding(0, 0, DensityUtils.dpToPx(getContext(), 23.0f), 0);
      } else {
        TextView textView1 = averageScore;
        if (textView1 == null) {
          PropertyChecks.throwUninitialized("tvShareObjectAverageScore");
          textView1 = null;
        }
        textView1.setText("暂无评分");
        TextView textView = averageScore;
        if (textView == null) {
          PropertyChecks.throwUninitialized("tvShareObjectAverageScore");
          textView = null;
        }
        textView.setTextSize(12.0f);
        TextView textView2 = averageScore;
        if (textView2 == null) {
          PropertyChecks.throwUninitialized("tvShareObjectAverageScore");
          textView2 = null;
        }
        textView2.setPadding(0, 0, DensityUtils.dpToPx(getContext(), 14.0f), 0);
      }
    }
    NewSourceFeedBean rateFeed = feedItem.sourceFeed;
    ObjectItem rateRating = rateFeed != null ? rateFeed.rating : null;
    Integer ratingScore = rateRating != null ? rateRating.getRatingScore() : null;
    // A null or non-positive rating score hides the star bar; otherwise the bar is shown at half
    // the score, so 7 gives a rating of 3.5.
    if (ratingScore != null && ratingScore.intValue() > 0) {
      HyRatingBar hyRatingBar = ratingBar;
      if (hyRatingBar == null) {
        PropertyChecks.throwUninitialized("viewObjectRate");
        hyRatingBar = null;
      }
      hyRatingBar.setVisibility(0);
      HyRatingBar hyRatingBar1 = ratingBar;
      if (hyRatingBar1 == null) {
        PropertyChecks.throwUninitialized("viewObjectRate");
        hyRatingBar1 = null;
      }
      hyRatingBar1.setRating(ratingScore.intValue() / 2.0f);
    } else {
      HyRatingBar hyRatingBar = ratingBar;
      if (hyRatingBar == null) {
        PropertyChecks.throwUninitialized("viewObjectRate");
        hyRatingBar = null;
      }
      hyRatingBar.setVisibility(8);
    }
    NewSourceFeedBean imageFeed = feedItem.sourceFeed;
    ObjectItem imageRating = imageFeed != null ? imageFeed.rating : null;
    // Without an icon URL the icon counts as ready at once; otherwise both listener outcomes mark
    // it ready, so a failed load still lets the callback fire.
    if ((imageRating != null ? imageRating.getImageUrl() : null) != null) {
      HyUIRoundImageView iconView = objectIcon;
      if (iconView == null) {
        PropertyChecks.throwUninitialized("ivShareObjectIcon");
        iconView = null;
      }
      NewSourceFeedBean feed = feedItem.sourceFeed;
      String url = feed != null && feed.rating != null ? feed.rating.getImageUrl() : null;
      // The listeners return false, leaving Glide to put the bitmap on the icon view itself.
      ImageLoader.loadWithListener(iconView, url, new RequestListener<Bitmap>() {
        @Override
        public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model, @NotNull Target<Bitmap> target, boolean z) {
          imageReady = true;
          postCallbackIfReady(callback);
          return false;
        }

        @Override
        public boolean onResourceReady(@NotNull Bitmap resource, @NotNull Object model, @NotNull Target<Bitmap> target, @NotNull DataSource dataSource, boolean z) {
          imageReady = true;
          postCallbackIfReady(callback);
          return false;
        }
      });
    } else {
      imageReady = true;
      postCallbackIfReady(callback);
    }
    // dataBound is set only after the icon step, so a load that reports synchronously finds it
    // false and does nothing, and the call below then delivers the view. If the load completes
    // later, that call finds imageReady false and the listener delivers the view instead.
    dataBound = true;
    postCallbackIfReady(callback);
  }

  @Override
  public void setContentWidth(int i) {
    this.width = i;
  }

  public final int getMWidth() {
    return this.width;
  }

  public final void setMWidth(int width) {
    this.width = width;
  }
}
