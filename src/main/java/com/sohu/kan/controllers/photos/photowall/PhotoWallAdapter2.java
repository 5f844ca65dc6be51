/*
 * Drives a RecyclerView grid in which the user previews and picks local photos or videos, with an
 * optional leading camera cell that opens a capture screen. setDataList installs the media list,
 * getItemCount recomputes how many leading special cells exist, and getItemViewType and
 * updateNormalView use that count to map grid positions onto list indexes. Taps on a cell's
 * selector go through onSelectorClick's checks, then changeSelectedMedia edits the shared selected
 * list and its 1-based order numbers, and notifySelectedMedias redraws the affected cells. The
 * selected list comes from the caller and is changed in place, so the activity sees every pick.
 */
package com.sohu.kan.controllers.photos.photowall;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.SnsApplication;
import com.sohu.kan.SnsConfig;
import com.sohu.kan.bussinessmodels.device_info.DeviceInfoDataManager;
import com.sohu.kan.bussinessmodels.live.player.PlayerManager;
import com.sohu.kan.bussinessmodels.livetip.LiveTipDataManager;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.StateListModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.bussinessmodels.photos.photowall.PhotoWallDataManager;
import com.sohu.kan.bussinessmodels.webclosecallback.WebCloseCallBackManager;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.permissions.handle.RequestPermissionCallback;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.utils.DateUtil;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.StoragePathProxy;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.view.CeilImageView;
import com.sohu.kan.common.view.CircleNumberSelector;
import com.sohu.kan.common.view.dialog.SelectDialog;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.popdialog.PopTipDialog;
import com.sohu.kan.controllers.media.MediaActivity;
import com.sohu.kan.controllers.tweet.MediaFileBean;
import com.sohu.kan.sns_bi.sns_exception.SnsMPAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiMediaAgent;
import com.sohu.snsbridge.StringUtils;
import com.valsaro.qfsdksns.api.QianfanSnsSDK;
import com.valsaro.qfsdksns.manager.UserManager;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Per-adapter state kept across binds: the shown media list, the caller's selected list, the
 * leading-cell count and the last toggled position used to choose between an animated and a plain
 * selector update.
 */
