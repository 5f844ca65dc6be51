/*
 * Drives the media grid on the share-feed screen. It asks the owning ShareFeedActivity whether the
 * post is in video or picture mode and turns the selected MediaFileBean list into grid cells, with
 * an add cell where getItem finds no media. getItemCount and getItem decide which positions hold
 * media and which hold the add cell. getItemViewType uses that to pick AddItemViewHolder or
 * ItemViewHolder, and onBindViewHolder routes through refreshView to updateVideoViewUI or
 * updatePhotoViewUI. Every created holder is kept so that the drag callback can toggle delete and
 * add icons across the grid through the hideAll/showAll methods, while adding and deleting media
 * go through ShareFeedDataManager rather than through this adapter's list.
 */
package com.sohu.kan.controllers.photos.sharefeed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.sohu.kan.common.utils.LogUtils;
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
import java.util.List;

/**
 * 分享发布页的图片/视频网格适配器
 */

public class ShareFeedGridAdapter2 extends RecyclerView.Adapter<ShareFeedGridAdapter2.BaseViewHolder> {
    private static final String TAG = "ShareFeedGridAdapter2";
    private LayoutInflater mInflater;

    /**
     * Owning activity. Binding reads its mode (isVideoType/isPictureType), mMaxCount, first video
     * frame and video duration from it, and every screen launched from a cell uses it as the
     * context.
     */
    private ShareFeedActivity mContext;
    /**
     * View types returned by getItemViewType: NORMAL when getItem finds a media at the position,
     * ADD when it returns null.
     */
    private static final int VIEW_TYPE_NORMAL = 2;// 正常的项
    private static final int VIEW_TYPE_ADD = 1;// 加号添加项

    /**
     * Shared by every holder's updateUIWhenDrag. It starts true and is changed only by
     * hideAll/showAll, which the drag callback calls at drag start and drag end.
     */
    private boolean mNeedHideCloseIconAndAddIcon = true;

    // 保存所有的BaseViewHolder
    private List<BaseViewHolder> mViewHolderList = new ArrayList<>();
    /**
     * Selected media shown by the grid. It may be null, which getItemCount and getItem treat like
     * an empty list, so the grid shows one add cell.
     */
    private ArrayList<MediaFileBean> mSelectedMedias = null;
    /**
     * Source type passed by the caller. It is 0 when the two-argument constructor is used, and
     * gotoPhotoGalleryActivity picks a different gallery call when it is 5 or 3.
     */
    private int type;

    public ShareFeedGridAdapter2(ShareFeedActivity context, ArrayList<MediaFileBean> data) {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mSelectedMedias = data;
    }

    public ShareFeedGridAdapter2(ShareFeedActivity context, ArrayList<MediaFileBean> data, int fromType) {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mSelectedMedias = data;
        type = fromType;
    }

    /**
     * Replaces both the list and the source type, then rebinds every cell, since the count and the
     * add cell's position depend on both.
     */
    public void setData(ArrayList<MediaFileBean> data, int fromType) {
        mSelectedMedias = data;
        type = fromType;
        notifyDataSetChanged();
    }

    /**
     * 隐藏键盘
     */
    public void hideSoftInput() {
        if (mContext != null) {
            mContext.hideSoftInput();
        }
    }

    // 隐藏所有的加号和关闭按钮
    public void hideAllItemCloseIconAndAddIcon() {
        // The flag is set before the loop so that each holder's updateUIWhenDrag reads the new
        // value. The loop covers every holder created so far, not only the visible ones.
        mNeedHideCloseIconAndAddIcon = true;
        for (BaseViewHolder viewHolder : mViewHolderList) {
            viewHolder.updateUIWhenDrag();
        }
    }

    // 显示所有的加号和关闭按钮
    public void showAllItemCloseIconAndAddIcon() {
        mNeedHideCloseIconAndAddIcon = false;
        for (BaseViewHolder viewHolder : mViewHolderList) {
            viewHolder.updateUIWhenDrag();
        }
    }

