/*
 * Hosts a rich-text diary editor. It loads a DiaryBean passed in the intent, or nothing, into
 * DiaryRichEditor, keeps the bottom toolbar in step with focus, keyboard and formatting events,
 * inserts picked photos, and saves drafts both to the server through
 * DiaryApiRequest.diaryDraftSave and to a local Cache2FileAgent copy. Back, cancel, the draft box,
 * preview and going to the background save through onUserSaveDarft, while a 60-second timer runs
 * between onResume and onStop and auto-saves. Each successful save writes the server's id and
 * timeId back into mDiaryId and timeId, so the next save reuses them. A response whose login is
 * not 1 posts ShowLoginEvent and closes the screen, and for the save-and-leave buttons
 * tryIfSuccessAndReUpload returning 3 lets the action proceed.
 */
package com.sohu.kan.controllers.diary;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.bussinessmodels.receivers.NetworkChangeReceiver;
import com.sohu.kan.common.callbacks.GenericCallback;
import com.sohu.kan.common.callbacks.KeyboardVisibilityEventListener;
import com.sohu.kan.common.callbacks.Unregistrar;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.permissions.PermissionUtility;
import com.sohu.kan.common.utils.JsonUtils;
import com.sohu.kan.common.utils.KeyboardVisibilityEvent;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.NetworkUtils;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.UUIDFileUtils;
import com.sohu.kan.common.utils.cachetofile.Cache2FileAgent;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.Callback;
import com.sohu.kan.common.view.NormalButton;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.diary.api.DiaryApiBeans;
import com.sohu.kan.controllers.diary.api.DiaryApiRequest;
import com.sohu.kan.controllers.diary.editor.DiaryRichEditor;
import com.sohu.kan.controllers.diary.editor.bean.DiaryBean;
import com.sohu.kan.controllers.diary.editor.engine.DiaryImageUploadEngine;
import com.sohu.kan.controllers.diary.event.ShowLoginEvent;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper2;
import com.sohu.kan.controllers.newchat.util.eventhelper.Subscribe;
import com.sohu.kan.controllers.newchat.util.eventhelper.ThreadMode;
import com.sohu.kan.controllers.photos.photowall.PhotoWallActivity;
import com.sohu.kan.controllers.tweet.MediaFileBean;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

import java.util.ArrayList;
import java.util.List;

import officialaccounts.editor.GlideImageLoader;
import officialaccounts.editor.bean.PartBean;
import officialaccounts.editor.bean.SegmentBean;
import officialaccounts.editor.engine.AbstractUploadEngine;
import officialaccounts.editor.event.AlignTypeChangedEvent;
import officialaccounts.editor.event.OnFocusChangeEvent;
import officialaccounts.editor.event.TextBoldChangedEvent;
import officialaccounts.editor.interfaces.IRichEditorListener;
import officialaccounts.editor.viewholder.ArticleTextViewHolder;
import officialaccounts.editor.viewholder.ArticleTitleTextViewHolder;

public class DiaryEditActivity extends BaseActivity {

    public static final String TAG = "Editor_DiaryEditActivity";

    /**
     * Generic wrapper over findViewById with an unchecked cast, so a wrong target type fails only
     * when the result is used.
     */
    private final <T> T findView(int resId) {
        return (T) findViewById(resId);
    }

    private static final String DIARY_BEAN = "diary_bean";
    private static final String DIARY_ID = "diary_Id";
    /**
     * Upper bound on images in one diary, checked in handleSelectPhoto against the editor's count
     * plus the new selection.
     */
    private static final int MAX_IMAGE_COUNT = 30;
    private static final int REQUEST_NORMAL_PHOTO_GALLERY = 4;
    private static final int PERMISSION_READ_EXTERNAL = 1;

    /**
     * Editor image count captured in choosePhoto before the picker opens; handleSelectPhoto adds
     * the picked count to it.
     */
    private int mCurImageCount = 0;
    /**
     * Last status reported by the content change listener: 2 enables preview, and 1 or 2 lets the
     * auto-save timer actually save.
     */
    private int mDiaryContentStatus = 0;

    private RelativeLayout mHeaderView;
    private RelativeLayout mRlGoBack;
    private TextView mTvCancel;
    private TextView mTvTitle;
    private DiaryRichEditor mRichEditor;
    private ImageView mImgBold;
    private ImageView mImgCenter;
    private ImageView mImgAddImage;
    private ImageView mHideKeyboard;
    private ImageView mImgDraft;

    private NormalButton mNextStep;

    private DiaryBean mDiaryBean;
    private String mDiaryId;
    /**
     * Kept apart from mDiaryBean, which is a separate DiaryBean object built from it, so the
     * editor works on that one.
     */
    private DiaryBean mInitDiaryBean;// 初始保存的日记，用于点取消时删掉修改的草稿内容

    private View mEditorTools;
    private LinearLayout mLlDraft;
    private LinearLayout mLlEditor;

    /**
     * Current alignment as 0, 1 or 2; the align button uses it to pick the next alignment, and
     * focus and align events update it.
     */
    private int mSelectAlignType = 0;

    private Handler mUIHandler;
    /**
     * Starts true for a blank diary; it is cleared when an existing diary is loaded and is then
     * tracked by the keyboard visibility listener.
     */
    private boolean mIsKeyboardOpen = true;
    /**
     * One-shot flag: when false, the next onResume skips popping the keyboard and sets it back to
     * true. It also decides whether the toolbar shows when the title gets focus.
     */
    private boolean mNeedShowKeyboadOnResume = true;

