/*
 * Shows a grid of photos or videos that the user picks from, with special placeholder cells
 * (MediaFileBean with type -1 to -4) kept at the head of the data list. Each selected bean stores
 * its grid index in positionInPhotoWall; adding getPlaceholderCount() turns it back into an
 * adapter position. In photo mode, selectItem does not change the selection itself. It posts a
 * MediaSelectionState, and the observer registered in the constructor applies it through
 * onSelectionEvent. Other modes toggle and refresh at once. PhotoViewHolder draws each cell,
 * routes taps on the cell and on its selector, and draws the badge. The adapter and its holders
 * share selectedItems, lastSelectedPosition and currentVideo.
 */
package unnamed;

import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;

import hy.sohu.com.comm_lib.utils.DensityUtils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.app.ugc.photo.MediaType;
import hy.sohu.com.app.ugc.photo.wall.bean.AlbumBucketBean;
import hy.sohu.com.ui_lib.widgets.ShapeSquareRelativeLayout;
import hy.sohu.com.app.ugc.share.view.InnerShareFeedActivity;
import hy.sohu.com.app.ugc.share.worker.TranscoderManager2;
import hy.sohu.com.ui_lib.avatar.AvatarBadgeDrawer;
import hy.sohu.com.ui_lib.avatar.HySignTypeImageView;
import hy.sohu.com.ui_lib.widgets.CircleNumberSelector;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * Data items are typed as Object but are cast to MediaFileBean throughout, so every added item
 * must be a MediaFileBean or binding and clicks throw ClassCastException.
 */
public class PhotoWallAdapter extends BaseListAdapter<Object, RecyclerView.ViewHolder> {

    /**
     * 随选择事件一起发出的标识
     */
    public String tag;
    /**
     * Fixed by the constructor. It decides whether selection goes through the event bus (PHOTO)
     * and which permission placeholder rebuildPlaceholders may add.
     */
    public MediaType mediaType = MediaType.PHOTO;
    /**
     * Read only by onSelectionEvent, to decide whether a newly captured item is inserted at the
     * head of the grid.
     */
    public AlbumBucketBean albumBucket;  // 当前打开的文件夹
    /**
     * When false, GIFs get no type-1 badge in updateTypeIcon.
     */
    public boolean gifEnabled = true;
    /**
     * Gates both size checks in selectItem: the 10 MiB GIF rejection and the 30 MiB live-photo
     * warning.
     */
    public boolean checkFileSize = true;
    public String sizeLimitTip = "";     //有传有用，没传调取默认
    /**
     * Rebuilt from the flags and permissions. Its size is the offset between adapter positions and
     * positionInPhotoWall everywhere in this class.
     */
    public List placeholderItems = new ArrayList();
    /**
     * Read at bind time only, so a change shows on cells as they are next bound.
     */
    public boolean showSelector = true;
    public boolean livePhotoEnabled = false;
    /**
     * Only the value 1 has an effect: it turns on edit badges and hides the badge for
     * unsupported-size editable videos.
     */
    public int editMode = 0;

    // 用来展示一些操作的占位条目
    public boolean addCameraItem = false;
    public boolean addMoreItem = false;

    /**
     * Receives taps that canSelect rejects (every tap while nothing is selected), plus taps on
     * placeholders that pass the count and mode checks.
     */
    public OnItemClickListener2 itemClickListener;
    public ItemPreviewListener editClickListener;
    public OnSelectListener selectListener;

    /**
     * Checked for pictures in selectItem and for camera and record taps in onContainerClick. It is
     * never checked against videos, which are limited to one.
     */
    public int maxSelectCount = 9; //默认最大值
    /**
     * Order matters: index + 1 is the number drawn on a cell, and element 0 decides whether the
     * selection is in picture or video mode.
     */
    public List selectedItems = new ArrayList();


    /**
     * Filled only through setPendingMediaList, which then merges each entry into the grid.
     */
    public ArrayList<MediaFileBean> pendingMediaList = new ArrayList<>();


    /**
     * Durations are in milliseconds. isValidVideoDuration accepts 3000 through 300000 inclusive,
     * so 2999 ms and 300001 ms are rejected.
     */
    private static final int MIN_VIDEO_DURATION = 3 * 1000;
    private static final int MAX_VIDEO_DURATION = 5 * 60 * 1000;

    /**
     * Both sizes are a quarter of the screen width, giving square cells. They are computed once at
     * class initialisation, so later changes to the screen width are not reflected.
     */
    public static final int ITEM_WIDTH = DensityUtils.getScreenWidth(HyApp.getContext()) / 4;
    public static final int ITEM_HEIGHT = DensityUtils.getScreenWidth(HyApp.getContext()) / 4;

    /**
     * Set in onSelectorClick to the first selected item when that item is a video. It is cleared
     * only when the selection becomes empty while it still holds a video.
     */
    public MediaFileBean currentVideo = null;

    /**
     * Written by toggleSelection and read by updateSelectionState, which plays the animated show
     * or hide for this one adapter position and then resets it to -1.
     */
    public int lastSelectedPosition = -1;     // 上次选中的位置

    /**
     * Converted from dp to px once at class initialisation. They are passed to
     * photoImage.setMargins only when the edit badge is shown.
     */
    public static final int SIGN_MARGIN_LEFT = DensityUtils.dp2px(HyApp.getContext(), 28.0F);
    public static final int SIGN_MARGIN_TOP = DensityUtils.dp2px(HyApp.getContext(), 17.0F);
    public static final int SIGN_MARGIN_RIGHT = DensityUtils.dp2px(HyApp.getContext(), 3.0F);
    public static final int SIGN_MARGIN_BOTTOM = DensityUtils.dp2px(HyApp.getContext(), 10.0F);


    public PhotoWallAdapter(Context context, MediaType type) {
        super(context);
        // This runs after mediaType is assigned and while addCameraItem and addMoreItem are still
        // false. The setters call rebuildPlaceholders again after a flag changes.
        this.mediaType = type;
        rebuildPlaceholders();
        if (type == MediaType.PHOTO) {
            // Only photo mode listens for selection events. The context must then be a LifecycleOwner or
            // this cast throws ClassCastException. The observer is bound to that context.
            LiveDataBus.INSTANCE.get(MediaSelectionState.class).observe(((LifecycleOwner) context), ep -> onSelectionEvent((MediaSelectionState) ep));
        }
    }

