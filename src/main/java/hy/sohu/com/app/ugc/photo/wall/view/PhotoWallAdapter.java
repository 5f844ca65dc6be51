/*
 * Backs a grid picker of local pictures and videos, with optional action tiles (types -1 take
 * photo, -2 record video, -3 and -4 pick more under limited media access) kept ahead of the media
 * items. Selection lives in mSelectedMediaFileList, ordered by pick order; pictures and videos
 * exclude each other, pictures are capped at maxCount and only one video is kept. In PHOTO mode a
 * selector tap posts a MediaSelectEvent on LiveDataBus and the adapter's own observer,
 * onMediaEvent, applies the toggle and rebinds rows; other modes toggle directly. Each selected
 * bean stores a position relative to the media items (adapter index minus getSpecialItemCount), so
 * updateSelectedPositions must run whenever items shift.
 */
package hy.sohu.com.app.ugc.photo.wall.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.R;
import hy.sohu.com.app.ugc.record.SquareRelativeLayout;
import hy.sohu.com.app.ugc.share.view.InnerShareFeedActivity;
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;
import hy.sohu.com.ui_lib.avatar.HySignTypeImageView;
import hy.sohu.com.ui_lib.avatar.SignTypeListeners;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView;
import hy.sohu.com.ui_lib.widgets.CircleNumberSelector;

import java.util.ArrayList;
import java.util.List;

import unnamed.VideoResolutionChecker;
import unnamed.ToastUtil;
import unnamed.ImageLoader;
import unnamed.MediaBucket;
import unnamed.VideoRecorder;
import unnamed.JsonUtils;
import unnamed.MediaListUtils;
import unnamed.PicInfoMerger;
import unnamed.TimeUtils;
import unnamed.FileUtils;
import unnamed.MediaSelectEvent;
import unnamed.ImageRequest;
import unnamed.Logger2;
import unnamed.MediaType2;
import unnamed.MediaTypeUtils;
import unnamed.BucketConstants;
import unnamed.MediaItemCallback;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HeaderAndFooter.OnItemClickListener;
import unnamed.ImageShapeUtil;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import unnamed.GlideImageLoader;
import unnamed.PermissionUtils;
import unnamed.CollectionUtils2;
import hy.sohu.com.comm_lib.utils.DensityUtils;

public class PhotoWallAdapter extends HyBaseNormalAdapter<MediaFileBean, PhotoWallAdapter.ItemViewHolder> {
    /**
     * One quarter of the screen width, read once at class load from the application context; on a
     * 1080 px wide screen this gives 270. ITEM_HEIGHT is computed the same way.
     */
    public static final int ITEM_WIDTH = DensityUtils.getScreenWidth(HyApp.getContext()) / 4;
    public static final int ITEM_HEIGHT = DensityUtils.getScreenWidth(HyApp.getContext()) / 4;
    /**
     * Sign types passed to HySignTypeImageView.setType; elsewhere the code also uses 2 for
     * long-shaped images and 3 for an editable, not yet edited, selected item.
     */
    public static final int SIGN_TYPE_GIF = 1;
    public static final int SIGN_TYPE_EDITED = 4;

    /**
     * Byte limits checked in trySelect when interceptLargeImage is on: 20 MiB is 20,971,520 bytes
     * and 10 MiB is 10,485,760, both small enough for the int product before widening to long.
     */
    public static final long MAX_PICTURE_SIZE = 20 * 1024 * 1024;
    public static final long MAX_GIF_SIZE = 10 * 1024 * 1024;
    public final static int MAX_CONTENT_LENGTH = 36;
    /**
     * Sign badge size and margins, converted from dp once at class load and handed to
     * setSignLayout in updateEditState.
     */
    public static final int SIGN_SIZE = DensityUtils.dp2px(HyApp.getContext(), 28F);
    public static final int SIGN_MARGIN_RIGHT = DensityUtils.dp2px(HyApp.getContext(), 17F);
    public static final int SIGN_MARGIN_TOP = DensityUtils.dp2px(HyApp.getContext(), 3F);
    public static final int SIGN_MARGIN_BOTTOM = DensityUtils.dp2px(HyApp.getContext(), 10F);

    /**
     * Upper bound on selected pictures; trySelect rejects the next picture and onItemClick blocks
     * the camera tile once the selection size reaches it.
     */
    public int maxCount = DEFAULT_MAX_COUNT;
    /**
     * Ordered by pick order: index + 1 is the number drawn on each badge. getSelectedMedia and the
     * static getter return this list itself, so outside changes show up here.
     */
    public List<MediaFileBean> mSelectedMediaFileList = new ArrayList<>();
    /**
     * Action tiles built by rebuildSpecialItems; their count is the offset between adapter
     * positions and the media positions stored on beans.
     */
    public List<MediaFileBean> mSpecialMedia = new ArrayList<>();
    public ArrayList<MediaFileBean> mEditedMediaFileList =  new ArrayList<>();
    /**
     * Adapter position of the row last toggled; updateSelector plays the animated select or
     * unselect only for that row and then resets this to -1, so later rebinds draw the static
     * state.
     */
    public int selectedPosition = -1;

