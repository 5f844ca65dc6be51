/*
 * Full-screen pager for previewing local photos, opened with an intent flag that picks the source
 * list: one album, all media, or only the current selection. Selection and original-image mode
 * live in the shared ChatPhotoDataManager, so toggling them here changes what the picker sees when
 * this screen closes with RESULT_OK. The base activity's init hooks create the model and adapter,
 * find views, attach listeners and then load data. refreshView keeps the top select icon, the
 * original-size text and the finish count in step with the current page. Tapping an image toggles
 * the header and footer.
 */
package com.sohu.kan.controllers.newchat.ui.photoselect;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.view.NormalButton;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.controllers.newchat.bean.LocalPhotoBean;
import com.sohu.kan.controllers.newchat.core.ChatBaseActivity;
import com.sohu.kan.controllers.newchat.model.ChatPhotoDataManager;
import com.sohu.kan.controllers.newchat.util.FileUtil;

import java.util.ArrayList;

public class PhotoPreviewActivity extends ChatBaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, PhotoPreviewAdapter.onImageClickListener  {

    /**
     * Values for the NEW_CHAT_INTENT_KEY_FLAG extra; a missing extra is treated as
     * INTENT_FLAG_ALBUM.
     */
    public static final int INTENT_FLAG_ALBUM = 1;
    public static final int INTENT_FLAG_ALL = 2;
    public static final int INTENT_FLAG_SELECT = 3;

    /**
     * Header and footer bars, hidden and shown together by showFooterAnimation.
     */
    private View mHeaderView;
    private View mFooterView;

    // for top
    private ImageView mTopBtnSelect;
    // for center
    private ViewPager mViewPagerContent;
    // for bottom
    private ImageView mBottomBtnCancel;
    private NormalButton mBottomBtnFinish;
    private View mBottomLayoutOriginal;
    private ImageView mBottomBtnOriginal;
    private TextView mBottomTextOriginal;
    private TextView mBottomTextOriginalSize;

    /**
     * The model is created in initUtils, so initViews and the later hooks can rely on it.
     */
    private ChatPhotoDataManager mDataModel;
    private PhotoPreviewAdapter mAdapter;

    @Override
    protected int getContentLayoutResources() {
        return R.layout.newchat_activity_photo_preview;
    }

    @Override
    protected void initUtils() {
        mDataModel = ChatPhotoDataManager.getInstance(getApplicationContext());
        mAdapter = new PhotoPreviewAdapter(this);
    }

    @Override
    protected void initViews() {
        mHeaderView = (View) findSpecificViewById(R.id.rl_header);
        mFooterView = (View) findSpecificViewById(R.id.base_footer_bar);

        mTopBtnSelect = (ImageView) findSpecificViewById(R.id.tv_top_right);

        mViewPagerContent = (ViewPager) findSpecificViewById(R.id.vp_photo_pager);

        mBottomBtnCancel = (ImageView) findSpecificViewById(R.id.iv_go_back);
        mBottomBtnFinish = (NormalButton) findSpecificViewById(R.id.tv_finish);
        mBottomLayoutOriginal = (View) findSpecificViewById(R.id.layout_preview_ori);
        mBottomBtnOriginal = (ImageView) findSpecificViewById(R.id.tv_bottom_right);
        mBottomTextOriginal = (TextView) findSpecificViewById(R.id.tv_preview);
        mBottomTextOriginalSize = (TextView) findSpecificViewById(R.id.tv_preview_size);
    }

    @Override
    protected void initListeners() {
        mAdapter.setListener(this);
        mTopBtnSelect.setOnClickListener(this);

        mBottomBtnCancel.setOnClickListener(this);
        mBottomBtnFinish.setOnClickListener(this);
        mBottomLayoutOriginal.setOnClickListener(this);
        mBottomTextOriginalSize.setOnClickListener(this);
        mBottomBtnOriginal.setOnClickListener(this);
        mBottomTextOriginal.setOnClickListener(this);

        mViewPagerContent.addOnPageChangeListener(this);
    }

