/*
 * Runs the preview screen for media chosen for a new feed post. The inherited pager shows one item
 * at a time. Below it, a horizontal thumbnail strip can be tapped, dragged to reorder, deleted
 * from or extended through the photo picker, and an edit button opens the photo editor. mediaList
 * is the shared state: the strip adapter and the fancy overview adapter are built on the same
 * instance, and each change mutates it, notifies adapter2, rebuilds the pager options and replays
 * the fancy overlay. setListener needs adapter2 from initData. Done, back and deleting the last
 * item each post the list over RxBus, hand it to notifyLaunchData and finish.
 */
package hy.sohu.com.app.ugc.preview.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sohu.generate.PhotoEditActivityLauncher;
import com.sohu.hy.api.LauncherService;
import com.sohu.sohuhy.R;

import hy.sohu.com.app.common.media_prew.MultiPrewMediaActivity;
import hy.sohu.com.app.common.media_prew.option_prew.MediaOptionMapper;
import hy.sohu.com.app.common.media_prew.option_prew.PrewMediaOptions;
import hy.sohu.com.app.common.media_prew.option_prew.PrewOptionBuilder;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.app.timeline.view.widgets.fancyimageview.HyFancyImageView;
import hy.sohu.com.app.timeline.view.widgets.fancyimageview.HyFancyViewAdapter;
import hy.sohu.com.app.ugc.photo.MediaType;
import hy.sohu.com.app.ugc.photo.wall.view.PhotoWall;
import hy.sohu.com.comm_lib.utils.StatusBarUtils;
import hy.sohu.com.ui_lib.hyrecyclerview.HyLinearLayoutManager;
import hy.sohu.com.ui_lib.widgets.HyNavigation;

import java.util.ArrayList;
import java.util.List;

import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;
import unnamed.ClickGuard;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.ListResultListener;
import unnamed.Logger2;
import unnamed.RxBus;
import unnamed.SpUtilMigrations;
import unnamed.TipPopup;
import unnamed.Transform;
import unnamed.UserManager2;

/**
 * 发feed预览页
 */
public class NewShareFeedPreviewActivity extends MultiPrewMediaActivity implements View.OnClickListener {
    /**
     * Thumbnail strip. It takes drags through itemTouchHelper and reports finger-up through
     * setOnEventUpLis, where a reorder is committed.
     */
    public HyDragRecycleview recyclerView;
    public PrewMediaOptions prewOptions;
    /**
     * Items in preview order. This is also the list both adapters were built on, so the code
     * changes it in place (clear/addAll, remove/add) and does not reassign it.
     */
    public ArrayList<MediaFileBean> mediaList = new ArrayList<>(); //原始数据源
    /**
     * Items returned from the photo editor, one entry per equal item; passed to the picker as
     * excluded media.
     */
    public ArrayList<MediaFileBean> editedList = new ArrayList<>();
    public HyFancyImageView fancyImageView; //fancyImage 预览
    public RelativeLayout fancyContainer;
    public PreviewAdapter adapter2; //下面的recyclerview的adapter
    public HyFancyViewAdapter fancyAdapter;
    public HyNavigation navigation;
    public View statusBarBg;
    /**
     * Strip position where the current drag began, compared against each move target.
     */
    public int pressedPosition;
    /**
     * Drop target of the latest move away from the start position; -1 when no reorder is pending,
     * and reset after a reorder is committed.
     */
    public int selectedIndex = -1;
    /**
     * True while the dragged item sits somewhere other than where it was pressed; read and cleared
     * on finger-up.
     */
    public boolean moved = false;
    public ItemTouchHelper itemTouchHelper;
    public AnimatorSet animatorSet;
    public ObjectAnimator alphaShowAnimator;
    public ObjectAnimator alphaHideAnimator;
    public TextView editView;

