/*
 * Shows up to four pictures of a feed's source post as one four-column grid and tells a callback
 * when every shown picture has loaded. bindFeed resets the loaded-position set, stores the
 * callback, picks the picture list, then posts the attaching of a fresh Adapter, whose holders
 * size each cell from the stored width and spacing and load the picture through ImageLoader. Each
 * successful load adds its adapter position to loadCount, and once the set's size equals the item
 * count the listener gets this view on a later main-thread message; a failed load sends null
 * instead. A feed without pictures reports this view at once.
 */
package hy.sohu.com.app.feeddetail.view.widgets.ShareCardViews;

import hy.sohu.com.app.timeline.bean.NewSourceFeedBean;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.avatar.HyRoundedImageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.Callback;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import unnamed.ImageLoader;
import kotlin.jvm.internal.Intrinsics;
import unnamed.Logger2;
import unnamed.PicFeed;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import unnamed.ShareCardContent;

public final class ShareCardImageView extends RecyclerView implements ShareCardContent {

    /**
     * Pictures shown by the grid, at most four; the Adapter reads it on every call, so it must be
     * non-null before the adapter is attached, which bindFeed ensures on both branches.
     */
    @Nullable
    public List<?extends MediaFileBean> datas;
    public int width;
    /**
     * Gap in pixels subtracted from each cell's side, set from 8dp by DensityUtils.dp2px.
     */
    public int space;

    /**
     * 保存已经加载完成的图片
     */
    @NotNull
    public HashSet<Integer> loadCount = new HashSet<Integer>();

    /**
     * Receives this view when all pictures have loaded, or null when a load fails.
     */
    @Nullable
    public Callback<View> loadCompleteListener;

    public ShareCardImageView(@NotNull Context context) {
        super(context);
        this.space = DensityUtils.dp2px(getContext(), 8.0f);
        // Four columns match the four-picture cap applied in bindFeed, so the card holds a single
        // row.
        setLayoutManager(new GridLayoutManager(getContext(), 4));
    }

    public ShareCardImageView(@NotNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        this.space = DensityUtils.dp2px(getContext(), 8.0f);
        setLayoutManager(new GridLayoutManager(getContext(), 4));
    }

    public static void attachAdapter(ShareCardImageView shareCardImageView) {
        shareCardImageView.setAdapter(shareCardImageView.new Adapter());
    }

    @Override
    public void bindFeed(@NotNull NewFeedBean data, @NotNull Callback<View> callback) {
        // Clearing first keeps positions counted for a previous feed from completing this one
        // early.
        this.loadCount.clear();
        this.loadCompleteListener = callback;
        PicFeed picFeed;
        List<MediaFileBean> pics;
        NewSourceFeedBean result = data.sourceFeed;
        // Takes the picture branch only when the source feed, its picFeed and its pics are all
        // present and the list has at least one entry.
        if (result != null && (picFeed = result.picFeed) != null && (pics = picFeed.pics) != null && !pics.isEmpty()) {
            int size = pics.size();
            // at most four pictures are shown on the card
            if (size > 4) {
                // For example, seven pictures keep positions 0 to 3, so completion later waits for
                // four loads.
                this.datas = result.picFeed.pics.subList(0, 4);
            } else {
                this.datas = result.picFeed.pics;
            }
        } else {
            datas = new ArrayList<>();
            // With nothing to load the callback gets this view right away, and the adapter later
            // attached to the empty list binds no holders, so no load callback follows.
            callback.onCallback(this);
        }
        // Attaching happens in a posted runnable, so the holders bind, and read the width for
        // sizing, on a later main-thread message after bindFeed returns.
        post(new Runnable() {
            @Override
            public final void run() {
                ShareCardImageView.attachAdapter(ShareCardImageView.this);
            }
        });
    }

    @Nullable
    public final List<MediaFileBean> getDatas() {
        return (List<MediaFileBean>) this.datas;
    }

    @Nullable
    public final Callback<View> getLoadCompleteListener() {
        return this.loadCompleteListener;
    }

    @NotNull
    public final HashSet<Integer> getLoadCount() {
        return this.loadCount;
    }

    public final int getMWidth() {
        return this.width;
    }

    public final int getSpace() {
        return this.space;
    }

    @Override
    public void setContentWidth(int width) {
        Logger2.e("zf$", "ShareCardImageView width = " + width);
        this.width = width;
    }

    public final void setDatas(@Nullable List<?extends MediaFileBean> list) {
        this.datas = list;
    }

    public final void setLoadCompleteListener(@Nullable Callback<View> callback) {
        this.loadCompleteListener = callback;
    }

    public final void setLoadCount(@NotNull HashSet<Integer> hashSet) {
        this.loadCount = hashSet;
    }

    public final void setMWidth(int width) {
        this.width = width;
    }

    public final void setSpace(int space) {
        this.space = space;
    }

