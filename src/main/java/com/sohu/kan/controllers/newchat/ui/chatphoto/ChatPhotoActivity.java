/*
 * Full-screen pager for chat images, filled from the photo list and start position held in
 * ActivityModel. Two static fields must be set before launch: an ImageInfo that seeds the zoom-in
 * animation and a GetEndRectInterface that supplies the rectangle to zoom back to. Both are
 * cleared on close. The screen subscribes to event tags 2007 (single message refreshed) and 4002
 * (original-image load progress) and redraws the affected page. The download button saves the
 * current image after the storage permission is granted. Closing fades the mask, restores the
 * status bar and either zooms the image back to the caller's rectangle or finishes with a fade.
 */
package com.sohu.kan.controllers.newchat.ui.chatphoto;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.permissions.PermissionUtility;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.UUIDFileUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.popdialog.PopTipDialog;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatMessageBean;
import com.sohu.kan.controllers.newchat.bean.event.DownloadRefreshEvent;
import com.sohu.kan.controllers.newchat.bean.event.MessageItemRefreshEvent;
import com.sohu.kan.controllers.newchat.core.ChatBaseActivity;
import com.sohu.kan.controllers.newchat.model.ChatDataManager;
import com.sohu.kan.controllers.newchat.util.FileUtil;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventListener;
import com.sohu.kan.controllers.photos.photogallery.PhotoGalleryAdapter;
import com.sohu.kan.controllers.photos.photogallery.PhotoImageView;
import com.sohu.kan.sns_bi.sns_exception.SnsMPAgent;
import com.sohu.sns.lib.bolts.Continuation;
import com.sohu.sns.lib.bolts.Task;

import java.io.File;

