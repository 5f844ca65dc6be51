/*
 * Shows the photo wall's full photo list in a full-screen pager, where the user selects or
 * deselects the shown photo, can open an editor for it, and can mark an "original size" option
 * that reveals its file size. onCreate loads the config and start index from the intent and a new
 * list holding the same beans from PhotoWallDataManager. It then builds the pager and syncs the
 * header selector and finish button with the selection. Each selected bean carries mSelectedNum,
 * its 1-based place in selection order, and deselecting shifts later numbers down. Back and finish
 * both return RESULT_OK with the selected list and differ only in the finish-clicked flag.
 */
package com.sohu.kan.controllers.photos.photopreview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.bussinessmodels.photos.photowall.PhotoWallDataManager;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.view.CircleNumberSelector;
import com.sohu.kan.common.view.NormalButton;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.newchat.util.FileUtil;
import com.sohu.kan.controllers.photoedit.utils.BitmapsManager;
import com.sohu.kan.controllers.photos.photowall.PhotoWallActivity;
import com.sohu.kan.controllers.tweet.MediaFileBean;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;

import java.util.ArrayList;

/**
 * 相册 预览界面
 */
public class PhotoPreviewActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = PhotoPreviewActivity.class.getSimpleName();
    public ViewPager vpPhotoPager;
    public View footerView = null;
    public NormalButton mTvFinish = null;
    public ImageView mIvBack = null;
    public PhotoPreviewAdapter mPhotoGalleryAdapter = null;
    /**
     * Pager index maps straight to this list, so getCurrentURIbyShowItem can read the shown bean
     * by index.
     */
    private ArrayList<MediaFileBean> mTotalPhotoList; // 全体文件
    /**
     * Starts empty but is replaced by the config's own list when a config is passed, so adds and
     * removes below change that list in place.
     */
    private ArrayList<MediaFileBean> mSelectedPhotos = new ArrayList<MediaFileBean>(); // 选择的文件List
    public RelativeLayout rlHeader;
    public CircleNumberSelector tvTopSelector;
    private RelativeLayout mRlSelector;

    private LinearLayout mLlEditLayout;
    /**
     * Page shown first, from KEY_FIRST_POSITION, defaulting to 0.
     */
    private int mInitialPosition;
    private PhotoWallActivity.Config mConfig;
    private boolean mShowOriginalPicIcon;
    /**
     * Toggled by originalIconClick; only decides whether updateFileSize shows the size label.
     */
    private boolean mOriginalPhotoSelected;
    private LinearLayout mLlOriPhoto;
    private ImageView mIvOriPhotoSelect;
    private TextView mTvDesOriPhoto;
    private TextView mTvOriPhotoSize;
    /**
     * Set by updateSelectBtnByData to the selected-list entry matching the current page's URI, or
     * null when that page is not selected.
     */
    private MediaFileBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set on the window before the content view is attached, so the first layout already has
        // no status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_preview_activity);
        closeSlide = true;
        // Order matters: initUI reads mConfig, mTotalPhotoList and mInitialPosition set here, and
        // initListener needs the views found in initUI.
        initData();
        initUI();
        initListener();
        applyTheme();

        //初始化底部和头部数据
        updateSelectBtnByData(false);
        updateFinishByData();
    }

    private void applyTheme() {
        ThemeUtility.setImageViewSrc(mIvBack, R.drawable.sel_go_back_white, R.drawable.sel_go_back_white);
    }

    private void initUI() {
        rlHeader = (RelativeLayout) findViewById(R.id.rl_header);
        tvTopSelector = (CircleNumberSelector) findViewById(R.id.tv_top_selector);//头部选择器
        mRlSelector = (RelativeLayout) findViewById(R.id.rl_selector);
        footerView = (View) findViewById(R.id.base_footer_bar);
        mTvFinish = (NormalButton) findViewById(R.id.tv_finish);
        mIvBack = (ImageView) findViewById(R.id.iv_go_back);
        mLlOriPhoto = (LinearLayout) findViewById(R.id.ll_original_photo);
        mIvOriPhotoSelect = (ImageView) findViewById(R.id.iv_original_photo_select);
        mTvDesOriPhoto = (TextView) findViewById(R.id.tv_des_original_photo);
        mTvOriPhotoSize = (TextView) findViewById(R.id.tv_original_photo_size);
        mLlEditLayout = (LinearLayout) findViewById(R.id.ll_photo_edit);
        // Edit stays disabled until updateSelectBtnByData finds the current photo in the
        // selection.
        mLlEditLayout.setEnabled(false);

        if (mConfig != null && mConfig.needEdit) {
            mLlEditLayout.setVisibility(View.VISIBLE);
        } else {
            mLlEditLayout.setVisibility(View.GONE);
        }
        vpPhotoPager = (ViewPager) findViewById(R.id.vp_photo_pager);
        mPhotoGalleryAdapter = new PhotoPreviewAdapter(this, mTotalPhotoList);
        vpPhotoPager.setAdapter(mPhotoGalleryAdapter);
        // The page listener is attached later in initListener, so onPageSelected does not fire for
        // this initial page; onCreate refreshes the header itself instead.
        vpPhotoPager.setCurrentItem(mInitialPosition);
        // Keeps one page built on each side of the current one.
        vpPhotoPager.setOffscreenPageLimit(1);
        //如果显示大图的地方传进来的bool值 则大图的底部显示原图的布局有显示 否则 影藏
        if (mShowOriginalPicIcon) {
            mLlOriPhoto.setVisibility(View.VISIBLE);
            mIvOriPhotoSelect.setImageDrawable(ThemeUtility.getDrawable(R.drawable.newchat_ic_original_normal_light, R.drawable.newchat_ic_original_normal_night));

        } else {
            mLlOriPhoto.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        //底部选择图标点击事件
        mRlSelector.setOnClickListener(this);
        mTvFinish.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mLlOriPhoto.setOnClickListener(this);
        //编辑
        mLlEditLayout.setOnClickListener(this);

        // Each page change redraws the selector for the new photo without animation and refreshes
        // the size label.
        vpPhotoPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateSelectBtnByData(false);

                //更新文件大小信息
                updateFileSize();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void initData() {
        if (getIntent().hasExtra("key_photo_wall_config")) {
            mConfig = (PhotoWallActivity.Config) getIntent().getSerializableExtra("key_photo_wall_config");
            // Same list object as in the config, not a copy.
            mSelectedPhotos = mConfig.mSelectedMedia;
            mShowOriginalPicIcon = mConfig.showOriginalPicIcon;
        }

        mInitialPosition = getIntent().getIntExtra("KEY_FIRST_POSITION", 0);
        LogUtils.d(TAG, "mInitialPosition: " + mInitialPosition);
        //获取图池中的pictureFolder显示
        mTotalPhotoList = new ArrayList<MediaFileBean>(PhotoWallDataManager.getInstance().getPhotoList());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_finish: {
                onFinishViewClick();
                break;
            }
            case R.id.iv_go_back: {
                goBack();
                break;
            }
            case R.id.rl_selector: {
                selectorIconClick();
                break;
            }
            case R.id.ll_photo_edit:
                onPhotoEditClick();
                break;

            case R.id.ll_original_photo:
                originalIconClick();
                break;
            default:
                break;
        }
    }

    @Override
    public void goBack() {
        Intent intent = new Intent();
        intent.putExtra(PhotoWallActivity.KEY_SELECTED_PHOTO_LIST, mSelectedPhotos);
        intent.putExtra(PhotoWallActivity.KEY_FINISH_CLICKED, false);
        setResult(Activity.RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //图片编辑成功之后的回调
        if (requestCode == 200 && resultCode == RESULT_OK) {
            MediaFileBean bean = (MediaFileBean) data.getSerializableExtra("key_media_file_bean");
            if (bean != null) {
                String editedUri = bean.getUri();
                // A selected bean matches when the edited path derived from its current URI equals
                // the returned URI, e.g. a bean at path A whose edited path is B gets URI B when
                // the editor returns B.
                for (MediaFileBean selectedBean : mSelectedPhotos) {
                    if (!TextUtils.isEmpty(editedUri)) {
                        if (BitmapsManager.getSaveEditedUri(selectedBean.getUri()).equals(editedUri)) {
                            selectedBean.setUri(editedUri);
                        }
                    }
                }

                //同步修改当前大图的数据
                MediaFileBean curBean = getCurrentURIbyShowItem();
                if (curBean != null) {
                    if (!TextUtils.isEmpty(editedUri)) {
                        curBean.setUri(editedUri);
                        mPhotoGalleryAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /*------------**********************底部选择图标点击事件---------------------*/

    private void selectorIconClick() {
        MediaFileBean currentItem = getCurrentURIbyShowItem();
        // When the shown photo is not yet selected, the limit is checked only if a config exists,
        // e.g. with maxSelectPhoto 9 and 9 selected a toast appears and nothing changes.
        if (!PhotoWallDataManager.contains(mSelectedPhotos, currentItem)) {
            if (mConfig != null && mSelectedPhotos.size() >= mConfig.maxSelectPhoto) {
                String str = String.format(mContext.getResources().getString(R.string.max_photo_count_for_tweet), mConfig.maxSelectPhoto);
                ToastModel.showIconToast(mContext, str, R.drawable.ic_exclamation_light);
                return;
            }

            mSelectedPhotos.add(currentItem);
            // The new item's number is the list size after adding, so the third selection gets 3.
            currentItem.mSelectedNum = mSelectedPhotos.size();
        } else {

            // Looked up by URI because the selected list may hold a different bean object for the
            // same photo.
            MediaFileBean beanInSelectList = PhotoWallDataManager.get(mSelectedPhotos, currentItem.getUri());
            PhotoWallDataManager.remove(mSelectedPhotos, beanInSelectList);

            //在删除镜像数据之后处理
            for (MediaFileBean bean : mSelectedPhotos) {
                if (bean.mSelectedNum > beanInSelectList.mSelectedNum) {//只对比它后面的图片数据
                    bean.mSelectedNum--;
                }
            }
            //为安全也重新设置下圆圈的数量为0 ，实际展示操作 是updateSelectBtnByData 决定
            beanInSelectList.mSelectedNum = 0;
        }

        /*----更新头部数据--------- */
        updateSelectBtnByData(true);
        updateFinishByData();
    }

    /**
     * 图片编辑事件
     */
    private void onPhotoEditClick() {
        MediaFileBean currentItem = getCurrentURIbyShowItem();
        // Result comes back to onActivityResult with request code 200.
        ActivityModel.toPhotoEditActivity(mActivity, currentItem, 200);
    }

    private void onFinishViewClick() {
        returnToPhotoWallAndFinishThis(true);
    }

    /**
     * 原图选择按钮
     */
    private void originalIconClick() {
        // Flips the flag and the checked or normal icon, then refreshes the size label to match.
        if (mOriginalPhotoSelected) {
            mOriginalPhotoSelected = false;
            mIvOriPhotoSelect.setImageDrawable(ThemeUtility.getDrawable(R.drawable.newchat_ic_original_normal_light, R.drawable.newchat_ic_original_normal_night));
            updateFileSize();
        } else {
            mOriginalPhotoSelected = true;
            mIvOriPhotoSelect.setImageDrawable(ThemeUtility.getDrawable(R.drawable.newchat_ic_original_checked_light, R.drawable.newchat_ic_original_checked_night));
            updateFileSize();
        }
    }

    /**
     * 更新底部 图片大小
     */
    private void updateFileSize() {
        // Does nothing when the original option is hidden; otherwise hides the label when
        // unchecked, or shows the current photo's formatted fileSize when checked.
        if (mShowOriginalPicIcon) {
            if (!mOriginalPhotoSelected) {
                mTvOriPhotoSize.setVisibility(View.GONE);
            } else {
                MediaFileBean currentItem = getCurrentURIbyShowItem();
                String s = String.format(getString(R.string.newchat_photo_select_btn_original_size), FileUtil.formatShowSize(currentItem.fileSize));
                mTvOriPhotoSize.setText(s);
                mTvOriPhotoSize.setVisibility(View.VISIBLE);
            }
        }
    }

    /*------------****************展示圆选择框-------------------*/
    public void updateSelectBtnByData(boolean needAnim) {
        // Edit visibility is recomputed from the config on each page, and the selection lookup is
        // by the shown photo's URI.
        MediaFileBean curBean = getCurrentURIbyShowItem();
        if (curBean != null) {
            mLlEditLayout.setVisibility(mConfig != null && mConfig.needEdit ? View.VISIBLE : View.GONE);
            bean = PhotoWallDataManager.get(mSelectedPhotos, getCurrentURIbyShowItem().getUri());
        }
        // Selected photos enable editing and show their number, animated when needAnim is true;
        // unselected ones disable editing and clear the circle.
        if (bean != null) {
            mLlEditLayout.setEnabled(true);
            if (needAnim) {
                tvTopSelector.clickToSelect(bean.mSelectedNum);
            } else {
                tvTopSelector.setNumber(bean.mSelectedNum, 2);//直接展示数字
            }
        } else {
            mLlEditLayout.setEnabled(false);
            if (needAnim) {
                tvTopSelector.clickToUnSelect();
            } else {
                tvTopSelector.clearNumber();
            }
        }
    }

    /**
     * 底部完成按钮走数据展示
     */
    public void updateFinishByData() {

        // Zero selected gives a plain, disabled finish button; otherwise the count is put into the
        // text, e.g. 3 selected formats photo_wall_finish with "3".
        int count = mSelectedPhotos.size();
        if (count <= 0) {
            mTvFinish.setText(mContext.getResources().getString(R.string.finish));
            mTvFinish.setEnabled(false);
        } else {
            mTvFinish.setText(String.format(mContext.getResources().getString(R.string.photo_wall_finish), "" + count));
            mTvFinish.setEnabled(true);
        }
    }

    /**
     * 获取当前ViewPager显示的图片
     */
    public MediaFileBean getCurrentURIbyShowItem() {
        // Returns null when the index is past the list end, e.g. index 0 of an empty list.
        int currentIndex = vpPhotoPager.getCurrentItem();
        if (mTotalPhotoList.size() > currentIndex) {
            return mTotalPhotoList.get(currentIndex);
        }
        return null;
    }

    /**
     * Called when a pager image is tapped; toggles header and footer together and does nothing if
     * the activity is finishing.
     */
    public void showFooterAnimation() {
        if (mActivity == null || isFinishing()) {
            return;
        }
        // Hiding starts the slide-out animation before setting GONE; showing sets VISIBLE first so
        // the slide-in animation plays on a visible view.
        if (footerView.getVisibility() == View.VISIBLE) {
            Animation footerAnimation = AnimationUtils.loadAnimation(
                    mActivity, R.anim.anim_slide_down_to_hide_gallery);
            footerView.startAnimation(footerAnimation);
            Animation titleAnimation = AnimationUtils.loadAnimation(
                    mActivity, R.anim.anim_slide_up_to_hide_gallery);
            rlHeader.startAnimation(titleAnimation);
            rlHeader.setVisibility(View.GONE);
            footerView.setVisibility(View.GONE);
        } else {
            footerView.setVisibility(View.VISIBLE);
            rlHeader.setVisibility(View.VISIBLE);

            Animation footerShowAnimation = AnimationUtils.loadAnimation(mActivity,
                    R.anim.anim_slide_up_to_show_gallery);
            Animation headerShowAnimation = AnimationUtils.loadAnimation(mActivity,
                    R.anim.anim_slide_down_to_show_gallery);
            footerView.startAnimation(footerShowAnimation);
            rlHeader.startAnimation(headerShowAnimation);
        }
    }

    public void gotoPubPicViewAndFinishThis() {
    }

    /**
     * 返回相册墙界面
     */
    private void returnToPhotoWallAndFinishThis(boolean finishClicked) {
        Intent intent = new Intent();
        intent.putExtra(PhotoWallActivity.KEY_SELECTED_PHOTO_LIST, mSelectedPhotos);
        intent.putExtra(PhotoWallActivity.KEY_FINISH_CLICKED, finishClicked);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void updatePage() {
        super.updatePage();
        // Sets the global page identifier for analytics to the chat image preview.
        Global.mixPanelPage = SnsBiPages.ChatImgPreview;
    }

    public boolean isShowGifIcon() {
        // false when no config was passed.
        return mConfig != null ? mConfig.showGifIcon : false;
    }
}
