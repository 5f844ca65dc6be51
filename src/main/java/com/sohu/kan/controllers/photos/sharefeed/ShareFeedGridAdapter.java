/*
 * Fills the media grid on the share-feed screen, asking the owning ShareFeedActivity whether it is
 * in video or picture mode and laying cells out to match. getCount and getItem decide how many
 * cells exist and which hold a selected item and which are a null "add" slot. getView inflates a
 * cell and hands it to updatePhotoViewUI or updateVideoViewUI. Those methods bind the thumbnail,
 * the corner delete icon and the video badge, and wire clicks that open the photo wall picker, the
 * gallery viewer or the video player. Deletions go to ShareFeedDataManager, not to the list this
 * adapter holds, which is the one passed in at construction and is read again on every call.
 */
package com.sohu.kan.controllers.photos.sharefeed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.photos.sharefeed.ShareFeedDataManager;
import com.sohu.kan.common.callbacks.CallbackNone;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.controllers.photos.photogallery.ImageUrlData;
import com.sohu.kan.controllers.photos.photogallery.PhotoImageInfoUtil;
import com.sohu.kan.controllers.photos.photogallery.PhotoImageView;
import com.sohu.kan.controllers.photos.photowall.PhotoWallActivity;
import com.sohu.kan.controllers.tweet.MediaFileBean;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;

import java.util.ArrayList;

/**
 * 发SNS Feed的Adapter类
 */
public class ShareFeedGridAdapter extends BaseAdapter {
    private static final String TAG = ShareFeedGridAdapter.class
            .getSimpleName();

    /**
     * The owning activity, queried on every bind for its mode, mMaxCount, the video first-frame
     * bitmap and the video duration, and used as the context for every screen this adapter opens.
     */
    private ShareFeedActivity mContext;
    private LayoutInflater mInflater;

    /**
     * The caller's list, held by reference, so its later changes show up here. Null or empty means
     * the grid shows only the single add cell.
     */
    ArrayList<String> mSelectedMedias = null;

    /**
     * 构造方法
     */
    public ShareFeedGridAdapter(ShareFeedActivity context, ArrayList<String> selectedMedias) {
        mContext = context;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mSelectedMedias = selectedMedias;
    }

    /*
         * (non-Javadoc)
         *
         * @see android.widget.Adapter#getCount()
         */