    @Override
    protected void initData() {
        // Set before any data is loaded, for the base activity to read.
        closeSlide = true;
        mViewPagerContent.setAdapter(mAdapter);

        if (getIntent() != null) {
            int flag = getIntent().getIntExtra("NEW_CHAT_INTENT_KEY_FLAG", INTENT_FLAG_ALBUM);
            switch (flag) {
                case INTENT_FLAG_ALBUM:
                    ArrayList<LocalPhotoBean> tempPhotoAlbum = new ArrayList<>();
                    // The album is chosen by the NEW_CHAT_INTENT_KEY_BEAN index, which defaults to
                    // album 0.
                    tempPhotoAlbum = mDataModel.getMediaListAlbum().get(getIntent().getIntExtra("NEW_CHAT_INTENT_KEY_BEAN", 0)).imageList;
                    ArrayList<LocalPhotoBean> mMediaListAlbum = new ArrayList<>();
                    for (int i = 0; i < tempPhotoAlbum.size(); i++) {
                        // Keeps an item if it is not a gif or is a gif of at most 5242880 bytes,
                        // and only if both stored dimensions are positive; for example a
                        // 6000000-byte gif, or any photo with width 0, is left out of the pager.
                        if((!tempPhotoAlbum.get(i).getIsPicGif() || tempPhotoAlbum.get(i).fileSize<=5242880L) && tempPhotoAlbum.get(i).height>0 && tempPhotoAlbum.get(i).width>0) {
                            mMediaListAlbum.add(tempPhotoAlbum.get(i));
                        }
                    }

                    mAdapter.setDataList(mMediaListAlbum);

                    break;
                case INTENT_FLAG_ALL:
                    ArrayList<LocalPhotoBean> mMediaListAll = new ArrayList<>();
                    ArrayList<LocalPhotoBean> tempPhotoAll = mDataModel.getMediaListAll();
                    for (int i = 0; i < tempPhotoAll.size(); i++) {
                        if((!tempPhotoAll.get(i).getIsPicGif() || tempPhotoAll.get(i).fileSize<=5242880L) && tempPhotoAll.get(i).height>0 && tempPhotoAll.get(i).width>0) {
                            mMediaListAll.add(tempPhotoAll.get(i));
                        }
                    }
                    // Same filter as the album case, applied to the list of all media.
                    mAdapter.setDataList(mMediaListAll);
                    break;
                case INTENT_FLAG_SELECT:
                    // A copy is paged, so unselecting here does not remove pages while the user is
                    // still viewing them.
                    mAdapter.setDataList((ArrayList<LocalPhotoBean>)mDataModel.getMediaListSelected().clone());
                    break;
                default:
                    break;
            }
            // The start page comes from NEW_CHAT_INTENT_KEY_BEAN_OTHER and indexes the filtered
            // list given to the adapter.
            mViewPagerContent.setCurrentItem(getIntent().getIntExtra("NEW_CHAT_INTENT_KEY_BEAN_OTHER", 0));
        }

        // Runs once after loading, since changing the start page is not relied on to update the
        // controls.
        refreshView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The full-screen flag is set before super.onCreate, which is where the base activity's
        // content layout is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        // Image loads are paused while the screen is in the background and resumed on return.
        Glide.with(this).resumeRequests();
        super.onResume();
    }