    /**
     * 处理照片墙选择状态的事件
     */
    public final void onSelectionEvent(MediaSelectionState ep) {
        // The event kind travels in getPosition(). 1 and -1 come from selectItem (add and remove);
        // 2 re-applies SelectionUtils.updateSelection; 4 replaces the whole selection; 3 appends a
        // captured item. Any other value only notifies selectListener.
        if (ep.getPosition() == 1 || ep.getPosition() == -1) {
            // A negative count skips the toggle, yet selectListener below is still called.
            if (ep.getCount() >= 0) {
                MediaFileBean bean = ep.getMedia();
                // Example: with only the camera placeholder (count 1), a bean at grid index 4 maps
                // to adapter position 5.
                int position = bean.getPositionInPhotoWall() + getPlaceholderCount();
                // 将当前的状态同步到对象中
                toggleSelection(bean, position);
                // 刷新视图，只刷新当前的和新选中的，其他数据不管
                notifySelectedItemChanged(position);
            }
        } else if (ep.getPosition() == 2) {
            // Afterwards each selected cell is refreshed by its adapter position, so changed
            // numbers or states are redrawn.
            SelectionUtils.updateSelection(selectedItems, ep.getSourceType(), ep.getMaxSelect());
            for (MediaFileBean bean : (List<MediaFileBean>) selectedItems) {
                notifySelectedItemChanged(bean.getPositionInPhotoWall() + getPlaceholderCount());
            }
        } else if (ep.getPosition() == 4) {
            // Any cell's number may change after a full replacement, so the whole grid is
            // refreshed instead of single cells.
            setSelectedItems(ep.getMediaList());
            notifyDataSetChanged();
        } else if (ep.getPosition() == 3) {
            ((List<MediaFileBean>) getSelectedItemsList()).add(ep.getMedia());
            // 仅在未指定文件夹或相机文件夹时插入到头部
            if (albumBucket == null || TextUtils.equals("相机胶卷", albumBucket.getBucketName()) || TextUtils.equals(albumBucket.getBucketName(), StorageUtils2.cameraDir)) {
                // The item is added to the selection whatever the folder. It enters the grid only
                // for no folder or the camera folders, landing at grid index 0, so
                // notifyItemAfterPlaceholders(0) refreshes it along with every selected cell.
                insertFirstMedia(ep.getMedia());
                notifyItemAfterPlaceholders(0);
            }
        }
        // Runs for every event kind in photo mode. This is why onSelectorClick calls
        // selectListener itself only in other modes.
        if (selectListener != null) {
            selectListener.onSelectChanged();
        }
        Logger2.i("zf", "PhotoWallAdapter position = " + ep.getCount() + ",operate = " + ep.getPosition());
    }


    /**
     * 将媒体列表封装为 Placeholder，保证相机等需要放在前面的特殊类型的坑位 Item 不被顶下去
     */
    private void prependPlaceholders(List datas) {
        // Placeholders are added only while the adapter's data does not already hold all of them,
        // so later pages do not repeat them. The caller's list is changed in place. Whether the
        // data holds them depends on MediaFileBean equality.
        if (!placeholderItems.isEmpty() && !getDatas().containsAll(placeholderItems)) {
            datas.addAll(0, placeholderItems);
        }
    }

    // 根据开关生成placeholder
    private void rebuildPlaceholders() {
        // The order of the adds below is the order of the cells at the head of the grid: camera
        // (-1), photo access (-3), more (-2), video access (-4). Permissions are read now, so a
        // later change needs resetPlaceholders.
        placeholderItems.clear();

        if (addCameraItem) {
            MediaFileBean cameraBean = new MediaFileBean();
            cameraBean.type = -1;
            placeholderItems.add(cameraBean);
        }
        // Added only in photo mode, when PermissionUtils reports the user-selected visual
        // permission but not the images permission.
        if (mediaType == MediaType.PHOTO && PermissionUtils.hasVisualUserSelectedPermission(mContext) && !PermissionUtils.hasImagesPermission(mContext)) {
            MediaFileBean addPhotoAuthBean = new MediaFileBean();
            addPhotoAuthBean.type = -3;
            placeholderItems.add(addPhotoAuthBean);
        }
        if (addMoreItem) {
            MediaFileBean moreBean = new MediaFileBean();
            moreBean = new MediaFileBean();
            moreBean.type = -2;
            placeholderItems.add(moreBean);
        }
        // The video counterpart: added only in video mode, when the user-selected visual
        // permission is held but the video permission is not.
        if (mediaType == MediaType.VIDEO && PermissionUtils.hasVisualUserSelectedPermission(mContext) && !PermissionUtils.hasVideoPermission(mContext)) {
            MediaFileBean addVideoAuthBean = new MediaFileBean();
            addVideoAuthBean.type = -4;
            placeholderItems.add(addVideoAuthBean);
        }

    }

    /**
     * The plain fluent setters return this for chaining and refresh nothing. Bound cells pick up a
     * new value only when they are next bound.
     */
    public PhotoWallAdapter setShowSelector(boolean showSelector) {
        this.showSelector = showSelector;
        return this;
    }

    public PhotoWallAdapter setLivePhotoEnabled(boolean enabled) {
        this.livePhotoEnabled = enabled;
        return this;
    }

    public PhotoWallAdapter setEditMode(int editMode) {
        this.editMode = editMode;
        return this;
    }

    public PhotoWallAdapter setGifEnabled(boolean gifEnabled) {
        this.gifEnabled = gifEnabled;
        return this;
    }

    /**
     * 获取占位数量
     */
    public int getPlaceholderCount() {
        // Every conversion between adapter position and positionInPhotoWall adds or subtracts this
        // count.
        return placeholderItems.size();
    }

    /**
     * 获取用户选中的位置
     */
    public int getSelectedIndex(MediaFileBean bean) {
        // Uses equals. It returns -1 when the bean is not selected, and callers add 1 for the
        // displayed number.
        return selectedItems.indexOf(bean);
    }

    /**
     * 获取除去占位(如拍照、选择视频等)的实际数据列表
     */
    public List<MediaFileBean> getMediaDataList() {
        // Copies before removing, so the adapter's own list keeps its placeholders.
        List result = new ArrayList<>(getDatas());
        result.removeAll(placeholderItems);
        return result;
    }

    public List<MediaFileBean> getSelectedItemsList() {
        // Returns the live list, not a copy. onSelectionEvent appends to it directly, and any
        // caller that mutates it changes the selection.
        return selectedItems;
    }

