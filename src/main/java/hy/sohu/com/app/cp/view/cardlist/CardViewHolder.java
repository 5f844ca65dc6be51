/*
 * Binds one recommended-user card in a RecyclerView list. It fills the profile texts, up to three
 * reason lines, a horizontal thumbnail strip and a picture pager from a CardDataHolder, and it
 * plays an optional animated match score. bindCard is the entry point: it stores the card, builds
 * fresh thumbnail and pager adapters, and then calls bindClickListeners, which needs the new
 * thumbnail adapter to exist. startScoreAnimation reads the stored card and the showMatchProgress
 * flag, so it only does anything after bindCard has run with that flag set. updateLikeAnimation is
 * driven from outside during swipes and only changes the overlay image and its alpha.
 */
package hy.sohu.com.app.cp.view.cardlist;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import hy.sohu.com.app.R;
import hy.sohu.com.app.feeddetail.view.widgets.DetailViewPager;
import hy.sohu.com.app.relation.recommend_follow.view.CardViewAdapter;
import hy.sohu.com.app.relation.recommend_follow.view.CardViewPagerAdapter;
import hy.sohu.com.ui_lib.hyrecyclerview.HyLinearLayoutManager;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.HyApp;
import unnamed.CardDataHolder;
import unnamed.ClickGuard;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.Logger2;
import unnamed.ReasonToggleHolder;
import unnamed.StringUtil2;
import hy.sohu.com.app.actions.base.ActivityModel;

public final class CardViewHolder extends RecyclerView.ViewHolder {
    /**
     * When false, bindCard hides the score animation and its text, and startScoreAnimation does
     * nothing. Set it before bindCard so the right views are shown.
     */
    public boolean showMatchProgress;
    /**
     * The card from the latest bindCard call. startScoreAnimation reads it and may overwrite its
     * score.
     */
    public @Nullable CardDataHolder cardData;
    /**
     * Folder that the Lottie view loads image assets from for both score animations.
     */
    public @NotNull String imageAssetsFolder;
    /**
     * Lottie file used when the card's soulFitScore is 100 or more. No percentage text is shown
     * with it.
     */
    public @NotNull String highScoreAnimationPath;
    /**
     * Lottie file used when the score is below 100. Its progress and the percentage text are
     * driven by startScoreAnimation.
     */
    public @NotNull String lowScoreAnimationPath;
    /**
     * Thumbnail adapter, rebuilt on every bindCard. bindClickListeners attaches the item-click
     * handler to it.
     */
    public @Nullable CardViewAdapter adapter;
    /**
     * Pager adapter, rebuilt on every bindCard from the same picture list as the thumbnails.
     */
    public @Nullable CardViewPagerAdapter pagerAdapter;
    public TextView ageText;
    public TextView cityText;
    public TextView constellationText;
    public TextView distanceText;
    public TextView nameText;
    public TextView indexText;
    public TextView countText;
    public TextView reasonText1;
    public TextView reasonText2;
    public TextView reasonText3;
    public ImageView likeAnimImage;
    public LottieAnimationView matchProgressView;
    public TextView matchProgressText;
    public ImageView likeNoticeImage;
    public ImageView sexImage;

    public LinearLayout userInfoLayout;
    public DetailViewPager pictureViewPager;
    public ImageView matchImage;
    public RecyclerView pictureRecycler;
    public Button toTaButton;

