/*
 * Binds each feed in a building's story list to a rounded thumbnail card. bindItem pads the card
 * by position, takes the first picture URL of the feed's source video feed, loads it with a 12
 * corner radius and centre crop, and wires a tap that hands the feed to the click listener. The
 * listener is fetched when the tap happens, so it can be set or replaced after items are bound.
 * ViewHolder finds its three image views once, and its getters throw when one was not found.
 */
package hy.sohu.com.app.circle.map.view.widgets.adapter;

import hy.sohu.com.app.timeline.bean.NewSourceFeedBean;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;

import java.util.List;
import java.util.Objects;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.ImageLoader2;
import unnamed.ImageInfo;
import kotlin.jvm.internal.Intrinsics;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import kotlin.Unit;
import unnamed.VideoFeed;

public final class BuildingStoryDetailAdapter extends HyBaseNormalAdapter<NewFeedBean, BuildingStoryDetailAdapter.ViewHolder> {
    public int selectedIndex = -1;


    @Nullable
    public Function1<? super NewFeedBean, Unit> clickListener;

    public BuildingStoryDetailAdapter(@NotNull Context context) {
        super(context);
    }

    @Override
    public void bindItem(@NotNull ViewHolder holder, @Nullable NewFeedBean feedItem, int position, boolean isInEditMode) {
        BuildingStoryDetailAdapter function1;
        function1 = this;
        function1.applyItemPadding(position, holder);
        // Stays empty unless every link from feedItem down to the first picture's url is non-null
        // and the picture list is not empty. A feed with no video pictures therefore loads an
        // empty URL.
        String str = "";
        NewSourceFeedBean sourceFeed;
        VideoFeed videoFeed;
        List<MediaFileBean> pics;
        ImageInfo imageInfo;
        if (feedItem != null && (sourceFeed = feedItem.sourceFeed) != null && (videoFeed = sourceFeed.videoFeed) != null && (pics = videoFeed.pics) != null && !pics.isEmpty() && (imageInfo = pics.get(0)) != null && imageInfo.url != null) {
            str = imageInfo.url;
        }


        // Runs on every bind, even when str stayed empty, so a reused holder always gets a new
        // load request. The URL is passed again as the signature together with
        // DiskCacheStrategy.RESOURCE.
        ImageLoader2.getInstance().load(holder.getStoryView(), str)
                .cornerRadius(12)
                .centerCrop()
                .signature(str, DiskCacheStrategy.RESOURCE)
                .into(holder.getStoryView());
        // feedItem is the item from this bind. For a null item the listener does nothing, and when
        // no listener is set the tap is ignored.
        holder.getStoryView().setOnClickListener(v -> {
            if (feedItem != null) {
                Function1<NewFeedBean, Unit> clickListener2 = function1.getClickListener();
                if (clickListener2 != null) {
                    clickListener2.invoke(feedItem);
                }
            }
        });
    }

    @Override
    @NotNull
    public ViewHolder createItemViewHolder(@NotNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_building_story_detail, parent, false);
        ViewHolder itemViewHolder = new ViewHolder(Objects.requireNonNull(itemView));

        return itemViewHolder;
    }

    /**
     * 设置item左右边距
     */
    public final void applyItemPadding(int position, ViewHolder holder) {
        // Same rule as the sign list: three items get 16/7, 7/7 and 7/16 dp left/right. A single
        // item is treated as the first.
        if (position == 0) {
            // 第一个item，左侧16dp，右侧7dp
            holder.itemView.setPadding(DensityUtils.dp2px(holder.itemView.getContext(), 16f), 0, DensityUtils.dp2px(holder.itemView.getContext(), 7f), 0);
        } else if (position == getItems().size() - 1) {
            // 最后一个item，左侧7dp，右侧16dp
            holder.itemView.setPadding(DensityUtils.dp2px(holder.itemView.getContext(), 7f), 0, DensityUtils.dp2px(holder.itemView.getContext(), 16f), 0);
        } else {
            // 中间item，左右各7dp
            holder.itemView.setPadding(DensityUtils.dp2px(holder.itemView.getContext(), 7f), 0, DensityUtils.dp2px(holder.itemView.getContext(), 7f), 0);
        }
    }

    /**
     * A listener that accepts any supertype of NewFeedBean can take a NewFeedBean, so narrowing its type
     * here only matters to callers that pass NewFeedBean in.
     */
    @SuppressWarnings("unchecked")
    public final @Nullable Function1<NewFeedBean, Unit> getClickListener() {
        return (Function1<NewFeedBean, Unit>) this.clickListener;
    }

    public final void setClickListener(@Nullable Function1<? super NewFeedBean, Unit> function1) {
        this.clickListener = function1;
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public @NotNull ImageView bgView;
        public @NotNull ImageView storyView;
        public @NotNull ImageView playView;

        public ViewHolder(@NotNull View view) {
            super(view);
            bindViews(view);
        }

        /**
         * Called once from the constructor. An id missing from item_building_story_detail leaves
         * its field null, and its getter then throws.
         */
        public final void bindViews(@NotNull View view) {
            View v = view.findViewById(R.id.iv_bg);
            setBgView((ImageView) v);
            View v2 = view.findViewById(R.id.iv_story);
            setStoryView((ImageView) v2);
            View v3 = view.findViewById(R.id.iv_play);
            setPlayView((ImageView) v3);
        }

        /**
         * Throws UninitializedPropertyAccessException with the name given, so the return null is
         * never reached. The other two getters work the same way.
         */
        public final @NotNull ImageView getBgView() {
            if (bgView != null) {
                return bgView;
            }
            Intrinsics.throwUninitializedPropertyAccessException("ivBg");
            return null;
        }

        public final void setBgView(@NotNull ImageView imageView) {
            bgView = imageView;
        }

        public final @NotNull ImageView getStoryView() {
            if (storyView != null) {
                return storyView;
            }
            Intrinsics.throwUninitializedPropertyAccessException("ivStory");
            return null;
        }

        public final void setStoryView(@NotNull ImageView imageView) {
            storyView = imageView;
        }

        public final @NotNull ImageView getPlayView() {
            if (playView != null) {
                return playView;
            }
            Intrinsics.throwUninitializedPropertyAccessException("ivPlay");
            return null;
        }

        public final void setPlayView(@NotNull ImageView imageView) {
            playView = imageView;
        }
    }
}
