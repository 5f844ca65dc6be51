/*
 * Sizes and binds one cell of a feed's image grid from a MediaFileBean. The adapter sets
 * itemCount, spanCount, space, radius and requestListener through the setters before binding,
 * because bindData reads all of them to work out the cell size, the long-image badge and the
 * corner mask. init looks up the image view once. bindData then fills in a missing size and path,
 * lays out the view and starts the load.
 */
package hy.sohu.com.app.timeline.view.adapter.viewholders;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bumptech.glide.request.RequestListener;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.avatar.HySignTypeImageView;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;

import org.jetbrains.annotations.Nullable;

import unnamed.AnimationUtils2;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.ImageShapeUtil;
import unnamed.Logger2;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import unnamed.StringUtil2;

/**
 * @description 图片的ViewHolder
 */
public final class FeedImageViewHolder extends HyBaseViewHolder<MediaFileBean> {

    /**
     * Set in init, so it stays null until init has run; bindData needs it.
     */
    public HySignTypeImageView roundImageView;
    /**
     * Read only for the corner mask; the last-cell test compares computePosition() with itemCount
     * - 1.
     */
    public int itemCount;
    @Nullable
    public RequestListener<Object> requestListener;
    public float radius;
    public int space;
    /**
     * Columns per row; bindData divides by it, so it must be at least 1 before binding.
     */
    public int spanCount;

    public FeedImageViewHolder(@Nullable LayoutInflater inflater, @Nullable ViewGroup parent) {
        super(inflater, parent, R.layout.item_feed_image);
    }

    public final int getItemCount() {
        return itemCount;
    }

    @Nullable
    public final RequestListener<Object> getRequestListener() {
        return requestListener;
    }

    public final float getRadius() {
        return radius;
    }

    public final int getSpace() {
        return space;
    }

    public final int getSpanCount() {
        return spanCount;
    }

    public final void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public final void setRequestListener(@Nullable RequestListener<Object> listener) {
        requestListener = listener;
    }

    public final void setRadius(float radius) {
        this.radius = radius;
    }

    public final void setSpace(int space) {
        this.space = space;
    }

    public final void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    @Override
    public void init() {
        super.init();
        roundImageView = itemView.findViewById(R.id.round_imageView);
    }

    @Override
    public void bindData() {
        // If either dimension is 0, both are replaced together by bw and bh, so a bean never mixes
        // one original dimension with one fallback dimension.
        if (data.getWidth() == 0 || data.getHeight() == 0) {
            data.setWidth(data.bw);
            data.setHeight(data.bh);
        }

        if (StringUtil2.isEmpty(data.getAbsolutePath())) {
            data.setAbsolutePath(data.bp);
        }
        // The tall 4:3 cell is used only when this is the sole image and it is long; a long image
        // among several still gets a square cell but keeps the type icon.
        boolean isSingleLongImage = getAllCount() == 1 && ImageShapeUtil.isLongImage(data.getWidth(), data.getHeight());
        ViewGroup.LayoutParams layoutParams = roundImageView.getLayoutParams();
        // Example: on a 1080px screen at density 3 the usable width is 1080 - 84 = 996px. With
        // spanCount 3 and space 6, each cell is (996 - 2 * 6) / 3 = 328px, and integer division
        // drops any remainder.
        int screenWidth = DensityUtils.getScreenWidth(itemView.getContext()) - DensityUtils.dp2px(itemView.getContext(), 28.0F);
        int imageWidth = (screenWidth - (spanCount - 1) * space) / spanCount;
        Logger2.e(
            "zffff",
            "allCount:" + getAllCount() + "isSingleLongImage:" + isSingleLongImage + "width:" + data.getWidth() + "height:" + data.getHeight() + "spanCount:" + spanCount + "space:" + space
        );
        if (isSingleLongImage) {
            // With the 328px example the height is 328 * 4 / 3 = 437px; multiplying before
            // dividing keeps the rounding loss under one pixel.
            layoutParams.height = imageWidth * 4 / 3;
            layoutParams.width = imageWidth;
            roundImageView.setType(2);
            roundImageView.setShowTypeIcon(true);
        } else {
            layoutParams.width = imageWidth;
            layoutParams.height = imageWidth;
            if (ImageShapeUtil.isLongImage(data.getWidth(), data.getHeight())) {
                roundImageView.setType(2);
                roundImageView.setShowTypeIcon(true);
            } else {
                // Type and icon are reset here because a recycled holder keeps the values from the
                // image bound before it.
                roundImageView.setType(0);
                roundImageView.setShowTypeIcon(false);
            }
        }
        roundImageView.setRadius(radius);
        Logger2.log("feedimg:itemCount" + itemCount);
        // corner masks for a single image, the first item and the last item
        if (itemCount == 1) {
            roundImageView.setRoundModel(268435456);
        } else {
            if (computePosition() == 0) {
                roundImageView.setRoundModel(17);
            } else {
                if (computePosition() == itemCount-1) {
                    roundImageView.setRoundModel(4352);
                } else {
                    roundImageView.setRoundModel(0);
                }
            }
        }

        // The load runs last, so the image is requested after the size, type and radius are
        // applied; the holder's request listener gets the load's result.
        AnimationUtils2.loadImage(roundImageView, data, requestListener);
    }
}
