/*
 * Shows album buckets in a RecyclerView. Each row is inflated from the album item layout and bound
 * from an AlbumBucketBean: its first media file becomes the cover, and its name and item count
 * fill the text views. A highlight view marks the selected bucket. mSelectedBucket is read only
 * while binding, so a new selection shows on rows bound afterwards. With no selection, the first
 * row is highlighted.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.app.ugc.photo.wall.bean.AlbumBucketBean;

public class AlbumAdapter extends BaseListAdapter<Object, RecyclerView.ViewHolder>{
    /**
     * The bucket whose row gets the highlight; while null, the row at position 0 is highlighted
     * instead.
     */
    public AlbumBucketBean mSelectedBucket;

    public AlbumAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public AlbumViewHolder onHyCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.item_photo_wall_album, parent, false);
        return new AlbumViewHolder(view);
    }

    public void setSelectedBucket(AlbumBucketBean bucketBean) {
        mSelectedBucket = bucketBean;
    }

    @Override
    public void onHyBindViewHolder(@NonNull RecyclerView.ViewHolder holder, Object data, int index, boolean isSelected) {
        // Each item is cast to AlbumBucketBean, so the list may hold only such beans or binding
        // throws ClassCastException.
        bindAlbumItem((AlbumViewHolder) holder, (AlbumBucketBean) data, index, isSelected);
    }

    public void bindAlbumItem(AlbumViewHolder holder, AlbumBucketBean data, int position, boolean isSelected) {
        MediaFileBean file = data.getFirstMediaFile();
        // No image is requested when the bucket has no first file or its path is empty. Pictures
        // go through the loader that logs errors, and any other media type through the simple
        // loader.
        if(file != null && !TextUtils.isEmpty(file.getAbsolutePath())) {
            if (file.isPicture()) {
                ImageLoadUtils.loadImageLogError(holder.coverView, file.getAbsolutePath());
            } else {
                ImageLoadUtils.loadImageSimple(holder.coverView, file.getAbsolutePath());
            }
        }

        // A tap on the cover is passed on to the row's itemView, so the row's own click handling
        // runs.
        holder.coverView.setOnClickListener(v -> holder.itemView.performClick());
        holder.nameView.setText(data.getBucketName());
        holder.countView.setText(String.valueOf(data.getCount()));
        // A match needs both the bucket id and the bucket name to equal the selected bucket's.
        // Every branch sets the visibility because a recycled holder still carries the previous
        // row's state.
        if(mSelectedBucket != null && data.getBucketId().equals(mSelectedBucket.getBucketId()) && data.getBucketName().equals(mSelectedBucket.getBucketName())) {
            holder.highlightView.setVisibility(View.VISIBLE);
        } else if(mSelectedBucket == null && position == 0) {
            holder.highlightView.setVisibility(View.VISIBLE);
        } else {
            holder.highlightView.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up its four child views once, when the holder is created, so binding does no view
     * searches.
     */
    public static class AlbumViewHolder extends RecyclerView.ViewHolder {
        public final ImageView coverView;
        public final TextView nameView;
        public final TextView countView;
        public final View highlightView;

        public AlbumViewHolder(@NonNull View itemView) {
            super(itemView);
            highlightView = itemView.findViewById(R.id.view_highlight);
            coverView = itemView.findViewById(R.id.iv_album);
            nameView = itemView.findViewById(R.id.tv_name);
            countView = itemView.findViewById(R.id.tv_count);
        }
    }
}