    public boolean isShowGIF = true;
    public MediaItemCallback mEditorClickListener;
    public OnItemClickListener mItemClickListener;
    public MediaType2 mediaType = MediaType2.PHOTO;
    public boolean interceptLargeImage = true;
    public String bigImgTips = "";
    public boolean canTakePhoto = false;
    public boolean canTakeVideo = false;
    public boolean showMediaSelector = true;
    /**
     * Remembers the selected video after a selector tap; cleared once the selection is emptied.
     */
    public MediaFileBean pendingBean = null;
    /**
     * Set to FROM_EDIT to show the edit sign on editable selected items instead of the GIF or
     * long-image sign.
     */
    public int from = 0;
    public static final int FROM_EDIT = 1;
    public static final int DEFAULT_MAX_COUNT = 9;
    public String activityId;
    public ChangeListener changeListener = null;
    /**
     * Used by onMediaEvent: a newly captured bean is prepended only when no bucket is set or the
     * bucket is the camera roll.
     */
    public MediaBucket currentBucket;

    /**
     * Builds the special tiles after mediaType is assigned, so rebuildSpecialItems sees the given
     * mode.
     */
    public PhotoWallAdapter(Context context, MediaType2 mediaType) {
        super(context);
        this.mediaType = mediaType;
        rebuildSpecialItems();
        if (mediaType == MediaType2.PHOTO) {
            // Only PHOTO mode listens, because only PHOTO mode posts events from trySelect instead
            // of toggling in place. The context must be a LifecycleOwner or the cast throws
            // ClassCastException; the observer follows that owner's lifecycle.
            LiveDataBus.INSTANCE.get(MediaSelectEvent.class).observe((LifecycleOwner) context, gs -> onMediaEvent(gs));
        }
    }

    @Override
    public void prependItem(MediaFileBean item) {
        // New media goes right after the action tiles: with two tiles it is inserted at index 2,
        // keeping the tiles first.
        if (!mSpecialMedia.isEmpty()) {
            insertItem(item, mSpecialMedia.size());
        } else {
            super.prependItem(item);
        }
        // Every later item moved down by one, so stored positions of selected beans are
        // recomputed.
        updateSelectedPositions();
    }

    public PhotoWallAdapter setCanTakePhoto(boolean canTakePhoto) {
        // Only mSpecialMedia is rebuilt here; tiles reach the item list through addItems.
        this.canTakePhoto = canTakePhoto;
        rebuildSpecialItems();
        return this;
    }

    public PhotoWallAdapter setCanTakeVideo(boolean canTakeVideo) {
        this.canTakeVideo = canTakeVideo;
        rebuildSpecialItems();
        return this;
    }

    /**
     * Returns true when the bean was added to the selection, false when it was removed.
     */
    public final boolean toggleSelect(MediaFileBean bean, int position) {
        boolean added = false;
        // When the bean is already selected, findMatch locates the stored entry to remove; if none
        // is found the method returns false without touching selectedPosition.
        if (mSelectedMediaFileList.contains(bean)) {
            MediaFileBean picinfo = MediaTypeUtils.findMatch(mSelectedMediaFileList, bean);
            if (picinfo == null) {
                return false;
            }
            mSelectedMediaFileList.remove(picinfo);
        } else {
            // Adding anything while a video is selected first drops that video, so a video never
            // shares the selection.
            if (mSelectedMediaFileList.size() >= 1 && mSelectedMediaFileList.get(0).isVideo()) {
                mSelectedMediaFileList.clear();
            }
            mSelectedMediaFileList.add(bean);
            added = true;
        }
        // Records the toggled row so the next bind of that row animates the change.
        selectedPosition = position;
        return added;
    }

    public static void readPictureSize(MediaFileBean changeBean) {
        // Only pictures are measured; the first two entries of the returned array are written as
        // width and height, to both the setters and the bw/bh fields.
        if (changeBean.isPicture()) {
            int[] imageSize = FileUtils.getImageSize(changeBean.getAbsolutePath());
            changeBean.setWidth(imageSize[0]);
            changeBean.bw = imageSize[0];
            changeBean.setHeight(imageSize[1]);
            changeBean.bh = imageSize[1];
        }
    }

    public ArrayList<MediaFileBean> getEditedMediaList() {
        return mEditedMediaFileList;
    }

    /**
     * One holder type serves both action tiles and media tiles; bindData chooses the layout from
     * the bean's type on every bind.
     */
    public class ItemViewHolder extends HyBaseViewHolder<MediaFileBean> {
        public final SquareRelativeLayout rootView;

        public final View operateContainer;
        public final ImageView ivOperate;

        public final HySignTypeImageView ivPhoto;
        public final View coverView;

        public final View selectorContainer;
        public final CircleNumberSelector selectedCircleView;

        public final View videoBar;
        public final TextView durationTv;
        public final View fullCover;//合成视频时，全屏的透明层
        public final View photoEditLayout;
        public final TextView operateTipsTv;

        public ItemViewHolder(View itemView, ViewGroup parent) {
            super(itemView, parent);
            rootView = itemView.findViewById(R.id.root_view);
            operateContainer = itemView.findViewById(R.id.fl_operate_container);
            ivOperate = itemView.findViewById(R.id.iv_operate);
            ivPhoto = itemView.findViewById(R.id.iv_photo);
            coverView = itemView.findViewById(R.id.view_foreground);
            selectorContainer = itemView.findViewById(R.id.selector_container);
            selectedCircleView = itemView.findViewById(R.id.cns_top_selector);
            videoBar = itemView.findViewById(R.id.ll_video_bar);
            durationTv = itemView.findViewById(R.id.tv_duration);
            fullCover = itemView.findViewById(R.id.full_cover);
            photoEditLayout = itemView.findViewById(R.id.ll_photo_edit);
            operateTipsTv = itemView.findViewById(R.id.tv_operate_tips);
        }