    private NetworkChangeReceiver mNetworkChangeReceiver;
    private AbstractUploadEngine mImageUploadEngine;

    private Unregistrar mKeyboardListener;
    private SaveDiaryRunnable mSaveDiaryRunnable;
    /**
     * Set while showSaveDraftDialog's save is in flight so a second back or cancel does nothing;
     * every save failure path clears it.
     */
    private boolean mIsSavingDraft = false;

    /**
     * Set in onStop and cleared in onResume; a timer tick that fires in between skips saving.
     */
    private boolean mHasStop = false;
    /**
     * Set by the first content change after the delayed listener is installed. Together with
     * non-empty content, it decides whether leaving saves and whether the local cache is written.
     */
    private boolean mHasModified = false;
    /**
     * Server-issued value sent with every save and replaced by the timeId each successful response
     * returns.
     */
    private long timeId;

    /**
     * Opens a blank editor. From an Activity it adds a slide-up enter animation; any other context
     * goes through ActivityModel.goTo.
     */
    public static void launch(Context context){
        Intent intent = new Intent(context, DiaryEditActivity.class);
        if(context instanceof Activity){
            ((Activity)context).startActivity(intent);
            ((Activity)context).overridePendingTransition(R.anim.anim_slide_in_up,R.anim.anim_slide_keep_state);
        }else{
            ActivityModel.goTo(context, intent);
        }
    }

    /**
     * Result of isRunningForeground taken in onStop; onStart only logs when the app comes back
     * from the background.
     */
    private boolean isCurrentRunningForeground = true;

    @Override
    protected void onStart() {
        super.onStart();
        if(!isCurrentRunningForeground){
            LogUtils.d(TAG,">>>>>>>>>>>>>>>>>>>切到前台 activity process");
        }
    }

