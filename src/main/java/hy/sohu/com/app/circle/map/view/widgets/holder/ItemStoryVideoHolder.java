/*
 * Binds a MediaFileBean into a grid cell. The cell is either an operate tile with a camera or
 * video icon, or a video cover with its duration. The bean's type picks the branch. Every other
 * type counts as a real video. Taps pass the view and the holder's current position to an optional
 * OnItemClickListener.
 */
package hy.sohu.com.app.circle.map.view.widgets.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import hy.sohu.com.app.R;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ImageLoader;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HeaderAndFooter.OnItemClickListener;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import unnamed.TimeUtils;
import unnamed.dr2;

public final class ItemStoryVideoHolder extends AbsViewHolder<MediaFileBean> {
    @NotNull
    public ImageView videoCoverView;
    @NotNull
    public TextView durationView;
    @NotNull
    public ConstraintLayout operateContainer;
    @NotNull
    public ImageView operateIconView;
    @NotNull
    public TextView selectTipsView;
    @Nullable
    public OnItemClickListener clickListener;

    public ItemStoryVideoHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup group, int layoutId, @Nullable OnItemClickListener clickListener) {
        super(inflater, group, layoutId);
        this.clickListener = clickListener;
        // All views are looked up once here and reused on every bind.
        this.videoCoverView = (ImageView) itemView.findViewById(R.id.item_story_video_iv);
        this.durationView = (TextView) itemView.findViewById(R.id.item_story_video_tv);
        this.operateContainer = (ConstraintLayout) itemView.findViewById(R.id.story_operate_container);
        this.operateIconView = (ImageView) itemView.findViewById(R.id.story_iv_operate_iv);
        this.selectTipsView = (TextView) itemView.findViewById(R.id.tv_story_select_tips);
    }

    @Override
    public void bindData() {
        MediaFileBean data = this.data;
        if (data != null) {
            // Each branch sets the visibility of all of its views, so a recycled holder carries
            // nothing over from the previous type.
            if (-2 == data.getType()) {
                this.operateContainer.setVisibility(View.VISIBLE);
                operateIconView.setImageResource(R.drawable.ic_camara_white_normal);
                this.videoCoverView.setVisibility(View.GONE);
                this.durationView.setVisibility(View.GONE);
                this.selectTipsView.setVisibility(View.GONE);
            } else if (-4 == data.getType()) {
                this.operateContainer.setVisibility(View.VISIBLE);
                operateIconView.setImageResource(R.drawable.ic_video_medium);
                this.videoCoverView.setVisibility(View.GONE);
                this.durationView.setVisibility(View.GONE);
                this.selectTipsView.setVisibility(View.VISIBLE);
            } else {
                this.operateContainer.setVisibility(View.GONE);

                this.videoCoverView.setVisibility(View.VISIBLE);
                this.durationView.setVisibility(View.VISIBLE);
                this.durationView.setText(TimeUtils.formatDuration(data.getDuration()));
                // The load is skipped when the path is null or empty.
                if (!TextUtils.isEmpty(data.getAbsolutePath())) {
                    ImageLoader.loadImageWithPlaceholder(this.videoCoverView, data.getAbsolutePath(), R.drawable.shape_rect_bg_blk4);
                }
            }
        }
        // Set even when data is null, so an empty cell still reports taps.
        this.itemView.setOnClickListener(this::onItemClick);
    }

    private void onItemClick(View v) {
        if (this.clickListener != null) {
            // computePosition runs at tap time, so the position reflects the current layout rather
            // than the one at bind time.
            this.clickListener.onItemClick(v, this.computePosition());
        }
    }


    @Nullable
    public final OnItemClickListener getClickListener() {
        return this.clickListener;
    }

    public final void setClickListener(@Nullable OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    // Falls back to the default video item layout when bit 4 of the mask is set
    public ItemStoryVideoHolder(LayoutInflater inflater, ViewGroup group, int layoutId, OnItemClickListener clickListener, int defaultMask, dr2 marker) {
        // The test uses the value 4. Example: mask 4 gives 4 & 4 = 4, so item_story_video is used,
        // while mask 3 gives 0, so layoutId is kept. marker is ignored.
        this(inflater, group, (defaultMask & 4) != 0 ? R.layout.item_story_video : layoutId, clickListener);
    }

}
