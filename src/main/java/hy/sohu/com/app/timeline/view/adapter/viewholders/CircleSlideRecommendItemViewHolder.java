/*
 * Binds one card in the horizontal circle recommendation list. It shows the circle's name and
 * logo, member and feed counts, up to six thumbnails with video badges, and a join button. The
 * constructor finds every view and gets a CircleViewModel from the host context. bindData fills
 * the views from the bound SlideCard and sets two click handlers: the card opens the circle page,
 * and the button starts the join flow through the view model. Both handlers read this.data when
 * tapped, so they act on whichever card is bound at that moment.
 */
package hy.sohu.com.app.timeline.view.adapter.viewholders;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import hy.sohu.com.app.R;
import hy.sohu.com.app.chat.view.widgets.RoundAngleImageView;
import hy.sohu.com.app.circle.viewmodel.CircleViewModel;
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;
import hy.sohu.com.ui_lib.widgets.HyUIRoundImageView;

import org.jetbrains.annotations.NotNull;

import hy.sohu.com.app.discover.view.util.CircleBeanTransformKt;
import unnamed.ClickGuard;
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils;
import unnamed.NumberFormatUtil;
import hy.sohu.com.app.timeline.bean.CircleSlideContainerBean;
import unnamed.StringUtil2;
import hy.sohu.com.app.actions.base.ActivityModel;

public final class CircleSlideRecommendItemViewHolder extends AbsViewHolder<CircleSlideContainerBean.SlideCard> {

    @NotNull
    public TextView nameView;
    @NotNull
    public TextView feedCountView;
    @NotNull
    public HyNormalButton joinButton;
    @NotNull
    public HyUIRoundImageView logoView;
    @NotNull
    public RoundAngleImageView picView0;
    @NotNull
    public ImageView picView1;
    @NotNull
    public RoundAngleImageView picView2;
    @NotNull
    public RoundAngleImageView picView3;
    @NotNull
    public ImageView picView4;
    @NotNull
    public RoundAngleImageView picView5;
    @NotNull
    public ImageView videoTagView0;
    @NotNull
    public ImageView videoTagView1;
    @NotNull
    public ImageView videoTagView2;
    @NotNull
    public ImageView videoTagView3;
    @NotNull
    public ImageView videoTagView4;
    @NotNull
    public ImageView videoTagView5;
    /**
     * The model comes from the context's ViewModelStore, so every holder created under the same
     * owner shares one CircleViewModel instance.
     */
    @NotNull
    public final CircleViewModel viewModel;


    @Override
    public void bindData() {
        this.nameView.setText(this.data.circleName);

        // The logo URL becomes an empty string when the card, its logo or the URL is missing. The
        // loader then shows the Blk_8 placeholder color.
        String logoUrl = this.data == null || ((CircleSlideContainerBean.SlideCard) this.data).circleLogo == null || ((CircleSlideContainerBean.SlideCard) this.data).circleLogo.url == null ? "" : ((CircleSlideContainerBean.SlideCard) this.data).circleLogo.url;

        GlideUtils.loadImage((ImageView) this.logoView, logoUrl, R.color.Blk_8);

        // Counts under 10000 are shown as plain numbers. Larger counts are divided by 10000 and
        // formatted to one decimal place, with a unit suffix. For example, 12345 becomes
        // formatDecimal(1.2345, 1) plus the suffix.
        String userCount = ((CircleSlideContainerBean.SlideCard) this.data).userCount < 10000 ? String.valueOf(((CircleSlideContainerBean.SlideCard) this.data).userCount) : NumberFormatUtil.formatDecimal((double) ((CircleSlideContainerBean.SlideCard) this.data).userCount / (double) 10000, 1) + "\u4e07";
        // Feed counts under 1000 are shown as plain numbers. From 1000 up, they are divided by
        // 1000 and given a "k" suffix; for example, 2500 becomes formatDecimal(2.5, 1) + "k".
        String feedCount = ((CircleSlideContainerBean.SlideCard) this.data).feedCount < 1000 ? String.valueOf(((CircleSlideContainerBean.SlideCard) this.data).feedCount) : NumberFormatUtil.formatDecimal((double) ((CircleSlideContainerBean.SlideCard) this.data).feedCount / (double) 1000, 1) + "k";

        this.feedCountView.setText(userCount + "\u4e2a" + ((CircleSlideContainerBean.SlideCard) this.data).userEpithet + ' ' + feedCount + "\u6761\u52a8\u6001");

        // A null or empty list skips the loop, and every thumbnail slot is hidden instead.
        if (((CircleSlideContainerBean.SlideCard) this.data).showPics != null && !((CircleSlideContainerBean.SlideCard) this.data).showPics.isEmpty()) {
            // Exactly six slots are always visited. Pictures beyond the sixth are ignored, and
            // slots past the end of the list are hidden.
            int index;
            for (index = 0; index < 6; ++index) {
                ImageView imageView = this.getPicView(index);
                if (index < ((CircleSlideContainerBean.SlideCard) this.data).showPics.size()) {
                    CircleSlideContainerBean.ShowPic item = ((CircleSlideContainerBean.SlideCard) this.data).showPics.get(index);
                    imageView.setVisibility(View.VISIBLE);
                    GlideUtils.loadImage((ImageView) imageView, item.bp, R.color.Blk_8);
                    // The video badge is shown only for video pictures. Otherwise it is made
                    // INVISIBLE, which resets a badge left from an earlier card on this recycled
                    // view.
                    if (item.video) {
                        this.getVideoTagView(index).setVisibility(View.VISIBLE);
                    } else {
                        this.getVideoTagView(index).setVisibility(View.INVISIBLE);
                    }
                } else {
                    // INVISIBLE rather than GONE keeps the empty slot's space, so the thumbnail
                    // grid keeps its shape when there are fewer than six pictures.
                    imageView.setVisibility(View.INVISIBLE);
                    this.getVideoTagView(index).setVisibility(View.INVISIBLE);
                }
            }
        } else {
            for (int index = 0; index < 6; ++index) {
                this.getPicView(index).setVisibility(View.INVISIBLE);
                this.getVideoTagView(index).setVisibility(View.INVISIBLE);
            }
        }

        String logo = logoUrl;

        this.itemView.setOnClickListener(it -> {
            // ClickGuard drops rapid repeat taps, so the circle page is not opened twice.
            if (!ClickGuard.isFastClick()) {
                ActivityModel.toCircleTogetherActivity(this.context, ((CircleSlideContainerBean.SlideCard) this.data).circleId, ((CircleSlideContainerBean.SlideCard) this.data).circleName, logo, 1, 6, "", "");
            }
        });

        // A circleBilateral of 5 or 2 shows a fixed status text (the audit string or the
        // already-joined string) and disables the button. Every other value shows the join text
        // and enables it.
        if (((CircleSlideContainerBean.SlideCard) this.data).circleBilateral == 5) {
            this.joinButton.setText(StringUtil2.getString(R.string.circle_together_audit));
            this.joinButton.setEnabled(false);
        } else if (((CircleSlideContainerBean.SlideCard) this.data).circleBilateral == 2) {
            this.joinButton.setText(StringUtil2.getString(R.string.circle_together_join_already));
            this.joinButton.setEnabled(false);
        } else {
            this.joinButton.setText(StringUtil2.getString(R.string.join_circle));
            this.joinButton.setEnabled(true);
        }

        this.joinButton.setOnClickListener(it -> {
            // The join flow runs only when the tap is not a fast repeat, a card is bound, and it
            // has a non-empty circle id. The card is turned into a circle bean before it goes to
            // the view model.
            if (!ClickGuard.isFastClick() && this.data != null && !TextUtils.isEmpty(((CircleSlideContainerBean.SlideCard) this.data).circleId)) {
                CircleViewModel circleViewModel = this.viewModel;
                Context ctx = this.context;
                circleViewModel.handleJoinLimit(ctx, CircleBeanTransformKt.generateCircleBean((CircleSlideContainerBean.SlideCard) this.data), 6);
            }
        });
    }