    /**
     * Opens the editor on an existing diary, passed as a Serializable extra under DIARY_BEAN, with
     * a bottom-in animation.
     */
    public static void launch(Context context, DiaryBean diaryBean){
        Intent intent = new Intent(context, DiaryEditActivity.class);
        intent.putExtra(DIARY_BEAN, diaryBean);
        if(context instanceof Activity){
            ((Activity)context).startActivity(intent);
            ((Activity)context).overridePendingTransition(R.anim.anim_activity_in_from_bottom,R.anim.anim_slide_keep_state);
        }else{
            ActivityModel.goTo(context, intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d(TAG, "onCreate");
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(Global.skin == ThemeUtility.Theme_Night ?
                R.color.Blk_11_night : R.color.Blk_11));
        setContentView(R.layout.activity_edit_diary);
        this.closeSlide = true;
        // Order matters: views must exist before initViews, initDatas sets mDiaryBean and
        // mUIHandler, which loadDiary and initListeners rely on, and the upload engine must be
        // attached before data is loaded.
        findViews();
        initViews();// 绑定view
        initDatas();
        initRichEditor();// 初始化富文本编辑
        loadDiary();
        initListeners();
        applyTheme();
    }

    /**
     * Loads mDiaryBean into the editor, which may be null for a blank diary, and enables preview
     * only if the loaded data already has a title and content.
     */
    private void loadDiary(){
        mRichEditor.loadData(mDiaryBean);
        updateNextBtnUI();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        LogUtils.d(TAG, "onNewIntent");
        super.onNewIntent(intent);
        // Another launch reached this running instance. Loading a diary here always suppresses the
        // keyboard, like initDatas does.
        if(intent != null){
            mIsKeyboardOpen = false;
            mNeedShowKeyboadOnResume = false;
            mRichEditor.hideInputSoft();// 加载已有日记时不显示键盘
            DiaryBean diaryBean = (DiaryBean) intent.getSerializableExtra(DIARY_BEAN);
            // If the same diary id is sent again, the current edits are kept as they are. Example:
            // mDiaryId "a", bean.id "a" keeps the state, while bean.id "b" resets it and loads
            // "b".
            if(!TextUtils.isEmpty(mDiaryId) && diaryBean != null && mDiaryId.equals(diaryBean.id)) {
                LogUtils.d(TAG, "load from draft, same id");
            } else {
                // A launch with no bean also arrives here, because mDiaryId is empty after any
                // reset, and it then closes the screen through goBack.
                resetDatas();
                mInitDiaryBean = diaryBean;
                if(mInitDiaryBean == null){
                    LogUtils.e(TAG, "passed data diary bean is null");
                    goBack();
                } else {
                    mDiaryId = mInitDiaryBean.id;
                    timeId = mInitDiaryBean.timeId;
                    mDiaryBean = new DiaryBean(mInitDiaryBean);
                    mRichEditor.loadData(mDiaryBean);
                    updateNextBtnUI();
                }
            }
        }
    }

    /**
     * Runs on every return, including from the photo picker and from the draft box.
     */
    @Override
    protected void onResume() {
        LogUtils.d(TAG, "onResume");
        super.onResume();
        mHasStop = false;
        LogUtils.d(TAG, "onResume is keyboard open: " + mIsKeyboardOpen + "need show: "+ mNeedShowKeyboadOnResume);
        // The keyboard is shown after 200 ms only if it was open and no one-shot skip is pending;
        // a pending skip is consumed instead.
        if(mUIHandler != null && mIsKeyboardOpen){
            if(mNeedShowKeyboadOnResume) {
                mUIHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.d(TAG, "onResume show soft input");
                        mRichEditor.showInputSoft();
                    }
                }, 200);
            } else {
                mNeedShowKeyboadOnResume = true;
            }
        }
        // Each resume posts a new SaveDiaryRunnable that first fires 60 s later.
        startSaveArticleTimerIfNecessary();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.d(TAG, "onStop");
        mHasStop = true;
        // Removes the pending tick before the background check, so no auto-save runs while the
        // screen is stopped.
        stopSaveArticleTimer();
        isCurrentRunningForeground = isRunningForeground();
        // Saves silently only when the whole app went to the background, not when another of its
        // own screens covered this one, and only if there are edits with content.
        if (!isCurrentRunningForeground && isNeedShowDialogWhenReturn()) {
            onUserSaveDarft(false, false, null);// 切到后台时保存草稿
        }
    }

    /**
     * Releases the event bus registration, the network receiver and any image uploads still
     * running.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventHelper2.getDefault().unregister(this);
        if(mNetworkChangeReceiver != null){
            mNetworkChangeReceiver.unRegister();
        }
        if(mImageUploadEngine != null) {
            mImageUploadEngine.cancelAllTask();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                mRichEditor.hideInputSoft();
                // Back never leaves directly when there are edits with content; that case goes
                // through the save path, which finishes the screen.
                if(isNeedShowDialogWhenReturn()){// 已修改且有内容
                    showSaveDraftDialog();
                }else{
                    goBack();
                }
                handled = true;
                break;
            }
            default:
                handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * Adds the slide-down exit animation after the base class goes back.
     */
    @Override
    public void goBack() {
        super.goBack();
        overridePendingTransition(0,R.anim.anim_slide_down_to_hide);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The request code is not checked; granting write storage access reopens the picker, so
        // the tap that asked for permission completes.
        boolean permission = PermissionUtility.isPermissionGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission) {
            choosePhoto();
            UUIDFileUtils.writeUUIDFile();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK){
            switch (requestCode) {
                // 选择图片
                case REQUEST_NORMAL_PHOTO_GALLERY: {
                    if (data != null) {
                        // 处理返回的图片
                        if (data.getStringArrayListExtra(PhotoWallActivity.KEY_SELECTED_MEDIA_LIST) != null) {
                            // Keeps the coming onResume from popping the keyboard over the
                            // inserted images.
                            mNeedShowKeyboadOnResume = false;
                            ArrayList<MediaFileBean> datas = (ArrayList) data.getSerializableExtra(PhotoWallActivity.KEY_SELECTED_MEDIA_LIST);
                            // An empty selection inserts nothing.
                            if(datas != null && datas.size() > 0){
                                handleSelectPhoto(datas);
                            }
                        }
                    }
                    break;
                }
                default: {

                }
            }
        }
    }

    /** 内容加粗事件 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectionChangeEvent(TextBoldChangedEvent event) {
        // Shows the selected or plain bold icon, each in its day and night form, from the event's
        // bold flag.
        LogUtils.d(TAG, "onSelectionChangeEvent bold: " + event.bold );
        if(event.bold){
            ThemeUtility.setImageViewSrc(mImgBold, R.drawable.icon_editor_bold_select,
                    R.drawable.icon_editor_bold_select_night);
        }else{
            ThemeUtility.setImageViewSrc(mImgBold, R.drawable.icon_editor_bold, R.drawable.icon_editor_bold_night);
        }
    }

    /** 内容布局对齐方式更改 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlignTypeChangeEvent(AlignTypeChangedEvent event) {
        // Stores the new alignment and shows the icon matching it; values other than 0, 1 and 2
        // leave the icon unchanged.
        mSelectAlignType = event.alignType;
        if (event.alignType == 0) {
            ThemeUtility.setImageViewSrc(mImgCenter, R.drawable.icon_editor_align_left,
                    R.drawable.icon_editor_align_left_night);
        } else if (event.alignType == 1) {
            ThemeUtility.setImageViewSrc(mImgCenter, R.drawable.icon_editor_align_center,
                    R.drawable.icon_editor_align_center_night);
        } else if (event.alignType == 2) {
            ThemeUtility.setImageViewSrc(mImgCenter, R.drawable.icon_editor_align_right,
                    R.drawable.icon_editor_align_right_night);
        }
    }

    /** 日记 item 获取焦点改变事件 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditorItemFocusChangeEvent(OnFocusChangeEvent event) {
        if(event.focusHolder != null) {
            // A body text field got focus: the tools are enabled only while the keyboard is open,
            // and the align icon is synced from that field's own alignment.
            if (event.focusHolder instanceof ArticleTextViewHolder) {
                if(mIsKeyboardOpen) {
                    ViewUtils.show(mEditorTools);
                    mImgBold.setAlpha(1.0f);
                    mImgBold.setClickable(true);
                    mImgCenter.setAlpha(1.0f);
                    mImgCenter.setClickable(true);
                    mImgAddImage.setAlpha(1.0f);
                    mImgAddImage.setClickable(true);
                }
                mSelectAlignType = ((ArticleTextViewHolder) event.focusHolder).mEditText.getAlignType();
                if (mSelectAlignType == 0) {
                    ThemeUtility.setImageViewSrc(mImgCenter, R.drawable.icon_editor_align_left,
                            R.drawable.icon_editor_align_left_night);
                } else if (mSelectAlignType == 1) {
                    ThemeUtility.setImageViewSrc(mImgCenter, R.drawable.icon_editor_align_center,
                            R.drawable.icon_editor_align_center_night);
                } else if (mSelectAlignType == 2) {
                    ThemeUtility.setImageViewSrc(mImgCenter, R.drawable.icon_editor_align_right,
                            R.drawable.icon_editor_align_right_night);
                }

            } else if (event.focusHolder instanceof ArticleTitleTextViewHolder) {
                if(mNeedShowKeyboadOnResume) {
                    ViewUtils.show(mEditorTools);
                } else {
                    ViewUtils.dismiss(mEditorTools);
                }
                mImgBold.setAlpha(0.2f);
                mImgBold.setClickable(false);
                mImgCenter.setAlpha(0.2f);
                mImgCenter.setClickable(false);
                mImgAddImage.setAlpha(0.2f);
                mImgAddImage.setClickable(false);
            }
        }
    }

    private void findViews(){
        mEditorTools = (View)findView(R.id.bottom_editor_bar);
        mHeaderView = (RelativeLayout)findView(R.id.rl_header);
        mRichEditor = (DiaryRichEditor)findView(R.id.editor);
        mImgBold = (ImageView)findView(R.id.img_bold);
        mImgCenter = (ImageView)findView(R.id.img_center);
        mImgAddImage = (ImageView)findView(R.id.img_insert_image);
        mHideKeyboard = (ImageView)findView(R.id.img_keyboard);
        mNextStep = (NormalButton)findViewById(R.id.tv_header_right);
        mImgDraft = (ImageView)findView(R.id.iv_draft);
        mLlDraft = (LinearLayout)findView(R.id.ll_draft);
        mRlGoBack = (RelativeLayout)findView(R.id.rl_go_back);
        mLlEditor = (LinearLayout)findView(R.id.editor_tools);
        mTvCancel = (TextView)findView(R.id.tv_cancel);
    }

    private void initViews(){
        // Gives the editor the toolbar view and hides the go-back area, pulling the tool row to
        // the right edge.
        mRichEditor.setEditTools(mEditorTools);
        ViewUtils.dismiss(mRlGoBack);
        ((RelativeLayout.LayoutParams)mLlEditor.getLayoutParams()).rightMargin = 0;
        mLlEditor.requestLayout();
    }

    private void initDatas(){
        mUIHandler = new Handler();
        Intent intent = getIntent();
        // Only a launch carrying DIARY_BEAN fills mDiaryId, timeId and mDiaryBean; a blank launch
        // leaves them unset.
        if(intent != null && intent.hasExtra(DIARY_BEAN)){
            mIsKeyboardOpen = false;
            mNeedShowKeyboadOnResume = false;
            mRichEditor.hideInputSoft();// 加载已有日记时不显示键盘
            mInitDiaryBean = (DiaryBean)intent.getSerializableExtra(DIARY_BEAN);
            if(mInitDiaryBean != null){
                mDiaryId = mInitDiaryBean.id;
                timeId = mInitDiaryBean.timeId;
                mDiaryBean = new DiaryBean(mInitDiaryBean);
            }
        }
    }

    private void initRichEditor(){
        // The editor uploads inserted images through this engine, which onDestroy cancels.
        mImageUploadEngine = new DiaryImageUploadEngine();
        mRichEditor.setImageUploadEngine(mImageUploadEngine);

        mRichEditor.setImageLoader(new GlideImageLoader(mContext));
    }

    private void initListeners(){
        // Subscribes the @Subscribe methods above; onDestroy unregisters them.
        EventHelper2.getDefault().register(this);
        // Installed 500 ms later, so content changes reported before then neither set mHasModified
        // nor toggle the preview button.
        mUIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRichEditor.setContentChangeListener(new IRichEditorListener.OnContentChangeListener() {
                    @Override
                    public void contentOrTitleChanged(int contentStatus) {
                        LogUtils.d(TAG, "contentOrTitleChanged contentStatus: " + contentStatus);
                        mDiaryContentStatus = contentStatus;
                        mHasModified = true;
                        if(contentStatus == 2){
                            mNextStep.setEnabled(true);
                        }else{
                            mNextStep.setEnabled(false);
                        }
                    }
                });
            }
        }, 500);

        // 字体 加粗 点击事件
        mImgBold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.d(TAG, "black Click");
                mRichEditor.bold();
            }
        });

        // 字体 对齐方式 点击事件
        mImgCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.d(TAG, "alignCenter onclick");
                switch (mSelectAlignType) {
                    case 0:
                        mRichEditor.alignCenter();
                        break;
                    case 1:
                        mRichEditor.alignRight();
                        break;
                    case 2:
                        mRichEditor.alignLeft();
                        break;
                }
            }
        });

        // 插入图片 点击事件
        mImgAddImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.d(TAG, "add image click");
                choosePhoto();
            }
        });

        // 收起键盘 点击事件
        mHideKeyboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!SnsUtil.isFastDoubleClick()) {
                    mRichEditor.hideInputSoft();
                }
            }
        });

        // 预览点击
        mNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!SnsUtil.isFastDoubleClick()) {
                    // Result 3 lets preview go ahead; 2 and 4 show an uploading or upload-failed
                    // toast and stay, and any other value does nothing.
                    switch (mRichEditor.tryIfSuccessAndReUpload()){
                        case 3:{
                            //先保存草稿
                            mDiaryBean = mRichEditor.buildJsonContent();
                            onUserSaveDarft(true, false, new Callback<Boolean>() {

                                @Override
                                public void onCallback(Boolean pValue) {
                                    // The share screen opens only after a successful server save;
                                    // a failed save leaves the user on the editor.
                                    if(pValue) {
                                        ActivityModel.toShareActivityFromDiary(mContext, mDiaryBean);
                                    }
                                }
                            });
                            break;
                        }
                        case 4:{
                            ToastModel.showRed(mContext, "文章中有图片或视频上传失败，请重新上传后再试");
                            break;
                        }
                        case 2:{
                            ToastModel.showRed(mContext, "文章内容正在上传，请稍后再试");
                            break;
                        }
                    }

                }
            }
        });

        // 点击取消
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!SnsUtil.isFastDoubleClick()) {
                    mRichEditor.hideInputSoft();
                    // A diary with a server id always goes through the save path on cancel, even
                    // when unmodified; a new diary saves only when modified with content.
                    if(!TextUtils.isEmpty(mDiaryId)) {
                        showSaveDraftDialog();
                    } else{
                        if(isNeedShowDialogWhenReturn()){// 已修改且有内容
                            showSaveDraftDialog();
                        }else{
                            goBack();
                        }
                    }
                }
            }
        });

        // 键盘显示监听
        mKeyboardListener = KeyboardVisibilityEvent.registerEventListener(mActivity, new KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean isOpen) {
                mIsKeyboardOpen = isOpen;
                if(isOpen){
                    LogUtils.d(TAG, "input keyboard open");
                    ViewUtils.show(mEditorTools);
                    if(mRichEditor.getAdapter().isContentTextHasFocus()) {
                        mImgBold.setAlpha(1.0f);
                        mImgBold.setClickable(true);
                        mImgCenter.setAlpha(1.0f);
                        mImgCenter.setClickable(true);
                        mImgAddImage.setAlpha(1.0f);
                        mImgAddImage.setClickable(true);
                    } else {
                        mImgBold.setAlpha(0.2f);
                        mImgBold.setClickable(false);
                        mImgCenter.setAlpha(0.2f);
                        mImgCenter.setClickable(false);
                        mImgAddImage.setAlpha(0.2f);
                        mImgAddImage.setClickable(false);
                    }

                    mRichEditor.getAdapter().dismissImageClickStatus();
                } else {
                    LogUtils.d(TAG, "input keyboard hide");
                    ViewUtils.dismiss(mEditorTools);
                }
            }
        });

        // 存稿箱点击事件
        mLlDraft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!SnsUtil.isFastDoubleClick()) {
                    // The draft box opens only when uploads allow a save (result 3). With content
                    // it saves first and opens the box in the callback whatever the save result;
                    // without content it opens at once.
                    switch (mRichEditor.tryIfSuccessAndReUpload()){
                        case 3:{
                            if(mRichEditor.hasContent()) {
                                onUserSaveDarft(false, false, new Callback<Boolean>() {
                                    @Override
                                    public void onCallback(Boolean pValue) {
                                        mRichEditor.hideInputSoft();
                                        DiaryDraftActivity.launch(mContext);
                                    }
                                });
                            } else {
                                mRichEditor.hideInputSoft();
                                DiaryDraftActivity.launch(mContext);
                            }
                            break;
                        }
                        case 2:{
                            ToastModel.showRed(mContext, "文章内容正在上传，请稍后再试");
                            break;
                        }
                        case 4:{
                            ToastModel.showRed(mContext, "文章中有图片或视频上传失败，请重新上传后再试");
                            break;
                        }
                    }
                }
            }
        });

        // 网络状态监听
        mNetworkChangeReceiver = NetworkChangeReceiver.registerListener(mContext, new GenericCallback<Boolean>() {
            @Override
            public void call(Boolean res) {
                if (NetworkUtils.isConnect(mContext)) {
                    LogUtils.d(TAG, "network change");
                    if(mRichEditor != null) {
                        mRichEditor.tryIfSuccessAndReUpload();
                    }
                }
            }
        });

    }

    /**
     * Clears per-diary state before onNewIntent loads another diary. mDiaryId becomes empty rather
     * than null, which the isEmpty checks treat alike.
     */
    private void resetDatas(){
        mDiaryBean = null;
        mInitDiaryBean = null;
        mDiaryContentStatus = 0;
        mDiaryId = "";
        mSelectAlignType = 0;
        mIsSavingDraft = false;
        mHasModified = false;
    }

    /**
     * Saves directly without showing a dialog. Result 3 saves and finishes whether the save
     * succeeds or fails, 4 finishes without saving, and any other result clears the guard and
     * stays.
     */
    private void showSaveDraftDialog(){
        // 存草稿
        if(mIsSavingDraft){
            LogUtils.d(TAG, "is saving draft");
        }else {
            mIsSavingDraft = true;
            switch (mRichEditor.tryIfSuccessAndReUpload()) {
                case 3: {
                    mDiaryBean = mRichEditor.buildJsonContent();
                    onUserSaveDarft(true, false, new Callback<Boolean>() {
                        @Override
                        public void onCallback(Boolean pValue) {
                            mRichEditor.hideInputSoft();
                            finish();
                        }
                    });
                    break;
                }
                case 4: {
                    mIsSavingDraft = false;
                    finish();
                    break;
                }
                default: {
                    mIsSavingDraft = false;
                    break;
                }
            }
        }
    }

    private void donotSaveDraft(){
        if(!TextUtils.isEmpty(mDiaryId)){
            if(mInitDiaryBean != null){
                String oldJson = JsonUtils.objToStr(mInitDiaryBean);
                DiaryApiRequest.diaryDraftSave("0", oldJson, 0, new RequestCallBackListener<DiaryApiBeans.DiaryDraftSaveResult>() {
                    @Override
                    public void onResponse(DiaryApiBeans.DiaryDraftSaveResult response, String message) {
                        try {
                            if (response != null && response.isStatusOk()) {
                                LogUtils.d(TAG, "编辑草稿时删掉本次编辑所修改的内容 success");
                            }
                        } catch (Exception e) {
                            LogUtils.d(TAG, "编辑草稿时删掉本次编辑所修改的内容 failed");
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onErrorResponse(Exception e) {
                        LogUtils.d(TAG, "编辑草稿时删掉本次编辑所修改的内容 failed");
                        LogUtils.e(TAG, e.toString());
                    }
                });
            }
            else {
                DiaryApiRequest.diaryDraftDelete(mDiaryId, new RequestCallBackListener<DiaryApiBeans.DiaryListDelete>() {
                    @Override
                    public void onResponse(DiaryApiBeans.DiaryListDelete response, String message) {
                        try {
                            if (response != null && response.isStatusOk()) {
                                LogUtils.d(TAG, "新建日记时直接删除掉此篇文章自动保存的草稿 success");
                            }
                        } catch (Exception e) {
                            LogUtils.d(TAG, "新建日记时直接删除掉此篇文章自动保存的草稿 failed");
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onErrorResponse(Exception e) {
                        LogUtils.d(TAG, "新建日记时直接删除掉此篇文章自动保存的草稿 failed");
                        LogUtils.e(TAG, e.toString());
                    }
                });
            }
        }

        goBack();
    }

    /**
     * Shared save path for the back key, cancel, the draft box, the preview button and going to
     * the background. It reuses mDiaryBean when set and unmodified, and builds it from the editor
     * otherwise.
     * Either way it stamps the current user, mDiaryId and timeId before serializing, so the
     * request always carries the latest server identity.
     */
    private void onUserSaveDarft(final boolean needFinish, final boolean needShowToast, final Callback<Boolean> callback){
        // An unchanged mDiaryBean, such as the one passed in at launch, is saved as it is; any
        // edit makes it rebuild from the editor.
        if(mDiaryBean == null || mHasModified){
            mDiaryBean = mRichEditor.buildJsonContent();
        }
        mDiaryBean.userId = Global.getUserId();
        mDiaryBean.id = mDiaryId;
        mDiaryBean.timeId = timeId;
        String content = JsonUtils.objToStr(mDiaryBean);

        LogUtils.i(TAG, ">>>>>>>>>>>>>上传服务器数据前的缓存：\n" + content);

        // Writes the local copy before the request only when there are edits with content, so an
        // unchanged diary does not overwrite the cache until the server answers.
        if(isNeedShowDialogWhenReturn()) {
            Cache2FileAgent.setData(mContext, TAG, Global.getUserId(), content);
        }

        // User saves pass "0" as the first argument, while the auto-save timer passes "1".
        DiaryApiRequest.diaryDraftSave("0", content, 0, new RequestCallBackListener<DiaryApiBeans.DiaryDraftSaveResult>() {
            @Override
            public void onResponse(DiaryApiBeans.DiaryDraftSaveResult response, String message) {
                try {
                    LogUtils.e(TAG, message);
                    if(response != null && response.isStatusOk()){
                        if(needShowToast) {
                            ToastModel.showRed(mContext, "已保存草稿箱");
                        }

                        // When the response's login is not 1, a login prompt is posted and the
                        // screen finishes without calling the callback, and mIsSavingDraft stays
                        // set.
                        if(response.data.login != 1) {
                            EventHelper2.getDefault().post(new ShowLoginEvent(response.data.loginTimeId, response.data.dev));
                            mRichEditor.hideInputSoft();
                            finish();
                        } else {
                            mIsSavingDraft = false;
                            // Keeps the server's id and timeId, so the next save, manual or
                            // automatic, updates this draft instead of starting a new one.
                            mDiaryId = response.data.id;
                            mDiaryBean.id = mDiaryId;
                            mDiaryBean.timeId = response.data.timeId;
                            timeId = response.data.timeId;

                            String newJson = JsonUtils.objToStr(mDiaryBean);
                            LogUtils.i(TAG, ">>>>>>>>>>>>>上传服务器数据后的缓存：\n" + newJson);
                            // After a successful save the local copy is always replaced with the
                            // stamped JSON, whether or not there were edits.
                            Cache2FileAgent.setData(mContext, TAG, Global.getUserId(), newJson);

                            if(callback != null) {
                                callback.onCallback(true);
                            }

                            if(needFinish){
                                finish();
                            }
                        }
                    } else{
                        if(needShowToast) {
                            ToastModel.showRed(mContext, "保存草稿箱失败");
                        }
                        mIsSavingDraft = false;
                        if(callback != null) {
                            callback.onCallback(false);
                        }
                    }
                } catch (Exception e){
                    if(needShowToast) {
                        ToastModel.showRed(mContext, "保存草稿箱失败");
                    }
                    mIsSavingDraft = false;
                    if(callback != null) {
                        callback.onCallback(false);
                    }
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                LogUtils.e(TAG, e.toString());
                if(needShowToast) {
                    ToastModel.showRed(mContext, "暂时无法连接网络");
                }
                mIsSavingDraft = false;
                if(callback != null) {
                    callback.onCallback(false);
                }
            }
        });
    }

    private DiaryBean createNewDiary(){
        DiaryBean diaryBean = new DiaryBean();
        diaryBean.userId = Global.getUserId();
        return diaryBean;
    }

    private void choosePhoto() {
        // The count is captured before the permission check, so it is taken again when the picker
        // reopens after a grant.
        mCurImageCount = mRichEditor.getCurImageCount();
        boolean permission = PermissionUtility.isPermissionGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (!permission) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_READ_EXTERNAL);
            return;
        }
        PhotoWallActivity.Config config = PhotoWallActivity.Config.getDefaultConfig(SnsBiPages.EditorActivity, null);
        // The picker allows up to 4 photos per pick, without video, recording or capture, but with
        // editing.
        config.maxSelectPhoto = 4;
        config.showVideoFiles = false;
        config.needRecord = false;
        config.needEdit = true;
        ActivityModel.toPhotoWallActivityForResult(this, null, REQUEST_NORMAL_PHOTO_GALLERY, null, config);
    }

    private void handleSelectPhoto(ArrayList<MediaFileBean> datas){
        if(datas != null && datas.size() > 0) {
            List<String> imageUrlList = new ArrayList<>();
            for (MediaFileBean bean : datas) {
                imageUrlList.add(bean.getUri());
            }

            // All or nothing: 28 existing plus 3 picked makes 31, which is over 30, so the toast
            // shows and none of the 3 are inserted.
            if (mCurImageCount + imageUrlList.size() > MAX_IMAGE_COUNT) {
                ToastModel.showRed(mContext, "最多插入" + MAX_IMAGE_COUNT + "张照片");
            } else {
                mRichEditor.addImage(imageUrlList);
            }
        }
    }

    private void applyTheme(){
        // Sets the day or night icons and header background for the current theme.
        ThemeUtility.setImageViewSrc(mImgBold, R.drawable.icon_editor_bold, R.drawable.icon_editor_bold_night);
        ThemeUtility.setImageViewSrc(mImgCenter, R.drawable.icon_editor_align_center, R.drawable.icon_editor_align_center_night);
        ThemeUtility.setImageViewSrc(mImgAddImage, R.drawable.icon_editor_insert_image, R.drawable.icon_editor_insert_image_night);
        ThemeUtility.setImageViewSrc(mHideKeyboard, R.drawable.icon_editor_keyboard, R.drawable.icon_editor_keyboard_night);
        ThemeUtility.setDrawableBackground(mHeaderView, R.color.white, R.color.white_night);
        ThemeUtility.setDrawableBackground(mImgDraft, R.drawable.sel_icon_diary_draft_light,
                R.drawable.sel_icon_diary_draft_night);
    }

    private void hideBottomBar(){
        ((RelativeLayout.LayoutParams)mRichEditor.getLayoutParams()).addRule(RelativeLayout.ABOVE, R.id.bottom_editor_bar);
        mRichEditor.requestLayout();
    }

    private void showBottomBar(){
        ((RelativeLayout.LayoutParams)mRichEditor.getLayoutParams()).addRule(RelativeLayout.ABOVE, R.id.footer_bar_shadow);
        mRichEditor.requestLayout();
    }

    private void updateNextBtnUI(){
        // Preview needs both a title and content in the loaded data; later changes go through the
        // content change listener instead.
        if(mRichEditor.hasTitleAndContent()){
            mNextStep.setEnabled(true);
        }else{
            mNextStep.setEnabled(false);
        }
    }

    /**
     * 程序是否在前台运行
     */
    public boolean isRunningForeground() {
        // Returns true only if some running process has foreground importance and the same process
        // name as this app.
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos = activityManager.getRunningAppProcesses();

        // 枚举进程
        if (appProcessInfos != null && appProcessInfos.size() > 0) {
            for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessInfos) {
                if (appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    if (appProcessInfo.processName.equals(getApplicationInfo().processName)) {
                        LogUtils.d(TAG, "EntryActivity isRunningForeGround");
                        return true;
                    }
                }
            }
        }
        LogUtils.d(TAG, "EntryActivity isRunningBackGround");
        return false;
    }

    private DiaryBean buildMockData() {

        DiaryBean diaryBean = new DiaryBean();
        diaryBean.title = "我写日记";
        SegmentBean segmentBean1 = new SegmentBean();
        segmentBean1.segmentType = 0;
        PartBean data1 = new PartBean();
        data1.content = "的时间里发";
        data1.partType = 0;

        PartBean data11 = new PartBean();
        data11.content = "我是正常的字";
        data11.partType = 0;

        PartBean data1111 = new PartBean();
        data1111.content = "啊啊是的发生的";
        data1111.partType = 0;

        PartBean.ContentStyle style1 = new PartBean.ContentStyle();
        style1.black = 1;
        data1.contentStyle = style1;

        segmentBean1.parts = new ArrayList<>();
        segmentBean1.parts.add(data1);
        segmentBean1.parts.add(data11);
        segmentBean1.parts.add(data1111);


        SegmentBean segmentBean4 = new SegmentBean();
        segmentBean4.segmentType = 0;
        PartBean data4 = new PartBean();
        data4.content = "的时间就似懂非懂is金佛我奇偶觅偶三等奖觅of欧弟 ID是见觅殴打急死佛s就手动佛带上飞机董事局佛道三等奖佛四等奖o世纪东方奇偶三等奖偶发就欧舒丹囧都是奇偶发就手动里发";
        data4.partType = 0;
        PartBean.ContentStyle style4 = new PartBean.ContentStyle();
        style4.black = 0;
        data4.contentStyle = style4;

        segmentBean4.parts = new ArrayList<>();
        segmentBean4.parts.add(data4);

        diaryBean.segments = new ArrayList<>();
        diaryBean.segments.add(segmentBean1);
        diaryBean.segments.add(segmentBean4);

        return diaryBean;
    }

    /**
     * 60 * 1000 = 60000 ms between auto-save ticks.
     */
    private final static int INTERVAL = 60 * 1000;//自动保存频率

    private void startSaveArticleTimerIfNecessary() {
        LogUtils.d(TAG, "startSaveArticleTimerIfNecessary");
        // A new runnable replaces the field, and stopSaveArticleTimer later removes whichever one
        // the field holds.
        mSaveDiaryRunnable = new SaveDiaryRunnable();
        if (mUIHandler == null) {
            mUIHandler = new Handler();
        }
        mUIHandler.postDelayed(mSaveDiaryRunnable, INTERVAL);
    }

    private void stopSaveArticleTimer() {
        LogUtils.d(TAG, "stopSaveArticleTimer");
        if (mUIHandler != null) {
            mUIHandler.removeCallbacks(mSaveDiaryRunnable);
            mSaveDiaryRunnable = null;
        }
    }

    /**
     * Edits plus non-empty editor content; it decides whether leaving saves and whether the cache
     * is written before a request.
     */
    private boolean isNeedShowDialogWhenReturn(){
        return mHasModified && mRichEditor.hasContent();
    }

    /**
     * Auto-save tick that rebuilds the bean from the editor every time, unlike onUserSaveDarft,
     * and reschedules itself until stopSaveArticleTimer clears the field.
     */
    private class SaveDiaryRunnable implements Runnable {
        @Override
        public void run() {
            LogUtils.d(TAG, "========== run ==========");
            LogUtils.d(TAG, "mUIHanlder: " + mUIHandler);
            LogUtils.d(TAG, "mRunable: " + mSaveDiaryRunnable);
            // Status 1 or 2 triggers a save, while any other status only reschedules.
            if ((mDiaryContentStatus == 2 || mDiaryContentStatus == 1)) {
                if(!mHasStop) {
                    LogUtils.d(TAG, "****************************************************");
                    LogUtils.d(TAG, "****************** real do auto save ***************");
                    LogUtils.d(TAG, "****************************************************");
                    mDiaryBean = mRichEditor.buildJsonContent();
                    mDiaryBean.userId = Global.getUserId();
                    mDiaryBean.id = mDiaryId;
                    mDiaryBean.timeId = timeId;
                    String content = JsonUtils.objToStr(mDiaryBean);

                    LogUtils.i(TAG, ">>>>>>>>>>>>>上传服务器数据前的缓存：\n" + content);

                    if(isNeedShowDialogWhenReturn()) {
                        Cache2FileAgent.setData(mContext, TAG, Global.getUserId(), content);
                    }

                    DiaryApiRequest.diaryDraftSave("1", content, 0, new RequestCallBackListener<DiaryApiBeans.DiaryDraftSaveResult>() {
                        @Override
                        public void onResponse(DiaryApiBeans.DiaryDraftSaveResult response, String message) {
                            try {
                                if (response != null && response.isStatusOk()) {
                                    LogUtils.d(TAG, "auto save draft success id: " + response.data.id);
                                    LogUtils.d(TAG, "text: " + message);
                                    // Same login handling as a manual save: a response whose login
                                    // is not 1 prompts for login and closes the editor.
                                    if(response.data.login != 1) {
                                        EventHelper2.getDefault().post(new ShowLoginEvent(response.data.loginTimeId, response.data.dev));
                                        mRichEditor.hideInputSoft();
                                        finish();
                                    } else {
                                        // Takes the server identity as in onUserSaveDarft, but
                                        // leaves mIsSavingDraft untouched, and failures are only
                                        // logged.
                                        mDiaryId = response.data.id;
                                        mDiaryBean.id = mDiaryId;
                                        mDiaryBean.timeId = response.data.timeId;
                                        timeId = response.data.timeId;

                                        String newJson = JsonUtils.objToStr(mDiaryBean);
                                        LogUtils.i(TAG, ">>>>>>>>>>>>>上传服务器数据后的缓存：\n" + newJson);
                                        Cache2FileAgent.setData(mContext, TAG, Global.getUserId(), newJson);
                                    }
                                }
                            } catch (Exception e) {
                                LogUtils.d(TAG, "auto save draft failed");
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onErrorResponse(Exception e) {
                            LogUtils.d(TAG, "auto save draft failed");
                            e.printStackTrace();
                        }
                    });
                }
            }
            // Reposts itself only while the field is set, so a stop that nulls the field ends the
            // loop.
            if (mUIHandler != null && mSaveDiaryRunnable != null) {
                mUIHandler.postDelayed(mSaveDiaryRunnable, INTERVAL);
            }
        }
    }

    private interface ISaveDraftCallback{
        void call(boolean shouldFinish);
    }

}
