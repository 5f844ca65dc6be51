/*
 * Horizontal list adapter that shows one rounded image per item, taken from the first picture of
 * the item's source video feed. Items are bound as NewFeedBean. The first and last items get wider
 * outer padding, and a tap on the image passes the item to an optional listener read at click
 * time.
 */
package unnamed;

import hy.sohu.com.comm_lib.utils.DensityUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sohu.sohuhy.R;

import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.app.timeline.bean.NewFeedBean;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class StoryDetailAdapter extends BaseListAdapter<Object, RecyclerView.ViewHolder> {

    /**
     * Starts at -1 and is not read by any method of this class.
     */
    public int currentIndex = -1;
    public Transform clickListener;

    public StoryDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public StoryViewHolder onHyCreateViewHolder(ViewGroup parent, int viewType) {
        return new StoryViewHolder(Objects.requireNonNull(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_building_story_detail, parent, false)));
    }

    public final void applyItemPadding(int position, StoryViewHolder holder) {
        if (position == 0) {
            // First item: 16 dp on the left and 7 dp on the right; since inner sides use 7 dp,
            // neighbouring items end up 14 dp apart.
            holder.itemView.setPadding(DensityUtils.dp2px(holder.itemView.getContext(), 16), 0, DensityUtils.dp2px(holder.itemView.getContext(), 7), 0);
        } else if (position == getDatas().size() - 1) {
            holder.itemView.setPadding(DensityUtils.dp2px(holder.itemView.getContext(), 7), 0, DensityUtils.dp2px(holder.itemView.getContext(), 16), 0);
        } else {
            holder.itemView.setPadding(DensityUtils.dp2px(holder.itemView.getContext(), 7), 0, DensityUtils.dp2px(holder.itemView.getContext(), 7), 0);
        }
    }

    public final void setClickListener(Transform listener) {
        this.clickListener = listener;
    }

    @Override
    public void onHyBindViewHolder(RecyclerView.ViewHolder holder, Object o, int position, boolean isInflate) {
        StoryViewHolder storyViewHolder = (StoryViewHolder) holder;
        // Items of another type fail with ClassCastException here; a null item casts fine and is
        // handled in bindItem.
        NewFeedBean item = (NewFeedBean) o;
        bindItem(storyViewHolder, item, position, isInflate);
    }

    public void bindItem(StoryViewHolder holder, NewFeedBean item, int position, boolean isInflate) {
        // Stays empty when any link in the chain from item to first picture is missing, and the
        // empty value is still passed to the loader.
        String picUrl = "";
        applyItemPadding(position, holder);
        if (item != null && item.sourceFeed != null && item.sourceFeed.videoFeed != null && item.sourceFeed.videoFeed.pics != null && !item.sourceFeed.videoFeed.pics.isEmpty()) {
            MediaFileBean mediaFileBean = item.sourceFeed.videoFeed.pics.get(0);
            picUrl = mediaFileBean != null && mediaFileBean.bp != null ? mediaFileBean.bp : "";
        }

        // The same URL is given to signature along with the RESOURCE disk cache strategy.
        ImageLoader2.getInstance().load(holder.getStoryImage(), picUrl).cornerRadius(12).signature(picUrl, DiskCacheStrategy.RESOURCE).into(holder.getStoryImage());
        // The click handler is reset on every bind, so a recycled holder always reports the item
        // it currently shows.
        holder.getStoryImage().setOnClickListener(v -> onItemClicked(item, this, v));
    }

    public static void onItemClicked(NewFeedBean item, StoryDetailAdapter adapter, View v) {
        // The listener is read when the click happens, so one set after binding still receives
        // clicks, and a null item is ignored.
        if (item != null && adapter.clickListener != null)
            adapter.clickListener.invoke(item);
    }

    public static final class StoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView bgImage;
        public ImageView storyImage;
        public ImageView playIcon;

        public StoryViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        /**
         * Each lookup goes through requireNonNull, so a layout missing any of the three ids fails
         * as soon as the holder is created.
         */
        public final void bindViews(View itemView) {
            View view = itemView.findViewById(R.id.iv_bg);
            view = Objects.requireNonNull(view);
            setBgImage((ImageView) view);
            view = itemView.findViewById(R.id.iv_story);
            view = Objects.requireNonNull(view);
            setStoryImage((ImageView) view);
            view = itemView.findViewById(R.id.iv_play);
            view = Objects.requireNonNull(view);
            setPlayIcon((ImageView) view);
        }

        public final ImageView getStoryImage() {
            ImageView imageView = storyImage;
            // Fails with Kotlin's uninitialized property exception, under the name ivStory, if the
            // image was never set.
            if (imageView == null)
                Intrinsics.throwUninitializedPropertyAccessException("ivStory");
            return imageView;
        }

        public final void setBgImage(ImageView bgImage) {
            this.bgImage = bgImage;
        }

        public final void setPlayIcon(ImageView playIcon) {
            this.playIcon = playIcon;
        }

        public final void setStoryImage(ImageView storyImage) {
            this.storyImage = storyImage;
        }
    }

}