    @Override
    public int getCount() {
        // Null or empty gives 1 add cell, and video mode gives 1 cell. Picture mode adds one
        // trailing add cell until the maximum is reached. With mMaxCount 9, 3 selections give 4
        // cells and 9 selections give 9. A mode that is neither video nor picture gives 0.
        return (mSelectedMedias == null || mSelectedMedias.size() == 0) ? 1 : (mContext.isVideoType() ? 1
                : (mContext.isPictureType() ? (mSelectedMedias.size() < mContext.mMaxCount ? mSelectedMedias.size() + 1
                : mContext.mMaxCount)
                : 0));
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        // A null return marks the add cell. In picture mode with fewer than 4 selections, the
        // position just past the last item (for example position 2 with 2 items) returns null.
        // Every other position indexes the list directly.
        return (mSelectedMedias == null || mSelectedMedias.size() == 0) ? null : (mContext.isVideoType() ? mSelectedMedias.get(position)
                : (mContext.isPictureType() ? (mSelectedMedias.size() < 4 ? (position == mSelectedMedias.size()) ? null
                : mSelectedMedias.get(position) : mSelectedMedias.get(position))
                : mSelectedMedias.get(position)));
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        // Every cell reports id 0, so the id carries no identity.
        return 0;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(final int position, View convertView,
                        final ViewGroup parent) {
        // A fresh cell is inflated and tagged on each call, so the convertView passed in is never
        // reused.
        ViewHolder holder = new ViewHolder();
        convertView = mInflater.inflate(R.layout.share_feed_grid_item, null);
        holder.ivPhoto = (ImageView) convertView.findViewById(R.id.iv_photo);
        // image_del
        holder.delImage = (ImageView) convertView
                .findViewById(R.id.iv_left_top);
        holder.videoImage = (ImageView) convertView
                .findViewById(R.id.share_feed_grid_video_icon_image);
        convertView.setTag(holder);

        holder = (ViewHolder) convertView.getTag();

        // If the activity is in neither mode, the inflated cell is returned unbound.
        if (mContext.isVideoType()) {
            updateVideoViewUI(convertView, holder, position);
        } else if (mContext.isPictureType()) {
            updatePhotoViewUI(convertView, holder, position);
        }

        return convertView;
    }

    /**
     * Binds one picture-mode cell: a null item becomes the add button and any other item becomes a
     * thumbnail that opens the gallery.
     */
    public void updatePhotoViewUI(View convertView, final ViewHolder holder, final int position) {
        // 设置数据
        final MediaFileBean obj = (MediaFileBean) getItem(position);

        // 设置图片
        if (obj == null) {
            // 设置背景
            Drawable drawable = ThemeUtility.getBackground(
                    R.drawable.sel_icon_add_image_transport_light,
                    R.drawable.sel_icon_add_image_transport_night);
            // The add-cell icon is picked by ThemeUtility from a light and a night drawable.
            holder.ivPhoto.setImageDrawable(drawable);
            // 添加点击事件
            holder.ivPhoto.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    PhotoWallActivity.Config config = PhotoWallActivity.Config.getDefaultConfig(SnsBiPages.ShareFeedActivity, null);

                    // The picker config is seeded with the current selections from
                    // ShareFeedDataManager, and the same list is passed again as the
                    // selected-media argument.
                    config.mSelectedMedia.addAll(ShareFeedDataManager
                            .getInstance().getSelectedMedias());
                    config.getResultByType = 1;
                    ActivityModel.toPhotoWallActivityForResult(mContext, ShareFeedDataManager
                            .getInstance().getSelectedMedias(), PhotoWallActivity.REQUEST_CODE_TO_PHOTO_WALL, null, config);
                }
            });
        } else {
            // The thumbnail loads through GlideUtils with a listener. If loading fails, the
            // listener retries once with the two-argument overload. Returning false keeps Glide's
            // own failure handling running as well.
            GlideUtils.setImageBmp(obj.getUri(), null, -1, holder.ivPhoto, -1, -1, new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(GlideException exception, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    GlideUtils.setImageBmp(obj.getUri(), holder.ivPhoto);
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            });

            holder.ivPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The gallery opens at this cell's position within mSelectedMedias.
                    gotoPhotoGalleryActivity(holder.ivPhoto, position);
                }
            });
        }

        // 设置删除小图标
        if (obj == null || mContext.isNotNormalCalled()) {
            // The delete icon stays hidden on the add cell and whenever the activity reports
            // isNotNormalCalled.
            holder.delImage.setVisibility(View.INVISIBLE);
        } else {
            holder.delImage.setVisibility(View.VISIBLE);
            holder.delImage
                    .setImageDrawable(ThemeUtility
                            .getDrawable(
                                    R.drawable.sel_icon_del_photo_at_transport_light,
                                    R.drawable.sel_icon_del_photo_at_transport_night));
        }

        // 删除按钮点击事件
        holder.delImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is attached even on the add cell. The null check makes a tap there
                // do nothing.
                if (obj != null && obj instanceof MediaFileBean) {
                    ShareFeedDataManager.getInstance()
                            .subSelectedMedia(obj.getUri());
                }
            }
        });

        // 隐藏VideoIcon
        ViewUtils.dismiss(holder.videoImage);
    }

    /**
     * Binds the single video-mode cell: a null item becomes the add button, and a present item
     * shows the first frame with a video badge, a player link and a delete icon.
     */
    public void updateVideoViewUI(View convertView, final ViewHolder holder, final int position) {
        // 设置数据
        final MediaFileBean obj = (MediaFileBean) getItem(position);

        // 设置图片
        if (obj == null) {
            // The add cell in video mode hides both the badge and the delete icon.
            ViewUtils.dismiss(holder.videoImage);
            // 设置背景
            Drawable drawable = ThemeUtility.getBackground(
                    R.drawable.sel_icon_add_image_transport_light,
                    R.drawable.sel_icon_add_image_transport_night);
            holder.ivPhoto.setImageDrawable(drawable);
            // 添加点击事件
            holder.ivPhoto.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    PhotoWallActivity.Config config = PhotoWallActivity.Config.getDefaultConfig(SnsBiPages.ShareFeedActivity, null);
                    // Unlike the picture path, this config is not seeded with the current
                    // selections before opening the picker.
                    config.getResultByType = 1;
                    ActivityModel.toPhotoWallActivityForResult(mContext, ShareFeedDataManager
                            .getInstance().getSelectedMedias(), PhotoWallActivity.REQUEST_CODE_TO_PHOTO_WALL, null, config);
                }
            });
            ViewUtils.dismiss(holder.delImage);
        } else {
            ViewUtils.show(holder.videoImage);
            ThemeUtility.setImageViewSrc(
                    holder.videoImage,
                    R.drawable.photo_wall_video_icon_light,
                    R.drawable.photo_wall_video_icon_night
            );

            // 设置背景图
            holder.ivPhoto.setImageBitmap(mContext.mVideoFirstFrameBmp);
            // The player is given the first media held by ShareFeedDataManager, not this cell's
            // obj. The duration string is parsed and integer-divided by 1000, so "15500" becomes
            // 15. A non-numeric string makes parseInt throw.
            holder.ivPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 跳转到视频页
                    ActivityModel.toVideoActivity(mContext, holder.ivPhoto, null, null, null, ((MediaFileBean) ShareFeedDataManager.getInstance().getSelectedMedias().get(0)).getUri(),
                            0, 0, Integer.parseInt(mContext.mCurVideoDuration) / 1000, true, SnsBiPages.ShareFeedActivity, 0L, 0, 0, true);

                }
            });
            holder.delImage.setVisibility(View.VISIBLE);
            holder.delImage
                    .setImageDrawable(ThemeUtility
                            .getDrawable(
                                    R.drawable.sel_icon_del_photo_at_transport_light,
                                    R.drawable.sel_icon_del_photo_at_transport_night));

            holder.delImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The video is removed only after the activity's go-back dialog invokes the
                    // callback.
                    mContext.showVideoGoBackDialog(mContext, new CallbackNone() {
                        @Override
                        public void call() {
                            if (obj != null && obj instanceof MediaFileBean) {
                                ShareFeedDataManager.getInstance().subSelectedMedia(obj.getUri());
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Builds parallel lists for the animated gallery, with one entry per item in mSelectedMedias,
     * and starts it at the tapped position.
     */
    private void gotoPhotoGalleryActivity(ImageView imgView, int position) {
        // 第一个Activity的ImageView定位信息
        int imgViewCount = CollectionUtils.size(mSelectedMedias);
        ArrayList<PhotoImageView.ImageInfo> mImageLocList = new ArrayList<PhotoImageView.ImageInfo>();
        for (int i = 0; i < imgViewCount; i++) {
            // Every entry gets the on-screen location of the one tapped view, so each page
            // animates from that same cell.
            mImageLocList.add(PhotoImageInfoUtil.getImageInfo(imgView, false));
        }

        // 原图URL(大图)
        ArrayList<ImageUrlData> mPhotoDataList = new ArrayList<ImageUrlData>();
        for (int i = 0; i < imgViewCount; i++) {
            ImageUrlData photoData = new ImageUrlData();
            // The same string serves as both the large and the small URL.
            photoData.b_Url = mSelectedMedias.get(i);
            photoData.s_Url = mSelectedMedias.get(i);
            mPhotoDataList.add(photoData);
        }

        // The position chooses the starting page, and Global.mCurrPage is passed through as the
        // current page.
        ActivityModel.toAnimaPhotoGalleryActivity(mContext, position,
                mPhotoDataList, mImageLocList, true, true, false, false, true, "", Global.mCurrPage);
    }

    /**
     * Holds the three image views of a cell so the bind methods can reach them without repeated
     * lookups.
     */
    final static class ViewHolder {
        public ImageView ivPhoto;
        public ImageView delImage;
        public ImageView videoImage;
    }
}