    /**
     * Indexes 0 to 4 map to their own slots. Any other index, including negative ones or those
     * above 5, returns slot 5.
     */
    public final ImageView getPicView(int index) {
        switch (index) {
            case 0:
                return this.picView0;
            case 1:
                return this.picView1;
            case 2:
                return this.picView2;
            case 3:
                return this.picView3;
            case 4:
                return this.picView4;
            default:
                return this.picView5;
        }
    }

    /**
     * Follows the same index mapping as getPicView: every index outside 0 to 4 falls back to the
     * sixth badge.
     */
    public final ImageView getVideoTagView(int index) {
        switch (index) {
            case 0:
                return this.videoTagView0;
            case 1:
                return this.videoTagView1;
            case 2:
                return this.videoTagView2;
            case 3:
                return this.videoTagView3;
            case 4:
                return this.videoTagView4;
            default:
                return this.videoTagView5;
        }
    }

    public CircleSlideRecommendItemViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        super(inflater, parent, R.layout.item_circle_slide_recommend);
        View view = this.itemView.findViewById(R.id.tv_circle_name);
        this.nameView =  ((TextView) view);
        view = this.itemView.findViewById(R.id.tv_circle_feed_count);
        this.feedCountView =  ((TextView) view);
        view = this.itemView.findViewById(R.id.tv_join_circle);
        this.joinButton =  ((HyNormalButton) view);
        view = this.itemView.findViewById(R.id.iv_circle_logo);
        this.logoView =  ((HyUIRoundImageView) view);
        view = this.itemView.findViewById(R.id.iv_circle_image_0);
        this.picView0 =  ((RoundAngleImageView) view);
        view = this.itemView.findViewById(R.id.iv_circle_image_1);
        this.picView1 =  ((ImageView) view);
        view = this.itemView.findViewById(R.id.iv_circle_image_2);
        this.picView2 =  ((RoundAngleImageView) view);
        view = this.itemView.findViewById(R.id.iv_circle_image_3);
        this.picView3 =  ((RoundAngleImageView) view);
        view = this.itemView.findViewById(R.id.iv_circle_image_4);
        this.picView4 =  ((ImageView) view);
        view = this.itemView.findViewById(R.id.iv_circle_image_5);
        this.picView5 =  ((RoundAngleImageView) view);
        view = this.itemView.findViewById(R.id.iv_video_tag_0);
        this.videoTagView0 =  ((ImageView) view);
        view = this.itemView.findViewById(R.id.iv_video_tag_1);
        this.videoTagView1 =  ((ImageView) view);
        view = this.itemView.findViewById(R.id.iv_video_tag_2);
        this.videoTagView2 =  ((ImageView) view);
        view = this.itemView.findViewById(R.id.iv_video_tag_3);
        this.videoTagView3 =  ((ImageView) view);
        view = this.itemView.findViewById(R.id.iv_video_tag_4);
        this.videoTagView4 =  ((ImageView) view);
        view = this.itemView.findViewById(R.id.iv_video_tag_5);
        this.videoTagView5 =  ((ImageView) view);
        // The context must be a ViewModelStoreOwner, such as an activity; any other context fails
        // this cast and throws ClassCastException.
        CircleViewModel model = (CircleViewModel) (new ViewModelProvider((ViewModelStoreOwner) this.context)).get(CircleViewModel.class);
        this.viewModel = (CircleViewModel) model;
    }
}