    /**
     * Looks up every child view once, sets the default Lottie paths, and applies the picture
     * aspect ratio. That ratio step must follow the pictureViewPager lookup, because it reads that
     * view's layout params.
     */
    public CardViewHolder(@NotNull View view, int viewType, int position) {
        super(view);
        this.ageText = view.findViewById(R.id.tv_card_age);
        this.indexText = view.findViewById(R.id.card_index);
        this.countText = view.findViewById(R.id.card_allcount);
        this.toTaButton = view.findViewById(R.id.to_ta_userinfo);
        this.constellationText = view.findViewById(R.id.tv_card_constellation);
        this.distanceText = view.findViewById(R.id.tv_card_distance);
        this.cityText = view.findViewById(R.id.tv_card_city);
        this.nameText = view.findViewById(R.id.tv_card_name);
        this.sexImage = view.findViewById(R.id.iv_card_sex);
        this.pictureRecycler = view.findViewById(R.id.rv_card);
        this.likeAnimImage = view.findViewById(R.id.iv_card_anim);
        this.userInfoLayout = view.findViewById(R.id.ll_card_userinfo);
        this.pictureViewPager = view.findViewById(R.id.vp_card);
        this.matchProgressView = view.findViewById(R.id.match_progress);
        this.matchProgressText = view.findViewById(R.id.match_progress_tv);
        this.reasonText1 = view.findViewById(R.id.describe_tv1);
        this.reasonText2 = view.findViewById(R.id.describe_tv2);
        this.reasonText3 = view.findViewById(R.id.describe_tv3);
        this.matchImage = view.findViewById(R.id.match_image);
        this.likeNoticeImage = view.findViewById(R.id.like_notice);
        this.imageAssetsFolder = "lottie/chucp/images";
        this.lowScoreAnimationPath = "lottie/chucp/ic_chucp_lessthan100.json";
        this.highScoreAnimationPath = "lottie/chucp/ic_chucp_100.json";
        // The screen shape does not change while the holder lives, so the ratio is set once here
        // and not on each bind.
        this.updateImageRatio();
    }

    /**
     * Called on each frame of the animator from startScoreAnimation. The Lottie progress is the
     * raw value over 100. The text adds a scaled share of the fixed 25 points. For a score of 80,
     * totalScore is 55 and the animator runs from 43 to 55. At 43 the text reads 43 +
     * (int)(43/55*25) = 62%, and at 55 it reads 55 + 25 = 80%, so the shown value ends exactly on
     * the card's score.
     */
    public static final void updateScoreAnimation(CardViewHolder holder, ReasonToggleHolder.ValueHolder totalScore, ReasonToggleHolder.ValueHolder matchScore, ValueAnimator valueAnimator) {
        Object animatedValue = valueAnimator.getAnimatedValue();
        int i = (Integer) animatedValue;
        float score = (float) i;
        holder.getMatchProgressView().setProgress(score / (float) 100);
        holder.getMatchProgressText().setText(i + (int) (score / (float) totalScore.element * (float) matchScore.element) + "%");
    }

    /**
     * Runs when the name text is tapped. Taps that ClickGuard reports as too fast are dropped.
     * Otherwise it opens the card owner's profile, passing the screen width and the user's id,
     * name and avatar.
     */
    public static void bindClickListeners$openProfileFromName(CardViewHolder holder, final CardDataHolder card, View it) {
        if (ClickGuard.isFastClick()) {
            ;
        } else {
            Context content = holder.itemView.getContext();
            int screenWidth = DensityUtils.getScreenWidth(content);
            ActivityModel.toProfileActivity(holder.itemView.getContext(), screenWidth, card.getUserId(), card.getUserName(), card.getAvatar(), 10, "");
        }
    }

    /**
     * Does the same as the name handler for the button. The only difference is the numeric
     * argument passed to toProfileActivity, so the two entry points stay distinct.
     */
    public static void bindClickListeners$openProfileFromButton(CardViewHolder holder, final CardDataHolder card, View it) {
        if (ClickGuard.isFastClick()) {
            ;
        } else {
            Context content = holder.itemView.getContext();
            int screenWidth = DensityUtils.getScreenWidth(content);
            ActivityModel.toProfileActivity(holder.itemView.getContext(), screenWidth, card.getUserId(), card.getUserName(), card.getAvatar(), 26, "");
        }
    }

    /**
     * Static accessor so the anonymous item-click listener in bindClickListeners can reach the
     * current adapter through the holder.
     */
    public static final CardViewAdapter getAdapter(CardViewHolder holder) {
        return holder.adapter;
    }

    /**
     * Sets the pager's aspect ratio to 2:1 on screens that DensityUtils reports as long, and to
     * 1:1 otherwise. The cast requires the pager's parent to be a ConstraintLayout; any other
     * parent makes this throw ClassCastException.
     */
    public final void updateImageRatio() {
        if (DensityUtils.isLongScreen(HyApp.context)) {
            ViewGroup.LayoutParams layoutParams = this.pictureViewPager.getLayoutParams();
            ((ConstraintLayout.LayoutParams) layoutParams).dimensionRatio = "2:1";
            Logger2.debug("CardViewHolder", "3:2：" + DensityUtils.getScreenHeight(HyApp.context) + ':' + DensityUtils.getScreenWidth(HyApp.context));
        } else {
            ViewGroup.LayoutParams layoutParams = this.pictureViewPager.getLayoutParams();
            ((ConstraintLayout.LayoutParams) layoutParams).dimensionRatio = "1:1";
            Logger2.debug("CardViewHolder", "1:1" + DensityUtils.getScreenHeight(HyApp.context) + ':' + DensityUtils.getScreenWidth(HyApp.context));
        }
    }

