/*
 * Shows a circle's level titles as a list, one row per UserTitleListBean. Each row gets the bean
 * stored on its holder, then bindData fills in the level label, the long icon and a title area.
 * The title area is laid out by the bean's status code: 1 shows the pending title with an "under
 * review" tag, 2 shows the title alone, 3 shows only a "review not passed" note, and any other
 * code shows a default title. The title background is a drawable tinted with the bean's icon
 * colour, falling back to white.
 */
package hy.sohu.com.app.circle.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.circle.bean.UserTitleListBean;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.BaseListAdapter;
import unnamed.DrawableBuilder;
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils;
import unnamed.StringUtil2;

public final class CircleLevelAdapter extends BaseListAdapter<UserTitleListBean, HyBaseViewHolder<UserTitleListBean>> {

    public CircleLevelAdapter(@NotNull Context context) {
        super(context);
    }

    @Override
    public void onHyBindViewHolder(@NotNull HyBaseViewHolder<UserTitleListBean> holder, @Nullable UserTitleListBean item, int position, boolean isLastPos) {
        // The data must be set before bindData, because bindData reads only the holder's data
        // field.
        holder.data = item;
        holder.bindData();
    }

    @NotNull
    @Override
    public HyBaseViewHolder<UserTitleListBean> onHyCreateViewHolder(@NotNull ViewGroup parent, int type) {
        return new LevelViewHolder(mInflater, parent);
    }

    /**
     * Every view field is nullable and most uses are guarded. The leftMargin writes in bindData
     * are the exception.
     */
    public static final class LevelViewHolder extends HyBaseViewHolder<UserTitleListBean> {
        @Nullable
        public final TextView levelText;
        @Nullable
        public final ImageView levelIcon;
        @Nullable
        public final TextView titleText;
        @Nullable
        public final TextView checkText;
        @Nullable
        public final RelativeLayout containerLayout;


        public LevelViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parentView) {
            super(inflater, parentView, R.layout.item_circle_level);
            this.levelText = (TextView) itemView.findViewById(R.id.tv_level);
            this.levelIcon = (ImageView) itemView.findViewById(R.id.iv_level);
            this.titleText = (TextView) itemView.findViewById(R.id.tv_level_title);
            this.checkText = (TextView) itemView.findViewById(R.id.tv_level_check);
            this.containerLayout = (RelativeLayout) itemView.findViewById(R.id.rl_level_container);
        }

        @Override
        public void bindData() {
            if (levelText != null) {
                // For example, level 5 shows as "LV5".
                levelText.setText("LV" + data.getLevel());
            }
            GlideUtils.loadImage(levelIcon, data.getLongIconUrl());
            // Only the top-right and bottom-right corners are rounded
            float[] radii = new float[]{0, 0, DensityUtils.dp2pxFloat(HyApp.context, 11.0f), DensityUtils.dp2pxFloat(HyApp.context, 11.0f),
                    DensityUtils.dp2pxFloat(HyApp.context, 11.0f), DensityUtils.dp2pxFloat(HyApp.context, 11.0f), 0, 0};
            // White is the default. If formatting or parsing the icon colour throws, the exception
            // is printed and white stays.
            int color = HyApp.context.getResources().getColor(R.color.white);
            try {
                color = Color.parseColor(StringUtil2.formatColor(data.getIconColour()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            Drawable drawable = new DrawableBuilder()
                    .setColor(color)
                    .setCornerRadii(radii)
                    .build();

            // This is null when checkText is missing. Cases 1 and 3 write leftMargin on it without
            // a check, so those statuses need the check view present.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) (checkText != null ? checkText.getLayoutParams() : null);

            // Because rows are recycled, every branch sets the visibility of both the title and
            // check views, so no state from a previous row's status leaks through.
            switch (data.getStatus()) {
                // Pending: the audit title sits on the tinted drawable in white, with a small 10dp
                // "under review" tag on its own background, placed 13dp to the left.
                case 1:
                    if (titleText != null) {
                        titleText.setVisibility(View.VISIBLE);
                    }
                    if (checkText != null) {
                        checkText.setVisibility(View.VISIBLE);
                    }

                    if (titleText != null) {
                        titleText.setText(data.getAuditTitle());
                    }
                    if (checkText != null) {
                        checkText.setText("审核中");
                    }
                    if (checkText != null) {
                        checkText.setBackgroundResource(R.drawable.bg_circle_level_item);
                    }
                    if (checkText != null) {
                        checkText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
                    }
                    layoutParams.leftMargin = DensityUtils.dp2px(itemView.getContext(), 13.0f);
                    if (titleText != null) {
                        titleText.setBackground(drawable);
                    }
                    if (titleText != null) {
                        titleText.setTextColor(itemView.getContext().getResources().getColor(R.color.white));
                    }
                    break;
                // The audit title is shown alone on the tinted drawable. The tag is hidden, so its
                // size and background are left as they were.
                case 2:
                    if (checkText != null) {
                        checkText.setVisibility(View.GONE);
                    }

                    if (titleText != null) {
                        titleText.setVisibility(View.VISIBLE);
                    }
                    if (titleText != null) {
                        titleText.setText(data.getAuditTitle());
                    }
                    if (titleText != null) {
                        titleText.setTextColor(itemView.getContext().getResources().getColor(R.color.white));
                    }
                    if (titleText != null) {
                        titleText.setBackground(drawable);
                    }
                    break;
                // Only the plain 14dp "review not passed" note shows, with its background cleared
                // and a 4dp left margin. The title is hidden.
                case 3:
                    if (checkText != null) {
                        checkText.setVisibility(View.VISIBLE);
                    }
                    if (titleText != null) {
                        titleText.setVisibility(View.GONE);
                    }
                    if (checkText != null) {
                        checkText.setText("审核未通过");
                    }
                    if (checkText != null) {
                        checkText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
                    }
                    if (checkText != null) {
                        checkText.setBackground(null);
                    }
                    layoutParams.leftMargin = DensityUtils.dp2px(itemView.getContext(), 4.0f);
                    break;
                // Any other status shows the default title string in a dark text colour, with no
                // background.
                default:
                    if (checkText != null) {
                        checkText.setVisibility(View.GONE);
                    }

                    if (titleText != null) {
                        titleText.setVisibility(View.VISIBLE);
                    }
                    if (titleText != null) {
                        titleText.setText(StringUtil2.getString(R.string.circle_level_title_default));
                    }
                    if (titleText != null) {
                        titleText.setBackground(null);
                    }
                    if (titleText != null) {
                        titleText.setTextColor(itemView.getContext().getResources().getColor(R.color.Blk_2));
                    }
                    break;
            }
        }

        /**
         * Plain accessors for the view fields. Each may return null.
         */
        @Nullable
        public final ImageView getLevelIcon() {
            return levelIcon;
        }

        @Nullable
        public final RelativeLayout getContainerLayout() {
            return containerLayout;
        }

        @Nullable
        public final TextView getLevelText() {
            return levelText;
        }

        @Nullable
        public final TextView getCheckText() {
            return checkText;
        }

        @Nullable
        public final TextView getTitleText() {
            return titleText;
        }
    }
}
