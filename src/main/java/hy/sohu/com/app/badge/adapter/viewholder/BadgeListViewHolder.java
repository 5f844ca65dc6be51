/*
 * Binds one row of the badge wall, a BadgeListItem holding up to three badges plus flags saying
 * whether the row opens or closes its topic. init must run before bindData, because bindData reads
 * the view fields that init looks up by id. A topic's first row shows the header image and title,
 * its last row gets a 10dp bottom margin, and the row's white background rounds only the corners
 * on the topic's outer edge, so consecutive rows form one card. The badges themselves go to a
 * fresh BadgeListAdapter set on the BadgeListItemLine.
 */
package hy.sohu.com.app.badge.adapter.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import hy.sohu.com.app.R;
import hy.sohu.com.app.badge.widget.BadgeListItemLine;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.HyApp;
import unnamed.BadgeListAdapter;
import unnamed.BadgeListItem;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.DrawableBuilder;
import unnamed.Logger2;

/**
 * @Description: 勋章列表HOLDER
 */
public final class BadgeListViewHolder extends HyBaseViewHolder<BadgeListItem> {
    @NotNull
    public final String logTag = "BadgeHolder\u2014\u2014zhangsan";
    @Nullable
    public ImageView bgImage;
    @Nullable
    public TextView topicName;
    @Nullable
    public LinearLayout titleContainer;
    @Nullable
    public BadgeListItemLine badgeLayout;
    @Nullable
    public ConstraintLayout lineContainer;

    public BadgeListViewHolder(@NotNull View itemView, @NotNull ViewGroup parent) {
        super(itemView, parent);
    }


    @Override
    public void bindData() {
        View view;
        // 主题头部
        boolean topicStart = itemValue.isTopicStart();
        Logger2.error(logTag, "updateUI: " + topicStart);
        // Header views appear only on a topic's first row; the else branch hides them again
        // because a recycled holder may last have been bound to a start row.
        if (topicStart) {
            ImageView image = this.bgImage;
            if (image != null) {
                image.setVisibility(View.VISIBLE);
            }

            view = (View) this.titleContainer;
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }

            // The topic name is only written for start rows, since the title container is hidden
            // on every other row.
            TextView nameView = this.topicName;
            if (nameView != null) {
                nameView.setText(itemValue.getTopicName());
            }
        } else {
            ImageView bgImage = this.bgImage;
            if (bgImage != null) {
                bgImage.setVisibility(View.GONE);
            }

            view = (View) this.titleContainer;
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }

        // 主题尾部
        boolean end_height;
        if (itemValue.isTopicEnd()) {
            end_height = true;
        } else {
            end_height = false;
        }

        // The 10dp gap after a topic's last row separates it from the next topic; setting 0 on
        // other rows clears a margin left behind by a recycled end row.
        if (end_height) {
            view = (View) this.lineContainer;
            ViewGroup.LayoutParams params = view != null ? view.getLayoutParams() : null;
            ((ViewGroup.MarginLayoutParams) params).bottomMargin = DensityUtils.dpToPx(itemView.getContext(), 10f);
        } else {
            view = (View) this.lineContainer;
            ViewGroup.LayoutParams params = view != null ? view.getLayoutParams() : null;
            ((ViewGroup.MarginLayoutParams) params).bottomMargin = DensityUtils.dpToPx(itemView.getContext(), 0f);
        }

        // Eight values, two per corner: a start row fills the first four and an end row the last
        // four, so they round opposite edges. A row that both starts and ends its topic (a topic
        // of at most three badges) is rounded on all corners, and a middle row stays square.
        float radius = DensityUtils.dpToPxF(HyApp.context, 12f);
        float[] corners;
        if (itemValue.isTopicStart() && itemValue.isTopicEnd()) {
            corners = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        } else if (itemValue.isTopicStart()) {
            corners = new float[]{radius, radius, radius, radius, 0, 0, 0, 0};
        } else if (itemValue.isTopicEnd()) {
            corners = new float[]{0, 0, 0, 0, radius, radius, radius, radius};
        } else {
            corners = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
        }

        View container = this.lineContainer;
        if (container != null) {
            container.setBackground(((new DrawableBuilder())).cornerRadii(corners).solidColor(itemView.getContext().getColor(R.color.white)).build());
        }


        // 单项
        BadgeListAdapter lineAdapter = new BadgeListAdapter(Objects.requireNonNull(this.itemView.getContext()), itemValue.getDataList());
        BadgeListItemLine badgeLine = this.badgeLayout;
        if (badgeLine != null) {
            badgeLine.setAdapter(lineAdapter);
        }
    }


    @Override
    public void init() {
        // Looks up the child views once; every later bindData call depends on these fields being
        // filled.
        super.init();
        titleContainer = (LinearLayout) itemView.findViewById(R.id.ll_title_container);
        badgeLayout = (BadgeListItemLine) itemView.findViewById(R.id.badge_layout);
        bgImage = (ImageView) itemView.findViewById(R.id.iv_yle_bg);
        topicName = (TextView) itemView.findViewById(R.id.tv_topic_name);
        lineContainer = (ConstraintLayout) itemView.findViewById(R.id.line_container);

    }


}
