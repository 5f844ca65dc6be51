/*
 * Shows the photo just taken and lets the user either return it to the caller or drop it and go
 * back to the camera tab. When the outer config enables photo editing, a drawing board and tools
 * helper sit on top of the preview. Confirming an edited photo saves the drawing on a background
 * task before the result is set and the activity finishes. Leaving the tab deletes the photo file,
 * after a confirm dialog if it has been edited. While the tab is resumed, a global-layout listener
 * sizes the bottom panel to fill whatever height the 4:3 preview leaves.
 */
package com.sohu.kan.controllers.media.viewtab;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.file.PhotoFileUtil;
import com.sohu.kan.common.view.dialog.SelectDialog;
import com.sohu.kan.controllers.media.MediaActivity;
import com.sohu.kan.controllers.media.view.ScrollerLayout;
import com.sohu.kan.controllers.media.viewholder.BeautyRightBar;
import com.sohu.kan.controllers.photoedit.draws.DrawDataManager;
import com.sohu.kan.controllers.photoedit.draws.RestoreBean;
import com.sohu.kan.controllers.photoedit.utils.BitmapsManager;
import com.sohu.kan.controllers.photoedit.utils.DrawInvoker;
import com.sohu.kan.controllers.photoedit.utilsmodel.PhotoTabToolsHelper;
import com.sohu.kan.controllers.photoedit.views.DrawingBoardView;
import com.sohu.kan.controllers.tweet.MediaFileBean;
import com.sohu.kan.sns_bi.snsbi.SnsBiMediaAgent;
import com.sohu.sns.lib.bolts.Continuation;
import com.sohu.sns.lib.bolts.Task;

import java.util.concurrent.Callable;

import officialaccounts.editor.engine.ImageUploadEngine;

/**
 * 拍照后视图。
 */
public class PhotoViewTab extends AbstractMediaTab implements OnTouchListener {
    private static final String TAG = "PhotoViewTab";
    private DrawingBoardView mDrawingBoard;
    private PhotoTabToolsHelper mPhotoTabHelper;
    private BeautyRightBar mRightBar;

    private View mRootContentView;
    private View mRlRoot;
    private ScrollerLayout mRlBottomContainer;
    /**
     * Root content height seen on the latest layout pass; compared with mFirstContentHeight, which
     * starts at 0, so the first pass always resizes.
     */
    private int mContentHeight;
    private int mFirstContentHeight = 0;
    private RelativeLayout mRlUtils;  
    
    private ImageView mPhotoPreview;
    /**
     * Path of the taken photo, read from the camera tab in initViews; it stays null if there is no
     * camera tab.
     */
    private String mPhotoUri;
    /**
     * The most recent listener installed by reLayoutRecordPanelHeight; removeListeners detaches
     * only this instance.
     */
    private OnGlobalLayoutListener mLayoutListener;
    private ImageView mImgReturn;
    private TextView mTvComplete;
    private ImageView mImgClose;
    /**
     * Decides every edit-related branch in this class; when false, mDrawingBoard, mPhotoTabHelper,
     * mInvoker and mBitmapManager are never created.
     */
    private boolean mNeedEdit = false;
    private DrawInvoker mInvoker;
    private BitmapsManager mBitmapManager;
    /**
     * The tab that rePicture switches back to and that supplies the photo path.
     */
    private CameraTab mCameraTab;

    public PhotoViewTab(MediaActivity mediaActivity) {
        super(mediaActivity); 
    }

    /**
     * Only this constructor reads the edit flag from the outer config; the one-argument form
     * leaves editing off and mCameraTab null.
     */
    public PhotoViewTab(MediaActivity mediaActivity, CameraTab cameraTab) {
        super(mediaActivity);
        mCameraTab = cameraTab;
        mNeedEdit = mediaActivity.getOuterConfig().isEnablePhotoEdit();
    } 
    