    /**
     * Opens the photo editor on the current pager item, ignoring out-of-range indices and rapid
     * repeat taps. The original absolute path is preferred over the absolute path. An empty path
     * is only reported, and the editor is still launched. The result comes back through
     * PhotoEditCallback.
     */
    private void openEditor(View v) {
        if (getCurrentIndex() < mediaList.size() && !ClickGuard.isFastClick()) {
            MediaFileBean currentMediaFileBean = mediaList.get(getCurrentIndex());
            String editUri;
            if (!TextUtils.isEmpty(currentMediaFileBean.getOriginalAbsolutePath())) {
                editUri = currentMediaFileBean.getOriginalAbsolutePath();
            } else {
                editUri = currentMediaFileBean.getAbsolutePath();
            }
            if (TextUtils.isEmpty(editUri)) {
                Logger2.reportError(new Throwable("NewShareFeedPreviewActivity,editUri:" + currentMediaFileBean.getAbsolutePath()));
            }
            new PhotoEditActivityLauncher.Builder()
                    .setMOriginalPhotoUri(editUri)
                    .setCallback(new PhotoEditCallback(this))
                    .lunch(this);
        }
    }

    /**
     * Lays the navigation bar out under the status bar: statusBarBg takes the status bar height,
     * and the navigation gets it as top margin. The right button shows the item count, e.g. three
     * items give 完成(3), and finishes the screen via onClick.
     */
    private void initNavigation() {
        StatusBarUtils.setStatusBar(this, getWindow(), false);
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(mContext);

        RelativeLayout.LayoutParams dividerParams = (RelativeLayout.LayoutParams) navigation.getLayoutParams();
        dividerParams.topMargin = statusBarHeight;
        RelativeLayout.LayoutParams statusBarBgParams = (RelativeLayout.LayoutParams) statusBarBg.getLayoutParams();
        statusBarBgParams.height = statusBarHeight;

        navigation.setLayoutParams(dividerParams);
        statusBarBg.setLayoutParams(statusBarBgParams);

        navigation.setRightNormalButtonVisibility(View.VISIBLE);
        navigation.setGoBackVisibility(View.GONE);
        navigation.setRightNormalButtonText("完成(" + mediaList.size() + ")");
        navigation.setRightNormalButtonClickListener(this);
        navigation.hideDivider();
        navigation.setLayoutParams(dividerParams);
    }

    /**
     * A tap on the pager image shows or hides the strip and navigation; returning true stops the
     * default click handling.
     */
    @Override
    public boolean onImageClickIntercept(View view, String index, String imgUrl) {
        toggleGallery();
        return true; //返回需要拦截
    }

    /**
     * Records an edited item. contains and indexOf use equals, so an item already present is
     * replaced at its own index rather than appended twice.
     */
    public final void putEditedMedia(MediaFileBean mediaFileBean) {
        if (editedList.contains(mediaFileBean)) {
            int editIndex = editedList.indexOf(mediaFileBean);
            editedList.remove(editIndex);
            editedList.add(editIndex, mediaFileBean);
        } else {
            editedList.add(mediaFileBean);
        }
    }

    /**
     * Hidden when the position is out of range or the strip is hidden, so the strip must be
     * visible before this is called. Otherwise the button is shown only for items that allow
     * editing, labelled by whether the item has been edited.
     */
    public final void refreshEditButton(int position) {
        if (mediaList.size() > position && recyclerView.getVisibility() == View.VISIBLE) {
            MediaFileBean target = mediaList.get(position);
            if (!target.isAllowEdit()) {
                editView.setVisibility(View.GONE);
            } else {
                editView.setVisibility(View.VISIBLE);
                if (target.isEdited()) {
                    editView.setText(R.string.edited);
                } else {
                    editView.setText(R.string.edit);
                }
            }
        } else {
            editView.setVisibility(View.GONE);
        }
    }

    /**
     * Back is treated like the Done button, so leaving by back still delivers the current list.
     */
    public void onBackPressed() {
        sendResultAndFinish();
    }