    /**
     * Binds each entry of datas to a holder and starts its load; because attachAdapter sets a new
     * instance on each bind, every holder is rebound.
     */
    public final class Adapter extends RecyclerView.Adapter<ViewHolder> {
        @Override
        public int getItemCount() {
            List<MediaFileBean> datas = ShareCardImageView.this.getDatas();
            return datas.size();
        }

        @Override
        public void onBindViewHolder(@NotNull ViewHolder viewHolder, int position) {
            List<MediaFileBean> datas = ShareCardImageView.this.getDatas();
            viewHolder.setData(datas.get(position));
            viewHolder.bindImage();
        }

        @Override
        @NotNull
        public ViewHolder onCreateViewHolder(@NotNull ViewGroup viewGroup, int viewType) {
            View inflate = LayoutInflater.from(ShareCardImageView.this.getContext()).inflate(R.layout.item_img_share, viewGroup, false);
            return new ViewHolder(Objects.requireNonNull(inflate));
        }
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        @Nullable
        public MediaFileBean data;
        @Nullable
        public HyRoundedImageView image;

        public ViewHolder(@NotNull View view) {
            super(view);
            // The item layout's image_share view is cast to HyRoundedImageView and center-cropped
            // so the picture fills the square cell.
            HyRoundedImageView imageView = (HyRoundedImageView) view.findViewById(R.id.image_share);
            this.image = imageView;
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        public final void bindImage() {
            // The position is captured before the asynchronous load so the listener records the
            // slot this bind was for; a negative value, meaning the holder has no adapter
            // position, is not counted.
            final int adapterPosition = getAdapterPosition();
            HyRoundedImageView hyRoundedImageView = this.image;
            resizeImage(hyRoundedImageView);
            final MediaFileBean picInfo2 = this.data;
            String str = null;
            Logger2.e("tinyowl42", "data?.pathOrUri: " + (picInfo2 != null ? picInfo2.getAbsolutePath() : null));
            // fall back to tp when there is no local path
            if (Intrinsics.areEqual(picInfo2 != null ? picInfo2.getAbsolutePath() : null, "")) {
                if (picInfo2 != null) {
                    str = picInfo2.tp;
                }
            } else if (picInfo2 != null) {
                str = picInfo2.getAbsolutePath();
            }
            HyRoundedImageView imageView = this.image;
            // Returning false from both listener methods lets Glide go on to set the result or
            // error on the image view itself.
            ImageLoader.loadImage(imageView, str, new RequestListener<Object>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model, @Nullable Target<Object> target, boolean isFirstResource) {
                    Callback<View> loadCompleteListener = ShareCardImageView.this.getLoadCompleteListener();
                    if (loadCompleteListener != null) {
                        // A failure reports null rather than this view and adds nothing to
                        // loadCount.
                        loadCompleteListener.onCallback(null);
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(@Nullable Object resource, @Nullable Object model, @Nullable Target<Object> target, @Nullable DataSource dataSource, boolean isFirstResource) {
                    if (adapterPosition >= 0) {
                        ShareCardImageView.this.getLoadCount().add(Integer.valueOf(adapterPosition));
                        // every shown picture has loaded once
                        if (ShareCardImageView.this.getLoadCount().size() == ShareCardImageView.this.getAdapter().getItemCount()) {
                            Logger2.e("zf###", "loadCount.size = " + ShareCardImageView.this.getLoadCount().size());
                            final ShareCardImageView shareCardImageView = ShareCardImageView.this;
                            // The listener is invoked from a post, so it runs after Glide's
                            // callback has returned rather than inside it.
                            shareCardImageView.post(new Runnable() {
                                @Override
                                public final void run() {
                                    notifyLoadComplete(shareCardImageView);
                                }
                            });
                        }
                    }
                    return false;
                }

                public static void notifyLoadComplete(ShareCardImageView shareCardImageView) {
                    Logger2.e("zf", "ShareCardImageView : callback success");
                    Callback<View> loadCompleteListener = shareCardImageView.getLoadCompleteListener();
                    if (loadCompleteListener != null) {
                        loadCompleteListener.onCallback(shareCardImageView);
                    }
                }
            });
        }

        @Nullable
        public final MediaFileBean getData() {
            return this.data;
        }

        @Nullable
        public final HyRoundedImageView getImage() {
            return this.image;
        }

        public final void setImage(@Nullable HyRoundedImageView image) {
            this.image = image;
        }

        public final void resizeImage(@NotNull HyRoundedImageView hyRoundedImageView) {
            ViewGroup.LayoutParams rt = hyRoundedImageView.getLayoutParams();
            // Cells are square with side width/4 minus space; for example a width of 1000 and a
            // space of 24 give 250 - 24 = 226 pixels, and integer division drops any remainder.
            rt.height = rt.width = (getMWidth() / 4) - getSpace();
            hyRoundedImageView.setLayoutParams(rt);
        }

        public final void setData(@Nullable MediaFileBean picInfo2) {
            this.data = picInfo2;
        }
    }
}
