/*
 * Binds a list of photo albums to rows showing a cover image, album name and photo count, built on
 * ChatBaseAdapter's layout-id and view-holder hooks. Each row's image view is tagged with its
 * album bean when the row is refreshed, so the shared click handler can read the bean back from
 * the tapped view and hand it to the registered OnImgClickListener.
 */
package com.sohu.kan.controllers.newchat.ui.photoselect;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sohu.kan.R;
import com.sohu.kan.common.view.CeilImageView;
import com.sohu.kan.controllers.newchat.bean.PhotoAlbumBean;
import com.sohu.kan.controllers.newchat.core.ChatBaseAdapter;

public class PhotoAlbumListAdapter extends ChatBaseAdapter<PhotoAlbumBean> {

    /**
     * Optional; while it is null, taps on album covers are ignored.
     */
    private OnImgClickListener listener;

    public void setListener(OnImgClickListener listener) {
        this.listener = listener;
    }

    public interface OnImgClickListener {
        void onImgClick(PhotoAlbumBean data);
    }

    public PhotoAlbumListAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public int getConvertViewResId(int i) {
        return R.layout.newchat_listitem_photo;
    }

    @Override
    public BaseViewHolder getViewHolder(int position, View root) {
        return new PhotoItemView(root);
    }

    /**
     * Row holder: it looks up its three views once and registers itself as the click handler for
     * the cover image only, so the name and count texts do not react to taps.
     */
    public class PhotoItemView extends ChatBaseAdapter.BaseViewHolder<PhotoAlbumBean> implements View.OnClickListener {
        CeilImageView imageViewPhoto;
        TextView textViewAlbum;
        TextView textViewCount;

        public PhotoItemView(View root) {
            super(root);
            imageViewPhoto = (CeilImageView) findViewById(R.id.iv_image);
            textViewAlbum = (TextView) findViewById(R.id.tv_name);
            textViewCount = (TextView) findViewById(R.id.tv_count);

            imageViewPhoto.setOnClickListener(this);
        }

        @Override
        public void onRefreshView(PhotoAlbumBean data) {
            if (data != null) {
                textViewAlbum.setText(data.albumName);
                textViewCount.setText(String.valueOf(data.getCount()));

                // The cover is loaded from the album's show path with Glide, caching both source
                // and transformed images on disk.
                Glide.with(mContext).load(data.getShowPath()).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageViewPhoto);

                // The tag is rewritten on every refresh because recycled rows keep their old tag;
                // without this, a tap would report the album that last used this row.
                imageViewPhoto.setTag(R.id.newchat_tag_list_data, data);
            }
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                Object tag = view.getTag(R.id.newchat_tag_list_data);
                // A row whose data was null was never tagged, so the tap is dropped here.
                if (tag != null && tag instanceof PhotoAlbumBean) {
                    listener.onImgClick((PhotoAlbumBean) tag);
                }
            }
        }
    }
}