    /**
     * Undoes the RxBus registration made in setListener.
     */
    public void onDestroy() {
        super.onDestroy();
        if (RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().unregister(this);
        }
    }

    public void onClick(View v) {
        if (v.getId() == R.id.nbRight) {
            sendResultAndFinish();
        }
    }

    /**
     * Posts the live mediaList, not a copy, so receivers get the same list object;
     * notifyLaunchData gets it too before the screen closes.
     */
    public final void sendResultAndFinish() {
        PreviewResultEvent event = new PreviewResultEvent(mediaList);
        RxBus.getInstance().post(event);
        notifyLaunchData(mediaList);
        finish();
    }

    /**
     * Event carrying the final list to RxBus subscribers; as an inner class, each instance also
     * references this activity.
     */
    public class PreviewResultEvent implements BusEvent {
        public final List items;

        public PreviewResultEvent(List items) {
            this.items = items;
        }

        public List getItems() {
            return items;
        }
    }

    /**
     * Builds the overlay timeline: fade in over 245 ms, then wait 2000 ms and fade out over 500
     * ms. before() starts the hide only after the show ends, so the whole run takes about 2745 ms.
     * The set is reused by every showFancyPreview call.
     */
    public final void initAnimators() {
        animatorSet = new AnimatorSet();
        alphaShowAnimator = ObjectAnimator.ofFloat(fancyContainer, "alpha", 0f, 1f);
        alphaHideAnimator = ObjectAnimator.ofFloat(fancyContainer, "alpha", 1f, 0f);
        alphaShowAnimator.setDuration(245);
        alphaHideAnimator.setDuration(500);
        alphaHideAnimator.setStartDelay(2000);
        animatorSet.play(alphaShowAnimator).before(alphaHideAnimator);
    }

    public final void showTipAt(TipPopup tipPopup, int offsetX, int offsetY) {
        tipPopup.showAtLocation(recyclerView, 0, offsetX, offsetY);
    }

    /**
     * Shows the drag hint once per user, and only when there are at least two items to reorder.
     * The flag is written before the popup is scheduled, so the hint is not shown again even if
     * the screen closes within the 2000 ms delay. With density 3, x = 84dp - 10dp = 252 - 30 = 222
     * px and y = screen height - 252 px.
     */
    public final void showDragTip() {
        if (mediaList == null || mediaList.size() <= 1) {
            return;
        }
        boolean showTip = SpUtilMigrations.getInstance().getBoolean(SpUtilMigrations.joinKey("drag_tip", UserManager2.getInstance().getUserIdOrAlternative()));
        if (!showTip) {
            SpUtilMigrations.getInstance().putBoolean(SpUtilMigrations.joinKey("drag_tip", UserManager2.getInstance().getUserIdOrAlternative()), true);
            int tipWidth = DensityUtils.dp2Px(this, 84f);
            int arrowOffset = DensityUtils.dp2Px(this, 10f);
            int x = tipWidth - arrowOffset;
            int y = DensityUtils.getScreenHeight(this) - tipWidth;

            TipPopup tipPopup = new TipPopup(this, 1000);
            tipPopup
                    .addFadeInAnimator()
                    .addFadeOutAnimator()
                    .setArrowDirection(24)
                    .setShowAnimType(4)
                    .setHideAnimType(14)
                    .setOvershoot(true)
                    .setText(getString(R.string.share_feed_preview_drap_tip));
            recyclerView.postDelayed(() -> showTipAt(tipPopup, x, y), 2000);
        }
    }