        private void onSelectorClick(View view) {
            // While a video is being combined, selection changes are refused with a toast.
            if (InnerShareFeedActivity.videoCombining) {
                ToastUtil.showRes(HyApp.getContext(), R.string.video_edit_hint);
                return;
            }
            // A negative position means the holder is not bound to a row, so the tap is ignored.
            int position = computePosition();
            if (position >= 0) {
                boolean rel = trySelect(data, position);
                // Outside PHOTO mode the change listener is told here, and only on success; in
                // PHOTO mode onMediaEvent calls it after the posted event arrives.
                if (mediaType != MediaType2.PHOTO) {
                    if (changeListener != null && rel) {
                        changeListener.onChanged();
                    }
                }
                // A selected video becomes pendingBean and the method stops; a video pendingBean
                // is cleared only when the selection is empty.
                if (!CollectionUtils2.isEmpty(mSelectedMediaFileList) && mSelectedMediaFileList.get(0).isVideo()) {
                    pendingBean = mSelectedMediaFileList.get(0);
                    return;
                }
                if (CollectionUtils2.isEmpty(mSelectedMediaFileList) && pendingBean != null && pendingBean.isVideo()) {
                    pendingBean = null;
                }
            }
        }

        /**
         * pickup event
         */
        private void onItemClick(View ignored) {
            int position = computePosition();
            if (position < 0) {
                return;
            }
            // checkCanSelect decides whether the tap selects or goes to mItemClickListener. With
            // nothing selected it returns false, so every tap, tile or media, goes to the
            // listener. With a video selected, a tap on another media tile goes to trySelectAt,
            // which rejects a picture with a toast.
            if (PhotoWallAdapter.this.checkCanSelect(data)) {
                if (data.getType() == -2
                        || data.getType() == -1) {
                    // The camera and record tiles are blocked while a video or non-PHOTO selection
                    // exists, and in PHOTO mode once maxCount pictures are already chosen.
                    if (mediaType != MediaType2.PHOTO) {
                        if (mediaType == MediaType2.VIDEO) {
                            ToastUtil.show(context, "请先取消视频选择");
                        } else {
                            ToastUtil.show(context, "请先取消图片选择");
                        }
                    } else {
                        int size = mSelectedMediaFileList.size();
                        if (size >= maxCount) {
                            ToastUtil.show(context, "请至少先取消一张图片选择");
                        } else {
                            if (mItemClickListener != null) {
                                mItemClickListener.onItemClick(rootView, position);
                            }
                        }
                    }
                } else if (data.getType() == -4) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(rootView, position);
                    }
                } else if (data.getType() == -3) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(rootView, position);
                    }
                } else {
                    trySelectAt(PhotoWallAdapter.this, data, position);
                }
            } else {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(rootView, position);
                }
            }
        }

        private void updateSelector(MediaFileBean cur, int curPosition) {
            //change selectedPosition
            Logger2.log("photowall_dbg","bean: "+ JsonUtils.toJson(cur));
            Logger2.log("photowall_dbg","mSelectedMediaFileList: "+ JsonUtils.toJson(mSelectedMediaFileList));
            // True only for the row just toggled, which gets the animated call; every other
            // selected or unselected row gets the static showNumber, showText or reset.
            boolean isSelectedOperate = curPosition == selectedPosition;
            boolean contains = mSelectedMediaFileList.contains(cur);
            if (contains) {
                // Badge number is one-based: the third selected picture shows 3. Videos show an
                // empty text instead of a number.
                int order = indexOfSelected(cur) + 1;
                // Refreshes the bean's media-relative position from its current adapter position,
                // for onMediaEvent and refreshPosition to use later.
                cur.setPositionInPhotoWall(curPosition - getSpecialItemCount());
                if(isSelectedOperate){
                    selectedPosition=-1;//选中态
                    if (cur.isVideo()) {
                        selectedCircleView.selectText("");
                    } else {
                        selectedCircleView.selectNumber(order);
                    }
                }
                else {
                    if (cur.isVideo()) {
                        selectedCircleView.showText("", 2);
                    } else {
                        selectedCircleView.showNumber(order, 2);
                    }
                }

            } else {
                if(isSelectedOperate) {
                    selectedPosition=-1;//选中态
                    selectedCircleView.unselect();
                    if (cur.isVideo()) {
                        // Deselecting the video just toggled also stops the shared VideoRecorder.
                        VideoRecorder.getInstance().stop();
                    }
                }
                else {
                    selectedCircleView.reset();
                }
            }
            // In edit mode an editable video whose aspect ratio VideoResolutionChecker rejects
            // gets no sign at all.
            if (from == FROM_EDIT && cur.isAllowEdit() && cur.isVideo() && !VideoResolutionChecker.isAspectSupported(cur.getWidth(), cur.getHeight())) {
                ivPhoto.setShowTypeIcon(false);
            } else {
                if (cur.isAllowEdit() && from == FROM_EDIT) {
                    updateEditState(cur.isEdited(), contains);
                }else {
                    // Outside edit mode the sign reflects the holder's bean: GIF (when isShowGIF)
                    // wins over long shape, otherwise the sign is hidden.
                    if (isShowGIF && data.isGif()) {
                        ivPhoto.setType(SIGN_TYPE_GIF);
                        ivPhoto.setShowTypeIcon(true);
                    } else if (ImageShapeUtil.isLongShape(data.getWidth(), data.getHeight())) {
                        ivPhoto.setType(2);
                        ivPhoto.setShowTypeIcon(true);
                    } else {
                        ivPhoto.setType(0);
                        ivPhoto.setShowTypeIcon(false);
                    }
                }
            }
        }

        public final void updateEditState(boolean isEdited, boolean isSelect) {
            Logger2.log("zf***", "edited: " + isEdited + " isSelect: " + isSelect);
            // Only selected items get the edit sign: type 4 if already edited, 3 if not, laid out
            // with the SIGN_* sizes.
            if (isSelect) {
                ivPhoto.setShowTypeIcon(true);
                ivPhoto.setSignLayout(SIGN_SIZE, SIGN_MARGIN_RIGHT, SIGN_MARGIN_TOP, SIGN_MARGIN_BOTTOM);
                ivPhoto.setType(isEdited ? SIGN_TYPE_EDITED : 3);
                ivPhoto.setOnSignTypeClickListener(new SignTypeListeners.OnSignTypeClickListener() {
                    @Override
                    public void onClick() {
                        // The position is read at click time, so a recycled holder opens the
                        // editor for the bean it currently shows.
                        int position = computePosition();
                        if (position >= 0) {
                            if (mEditorClickListener != null) {
                                MediaFileBean picInfo2 = PhotoWallAdapter.this.getItem(position);
                                mEditorClickListener.onEditClick(picInfo2);
                            }
                        }
                    }
                });
            } else {
                ivPhoto.setType(0);
                ivPhoto.setShowTypeIcon(false);
            }
        }

        @SuppressLint("WrongConstant")
        @Override
        public void bindData() {
            // Action tiles show the operate icon and hide the photo, selector and video bar; the
            // -3 and -4 tiles also show a caption under the icon.
            if(-1==data.getType()){
                operateContainer.setVisibility(View.VISIBLE);
                selectorContainer.setVisibility(View.GONE);
                videoBar.setVisibility(View.INVISIBLE);
                ivPhoto.setVisibility(View.INVISIBLE);
                operateTipsTv.setVisibility(View.GONE);
                ivOperate.setImageResource(R.drawable.ic_photo_mid_normal);
                ivOperate.setContentDescription("拍照");
            } else if(-2==data.getType()){
                operateContainer.setVisibility(View.VISIBLE);
                selectorContainer.setVisibility(View.GONE);
                videoBar.setVisibility(View.INVISIBLE);
                ivPhoto.setVisibility(View.INVISIBLE);
                operateTipsTv.setVisibility(View.GONE);
                ivOperate.setImageResource(R.drawable.ic_video_mid_normal);
                ivOperate.setContentDescription("录制视频");
            } else if(-3==data.getType()){
                operateContainer.setVisibility(View.VISIBLE);
                selectorContainer.setVisibility(View.GONE);
                videoBar.setVisibility(View.INVISIBLE);
                ivPhoto.setVisibility(View.INVISIBLE);
                operateTipsTv.setVisibility(View.VISIBLE);
                operateTipsTv.setText("选择更多照片");
                ivOperate.setImageResource(R.drawable.ic_morephoto_mid_normal);
                ivOperate.setContentDescription("选择更多照片");
            } else if(-4==data.getType()){
                operateContainer.setVisibility(View.VISIBLE);
                selectorContainer.setVisibility(View.GONE);
                videoBar.setVisibility(View.INVISIBLE);
                ivPhoto.setVisibility(View.INVISIBLE);
                operateTipsTv.setVisibility(View.VISIBLE);
                operateTipsTv.setText("选择更多视频");
                ivOperate.setImageResource(R.drawable.ic_morephoto_mid_normal);
                ivOperate.setContentDescription("选择更多视频");
            } else {
                ivOperate.setContentDescription("");
                ivPhoto.setVisibility(View.VISIBLE);
            coverView.setVisibility(View.GONE);
            String absolutePath = data.getAbsolutePath();
            Logger2.log("zf***","adapter getAbsolutePath ="+absolutePath);
            boolean isPicture = data.isPicture();
            if (isPicture) {
                videoBar.setVisibility(View.GONE);
                selectorContainer.setVisibility(showMediaSelector ? View.VISIBLE : View.GONE);
                coverView.setVisibility(View.GONE);
            } else if (data.isVideo()) {
                videoBar.setVisibility(View.VISIBLE);
                selectorContainer.setVisibility(showMediaSelector ? View.VISIBLE : View.GONE);
                // Duration is in milliseconds and divided as an int: 65,400 ms becomes 65 seconds
                // before formatting.
                durationTv.setText(TimeUtils.formatDuration((int) data.getDuration()/1000));
                coverView.setVisibility(View.VISIBLE);
            }
                // A ready thumbnail path is preferred; otherwise the media store id is used on
                // Android Q and later, and the full file path is the fallback.
                if(!TextUtils.isEmpty(data.getThumbPath())) {
                    GlideImageLoader.load(ivPhoto,  data.getThumbPath(), data.getWidth(),
                            data.getHeight(), R.drawable.shape_rect_bg_blk8, 0, false, 0L, null);
                    Logger2.log("zf***","adapter getThumbPath ="+absolutePath);
                }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&data.imageId>0L  && (!ImageShapeUtil.isLongShape(data.getWidth(), data.getHeight())) && (!ImageShapeUtil.isWideShape(data.getWidth(), data.getHeight()))) {
            Logger2.log("zf***","adapter imagePath ="+absolutePath+",imageId = "+data.imageId);
            // Requests a 300 px wide thumbnail keeping the aspect ratio: a 3000x4000 picture asks
            // for 300x400; unknown sizes fall back to 300x300.
            float ratio = (data.getHeight() > 0 && data.getWidth() > 0) ? (float) data.getHeight() / data.getWidth() : 1f;
            int THUMB_SIZE = 300;
            ImageRequest imageRequest = new ImageRequest(data.imageId, absolutePath, data.getOrientation(), THUMB_SIZE, (int) (ratio * THUMB_SIZE));
                    GlideImageLoader.loadWithRequest(ivPhoto, imageRequest, data.getWidth(), data.getHeight(), R.drawable.shape_rect_bg_blk8, 0, false, 0L, null);
                } else {
                // 太长的不获取thumb
                    Logger2.log("zf***","adapter load imagePath ="+absolutePath);
                    GlideImageLoader.load(ivPhoto, absolutePath, data.getWidth(),
                            data.getHeight(), R.drawable.shape_rect_bg_blk8, 0, false, 0L, null);
                }

                // Hidden here because a recycled holder may have last shown an action tile.
                operateContainer.setVisibility(View.GONE);
            // The selector listener is set only for media tiles; action tiles hide the selector
            // container.
            selectorContainer.setOnClickListener(this::onSelectorClick);

            updateSelector(data, computePosition());
            }

            // Every tile, action or media, routes its root click through onItemClick.
            rootView.setOnClickListener(this::onItemClick);

            // The overlay follows the global combining flag, so it covers every tile while a video
            // is being combined.
            if (isVideoCombining(data)) {
                fullCover.setVisibility(View.VISIBLE);
            } else {
                fullCover.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 忽略特殊的item的位置
     */
    public int indexOfSelected(MediaFileBean bean) {
        // Returns -1 when the bean is not selected; updateSelector calls it only for selected
        // beans.
        return mSelectedMediaFileList.indexOf(bean);
    }

    public List<MediaFileBean> getMediaOnlyItems() {
        // Works on a copy, so the adapter's own item list keeps its action tiles.
        List<MediaFileBean> medirOnlyItem = new ArrayList<>(getItems());
        medirOnlyItem.removeAll(mSpecialMedia);
        return medirOnlyItem;
    }

    /**
     * Converts the holder's layout position to an adapter index by subtracting HyRecyclerView
     * headers and placeholders: layout position 5 with one header and no placeholders gives 4.
     * Returns -1 when not attached.
     */
    public final int getHolderPosition(ItemViewHolder holder) {
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView == null) return -1;
        if (recyclerView instanceof HyRecyclerView) {
            return holder.getLayoutPosition()
                    - ((HyRecyclerView) this.recyclerView).getHeadersCount()
                    - ((HyRecyclerView) this.recyclerView).getPlaceHolderCount();
        }
        return holder.getLayoutPosition();
    }

    public List<MediaFileBean> getSelectedMedia() {
        return mSelectedMediaFileList;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    @SuppressLint("WrongConstant")
    private void rebuildSpecialItems() {
        // Cleared first so repeated calls do not stack tiles; new bean objects are created on
        // every call. Tile order is camera, more photos, record, more videos.
        mSpecialMedia.clear();
        if (canTakePhoto) {
            MediaFileBean photo = new MediaFileBean();
            photo.setType(-1);
            mSpecialMedia.add(photo);
        }
        // The more-photos tile appears only in PHOTO mode when access is limited and not full; the
        // more-videos tile below follows the same rule for VIDEO mode and video access.
        if (mediaType == MediaType2.PHOTO && PermissionUtils.hasLimitedAccess(context) && !PermissionUtils.hasFullAccess(context)){
            MediaFileBean more = new MediaFileBean();
            more.setType(-3);
            mSpecialMedia.add(more);
        }
        if (canTakeVideo) {
            MediaFileBean step1 = new MediaFileBean();
            MediaFileBean video = new MediaFileBean();
            video.setType(-2);
            mSpecialMedia.add(video);
        }
        if (mediaType == MediaType2.VIDEO && PermissionUtils.hasLimitedAccess(context) && !PermissionUtils.hasFullVideoAccess(context)){
            MediaFileBean more = new MediaFileBean();
            more.setType(-4);
            mSpecialMedia.add(more);
        }
    }

    private void addSpecialItems(List<MediaFileBean> beans) {
        // Tiles are added to the front of the incoming batch, changing the caller's list, and only
        // while the current items do not already hold them, so a later page does not repeat them.
        if (!mSpecialMedia.isEmpty()
                && !getItems().containsAll(mSpecialMedia)) {
            beans.addAll(0, mSpecialMedia);
        }
    }

    @Override
    public void addItems(List<MediaFileBean> beans) {
        // Tiles are put in before the base class adds the batch, then stored positions are
        // recomputed against the new indexes.
        addSpecialItems(beans);
        super.addItems(beans);
        updateSelectedPositions();
    }

    public final void onMediaEvent(MediaSelectEvent gs) {
        // Operates 1 and -1 toggle the bean; its stored media position plus the tile count gives
        // the adapter row, e.g. media position 4 with two tiles toggles row 6. The event's own
        // position is only checked to be non-negative.
        if (gs.getOperate() == 1
                || gs.getOperate() == -1) {
            final int position = gs.getPosition();
            if (position >= 0) {
                MediaFileBean bean = gs.getBean();
                int position1 = bean.getPositionInPhotoWall() + getSpecialItemCount();
                toggleSelect(bean, position1);
                refreshPosition(position1);
            }
        } else {
            // Operate 2 moves an entry within the selection and rebinds every selected row so the
            // badges renumber.
            if (gs.getOperate() == 2) {
                MediaListUtils.move(mSelectedMediaFileList, gs.getFromIndex(), gs.getToIndex());
                for (MediaFileBean pic : mSelectedMediaFileList) {
                    refreshPosition(pic.getPositionInPhotoWall() + getSpecialItemCount());
                }
            } else if (gs.getOperate() == 4) {
                // Operate 4 replaces the whole selection and rebinds the whole grid.
                setSelectedMediaList(gs.getList());
                notifyDataSetChanged();
            } else if (gs.getOperate() == 3) {
                // Operate 3 selects a new bean and, in the camera roll or with no bucket, prepends
                // it; refreshRealPosition(0) maps to the first row after the tiles.
                getSelectedMedia().add(gs.getBean());
                if (currentBucket == null || TextUtils.equals(currentBucket.getBucketName(), "相机胶卷") || TextUtils.equals(currentBucket.getBucketName(), BucketConstants.CAM_ROLL)) {
                    prependItem(gs.getBean());
                    refreshRealPosition(0);
                }
            }
        }
        // The listener runs after every event, including operates this method does not act on.
        if (changeListener != null) {
            changeListener.onChanged();
        }
        Logger2.log("zf", "PhotoWallAdapter position = " + gs.getPosition() + ",operate = " + gs.getOperate());
    }

    public final boolean trySelect(MediaFileBean bean, int position) {
        // Limits are checked only when the bean is not yet selected; deselection skips straight to
        // applying the toggle.
        if (!mSelectedMediaFileList.contains(bean)) {
            if (bean.isPicture()) {

                // && binds tighter than ||, so with interception on a file is rejected if it is a
                // GIF over 10 MiB or any picture over 20 MiB: a 15 MiB GIF fails, a 15 MiB JPEG
                // passes.
                if (interceptLargeImage
                        && (bean.isGif() && bean.getFileSize() > MAX_GIF_SIZE
                        || bean.getFileSize() > MAX_PICTURE_SIZE)) {
                    ToastUtil.show(context, !TextUtils.isEmpty(bigImgTips) ?
                            bigImgTips : context.getResources().getString(R.string.too_large));
                    return false;
                }

                // With pictures already selected the count reaches its limit at maxCount; with a
                // video selected, a picture is refused.
                if (mSelectedMediaFileList.size() > 0 && mSelectedMediaFileList.get(0).isPicture()) {
                    if (mSelectedMediaFileList.size() >= maxCount) {
                        String toast = String.format(context.getResources().getString(R.string.max_photo_count_for_tweet), maxCount);
                        ToastUtil.show(context, toast);
                        return false;
                    }
                } else if (mSelectedMediaFileList.size() > 0 && mSelectedMediaFileList.get(0).isVideo()) {
                    ToastUtil.showRes(context, R.string.cant_be_choose_photo_and_video_together);
                    return false;
                }
            } else if (bean.isVideo()) {
                // A first video must pass the combining check, the 3 s to 5 min duration range and
                // the resolution check; result codes 2, 3, -1 and 4 are refused with a toast.
                if (mSelectedMediaFileList.size() == 0) {
                    Logger2.print("onSelectorClick", "InnerShareFeedActivity.videoCombining=" + InnerShareFeedActivity.videoCombining);
                    if (InnerShareFeedActivity.videoCombining) {
                        ToastUtil.showRes(HyApp.getContext(), R.string.video_edit_hint);
                        return false;
                    }
                    if(!isDurationValid(bean.getDuration())) {
                        ToastUtil.showRes(context, R.string.video_duration_hint);
                        return false;
                    }
                    int resolutionCheck = VideoResolutionChecker.checkResolution(bean);
                    Logger2.print("select_video", "url=" + bean.getAbsolutePath());
                    if (resolutionCheck == 2) {
                        ToastUtil.show(HyApp.getContext(), "当前不支持4K视频");
                        return false;
                    }
                    if (resolutionCheck == 3 || resolutionCheck == -1) {
                        ToastUtil.show(HyApp.getContext(), "当前不支持该视频");
                        return false;
                    }
                    if (resolutionCheck == 4) {
                        ToastUtil.show(HyApp.getContext(), "当前不支持8K视频");
                        return false;
                    }

                } else {
                    // With a video already selected, any further video is refused with the
                    // one-video limit message.
                    if (mSelectedMediaFileList.get(0).isVideo()) {
                        if (mSelectedMediaFileList.size() >= 1) {
                            String toast = String.format(context.getResources().getString(R.string.max_video_count_for_tweet), 1);
                            ToastUtil.show(context, toast);
                            return false;
                        }
                    } else if (mSelectedMediaFileList.get(0).isPicture()) {
                        ToastUtil.showRes(context, R.string.cant_be_choose_photo_and_video_together);
                        return false;
                    }
                }
            }
        }
        // In PHOTO mode nothing is toggled here: the event carries the bean with its media
        // position set, and onMediaEvent applies it. For removal the event position is the bean's
        // current selection index; for addition it is the current size, the index the bean will
        // take.
        if (mediaType == MediaType2.PHOTO) {
            if (mSelectedMediaFileList.contains(bean)) {
                MediaSelectEvent gs = new MediaSelectEvent();
                bean.setPositionInPhotoWall(position - getSpecialItemCount());
                gs.setBean(bean);
                gs.setOperate(-1);
                gs.setActivityId(activityId);
                gs.setPosition(indexOfSelected(bean));
                gs.setList(mSelectedMediaFileList);
                LiveDataBus.INSTANCE.post(gs);
            } else {
                MediaSelectEvent gs = new MediaSelectEvent();
                bean.setPositionInPhotoWall(position - getSpecialItemCount());
                gs.setBean(bean);
                gs.setOperate(1);
                gs.setActivityId(activityId);
                gs.setPosition(mSelectedMediaFileList.size());
                gs.setList(mSelectedMediaFileList);
                LiveDataBus.INSTANCE.post(gs);
            }
        } else {
            // Other modes toggle in place and rebind the affected rows right away.
            toggleSelect(bean, position);
            refreshPosition(position);
        }
        // True means the request passed the checks; in PHOTO mode the selection itself changes
        // only when the posted event is observed.
        return true;
    }

    /**
     * Static pass-throughs to instance state; the getters return the live fields and lists, not
     * copies.
     */
    public static MediaFileBean getPendingBean(PhotoWallAdapter adapter) {
        return adapter.pendingBean;
    }

    public static MediaItemCallback getEditorClickListener(PhotoWallAdapter adapter) {
        return adapter.mEditorClickListener;
    }

    public static int getFrom(PhotoWallAdapter adapter) {
        return adapter.from;
    }

    public static boolean isShowGif(PhotoWallAdapter adapter) {
        return adapter.isShowGIF;
    }

    public static boolean isShowMediaSelector(PhotoWallAdapter adapter) {
        return adapter.showMediaSelector;
    }

    public static boolean trySelectAt(PhotoWallAdapter adapter, MediaFileBean bean, int position) {
        return adapter.trySelect(bean, position);
    }

    public static boolean checkCanSelect(PhotoWallAdapter adapter, MediaFileBean data) {
        return adapter.checkCanSelect(data);
    }

    public static void setPendingBean(PhotoWallAdapter adapter, MediaFileBean pendingBean) {
        adapter.pendingBean = pendingBean;
    }

    public static void setSelectedPosition(PhotoWallAdapter adapter, int position) {
        adapter.selectedPosition = position;
    }

    public static int getSelectedPosition(PhotoWallAdapter adapter) {
        return adapter.selectedPosition;
    }

    public static int getSignSize() {
        return SIGN_SIZE;
    }

    public static int getSignMarginBottom() {
        return SIGN_MARGIN_BOTTOM;
    }

    public static int getSignMarginTop() {
        return SIGN_MARGIN_TOP;
    }

    public static int getSignMarginRight() {
        return SIGN_MARGIN_RIGHT;
    }

    public static MediaType2 getMediaType(PhotoWallAdapter adapter) {
        return adapter.mediaType;
    }

    public static OnItemClickListener getItemClickListener(PhotoWallAdapter adapter) {
        return adapter.mItemClickListener;
    }

    public static List getSelectedMediaList(PhotoWallAdapter adapter) {
        return adapter.mSelectedMediaFileList;
    }

    public static ChangeListener getChangeListener(PhotoWallAdapter adapter) {
        return adapter.changeListener;
    }

    public static int getMaxCount(PhotoWallAdapter adapter) {
        return adapter.maxCount;
    }

    public static boolean isCombiningBlocked(PhotoWallAdapter adapter, MediaFileBean data) {
        // Only the global combining flag is returned; the bean argument is not consulted.
        return adapter.isVideoCombining(data);
    }

    public PhotoWallAdapter setActivityId(String activityId) {
        this.activityId = activityId;
        return this;
    }

    public void setCurrentBucket(MediaBucket currentBucket) {
        this.currentBucket = currentBucket;
    }

    public PhotoWallAdapter setBigImageTips(String tips) {
        bigImgTips = tips;
        return this;
    }

    public PhotoWallAdapter setEditedMediaList(List<MediaFileBean> editedMediaList) {
        // The given list is copied into this adapter's own list before its beans are merged into
        // the grid.
        mEditedMediaFileList.clear();
        mEditedMediaFileList.addAll(editedMediaList);
        replaceEditedMedia(mEditedMediaFileList);
        return this;
    }

    public PhotoWallAdapter setInterceptLargeImage(boolean interceptLargeImage) {
        this.interceptLargeImage = interceptLargeImage;
        return this;
    }

    public PhotoWallAdapter setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public void setEditorClickListener(MediaItemCallback editorClickListener) {
        mEditorClickListener = editorClickListener;
    }

    public final void replaceEditedMedia(List<MediaFileBean> editedMediaList) {
        for (MediaFileBean bean : editedMediaList) {
            MediaFileBean chgBean = new MediaFileBean();
            // Builds a probe bean carrying only the edited bean's original path, so the grid item
            // is found by MediaFileBean equality against that probe.
            chgBean.setAbsolutePath(bean.getOriginalAbsolutePath());
            if (getItems().contains(chgBean)) {
                int index = getItems().indexOf(chgBean);
                MediaFileBean srcBean = (MediaFileBean) getItems().get(index);
                // The merged bean replaces the grid item and the row is rebound; edited beans with
                // no matching grid item are skipped.
                setItem(index, PicInfoMerger.merge(srcBean, bean));
                notifyItemChanged(index);
            }
        }
    }

    public final void updateSelectedPositions() {
        // Selected beans not found in the item list keep their old stored position.
        for (MediaFileBean bean : mSelectedMediaFileList) {
            int index = getItems().indexOf(bean);
            if (index >= 0) {
                bean.setPositionInPhotoWall(index - getSpecialItemCount());
            }
        }
    }

    public PhotoWallAdapter setSelectedMediaList(List<MediaFileBean> list) {
        Logger2.log("photowall_dbg", "list size: "+ list.size());
        // Fills the existing list instead of swapping it, so references handed out by
        // getSelectedMedia stay current. No rows are rebound here.
        mSelectedMediaFileList.clear();
        mSelectedMediaFileList.addAll(list);
        return this;
    }

    /**
     * The only method has a default body, so the interface has no abstract method and cannot be a
     * lambda target; implementers override onChanged in a class.
     */
    public interface ChangeListener {
        default void onChanged() {

        }
    }

    public int getSpecialItemCount() {
        return mSpecialMedia.size();
    }

    public void setChangeListener(ChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public PhotoWallAdapter setShowGif(boolean showGif) {
        isShowGIF = showGif;
        return this;
    }

    public PhotoWallAdapter setShowMediaSelector(boolean showMediaSelector) {
        this.showMediaSelector = showMediaSelector;
        return this;
    }

    /**
     * 设置是否从编辑页进入
     */
    public PhotoWallAdapter setFrom(int fromEdit) {
        this.from = fromEdit;
        return this;
    }

    public final boolean isVideoCombining(MediaFileBean data) {
        return InnerShareFeedActivity.videoCombining;
    }

    /**
     * 由于存在Adapter刷新的情况，对于已选动作，使用该方法同步刷新
     */
    public final void refreshPosition(int position) {
        // Rebinds every selected row, so badge numbers follow a removal or reorder, plus the given
        // row if no selected bean sits there. Deselecting the first of three pictures: it is
        // already gone from the list, so its row is rebound separately and the other two now show
        // 1 and 2.
        boolean isrefresh = false;
        for (MediaFileBean pic : mSelectedMediaFileList) {
            int position1 = pic.getPositionInPhotoWall() + getSpecialItemCount();
            if (position1 == position) {
                isrefresh = true;
            }
            notifyItemChanged(position1);
        }

        if (!isrefresh) {
            notifyItemChanged(position);
        }
    }

    /**
     * 由于存在Adapter刷新的情况，对于已选动作，使用该方法同步刷新
     */
    public void refreshRealPosition(int realPosition) {
        // Converts a media-relative index to an adapter position by adding the tile count.
        refreshPosition(realPosition + mSpecialMedia.size());
    }


    @SuppressLint("WrongConstant")
    public final boolean checkCanSelect(MediaFileBean data) {
        // special items count as selectable only while something is already selected
        if ((-1 == data.getType() || -2 == data.getType() || -3 == data.getType() || -4 == data.getType()) && !mSelectedMediaFileList.isEmpty()) return true;
        // Returns true only when something is selected and the item is an action tile, or the
        // selection starts with a video and the item is not in it; in every other case, an empty
        // selection included, it returns false and onItemClick hands the tap to
        // mItemClickListener.
        int size = mSelectedMediaFileList.size();
        if (size > 0) {
            if (mSelectedMediaFileList.contains(data)) return false;
            if (mSelectedMediaFileList.get(0).isPicture()) {
                return false;
            } else if (mSelectedMediaFileList.get(0).isVideo() && size >= 1) {
                return true;
            } else if (mSelectedMediaFileList.get(0).isPicture() && !data.isPicture()) {
                return true;
            }
        }
        return false;
    }

    public void refresh() {
        // Rebuilds mSpecialMedia and rebinds all rows; the item list itself is not changed here.
        rebuildSpecialItems();
        notifyDataSetChanged();
    }

    @Override
    public void bindItem(@NonNull ItemViewHolder viewHolder, MediaFileBean data, int position, boolean isLastItem) {
        // bindData works from the holder's own data field and computePosition rather than these
        // arguments.
        viewHolder.bindData();
    }

    @Override
    public ItemViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView attaches the view itself while the parent's layout
        // params still apply.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_photo_wall, parent, false);
        ItemViewHolder holder = new ItemViewHolder(itemView, parent);
        return holder;
    }

    @Override
    public void onViewRecycled(@NonNull ItemViewHolder holder) {
        super.onViewRecycled(holder);
        // Clears the image load for the recycled view so a reused holder does not show a stale
        // image.
        ImageLoader.clear(context, holder.ivPhoto);
    }

    public final boolean isDurationValid(long duration) {
        //视频时间：不低于3s，不高于5min
       if (duration < 3000L || duration > 300000L) {
           return false;
       } else {
           return true;
       }
    }

}