    public final void setPictureRecycler(RecyclerView recyclerView) {
        this.pictureRecycler = recyclerView;
    }

    public final Button getToTaButton() {
        return this.toTaButton;
    }

    /**
     * Shows the like or unlike overlay image during a swipe. When scrollState is 0, the choice
     * depends on currentPic: 4 shows the unlike image and 8 shows the like image. When scrollState
     * is 1, the unlike image is shown, and when it is 4, the like image is shown. Any other
     * combination hides the overlay by setting alpha to 0.
     */
    public final void updateLikeAnimation(float alpha, int currentPic, int scrollState) {
        switch (scrollState) {
            case 0:
                switch (currentPic) {
                    case 4:
                        this.likeAnimImage.setImageResource(R.drawable.ic_unlike_big_normal);
                        // The absolute value is used, so a negative alpha from either swipe
                        // direction gives the same opacity.
                        this.likeAnimImage.setAlpha(Math.abs(alpha));
                        break;
                    case 8:
                        this.likeAnimImage.setImageResource(R.drawable.ic_like_big_normal);
                        this.likeAnimImage.setAlpha(Math.abs(alpha));
                        break;
                    default:
                        this.likeAnimImage.setAlpha(0.0F);
                }
                break;
            case 1:
                this.likeAnimImage.setImageResource(R.drawable.ic_unlike_big_normal);
                this.likeAnimImage.setAlpha(Math.abs(alpha));
                break;
            case 4:
                this.likeAnimImage.setImageResource(R.drawable.ic_like_big_normal);
                this.likeAnimImage.setAlpha(Math.abs(alpha));
                break;
            default:
                this.likeAnimImage.setAlpha(0.0F);
        }
    }

    public final void setAgeText(TextView textView) {
        this.ageText = textView;
    }

    public final TextView getCountText() {
        return this.countText;
    }

    @Nullable
    public final CardDataHolder getCardData() {
        return this.cardData;
    }

    public final void setCityText(TextView textView) {
        this.cityText = textView;
    }

    public final TextView getIndexText() {
        return this.indexText;
    }

    public final void setConstellationText(TextView textView) {
        this.constellationText = textView;
    }

    public final TextView getReasonText1() {
        return this.reasonText1;
    }

    public final void setDistanceText(TextView textView) {
        this.distanceText = textView;
    }

    public final TextView getReasonText2() {
        return this.reasonText2;
    }

    public final void setNameText(TextView textView) {
        this.nameText = textView;
    }

    public final TextView getReasonText3() {
        return this.reasonText3;
    }

    public final ImageView getLikeAnimImage() {
        return this.likeAnimImage;
    }

    public final void setShowMatchProgress(boolean show) {
        this.showMatchProgress = show;
    }

    public final ImageView getSexImage() {
        return this.sexImage;
    }

    public final void setPictureViewPager(DetailViewPager viewPager) {
        this.pictureViewPager = viewPager;
    }

    public final ImageView getLikeNoticeImage() {
        return this.likeNoticeImage;
    }

    public final LinearLayout getUserInfoLayout() {
        return this.userInfoLayout;
    }

    @NotNull
    public final String getImageAssetsFolder() {
        return this.imageAssetsFolder;
    }

    @NotNull
    public final String getHighScoreAnimationPath() {
        return this.highScoreAnimationPath;
    }

    @NotNull
    public final String getLowScoreAnimationPath() {
        return this.lowScoreAnimationPath;
    }

    public final LottieAnimationView getMatchProgressView() {
        return matchProgressView;
    }

    public final TextView getMatchProgressText() {
        return this.matchProgressText;
    }

    public final ImageView getMatchImage() {
        return this.matchImage;
    }

    public final RecyclerView getPictureRecycler() {
        return this.pictureRecycler;
    }

    public final TextView getAgeText() {
        return ageText;
    }

    public final TextView getCityText() {
        return cityText;
    }

    public final TextView getConstellationText() {
        return constellationText;
    }

