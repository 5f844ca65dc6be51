/*
 * Binds each MediaBucket into an album row showing a cover from the bucket's first media file, its
 * name and its item count, and shows a highlight on the selected bucket. selectedBucket is set
 * from outside; when it is null the first row is highlighted instead. Setting it does not notify
 * the adapter, so rows change only when they are bound again.
 */
package hy.sohu.com.app.ugc.photo.wall.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;

import unnamed.ImageLoader;
import unnamed.MediaBucket;
import hy.sohu.com.app.timeline.bean.MediaFileBean;

/**
 * Description:
 * 相册列表的adapter
 */
public class AlbumListAdapter extends HyBaseNormalAdapter<MediaBucket, AlbumListAdapter.AlbumViewHolder> {

    /**
     * 当前被选中的相册(为空时高亮第一项)
     * 由外部进行设置
     */
    public MediaBucket selectedBucket;


    public AlbumListAdapter(Context context) {
        super(context);
    }

    public void setSelectedBucket(MediaBucket selectedBucket) {
        this.selectedBucket = selectedBucket;
    }

    public MediaBucket getSelectedBucket() {
        return selectedBucket;
    }

    @Override
    public void bindItem(@NonNull AlbumViewHolder holder, MediaBucket item, int position, boolean isShowDivider) {
        MediaFileBean firstFile = item.getFirstMediaFile();
        // Pictures load directly and other files load as a video cover; with no first file or no
        // path the image is cleared so a recycled row does not keep an old cover.
        if (firstFile != null && !TextUtils.isEmpty(firstFile.getAbsolutePath())) {
            if (firstFile.isPicture()) {
                ImageLoader.loadLocalImage(holder.albumImage, firstFile.getAbsolutePath());
            } else {
                ImageLoader.loadLocalVideoCover(holder.albumImage, firstFile.getAbsolutePath());
            }
        } else {
            holder.albumImage.setImageDrawable(null);
        }
        // Taps on the cover are forwarded to the row, so they act like a click on the item.
        holder.albumImage.setOnClickListener((view) -> {
            holder.itemView.performClick();
        });
        holder.nameText.setText(item.getBucketName());
        holder.countText.setText(String.valueOf(item.getCount()));

        // A row matches only when both bucket id and bucket name equal the selected bucket's.
        if (selectedBucket != null
                && item.getBucketId().equals(selectedBucket.getBucketId())
                && item.getBucketName().equals(selectedBucket.getBucketName())) {
            holder.highlightView.setVisibility(View.VISIBLE);
        } else if (selectedBucket == null && position == 0) {
            holder.highlightView.setVisibility(View.VISIBLE);
        } else {
            // Every other case hides the highlight, which also resets recycled rows.
            holder.highlightView.setVisibility(View.GONE);
        }
    }

    @Override
    public AlbumViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_photo_wall_album, parent, false);
        AlbumViewHolder viewHolder = new AlbumViewHolder(itemView);
        return viewHolder;
    }

    /**
     * Looks up the four child views once per inflated row.
     */
    public static class AlbumViewHolder extends RecyclerView.ViewHolder {
        public final View highlightView;
        public final ImageView albumImage;
        public final TextView nameText;
        public final TextView countText;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            highlightView = itemView.findViewById(R.id.view_highlight);
            albumImage = itemView.findViewById(R.id.iv_album);
            nameText = itemView.findViewById(R.id.tv_name);
            countText = itemView.findViewById(R.id.tv_count);
        }
    }
}
