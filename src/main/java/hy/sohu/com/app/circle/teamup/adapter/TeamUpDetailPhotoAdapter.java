/*
 * Shows a row of media thumbnails, each sized from a 60dp base, and reports taps to an optional
 * callback with the tapped item's position. The adapter inflates one layout per item and binds
 * each MediaFileBean through TeamUpDetailPhotoViewHolder. That holder first fills in a missing
 * size and path from the bean's bw, bh and bp fields, then picks the tile shape and type marker,
 * and finally loads the image.
 */
package hy.sohu.com.app.circle.teamup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.avatar.HySignTypeRoundImageView;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;

import java.util.Objects;

import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.AnimationUtils2;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.ImageShapeUtil;
import unnamed.Logger2;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import unnamed.StringUtil2;
import kotlin.Unit;

public final class TeamUpDetailPhotoAdapter extends HyBaseNormalAdapter<MediaFileBean, HyBaseViewHolder<MediaFileBean>> {
    /**
     * Kotlin function called with the clicked view and its adapter position; while it is null,
     * taps do nothing.
     */
    @Nullable
    public Function2<? super View, ? super Integer, Unit> onItemClickListener;

    public TeamUpDetailPhotoAdapter(@NotNull Context context) {
        super(context);
    }

    @Nullable
    public final Function2<View, Integer, Unit> getOnItemClickListener() {
        return (Function2<View, Integer, Unit>) onItemClickListener;
    }

    public final void setOnItemClickListener(@Nullable Function2<? super View, ? super Integer, Unit> listener) {
        onItemClickListener = listener;
    }

    /**
     * Same effect as setOnItemClickListener; both write the one field that is read at click time.
     */
    public final void setItemClickListener(@Nullable Function2<? super View, ? super Integer, Unit> listener) {
        onItemClickListener = listener;
    }

    @Override
    public void bindItem(@NotNull HyBaseViewHolder<MediaFileBean> viewHolder, @Nullable MediaFileBean data, int position, boolean holder) {
        viewHolder.setData2(data);
        viewHolder.bindData();
        // The listener is looked up when the tap happens, so setting it after binding still takes
        // effect, but the position is the one captured at bind time, so a row moved without
        // rebinding reports its old index.
        viewHolder.itemView.setOnClickListener(v -> {
            Function2<? super View, ? super Integer, Unit> listener = onItemClickListener;

            if (listener != null) {
                listener.invoke(v, position);
            }
        });
    }

    @NotNull
    @Override
    public HyBaseViewHolder<MediaFileBean> createItemViewHolder(@NotNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(this.getContext2()).inflate(R.layout.layout_team_up_detail_photo, viewGroup, false);
        return new TeamUpDetailPhotoViewHolder(Objects.requireNonNull(view), viewGroup);
    }

    /**
     * May overwrite width, height and absolute path on the bean it binds, so the MediaFileBean
     * held by the adapter changes as a side effect of display.
     */
    public static final class TeamUpDetailPhotoViewHolder extends HyBaseViewHolder<MediaFileBean> {
        @NotNull
        public final String tag;
        @NotNull
        public HySignTypeRoundImageView photoImage;

        @Override
        public void bindData() {
            Logger2.e(this.tag, "updateUI: " + ((MediaFileBean) this.data).bp);
            Logger2.e(this.tag, "updateUI: " + ((MediaFileBean) this.data).tp);
            Logger2.e(this.tag, "updateUI: " + ((MediaFileBean) this.data).rp);
            // Either size being zero counts as unknown, and both are then taken from bw and bh
            // together; a bean with width 0 and height 300 ends up sized bw by bh.
            if (this.data.getWidth() == 0 || this.data.getHeight() == 0) {
                this.data.setWidth(((MediaFileBean) this.data).bw);
                this.data.setHeight(((MediaFileBean) this.data).bh);
            }

            // An empty local path falls back to bp so the image loader still has a source.
            if (StringUtil2.isEmpty(this.data.getAbsolutePath())) {
                this.data.setAbsolutePath(((MediaFileBean) this.data).bp);
            }

            // A long image that is the only item gets a taller tile; in every other case the tile
            // stays square.
            boolean signImage = this.getAllCount() == 1 && ImageShapeUtil.isLongImage(this.data.getWidth(), this.data.getHeight());
            ViewGroup.LayoutParams params = this.photoImage.getLayoutParams();
            int size = DensityUtils.dp2px(this.itemView.getContext(), 60.0F);
            if (signImage) {
                // Example: 60dp at density 3 is 180px, giving a tile 180px wide and 240px high, a
                // 3:4 portrait shape.
                params.height = size * 4 / 3;
                params.width = size;
                this.photoImage.setType(2);
                this.photoImage.setShowTypeIcon(true);
            } else {
                params.width = size;
                params.height = size;
                // In a multi-item row a long image keeps the square size but still gets type 2
                // with its icon shown.
                if (ImageShapeUtil.isLongImage(this.data.getWidth(), this.data.getHeight())) {
                    this.photoImage.setType(2);
                    this.photoImage.setShowTypeIcon(true);
                } else {
                    // Reset explicitly because holders are reused; without it a recycled tile
                    // could keep the icon from an earlier long image.
                    this.photoImage.setType(0);
                    this.photoImage.setShowTypeIcon(false);
                }
            }

            // Loading runs last, after the size and type have been applied to the view.
            AnimationUtils2.displayImage(this.photoImage, (MediaFileBean) this.data);
        }

        @NotNull
        public final HySignTypeRoundImageView getPhotoImage() {
            return this.photoImage;
        }

        public final void setPhotoImage(@NotNull HySignTypeRoundImageView photoImage) {
            this.photoImage = photoImage;
        }

        public TeamUpDetailPhotoViewHolder(@NotNull View contentView, @NotNull ViewGroup parent) {
            super(contentView, parent);
            this.tag = "TeamUpDetailPhotoAdapte";
            View photoView = contentView.findViewById(R.id.iv_team_up_photo);
            this.photoImage = (HySignTypeRoundImageView)photoView;
        }
    }
}