    public final TextView getDistanceText() {
        return distanceText;
    }

    public final TextView getNameText() {
        return nameText;
    }

    public final DetailViewPager getPictureViewPager() {
        return pictureViewPager;
    }

    public final boolean isShowMatchProgress() {
        return showMatchProgress;
    }

    /**
     * Starts the score reveal after binding. Scores below 100 are animated over 600 ms through
     * updateScoreAnimation. Scores of 100 or more take the else branch with the high-score file
     * that bindCard loaded. Either way the match image becomes visible at the end.
     */
    public final void startScoreAnimation() {
        if (showMatchProgress) {
            CardDataHolder card = this.cardData;
            if (card != null) {
                // Scores of 100 and up skip the ranged animation. This matches bindCard, which
                // hides the percentage text for them.
                if (card.getSoulFitScore() < 100) {
                    if (card.getSoulFitScore() < 60) {
                        // A score under 60 is replaced by a random whole number from 61 to 70:
                        // 10*random() is in [0,10), so adding 61 and truncating gives 61..70. The
                        // new value is written back into the card, so later binds and replays of
                        // the same card show that same score.
                        card.setSoulFitScore((int) (10 * Math.random() + 61));
                    }
                    ReasonToggleHolder.ValueHolder matchScore = new ReasonToggleHolder.ValueHolder();
                    // The fixed 25 is split off the score. The animator then runs over the
                    // remaining part, and updateScoreAnimation adds the 25 back in proportion.
                    matchScore.element = 25;
                    ReasonToggleHolder.ValueHolder totalScore = new ReasonToggleHolder.ValueHolder();
                    totalScore.element = card.getSoulFitScore() - matchScore.element;
                    // The animation covers only the last 12 points of that remaining part. For
                    // example, a remainder of 55 animates from 43 to 55.
                    ValueAnimator valueAnimator = ValueAnimator.ofInt(totalScore.element - 12, totalScore.element);
                    valueAnimator.setDuration(600);
                    valueAnimator.addUpdateListener(
                            (ValueAnimator.AnimatorUpdateListener) (new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public final void onAnimationUpdate(ValueAnimator animation) {
                                    updateScoreAnimation(CardViewHolder.this, totalScore, matchScore, animation);
                                }
                            })
                    );
                    valueAnimator.start();
                } else {
                    this.matchProgressView.D();
                }
                // Shown only here. bindCard hides it, so it appears only after the score step has
                // begun.
                this.matchImage.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void setToTaButton(Button button) {
        this.toTaButton = button;
    }

    public final void setCountText(TextView textView) {
        this.countText = textView;
    }

    public final void setCardData(@Nullable CardDataHolder card) {
        this.cardData = card;
    }

    public final void setIndexText(TextView textView) {
        this.indexText = textView;
    }

    /**
     * Fills every view from the card and resets state left over from the previous card, because
     * RecyclerView reuses holders. The order matters: the adapter is assigned before
     * bindClickListeners, which attaches its item listener to this.adapter.
     */
    public final void bindCard(@NotNull final CardDataHolder card) {
        cardData = card;
        nameText.setText(card.getUserName());
        // The whole info row is hidden only when age, distance, constellation and city are all
        // empty. Each field below is then shown or hidden on its own.
        if (StringUtil2.isEmpty(String.valueOf(card.getAge())) &&
                StringUtil2.isEmpty(card.getDistance()) &&
                StringUtil2.isEmpty(card.getConstellation()) &&
                StringUtil2.isEmpty(card.getCity())) {
            userInfoLayout.setVisibility(View.GONE);
        } else {
            userInfoLayout.setVisibility(View.VISIBLE);
        }

        if (!StringUtil2.isEmpty(String.valueOf(card.getAge()))) {
            ageText.setVisibility(View.VISIBLE);
            ageText.setText(card.getAge() + "岁");
        } else {
            ageText.setVisibility(View.GONE);
        }
        if (!StringUtil2.isEmpty(card.getDistance())) {
            distanceText.setVisibility(View.VISIBLE);
            distanceText.setText(card.getDistance());
        } else {
            distanceText.setVisibility(View.GONE);
        }
        if (!StringUtil2.isEmpty(card.getConstellation())) {
            constellationText.setVisibility(View.VISIBLE);
            constellationText.setText(card.getConstellation());
        } else {
            constellationText.setVisibility(View.GONE);
        }
        if (!StringUtil2.isEmpty(card.getCity())) {
            cityText.setVisibility(View.VISIBLE);
            cityText.setText(card.getCity());
        } else {
            cityText.setVisibility(View.GONE);
        }

        // Index and count are only written when present. When either is null, that text view is
        // left as it is.
        if (card.getIndex() != null) {
            indexText.setText(card.getIndex() + "");
        }
        if (card.getCountLimit() != null) {
            countText.setText("/" + card.getCountLimit() + "人");
        }
        // At most three reasons are shown and any extra entries are ignored. For example, a list
        // of two shows reasonText1 and reasonText2 and hides reasonText3. A null list hides all
        // three.
        List<String> reasonList = card.getReasonList();
        if (reasonList != null) {
            if (reasonList.size() > 0) {
                reasonText1.setVisibility(View.VISIBLE);
                reasonText1.setText(reasonList.get(0));
            } else {
                reasonText1.setVisibility(View.GONE);
            }
            if (reasonList.size() > 1) {
                reasonText2.setVisibility(View.VISIBLE);
                reasonText2.setText(reasonList.get(1));
            } else {
                reasonText2.setVisibility(View.GONE);
            }
            if (reasonList.size() > 2) {
                reasonText3.setVisibility(View.VISIBLE);
                reasonText3.setText(reasonList.get(2));
            } else {
                reasonText3.setVisibility(View.GONE);
            }
        } else {
            reasonText1.setVisibility(View.GONE);
            reasonText2.setVisibility(View.GONE);
            reasonText3.setVisibility(View.GONE);
        }
        if (card.getLikeYou()) {
            likeNoticeImage.setVisibility(View.VISIBLE);
        } else {
            likeNoticeImage.setVisibility(View.GONE);
        }
        // Resets the match image and the like overlay so a recycled holder does not carry over the
        // previous card's reveal or swipe state.
        matchImage.setVisibility(View.GONE);
        likeAnimImage.setAlpha(0f);
        // Gender 0 shows the female icon and 1 shows the male icon. Any other value leaves the
        // icon from the previous bind.
        if (card.getGender() == 0) {
            sexImage.setImageResource(R.drawable.ic_female_norma);
        } else if (card.getGender() == 1) {
            sexImage.setImageResource(R.drawable.ic_male_norma);
        }
        List<CardDataHolder.CardItem> pictureList = card.getPictureList();
        CardDataHolder.CardItem firstItem;
        // The first picture is marked selected, so the thumbnail strip highlights the picture the
        // pager starts on.
        if (pictureList != null) {
            firstItem = pictureList.get(0);
            if (firstItem != null) {
                firstItem.setSelected(true);
            }
        }
        // Requires HyApp.context to be set, since requireNonNull throws otherwise. A fresh
        // adapter is built on each bind.
        adapter = new CardViewAdapter(Objects.requireNonNull(HyApp.context), card.getPictureList());
        // 设置LinearLayoutManager
        LinearLayoutManager linearLayoutManager = new HyLinearLayoutManager(HyApp.context);
        // The strip scrolls horizontally. Nested scrolling is turned off on the next lines, so it
        // does not take part in the parent's nested scrolling.
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL); // 设置 RecyclerView 布局方向
        pictureRecycler.setLayoutManager(linearLayoutManager);
        pictureRecycler.setNestedScrollingEnabled(false);
        // 设置adapter
        pictureRecycler.setAdapter(adapter);
        // adapter的数据发生变化需要刷新
        CardViewAdapter cardAdapter = adapter;
        if (cardAdapter != null) {
            cardAdapter.notifyDataSetChanged();
        }
        // The pager gets its own adapter over the same picture list, so thumbnail positions and
        // pager pages line up one to one. The item-click handler relies on this when it calls
        // setCurrentItem(position).
        pagerAdapter = new CardViewPagerAdapter(Objects.requireNonNull(HyApp.context), card.getPictureList());
        // Keeps up to four pages on each side of the current one alive. The pager is reset to page
        // 0 before the new adapter is attached.
        pictureViewPager.setOffscreenPageLimit(4);
        pictureViewPager.setCurrentItem(0);
        pictureViewPager.setAdapter(pagerAdapter);
        bindClickListeners(card);
        // Prepares the Lottie view at progress 0 so startScoreAnimation can play it. For scores
        // below 100 the percentage text starts empty and updateScoreAnimation fills it in. For 100
        // and up the text stays hidden.
        if (showMatchProgress) {
            matchProgressView.setVisibility(View.VISIBLE);
            if (card.getSoulFitScore() < 100) {
                matchProgressView.setAnimation(lowScoreAnimationPath);
                matchProgressView.setImageAssetsFolder(imageAssetsFolder);
                matchProgressView.setProgress(0f);
                matchProgressText.setVisibility(View.VISIBLE);
                matchProgressText.setText("");//动画执行后更新
            } else {
                matchProgressView.setAnimation(highScoreAnimationPath);
                matchProgressView.setImageAssetsFolder(imageAssetsFolder);
                matchProgressView.setProgress(0f);
                matchProgressText.setVisibility(View.GONE);
            }
        } else {
            matchProgressView.setVisibility(View.GONE);
            matchProgressText.setVisibility(View.GONE);
        }
    }

    public final void setReasonText1(TextView textView) {
        this.reasonText1 = textView;
    }

    public final void setReasonText2(TextView textView) {
        this.reasonText2 = textView;
    }

    public final void setReasonText3(TextView textView) {
        this.reasonText3 = textView;
    }

    public final void setLikeAnimImage(ImageView imageView) {
        this.likeAnimImage = imageView;
    }

    public final void setSexImage(ImageView imageView) {
        this.sexImage = imageView;
    }

    public final void setLikeNoticeImage(ImageView imageView) {
        this.likeNoticeImage = imageView;
    }

    /**
     * Wires the button and the name text to open the profile, and wires thumbnail taps to the
     * pager. The card is captured by the listeners, so they act on the card from this bind even if
     * cardData changes later.
     */
    public final void bindClickListeners(final CardDataHolder card) {
        this.toTaButton.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                bindClickListeners$openProfileFromButton(CardViewHolder.this, card, it);
            }
        }));
        this.nameText.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
                bindClickListeners$openProfileFromName(CardViewHolder.this, card, clicked);
            }
        }));
        CardViewAdapter cardAdapter = this.adapter;
        cardAdapter.getClass();
        // A tapped thumbnail jumps the pager to the same index without smooth scrolling. Then
        // exactly that picture is marked selected and the rest are cleared. With three pictures,
        // tapping position 1 leaves the flags false, true, false.
        cardAdapter.setOnItemClickListener((CardViewAdapter.OnItemClickListener) (new CardViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                CardViewHolder.this.getPictureViewPager().setCurrentItem(position, false);
                List<CardDataHolder.CardItem> pictures = card.getPictureList();
                Integer pictureCount;
                if (pictures != null) {
                    pictureCount = pictures.size();
                } else {
                    pictureCount = null;
                }

                pictureCount.getClass();
                int count = pictureCount;
                int index = 0;

                for (int end = count; index < end; ++index) {
                    CardDataHolder current = card;
                    if (position == index) {
                        List<CardDataHolder.CardItem> selectedPictures = current.getPictureList();
                        selectedPictures.getClass();
                        ((CardDataHolder.CardItem) selectedPictures.get(index)).setSelected(true);
                    } else {
                        List<CardDataHolder.CardItem> otherPictures = current.getPictureList();
                        otherPictures.getClass();
                        otherPictures.get(index).setSelected(false);
                    }
                }

                // The whole strip is refreshed so every thumbnail redraws its selected state.
                RecyclerView.Adapter itemAdapter = getAdapter(CardViewHolder.this);
                itemAdapter.getClass();
                itemAdapter.notifyDataSetChanged();
            }
        }));
    }

    public final void setUserInfoLayout(LinearLayout layout) {
        this.userInfoLayout = layout;
    }

    public final void setImageAssetsFolder(@NotNull String folder) {
        this.imageAssetsFolder = folder;
    }

    public final void setHighScoreAnimationPath(@NotNull String path) {
        this.highScoreAnimationPath = path;
    }

    public final void setLowScoreAnimationPath(@NotNull String path) {
        this.lowScoreAnimationPath = path;
    }

    public final void setMatchProgressView(LottieAnimationView progressView) {
        this.matchProgressView = progressView;
    }

    public final void setMatchProgressText(TextView textView) {
        this.matchProgressText = textView;
    }

    public final void setMatchImage(ImageView imageView) {
        this.matchImage = imageView;
    }
}
