/*
 * Binds one rateable object in a rating list: cover image, title, star bar, rating count and
 * average score. On creation it gets RateTopicViewModel and CircleViewModel scoped to the hosting
 * activity, so every row there shares them. findViews must run before updateUI or
 * updateScoreViews, which throw UninitializedPropertyAccessException for any view still null. A
 * star change fills the shared rate view model, then submits the rating or, depending on the
 * circle's bilateral value, shows a join dialog or a toast. A payload of 1 redraws only the score
 * views.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

import hy.sohu.com.app.HyApp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.circle.bean.CircleBean;
import hy.sohu.com.app.circle.rate.bean.RateObjectBean;
import hy.sohu.com.ui_lib.avatar.HyRoundedImageView;
import hy.sohu.com.ui_lib.widgets.HyRatingBar;

import java.util.Iterator;
import java.util.List;

import kotlin.UninitializedPropertyAccessException;

public final class RateObjectViewHolder extends BaseRecycleViewHolder<RateObjectBean> {

    /**
     * Read by JoinCircleDialogListener through the static getters below.
     */
    public CircleViewModel circleJoinHelper;
    public RateTopicViewModel rateViewModel;

    public static final Companion companion = new Companion(null);
    public ImageView tipImage;
    public TextView scoreText;
    public HyRatingBar ratingBar;
    public TextView descText;
    public TextView titleText;
    public ConstraintLayout ctoLayout;
    public HyRoundedImageView coverImage;

    public RateObjectViewHolder(LayoutInflater inflater, ViewGroup root) {
        super(inflater, root, R.layout.item_rate_object);
        // mContext must be an androidx.fragment.app.FragmentActivity, or these casts throw ClassCastException.
        Context activityContext = this.mContext;
        // A ViewModelProvider owned by the activity returns the same instance to every holder in
        // it, so each star change from any row overwrites the same view model fields.
        this.rateViewModel = (RateTopicViewModel) (new androidx.lifecycle.ViewModelProvider((androidx.fragment.app.FragmentActivity) activityContext)).get(RateTopicViewModel.class);
        Context ownerContext = this.mContext;
        this.circleJoinHelper = (CircleViewModel) (new androidx.lifecycle.ViewModelProvider((androidx.fragment.app.FragmentActivity) ownerContext)).get(CircleViewModel.class);
    }

    public static final CircleViewModel getCircleJoinHelper(RateObjectViewHolder holder) {
        return holder.circleJoinHelper;
    }

    public static final RateTopicViewModel getRateViewModel(RateObjectViewHolder holder) {
        return holder.rateViewModel;
    }

    @Override
    public void findViews() {
        super.findViews();
        View view = this.itemView.findViewById(R.id.img_cover);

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

        ctoLayout = (ConstraintLayout) view;
    }

    /**
     * Redraws the star bar and score texts from mData; the bar shows half the rating score, so a
     * score of 7 gives 3.5 stars.
     */
    public final void updateScoreViews() {
        View view = this.ratingBar;
        if (this.ratingBar == null) {
            throw new UninitializedPropertyAccessException("ratingBar");
        } else {
            HyRatingBar bar = (HyRatingBar) view;
            RateObjectBean bean = (RateObjectBean) this.mData;
            bar.setRating(bean.getRatingScore() / 2f);
            // Each branch sets visibility, text and layout param baselineToTop both ways, because a recycled
            // holder keeps whatever the previous bind set.
            if (((RateObjectBean) this.mData).getRatingCount() == 0) {
                view = this.descText;
                if (this.descText == null) {
                    throw new UninitializedPropertyAccessException("tv_desc");
                }

                ((TextView) view).setText((CharSequence) "暂无评分");
                view = this.scoreText;
                if (this.scoreText == null) {
                    throw new UninitializedPropertyAccessException("tvScore");
                }

                // 8 is View.GONE, so the score text takes no space when nobody has rated.
                view.setVisibility(8);
                view = this.ctoLayout;
                if (this.ctoLayout == null) {
                    throw new UninitializedPropertyAccessException("cto");
                }

                ConstraintLayout.LayoutParams param = (ConstraintLayout.LayoutParams) view.getLayoutParams();
                // -1 is ConstraintLayout's unset value, which removes the baseline-to-top
                // constraint.
                param.baselineToTop = -1;
            } else {
                View scoreView = this.scoreText;
                if (this.scoreText == null) {
                    throw new UninitializedPropertyAccessException("tvScore");
                }

                // 0 is View.VISIBLE, set for both the score and the description text.
                scoreView.setVisibility(0);
                view = this.descText;
                if (this.descText == null) {
                    throw new UninitializedPropertyAccessException("tv_desc");
                }

                view.setVisibility(0);
                view = this.descText;
                if (this.descText == null) {
                    throw new UninitializedPropertyAccessException("tv_desc");
                }

                StringBuilder builder = new StringBuilder();
                TextView descView = (TextView) view;
                bean = (RateObjectBean) this.mData;
                // Example: a rating count of 12 shows as 12人评分.
                descView.setText((CharSequence) builder.append(bean.getRatingCount()).append("人评分").toString());
                view = this.scoreText;
                if (this.scoreText == null) {
                    throw new UninitializedPropertyAccessException("tvScore");
                }

                bean = (RateObjectBean) this.mData;
                ((TextView) view).setText((CharSequence) String.valueOf(bean.getAverageScore()));
                view = this.ctoLayout;
                if (this.ctoLayout == null) {
                    throw new UninitializedPropertyAccessException("cto");
                }

                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
                // Ties the layout's baseline to the cover's top; the no-rating branch removes it,
                // which keeps the constraint in step with the score's visibility.
                layoutParams.baselineToTop = R.id.img_cover;
            }

        }
    }

    @Override
    public void updatePartUI(List payloads) {
        super.updatePartUI(payloads);
        if (payloads != null) {
            Iterator iterator = payloads.iterator();

            while (iterator.hasNext()) {
                Object payload = iterator.next();
                if (payload instanceof Integer && (Integer) payload == 1) {
                    this.updateScoreViews();
                }
            }
        }
    }

    @Override
    public void updateUI() {
        View view = this.coverImage;
        if (this.coverImage == null) {
            throw new UninitializedPropertyAccessException("imgCover");
        } else {
            HyRoundedImageView cover = (HyRoundedImageView) view;
            ImageLoadUtils.loadImageSimple(cover, ((RateObjectBean) this.mData).getImageUrl());
            view = this.titleText;
            if (this.titleText == null) {
                throw new UninitializedPropertyAccessException("tvTitle");
            } else {
                ((TextView) view).setText((CharSequence) ((RateObjectBean) this.mData).getObjectTitle());
                this.updateScoreViews();
                view = this.ratingBar;
                if (this.ratingBar == null) {
                    throw new UninitializedPropertyAccessException("ratingBar");
                } else {
                    HyRatingBar.OnStarChangeListener listener = new HyRatingBar.OnStarChangeListener() {

                        @Override
                        public boolean onStarChange(HyRatingBar hyRatingBar, float rating) {
                            // The bar reports stars and the view model stores doubled ints: 3.5
                            // stars becomes 7, and the cast truncates, so 3.25 gives 6.
                            rateViewModel.setRatingScore((int) (rating * 2));
                            rateViewModel.setObjectId(((RateObjectBean) mData).getObjectId());
                            // Score, object id and previous score are set before the circle check,
                            // so they stay in the view model even when nothing is submitted.
                            rateViewModel.setLastScore(((RateObjectBean) mData).getRatingScore());
                            CircleBean circle = rateViewModel.getCircle();
                            // A bilateral value of 3 opens the join dialog and returns false;
                            // mContext must again be a FragmentActivity for the cast.
                            if (circle != null && circle.getCircleBilateral() == 3) {
                                DialogHelper2.showTwoButtonDialog((androidx.fragment.app.FragmentActivity) mContext, StringUtil2.getStringRes(R.string.circle_join_tips_score), StringUtil2.getStringRes(R.string.cancel), StringUtil2.getStringRes(R.string.join_circle),
                                        new JoinCircleDialogListener(RateObjectViewHolder.this)
                                );
                                return false;
                            } else {
                                CircleBean pendingCircle = rateViewModel.getCircle();
                                // A bilateral value of 5 only shows a toast and returns false; a
                                // null circle or any other value submits and returns true.
                                if (pendingCircle != null && pendingCircle.getCircleBilateral() == 5) {
                                    ToastUtil.showToastText(HyApp.context, "加圈审核中");
                                    return false;
                                } else {
                                    rateViewModel.submitRating();
                                    return true;
                                }
                            }
                        }

                    };
                    ((HyRatingBar) view).setmOnStarChangeListener(listener);
                }
            }
        }
    }


    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