    @Override
    public void resume() {
        // Each resume points the board at the photo path again and installs a fresh layout
        // listener, which pause removes.
        if(mNeedEdit){
            mDrawingBoard.replaceBitmapUrl(mPhotoUri);
        }
        reLayoutRecordPanelHeight();
    }

    @Override
    public void pause() {
        removeListeners();
    }

    @Override
    public void stop() {
        // do nothing
    }

    @Override
    public void destroy() {
        // Closes the tools helper and reports undo as unavailable; a no-op when editing is off.
        if(mNeedEdit){
            mPhotoTabHelper.onFinish();
            mPhotoTabHelper.onUndoStateChange(false);
        }
    }

    /**
     * Back is always consumed. In edit mode the tools helper gets it first; otherwise it leads to
     * a confirm dialog if the photo was edited, or to rePicture directly. Other keys return false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if(mNeedEdit){
            if(keyCode == KeyEvent.KEYCODE_BACK){
                if(mPhotoTabHelper.dealBackEvent()){
                    return true;
                }
                if(mDrawingBoard.isPhotoEdited()){
                    showConfirmRePictureDialog();
                }else{
                    rePicture();
                }
                return true;
            }
    	}else{
            if(keyCode == KeyEvent.KEYCODE_BACK){
                rePicture();
                return true;
            }
    	}
        return false;
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.fragment_photo;
    }

    @Override
    protected void findViews() {
        mRootContentView = mMediaActivity.findViewById(android.R.id.content);
        mRlBottomContainer = mMediaActivity.mBottomPanel.mRlBottomContainer;
        mImgClose = mMediaActivity.mTopBar.mImgClose;

        mRlRoot = findViewById(R.id.rl_fragment_photo);
        if(mNeedEdit){
            mDrawingBoard = (DrawingBoardView)findViewById(R.id.drawing_board);
            // A 4:3 portrait area as wide as the screen, e.g. 1080 × 4 / 3 = 1440; the float math
            // is truncated by the cast.
            mDrawingBoard.getLayoutParams().height = (int) (Global.screenWidth * 4 * 1.0f / 3);
            mRlUtils = (RelativeLayout) findViewById(R.id.rl_utils);
            // The tools overlay gets new layout params of the same 4:3 height, so it covers the
            // board exactly.
            mRlUtils.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (Global.screenWidth * 4 * 1.0f / 3)));
            mRlUtils.setVisibility(View.VISIBLE);
            mDrawingBoard.setVisibility(View.VISIBLE);
        }
       
    }

    @Override
    protected void initDatas() {
        if(mNeedEdit){
            mBitmapManager = new BitmapsManager();
            mInvoker = new DrawInvoker(mBitmapManager);
        }
    }

    @Override
    protected void initViews() {
        mImgReturn = mMediaActivity.mBottomPanel.mImgCancel;
        mTvComplete = mMediaActivity.mBottomPanel.mTvPublish;
        
        // The preview loads straight from the photo path; Uri.parse needs the path set here first.
        mPhotoPreview = (ImageView) findViewById(R.id.iv_preview);
        if(mCameraTab != null && mCameraTab instanceof CameraTab){
            mPhotoUri = mCameraTab.getTakenPicPath();
        }
        mPhotoPreview.setImageURI(Uri.parse(mPhotoUri));
        mRightBar = mMediaActivity.mRightBar;
        mRightBar.findViews();
        mRightBar.updateUIForCameraComplete();
        
        
        // Without editing, the right bar is hidden and only the plain preview image is shown.
        if(!mNeedEdit){
            mRightBar.dismissAll();
            mPhotoPreview.setVisibility(View.VISIBLE);
        }
        
        if(mNeedEdit){
            mDrawingBoard.setVisibility(View.VISIBLE);
            // Needs mDrawingBoard from findViews and mBitmapManager and mInvoker from initDatas,
            // so those must have run before this.
            mPhotoTabHelper = new PhotoTabToolsHelper(mMediaActivity, mRootContentView, 
                    mDrawingBoard, mBitmapManager, mInvoker, mRightBar, mMediaActivity.mTopBar);
            mDrawingBoard.init(mInvoker, mBitmapManager, mPhotoUri, mPhotoTabHelper);
        }
    }

    @Override
    protected void initListeners() {
        // The root's touch listener (onTouch below) consumes every touch on the photo layout.
        mRlRoot.setOnTouchListener(this);

        mTvComplete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onPhotoConfirm();
            }
        });
        mImgReturn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returning to the camera discards the photo, so an edited photo gets a confirm
                // dialog first.
                if(mNeedEdit && mDrawingBoard.isPhotoEdited()){
                    showConfirmRePictureDialog();
                }else{
                    rePicture();
                }
            }
        });
        mImgClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing leaves the whole activity; edits are confirmed first, an unedited photo
                // exits at once.
                if(mNeedEdit && mDrawingBoard.isPhotoEdited()){
                    showConfirmExitDialog();
                }else{
                    mMediaActivity.goBack();
                }
            }
        });
    }

    @Override
    protected void applyTheme() {
    }

    /**
     * Sets a result of type 2 under "key_media_data_result" and finishes. Only the edited path
     * runs async and fills in width and height; the plain path returns the original URI without
     * dimensions.
     */
    private void onPhotoConfirm(){
        LogUtils.d(TAG, "onPhotoConfirm");
        final Intent intent = new Intent();
        final MediaFileBean resultBean = new MediaFileBean();
        if(mNeedEdit && mDrawingBoard.isPhotoEdited()){
            // These bitmap and layer steps run on the UI thread before the background save starts.
            mBitmapManager.drawSecondTempBitmapUnderInternalBitmap();
            mBitmapManager.erasSecondTempBitmap();
            mDrawingBoard.switchToIdleLayer();
            mMediaActivity.mLoadingBar.showLoadingView();
            Task
            .call(new Callable<RestoreBean>() {
                public RestoreBean call() throws Exception {
                    RestoreBean bean = mDrawingBoard.saveDrawDatas(true);
                    return bean;
                }
            }, Task.BACKGROUND_EXECUTOR)
            .continueWith(new Continuation<RestoreBean, Object>() {
                public Object then(Task<RestoreBean> task)
                        throws Exception { 
                    // On a failed save the loading view is dismissed and nothing else happens: no
                    // result is set and the activity stays open.
                    if(task.isFaulted()){
                        LogUtils.d(TAG, "saveDrawDatas failed: " + task.getError());
                        mMediaActivity.mLoadingBar.dismissLoadingView();
                        return null;
                    }
                    RestoreBean bean = task.getResult();
                    if(bean != null){
                        // The restore data is stored under the original photo path, and the result
                        // points at the edited-file URI derived from that path; a null bean falls
                        // back to the original photo.
                        DrawDataManager.getInstance().updateRestoreBean(mPhotoUri, bean);
                        resultBean.setUri(BitmapsManager.getSaveEditedUri(mPhotoUri));
                    }else{
                        resultBean.setUri(mPhotoUri);
                    }
                    // Dimensions are always read from the original photo path, even when the
                    // result URI points at the edited file.
                    int[] imageWH = ImageUploadEngine.getImageWH(mPhotoUri);
                    resultBean.setWidth(imageWH[0]);
                    resultBean.setHeight(imageWH[1]);
                    resultBean.setType(2);
                    mMediaActivity.mLoadingBar.dismissLoadingView();
                    intent.putExtra("key_media_data_result", resultBean); 
                    mMediaActivity.setResult(Activity.RESULT_OK,intent);
                    mMediaActivity.finish();
                    return null;
                }
            },Task.UI_THREAD_EXECUTOR);
        }else{
            resultBean.setUri(mPhotoUri);
            resultBean.setType(2);
            intent.putExtra("key_media_data_result", resultBean);
            mMediaActivity.setResult(Activity.RESULT_OK,intent);
            mMediaActivity.finish();
        }
    }
    
