/*
 * Builds and manages the photo strip of the transport screen: picked photos shown as tiles, then
 * one add tile while fewer than four photos are shown. The outer holder looks up the screen's
 * views once and fills llSourcePhotos with tiles. Each tile is an ImageHolder tagged onto its own
 * root view, which is how removeImage finds tiles by uri. Tiles pass delete and add clicks to
 * TransportActivity's deletePhoto and addMorePhotos. The uri "0" marks the add tile throughout.
 */
package com.sohu.kan.controllers.tweet.transport;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ViewHolders;
import com.sohu.kan.bussinessmodels.models.DrawableModel;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.cache.ImageCacheUtility;
import com.sohu.kan.common.view.emotion.EmojiTextView;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.controllers.activity.transport.TransportActivity;
import com.sohu.kan.controllers.tweet.MediaFileBean;
import com.sohu.kan.controllers.tweet.PhotoTextFeedHelper;
import com.sohu.snsbridge.StringUtils;

import java.util.ArrayList;

public class TransportFragmentViewHolder extends ViewHolders.Basic {
    private Context mContext;
    private LayoutInflater mInflater;
    public RelativeLayout emojisTab;
    public LinearLayout emojiPanel;
    public ViewPager emojisPager;
    public RelativeLayout sohuEmoji;
    public RelativeLayout systemEmoji;
    public ImageView baseHeaderBarLeftImage;
    public ImageView ivAt;
    public TextView tvCommitBottom;
    public ImageView emojiSina;

    public RelativeLayout rlSourcePicture;
    public RelativeLayout rlSourceBody;
    public RelativeLayout rlSourceBodyForShare;
    public ImageView ivSourcePicture;
    public EmojiTextView etvSource;
    public LinearLayout llSourcePhotos;
    public View vSendImage;
    /**
     * Created lazily on the first addPhotoViewToPanel call and reused, so the add tile is inflated
     * once per holder.
     */
    public ImageHolder addImageHolder;

    public TransportFragmentViewHolder(View view, Context context) {
        this.mContext = context;
        this.layout = view;
        mInflater = LayoutInflater.from(context);
        findViews();
    }

    public TransportFragmentViewHolder findViews() {
        llSourcePhotos = (LinearLayout) layout.findViewById(R.id.ll_photos);
        rlSourceBody = (RelativeLayout) layout.findViewById(R.id.rl_source_body);
        rlSourceBodyForShare = (RelativeLayout) layout.findViewById(R.id.rl_source_body_for_share);
        rlSourcePicture = (RelativeLayout) layout.findViewById(R.id.rl_source_picture);
        ivSourcePicture = (ImageView) layout.findViewById(R.id.iv_source_picture);
        etvSource = (EmojiTextView) layout.findViewById(R.id.etv_source);
        emojisTab = (RelativeLayout) layout.findViewById(R.id.emojis_tab);
        baseHeaderBarLeftImage = (ImageView) layout.findViewById(R.id.base_header_bar_left_image);
        ivAt = (ImageView) layout.findViewById(R.id.iv_at);
        emojiSina = (ImageView) layout.findViewById(R.id.emoji_sina);
        tvCommitBottom = (TextView) layout.findViewById(R.id.tv_commit_bottom);
        emojiPanel = (LinearLayout) layout.findViewById(R.id.emoji_panel);
        emojisPager = (ViewPager) layout.findViewById(R.id.emojis_pager);
        sohuEmoji = (RelativeLayout) layout.findViewById(R.id.sohu_emoji);
        systemEmoji = (RelativeLayout) layout.findViewById(R.id.system_emoji);

        // Tagging the root lets code holding only the view get this holder back through getTag.
        layout.setTag(this);
        return this;
    }

    /**
     * Rebuilds the strip from paths; for example two photos give three children (two photos and
     * the add tile), and four photos give four children with no add tile.
     */
    public void addPhotoViewToPanel(ArrayList<MediaFileBean> paths) {
        // Clearing first also detaches the add tile, so it can be added again below without
        // already having a parent.
        llSourcePhotos.removeAllViews();
        for (int i = 0; i < paths.size(); i++) {
            ImageHolder holder = new ImageHolder(mContext, mInflater, paths.get(i).getUri());
            llSourcePhotos.addView(holder.layout);
            holder.ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.loadImage();
        }

        if (addImageHolder == null) {
            addImageHolder = new ImageHolder(mContext, mInflater, "0");
            addImageHolder.loadImage();
        }

        if (paths.size() < 4) {
            llSourcePhotos.addView(addImageHolder.layout);
        }
    }