public class ChatPhotoActivity extends ChatBaseActivity
        implements View.OnClickListener,  ViewPager.OnPageChangeListener,
        ChatPhotoAdapter.onImageClickListener, EventListener, PhotoGalleryAdapter.OnZoomInAnimaListener {

    private ViewPager mViewPagerContent;
    private TextView mTextViewOriginal;
    private ImageView mBtnDownload;
    /**
     * Backdrop whose alpha goes from 0 to 1 on zoom-in and back to 0 on close.
     */
    public View mMaskView;
    private ChatPhotoAdapter mAdapter;
    private ChatDataManager mDataModel;
    /**
     * True from onAnimaStart until onAnimaEnd. While it is set, goBack ignores taps and back
     * presses so the close animation cannot start mid zoom-in.
     */
    private boolean isAnimating = false;
    /**
     * Static, so the caller can set it before this activity exists. It is read and then nulled
     * once per close in startZoomOutAnim.
     */
    private static GetEndRectInterface mListener;
    /**
     * Start rectangle for the zoom-in. It is handed to the adapter in initData and nulled on
     * close.
     */
    private static PhotoImageView.ImageInfo mImageInfo;

    @Override
    protected int getContentLayoutResources() {
        return R.layout.newchat_activity_chat_photo;
    }

    @Override
    protected void initUtils() {
        mAdapter = new ChatPhotoAdapter(this);
        mDataModel = ChatDataManager.getInstance(getApplicationContext());
    }

    @Override
    protected void initViews() {
        mViewPagerContent = (ViewPager) findSpecificViewById(R.id.newchat_viewpager_chat_photo);
        mTextViewOriginal = (TextView) findSpecificViewById(R.id.newchat_txtView_chat_photo_original);
        mBtnDownload = (ImageView) findSpecificViewById(R.id.newchat_imgView_chat_photo_download);
        mMaskView = findViewById(R.id.mask_View);
        // Stays hidden until onAnimaEnd shows it, and is hidden again when closing starts.
        mBtnDownload.setVisibility(View.GONE);
    }

    @Override
    protected void initListeners() {
        mAdapter.setListener(this);
        mBtnDownload.setOnClickListener(this);
        mTextViewOriginal.setOnClickListener(this);
        mViewPagerContent.addOnPageChangeListener(this);
        mAdapter.setOnZoomInAnimaListener(this);
    }

    @Override
    protected void initData() {
        closeSlide = true;
        mViewPagerContent.setAdapter(mAdapter);

        if (getIntent() != null) {
            mAdapter.setDataList(ActivityModel.getChatPhotoInfo());
            // The position-based seed is always applied. The ImageInfo seed is applied as well
            // only when a caller supplied one through setImageInfo.
            mAdapter.setInitAnimData(ActivityModel.getChatPhotoPos());
            if (mImageInfo != null) {
                mAdapter.setInitAnimData(mImageInfo);
            }
            // Runs after setAdapter so the pager has pages. refreshView reads the current item, so
            // it must follow this call.
            mViewPagerContent.setCurrentItem(ActivityModel.getChatPhotoPos());
            refreshView();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setImmersiveStatusBarPhoto();
        // Tags 2007 and 4002 are the two cases handled in onEvent. The registration is undone in
        // onDestroy.
        EventHelper.getInstance().register(this, true, 2007, 4002);
    }

    @Override
    public void onDestroy() {
        EventHelper.getInstance().unRegister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The current item is looked up once for both buttons and may be null. Each branch checks
        // it before use.
        ChatMessageBean data = mAdapter.getItem(mViewPagerContent.getCurrentItem());
        switch (v.getId()) {
            case R.id.newchat_txtView_chat_photo_original:
                if (data != null && data.mediaBean != null) {
                    mDataModel.downloadImg(data);
                }
                break;
            case R.id.newchat_imgView_chat_photo_download:
                onDownloadClick(data);
                break;
        }
    }

    /**
     * Only message types 1 and 8 are saved. For type 1, a self-sent message whose local file
     * exists saves that file. Otherwise, when nativeUrl is set, the original URL (or netUrl if the
     * original is empty) is saved with flag true. Failing both, netUrl is saved with false. Type 8
     * saves only from an existing local file or a non-empty originalUrl; otherwise nothing
     * happens.
     */
    private void onDownloadClick(ChatMessageBean data) {
        // Request code 4 routes the answer to onRequestPermissionsResult, which retries the save.
        if (!PermissionUtility.isPermissionGranted(ChatPhotoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionUtility.requestPermission(ChatPhotoActivity.this, 4, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            try {
                if (data != null && data.mediaBean != null) {
                    if (data.type == 1) {
                        if (data.isSelfSend() && !TextUtils.isEmpty(data.mediaBean.nativeUrl) && new File(data.mediaBean.nativeUrl).exists()) {
                            mDataModel.saveImageToDCIM(data.mediaBean.nativeUrl);
                        } else if (!TextUtils.isEmpty(data.mediaBean.nativeUrl)) {
                            mDataModel.saveImgToDCIM(Global.getUserId(), TextUtils.isEmpty(data.mediaBean.originalUrl) ? data.mediaBean.netUrl : data.mediaBean.originalUrl, data.id, true);
                        } else {
                            mDataModel.saveImgToDCIM(Global.getUserId(), data.mediaBean.netUrl, data.id, false);
                        }
                    } else if (data.type == 8) {
                        if (data.isSelfSend() && !TextUtils.isEmpty(data.mediaBean.nativeUrl) && new File(data.mediaBean.nativeUrl).exists()) {
                            mDataModel.saveImageToDCIM(data.mediaBean.nativeUrl);
                        } else if (!TextUtils.isEmpty(data.mediaBean.originalUrl)) {
                            mDataModel.saveImageToDCIM(Global.getUserId(), data.mediaBean.originalUrl, data.id, true);
                        }
                    }
                }
            } catch (SecurityException se) {
                PermissionUtility.requestPermission(ChatPhotoActivity.this, 4, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                SnsMPAgent.addCommonException(se, SnsMPAgent.getCallerStackTraceElement());
            } catch (Exception e) {
                PermissionUtility.requestPermission(ChatPhotoActivity.this, 4, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                SnsMPAgent.addCommonException(e, SnsMPAgent.getCallerStackTraceElement());
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 4) {
            if (PermissionUtility.isPermissionGranted(ChatPhotoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Retries for the page shown now, which may differ from the page current when the
                // request was made if the user swiped in between.
                onDownloadClick(mAdapter.getItem(mViewPagerContent.getCurrentItem()));
                UUIDFileUtils.writeUUIDFile();
            } else {
                // On denial, a dialog explains the write-storage error instead of saving.
                final PopTipDialog dialog = new PopTipDialog(this);
                dialog.build(getResources().getString(R.string.newchat_toast_error_permission_write_storage));
                dialog.show();
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        refreshView();
        // Finds the page view by its position tag. If no view carries that tag, null is handed to
        // the adapter.
        mAdapter.refreshCurrentImageView(mViewPagerContent.findViewWithTag(position));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Decides whether the "original" button shows: hidden for type 8, hidden when a local file
     * exists, shown with the formatted original size when only an original URL exists, and hidden
     * otherwise. When the item or its media is null, the visibility is left unchanged.
     */
    private void refreshView() {
        ChatMessageBean data = mAdapter.getItem(mViewPagerContent.getCurrentItem());
        if (data != null && data.mediaBean != null) {
            if (data.type == 8) {
                mTextViewOriginal.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(data.mediaBean.nativeUrl)) {
                mTextViewOriginal.setVisibility(View.GONE);
                //本地图片
            } else if (!TextUtils.isEmpty(data.mediaBean.originalUrl)) {
                mTextViewOriginal.setVisibility(View.VISIBLE);
                mTextViewOriginal.setText(String.format(getString(R.string.newchat_photo_btn_original), FileUtil.formatShowSize(data.mediaBean.originalSize)));
            } else {
                mTextViewOriginal.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onImageClick() {
        goBack();
    }

    @Override
    public void goBack() {
        // Prevents a second close from starting while the zoom-in is still running.
        if (!isAnimating) {
            startZoomOutAnim();
        }
    }

    @Override
    public void onEvent(int tag, Object data) {
        switch (tag) {
            case 2007:
                // Replaces the changed item in the adapter, then reloads the page at that item's
                // index in the data list. refreshView runs even when the payload is not a
                // MessageItemRefreshEvent.
                if (data != null && data instanceof MessageItemRefreshEvent) {
                    //刷新单条Item
                    ChatMessageBean item = ((MessageItemRefreshEvent) data).getData();
                    if (item != null) {
                        mAdapter.refreshItem(item);
                        //加载大图
                        mAdapter.refreshCurrentImageView(mViewPagerContent.findViewWithTag(mAdapter.indexOfDataList(item)));
                    }
                }
                refreshView();
                break;
            case 4002:
                if (data != null && data instanceof DownloadRefreshEvent) {
                    DownloadRefreshEvent event = ((DownloadRefreshEvent) data);
                    LogUtils.d("downloadImg","TAG_EVENT_MEDIA_ORIGINAL_LOAD:" + event.getPer());
                    // Progress is applied to the current page's view, together with the event URL
                    // and percentage, whichever page the download was started from.
                    mAdapter.refreshImageViewOnLoad(mViewPagerContent.findViewWithTag(mViewPagerContent.getCurrentItem()),
                                    event.getUrl(), event.getPer());
                }
                break;
        }
    }

    /**
     * Must be called before launch for the zoom-back. A null or missing listener makes close fall
     * back to a plain fade.
     */
    public static void setListener(GetEndRectInterface listener){
        mListener = listener;
    }

    /**
     * Must be called before launch for the zoom-in seed. It is nulled on close so a later opening
     * does not reuse it.
     */
    public static void setImageInfo(PhotoImageView.ImageInfo imageInfo) {
        mImageInfo = imageInfo;
    }

    /**
     * Set in onStop and consumed in onResume, so the immersive flags are reapplied once after
     * returning from the background. Any exception from reapplying is swallowed.
     */
    boolean flag = false;

    @Override
    public void onResume() {
        super.onResume();
        if (flag){
            flag = false;
            try{
                setImmersiveStatusBarPhoto();
            }catch (Exception e){
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        flag = true;
    }


    /**
     * Calls the base status-bar setup directly, then hides the status bar with immersive flags. On
     * API 23+, the day theme also sets LIGHT_STATUS_BAR for dark icons, while the night theme
     * keeps the plain flags. Below API 21 only the base setup runs.
     */
    protected void setImmersiveStatusBarPhoto() {
        super.setImmersiveStatusBar();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN//状态栏透明并且不影响布局
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            );
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){//android6.0以后设置白底黑字的状态栏
                if(Global.skin == ThemeUtility.Theme_Night) {
                    window.getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN//状态栏透明并且不影响布局
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    );
                } else {
                    window.getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                }
            }
        }
    }

    /**
     * Empty on purpose here. Any base-class call of setImmersiveStatusBar does nothing, and the
     * base behaviour is reached only through setImmersiveStatusBarPhoto.
     */
    @Override
    public void setImmersiveStatusBar() {

    }

    /**
     * A 270 ms decelerating fade of the mask from transparent to opaque, started from
     * onAnimaStart.
     */
    public void startZoomInAnim(){
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator animator = ObjectAnimator.ofFloat(mMaskView, "alpha", 0.0f, 1.0f);
        set.play(animator);
        set.setDuration(270);
        set.setInterpolator(new DecelerateInterpolator());
        set.start();
    }

    /**
     * Close sequence: hide download, show the status bar again, then fade the mask for 270 ms. 100
     * ms after the fade ends, finish on the UI thread with no transition. While the mask fades,
     * the current image zooms to the caller's rectangle when both exist. Otherwise the screen
     * finishes at once with a slide-keep and fade-out transition.
     */
    public void startZoomOutAnim(){
        if (mBtnDownload != null) {
            mBtnDownload.setVisibility(View.GONE);
        }
        showSystemUI();
        AnimatorSet set = new AnimatorSet();
        // Fades from the current alpha, so a close during an unfinished zoom-in fade does not jump
        // to full opacity first.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mMaskView, "alpha", mMaskView.getAlpha(), 0.0f);
        set.play(animator);
        set.setDuration(270);
        set.setInterpolator(new AccelerateInterpolator());
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                Task.delay(100).continueWith(new Continuation<Void, Object>() {
                    @Override
                    public Object then(Task<Void> task) throws Exception {
                        ChatPhotoActivity.this.finish();
                        ChatPhotoActivity.this.overridePendingTransition(0, 0);
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
            }
        });
        set.start();
        PhotoImageView bigImageView = mAdapter.getCurrentImageView(mViewPagerContent.findViewWithTag(mViewPagerContent.getCurrentItem()));
        PhotoImageView.ImageInfo mEndImageInfo = null;
        if(mListener != null){
            mEndImageInfo = mListener.onGetEndRect(mAdapter.getItem(mViewPagerContent.getCurrentItem()));
        }
        // Static state is cleared on every close, so the next opening starts without a listener or
        // seed unless the caller sets them again.
        mListener = null;
        mImageInfo = null;
        if (bigImageView != null && mEndImageInfo != null) {
            // The finish callback here is empty; ending the screen is driven by the mask
            // animator's end listener.
            zoomOutImage(mEndImageInfo, bigImageView, new PhotoImageView.OnPhotoAnimaListener() {
                @Override
                public void onAnimaFinish() {
                }
            });
        } else {
            this.finish();
            this.overridePendingTransition(R.anim.anim_slide_keep_state, android.R.anim.fade_out);
        }
    }

    public void zoomOutImage(PhotoImageView.ImageInfo mEndImageInfo, PhotoImageView bigImageView, final PhotoImageView.OnPhotoAnimaListener listener) {
        bigImageView.startAnimaTo(mEndImageInfo, new PhotoImageView.OnPhotoAnimaListener() {
            @Override
            public void onAnimaFinish() {
                if (listener != null) {
                    listener.onAnimaFinish();
                }
            }
        });
    }

    /**
     * Same branching as setImmersiveStatusBarPhoto, but without FULLSCREEN and IMMERSIVE, so the
     * status bar reappears during the close animation.
     */
    private void showSystemUI(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN//状态栏透明并且不影响布局
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            );
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){//android6.0以后设置白底黑字的状态栏
                if(Global.skin == ThemeUtility.Theme_Night) {
                    window.getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN//状态栏透明并且不影响布局
                                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    );
                } else {
                    window.getDecorView().setSystemUiVisibility(
                                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    );
                }
            }
        }
    }

    /**
     * Implemented by the opening screen. For a given message it returns the rectangle to zoom back
     * to, or null to fall back to a plain finish.
     */
    public interface GetEndRectInterface{
        PhotoImageView.ImageInfo onGetEndRect(ChatMessageBean bean);
    }

    @Override
    public void onAnimaStart() {
        // Called by the adapter when the zoom-in starts. It blocks goBack and starts the mask
        // fade-in.
        isAnimating = true;
        startZoomInAnim();

    }

    @Override
    public void onAnimaEnd() {
        isAnimating = false;
        // Shown only once the zoom-in has finished, and hidden again in startZoomOutAnim.
        mBtnDownload.setVisibility(View.VISIBLE);
    }
}