    /**
     * Cancel only closes the dialog; the positive button leaves the activity through goBack.
     */
    private void showConfirmExitDialog(){
        new SelectDialog.Builder(mMediaActivity)
        .setMessage("如果退出，你将丢失这张照片和之前所做的全部修改")
        .setNegativeBtn("取消", new
                DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,
                        int which) {
                    dialog.dismiss();
                }
            })
        .setPositiveBtn("退出", new
                DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,
                        int which) {
                    dialog.dismiss();
                    mMediaActivity.goBack();
                }
        }).onCreate().show();
    }
    
    private void showConfirmRePictureDialog(){
        new SelectDialog.Builder(mMediaActivity)
        .setMessage("如果现在返回，你将丢失这张照片和之前所做的全部修改")
        .setNegativeBtn("取消", new
                DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,
                        int which) {
                    dialog.dismiss();
                }
            })
        .setPositiveBtn("退出", new
                DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,
                        int which) {
                    // rePicture runs before the dialog is dismissed.
                    rePicture();
                    dialog.dismiss();
                }
        }).onCreate().show();
    }

    /**
     * Below JELLY_BEAN only the deprecated removal method exists; the newer name is used from that
     * level on.
     */
    private void removeListeners() {
        if (mLayoutListener != null) {
            if (VERSION.SDK_INT < VERSION_CODES.JELLY_BEAN) {
                mRlBottomContainer.getViewTreeObserver()
                        .removeGlobalOnLayoutListener(mLayoutListener);
            } else {
                mRlBottomContainer.getViewTreeObserver()
                        .removeOnGlobalLayoutListener(mLayoutListener);
            }
        }
    }
    
    /**
     * On each layout pass, the bottom container gets the content height minus the 4:3 preview
     * height. E.g. content 1920 and width 1080 give preview 1440 and a bottom of 480. It
     * recomputes only when the height changes, and records the new value.
     */
    private void reLayoutRecordPanelHeight() {
        mLayoutListener = new OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mContentHeight = mRootContentView.getHeight();
                if (mContentHeight != mFirstContentHeight) {
                    LogUtils.d(TAG, "contentHeight: " + mContentHeight);
                    int previewHeight = (int) (Global.screenWidth * 4 * 1.0f / 3);
                    mRlBottomContainer.getLayoutParams().height = mContentHeight - previewHeight;
                    mRlBottomContainer.requestLayout();
                    mPhotoPreview.getLayoutParams().height = previewHeight;
                    mPhotoPreview.requestLayout();
                    mFirstContentHeight = mContentHeight;
                }
                // When the screen height equals the real screen height, the listener removes
                // itself after this pass; otherwise it stays attached to follow later height
                // changes until pause.
                if (Global.screenHeight == Global.realScreenHeight) {
                    if (VERSION.SDK_INT < VERSION_CODES.JELLY_BEAN) {
                        mRlBottomContainer.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                    } else {
                        mRlBottomContainer.getViewTreeObserver()
                                .removeOnGlobalLayoutListener(this);
                    }
                }
            }
        };
        mRlBottomContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                mLayoutListener);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes each touch so it does not pass to views underneath the photo
        // layout.
        return true;
    }
    
    /**
     * Drops the taken photo and returns to the camera tab. In edit mode it first deselects
     * graffiti and then closes the color picker without animation.
     */
    public void rePicture(){
        LogUtils.d(TAG, "rePicture");
        if(mNeedEdit){
            mRightBar.onGraffitiUnSelected();
        }
        SnsBiMediaAgent.repicture_btn_click(mMediaActivity);
        // try to delete the taken photo
        if(mPhotoUri != null){
            LogUtils.d(TAG, "delete ...");
            PhotoFileUtil.deleteSourceFile(mPhotoUri, mMediaActivity);
        }
        if(mNeedEdit){
            mPhotoTabHelper.dismissColorPickerWithoutAnim();
        }
        // The switch back to the camera tab happens last, after the file deletion and edit
        // cleanup.
        mMediaActivity.mMediaTabManager.switchToMediaTab(mCameraTab, mMediaActivity.mTabContainer);
    }
}