    /**
     * Deletes by shifting uris left instead of removing the matching view. With tiles A, B, C, D
     * and B removed, tile 1 takes C, tile 2 takes D, and the last view is dropped. Then the add
     * tile is appended, giving A, C, D, +.
     */
    public void removeImage(String uri) {
        int size = llSourcePhotos.getChildCount();

        boolean isToAddAdd = false;
        // Four children with a non-add fourth tile means the strip is full with no add tile, so
        // one must be restored after the removal.
        if (size == 4) {
            ImageHolder temp = (ImageHolder) llSourcePhotos.getChildAt(3).getTag();
            if (!temp.uri.equals("0")) {
                isToAddAdd = true;
            }
        }

        int toDelete = -1;
        // No break, so if the same uri appears twice the later index is used.
        for (int i = 0; i < size; i++) {
            View tempView = llSourcePhotos.getChildAt(i);
            ImageHolder holder = (ImageHolder) tempView.getTag();
            if (StringUtils.equals(holder.uri, uri)) {
                toDelete = i;
            }
        }

        // If the match is the last child the loop does not run and the removal below drops it
        // directly. When the add tile follows, its "0" uri shifts into a plain tile, which then
        // renders as an add tile.
        for (int i = toDelete; i < size - 1; i++) {
            View itemView = llSourcePhotos.getChildAt(i);
            View nextItemView = llSourcePhotos.getChildAt(i + 1);
            ImageHolder itemHolder = ((ImageHolder) itemView.getTag());
            ImageHolder nextHolder = ((ImageHolder) nextItemView.getTag());
            itemHolder.uri = nextHolder.uri;
            itemHolder.loadImage();
        }

        llSourcePhotos.removeViewAt(size - 1);

        if (isToAddAdd) {
            llSourcePhotos.addView(addImageHolder.layout);
        }
    }

    /**
     * One thumbnail tile; uri is mutable so removeImage can move a photo into this tile and reload
     * it.
     */
    public static class ImageHolder extends ViewHolders.Basic {
        public ImageView ivImage;
        public ImageView ivDelete;
        public String uri;
        private ImageCacheUtility imageCache;
        public Context mContext;

        public ImageHolder(Context context, LayoutInflater inflater, String uri) {
            layout = inflater.inflate(R.layout.layout_photo_show_at_tranport_sub, null);
            ivImage = (ImageView) layout.findViewById(R.id.iv_photo);
            ivDelete = (ImageView) layout.findViewById(R.id.iv_left_top);
            ivDelete.setImageDrawable(DrawableModel.getDrawable(R.drawable.sel_icon_del_photo_at_transport_light, R.drawable.sel_icon_del_photo_at_transport_night));
            this.uri = uri;
            this.mContext = context;
            imageCache = ImageCacheUtility.getInstance();

            // removeImage reads this tag from the child view to reach the holder and its uri.
            layout.setTag(this);
        }

        /**
         * Called again whenever uri changes, so it must fully reset the tile for either kind of
         * content.
         */
        public void loadImage() {
            // Cancels any pending Glide load on this view, so an earlier request for a previous
            // uri cannot land in the tile afterwards.
            Glide.with(mContext).clear(ivImage);
            if (StringUtils.equals("0", uri)) {
                loadAddImage();
            } else {
                // The listener reads the uri field at click time, so after a shift it deletes the
                // photo now shown.
                ivDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TransportActivity.getActivity(mContext).deletePhoto(uri);
                    }
                });
                // Hidden until an image is actually shown, so a photo that fails to load never
                // offers a delete button.
                ivDelete.setVisibility(View.INVISIBLE);
                LogUtils.e("ivDelete", "ivDelete loadImage");
                String keyOfUri = PhotoTextFeedHelper.getFileName(uri);
                // A memory cache hit keyed by the file name shows the bitmap at once and reveals
                // the delete button immediately.
                if (imageCache.hasImageInMemoryCache(keyOfUri)) {
                    ivImage.setImageBitmap(imageCache.getBitmapFromMemoryCache(keyOfUri));
                    ivImage.setVisibility(View.VISIBLE);
                    ivDelete.setVisibility(View.VISIBLE);
                    LogUtils.e("ivDelete", "ivDelete hasImageInMemoryCache");
                } else {
                    Glide.with(mContext).load(uri).diskCacheStrategy(DiskCacheStrategy.ALL).
                            listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    // Returning false in both callbacks lets Glide go on with its
                                    // default handling of the failure or the drawable.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    ivDelete.setVisibility(View.VISIBLE);
                                    return false;
                                }
                            }).into(ivImage);
                }
            }
        }

        /**
         * The add tile hides its delete button entirely (GONE, not INVISIBLE) and shows the
         * theme's add icon.
         */
        private void loadAddImage() {
            ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ivDelete.setVisibility(View.GONE);
            LogUtils.e("ivDelete", "ivDelete loadAddImage");
            Drawable dr = ThemeUtility.getBackground(R.drawable.sel_icon_add_image_transport_light,
                    R.drawable.sel_icon_add_image_transport_night);
            setAddMoreImages();
            ivImage.setImageDrawable(dr);
        }

        /**
         * The whole tile, not just the image, opens the picker for more photos.
         */
        private void setAddMoreImages() {
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TransportActivity.getActivity(mContext).addMorePhotos();
                }
            });
        }
    }
}