    /**
     * Holds the four views of share_feed_grid_item, which both cell kinds inflate. The base
     * updateUIWhenDrag does nothing; subclasses decide which view to hide during a drag.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivPhoto;
        public ImageView delImage; // 删除图标
        public ImageView videoImage; // 视频角标
        public View rlMaskForVideo; // 视频模式下的蒙版

        public BaseViewHolder(View itemView) {
            super(itemView);
            ivPhoto = (ImageView) itemView.findViewById(R.id.iv_photo);
            delImage = (ImageView) itemView.findViewById(R.id.iv_left_top);
            videoImage = (ImageView) itemView.findViewById(R.id.share_feed_grid_video_icon_image);
            rlMaskForVideo = itemView.findViewById(R.id.rl_mask_for_video);
        }

        public void updateUIWhenDrag() {

        }

        /**
         * Re-reads the activity's mode on each bind. If the activity reports neither video nor
         * picture, the cell keeps whatever it showed before.
         */
        public void refreshView(int pos) {
            if (mContext.isVideoType()) {
                updateVideoViewUI(this, pos);
            } else if (mContext.isPictureType()) {
                updatePhotoViewUI(this, pos);
            }

        }
    }

    public class ItemViewHolder extends BaseViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void updateUIWhenDrag() {
            // For a media cell only the delete badge is toggled; the photo itself stays visible
            // while it is dragged.
            if (mNeedHideCloseIconAndAddIcon) {
                ViewUtils.dismiss(delImage);
            } else {
                ViewUtils.show(delImage);
            }
        }
    }

    public class AddItemViewHolder extends BaseViewHolder {
        public AddItemViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void updateUIWhenDrag() {
            // For the add cell the whole plus image in ivPhoto is hidden, so the add slot looks
            // empty during a drag.
            if (mNeedHideCloseIconAndAddIcon) {
                ViewUtils.dismiss(ivPhoto);
            } else {
                ViewUtils.show(ivPhoto);
            }
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LogUtils.d(TAG, "onCreateViewHolder viewtype: " + viewType);
        // Both view types inflate the same layout; only the holder class differs.
        View view = mInflater.inflate(R.layout.share_feed_grid_item, parent, false);
        BaseViewHolder viewHolder = null;
        switch (viewType) {
            case VIEW_TYPE_ADD: {
                viewHolder = new AddItemViewHolder(view);
                // Registered so that hideAll/showAll can reach this holder.
                mViewHolderList.add(viewHolder);
            }
            break;
            case VIEW_TYPE_NORMAL: {
                viewHolder = new ItemViewHolder(view);
                mViewHolderList.add(viewHolder);
            }
            break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        LogUtils.d(TAG, "onBindViewHolder position: " + position);
        // refreshView builds the cell's click listeners with this position captured. That is why a
        // full rebind is needed after items are reordered.
        holder.refreshView(position);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // A null or empty list always yields exactly one cell, the add cell.
        if (mSelectedMedias == null || mSelectedMedias.size() == 0) {
            count = 1;// 最起码显示添加按钮
        } else if (mContext.isVideoType()) {
            count = 1;
        } else if (mContext.isPictureType()) {
            // Picture mode adds one add cell until the limit is reached. For example, with
            // mMaxCount 9, three media give 4 cells and nine give 9. In neither mode, a non-empty
            // list gives 0 cells.
            if (mSelectedMedias.size() < mContext.mMaxCount) {
                count = mSelectedMedias.size() + 1;
            } else {
                count = mContext.mMaxCount;
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = VIEW_TYPE_NORMAL;
        MediaFileBean item = getItem(position);
        // A null item marks the add cell, so this depends on getItem returning null exactly at the
        // add position.
        if (item == null) {
            viewType = VIEW_TYPE_ADD;
        }
        return viewType;
    }

    /**
     * Maps an adapter position to a media, or to null for the add cell. A null or empty list gives
     * null for any position.
     */
    private MediaFileBean getItem(int position) {
        MediaFileBean item = null;
        if (mSelectedMedias != null && mSelectedMedias.size() != 0) {
            // Video mode indexes directly; getItemCount keeps the only position at 0.
            if (mContext.isVideoType()) {
                item = mSelectedMedias.get(position);
            } else if (mContext.isPictureType()) {
                // With fewer than four media the add slot sits right after the last one. With two
                // media, positions 0 and 1 return them and position 2 returns null. From four
                // media on, every position indexes the list.
                if (mSelectedMedias.size() < 4) {
                    // 不满4个就显示添加按钮
                    if (position != mSelectedMedias.size()) {
                        item = mSelectedMedias.get(position);
                    }
                } else {
                    // 满4个不显示添加按钮
                    item = mSelectedMedias.get(position);
                }
            } else {
                item = mSelectedMedias.get(position);
            }
        }
        return item;
    }

    /**
     * Binds a cell in video mode. A null item shows the add icon with no video badge or mask; a
     * media item shows the activity's first-frame bitmap with badge, mask and a delete icon.
     */
    private void updateVideoViewUI(BaseViewHolder holder, int position) {
        final MediaFileBean obj = getItem(position);
        if (obj == null) {
            ViewUtils.dismiss(holder.rlMaskForVideo);
            ViewUtils.dismiss(holder.videoImage);

            Drawable picture = ThemeUtility.getBackground(R.drawable.sel_icon_add_image_transport_light, R.drawable.sel_icon_add_image_transport_night);
            holder.ivPhoto.setImageDrawable(picture);
            holder.ivPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Opens the photo wall for a result under REQUEST_CODE_TO_PHOTO_WALL, passing
                    // the data manager's current selection. Unlike picture mode,
                    // config.mSelectedMedia is not filled here.
                    PhotoWallActivity.Config config = PhotoWallActivity.Config.getDefaultConfig(SnsBiPages.ShareFeedActivity, null);
                    config.getResultByType = 1;
                    config.showMediaIcon = true;
                    config.needRecord = true;
                    config.needEdit = true;
                    ActivityModel.toPhotoWallActivityForResult(mContext, ShareFeedDataManager.getInstance().getSelectedMedias(), PhotoWallActivity.REQUEST_CODE_TO_PHOTO_WALL, null, config);
                }
            });
            ViewUtils.dismiss(holder.delImage);
        } else {

            ViewUtils.show(holder.videoImage);
            ViewUtils.show(holder.rlMaskForVideo);
            ThemeUtility.setImageViewSrc(holder.videoImage, R.drawable.photo_wall_small_video_icon_light, R.drawable.photo_wall_video_icon_night);

            // The thumbnail is the bitmap kept on the activity, not one loaded from obj's uri.
            holder.ivPhoto.setImageBitmap(mContext.mVideoFirstFrameBmp);

            holder.ivPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Plays the first media held by the data manager, not necessarily obj. The
                    // duration string is parsed as an int and integer-divided by 1000, so "15300"
                    // gives 15; a non-numeric string makes parseInt throw NumberFormatException.
                    ActivityModel.toVideoActivity(mContext, holder.ivPhoto, null, null, null,
                            ShareFeedDataManager.getInstance().getSelectedMedias().get(0).getUri(),
                            0, 0, Integer.parseInt(mContext.mCurVideoDuration) / 1000, true, SnsBiPages.ShareFeedActivity, 0, 0, 0, true);
                }
            });
            holder.delImage.setVisibility(View.VISIBLE);
            holder.delImage.setImageDrawable(ThemeUtility.getDrawable(R.drawable.sel_icon_del_photo_at_transport_light,
                    R.drawable.sel_icon_del_photo_at_transport_night));

            holder.delImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion waits for the activity's dialog; only its callback removes the uri
                    // from the data manager.
                    mContext.showVideoGoBackDialog(mContext, new CallbackNone() {

                        @Override
                        public void call() {
                            // instanceof also rules out null; obj is non-null in this branch.
                            if (obj instanceof MediaFileBean) {
                                ShareFeedDataManager.getInstance().subSelectedMedia(obj.getUri());
                            }
                        }
                    });
                }
            });


        }
    }

    /**
     * Opens the animated photo gallery at position. It passes each media's uri as both the large
     * and the small url, plus each cell's on-screen image info for the transition.
     */
    private void gotoPhotoGalleryActivity(ImageView imgView, int position) {
        int imgViewCount = CollectionUtils.size(mSelectedMedias);
        RecyclerView recyclerView = null;

        if (mContext != null && (mContext instanceof ShareFeedActivity)) {
            recyclerView = mContext.mPhotoGridView;
        }
        // Without the activity's grid there is no image info to pass, so nothing opens.
        if (recyclerView != null) {

            ArrayList<PhotoImageView.ImageInfo> mImageLocList = new ArrayList<>();

            for (int i = 0; i < imgViewCount; i++) {
                BaseViewHolder holder = (BaseViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
                // Any media position whose holder is not currently laid out, such as one scrolled
                // off screen, aborts the whole launch instead of opening with partial info.
                if (holder == null) {
                    return;
                }
                PhotoImageView.ImageInfo theImageInfo = PhotoImageInfoUtil.getImageInfo(holder.ivPhoto, false);//holder其实就是viewholder的对象，就是每个view图片所在的view
                mImageLocList.add(theImageInfo);
            }

            ArrayList<ImageUrlData> mPhotoDataList = new ArrayList<>();
            for (int i = 0; i < imgViewCount; i++) {
                ImageUrlData photoData = new ImageUrlData();
                photoData.b_Url = mSelectedMedias.get(i).getUri();
                photoData.s_Url = mSelectedMedias.get(i).getUri();
                mPhotoDataList.add(photoData);
            }

            // Source types 5 and 3 take the shorter overload, with different boolean options and
            // no trailing argument. All other types, including the default 0, pass the extra
            // arguments.
            if (type != 5 && type != 3) {
                ActivityModel.toAnimaPhotoGalleryActivity(mContext, position, mPhotoDataList, mImageLocList, true, true, false, false, true, "", Global.mCurrPage, 268);
            } else {
                ActivityModel.toAnimaPhotoGalleryActivity(mContext, position, mPhotoDataList, mImageLocList, true, false, false, false, false, "", Global.mCurrPage);
            }
        }
    }

    /**
     * Binds a cell in picture mode. A null item shows the add icon, which opens the photo wall. A
     * media item loads its uri with Glide and opens the gallery when tapped.
     */
    private void updatePhotoViewUI(final BaseViewHolder holder, final int position) {
        final MediaFileBean obj = getItem(position);
        if (obj == null) {
            Drawable picture = ThemeUtility.getBackground(R.drawable.sel_icon_add_image_transport_light, R.drawable.sel_icon_add_image_transport_night);
            holder.ivPhoto.setImageDrawable(picture);

            holder.ivPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    PhotoWallActivity.Config config = PhotoWallActivity.Config.getDefaultConfig(SnsBiPages.ShareFeedActivity, null);
                    // The wall's config starts from the current selection, in addition to passing
                    // it as the call's own argument.
                    config.mSelectedMedia.addAll(ShareFeedDataManager.getInstance().getSelectedMedias());
                    config.getResultByType = 1;
                    config.showMediaIcon = true;
                    config.needRecord = true;
                    config.needEdit = true;
                    ActivityModel.toPhotoWallActivityForResult(mContext, ShareFeedDataManager.getInstance().getSelectedMedias(),
                            PhotoWallActivity.REQUEST_CODE_TO_PHOTO_WALL, null, config);
                }
            });
        } else {

            // If the load with these options fails, the listener retries with the plain overload.
            // Returning false from both callbacks leaves Glide's own handling of the target in
            // place.
            GlideUtils.setImageBmp(obj.getUri(), null, -1, holder.ivPhoto, -1, -1, new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    GlideUtils.setImageBmp(obj.getUri(), holder.ivPhoto);
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }

            });

            // position is captured at bind time; after a drag, clearView's full rebind refreshes
            // it.
            holder.ivPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转到大图查看模式
                    gotoPhotoGalleryActivity(holder.ivPhoto, position);
                }
            });

        }

        // The delete badge shows only for a media cell, and only while the activity's
        // isNotNormalCalled is false. INVISIBLE keeps the badge's layout space.
        if (obj != null && !mContext.isNotNormalCalled()) {
            holder.delImage.setVisibility(View.VISIBLE);
            holder.delImage.setImageDrawable(ThemeUtility.getDrawable(R.drawable.sel_icon_del_photo_at_transport_light,
                    R.drawable.sel_icon_del_photo_at_transport_night));
        } else {
            holder.delImage.setVisibility(View.INVISIBLE);
        }
        // The listener is attached in every case. For the add cell the instanceof check makes a
        // click do nothing, and the badge is also hidden.
        holder.delImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (obj instanceof MediaFileBean) {
                    ShareFeedDataManager.getInstance().subSelectedMedia(obj.getUri());
                }
            }
        });
        //图片模式下不显示视频角标和蒙版
        ViewUtils.dismiss(holder.videoImage);
        ViewUtils.dismiss(holder.rlMaskForVideo);
    }
}