    public PhotoWallAdapter setSelectedItems(List selectedItems) {
        // A null list throws NullPointerException at this log call.
        Logger2.i("wall_debug", "list size: " + selectedItems.size());
        // Clearing and refilling keeps the same list object, so references obtained from
        // getSelectedItemsList stay valid. The argument must be a different list object, because
        // clearing first would also empty it.
        this.selectedItems.clear();
        this.selectedItems.addAll(selectedItems);
        return this;
    }

    /**
     * 重置占位item并刷新
     */
    public void resetPlaceholders() {
        // Only placeholderItems is rebuilt. The data list gains new placeholders only when addData
        // next prepends them.
        rebuildPlaceholders();
        notifyDataSetChanged();
    }

    //占位之后的position
    public void notifyItemAfterPlaceholders(int position) {
        // Example: with two placeholders, grid index 0 becomes adapter position 2.
        position = position + getPlaceholderCount();

        notifySelectedItemChanged(position);
    }

    public PhotoWallAdapter setShowCameraItem(boolean addCameraItem) {
        // Changes placeholderItems without notifying. The grid gets the new placeholder on the
        // next addData, or the next resetPlaceholders for the refresh.
        this.addCameraItem = addCameraItem;
        rebuildPlaceholders();
        return this;
    }


    public PhotoWallAdapter setShowMoreItem(boolean addItem) {
        this.addMoreItem = addItem;
        rebuildPlaceholders();
        return this;
    }


    public PhotoWallAdapter setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public void setAlbumBucket(AlbumBucketBean bucket) {
        this.albumBucket = bucket;
    }


    /**
     * Returns true only when something is already selected: for a placeholder, or for an
     * unselected item while the first selected item is a video. With an empty selection every tap
     * goes to itemClickListener.
     */
    public final boolean canSelect(MediaFileBean bean) {
        // Placeholders pass only with a non-empty selection, so onContainerClick can apply its
        // count and mode checks to them.
        if ((-1 == bean.type || -2 == bean.type || -3 == bean.type || -4 == (bean.type))
                && !selectedItems.isEmpty()) {
            return true;
        }
        if (selectedItems.size() > 0) {
            //在已经选中的列表里
            if (selectedItems.contains(bean)) {
                // Tapping an already selected item is not a selection. onContainerClick sends it
                // to itemClickListener.
                return false;
            }
            //如果选择了图片，点击图片时
            else if (((MediaFileBean) selectedItems.get(0)).isPicture()) {
                // While pictures are selected, a tap on any unselected cell also goes to
                // itemClickListener; only the selector adds pictures.
                return false;
            } else if (((MediaFileBean) selectedItems.get(0)).isVideo() && selectedItems.size() >= 1) {
                // With a video selected, the tap goes to selectItem, which then rejects every
                // media kind with a toast, since only one video is allowed.
                return true;
            } else if (((MediaFileBean) selectedItems.get(0)).isPicture() && !bean.isPicture()) {
                return true;
            }
        }
        // Reached for an empty selection, so the caller falls back to itemClickListener.
        return false;
    }


    public PhotoWallAdapter setCheckFileSize(boolean checkFileSize) {
        this.checkFileSize = checkFileSize;
        return this;
    }

    public PhotoWallAdapter setSizeLimitTip(String sizeLimitTip) {
        this.sizeLimitTip = sizeLimitTip;
        return this;
    }

    public PhotoWallAdapter setPendingMediaList(List list) {
        pendingMediaList.clear();
        pendingMediaList.addAll(list);
        // Each pending item is merged into the grid entry found by its original path.
        updateEditedItems(pendingMediaList);
        return this;
    }

    public ArrayList<MediaFileBean> getPendingMediaList() {
        return pendingMediaList;
    }

    public PhotoWallAdapter setMaxSelectCount(int max) {
        this.maxSelectCount = max;
        return this;
    }

    public void setItemPreviewListener(ItemPreviewListener listener) {
        this.editClickListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.itemClickListener = listener;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.selectListener = listener;
    }

    public final boolean isValidVideoDuration(long duration) {
        // Both bounds are inclusive. Example: 3000 ms and 300000 ms pass, while 2999 ms fails.
        if (duration < MIN_VIDEO_DURATION || duration > MAX_VIDEO_DURATION) {
            return false;
        }
        return true;
    }

    /**
     * 重写添加数据的方法，处理可能的占位
     */
    @Override
    public void addData(List datas) {
        // Prepending must happen before super.addData so placeholders land ahead of this page's
        // media.
        prependPlaceholders(datas);
        super.addData(datas);

        // Indices shift when data arrives, so selected beans get their grid positions and
        // live-photo flags re-applied.
        syncSelectedItems();
    }


    /**
     * 专门处理占位情况，当占位时插入在前向后挤占位，否则正常逻辑
     */
    @Override
    public void addFirstData(Object data) {
        // Redirected so head inserts go after the placeholders. A non-MediaFileBean argument
        // throws ClassCastException here.
        insertFirstMedia((MediaFileBean) data);
    }

    /**
     * 安全地插入
     */
    public void insertFirstMedia(MediaFileBean data) {
        if (!placeholderItems.isEmpty()) {
            // Inserting at placeholderItems.size() keeps every placeholder at the head. Example:
            // with two placeholders the item goes to index 2.
            insertData(data, placeholderItems.size());
        } else {
            super.addFirstData(data);
        }
        // The insert shifts later items by one, so selected beans need their positionInPhotoWall
        // recomputed.
        syncSelectedItems();
    }


    /**
     * 同步已选择 Item 的状态（实况开关、位置等）到当前数据
     */
    public final void syncSelectedItems() {
        // State flows from the selection to the grid: each selected bean found by equals copies
        // its isShikuangOn onto the grid entry and stores its grid index. Example: with one
        // placeholder at data index 6, it stores 5. Beans not found keep their old position.
        for (MediaFileBean bean : (List<MediaFileBean>) selectedItems) {
            int index = getDatas().indexOf(bean);
            if (index >= 0) {
                MediaFileBean data = (MediaFileBean) getDatas().get(index);
                data.isShikuangOn = bean.isShikuangOn;
                bean.setPositionInPhotoWall(index - getPlaceholderCount());
            }
        }
    }

    public static int getSignMarginBottom() {
        return SIGN_MARGIN_BOTTOM;
    }

    public static int getSignMarginTop() {
        return SIGN_MARGIN_TOP;
    }

    public static int getSignMarginLeft() {
        return SIGN_MARGIN_LEFT;
    }