    /**
     * Rebuilds the overview adapter from the current mediaList and replays the fade in and out.
     */
    public final void showFancyPreview() {
        fancyImageView.setFancyMode(0);
        fancyAdapter = new HyFancyViewAdapter(mContext, mediaList);
        fancyImageView.setAdapter(fancyAdapter, false, getResources().getColor(R.color.Blk_1_alpha_80));
        // Cancelling ends the set, which fires the previous listener's onAnimationEnd and hides
        // the container; the check below makes it visible again.
        if (animatorSet.isRunning()) {
            animatorSet.cancel();
        }

        if (fancyContainer.getVisibility() == View.GONE) {
            fancyContainer.setVisibility(View.VISIBLE);
        }

        // Listeners are swapped right after start, so exactly one listener stays attached across
        // repeated calls. The one added here hides the container once the fade-out ends.
        animatorSet.start();
        animatorSet.removeAllListeners();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                fancyContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);

            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                fancyContainer.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Wires the strip: taps select, delete or add, drags start from onItemDragStart, and a reorder
     * is applied on finger-up. The registration check keeps repeated calls from registering twice.
     */
    public void setListener() {
        super.setListener();
        if (!RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().register(this);
        }
        adapter2.setListener(new PreviewAdapter.ItemActionListener() {   //recylerview图片的点击事件
            public void onItemClick(View v, int position) {
                if (v.getId() == R.id.iv_ugc_preview_delete) { //如果点击的是删除的话
                    //如果删除的是选中的且不是最后一张，则选中当前位置的后一张
                    if (position < mediaList.size() - 1) {
                        if (mediaList.get(position).isSelectedInPreview()) {
                            mediaList.get(position + 1).setSelectedInPreview(true);
                        }
                    }
                    // Example: with three items and index 0 selected, index 1 is marked, then the
                    // removal shifts it to index 0. Deleting the selected last item leaves no item
                    // marked. removeOptionAt keeps the pager in step with the shortened list.
                    mediaList.remove(position);
                    adapter2.notifyDataSetChanged();
                    removeOptionAt(position);
                    if (mediaList.size() > 0) {
                        showFancyPreview();
                        navigation.setRightNormalButtonText("完成(" + mediaList.size() + ")");
                    } else { //删除完所有的图片，返回结果并关闭
                        sendResultAndFinish();
                    }
                } else if (v.getId() == R.id.rl_ugc_preview_add) { //点击的是添加按钮
                    // Opens the picker for photos, with the current list preselected and edited
                    // items excluded; the chosen list replaces mediaList through applyMediaList.
                    PhotoWall.create(NewShareFeedPreviewActivity.this)
                            .setMediaType(MediaType.PHOTO)
                            .setEnableEdit(false)
                            .setShowOriginal(false)
                            .setSingleSelect(true)
                            .setSelectedMedia(mediaList)
                            .setExcludedMedia(editedList)
                            .setMaxCount(4)
                            .setOnMediaResourceListener2(new ListResultListener<MediaFileBean>() {
                                @Override
                                public void onProgress(List<? extends MediaFileBean> list) {

                                }

                                @Override
                                public void onComplete(List<? extends MediaFileBean> list) {
                                    //点击完成
                                    applyMediaList(list);
                                }

                                @Override
                                public void onCancel() {

                                }
                            })
                            .checkAndLaunch();
                }
                //否则是点击图片
                else {
                    // Marks only the tapped item as selected and moves the pager to it.
                    for (int i = 0; i < mediaList.size(); i++) {
                        if (position == i) {
                            mediaList.get(i).setSelectedInPreview(true);
                        } else {
                            mediaList.get(i).setSelectedInPreview(false);
                        }
                    }
                    adapter2.notifyDataSetChanged();
                    setCurrentPage(position);
                }
            }

            // Only the latest move counts. Pressing at 1 and dragging to 3 sets selectedIndex to 3
            // and moved to true. Dragging back to 1 clears moved, and selectedIndex is then
            // ignored.
            public void onItemMoved(int fromPosition, int toPosition) {
                if (pressedPosition == toPosition) {
                    moved = false;
                } else {
                    selectedIndex = toPosition;
                    moved = true;
                }

            }

            // Only the item root or image starts a drag; the pager and highlight follow the
            // pressed item while it is dragged.
            public void onItemDragStart(RecyclerView.ViewHolder holder, View v, int position) {
                if (v.getId() == R.id.rl_ugc_preview_root || v.getId() == R.id.iv_ugc_preview_img) {
                    pressedPosition = position;
                    itemTouchHelper.startDrag(holder);
                    setCurrentPage(position);
                    recyclerView.highlightChild(position);
                }
            }
        });
        recyclerView.setOnEventUpLis(new HyDragRecycleview.OnEventUpListener() {
            // On finger-up, a pending reorder is committed. The pager options are rebuilt from
            // mediaList as it now stands, opening at the drop position; that item alone is marked
            // selected, and the overlay replays. Without a move, the strip is only refreshed.
            public void onEventUp() {
                if (moved) {
                    PrewMediaOptions prewOption = PrewOptionBuilder.Companion.create(new Transform() {
                        @Override
                        public Object invoke(Object builder) {
                PrewOptionBuilder self = (PrewOptionBuilder) builder;
                            self.addImageEntryList(MediaOptionMapper.toImageEntries(mediaList));
                            self.setPosition(selectedIndex);
                            self.setOpenEnterAnim(R.anim.in_from_right);
                            self.setOpenExitAnim(0);
                            self.setCloseExitAnim(R.anim.out_to_right);
                            self.setCloseEnterAnim(0);
                            self.setHasIndicator(false);
                            self.setDragAble(false);
                            return self.buildOptions();
                        }
                    });
                    replaceOptions(prewOption);
                    for (int i = 0; i < mediaList.size(); i++) {
                        if (selectedIndex == i) {
                            mediaList.get(i).setSelectedInPreview(true);
                        } else {
                            mediaList.get(i).setSelectedInPreview(false);
                        }
                    }
                    adapter2.notifyDataSetChanged();
                    showFancyPreview();
                    // Resetting here keeps the next finger-up from reapplying this reorder.
                    selectedIndex = -1;
                    moved = false;
                } else {
                    adapter2.notifyDataSetChanged();
                }

            }
        });
        editView.setOnClickListener((v -> openEditor(v)));

    }


