/*
 * Preview screen for a list of picked media, where one shared list, mData, backs three views: a
 * horizontal thumbnail strip that can be reordered by dragging, a ViewPager of full-size pages,
 * and an overlay image view that fades in and out. Each item carries a selected-in-preview flag.
 * Turning a page, tapping a thumbnail or dropping a dragged thumbnail sets that flag on exactly
 * one item and moves the other views to the same index. Deleting and re-picking through PhotoWall
 * change mData in place. The done button, or deleting the last item, posts a MediaListChangeEvent
 * carrying mData on RxBus and closes the screen.
 */
package hy.sohu.com.app.ugc.preview.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.sohu.hy.annotation.LauncherField;
import com.sohu.hy.api.LauncherService;

import hy.sohu.com.app.R;
import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.app.timeline.view.widgets.fancyimageview.HyFancyImageView;
import hy.sohu.com.app.timeline.view.widgets.fancyimageview.HyFancyViewAdapter;
import hy.sohu.com.app.timeline.view.widgets.photopreview.indicator.ViewPagerFixed;
import hy.sohu.com.app.ugc.photo.MediaType;
import hy.sohu.com.app.ugc.photo.OnMediaResourceListener;
import hy.sohu.com.app.ugc.photo.wall.view.PhotoWall;
import unnamed.UserManager2;
import unnamed.SpUtilMigrations;
import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;
import unnamed.RxBus;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.ui_lib.hyrecyclerview.HyLinearLayoutManager;
import hy.sohu.com.ui_lib.widgets.HyNavigation;
import hy.sohu.com.ui_lib.widgets.TipPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class ShareFeedPreviewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Combined with the current user id to form the preference key, so the drag tip is shown at
     * most once per user.
     */
    private static final String SP_KEY_DRAG_TIP = "drag_tip";
    @BindView(R.id.rv_ugc_preview)
    HyDragRecycleview rvUgcPreview;
    @BindView(R.id.vp_ugc_preview) ViewPagerFixed mViewPager;
    @BindView(R.id.hfv_ugc_preview) HyFancyImageView hfvUgcPreview;
    @BindView(R.id.rl_ugc_fancy_view) RelativeLayout rlUgcFancyView;
    @BindView(com.sohu.sohuhy.R.id.navigation)HyNavigation navigation;
    /*底部的缩略图RecyclerView的Adapter*/
    private UgcPreviewAdapter mAdapter;
    /*中间的ViewPager的Adapter*/
    private ShareFeedPreviewAdapter mViewPagerAdapter;
    /*头部的大图的Adapter*/
    private HyFancyViewAdapter fancyViewAdapter;

    /**
     * Holds the very list passed in, not a copy; both posting sites pass mData itself.
     */
    public class MediaListChangeEvent implements BusEvent{
        private final List<MediaFileBean> mList;
        MediaListChangeEvent(List<MediaFileBean> list){
            mList = list;
        }
        public List<MediaFileBean> getList(){return mList;}
    }
    private ObjectAnimator animatorIn;
    private ObjectAnimator animatorOut;
    private AnimatorSet set;
    @LauncherField
    public ArrayList<MediaFileBean> mData = new ArrayList<>();
    @LauncherField
    public int position = 0;
    /**
     * startPosition is the index where the current long-press drag began; endPosition is the index
     * it last moved to, with -1 meaning no pending move; isPositionChanged says whether a move
     * waits to be applied on the strip's up event.
     */
    private int startPosition;
    private int endPosition = -1;
    private ItemTouchHelper touchHelper;
    private boolean isPositionChanged = false;
    private boolean isShow = false;
    /**
     * Builds the overlay fade: fade-in runs 245 ms, then fade-out waits 2000 ms and runs 500 ms,
     * so the overlay is fully shown from 245 ms to 2245 ms and transparent at 2745 ms.
     */
    private void initAnimation(){
        set = new AnimatorSet();
        animatorIn = ObjectAnimator.ofFloat(rlUgcFancyView, "alpha", 0f, 1f);
        animatorOut = ObjectAnimator.ofFloat(rlUgcFancyView, "alpha", 1f, 0.0f);
        animatorIn.setDuration(245);
        animatorOut.setDuration(500);
        animatorOut.setStartDelay(2000);
        set.play(animatorIn).before(animatorOut);
    }
    private void initNavigation(){
        navigation.setRightNormalButtonVisibility(View.VISIBLE);
        navigation.setGoBackVisibility(View.GONE);
        // The done label carries the item count, e.g. three items give 完成(3); the delete and
        // re-pick paths rewrite it when the size changes and the screen stays open.
        navigation.setRightNormalButtonText("完成(" + mData.size() + ")");
        navigation.setRightNormalButtonClickListener(this);
        navigation.applyStyle();
    }

    /**
     * Shows the drag hint only when there are at least two items to reorder and the per-user flag
     * is not yet set; the flag is stored before the popup is posted, so the hint is not offered
     * again even if it never appears.
     */
    private void showDragTipWindow() {
        if (mData == null || mData.size() <= 1) {
            return;
        }
        boolean isShow = SpUtilMigrations.getInstance().getBoolean(SpUtilMigrations.getSPKeyByUserid(SP_KEY_DRAG_TIP, UserManager2.getInstance().getUserId()));
        if (isShow) {
            return;
        }
        SpUtilMigrations.getInstance().putBoolean(SpUtilMigrations.getSPKeyByUserid(SP_KEY_DRAG_TIP, UserManager2.getInstance().getUserId()), true);
        // The strip's screen position is read inside the callback, 200 ms later, not at call time.
        rvUgcPreview.postDelayed(() -> {
            int[] location = new int[2];
            rvUgcPreview.getLocationOnScreen(location);
            // The popup's x is 84 dp minus 10 dp, i.e. 74 dp, and its y is 15 dp above the strip's
            // top; at a density of 3 that is x 222 px and y the strip top minus 45 px.
            int xOffset = DensityUtils.dp2Px(this, 84) - DensityUtils.dp2Px(this, 10);
            int yOffset = location[1] - DensityUtils.dp2Px(this, 15);
            TipPopupWindow pop = new TipPopupWindow(this, 1000);
            pop
                    .setArrowBottom()
                    .setAlignLeft()
                    .setArrowOffset(24)
                    .setCornerRadius(4)
                    .setTextSize(14)
                    .setDismissOnTouchOutside(true)
                    .setTipText(getString(R.string.share_feed_preview_drap_tip));

            pop.showAtLocation(rvUgcPreview, Gravity.NO_GRAVITY, xOffset, yOffset);
        }, 200);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_sharefeed_preview;
    }


    @Override
    protected void initData() {

        // All three adapters are given the same mData list, so in-place edits reach them after
        // their notify calls.
        mAdapter = new UgcPreviewAdapter(mContext, mData);
        fancyViewAdapter = new HyFancyViewAdapter(mContext,mData);
        hfvUgcPreview.setPageFrom(2);
        hfvUgcPreview.setAdapter(fancyViewAdapter,false, getResources().getColor(R.color.Blk_1_alpha_80));
        initViewpager();
        LinearLayoutManager  layoutManager = new HyLinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvUgcPreview.setLayoutManager(layoutManager);
        // Dragging is started by hand from the long-press handler through touchHelper.startDrag;
        // the callback wraps the strip adapter.
        ItemTouchHelper.Callback callback = new ItemDragHelperCallback(mAdapter);
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(rvUgcPreview);
        rvUgcPreview.setAdapter(mAdapter);
    }

    @Override
    protected void initView() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        LauncherService.bind(this);
        RxBus.getDefault().register(this);
        setLayoutType(1);
        initNavigation();
        initAnimation();
        showDragTipWindow();
    }

    private void initViewpager(){
        mViewPagerAdapter = new ShareFeedPreviewAdapter(this, mData);
        mViewPager.setAdapter(mViewPagerAdapter);
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setCurrentItem(position);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int pagePosition, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int selectedPosition) {
                // Marks only the newly shown page's item as selected, then moves the strip's
                // highlight to the same index.
                for(int loop = 0;loop < mData.size();loop++){
                    if(selectedPosition == loop){
                        mData.get(loop).setSelectedInPreview(true);
                    }else{
                        mData.get(loop).setSelectedInPreview(false);
                    }
                }
                rvUgcPreview.select(selectedPosition);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.nbRight:
                // Returns the current, possibly reordered or trimmed list to subscribers before
                // closing.
                RxBus.getDefault().post(new MediaListChangeEvent(mData));
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unRegister(this);
    }

    @Override
    protected void setListener() {
        mAdapter.setOnClickListener(new OnDragItemClickListener() {
            @Override
            public void OnItemChangeOver(int fromposition, int toposition) {
                // Called as a dragged thumbnail moves; only the latest target is kept. E.g. a drag
                // from index 1 over 2 to 3 ends with endPosition 3 and a pending change, while one
                // that ends back at 1 clears the pending flag.
                if(startPosition == toposition){
                    isPositionChanged = false;
                }else{
                    endPosition = toposition;
                    isPositionChanged = true;
                }
            }

            @Override
            public void OnItemClick(View view, int postion) {
                if(view.getId() == R.id.iv_ugc_preview_delete){
                    /*如果删除的item为选定状态，选定后一位图片*/
                    if(postion < mData.size() - 1){
                        // When the deleted item is selected and not last, the next item is
                        // flagged; after the removal it shifts down to the deleted index, e.g.
                        // deleting selected index 1 of three leaves the old index 2 selected at
                        // index 1. Deleting the selected last item leaves nothing flagged.
                        if(mData.get(postion).isSelectedInPreview()){
                            mData.get(postion + 1).setSelectedInPreview(true);
                        }
                    }
                    /*删除图片*/
                    mData.remove(postion);
                    mAdapter.notifyDataSetChanged();
                    mViewPagerAdapter.notifyDataSetChanged();
                    // An emptied list ends the screen the same way the done button does, posting
                    // the empty list.
                    if(mData.size() > 0){
                        showFancyView();
                        navigation.setRightNormalButtonText("完成(" + mData.size() + ")");
                    }else{
                        RxBus.getDefault().post(new MediaListChangeEvent(mData));
                        finish();
                    }

                }else if(view.getId() == R.id.rl_ugc_preview_add){
                    // Opens the picker on photos only, with the current list preselected and a cap
                    // of four; a confirmed pick replaces mData through updateFancyView, while both
                    // cancel callbacks do nothing.
                    PhotoWall.get(ShareFeedPreviewActivity.this)
                            .setMediaType(MediaType.PHOTO)  //选择内容类型
                            .setCanTakePhoto(false)     //是否能拍照
                            .setCanTakeVideo(false)     //是否能录像
                            .setShowGif(true)           //是否展示gif
                            .setSelectedMediaList(mData)  //预选的媒体文件
                            .setMaxPhotoSelectCount(4)  //最大选择图片数量
                            .setOnMediaResourceListener(new OnMediaResourceListener() {
                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onCancelWithResource(@b7.d_2 List<? extends MediaFileBean> list) {
                                    //取消时通过这个接口返回图片
                                }

                                @Override
                                public void onMediaResourceGet(@b7.d_2 List<? extends MediaFileBean> list) {
                                    //拿到图片
                                    updateFancyView((List<MediaFileBean>) list);
                                }
                            }).show();
                }else{
                    // A plain thumbnail tap selects that item alone, refreshes the strip and moves
                    // the pager, which in turn runs onPageSelected when the page changes.
                    for(int loop = 0;loop < mData.size();loop++){
                        if(postion == loop){
                            mData.get(loop).setSelectedInPreview(true);
                        }else{
                            mData.get(loop).setSelectedInPreview(false);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    mViewPager.setCurrentItem(postion);
                }
                
            }

            @Override
            public void OnItemLongClick(RecyclerView.ViewHolder holder, View view, int postion) {
                // Only a long press on the thumbnail's root or image starts a drag; the start
                // index is stored for OnItemChangeOver, and the pager and strip jump to the
                // pressed item first.
                if(view.getId() == R.id.rl_ugc_preview_root || view.getId() == R.id.iv_ugc_preview_img){
                    startPosition = postion;
                    touchHelper.startDrag(holder);
                    mViewPager.setCurrentItem(postion);
                    rvUgcPreview.select(postion);
                }
            }
        });

        // When the strip reports its up event, a pending move rebuilds every pager page, jumps to
        // the drop index, makes it the only selected item and replays the overlay; with no pending
        // move the strip is only refreshed.
        rvUgcPreview.setOnEventUpLis(new HyDragRecycleview.onEventUp() {
            @Override
            public void onEventUp() {
                if(isPositionChanged){
                    mViewPagerAdapter.notifyDataSetChanged();
                    mViewPager.setCurrentItem(endPosition);
                    for(int loop = 0;loop < mData.size();loop++){
                        if(endPosition == loop){
                            mData.get(loop).setSelectedInPreview(true);
                        }else{
                            mData.get(loop).setSelectedInPreview(false);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    showFancyView();
                    // Clears the pending move so the next drag starts with no target.
                    endPosition = -1;
                    isPositionChanged = false;
                }else{
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void setStatusBarColor(int color) {
        Window window = getWindow();
        // Each call replaces the whole flag set, so the second call's flags, which add a light
        // status bar to the immersive fullscreen ones, are the ones in effect.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * Toggles the thumbnail strip and the navigation bar together: when the strip is visible both
     * slide out and are hidden, otherwise both are shown and slide in; the strip's visibility
     * alone decides which. Pages in ShareFeedPreviewAdapter call this on tap; nothing happens
     * while the activity is finishing.
     */
    public void showFooterAnimation(){
        if(this.isFinishing())
            return;

        if (rvUgcPreview.getVisibility() == View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.anim_slide_down_to_hide_gallery);
            rvUgcPreview.startAnimation(animation);

            navigation.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_slide_up_to_hide_gallery));
            navigation.setVisibility(View.GONE);
            rvUgcPreview.setVisibility(View.GONE);

        } else {
            rvUgcPreview.setVisibility(View.VISIBLE);
            navigation.setVisibility(View.VISIBLE);

            Animation animation1 = AnimationUtils.loadAnimation(mContext, R.anim.anim_slide_up_to_show_gallery);
            Animation animation2 = AnimationUtils.loadAnimation(mContext, R.anim.anim_slide_down_to_show_gallery);
            rvUgcPreview.startAnimation(animation1);
            navigation.startAnimation(animation2);
        }
    }
    /**
     * The adapter handed to the overlay is the one built earlier, in initData or the previous
     * call; a new one over mData is then stored for the next call.
     */
    private void showFancyView(){
        hfvUgcPreview.setFancyMode(0);
        hfvUgcPreview.setAdapter(fancyViewAdapter,false, getResources().getColor(R.color.Blk_1_alpha_80));
        fancyViewAdapter = new HyFancyViewAdapter(mContext,mData);

        // Cancelling a running set calls onAnimationEnd on listeners added by earlier calls, which
        // hides the overlay, so the visibility check must follow the cancel.
        if(set.isRunning()){
            set.cancel();
        }
        if(rlUgcFancyView.getVisibility() == View.GONE){
            rlUgcFancyView.setVisibility(View.VISIBLE);
        }
        set.start();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animator) {
                super.onAnimationRepeat(animator);
            }

            @Override
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
                rlUgcFancyView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                rlUgcFancyView.setVisibility(View.GONE);

            }
        });
    }
    /**
     * Ignores a null or empty result; otherwise mData is cleared and refilled in place rather than
     * reassigned, because the pager adapter and the other adapters it was passed to refer to this
     * same list object.
     */
    private void updateFancyView(List<MediaFileBean> list){
        if(list == null || list.isEmpty()){
            return;
        }
        mData.clear();
        mData.addAll(list);
        navigation.setRightNormalButtonText("完成(" + mData.size() + ")");
        mAdapter.notifyDataSetChanged();
        mViewPagerAdapter.notifyDataSetChanged();
        showFancyView();
    }
}
