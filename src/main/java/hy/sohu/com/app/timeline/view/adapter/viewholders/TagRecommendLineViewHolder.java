/*
 * Renders a recommended circle tag as a line in the feed, using a background image, the tag name,
 * a user count and an exposure count read from rcmdCircleTagContainer. bindData also sets the
 * inner and outer padding according to the item's dividerHeight. onReset clears the background
 * image when the holder is reset. The paddings are pixel values converted from dp once per holder,
 * and the getters and setters give callers access to them and to the views.
 */
package hy.sohu.com.app.timeline.view.adapter.viewholders;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.avatar.HyRoundedImageView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import unnamed.ImageLoadUtils;

public final class TagRecommendLineViewHolder extends AbsViewHolder<NewFeedBean> {

    /**
     * Field initializers run after the superclass constructor, so context and itemView are already
     * set here; 14, 18 and 7 dp are stored as pixels.
     */
    public int horizontalPadding = DensityUtils.dp2px(context, 14.0F);
    public int verticalPadding = DensityUtils.dp2px(context, 18.0F);
    public int smallPadding = DensityUtils.dp2px(context, 7.0F);
    public HyRoundedImageView bgImage = (HyRoundedImageView) itemView.findViewById(R.id.tag_line_bg);
    public ConstraintLayout innerLayout = (ConstraintLayout) itemView.findViewById(R.id.inner_conslayout);
    public TextView titleView = itemView.findViewById(R.id.tag_title);
    public TextView peopleCountView = itemView.findViewById(R.id.peopleCount);
    public TextView viewCountView = itemView.findViewById(R.id.viewCount);

    public TagRecommendLineViewHolder(@NotNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        super(inflater, parent, R.layout.item_tagfeed_line);
    }

    @Override
    public void onReset() {
        super.onReset();
        // Clearing the image on reset keeps a reused holder from showing an old tag's background.
        ImageLoadUtils.clearImage(context, bgImage);
    }

    @Override
    public void bindData() {
        NewFeedBean item = data;
        if (item != null) {
            // Each view is null-checked because findViewById returns null when the layout lacks
            // that id.
            if (titleView != null) {
                titleView.setText(
                        item.rcmdCircleTagContainer != null ? item.rcmdCircleTagContainer.getTagName() : null
                );
            }
            // String.valueOf turns a missing container into an empty string and a count such as 25
            // into "25".
            String userCountText = String.valueOf(
                    item.rcmdCircleTagContainer != null ? item.rcmdCircleTagContainer.getUserCount() : ""
            );
            String exposureCountText = String.valueOf(
                    item.rcmdCircleTagContainer != null ? item.rcmdCircleTagContainer.getExposureCount() : ""
            );
            // With no container, the image loader is handed a null url.
            ImageLoadUtils.loadImageLogError(bgImage, item.rcmdCircleTagContainer != null ? item.rcmdCircleTagContainer.getInsetUrl() : null);
            if (peopleCountView != null) {
                peopleCountView.setText(userCountText);
            }
            if (viewCountView != null) {
                viewCountView.setText(exposureCountText);
            }

            // A positive dividerHeight, say 8, gives the inner layout full padding on all four
            // sides and the item 8 of bottom padding; 0 or less drops the inner bottom padding and
            // all outer padding.
            if (item.dividerHeight > 0) {
                if (innerLayout != null) {
                    innerLayout.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                }
                itemView.setPadding(0, 0, 0, item.dividerHeight);
            } else {
                if (innerLayout != null) {
                    innerLayout.setPadding(horizontalPadding, verticalPadding, horizontalPadding, 0);
                }
                itemView.setPadding(0, 0, 0, 0);
            }
        }
    }

    public final ConstraintLayout getInnerLayout() {
        return this.innerLayout;
    }

    public final int getHorizontalPadding() {
        return this.horizontalPadding;
    }

    public final int getVerticalPadding() {
        return this.verticalPadding;
    }

    public final int getSmallPadding() {
        return this.smallPadding;
    }

    public final TextView getPeopleCountView() {
        return this.peopleCountView;
    }

    public final HyRoundedImageView getBgImage() {
        return this.bgImage;
    }

    public final TextView getTitleView() {
        return this.titleView;
    }

    public final TextView getViewCountView() {
        return this.viewCountView;
    }

    /**
     * The padding setters change only the stored values; bindData reads them, so a change shows at
     * the next bind.
     */
    public final void setInnerLayout(ConstraintLayout constraintLayout) {
        this.innerLayout = constraintLayout;
    }

    public final void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
    }

    public final void setVerticalPadding(int verticalPadding) {
        this.verticalPadding = verticalPadding;
    }

    public final void setSmallPadding(int smallPadding) {
        this.smallPadding = smallPadding;
    }

    public final void setPeopleCountView(TextView textView) {
        this.peopleCountView = textView;
    }

    public final void setBgImage(HyRoundedImageView hyRoundedImageView) {
        this.bgImage = hyRoundedImageView;
    }

    public final void setTitleView(TextView textView) {
        this.titleView = textView;
    }

    public final void setViewCountView(TextView textView) {
        this.viewCountView = textView;
    }
}
