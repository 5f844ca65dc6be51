/*
 * Four-column grid that shows up to four pictures from a feed's source picture feed as square
 * thumbnails on a share card. bindFeed resets the load-tracking set, keeps the listener, picks the
 * picture list, and posts creation of a fresh adapter to the view's queue. Each holder sizes its
 * image from mWidth and space, picks a path, and loads it through ImageLoadUtils with a
 * GridCellLoadListener given this grid and the cell position. When the feed has no pictures, the
 * listener is called at once with this grid.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.bean.NewSourceFeedBean;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.ui_lib.avatar.HyRoundedImageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class ShareImageGridView extends RecyclerView implements ShareCardView2 {
    /**
     * Stays null until bindFeed assigns it. The adapter that reads it is only created after that
     * assignment.
     */
    public List datas;
    /**
     * Content width from setContentWidth. Cell sizing divides it across four columns.
     */
    public int mWidth;
    public int space;
    /**
     * Cleared at the start of every bindFeed, so entries from a previous feed do not carry over.
     */
    public HashSet<Integer> loadCount;
    public ResultCallback3 loadCompleteListener;

    public final List<MediaFileBean> getDatas() {
        return this.datas;
    }

    public final void setDatas(List<? extends MediaFileBean> datas) {
        this.datas = datas;
    }

    public final ResultCallback3 getLoadCompleteListener() {
        return this.loadCompleteListener;
    }

    public final void setLoadCompleteListener(ResultCallback3 callback) {
        this.loadCompleteListener = callback;
    }

    public final HashSet<Integer> getLoadCount() {
        return this.loadCount;
    }

    public final void setLoadCount(HashSet<Integer> hashSet) {
        this.loadCount = hashSet;
    }

    public final int getSpace() {
        return this.space;
    }

    public final void setSpace(int i) {
        this.space = i;
    }

    public final int getMWidth() {
        return this.mWidth;
    }

    public final void setMWidth(int i) {
        this.mWidth = i;
    }

    @Override
    public void bindFeed(NewFeedBean newFeedBean, ResultCallback3 listener) {
        this.loadCount.clear();
        this.loadCompleteListener = listener;
        NewSourceFeedBean sourceFeed = newFeedBean.sourceFeed;
        // Any null link in the source, pic feed or pics chain, or an empty list, counts as no
        // pictures. The adapter is still posted and shows zero cells.
        if (sourceFeed == null || sourceFeed.picFeed == null || sourceFeed.picFeed.pics == null || sourceFeed.picFeed.pics.isEmpty()) {
            this.datas = new ArrayList();
            // The listener runs synchronously here, before the adapter exists.
            listener.onResult(this);
        } else if (sourceFeed.picFeed.pics.size() > 4) {
            // subList gives a view of the first four entries backed by the original list. For
            // example, 9 pics yield indices 0 to 3, which is one row in the four-span grid.
            this.datas = sourceFeed.picFeed.pics.subList(0, 4);
        } else {
            this.datas = sourceFeed.picFeed.pics;
        }
        // Deferred through post, so the adapter is attached after bindFeed returns. Each bind
        // replaces the previous adapter with a new one.
        post(() -> setupAdapter(this));
    }

    public static final void setupAdapter(ShareImageGridView shareImageGridView) {
        shareImageGridView.setAdapter(shareImageGridView.new ShareImageAdapter());
    }

    @Override 
    public void setContentWidth(int i) {
        Logger2.log("zf$", "ShareCardImageView width = " + i);
        this.mWidth = i;
    }

    public ShareImageGridView(Context context) {
        super(context);
        this.loadCount = new HashSet<>();
        // Gap of 8dp converted to pixels for the current screen density.
        this.space = DensityUtils.dpToPx(getContext(), 8.0F);
        setLayoutManager(new GridLayoutManager(getContext(), 4));
    }

    public final class ShareImageAdapter extends Adapter<ShareImageHolder> {

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public int getItemCount() {
            // Reads datas on each call, so the count follows the list set by the latest bindFeed.
            List<? extends MediaFileBean> datas = ShareImageGridView.this.getDatas();
            return datas.size();
        }

        @Override
        public ShareImageHolder onCreateViewHolder(ViewGroup parent, int i) {
            // Inflated without attaching; parent only supplies layout params.
            return new ShareImageHolder(LayoutInflater.from(ShareImageGridView.this.getContext()).inflate(R.layout.item_img_share, parent, false));
        }

        @Override
        public void onBindViewHolder(ShareImageHolder holder, int i) {
            List<? extends MediaFileBean> datas = ShareImageGridView.this.getDatas();
            holder.setMedia(datas.get(i));
            holder.updateUI();
        }
    }

    public final class ShareImageHolder extends ViewHolder {

        public MediaFileBean media;
        public HyRoundedImageView imageView;

        public ShareImageHolder(View view) {
            super(view);
            this.imageView = (HyRoundedImageView) view.findViewById(R.id.image_share);
            // CENTER_CROP fills the square cell, cropping whichever side is longer.
            this.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        public final void setMedia(MediaFileBean mediaFileBean) {
            this.media = mediaFileBean;
        }

        public final void updateUI() {
            // Position captured here so the load listener knows which cell finished.
            int adapterPosition = getAdapterPosition();
            HyRoundedImageView imageView = this.imageView;
            resizeImage(imageView);
            MediaFileBean data = this.media;
            Logger2.log("devuser123", "data?.pathOrUri: " + (data != null ? data.getAbsolutePath() : null));
            MediaFileBean data2 = this.media;
            String path = null;
            // If media is null, neither branch assigns, and path stays null. A null absolute path
            // with non-null media takes the else branch and also yields null.
            if (Intrinsics.areEqual(data2 != null ? data2.getAbsolutePath() : null, "")) {
                // an empty absolute path falls back to the tp field
                if (data2 != null) {
                    path = data2.tp;
                }
            } else if (data2 != null) {
                path = data2.getAbsolutePath();
            }
            HyRoundedImageView imageView2 = this.imageView;
            ImageLoadUtils.loadImageWithListener(imageView2, path, new GridCellLoadListener(ShareImageGridView.this, adapterPosition));
        }

        public final void resizeImage(HyRoundedImageView img) {
            android.view.ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
            
            // The cell side is a quarter of the content width minus the gap. For example, width
            // 1000 px and space 24 px give 250 - 24 = 226 px.
            layoutParams.width = (ShareImageGridView.this.getMWidth() / 4) - ShareImageGridView.this.getSpace();
            // Height copies width, so the cell is square.
            layoutParams.height = layoutParams.width;
            img.setLayoutParams(layoutParams);
        }
    }
}