    /**
     * Both adapters wrap the same mediaList instance. The touch callback gets adapter2 as its
     * listener, so strip moves are reported to that adapter.
     */
    public void initData() {
        super.initData();
        adapter2 = new PreviewAdapter(mContext, mediaList);
        fancyAdapter = new HyFancyViewAdapter(mContext, mediaList);
        fancyImageView.setPageFrom(2);
        fancyImageView.setAdapter(fancyAdapter, false, getResources().getColor(R.color.Blk_1_alpha_80));

        LinearLayoutManager linearLayoutManager = new HyLinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        PreviewTouchCallback itemTouchCallback = new PreviewTouchCallback(adapter2);
        itemTouchHelper = new ItemTouchHelper(itemTouchCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter2);
    }


    /**
     * Views of the overlay layout are looked up only after super.initView. initNavigation,
     * showDragTip and refreshEditButton use those views, so this order must hold.
     */
    public void initView() {
        LauncherService.bind(this);
        getIntent().putExtra("prew_options", prewOptions);

        addOverlapResId(R.layout.custom_sharefeed_preview);
        super.initView();
        recyclerView = findViewById(R.id.rv_ugc_preview);
        fancyImageView = findViewById(R.id.hfv_ugc_preview);
        fancyContainer = findViewById(R.id.rl_ugc_fancy_view);
        navigation = findViewById(R.id.navigation);
        statusBarBg = findViewById(R.id.status_bar_bg);
        editView = findViewById(R.id.tv_edit);

        initNavigation();
        initAnimators();
        showDragTip();
        refreshEditButton(getCurrentIndex());
    }

    /**
     * Keeps the strip's selection flags, highlight and edit button in step with the page the pager
     * lands on.
     */
    @Override
    public void onPageSelectedExtra(int position) {
        super.onPageSelectedExtra(position);
        for (int i = 0; i < mediaList.size(); i++) {
            if (position == i) {
                mediaList.get(i).setSelectedInPreview(true);
            } else {
                mediaList.get(i).setSelectedInPreview(false);
            }
        }
        recyclerView.highlightChild(position);
        refreshEditButton(position);
    }