    public static int getSignMarginRight() {
        return SIGN_MARGIN_RIGHT;
    }

    /**
     * One grid cell. mData is the item currently bound, and getRealPosition() is its adapter
     * position, which is negative when unbound.
     */
    public class PhotoViewHolder extends BaseRecycleViewHolder {

        public final ShapeSquareRelativeLayout rootView;
        public final View operateContainer;
        public final ImageView operateIcon;
        public final HySignTypeImageView photoImage;
        public final View foregroundView;
        public final View selectorContainer;
        public final CircleNumberSelector numberSelector;
        public final View videoBar;
        public final TextView durationText;
        public final TextView operateTips;
        public final View fullCover;
        public final View photoEditView;


        public PhotoViewHolder(View itemView, ViewGroup parent) {
            super(itemView, parent);
            rootView = itemView.findViewById(R.id.root_view);
            operateContainer = itemView.findViewById(R.id.fl_operate_container);
            operateIcon = itemView.findViewById(R.id.iv_operate);
            photoImage = itemView.findViewById(R.id.iv_photo);
            foregroundView = itemView.findViewById(R.id.view_foreground);
            selectorContainer = itemView.findViewById(R.id.selector_container);
            numberSelector = itemView.findViewById(R.id.cns_top_selector);
            videoBar = itemView.findViewById(R.id.ll_video_bar);
            durationText = itemView.findViewById(R.id.tv_duration);
            fullCover = itemView.findViewById(R.id.full_cover);
            photoEditView = itemView.findViewById(R.id.ll_photo_edit);
            operateTips = itemView.findViewById(R.id.tv_operate_tips);
        }


        @Override
        public void updatePartUI(List payLoads) {
            // Payload 1 redraws only the badge for the current selection state. Any other payload
            // list does a full updateUI.
            if (payLoads.contains(1)) {
                updateTypeIcon((MediaFileBean) mData, selectedItems.contains(mData));
            } else {
                updateUI();
            }
        }

        @Override
        public void updateUI() {
            // Each of the four placeholder types shows the operate container with its own icon and
            // hides the selector, the video bar and the photo. Only -3 and -4 also show the tip
            // text.
            if (-1 == ((MediaFileBean) mData).type) {
                operateContainer.setVisibility(View.VISIBLE);
                selectorContainer.setVisibility(View.GONE);
                videoBar.setVisibility(View.INVISIBLE);
                photoImage.setVisibility(View.INVISIBLE);
                operateTips.setVisibility(View.GONE);
                operateIcon.setImageResource(R.drawable.ic_photo_mid_normal);
                operateIcon.setContentDescription("拍照");
            } else if (-2 == ((MediaFileBean) mData).type) {
                //操作按钮
                operateContainer.setVisibility(View.VISIBLE);
                selectorContainer.setVisibility(View.GONE);
                videoBar.setVisibility(View.INVISIBLE);
                photoImage.setVisibility(View.INVISIBLE);
                operateTips.setVisibility(View.GONE);
                operateIcon.setImageResource(R.drawable.ic_video_mid_normal);
                operateIcon.setContentDescription("录制视频");
            } else if (-3 == ((MediaFileBean) mData).type) {
                operateContainer.setVisibility(View.VISIBLE);
                selectorContainer.setVisibility(View.GONE);
                videoBar.setVisibility(View.INVISIBLE);
                photoImage.setVisibility(View.INVISIBLE);
                operateTips.setVisibility(View.VISIBLE);
                operateTips.setText("选择更多照片");
                operateIcon.setImageResource(R.drawable.ic_morephoto_mid_normal);
                operateIcon.setContentDescription("选择更多照片");
            } else if (-4 == ((MediaFileBean) mData).type) {
                operateContainer.setVisibility(View.VISIBLE);
                selectorContainer.setVisibility(View.GONE);
                videoBar.setVisibility(View.INVISIBLE);
                photoImage.setVisibility(View.INVISIBLE);
                operateTips.setVisibility(View.VISIBLE);
                operateTips.setText("选择更多视频");
                operateIcon.setImageResource(R.drawable.ic_morephoto_mid_normal);
                operateIcon.setContentDescription("选择更多视频");
            } else {
                // Real media branch. The description is cleared because a recycled holder may have
                // held a placeholder.
                operateIcon.setContentDescription("");
                photoImage.setVisibility(View.VISIBLE);
                foregroundView.setVisibility(View.GONE);
                // Despite its name, this holds the absolute path for photos too, and is used as
                // the load path for both kinds.
                String videoPath = ((MediaFileBean) mData).getAbsolutePath();
                Logger2.i("zf***", "adapter getAbsolutePath =" + videoPath);
                if (((MediaFileBean) mData).isPicture()) {
                    // 底部额外按钮
                    videoBar.setVisibility(View.GONE);
                    // The selector is shown only if showSelector is true. Its click handler is
                    // still attached further down.
                    if (showSelector) {
                        selectorContainer.setVisibility(View.VISIBLE);
                    } else {
                        selectorContainer.setVisibility(View.GONE);
                    }

                    //是否是视频 视频添加前遮黑层 视频判断
                    foregroundView.setVisibility(View.GONE);
                } else if (((MediaFileBean) mData).isVideo()) {
                    // 视频底部bar
                    videoBar.setVisibility(View.VISIBLE);
                    selectorContainer.setVisibility(showSelector ? View.VISIBLE : View.GONE);
                    // getDuration() is cast to int and then divided, giving whole seconds.
                    // Example: 65432 ms formats as 65 s.
                    durationText.setText(DateUtils2.formatDuration((int) ((MediaFileBean) mData).getDuration() / 1000));
                    //是否是视频 视频添加前遮黑层 视频判断
                    foregroundView.setVisibility(View.VISIBLE);
                }

                // 加载图片
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && ((MediaFileBean) mData).isVideo() && ((MediaFileBean) mData).id > 0) {
                    // On Android Q and later, a video with a positive media id is loaded through
                    // an id-based ImageSource. loadVideoThumbnail then receives the cancel flag
                    // from the loader.
                    Logger2.i("zf***", "adapter videoPath =" + videoPath + ",id = " + ((MediaFileBean) mData).id);
                    long id = ((MediaFileBean) mData).id;
                    ImageViewLoader.loadSourceRequest(photoImage, new ImageSource(id, videoPath, ((MediaFileBean) mData).getOrientation(), 300, 300, true),
                            ((MediaFileBean) mData).getWidth(), ((MediaFileBean) mData).getHeight(), R.drawable.shape_rect_bg_blk8, 0,
                            false, 0, given0 -> loadVideoThumbnail(id, videoPath, (Boolean) given0));
                } else {
                    // A ready thumbnail path takes precedence over every other source for photos
                    // and for videos without a usable id.
                    if (!TextUtils.isEmpty(((MediaFileBean) mData).getThumbPath())) {
                        ImageViewLoader.loadStringRequest(photoImage, ((MediaFileBean) mData).getThumbPath(), ((MediaFileBean) mData).getWidth(), ((MediaFileBean) mData).getHeight(),
                                R.drawable.shape_rect_bg_blk8, 0,
                                false, 0,
                                null);
                        Logger2.i("zf***", "adapter getThumbPath =" + videoPath);
                    } else {
                        // Android Q and later images with a positive imageId go through the
                        // id-based source, unless BitmapSizeUtil calls them long or wide; those
                        // load by path.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && ((MediaFileBean) mData).imageId > 0 && !BitmapSizeUtil.isLongImage(((MediaFileBean) mData).getWidth(), ((MediaFileBean) mData).getHeight()) && !BitmapSizeUtil.isWideImage(((MediaFileBean) mData).getWidth(), ((MediaFileBean) mData).getHeight())) {
                            Logger2.i("zf***", "adapter imagePath =" + videoPath + ",imageId = " + ((MediaFileBean) mData).imageId);
                            float scale = 1.0f;
                            if (((MediaFileBean) mData).getHeight() > 0 && ((MediaFileBean) mData).getWidth() > 0) {
                                // The request height keeps the aspect ratio at width 300. Example:
                                // 4000×3000 gives scale 0.75 and requests 300×225. A zero
                                // dimension leaves scale 1, so 300×300 is requested.
                                scale = (float) ((MediaFileBean) mData).getHeight() / (float) ((MediaFileBean) mData).getWidth();
                            }
                            ImageViewLoader.loadSourceRequest(photoImage, new ImageSource(((MediaFileBean) mData).imageId, videoPath, ((MediaFileBean) mData).getOrientation(), 300, (int) (300 * scale)),
                                    ((MediaFileBean) mData).getWidth(), ((MediaFileBean) mData).getHeight(),
                                    R.drawable.shape_rect_bg_blk8, 0,
                                    false, 0,
                                    null);
                        } else {
                            Logger2.i("zf***", "adapter load imagePath =" + videoPath);
                            // Last fallback: loads straight from the absolute path.
                            ImageViewLoader.loadStringRequest(photoImage, videoPath, ((MediaFileBean) mData).getWidth(), ((MediaFileBean) mData).getHeight(),
                                    R.drawable.shape_rect_bg_blk8, 0,
                                    false, 0,
                                    null);
                        }
                    }

                }


