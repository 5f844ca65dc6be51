/*
 * Shows default circles as a list that seems endless. getItemCount reports Integer.MAX_VALUE
 * whenever there are items, and getItem maps any position back into the real list with a modulo.
 * Each row shows the circle logo over a Bg_1 placeholder colour and the circle name. Tapping a row
 * whose circle id is not empty opens the circle together page.
 */
package hy.sohu.com.app.circle.view.widgets.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.avatar.HyRoundedImageView;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.circle.bean.CircleDefaultResponse;
import hy.sohu.com.app.circle.bean.CircleLogoBean;
import unnamed.ClickListenerWrapper;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.ImageLoadUtils;
import unnamed.StringUtil2;
import hy.sohu.com.app.actions.base.ActivityModel;

public final class CircleDefaultAdapter extends HyBaseNormalAdapter<CircleDefaultResponse.CirlceDefaultBean, CircleDefaultAdapter.CircleDefaultViewHolder> {

    public final void setAdapterContext(@NotNull Context context) {
        setContext(context);
    }

    @Override
    public int getItemCount() {
        // Reports an endless count when there are items, so scrolling never reaches an end. Real
        // positions come from getItem.
        return this.getItems().size() > 0 ? Integer.MAX_VALUE : 0;
    }

    // 按数据条数循环取条目，没有数据时返回空条目
    @Override
    @NotNull
    public CircleDefaultResponse.CirlceDefaultBean getItem(int position) {
        // Example: with 3 items, position 7 maps to 7 % 3 = 1. An empty list yields a new empty
        // bean instead of an index error, though getItemCount is then 0.
        return this.getItems().size() > 0 ? super.getItem(position % this.getItems().size()) : new CircleDefaultResponse.CirlceDefaultBean();
    }

    @Override
    public void bindItem(@NotNull CircleDefaultViewHolder holder, @Nullable CircleDefaultResponse.CirlceDefaultBean data, int pos, boolean isScrolling) {
        // Only bindData is called here; the holder reads its own data field.
        holder.bindData();
    }

    @Override
    @NotNull
    public CircleDefaultViewHolder createItemViewHolder(@NotNull ViewGroup parent, int postion) {
        // Every row uses item_circle_default1, inflated with the adapter's own inflater.
        return (new CircleDefaultAdapter.CircleDefaultViewHolder(this.inflater, parent, R.layout.item_circle_default1));
    }

    public CircleDefaultAdapter(@NotNull Context context) {
        super(context);
    }

    public static final class CircleDefaultViewHolder extends HyBaseViewHolder<CircleDefaultResponse.CirlceDefaultBean> {
        public HyRoundedImageView circleIcon;
        public TextView circleNameView;
        public LinearLayout llContainer;

        @Override
        public void init() {
            super.init();
            // 50dp converted to pixels, for example 150 px at a density of 3.
            int size = DensityUtils.dpToPx(this.itemView.getContext(), 50.0F);
            this.circleIcon = (HyRoundedImageView) this.itemView.findViewById(R.id.circle_icon);
            this.circleNameView = (TextView) this.itemView.findViewById(R.id.circle_name);
            this.llContainer = (LinearLayout) this.itemView.findViewById(R.id.ll1);
            Context context = this.itemView.getContext();
            // 按屏幕条件把图标尺寸固定为50dp
            if (!DensityUtils.isLargeScreen(context)) {
                // The icon is resized only when the screen is not large; large screens keep the
                // layout's own size.
                ViewGroup.LayoutParams layoutParams = this.circleIcon.getLayoutParams();
                layoutParams.width = size;
                layoutParams.height = size;
                this.circleIcon.setLayoutParams(layoutParams);
            }

        }

        @Override
        public void bindData() {
            CircleLogoBean circleLogo = this.data.getCircleLogo();
            String url;
            // Falls back to an empty url when either the logo bean or its url is null, so the
            // loader never receives null.
            if (circleLogo == null || (url = circleLogo.url) == null) {
                url = "";
            }
            ImageLoadUtils.loadImageWithPlaceholder(this.circleIcon, url, R.color.Bg_1);
            this.circleNameView.setText(this.data.getCircleName());
        }


        public CircleDefaultViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent, int layoutId) {
            super(inflater, parent, layoutId);

            // The listener is set once in the constructor and reads data when tapped, so it
            // follows whichever bean the recycled row holds. Rows with an empty circle id do
            // nothing on tap.
            this.itemView.setOnClickListener(new ClickListenerWrapper(v -> {
                if (StringUtil2.isNotEmpty(data.getCircleId())) {
                    ActivityModel.toCircleTogetherActivity(itemView.getContext(), data.getCircleId(), 1, "", 66);
                }
            }));
        }
    }
}
