/*
 * Binds a NewFeedBean's recommended circle tag into a row: tag name, user count, exposure count
 * and a background image. Paddings are converted from dp to pixels once in the constructor. Each
 * updateUI resets both the inner layout's padding and the row's padding from the item's
 * dividerHeight, so a reused holder never keeps a previous item's spacing. The background image is
 * cleared when the holder is recycled.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.ui_lib.avatar.HyRoundedImageView;

public final class TagLineViewHolder extends BaseRecycleViewHolder<NewFeedBean> {
    public int horizontalPadding;
    public int verticalPadding;
    public int smallPadding;

    public HyRoundedImageView tagLineBg;
    public ConstraintLayout innerLayout;
    public TextView titleView;
    public TextView peopleCountView;
    public TextView viewCountView;
    public TagLineViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        super(inflater, parent, R.layout.item_tagfeed_line);
        // context is already set by the super constructor, which runs first.
        horizontalPadding = DensityUtils.dp2px(context, 14.0f);
        verticalPadding = DensityUtils.dp2px(context, 18.0f);
        smallPadding = DensityUtils.dp2px(context, 7.0f);

        tagLineBg = itemView.findViewById(R.id.tag_line_bg);
        innerLayout = itemView.findViewById(R.id.inner_conslayout);
        titleView = itemView.findViewById(R.id.tag_title);
        peopleCountView = itemView.findViewById(R.id.peopleCount);
        viewCountView = itemView.findViewById(R.id.viewCount);
    }


    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
        // 释放掉背景
        ImageLoadUtils.clearImage(context, tagLineBg);
    }

    @Override
    public void updateUI() {
        NewFeedBean item = mData;
        if (item == null) {
            return;
        }
        if (titleView != null) {
            titleView.setText(item.rcmdCircleTagContainer != null ? item.rcmdCircleTagContainer.getTagName() : null);
        }
        String userCount = String.valueOf(item.rcmdCircleTagContainer != null ? item.rcmdCircleTagContainer.getUserCount() : null);
        String exposureCount = String.valueOf(item.rcmdCircleTagContainer != null ? item.rcmdCircleTagContainer.getExposureCount() : null);
        ImageLoadUtils.loadImageLogError(tagLineBg, item.rcmdCircleTagContainer != null ?  item.rcmdCircleTagContainer.getInsetUrl() : null);
        if (peopleCountView != null) {
            peopleCountView.setText(userCount);
        }
        if (viewCountView != null) {
            viewCountView.setText(exposureCount);
        }

        // With a divider, the inner layout keeps its 18 dp bottom padding and the row adds the
        // divider height below it, for example 10 px; without a divider, both bottom paddings are
        // 0.
        int dividerHeight = item.dividerHeight;
        if (dividerHeight > 0) {
            if (innerLayout != null) {
                innerLayout.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            }
            itemView.setPadding(0, 0, 0, dividerHeight);
        } else {
            if (innerLayout != null) {
                innerLayout.setPadding(horizontalPadding, verticalPadding, horizontalPadding, 0);
            }
            itemView.setPadding(0, 0, 0, 0);
        }
    }
}