public class PhotoWallAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = PhotoWallAdapter2.class.getSimpleName();
    /**
     * View type for an ordinary photo or video cell; onCreateViewHolder and onBindViewHolder also
     * use it.
     */
    private static final int TYPE_NORMAL_MEDIA_ICON = 0;
    /**
     * View type for the camera cell, returned by getItemViewType only for position 0 when one
     * leading cell exists.
     */
    private static final int TYPE_MEDIA_ICON = 1;
    private static final int TYPE_RECORD_ICON = 2;
    private PhotoWallActivity mActivity;
    /**
     * Starts empty so getItemCount and binding work before setDataList supplies the real list.
     */
    private ArrayList<MediaFileBean> mMediaFileBeen;
    private PhotoWallActivity.Config mConfig;
    /**
     * Shared with the caller and kept to one media kind at a time, so the kind of element 0 stands
     * for the kind of the whole selection throughout this adapter.
     */
    private ArrayList<MediaFileBean> mSelectedMedias;
    private boolean mIsAllMediaBucket;
    /**
     * Number of leading non-media cells, 0 or 1, rewritten on every getItemCount call; media index
     * = adapter position - this value.
     */
    private int mSpecialIconCount;
    private static final int TYPE_LIVE_ICON = 3;
    private long mDoubleClick = 0L;
    /**
     * Largest adapter position bound so far for a media cell; it only grows and is read through
     * getMaxVisiblePosition.
     */
    private int mMaxVisiblePosition = 0;

    /**
     * Position whose next bind should animate its selector; updateSelectorNumber resets it to -1
     * once the animation runs, so later rebinds of that cell draw without animating.
     */
    private int mLastChangePosition;

    /**
     * Stores the selected list as given, without copying it, so picks made here show up in the
     * caller's list.
     */
    public PhotoWallAdapter2(PhotoWallActivity context, PhotoWallActivity.Config config, ArrayList<MediaFileBean> selectedPhotos) {
        mActivity = context;
        mMediaFileBeen = new ArrayList<>();
        mConfig = config;
        mSelectedMedias = selectedPhotos;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_NORMAL_MEDIA_ICON) {
            View normalView = LayoutInflater.from(mActivity).inflate(R.layout.layout_photo_view, null);
            ItemHolder itemHolder = new ItemHolder(normalView);
            holder = itemHolder;
            itemHolder.mIvPhoto = normalView.findViewById(R.id.iv_photo);
            itemHolder.mTvTopSelector = normalView.findViewById(R.id.tv_top_selector);
            itemHolder.mIvEditPhoto = normalView.findViewById(R.id.iv_edit_photo);
            itemHolder.mTvDesEdit = normalView.findViewById(R.id.tv_des_edit);
            itemHolder.mRlSelector = normalView.findViewById(R.id.rl_selector);
            itemHolder.mIvSpecialIcon = normalView.findViewById(R.id.iv_camera);
            itemHolder.mIvVideoIcon = normalView.findViewById(R.id.video_icon);
            itemHolder.mTvDuration = normalView.findViewById(R.id.video_duration);
            itemHolder.mRlVideo = normalView.findViewById(R.id.rl_video_bar);
            itemHolder.tvDesSpecialIcon = normalView.findViewById(R.id.tv_des_camera);
            itemHolder.mLlPhotoEdit = normalView.findViewById(R.id.ll_photo_edit);
            itemHolder.mGif = normalView.findViewById(R.id.tv_gif);
        } else if (viewType == TYPE_MEDIA_ICON) {
            View normalView = LayoutInflater.from(mActivity).inflate(R.layout.layout_photo_camera_view, null);
            holder = new CameraViewHolder(normalView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both the holder's class and the view type are checked before binding, so a holder is
        // only bound with the data its layout was made for.
        int type = getItemViewType(position);
        if (holder instanceof ItemHolder) {
            if (type == TYPE_NORMAL_MEDIA_ICON) {
                updateNormalView((ItemHolder) holder, position);
                // Records how far the user has scrolled, using adapter positions, including the
                // leading-cell offset.
                setMaxVisiblePicCount(position);
            }
        } else if (holder instanceof CameraViewHolder) {
            if (type == TYPE_MEDIA_ICON) {
                ((CameraViewHolder) holder).refreshView();
            }
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Logging only; no per-holder cleanup happens here before the base class handles
        // recycling.
        LogUtils.d(TAG, "onViewRecycled position: " + holder.getAdapterPosition());
        if (holder instanceof CameraViewHolder) {
            LogUtils.d(TAG, "camera holder");
        }
        super.onViewRecycled(holder);
    }

    private void updateNormalView(ItemHolder holder, int position) {
        // Relies on getItemCount having just set mSpecialIconCount: with a camera cell, position 5
        // reads list index 4, and without one it reads index 5.
        final MediaFileBean bean = mMediaFileBeen.get(position - mSpecialIconCount);
        holder.mIvSpecialIcon.setVisibility(View.GONE);
        holder.mIvPhoto.setVisibility(View.VISIBLE);
        holder.tvDesSpecialIcon.setVisibility(View.GONE);
        // notifySelectedMedias later redraws cells by this stored position, so it must match the
        // cell the bean was last bound to.
        bean.mPositionInPhotoWall = position;//更新位置信息
        if (bean.isPicture()) {
            GlideUtils.setImageBmp(bean.getUri(), holder.mIvPhoto);
            // GIFs show their own label and hide the edit label only when the config asks for it;
            // other pictures show the edit label.
            if (bean.isGif() && mConfig.showGifIcon) {
                holder.mTvDesEdit.setVisibility(View.GONE);
                holder.mGif.setVisibility(View.VISIBLE);
                holder.mGif.setTextColor(ThemeUtility.getTextColor(R.color.Blk_11, R.color.Blk_1_night));
                holder.mGif.setBackgroundDrawable(StateListModel.setRectangleBackground(
                        mActivity, "transparent_alpha_40", 0, false));
            } else {
                holder.mTvDesEdit.setVisibility(View.VISIBLE);
                holder.mGif.setVisibility(View.GONE);
            }
            holder.mIvVideoIcon.setVisibility(View.GONE);
            holder.mTvDuration.setVisibility(View.GONE);
            holder.mRlSelector.setVisibility(View.VISIBLE);
            holder.mRlVideo.setVisibility(View.GONE);

            ThemeUtility.setTextViewColor(holder.mTvDesEdit, R.color.white, R.color.Blk_11_night);
        } else {
            GlideUtils.setNormalBmp(bean.getUri(), holder.mIvPhoto);
            holder.mIvVideoIcon.setVisibility(View.VISIBLE);
            holder.mIvVideoIcon.setImageDrawable(ThemeUtility.getDrawable(R.drawable.photo_wall_video_icon_light, R.drawable.photo_wall_video_icon_night));
            holder.mTvDuration.setVisibility(View.VISIBLE);
            // The cast applies to getDuration() before the division, so an int value reaches
            // formatTime: 65432 becomes 65432 / 1000 = 65.
            holder.mTvDuration.setText(DateUtil.formatTime((int) bean.getDuration() / 1000));
            ThemeUtility.setTextViewColor(holder.mTvDuration, R.color.white, R.color.Blk_11_night);
            holder.mRlSelector.setVisibility(View.VISIBLE);
            holder.mRlVideo.setVisibility(View.VISIBLE);
            holder.mGif.setVisibility(View.GONE);
        }
        // Each listener captures this bind's bean and position; rebinding the recycled view
        // replaces all four listeners, so stale positions are never used.
        holder.mRlSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectorClick(bean, position);
            }
        });
        // Runs after the listeners are set and decides the selector number, edit bar and image
        // filter for the bean's current selection state.
        updateSelectorNumber(bean, holder, position);
        holder.mIvPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(TYPE_NORMAL_MEDIA_ICON, bean, position);
            }
        });
        // The whole cell and the image both open the preview, while only mRlSelector toggles
        // selection.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(TYPE_NORMAL_MEDIA_ICON, bean, position);
            }
        });
        holder.mLlPhotoEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the editor for this bean with request code 200, which the activity's
                // result handling has to recognise.
                ActivityModel.toPhotoEditActivity(mActivity, bean, 200);
            }
        });
    }

    /**
     * Redraws every selected cell, because removing one renumbers the rest, and also the tapped
     * cell when it is no longer in the list, for example right after it was deselected.
     */
    private void notifySelectedMedias(int curPosition) {
        boolean notifiedCurPosition = false;
        for (MediaFileBean bean : mSelectedMedias) {
            if (bean.mPositionInPhotoWall == curPosition) {
                notifiedCurPosition = true;
            }
            notifyItemChanged(bean.mPositionInPhotoWall);
        }
        if (!notifiedCurPosition) {
            notifyItemChanged(curPosition);
        }
    }

    private void onSelectorClick(final MediaFileBean bean, int position) {
        // A tap on a media item that is already selected skips every check and goes straight to
        // changeSelectedMedia, which removes it.
        if (!PhotoWallDataManager.contains(mSelectedMedias, bean)) {
            if (bean.isPicture()) {
                // Pictures: if the selection already holds pictures, the count is capped at
                // maxSelectPhoto; if it holds a video, mixing is refused; an empty selection
                // always accepts.
                if (mSelectedMedias.size() > 0 && mSelectedMedias.get(0).isPicture()) {
                    if (mSelectedMedias.size() >= mConfig.maxSelectPhoto) {
                        String str = String.format(mActivity.getResources().getString(R.string.max_photo_count_for_tweet), mConfig.maxSelectPhoto);
                        ToastModel.showRed(mActivity, str);
                        return;
                    }
                } else if (mSelectedMedias.size() > 0 && mSelectedMedias.get(0).isVideo()) {
                    ToastModel.showRed(mActivity, R.string.cant_be_choose_photo_and_video_together);
                    return;
                }
            } else if (bean.isVideo()) {
                // Video length is checked for every video pick. A further video pick passes
                // when canChoiceAgain is set, and changeSelectedMedia then replaces the earlier
                // video.
                if (mSelectedMedias.size() == 0) {
                    if (!videoDurationLegal(bean)) {
                        ToastModel.showRed(mActivity, R.string.video_duration_hint);
                        return;
                    }
                } else if (mSelectedMedias.get(0).isVideo()) {
                    if (!videoDurationLegal(bean)) {
                        ToastModel.showRed(mActivity, R.string.video_duration_hint);
                        return;
                    }
                    if (mSelectedMedias.size() >= mConfig.maxSelectVideo && !mConfig.canChoiceAgain) {
                        String str = String.format(mActivity.getResources().getString(R.string.max_video_count_for_tweet), mConfig.maxSelectVideo);
                        ToastModel.showRed(mActivity, str);
                        return;
                    }
                } else if (mSelectedMedias.get(0).isPicture()) {
                    ToastModel.showRed(mActivity, R.string.cant_be_choose_photo_and_video_together);
                    return;
                }
            }
        }

        // Toggles the selection, then redraws; the analytics event is sent only when an item was
        // added, not removed.
        boolean selected = changeSelectedMedia(bean, position);
        notifySelectedMedias(position);
        if (selected) {
            SnsBiMediaAgent.select_pic_or_vid_num(mActivity, position + "");
        }
    }

    /**
     * Returns true only when the bean was added; a removal or a failed lookup returns false.
     */
    private boolean changeSelectedMedia(MediaFileBean changeBean, int position) {
        boolean result = false;
        boolean res = false;
        // Removal finds the stored instance by URI, since changeBean may be a different object
        // from the one held in the list.
        if (PhotoWallDataManager.contains(mSelectedMedias, changeBean)) {
            MediaFileBean beanInSelectedList = PhotoWallDataManager.get(mSelectedMedias, changeBean.getUri());
            if (beanInSelectedList == null) {
                return result;
            }
            mSelectedMedias.remove(beanInSelectedList);
            // Closes the gap in the order numbers: with numbers 1, 2, 3 and number 2 removed, the
            // old 3 becomes 2.
            for (MediaFileBean temp : mSelectedMedias) {
                if (temp.mSelectedNum > beanInSelectedList.mSelectedNum) {
                    temp.mSelectedNum -= 1;
                }
            }
            // Resets the number on the tapped bean too, in case it is a different instance from
            // the removed one.
            changeBean.mSelectedNum = 0;
        } else {
            // A selected video is cleared before the add; onSelectorClick blocks a picture after a
            // video, so only a new video reaches this, replacing the old one. Its cell is redrawn
            // first because it is no longer in the list at the next bind.
            if (mSelectedMedias.size() > 0) {
                if (mSelectedMedias.get(0).isVideo()) {
                    notifyItemChanged(mSelectedMedias.get(0).mPositionInPhotoWall);
                    mSelectedMedias.clear();
                }
            }
            mSelectedMedias.add(changeBean);
            // Order numbers are 1-based and follow list order: the third pick gets 3.
            changeBean.mSelectedNum = mSelectedMedias.size();
            res = true;
        }
        // Marks this position so the bind triggered by the next line plays the select or deselect
        // animation once.
        mLastChangePosition = position;
        notifyItemChanged(position);
        // Tells the activity the new count so it can update its finish control.
        mActivity.showFinishTextViewUIbyCount(mSelectedMedias.size());
        result = res;
        return result;
    }

    private void updateSelectorNumber(MediaFileBean bean, ItemHolder holder, int curPosition) {
        boolean needAnim = false;
        // Animation is used only for the cell toggled last; scrolled or other rebinds set the
        // number statically.
        if (curPosition == mLastChangePosition) {
            needAnim = true;
        }
        if (PhotoWallDataManager.contains(mSelectedMedias, bean)) {
            // Reads the number from the stored instance looked up by URI, since the bound bean may
            // be a separate object with a stale mSelectedNum.
            int selectedNumber = PhotoWallDataManager.get(mSelectedMedias, bean.getUri()).mSelectedNum;
            if (needAnim) {
                mLastChangePosition = -1;
                holder.mTvTopSelector.clickToSelect(selectedNumber);
            } else {
                holder.mTvTopSelector.setNumber(selectedNumber, 2);
            }
            // The edit bar appears only for selected pictures when editing is enabled.
            if (bean.isPicture() && mConfig.needEdit) {
                holder.mLlPhotoEdit.setVisibility(View.VISIBLE);
            } else {
                holder.mLlPhotoEdit.setVisibility(View.GONE);
            }
            if (bean.edited) {
                holder.mTvDesEdit.setText("已编辑");
            } else {
                holder.mTvDesEdit.setText("编辑");
            }
            // Selected cells get the image filter, which is removed again on the unselected path.
            holder.mIvPhoto.updateFilter(true);
        } else {
            if (needAnim) {
                mLastChangePosition = -1;
                holder.mTvTopSelector.clickToUnSelect();
            } else {
                holder.mTvTopSelector.clearNumber();
            }
            holder.mLlPhotoEdit.setVisibility(View.GONE);
            holder.mIvPhoto.updateFilter(false);
        }
    }

    @Override
    public int getItemCount() {
        // Recomputes mSpecialIconCount here on every call, and the other methods read it
        // afterwards; the count is the list size plus 1 when the camera cell shows, for example 20
        // items become 21 cells.
        int count = CollectionUtils.size(mMediaFileBeen);
        mSpecialIconCount = 0;
        // The camera cell appears only in the all-media bucket and only when the config enables
        // it.
        if (mConfig.showMediaIcon && mIsAllMediaBucket) {
            count++;
            mSpecialIconCount++;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = TYPE_NORMAL_MEDIA_ICON;
        // Only a count of 1 is handled: position 0 becomes the camera cell, and with a count of 0
        // every position is a media cell.
        switch (mSpecialIconCount) {
            case 1:
                if (position == 0) {
                    viewType = TYPE_MEDIA_ICON;
                }
                break;
        }
        return viewType;
    }

    /**
     * Keeps the caller's list itself, not a copy, and passes it to PhotoWallDataManager before
     * redrawing the whole grid.
     */
    public void setDataList(ArrayList<MediaFileBean> mediaFileBeen, boolean isAllMediaBuck) {
        mMediaFileBeen = mediaFileBeen;
        mIsAllMediaBucket = isAllMediaBuck;
        PhotoWallDataManager.getInstance().extractAsyncPhotoDataList(mActivity, mediaFileBeen);
        notifyDataSetChanged();
    }

    /**
     * Swaps the list reference without notifying; the caller has to trigger a refresh for the
     * cells to redraw with it.
     */
    public void setSelectedPhotos(ArrayList<MediaFileBean> list) {
        mSelectedMedias = list;
    }

    public ArrayList<MediaFileBean> getDataList() {
        return mMediaFileBeen;
    }

    /**
     * The preview is refused when under 200 MB is free, when it would mix kinds, or when a video
     * differs from the already selected one; otherwise pictures open the photo preview and videos
     * the video preview.
     */
    private void onItemClick(int type, MediaFileBean bean, int position) {
        switch (type) {
            case TYPE_NORMAL_MEDIA_ICON:
                if (bean != null) {
                    if (!hasEnoughStorage(200)) {
                        String str = mActivity.getResources().getString(R.string.storage_not_enough_hint);
                        ToastModel.showRed(mActivity, str);
                        break;
                    }
                    if (bean.isVideo() && mSelectedMedias.size() > 0) {
                        if (mSelectedMedias.get(0).isPicture()) {
                            ToastModel.showRed(mActivity, R.string.cant_be_choose_photo_and_video_together);
                            break;
                        } else if (mSelectedMedias.get(0).isVideo() && !mSelectedMedias.get(0).uri.equals(bean.getUri())) {
                            String str = String.format(mActivity.getResources().getString(R.string.max_video_count_for_tweet), mConfig.maxSelectVideo);
                            ToastModel.showRed(mActivity, str);
                            break;
                        }
                    } else if (bean.isPicture() && mSelectedMedias.size() > 0 && mSelectedMedias.get(0).isVideo()) {
                        ToastModel.showRed(mActivity, R.string.cant_be_choose_photo_and_video_together);
                        break;
                    }
                    if (bean.isPicture()) {
                        // Picture previews are opened by an index into PhotoWallDataManager's
                        // photo list, not by grid position, because that list holds pictures only.
                        int index = getPreviewIndex(bean);
                        mActivity.toPhotoPreviewActivity(index);
                    } else {
                        ActivityModel.toVideoPreviewActivity(mActivity, bean, PhotoWallActivity.REQUEST_CODE_SELECT_VIDEO);
                    }
                }
                break;
            case TYPE_LIVE_ICON:
                SnsBiMediaAgent.look_over_all_image_broadcast_button_click(mActivity);
                startQfLive(mActivity);
                break;
        }
    }

    /**
     * Counts entries until a URI match; if nothing matches, the result equals the photo list's
     * size.
     */
    private int getPreviewIndex(MediaFileBean bean) {
        int index = 0;
        Iterator<MediaFileBean> iterator = PhotoWallDataManager.getInstance().getPhotoList().iterator();
        while (iterator.hasNext()) {
            MediaFileBean temp = iterator.next();
            if (bean.getUri().equals(temp.getUri())) {
                break;
            }
            index = index + 1;
        }
        return index;
    }

    private boolean hasEnoughStorage(int limit) {
        // Converts megabytes to bytes: 200 * 1024 * 1024 = 209715200, which still fits in an int.
        return StoragePathProxy.hasAvailableStorage(limit * 1024 * 1024);
    }

    private void startQfLive(final PhotoWallActivity mContext) {
        if (LiveTipDataManager.getInstance().isQfAppInstalled(mContext)) {
            boolean isStartQfApp = LiveTipDataManager.getInstance().isStartQfLive(mContext, new SelectDialog.OnPopSelectDialogClick() {
                @Override
                public void OnLeftClicked() {

                }

                @Override
                public void OnRightClicked() {
                    LogUtils.d(TAG, "onRightClick");
                    startQfLive();
                }
            });
            if (isStartQfApp) {
                startQfLive();
            }
        }
    }

    private void startQfLive() {
        LogUtils.d(TAG, "mBtnStartLive onClick");
        if (!StringUtils.isAnyNullOrEmpty(Global.getUserDetail().passportId, DeviceInfoDataManager.getInstance().getGid(mActivity))) {
            LogUtils.d(TAG, "notifyLogin...start");
            LogUtils.d(TAG, "passpartid: " + Global.getUserDetail().passportId);
            LogUtils.d(TAG, "gid: " + DeviceInfoDataManager.getInstance().getGid(mActivity));
            LogUtils.d(TAG, "userId: " + Global.getUserDetail().userId);
            try {
                QianfanSnsSDK.getInstance().notifyLogin(Global.getUserDetail().passportId, Global.getToken(), DeviceInfoDataManager.getInstance().getGid(mActivity), null, SnsConfig.PASSPORT_APP_ID, DeviceInfoDataManager.getInstance().getVersionName(SnsApplication.getInstance().getApplicationContext()), DeviceInfoDataManager.getInstance().getUA(SnsApplication.getInstance()), new UserManager.LoginCallback() {
                    @Override
                    public void onSuccess(String s) {
                        LogUtils.d(TAG, "login success: " + s);
                        QianfanSnsSDK.getInstance().startQianfanLive(mActivity);
                        WebCloseCallBackManager.getInstance().sendStartQfLiveMessage();
                        mActivity.finish();
                    }

                    @Override
                    public void onFailure(String s) {
                        LogUtils.d(TAG, "login failed: " + s);
                        QianfanSnsSDK.getInstance().startQianfanLive(mActivity);
                        WebCloseCallBackManager.getInstance().sendStartQfLiveMessage();
                        mActivity.finish();
                    }
                });
            } catch (Exception e) {
                SnsMPAgent.addCommonException(e, SnsMPAgent.getCallerStackTraceElement());
                ToastModel.showRed(mActivity, "打开应用失败，请升级千帆直播到最新");
            }
        }
    }

    private int getPhotoPosition(int position) {
        int photoPosition = 0;
        for (int i = 0; i < position; i++) {
            if (mMediaFileBeen.get(i).isPicture()) {
                photoPosition = photoPosition + 1;
            }
        }
        return photoPosition;
    }

    private boolean canBeSelected(MediaFileBean bean) {
        boolean result = true;
        int selectedPhotosCount = mSelectedMedias.size();
        if (bean.isPicture()) {
            if (selectedPhotosCount >= mConfig.maxSelectPhoto) {
                result = false;
            }
        } else if (bean.isVideo()) {
            if (mSelectedMedias.size() > 0 || bean.duration < 3000 || bean.duration > 300000) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Inclusive range: durations of 3000 and 300000 pass, 2999 and 300001 fail.
     */
    private boolean videoDurationLegal(MediaFileBean bean) {
        return bean.duration >= 3000 && bean.duration <= 300000;
    }

    private void setMaxVisiblePicCount(int position) {
        if (position > mMaxVisiblePosition) {
            mMaxVisiblePosition = position;
        }
    }

    public int getMaxVisiblePosition() {
        return mMaxVisiblePosition;
    }

    /**
     * Plain view cache; onCreateViewHolder fills the public fields after construction.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        public CeilImageView mIvPhoto;
        public CircleNumberSelector mTvTopSelector;
        public ImageView mIvEditPhoto;
        public TextView mTvDesEdit;
        public RelativeLayout mRlSelector;
        public ImageView mIvSpecialIcon;
        public ImageView mIvVideoIcon;
        public TextView mTvDuration;
        public RelativeLayout mRlVideo;
        public TextView tvDesSpecialIcon;
        public LinearLayout mLlPhotoEdit;
        public TextView mGif;

        public ItemHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Camera cell whose preview view is made in code, not inflated, and added to the inflated
     * layout.
     */
    private class CameraViewHolder extends RecyclerView.ViewHolder {
        public CameraPreview mCameraPreview;

        public ImageView mImgCameraIcon;

        public CameraViewHolder(View itemView) {
            super(itemView);
            // The preview is made with the activity as context, so it cannot outlive this screen's
            // view tree.
            mCameraPreview = new CameraPreview(mActivity);
            mImgCameraIcon = (ImageView) itemView.findViewById(R.id.img_camera_icon);
            RelativeLayout itemRoot = (RelativeLayout) itemView.findViewById(R.id.rl_item_root);
            // Index 0 makes the preview the first child, so it is drawn under the camera icon and
            // the other children of the root.
            itemRoot.addView(mCameraPreview, 0);
            mCameraPreview.setId(R.id.photo_wall_camera);
            ThemeUtility.setImageViewSrc(mImgCameraIcon, R.drawable.icon_media_camera_light, R.drawable.icon_media_camera_night);
        }

        /**
         * Called on every bind, re-enabling clicks and installing a new listener, which also
         * undoes the disabling done on a tap.
         */
        public void refreshView() {
            if (mCameraPreview != null) {
                mCameraPreview.setClickable(true);
                mCameraPreview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Drops rapid repeat taps before any checks or permission requests run.
                        if (SnsUtil.isFastDoubleClick()) {
                            return;
                        }
                        // Capture is refused once the photo limit is reached, or when a video is
                        // selected and further picks are not allowed.
                        if (mSelectedMedias.size() >= mConfig.maxSelectPhoto) {
                            String str = String.format(mActivity.getResources().getString(R.string.max_photo_count_for_tweet), mConfig.maxSelectPhoto);
                            ToastModel.showRed(mActivity, str);
                        } else if (mSelectedMedias.size() > 0 && mSelectedMedias.get(0).isVideo() && !mConfig.canChoiceAgain) {
                            String str = String.format(mActivity.getResources().getString(R.string.max_video_count_for_tweet), mConfig.maxSelectVideo);
                            ToastModel.showRed(mActivity, str);
                        } else {
                            // 处于直播中的视频，不允许去拍照
                            if (PlayerManager.getInstance().isLiving()) {
                                Context context = mCameraPreview.getContext();
                                ToastModel.showRed(context, context.getString(R.string.please_quit_live_before_use_the_function));
                                return;
                            }
                            // Blocks further taps while permissions are requested; a denial
                            // re-enables it, and on a grant it stays off until the next bind.
                            mCameraPreview.setClickable(false);
                            // Audio permission is requested only when recording is enabled; camera
                            // permission is always requested.
                            if (mConfig != null && mConfig.needRecord) {
                                mActivity.getPermissionRequestManager()
                                        .requestCameraPermission(2, Manifest.permission.CAMERA)
                                        .requestAudioPermission(1, Manifest.permission.RECORD_AUDIO);
                            } else {
                                mActivity.getPermissionRequestManager()
                                        .requestCameraPermission(2, Manifest.permission.CAMERA);
                            }
                            // The callback is attached before build(), so it is in place when the
                            // request is built.
                            mActivity.getPermissionRequestManager().setPermissionCallback(new RequestPermissionCallback() {
                                @Override
                                public void onAllGranted() {
                                    gotoMediaActivity();
                                }

                                @Override
                                public void onDenied(String permission) {
                                    dealPermissionDenied(permission);
                                    mCameraPreview.setClickable(true);
                                }
                            }).build();
                        }
                    }
                });
            }
        }
    }

    private void gotoMediaActivity() {
        // Sets the capture screen's tabs from the current selection; with nothing selected, record
        // and live follow this adapter's config.
        MediaActivity.Config config = new MediaActivity.Config();
        config.needCamera(mConfig.needCamera);
        config.needPhotoEdit(mConfig.needEdit);
        if (mSelectedMedias.size() > 0) {
            // After a picture is picked, only photo capture is offered, since mixing kinds is not
            // allowed.
            if (mSelectedMedias.get(0).isPicture()) {
                config.needRecord(false);
                config.needLive(false);
                config.initSelectedTab(1);
            } else if (mSelectedMedias.get(0).isVideo() && mConfig.canChoiceAgain) {
                config.needCamera(false);
                config.needRecord(true);
                config.needLive(false);
                config.initSelectedTab(2);
            }
        } else {
            config.needRecord(mConfig.needRecord);
            config.needLive(mConfig.needLive);
        }
        // Runs last, so it overrides the tab chosen above: a video selection with
        // mConfig.needRecord false ends on tab 1, not tab 2.
        if (!mConfig.needRecord) {
            config.initSelectedTab(1);
        }
        MediaActivity.launchForResult(mActivity, config);
    }

    /**
     * Shows a settings hint only for camera or audio permission; a denial of any other permission
     * shows nothing.
     */
    private void dealPermissionDenied(String permission) {
        final PopTipDialog dialog = new PopTipDialog(mActivity);
        // Cancelling the dialog, for example with the back key, dismisses it like the dialog's own
        // button does.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
            }
        });
        if (permission.equals(Manifest.permission.CAMERA)) {
            dialog.build("抱歉！我们未能获取到相机权限，请前往系统设置中开启。", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
        if (permission.equals(Manifest.permission.RECORD_AUDIO)) {
            dialog.build("抱歉！我们未能获取到录音权限，请前往系统设置中开启。", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
}