                // 操作按钮
                operateContainer.setVisibility(View.GONE);
                // 选中状态
                selectorContainer.setOnClickListener(v -> onSelectorClick(v));
                // Runs on every bind of real media, so numbers and badges follow the current
                // selection and lastSelectedPosition.
                updateSelectionState((MediaFileBean) mData, getRealPosition());

            }

            // 条目本身的点击
            rootView.setOnClickListener(v -> onContainerClick(v));
            // Follows the global InnerShareFeedActivity.videoCombining flag for every cell,
            // placeholders included, and ignores the item.
            if (isVideoCombining((MediaFileBean) mData)) {
                fullCover.setVisibility(View.VISIBLE);
            } else {
                fullCover.setVisibility(View.GONE);
            }

        }


        /**
         * Called back after the id-based video load. It does nothing if the load was cancelled or
         * if this holder is now bound to another item (the id differs). It returns Unit on every
         * path.
         */
        public final Unit loadVideoThumbnail(long id, String videoPath, Boolean isCancel) {
            if (isCancel != null && isCancel) {
                return Unit.INSTANCE;
            }
            if (mData == null || !((MediaFileBean) mData).isVideo() || ((MediaFileBean) mData).id != id) {
                return Unit.INSTANCE;
            }
            // Same source order as updateUI: a thumbnail path first, otherwise the video path
            // through the string loader.
            if (!TextUtils.isEmpty(((MediaFileBean) mData).getThumbPath())) {
                ImageViewLoader.loadStringRequest(photoImage, ((MediaFileBean) mData).getThumbPath(), ((MediaFileBean) mData).getWidth(), ((MediaFileBean) mData).getHeight(), R.drawable.shape_rect_bg_blk8
                        , 0
                        , false, 0, null);
            } else {
                ImageViewLoader.loadStringRequest(photoImage, videoPath, ((MediaFileBean) mData).getWidth(), ((MediaFileBean) mData).getHeight(), R.drawable.shape_rect_bg_blk8
                        , 0
                        , false, 0, null);
            }
            return Unit.INSTANCE;
        }

        /**
         * 点击左上角的选择按钮
         * 同一个item，有两个点击事件
         */
        private void onSelectorClick(View v) {

            // No selection changes are allowed while InnerShareFeedActivity.videoCombining is set.
            if (InnerShareFeedActivity.videoCombining) {
                ToastUtil.showToastByResId(HyApp.getContext(), R.string.video_edit_hint);
                return;
            }

            // A negative position means the holder is no longer bound, so the tap is ignored.
            int position = getRealPosition();
            if (position >= 0) {
                boolean result = selectItem((MediaFileBean) mData, position);
                // In photo mode selectListener fires from onSelectionEvent, so it is called here
                // only in other modes and only when selectItem accepted the tap.
                if (mediaType != MediaType.PHOTO && selectListener != null && result) {
                    selectListener.onSelectChanged();
                }
                // Keeps currentVideo on the selected video. It is cleared only when the selection
                // empties while it still held a video.
                if (!CollectionUtils2.isEmpty(selectedItems) && ((MediaFileBean) selectedItems.get(0)).isVideo()) {
                    currentVideo = (MediaFileBean) selectedItems.get(0);
                } else if (CollectionUtils2.isEmpty(selectedItems) && currentVideo != null && currentVideo.isVideo()) {
                    currentVideo = null;
                }
            }
        }

        /**
         * 处理选择图片，或者点击占位按钮
         */
        private void onContainerClick(View v) {
            int position = getRealPosition();
            if (position >= 0) {
                // A false result from canSelect, the usual case with nothing selected, forwards
                // the tap to itemClickListener at the end.
                if (canSelect((MediaFileBean) mData)) {
                    int type = ((MediaFileBean) mData).type;
                    if (type == -1 || type == -2 || type == -3 || type == -4) {
                        if ((type == -2 || type == -1)) {
                            if (mediaType == MediaType.PHOTO) {
                                // Camera and record are blocked once the selection is full.
                                // Example: with maxSelectCount 9 and nine items chosen, a toast is
                                // shown instead.
                                if ((selectedItems.size()) >= maxSelectCount) {
                                    ToastUtil.showToastText(PhotoWallAdapter.this.mContext, "请至少先取消一张图片选择");
                                } else if (itemClickListener != null) {
                                    itemClickListener.onItemClick(rootView, position);
                                }
                            } else {
                                // Outside photo mode, camera and record with an existing selection
                                // are always refused with a toast.
                                if (mediaType == MediaType.VIDEO) {
                                    ToastUtil.showToastText(PhotoWallAdapter.this.mContext, "请先取消视频选择");
                                } else {
                                    ToastUtil.showToastText(PhotoWallAdapter.this.mContext, "请先取消图片选择");
                                }
                            }
                        } else {
                            if (itemClickListener != null) {
                                itemClickListener.onItemClick(rootView, position);
                            }
                        }
                    } else {
                        // Reached only when a video is selected. selectItem then shows the
                        // matching rejection toast.
                        selectItem((MediaFileBean) mData, position);
                    }
                } else {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(rootView, position);
                    }
                }

            }
        }

        private void updateSelectionState(MediaFileBean bean, int position) {
            Logger2.i("wall_debug", "bean: " + GsonUtils.toJson(bean));
            Logger2.i("wall_debug", "mSelectedMediaFileList: " + GsonUtils.toJson(selectedItems));
            // The cell whose position toggleSelection last stored plays the animated show or hide
            // once and resets the marker. All other cells are set without animation.
            boolean isLast = position == lastSelectedPosition;
            boolean exist = selectedItems.contains(bean);
            if (exist) {
                // Example: the third selected item shows 3.
                int number = getSelectedIndex(bean) + 1;
                // Refreshes the stored grid index from the cell that is actually bound.
                bean.setPositionInPhotoWall(position - getPlaceholderCount());
                if (isLast) {
                    lastSelectedPosition = -1;
                    // Videos are never numbered, since only one can be selected.
                    if (bean.isVideo()) {
                        numberSelector.showText("");
                    } else {
                        numberSelector.showNumber(number);
                    }
                } else {
                    if (bean.isVideo()) {
                        numberSelector.setTextWithStatus("", 2);
                    } else {
                        numberSelector.setNumber(number, 2);
                    }
                }
            } else {
                if (isLast) {
                    lastSelectedPosition = -1;
                    numberSelector.hideNumber();
                    // Deselecting the video that was just toggled cancels any transcode in
                    // progress.
                    if (bean.isVideo()) {
                        //取消选中视频时，
                        TranscoderManager2.getInstance().cancelTranscode();
                    }
                } else {
                    numberSelector.reset();
                }
            }
            updateTypeIcon(bean, exist);
        }

        /**
         * @param edited   是否已编辑
         * @param isSelect 是否选中
         */
        public final void updateEditedIcon(boolean edited, boolean isSelect) {
            Logger2.i("zf***", "edited: " + edited + " isSelect: " + isSelect);
            // 没有选中不显示左下角图标
            if (isSelect) {
                // Type 4 is used for edited items and 3 otherwise. The badge click looks up the
                // item by the current adapter position, so it reports whatever item is bound when
                // tapped.
                photoImage.setShowTypeIcon(true);
                photoImage.setMargins(getSignMarginLeft(), getSignMarginTop(), getSignMarginRight(), getSignMarginBottom());
                photoImage.setType(edited ? 4 : 3);
                photoImage.setOnSignTypeClickListener(new AvatarBadgeDrawer.OnSignTypeClickListener() {
                    @Override
                    public void onClick() {
                        int position = getRealPosition();
                        if (position >= 0 && editClickListener != null) {
                            editClickListener.onClick((MediaFileBean) PhotoWallAdapter.this.getItem(position));
                        }
                    }
                });
            } else {
                // Unselected items show no edit badge.
                photoImage.setType(0);
                photoImage.setShowTypeIcon(false);
            }
        }

        /**
         * 更新左下角的图标信息
         *
         * @param bean
         * @param isSelect 是否选中
         */
        public final void updateTypeIcon(MediaFileBean bean, boolean isSelect) {
            //待编辑视频禁用
            if (editMode == 1
                    && bean.isAllowEdit() && bean.isVideo() && !ImageSizeUtils.isSupportedSize(bean.getWidth(), bean.getHeight())) {
                // Editable videos that ImageSizeUtils rejects get no badge at all in edit mode 1.
                photoImage.setShowTypeIcon(false);
                return;
            }

            // Badge precedence: live photo (6 when on, 7 when off) if enabled, then the edit badge
            // in edit mode 1, then GIF (1), then long image (2), else none. Callers pass mData as
            // bean, so both refer to the bound item.
            if (((MediaFileBean) mData).isLivePhoto() && livePhotoEnabled) {
                photoImage.setType(((MediaFileBean) mData).isShikuangOn ? 6 : 7);
                photoImage.setShowTypeIcon(true);
            } else {
                if (bean.isAllowEdit() && editMode == 1) {
                    updateEditedIcon(bean.isEdited(), isSelect);
                } else {
                    // GIF 的图标显示
                    if (gifEnabled && ((MediaFileBean) mData).isGif()) {
                        photoImage.setType(1);
                        photoImage.setShowTypeIcon(true);
                    } else if (BitmapSizeUtil.isLongImage(((MediaFileBean) mData).getWidth(), ((MediaFileBean) mData).getHeight())) {
                        photoImage.setType(2);
                        photoImage.setShowTypeIcon(true);
                    } else {
                        photoImage.setType(0);
                        photoImage.setShowTypeIcon(false);
                    }
                }
            }

        }
    }

    /**
     * 刷新选中的条目以及指定位置的条目
     */
    public final void notifySelectedItemChanged(int position) {
        // Every selected cell is refreshed, because numbers can shift after a removal. The given
        // position is added if no selected bean sits there. Example: selections at 3 and 5;
        // passing 7 notifies 3, 5 and 7, while passing 5 notifies only 3 and 5.
        boolean cur = false;
        for (MediaFileBean bean : (List<MediaFileBean>) selectedItems) {
            if (bean.getPositionInPhotoWall() + getPlaceholderCount() == position) {
                cur = true;
            }
            notifyItemChanged(bean.getPositionInPhotoWall() + getPlaceholderCount());
        }
        if (!cur) {
            notifyItemChanged(position);
        }
    }

    /**
     * 选中和取消选中
     *
     * @param bean
     * @param position
     * @return 是否已处理
     */
    public final boolean selectItem(MediaFileBean bean, int position) {
        // Validation runs only when adding. Removing a selected item skips every check below.
        if (!selectedItems.contains(bean)) {
            if (bean.isPicture()) {
                if (checkFileSize) {
                    // 10 × 1024 × 1024 = 10485760 bytes. A larger GIF is refused, with
                    // sizeLimitTip as the message when it is set.
                    if (bean.isGif() && bean.getFileSize() > 10 * 1024 * 1024) {
                        ToastUtil.showToastText(mContext, !TextUtils.isEmpty(sizeLimitTip) ? sizeLimitTip : mContext.getResources().getString(R.string.too_large));
                        return false;
                    } else if (livePhotoEnabled && bean.isLivePhoto() && bean.isShikuangOn && bean.getFileSize() > 30 * 1024 * 1024) {
                        ToastUtil.showToastText(mContext, mContext.getResources().getString(R.string.too_large_live));
                        RxBus.getInstance().post(new TextOption(bean.getAbsolutePath(), false));
                    }
                }
                if (selectedItems.size() > 0 && ((MediaFileBean) selectedItems.get(0)).isPicture()) {
                    // The limit applies only to a non-empty picture selection. Example: with
                    // maxSelectCount 0 the first picture still passes, because this check needs a
                    // selection.
                    if (selectedItems.size() >= maxSelectCount) {
                        String maxPhotoCountToast = String.format(mContext.getResources().getString(R.string.max_photo_count_for_tweet), maxSelectCount);
                        ToastUtil.showToastText(mContext, maxPhotoCountToast);
                        return false;
                    }
                } else if (selectedItems.size() > 0 && ((MediaFileBean) selectedItems.get(0)).isVideo()) {
                    // Pictures cannot join a video selection.
                    ToastUtil.showToastByResId(mContext, R.string.cant_be_choose_photo_and_video_together);
                    return false;
                }
            } else if (bean.isVideo()) {
                // Only the first video is validated: the combining flag, the duration range, then
                // the supported-type code.
                if (selectedItems.size() == 0) {
                    Logger2.d("onSelectorClick", "InnerShareFeedActivity.videoCombining=" + InnerShareFeedActivity.videoCombining);
                    if (InnerShareFeedActivity.videoCombining) {
                        ToastUtil.showToastByResId(HyApp.getContext(), R.string.video_edit_hint);
                        return false;
                    }
                    if (!isValidVideoDuration(bean.getDuration())) {
                        ToastUtil.showToastByResId(mContext, R.string.video_duration_hint);
                        return false;
                    }
                    //判断视频类型
                    int fileDetailType = ImageSizeUtils.checkVideoSupported(bean);
                    Logger2.d("select_video", "url=" + bean.getAbsolutePath());
                    // Code 2 is refused as 4K and 4 as 8K, while 3 and -1 are refused as
                    // unsupported. Any other code passes.
                    if (fileDetailType == 2) {
                        ToastUtil.showToastText(HyApp.getContext(), "当前不支持4K视频");
                        return false;
                    } else if (fileDetailType == 3 || fileDetailType == -1) {
                        ToastUtil.showToastText(HyApp.getContext(), "当前不支持该视频");
                        return false;
                    } else if (fileDetailType == 4) {
                        ToastUtil.showToastText(HyApp.getContext(), "当前不支持8K视频");
                        return false;
                    }
                } else {
                    if (((MediaFileBean) selectedItems.get(0)).isVideo()) {
                        if (selectedItems.size() >= 1) {
                            // Only one video may be selected, so the message is formatted with 1.
                            String maxVideoCountToast = String.format(mContext.getResources().getString(R.string.max_video_count_for_tweet), 1);
                            ToastUtil.showToastText(mContext, maxVideoCountToast);
                            return false;
                        }
                    } else if (((MediaFileBean) selectedItems.get(0)).isPicture()) {
                        ToastUtil.showToastByResId(mContext, R.string.cant_be_choose_photo_and_video_together);
                        return false;
                    }
                }
            }

        }

        // Photo mode posts the change for onSelectionEvent instead of toggling. The grid index is
        // stored first so the handler can rebuild the adapter position.
        if (mediaType == MediaType.PHOTO) {
            if (selectedItems.contains(bean)) {
                MediaSelectionState ep = new MediaSelectionState();
                bean.setPositionInPhotoWall(position - getPlaceholderCount());
                ep.setMedia(bean);
                ep.setPosition(-1);
                ep.setTag(tag);
                // For removal the count is the bean's current index. For addition it is the size
                // before adding, which becomes the new item's index: with two selected, the new
                // item gets 2.
                ep.setCount(getSelectedIndex(bean));
                ep.setMediaList(selectedItems);
                LiveDataBus.post(ep);
            } else {
                MediaSelectionState ep = new MediaSelectionState();
                bean.setPositionInPhotoWall(position - getPlaceholderCount());
                ep.setMedia(bean);
                ep.setPosition(1);
                ep.setTag(tag);
                ep.setCount(selectedItems.size());
                ep.setMediaList(selectedItems);
                LiveDataBus.post(ep);
            }
        } else {
            // Outside photo mode the selection is toggled and the affected cells refreshed at
            // once.
            toggleSelection(bean, position);
            notifySelectedItemChanged(position);

        }
        // True also for removals and for media that is neither picture nor video, which no check
        // above covers.
        return true;
    }

    /**
     * 更新已编辑的 Item 数据，并刷新视图
     *
     * @param pendingMediaList 编辑后的媒体列表
     */
    public final void updateEditedItems(List pendingMediaList) {
        // Each match is found through a temporary bean holding only the original path, so an entry
        // is found only if MediaFileBean.equals treats such a bean as equal.
        for (MediaFileBean edited : (List<MediaFileBean>) pendingMediaList) {
            MediaFileBean origin = new MediaFileBean();
            origin.setAbsolutePath(edited.getOriginalAbsolutePath());    // 按原始路径查找对应的条目
            if (getDatas().contains(origin)) {
                int index = getDatas().indexOf(origin);
                // Data indices include the placeholders, so the data index is already the adapter
                // position.
                int position = index;
                MediaFileBean data = (MediaFileBean) getDatas().get(index);
                // 绘图层更新
                setData(index, MediaEditMerger.merge(data, edited));
                notifyItemChanged(position);
            }
        }
    }

    /**
     * 切换选中或取消逻辑 - 不做视图刷新
     *
     * @param bean
     * @param position
     * @return 是否为选中
     */
    public final boolean toggleSelection(MediaFileBean bean, int position) {
        boolean isSelect;
        // Removal goes through findSameMedia to get the actual list element. If it finds none,
        // false is returned and lastSelectedPosition is left unchanged.
        if (selectedItems.contains(bean)) {
            MediaFileBean current = MediaListHelper.findSameMedia(selectedItems, bean);
            if (current == null) {
                return false;
            }
            selectedItems.remove(current);
            isSelect = false;
        } else {
            //已选中的是视频时，更换为新选中的
            if (selectedItems.size() >= 1 && ((MediaFileBean) selectedItems.get(0)).isVideo()) {
                selectedItems.clear();
            }
            selectedItems.add(bean);
            isSelect = true;
        }
        // Marks the cell that updateSelectionState animates on its next bind.
        lastSelectedPosition = position;
        return isSelect;
    }

    /**
     * 解除item 复用
     *
     * @param holder
     */
    public void releaseViewHolder(PhotoViewHolder holder) {
        // Runs the base recycling, then clears the loaded image from photoImage through
        // ImageLoadUtils.
        super.onViewRecycled(holder);
        ImageLoadUtils.clearImage(mContext, holder.photoImage);
    }

    @Override
    public PhotoViewHolder onHyCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView attaches item views itself, so the inflated view must not be attached to
        // the parent here.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_photo_wall, parent, false);
        return new PhotoViewHolder(itemView, parent);
    }

    @Override
    public void onHyBindViewHolder(RecyclerView.ViewHolder holder, Object data, int position, boolean isScrolling) {
        // Every item is bound as a MediaFileBean in a PhotoViewHolder, placeholders included.
        bindItemViewHolder((PhotoViewHolder) holder, (MediaFileBean) data, position, isScrolling);
    }

    public static void loadMediaSize(MediaFileBean mediaBean) {
        //图片需要设置下宽高
        if (mediaBean.isPicture()) {
            // Only pictures are measured. Index 0 is stored as both width and bw, and index 1 as
            // both height and bh.
            int[] imageSize = MediaUtils.getMediaSize(mediaBean.getAbsolutePath());
            mediaBean.setWidth(imageSize[0]);
            mediaBean.bw = imageSize[0];
            mediaBean.setHeight(imageSize[1]);
            mediaBean.bh = imageSize[1];
        }
    }

    /**
     * 绑定视图展示，负责图片加载，点击监听等
     */
    public void bindItemViewHolder(PhotoViewHolder holder, MediaFileBean data, int position, boolean isScrolling) {
        // The data, position and scrolling arguments are not used; the holder draws everything
        // from its own mData.
        holder.updateUI();
    }

    /**
     * 回收 item
     *
     * @param holder
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Every recycle goes through releaseViewHolder, so the base recycling and the image
        // clearing run together.
        releaseViewHolder((PhotoViewHolder) holder);
    }

    /**
     * 回调接口
     */
    public interface OnSelectListener {
        void onSelectChanged();
    }

    /**
     * These static accessors read and write the same instance fields and call the same methods as
     * the instance members, on the adapter passed in.
     */
    public static ItemPreviewListener getEditClickListener(PhotoWallAdapter photoWallAdapter2) {
        return photoWallAdapter2.editClickListener;
    }

    public static int getEditMode(PhotoWallAdapter photoWallAdapter2) {
        return photoWallAdapter2.editMode;
    }

    public static boolean isGifEnabled(PhotoWallAdapter photoWallAdapter2) {
        return photoWallAdapter2.gifEnabled;
    }

    public static boolean isShowSelector(PhotoWallAdapter photoWallAdapter2) {
        return photoWallAdapter2.showSelector;
    }

    public static boolean isLivePhotoEnabled(PhotoWallAdapter photoWallAdapter2) {
        return photoWallAdapter2.livePhotoEnabled;
    }

    public static int getLastSelectedPosition(PhotoWallAdapter photoWallAdapter2) {
        return photoWallAdapter2.lastSelectedPosition;
    }

    public static MediaType getMediaType(PhotoWallAdapter photoWallAdapter2) {
        return photoWallAdapter2.mediaType;
    }

    public static OnItemClickListener2 getItemClickListener(PhotoWallAdapter photoWallAdapter2) {
        return photoWallAdapter2.itemClickListener;
    }

    public static List<MediaFileBean> getSelectedItems(PhotoWallAdapter photoWallAdapter2) {
        return photoWallAdapter2.selectedItems;
    }

    public static int getMaxSelectCount(PhotoWallAdapter photoWallAdapter2) {
        return photoWallAdapter2.maxSelectCount;
    }

    public static OnSelectListener getSelectListener(PhotoWallAdapter photoWallAdapter2) {
        return photoWallAdapter2.selectListener;
    }

    public static MediaFileBean getCurrentVideo(PhotoWallAdapter photoWallAdapter2) {
        return photoWallAdapter2.currentVideo;
    }

    public static void setCurrentVideo(PhotoWallAdapter photoWallAdapter2, MediaFileBean item) {
        photoWallAdapter2.currentVideo = item;
    }

    public static void setLastSelectedPosition(PhotoWallAdapter photoWallAdapter2, int i) {
        photoWallAdapter2.lastSelectedPosition = i;
    }

    public static boolean checkCanSelect(PhotoWallAdapter photoWallAdapter2, MediaFileBean mediaFileBean) {
        return photoWallAdapter2.canSelect(mediaFileBean);
    }

    public static boolean performSelectItem(PhotoWallAdapter photoWallAdapter2, MediaFileBean mediaFileBean, int i) {
        return photoWallAdapter2.selectItem(mediaFileBean, i);
    }

    public static boolean isBeanVideoCombining(PhotoWallAdapter photoWallAdapter, MediaFileBean bean) {
        return photoWallAdapter.isVideoCombining(bean);
    }

    public final boolean isVideoCombining(MediaFileBean bean) {
        // Returns the global InnerShareFeedActivity.videoCombining flag; the bean argument does
        // not affect the result.
        return InnerShareFeedActivity.videoCombining;
    }
}