    /**
     * Hides or shows the strip, navigation and edit button together; nothing is done while the
     * activity is finishing.
     */
    public void toggleGallery() {
        if (isFinishing()) {
            return;
        }
        if (recyclerView.getVisibility() == View.VISIBLE) {
            // 隐藏操作栏
            Animation slideDownToHideGallery =
                    AnimationUtils.loadAnimation(mContext, R.anim.anim_slide_down_to_hide_gallery);
            Animation slideUpToHideGallery =
                    AnimationUtils.loadAnimation(mContext, R.anim.anim_slide_up_to_hide_gallery);

            recyclerView.startAnimation(slideDownToHideGallery);
            navigation.startAnimation(slideUpToHideGallery);
            navigation.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            if (editView.getVisibility() == View.VISIBLE) {
                editView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_slide_down_to_hide_gallery));
                editView.setVisibility(View.GONE);
            }
        } else {
            // 显示操作栏
            recyclerView.setVisibility(View.VISIBLE);
            navigation.setVisibility(View.VISIBLE);
            Animation slideUpToShowGallery =
                    AnimationUtils.loadAnimation(mContext, R.anim.anim_slide_up_to_show_gallery);
            Animation slideDownToShowGallery =
                    AnimationUtils.loadAnimation(mContext, R.anim.anim_slide_down_to_show_gallery);
            recyclerView.startAnimation(slideUpToShowGallery);
            navigation.startAnimation(slideDownToShowGallery);
            // Runs after the strip is made visible, since refreshEditButton hides the button while
            // the strip is hidden. The button animates only if it ended up visible.
            refreshEditButton(getCurrentIndex());
            if(editView.getVisibility()==View.VISIBLE){
                editView.startAnimation(slideUpToShowGallery);
            }
        }
    }

    /**
     * Replaces the items with a new list while keeping the selection by index. A null or empty
     * list is ignored, leaving the current items as they are.
     */
    public final void applyMediaList(List<? extends MediaFileBean> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        int currentIndex = -1;
        for (MediaFileBean mediaFileBean : mediaList) {
            if (mediaFileBean.isSelectedInPreview()) {
                currentIndex = mediaList.indexOf(mediaFileBean);
                break;
            }
        }

        // The old selected index is clamped to the new size: a selection at 3 with a two-item list
        // becomes 1. With no selected item, it stays -1 and nothing is marked.
        if (currentIndex >= list.size()) {
            currentIndex = list.size() - 1;
        }

        for (int i = 0; i < list.size(); i++) {
            MediaFileBean mediaFileBean = list.get(i);
            if (currentIndex == i) {
                mediaFileBean.setSelectedInPreview(true);
            } else {
                mediaFileBean.setSelectedInPreview(false);
            }
        }

        // Contents are replaced in place because the adapters hold this instance. A caller passing
        // mediaList itself would see it emptied by clear, so PhotoEditCallback passes a copy.
        mediaList.clear();
        mediaList.addAll(list);
        navigation.setRightNormalButtonText("完成(" + mediaList.size() + ")");
        adapter2.notifyDataSetChanged();

        // Copied into a local that the anonymous Transform can capture, since currentIndex is
        // reassigned and so is not effectively final.
        int position = currentIndex;
        PrewMediaOptions prewOption = PrewOptionBuilder.Companion.create(new Transform() {
            @Override
            public Object invoke(Object builder) {
                PrewOptionBuilder self = (PrewOptionBuilder) builder;
                self.addImageEntryList(MediaOptionMapper.toImageEntries(mediaList));
                self.setPosition(position);
                self.setHasIndicator(false);
                self.setDragAble(false);
                return self.buildOptions();
            }
        });
        replaceOptions(prewOption);
        showFancyPreview();
    }
}