    @Override
    protected void onPause() {
        Glide.with(this).pauseRequests();
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        LocalPhotoBean mediaBean;
        switch (v.getId()) {
            case R.id.tv_finish:
                // When nothing is selected yet, finishing selects the photo on screen so the
                // caller still gets one result.
                if (mDataModel.getMediaListSelected().size() <= 0) {
                    mediaBean = mAdapter.getItem(mViewPagerContent.getCurrentItem());
                    if (mediaBean != null) {
                        mDataModel.selectedOne(mediaBean);
                    }
                }
                setResult(Activity.RESULT_OK);

                ActivityModel.finishBack(this);
                // Replaces the default closing animation so the screen slides down.
                mActivity.overridePendingTransition(R.anim.anim_slide_keep_state, R.anim.anim_slide_out_down);

                break;
            case R.id.iv_go_back:
                ActivityModel.finishBack(this);
                break;
            case R.id.tv_top_right:
                mediaBean = mAdapter.getItem(mViewPagerContent.getCurrentItem());
                if (mediaBean != null) {
                    // Unselecting always succeeds; selecting first asks canSelect and, when the
                    // limit is reached, shows a toast with the maximum count instead.
                    if (mDataModel.isSelected(mediaBean)) {
                        mDataModel.unSelectedOne(mediaBean);
                        refreshView();
                    } else {
                        if (mDataModel.canSelect()) {
                            mDataModel.selectedOne(mediaBean);
                        } else {
                            ToastModel.showRed(PhotoPreviewActivity.this, String.format(getString(R.string.newchat_photo_select_toast_count), String.valueOf(mDataModel.getCountMaxSelect())));
                        }
                        refreshView();
                    }
                }
                break;
            // The whole original-image row, its icon and both texts all toggle the same shared
            // flag, which applies to the selection rather than to one photo.
            case R.id.layout_preview_ori:
            case R.id.tv_bottom_right:
            case R.id.tv_preview:
            case R.id.tv_preview_size:
                mediaBean = mAdapter.getItem(mViewPagerContent.getCurrentItem());
                if (mediaBean != null) {
                    mDataModel.setOriginalMode(!mDataModel.isOriginalMode());
                    refreshView();
                }
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        refreshView();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Updates the controls for the current page; with an empty list getItem gives null and nothing
     * is changed.
     */
    private void refreshView() {
        LocalPhotoBean mediaBean = mAdapter.getItem(mViewPagerContent.getCurrentItem());
        if (mediaBean != null) {
            // 取右上角选中状态
            if (mDataModel.isSelected(mediaBean)) {
                mTopBtnSelect.setImageDrawable(ThemeUtility.getDrawable(R.drawable.sel_photo_wall_selected_light,R.drawable.sel_photo_wall_selected_night));
            } else {
                mTopBtnSelect.setImageDrawable(ThemeUtility.getDrawable(R.drawable.sel_photo_wall_unselected_light,R.drawable.sel_photo_wall_unselected_night));
            }
            // 底部原图选项
            mBottomLayoutOriginal.setVisibility(View.VISIBLE);
            if (mDataModel.isOriginalMode()) {
                // The size shown is the current page's file size, so it changes as the user
                // swipes.
                mBottomTextOriginalSize.setText(String.format(getString(R.string.newchat_photo_select_btn_original_size), FileUtil.formatShowSize(mediaBean.fileSize)));
                mBottomBtnOriginal.setImageDrawable(ThemeUtility.getDrawable(R.drawable.newchat_ic_original_checked_light,R.drawable.newchat_ic_original_checked_night));
            } else {
                mBottomTextOriginalSize.setText("");
                mBottomBtnOriginal.setImageDrawable(ThemeUtility.getDrawable(R.drawable.newchat_ic_original_normal_light,R.drawable.newchat_ic_original_normal_night));

            }
            // 底部“完成”
            int count = mDataModel.getMediaListSelected().size();
            // For example with 3 photos selected the button is enabled and shows the finish text
            // formatted with 3; with none it shows the plain finish text and is disabled.
            if (count <= 0) {
                mBottomBtnFinish.setText(R.string.finish);
                mBottomBtnFinish.setEnabled(false);
            } else {
                mBottomBtnFinish.setText(String.format(getResources().getString(R.string.photo_wall_finish), ""+count));
                mBottomBtnFinish.setEnabled(true);
            }
        }
    }

    @Override
    public void onImageClick() {
        showFooterAnimation();
    }

    /**
     * Toggles the header and footer based on the footer's visibility: hiding starts the slide-out
     * animations before setting GONE, and showing sets VISIBLE first so the slide-in animation is
     * seen.
     */
    public void showFooterAnimation(){
        if(mFooterView.getVisibility()==View.VISIBLE){
            mFooterView.startAnimation(AnimationUtils.loadAnimation(PhotoPreviewActivity.this,R.anim.anim_slide_down_to_hide_gallery));
            mHeaderView.startAnimation(AnimationUtils.loadAnimation(PhotoPreviewActivity.this,R.anim.anim_slide_up_to_hide_gallery));
            mHeaderView.setVisibility(View.GONE);
            mFooterView.setVisibility(View.GONE);
        }else{
            mHeaderView.setVisibility(View.VISIBLE);
            mFooterView.setVisibility(View.VISIBLE);
            mFooterView.startAnimation(AnimationUtils.loadAnimation(PhotoPreviewActivity.this,R.anim.anim_slide_up_to_show_gallery));
            mHeaderView.startAnimation(AnimationUtils.loadAnimation(PhotoPreviewActivity.this,R.anim.anim_slide_down_to_show_gallery));
        }
    }
}
