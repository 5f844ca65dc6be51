package hy.sohu.com.app.circle.rate.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.rate.viewmodel.RateViewModel;
import hy.sohu.com.app.circle.viewmodel.CircleViewModel;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;
import hy.sohu.com.ui_lib.avatar.HyRoundedImageView;
import hy.sohu.com.ui_lib.widgets.HyRatingBar;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.DialogUtils2;
import unnamed.ImageLoader;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ObjectItem;
import unnamed.StringUtil2;

/**
 * Shows one rateable object in a rating list. The two view models are taken from the hosting
 * FragmentActivity, so every holder in that activity shares them. init looks up the child views
 * and bindData fills them. bindPayloads redraws only the rating area when it gets RATING_PAYLOAD.
 * A star change either submits the rating through RateViewModel or, for a circle whose bilateral
 * value is 3, shows a confirm dialog that is handled by JoinCircleListener.
 */
public final class RateObjectViewHolder extends AbsViewHolder<ObjectItem> {
  @NotNull
  public RateViewModel rateViewModel;

  @NotNull
  public CircleViewModel circleViewModel;

  /**
   * Payload marker for a rating-only update; bindPayloads compares each payload to it with
   * areEqual, so an Integer 1 matches.
   */
  public static final int RATING_PAYLOAD = 1;

  @NotNull
  public static final Companion Companion = new Companion(null);

  @Override
  public void bindPayloads(@Nullable List<Object> payloads) {
    super.bindPayloads(payloads);
    if (payloads != null) {
      for (Object p : payloads) {
        if (Intrinsics.areEqual(p, RATING_PAYLOAD)) {
          updateRatingView();
        }
      }
    }
  }

  public HyRoundedImageView coverImage;

  public HyRatingBar ratingBar;

  public ImageView tipImage;

  public TextView titleText;

  public TextView scoreText;

  public TextView descText;

  public ConstraintLayout contentLayout;

  public RateObjectViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup group) {
    super(inflater, group, R.layout.item_rate_object);
    // The context is cast to FragmentActivity, so this holder only works when it is inflated
    // inside one, and otherwise the cast throws.
    ViewModelProvider provider = new ViewModelProvider((FragmentActivity) context);
    rateViewModel = provider.get(RateViewModel.class);

    circleViewModel = new ViewModelProvider((FragmentActivity) context).get(CircleViewModel.class);
  }

  public static final CircleViewModel access$getCircleViewModel(RateObjectViewHolder holder) {
    return holder.circleViewModel;
  }

  public static final RateViewModel access$getRateViewModel(RateObjectViewHolder holder) {
    return holder.rateViewModel;
  }

  @Override
  public void bindData() {
    ImageLoader.loadImage(coverImage, data.getImageUrl());
    titleText.setText(data.getObjectTitle());
    updateRatingView();
    // The listener is set again on each bind, so it always reads the data item that is bound now.
    ratingBar.setmOnStarChangeListener(new HyRatingBar.OnStarChangeListener() {
      @Override
      public boolean onStarChange(HyRatingBar ratingBar, float rating) {
        // The cast happens before the multiply, so 4.0 stars gives 8 and 3.5 stars gives 3 × 2 =
        // 6.
        rateViewModel.setRatingScore((int)rating * 2);//乘2是因为 1-10分  对应ui 一星 是二分，乘2返回
        rateViewModel.setObjectId(data.getObjectId());
        // The score before this change is kept as the last score, while the new score is set
        // above.
        rateViewModel.setLastScore(data.getRatingScore()); //原始评分
        // Returning false here leaves the rating unsubmitted, and the dialog goes on to the join
        // flow instead.
        if (rateViewModel.getCircleInfo() != null
                && rateViewModel.getCircleInfo().getCircleBilateral() == 3) {
          DialogUtils2.showConfirmDialog((FragmentActivity) context, StringUtil2.getString(R.string.circle_join_tips_score),
                  StringUtil2.getString(R.string.cancel), StringUtil2.getString(R.string.join_circle), //加入圈子
                  new JoinCircleListener(RateObjectViewHolder.this));
          return false;
        } else {
          //提交评分
          rateViewModel.submitRating();
          return true;
        }
      }
    });
  }

  public final void updateRatingView() {
    // Halves the stored score to get a star count, so a score of 8 shows 4 stars.
    ratingBar.setRating(data.getRatingScore() / 2);
    // With no ratings, the score text is hidden and the baseline link is cleared with -1, which
    // ConstraintLayout treats as unset.
    if (data.getRatingCount() == 0) {
      descText.setText("暂无评分");
      scoreText.setVisibility(View.GONE);
      ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
      ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) layoutParams;
      params.baselineToTop = -1;
      return;
    }

    // The score text is shown again because a recycled holder may have hidden it during an earlier
    // zero-count bind.
    scoreText.setVisibility(View.VISIBLE);
    descText.setVisibility(View.VISIBLE);
    descText.setText(data.getRatingCount() + "人评分");
    scoreText.setText(String.valueOf(data.getAverageScore()));

    ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) layoutParams;
    // Links the content layout's baseline to the top of the cover image again, which undoes the
    // unset done in the zero-count branch.
    params.baselineToTop = R.id.img_cover;
  }

  @Override
  public void init() {
    super.init();
    Object view = this.itemView.findViewById(R.id.img_cover);
    coverImage = (HyRoundedImageView) view;

    view = this.itemView.findViewById(R.id.ratingBar);
    ratingBar = (HyRatingBar) view;
    view = this.itemView.findViewById(R.id.img_tip);
    tipImage = (ImageView) view;
    view = this.itemView.findViewById(R.id.tv_title);
    titleText = (TextView) view;
    view = this.itemView.findViewById(R.id.tv_score);
    scoreText = (TextView) view;
    view = this.itemView.findViewById(R.id.tv_desc);
    descText = (TextView) view;
    view = this.itemView.findViewById(R.id.cto);
    contentLayout = (ConstraintLayout) view;
  }

  /**
   * Has no members apart from its constructors.
   */
  public static final class Companion {
    public Companion(DefaultConstructorMarker marker) {
      this();
    }

    public Companion() {}
  }
}
