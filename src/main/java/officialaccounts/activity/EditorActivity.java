/*
 * Hosts the article editor screen, where users write or revise an article, add a cover and body
 * images or video, and then move on to channel selection. onCreate picks the article from a shared
 * holder or from intent extras, then loads either that article or a new blank one into the
 * RichEditor. Toolbar clicks, keyboard visibility and focus events from the editor all drive one
 * bottom toolbar. For unpublished articles, a Timer posts an auto-save to the main thread every
 * minute; a successful save records the returned article id and stops the back-confirmation dialog
 * from appearing. Returning from the photo picker or from channel selection comes through
 * onActivityResult.
 */
package officialaccounts.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.bussinessmodels.receivers.NetworkChangeReceiver;
import com.sohu.kan.common.callbacks.GenericCallback;
import com.sohu.kan.common.callbacks.KeyboardVisibilityEventListener;
import com.sohu.kan.common.callbacks.Unregistrar;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.images.crop.Crop;
import com.sohu.kan.common.permissions.PermissionUtility;
import com.sohu.kan.common.utils.JsonUtils;
import com.sohu.kan.common.utils.KeyboardVisibilityEvent;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.NetworkUtils;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.UUIDFileUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.NormalButton;
import com.sohu.kan.common.view.dialog.SelectDialog;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper2;
import com.sohu.kan.controllers.newchat.util.eventhelper.Subscribe;
import com.sohu.kan.controllers.newchat.util.eventhelper.ThreadMode;
import com.sohu.kan.controllers.photos.photowall.PhotoWallActivity;
import com.sohu.kan.controllers.tweet.MediaFileBean;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import officialaccounts.editor.GlideImageLoader;
import officialaccounts.editor.RichEditor;
import officialaccounts.editor.bean.ArticleBean;
import officialaccounts.editor.bean.PartBean;
import officialaccounts.editor.bean.SegmentBean;
import officialaccounts.editor.engine.AbstractUploadEngine;
import officialaccounts.editor.engine.ImageUploadEngine;
import officialaccounts.editor.engine.VideoUploadEngine;
import officialaccounts.editor.event.AlignTypeChangedEvent;
import officialaccounts.editor.event.OnFocusChangeEvent;
import officialaccounts.editor.event.TextBoldChangedEvent;
import officialaccounts.editor.interfaces.IRichEditorListener;
import officialaccounts.editor.viewholder.ArticleTextViewHolder;
import officialaccounts.editor.viewholder.ArticleTitleTextViewHolder;
import officialaccounts.util.ArticleDataManager;

/**
 * Timers, the network receiver and the event-bus registration are all released in onStop and
 * onDestroy, so the lifecycle methods must keep those calls in step with where the matching start
 * calls live.
 */
public class EditorActivity extends BaseActivity {

    private static final String TAG = "Editor_EditorActivity";

    /**
     * Intent extra holding the article id. It is used only when the shared ArticleDataManager
     * holder has no article.
     */
    public static final String ARTICLE_ID = "article_id";

    /**
     * Intent extra for the publish state. It is compared against PUBLISHED; when the extra is
     * absent the value is -1, which counts as unpublished.
     */
    public static final String KEY_PUBLISHED = "published";

    /**
     * Request code for channel selection, which is started from the next-step button. An OK result
     * for it finishes this screen with OK as well.
     */
    public static final int REQUEST_CODE_ARTICLE_EDIT = 200;

    /**
     * Intent extras for channel, category and column. They are read only when the shared holder
     * has no article, and they are copied into any new ArticleBean.
     */
    public static final String KEY_FIRST_CHANNEL_ID = "first_channel_id";
    public static final String KEY_FIRST_CHANNEL_NAME = "first_channel_name";
    public static final String KEY_SECOND_CHANNEL_ID = "second_channel_id";
    public static final String KEY_SECOND_CHANNEL_NAME = "second_channel_name";
    public static final String KEY_COLUMN_ID = "column_id";
    public static final String KEY_COLUMN_NAME = "column_name";

    /**
     * Only PUBLISHED has special meaning here: any other value, including the -1 default, turns on
     * auto-save and the unpublished back-navigation rules.
     */
    public static final int PUBLISHED = 1;
    public static final int UN_PUBLISHED = 0;

    private static final int PERMISSION_READ_EXTERNAL = 1;
    /**
     * Request codes for the photo picker. The cover picker and the body-media picker use separate
     * codes so onActivityResult can tell the two results apart.
     */
    private static final int REQUEST_COVER_PHOTO_GALLERY = 3;
    private static final int REQUEST_NORMAL_PHOTO_GALLERY = 4;

    /**
     * Held per instance, so the dialog does not outlive this activity. The positive buttons dismiss
     * through this field, so it must point at the dialog shown last.
     */
    private SelectDialog selectDialog;

    private Unregistrar mKeyboardListener;

    private Context mContext;

    private RelativeLayout mHeaderView;
    private NormalButton mNextStep;
    private RichEditor mRichEditor;

    private ImageView mImgBold;
    private ImageView mImgCenter;
    private ImageView mImgAddImage;
    private ImageView mHideKeyboard;
    private View mEditorTools;

    private Handler mHandler;

    public ArticleBean mArticleBean;

    private String mArticleId;
    private String mFirstChannelId;
    private String mFirstChannelName;
    private String mSecondChannelId;
    private String mSecondChannelName;
    /**
     * Both branches of initDatas overwrite this "-1" default; the intent branch sets it to null
     * when the extra is absent.
     */
    private String mColumnId = "-1";
    private String mColumnName;

    /**
     * Fixed once in initDatas, and then used to decide on auto-save, the dialog text and the
     * back-navigation rules.
     */
    private int mPublished;

    // 是否有标题和内容
    private boolean mHasTitleAndContent = false;
    // 选择的对齐方式
    private int mSelectAlignType = 0;

    /**
     * Set true by the first auto-save the server accepts, and false on an error. While true, going
     * back from an unpublished article skips the confirmation dialog.
     */
    private boolean mHasAutoSave = false;

    private Timer mSaveArticleTimer;
    private SaveArticleTask mSaveArticleTask;
    private NetworkChangeReceiver mNetworkChangeReceiver;
    private AbstractUploadEngine mImageUploadEngine;
    private AbstractUploadEngine mVideoUploadEngine;

    private View mBottomBar;
    private View mBottomBarShadow;
    private View mViewBack;
    private View mBottomBarLeft;

    // 文章是否被修改过
    private boolean mHasModified = false;

    /**
     * Tracks the latest keyboard-visibility callback. It starts true, so the first onResume asks
     * for the keyboard, and focus events only enable the toolbar while it is true.
     */
    private boolean mIsKeyboardOpen = true;
    /**
     * Remembers whether the picker was opened for a cover, so that a picker reopened after the
     * permission grant uses the same mode.
     */
    private boolean mIsAddCoverImage;

    /**
     * Set false just before returning from the picker, so that the following onResume skips
     * reopening the keyboard once and then resets this flag to true.
     */
    private boolean mNeedShowKeyboadOnResume = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Chooses the night or day window background from the global skin before the layout is
        // inflated.
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(Global.skin == ThemeUtility.Theme_Night ? R.color.Blk_11_night : R.color.Blk_11));
        setContentView(R.layout.activity_editor);
        closeSlide = true;
        // Order matters: views must be found before initViews, and initDatas sets mContext before
        // initRichEditor builds the image loader with it.
        findViews();
        initViews();
        initDatas();
        initRichEditor();
        initListeners();
        // 有传入的文章时加载，否则新建文章
        if (!TextUtils.isEmpty(mArticleId) && mArticleBean != null) {
            // Only an article handed over through the holder gets loaded. An id that arrives by
            // intent alone still leads to a blank article, but mArticleId stays set, so auto-saves
            // send that id.
            loadPassedArticle();
        } else {
            createNewArticle();
        }
        applyTheme();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.d("aaaa", "onResume is keyboard open: " + mIsKeyboardOpen + "need show: " + mNeedShowKeyboadOnResume);
        // The keyboard is reopened only if it was open when the user left. It is posted 100 ms
        // later rather than shown at once, so the window has time to regain focus.
        if (mHandler != null && mIsKeyboardOpen) {
            if (mNeedShowKeyboadOnResume) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.d("aaaa", "onResume show soft input");
                        mRichEditor.showInputSoft();
                    }
                }, 100);
            } else {
                mNeedShowKeyboadOnResume = true;
            }
        }
        // onStop cancels the auto-save timer, so it restarts on every resume, with its first run
        // one full period later.
        startSaveArticleTimerIfNecessary();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopSaveArticleTimer();
    }

    @Override
    protected void onDestroy() {
        // Teardown removes the event-bus subscription, stops auto-save, unregisters the network
        // receiver and cancels every upload still pending in both engines.
        super.onDestroy();
        // bus
        EventHelper2.getDefault().unregister(this);
        stopSaveArticleTimer();
        // network
        if (mNetworkChangeReceiver != null) {
            mNetworkChangeReceiver.unRegister();
        }
        // cancel request
        if (mImageUploadEngine != null) {
            mImageUploadEngine.cancelAllTask();
        }
        if (mVideoUploadEngine != null) {
            mVideoUploadEngine.cancelAllTask();
        }
    }

    /**
     * findView casts to the field's type, so an id that points at a different view class fails
     * with ClassCastException at this point.
     */
    private void findViews() {
        mEditorTools = findView(R.id.bottom_editor_bar);
        mHeaderView = findView(R.id.rl_header);
        mRichEditor = findView(R.id.editor);
        mImgBold = findView(R.id.img_bold);
        mImgCenter = findView(R.id.img_center);
        mImgAddImage = findView(R.id.img_insert_image);
        mHideKeyboard = findView(R.id.img_keyboard);
        mNextStep = (NormalButton) findViewById(R.id.tv_header_right);
        mViewBack = findView(R.id.rl_go_back);
        mBottomBar = findView(R.id.base_footer_bar);
        mBottomBarShadow = findView(R.id.footer_bar_shadow);
        mBottomBarLeft = findView(R.id.iv_go_back);
    }

    private void initViews() {
        // Gives the editor a reference to the bottom toolbar view.
        mRichEditor.setEditTools(mEditorTools);
    }

    private void initDatas() {
        mContext = this;
        mHandler = new Handler();

        // Reads the publish state before the holder branch, so it always comes from the intent,
        // even when the holder supplies the article.
        mPublished = getIntent().getIntExtra(KEY_PUBLISHED, -1);

        // An article in the shared holder wins over intent extras. The holder is cleared right
        // after it is read, and the bean's own id, channel, category and column fields are copied
        // out.
        if (ArticleDataManager.getInstance().getArticle() != null) {
            mArticleBean = ArticleDataManager.getInstance().getArticle();
            ArticleDataManager.getInstance().clearData();
            mArticleId = mArticleBean.id;
            mFirstChannelId = mArticleBean.channelId;
            mFirstChannelName = mArticleBean.channelName;
            mSecondChannelId = mArticleBean.categoryId;
            mSecondChannelName = mArticleBean.categoryName;
            mColumnId = mArticleBean.profileCategoryId;
            mColumnName = mArticleBean.profileCategoryName;
        } else {
            // No article was handed over: identity and channel data come from the extras, and any
            // missing extra becomes null.
            mArticleId = getIntent().getStringExtra(ARTICLE_ID);

            mFirstChannelId = getIntent().getStringExtra(KEY_FIRST_CHANNEL_ID);
            mFirstChannelName = getIntent().getStringExtra(KEY_FIRST_CHANNEL_NAME);
            mSecondChannelId = getIntent().getStringExtra(KEY_SECOND_CHANNEL_ID);
            mSecondChannelName = getIntent().getStringExtra(KEY_SECOND_CHANNEL_NAME);
            mColumnId = getIntent().getStringExtra(KEY_COLUMN_ID);
            mColumnName = getIntent().getStringExtra(KEY_COLUMN_NAME);
        }
    }

    private void initRichEditor() {
        // Each media type gets its own upload engine. The engines are kept in fields so onDestroy
        // can cancel their tasks.
        mImageUploadEngine =  new ImageUploadEngine();
        mVideoUploadEngine = new VideoUploadEngine();
        mRichEditor.setImageUploadEngine(mImageUploadEngine);
        mRichEditor.setVideoUploadEngine(mVideoUploadEngine);
        mRichEditor.setImageLoader(new GlideImageLoader(mContext));
    }

    private void initListeners() {
        // Subscribes the @Subscribe methods below. onDestroy undoes this registration.
        EventHelper2.getDefault().register(this);

        // The content listener is attached 500 ms later. Edits made before then neither set
        // mHasModified nor toggle the button, which is why onCreate sets the button state
        // separately with updateNextBtnUI.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mRichEditor.setContentChangeListener(new IRichEditorListener.OnContentChangeListener() {
                    @Override
                    public void contentOrTitleChanged(int contentStatus) {
                        LogUtils.d(TAG, "contentOrTitleChanged contentStatus: " + contentStatus);
                        // Only a status of exactly 2 counts as having both title and content. Any
                        // change, whatever its status, marks the article as modified.
                        mHasTitleAndContent = contentStatus == 2;
                        mHasModified = true;
                        if (mHasTitleAndContent) {
                            mNextStep.setEnabled(true);
                        } else {
                            mNextStep.setEnabled(false);
                        }
                    }
                });
            }
        }, 500);

        // editor tool bar
        // bold
        mImgBold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.d(TAG, "black Click");
                mRichEditor.bold();
            }
        });

        // center
        mImgCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.d(TAG, "alignCenter onclick");
                // The button moves the alignment one step along from the current one. The current
                // type 0 is shown with the left icon, so a click applies center; type 1 applies
                // right; type 2 applies left. Any other value does nothing.
                switch (mSelectAlignType) {
                    case 0: {
                        mRichEditor.alignCenter();
                        break;
                    }

                    case 1: {
                        mRichEditor.alignRight();
                        break;
                    }

                    case 2: {
                        mRichEditor.alignLeft();
                        break;
                    }
                }
            }
        });

        // image
        mImgAddImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.d(TAG, "add image click");
                // false opens the body-media picker: up to four photos, with videos allowed.
                choosePhoto(false);
            }
        });

        // 收起键盘
        mHideKeyboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastDoubleClick drops rapid repeat taps, so the keyboard is not toggled twice
                // and next-step does not start two channel screens.
                if (!SnsUtil.isFastDoubleClick()) {
                    mRichEditor.hideInputSoft();
                }
            }
        });

        // 增加封面的点击事件
        mRichEditor.setCoverClickListener(new IRichEditorListener.OnCoverClickListener() {
            @Override
            public void onAddCoverClick() {
                LogUtils.d(TAG, "onAddCoverClick");
                // true opens the single-photo cover picker, which has cropping set up.
                choosePhoto(true);
            }
        });

        mNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!SnsUtil.isFastDoubleClick()) {
                    // The result is a code from the editor, which also retries failed uploads.
                    // Code 4 means an upload failed, 2 means uploads are still running, and 3
                    // builds the article and hands it to the holder for channel selection. Any
                    // other code does nothing.
                    int result = mRichEditor.tryIfSuccessAndReUpload();
                    switch (result) {
                        case 4: {
                            ToastModel.showRed(mContext, "文章中有图片或视频上传失败，请重新上传后再试");
                            break;
                        }
                        case 3: {
                            // The built article goes through the shared holder instead of the
                            // intent. The channel screen is started for a result, so its OK result
                            // closes this editor as well.
                            ArticleBean articleBean = (ArticleBean) mRichEditor.buildJsonContent();
                            ArticleDataManager.getInstance().resetArticle(articleBean);
                            ActivityModel.toSelectChannelActivity(EditorActivity.this, mPublished, REQUEST_CODE_ARTICLE_EDIT);
                            break;
                        }
                        case 2: {
                            ToastModel.showRed(mContext,"文章内容正在上传，请稍后再试");
                            break;
                        }
                    }
                }
            }
        });
        // While the keyboard is open, the formatting toolbar replaces the bottom bar. The tools
        // are dimmed to 0.2 alpha and made unclickable unless the body text, not the title, has
        // focus.
        mKeyboardListener = KeyboardVisibilityEvent.registerEventListener(mActivity, new KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean isOpen) {
                mIsKeyboardOpen = isOpen;
                if (isOpen) {
                    LogUtils.d(TAG, "input keyboard open");
                    ViewUtils.show(mEditorTools);
                    hideBottomBar();
                    if (mRichEditor.getAdapter().isContentTextHasFocus()) {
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

                } else {
                    LogUtils.d(TAG, "input keyboard hide");
                    ViewUtils.dismiss(mEditorTools);
                    showBottomBar();
                }
            }
        });

        // network change
        mNetworkChangeReceiver = NetworkChangeReceiver.registerListener(mContext, new GenericCallback<Boolean>() {
            @Override
            public void call(Boolean res) {
                // This runs on every network change callback. Uploads are retried only when the
                // device is connected, and the result code is ignored here.
                if (NetworkUtils.isConnect(mContext)) {
                    LogUtils.d(TAG, "network change");
                    if (mRichEditor != null) {
                        // 重新上传
                        mRichEditor.tryIfSuccessAndReUpload();
                    }
                }
            }
        });

        // go back
        mViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the header back control and the bottom-bar back control take the same
                // confirm-or-leave path.
                onGoBack();
            }
        });

        // bottom bar go back
        mBottomBarLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGoBack();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every other result code, such as a cancel, is ignored for all requests, including the
        // case that hands off to handleCrop.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {

                // 选择正文照片
                case REQUEST_NORMAL_PHOTO_GALLERY:
                    // The string-list lookup is used only to check that the media extra exists.
                    // The actual list is then read as a serialized MediaFileBean list.
                    if (data != null && data.getStringArrayListExtra(PhotoWallActivity.KEY_SELECTED_MEDIA_LIST) != null) {
                        // Coming back from the picker must not pop the keyboard open again;
                        // onResume sees this flag and resets it.
                        mNeedShowKeyboadOnResume = false;
                        ArrayList<MediaFileBean> result = (ArrayList<MediaFileBean>) data.getSerializableExtra(PhotoWallActivity.KEY_SELECTED_MEDIA_LIST);
                        if (result != null && result.size() > 0) {
                            // Only the first item decides whether the picked media are photos or a
                            // video. For a video, only the first item's path is used.
                            if (result.get(0).isPicture()) {
                                // 添加图片
                                handleSelectPhoto(result);
                            } else if (result.get(0).isVideo()) {
                                // 添加视频
                                String videoPath = result.get(0).getUri();
                                if (!TextUtils.isEmpty(videoPath)) {
                                    handleVideo(videoPath);
                                }
                            }
                        }

                    }
                    break;
                // 选择封面
                case REQUEST_COVER_PHOTO_GALLERY:
                    if (data != null && data.getStringArrayListExtra(PhotoWallActivity.KEY_SELECTED_MEDIA_LIST) != null) {
                        mNeedShowKeyboadOnResume = false;
                        ArrayList<MediaFileBean> cover = (ArrayList<MediaFileBean>) data.getSerializableExtra(PhotoWallActivity.KEY_SELECTED_MEDIA_LIST);
                        if (cover != null && cover.size() > 0) {
                            // Only the first chosen item becomes the cover, and its URI goes
                            // straight to the editor.
                            mRichEditor.addCover(cover.get(0).getUri());
                        }
                    }
                    break;
                case REQUEST_CODE_ARTICLE_EDIT:
                    // Channel selection finished successfully, so this editor reports OK to its
                    // own caller and closes.
                    setResult(RESULT_OK);
                    finish();
                    break;
                // 裁剪结果
                case 6709:
                    // Request code 6709 hands its result on to handleCrop, and the keyboard is
                    // kept closed on the following resume.
                    mNeedShowKeyboadOnResume = false;
                    handleCrop(resultCode, data);
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Write-storage permission is checked again whatever the request code or grant array says.
        // If it is granted, the picker reopens in the remembered cover or body mode; if not,
        // nothing happens.
        boolean permission = PermissionUtility.isPermissionGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission) {
            choosePhoto(mIsAddCoverImage);
            UUIDFileUtils.writeUUIDFile();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The same rules as onGoBack, minus the keyboard hiding and the 200 ms delay. Leaving
            // without a dialog goes through the normal key handling, and returning true uses up
            // the back press while the dialog is shown.
            if (mPublished == PUBLISHED && mHasModified) {
                showReturnConfirmDialog(true);
            } else if (mPublished != PUBLISHED && !mHasAutoSave && mRichEditor.hasContent() && mHasModified) {
                showReturnConfirmDialog(false);
            } else {
                return super.onKeyDown(keyCode, event);
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows the bold icon as selected or plain to match the editor's bold state at the selection.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectionChangeEvent(TextBoldChangedEvent event) {
        LogUtils.d(TAG, "onSelectionChangeEvent bold: " + event.bold);
        if (event.bold) {
            ThemeUtility.setImageViewSrc(mImgBold, R.drawable.icon_editor_bold_select, R.drawable.icon_editor_bold_select_night);
        } else {
            ThemeUtility.setImageViewSrc(mImgBold, R.drawable.icon_editor_bold, R.drawable.icon_editor_bold_night);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlignTypeChangeEvent(AlignTypeChangedEvent event) {
        // Stores the type the align button will step from next, and shows the icon for the current
        // alignment: 0 left, 1 center, 2 right.
        mSelectAlignType = event.alignType;
        if (event.alignType == 0) {
            ThemeUtility.setImageViewSrc(mImgCenter, R.drawable.icon_editor_align_left, R.drawable.icon_editor_align_left_night);
        } else if (event.alignType == 1) {
            ThemeUtility.setImageViewSrc(mImgCenter, R.drawable.icon_editor_align_center, R.drawable.icon_editor_align_center_night);
        } else if (event.alignType == 2) {
            ThemeUtility.setImageViewSrc(mImgCenter, R.drawable.icon_editor_align_right, R.drawable.icon_editor_align_right_night);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditorItemFocusChangeEvent(OnFocusChangeEvent event) {
        // A null focus holder, or a holder of any other type, leaves the toolbar as it is.
        if (event.focusHolder != null) {
            if (event.focusHolder instanceof ArticleTextViewHolder) {
                if (mIsKeyboardOpen) {
                    ViewUtils.show(mEditorTools);
                    mImgBold.setAlpha(1.0f);
                    mImgBold.setClickable(true);
                    mImgCenter.setAlpha(1.0f);
                    mImgCenter.setClickable(true);
                    mImgAddImage.setAlpha(1.0f);
                    mImgAddImage.setClickable(true);
                }

                // The align type is read from the focused body text on every focus change, even
                // while the keyboard is closed, so the next align click steps from the right
                // starting point.
                mSelectAlignType = ((ArticleTextViewHolder)event.focusHolder).mEditText.getAlignType();

                if (mSelectAlignType == 0) {
                    ThemeUtility.setImageViewSrc(mImgCenter, R.drawable.icon_editor_align_left, R.drawable.icon_editor_align_left_night);
                } else if (mSelectAlignType == 1) {
                    ThemeUtility.setImageViewSrc(mImgCenter, R.drawable.icon_editor_align_center, R.drawable.icon_editor_align_center_night);
                } else if (mSelectAlignType == 2) {
                    ThemeUtility.setImageViewSrc(mImgCenter, R.drawable.icon_editor_align_right, R.drawable.icon_editor_align_right_night);

                }
            } else if (event.focusHolder instanceof ArticleTitleTextViewHolder) {
                // Focus on the title shows the toolbar but keeps all three tools dimmed and
                // unclickable, even if the keyboard is closed.
                ViewUtils.show(mEditorTools);
                mImgBold.setAlpha(0.2f);
                mImgBold.setClickable(false);
                mImgCenter.setAlpha(0.2f);
                mImgCenter.setClickable(false);
                mImgAddImage.setAlpha(0.2f);
                mImgAddImage.setClickable(false);
            }
        }
    }

    /**
     * Fires on the Timer's own thread and posts the save to the main thread. It saves only
     * unpublished articles that have both title and content. mArticleId is null for a new article
     * until the first successful save returns an id. From then on, every save sends that id.
     */
    private class SaveArticleTask extends TimerTask {

        /**
         * TimerTask.run runs on the Timer's background thread, so the save is posted to mHandler,
         * which was created on the main thread, before it touches views or fields.
         */
        @Override
        public void run() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    save();
                }
            });
        }

        private void save() {
            // Nothing is saved until the content listener has reported both a title and content.
            // An article with only a title is skipped every minute.
            if (mPublished != PUBLISHED && mHasTitleAndContent) {
                LogUtils.d(TAG, "****************************************************");
                LogUtils.d(TAG, "****************** real do auto save ***************");
                LogUtils.d(TAG, "****************************************************");
                // Each run replaces mArticleBean with a fresh snapshot built from the editor, so
                // the bean always matches what is on screen.
                mArticleBean = (ArticleBean) mRichEditor.buildJsonContent();
                mArticleBean.userId = Global.getUserId();
                // This is null for a new article until a save succeeds. Once it has an id, later
                // saves send it and do not create another article.
                mArticleBean.id = mArticleId;
                String body = JsonUtils.objToStr(mArticleBean);
                ApiRequest.autoSaveArticle(body, new RequestCallBackListener<ApiBeans.ArticleSaveBean>() {
                    @Override
                    public void onResponse(ApiBeans.ArticleSaveBean response, String text) {
                        try {
                            if (response != null) {
                                // Only an OK status records the id. A response that is null or not
                                // OK changes nothing, and a previous success keeps mHasAutoSave
                                // true.
                                if (response.isStatusOk()) {
                                    LogUtils.d(TAG, "text: " + text);
                                    mHasAutoSave = true;
                                    mArticleId = response.data.id;
                                    mArticleBean.id = response.data.id;
                                }
                            }
                        } catch (Exception e) {
                            // A failure while reading the response, such as missing data, counts
                            // as a failed save, so back-navigation will ask for confirmation
                            // again.
                            mHasAutoSave = false;
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onErrorResponse(Exception error) {
                        // A network failure also clears the saved flag.
                        mHasAutoSave = false;
                    }
                });
            }
        }
    }

    private void startSaveArticleTimerIfNecessary() {
        // Published articles never auto-save. Everything else, including the -1 intent default,
        // starts the timer.
        if (mPublished != PUBLISHED) {
            LogUtils.d(TAG, "published: " + mPublished + " start save article timer");
            // 先停掉上一个定时器，避免重复创建
            stopSaveArticleTimer();
            // save
            mSaveArticleTask = new SaveArticleTask();
            // A fresh Timer and task are needed on each start, because a cancelled Timer cannot
            // schedule again. The first run comes 60 * 1000 = 60000 ms after the start and repeats
            // at that interval.
            mSaveArticleTimer = new Timer();
            // every 60 seconds do an update
            mSaveArticleTimer.schedule(mSaveArticleTask, 60 * 1000, 60 * 1000);
        }
    }

    /**
     * Safe to call more than once: each field is cancelled and nulled only when it is set.
     */
    private void stopSaveArticleTimer() {
        LogUtils.d(TAG, "stopSaveArticleTimer");
        if (mSaveArticleTimer != null) {
            // Cancelling the Timer discards its scheduled tasks, but a save already posted to the
            // handler will still run.
            mSaveArticleTimer.cancel();
            mSaveArticleTimer = null;
        }
        if (mSaveArticleTask != null) {
            mSaveArticleTask.cancel();
            mSaveArticleTask = null;
        }
    }

    /**
     * 从网络拉取文章详情，当前未被调用
     */
    private void pullDataFromNet() {
        LogUtils.d(TAG, "pullDataFromNet");
        // Fetches the detail for mArticleId with the current user and publish state.
        ApiRequest.getArticleDetail(Global.getUserId(), mArticleId, mPublished, new RequestCallBackListener<ApiBeans.ArticleDetailBean>() {
            @Override
            public void onResponse(ApiBeans.ArticleDetailBean response, String text) {
                try {
                    if (response != null) {
                        if (response.data != null) {
                            // A response that is not OK returns without touching the bean or the
                            // editor. Failures on the network side are ignored.
                            if (!response.isStatusOk()) {
                                return;
                            }
                            mArticleBean = response.data;
                            mArticleBean.userId = Global.getUserId();

                            mRichEditor.loadData(mArticleBean);
                            updateNextBtnUI();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(Exception error) {

            }
        });
    }

    private void loadPassedArticle() {
        // The bean from the holder gets the current user id before it is shown, so later snapshots
        // carry it.
        mArticleBean.userId = Global.getUserId();
        mRichEditor.loadData(mArticleBean);
        updateNextBtnUI();
    }

    private void createNewArticle() {
        LogUtils.d(TAG, "createNewArticle");
        // A blank article gets the channel, category and column values picked up in initDatas, and
        // no id.
        mRichEditor.loadData(createNewArticleBean());
        updateNextBtnUI();
    }

    private void updateNextBtnUI() {
        // Sets the starting enabled state of next-step from the loaded data. The content listener
        // keeps it up to date after that.
        if (mRichEditor.hasTitleAndContent()) {
            mNextStep.setEnabled(true);
        } else {
            mNextStep.setEnabled(false);
        }
    }

    private void onGoBack() {
        // The keyboard is hidden first, so it does not stay open over the dialog or during the
        // delayed exit.
        mRichEditor.hideInputSoft();
        if (mPublished == PUBLISHED && mHasModified) {
            showReturnConfirmDialog(true);
        } else if (mPublished != PUBLISHED) {
            // Example: an unpublished article that was auto-saved once and then edited leaves
            // without a prompt, because mHasAutoSave is true. One that was never saved, has
            // content and was edited gets the discard-editing dialog.
            if (!mHasAutoSave && mRichEditor.hasContent() && mHasModified) {
                showReturnConfirmDialog(false);
            } else {
                goBackDelay();
            }
        } else {
            goBackDelay();
        }
    }

    private void goBackDelay() {
        // goBack runs 200 ms later, after the keyboard hide has started. If mHandler is null,
        // which happens only before initDatas, nothing happens.
        if (mHandler != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    goBack();
                }
            }, 200);
        }
    }

    private void showReturnConfirmDialog(boolean hasPublish) {
        // The true branch warns about discarding changes to a published article, and the false
        // branch warns about discarding an unsaved draft. Cancel dismisses through the dialog it
        // was handed.
        SelectDialog.Builder builder = new SelectDialog.Builder(mContext);
        if (hasPublish) {
            selectDialog = builder.setMessage("返回后，将视为放弃修改，您已输入的内容将丢失").setNegativeBtn(mContext.getResources().getString(R.string.cancel_sns),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setPositiveBtn("放弃修改", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Confirming dismisses the stored dialog without animation and goes back at
                    // once, with no delay.
                    selectDialog.dismissNoAnima();
                    goBack();
                }
            }).onCreate();

            selectDialog.show();
        } else {
            selectDialog = builder.setMessage("返回后，将视为放弃编辑，您已输入的内容将丢失").setNegativeBtn(mContext.getResources().getString(R.string.cancel_sns),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setPositiveBtn("放弃编辑", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    selectDialog.dismissNoAnima();
                    goBack();
                }
            }).onCreate();

            selectDialog.show();
        }
    }

    /**
     * Builds a fixed sample article of four segments: mixed text parts with one styled part,
     * followed by a local image path, a remote image link and a long text part.
     */
    private ArticleBean buildMockData() {
        ArticleBean articleBean = createNewArticleBean();

        SegmentBean segmentBean1 = new SegmentBean();
        segmentBean1.segmentType = 0;

        PartBean part1 = new PartBean();
        part1.content = "的时间里发";
        part1.partType = 0;

        PartBean part2 = new PartBean();
        part2.content = "我是正常的字";
        part2.partType = 0;

        PartBean part3 = new PartBean();
        part3.content = "我是超链接";
        part3.partType = 3;

        PartBean part4 = new PartBean();
        part4.content = "啊啊是的发生的";
        part4.partType = 0;

        PartBean.ContentStyle contentStyle = new PartBean.ContentStyle();
        contentStyle.black = 1;
        part1.contentStyle = contentStyle;

        segmentBean1.parts = new ArrayList<>();
        segmentBean1.parts.add(part1);
        segmentBean1.parts.add(part2);
        segmentBean1.parts.add(part3);
        segmentBean1.parts.add(part4);

        SegmentBean segmentBean2 = new SegmentBean();
        segmentBean2.segmentType = 0;

        PartBean part5 = new PartBean();
        part5.content = "/storage/emulated/0/wandoujia/downloader/openscreen/open_screen_bg_img_1319.png";
        part5.partType = 2;

        segmentBean2.parts = new ArrayList<>();
        segmentBean2.parts.add(part5);

        SegmentBean segmentBean3 = new SegmentBean();
        segmentBean3.segmentType = 0;

        PartBean part6 = new PartBean();
        part6.content = "http://pic4.nipic.com/20091217/3885730_124701000519_2.jpg";
        part6.partType = 4;

        segmentBean3.parts = new ArrayList<>();
        segmentBean3.parts.add(part6);

        SegmentBean segmentBean4 = new SegmentBean();
        segmentBean4.segmentType = 0;

        PartBean part7 = new PartBean();
        part7.content = "的时间就似懂非懂is金佛我奇偶覅偶三等奖覅of欧弟 ID是见覅殴打急死佛s就手动佛带上飞机董事局佛道三等奖佛四等奖o世纪东方奇偶三等奖偶发就欧舒丹囧都是奇偶发就手动里发";
        part7.partType = 0;
        PartBean.ContentStyle contentStyle2 = new PartBean.ContentStyle();
        contentStyle2.black = 0;
        part7.contentStyle = contentStyle2;

        segmentBean4.parts = new ArrayList<>();
        segmentBean4.parts.add(part7);

        articleBean.segments = new ArrayList<>();
        articleBean.segments.add(segmentBean1);
        articleBean.segments.add(segmentBean2);
        articleBean.segments.add(segmentBean3);
        articleBean.segments.add(segmentBean4);

        return articleBean;
    }

    private ArticleBean createNewArticleBean() {
        // Holds the channel, category and column values picked up in initDatas along with the
        // current user id.
        ArticleBean articleBean = new ArticleBean();
        articleBean.channelId = mFirstChannelId;
        articleBean.channelName = mFirstChannelName;
        articleBean.categoryId = mSecondChannelId;
        articleBean.categoryName = mSecondChannelName;
        articleBean.profileCategoryId = mColumnId;
        articleBean.profileCategoryName = mColumnName;
        articleBean.userId = Global.getUserId();
        return articleBean;
    }

    /**
     * The cast is unchecked: the caller's target type decides what T is, and any mismatch shows up
     * as ClassCastException where the result is assigned.
     */
    private final <T> T findView(int id) {
        return (T) findViewById(id);
    }

    private void applyTheme() {
        // Each icon gets its day or night drawable to match the active skin, and the align button
        // starts out with the center icon.
        ThemeUtility.setImageViewSrc(mImgBold, R.drawable.icon_editor_bold, R.drawable.icon_editor_bold_night);
        ThemeUtility.setImageViewSrc(mImgCenter, R.drawable.icon_editor_align_center, R.drawable.icon_editor_align_center_night);
        ThemeUtility.setImageViewSrc(mImgAddImage, R.drawable.icon_editor_insert_image, R.drawable.icon_editor_insert_image_night);
        ThemeUtility.setImageViewSrc(mHideKeyboard, R.drawable.icon_editor_keyboard, R.drawable.icon_editor_keyboard_night);
        ThemeUtility.setDrawableBackground(mHeaderView, R.color.white, R.color.white_night);
    }

    private void choosePhoto(boolean isAddCover) {
        // The mode must be stored before the permission check, because onRequestPermissionsResult
        // reopens the picker from this field.
        mIsAddCoverImage = isAddCover;
        boolean permission = PermissionUtility.isPermissionGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (!permission) {
            // Without the write permission, the system prompt is shown and the picker opens later
            // from onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSION_READ_EXTERNAL);
        } else {
            if (mIsAddCoverImage) {
                PhotoWallActivity.Config config = PhotoWallActivity.Config.getDefaultConfig(SnsBiPages.EditorActivity, null);
                // Cover mode allows one photo, no video and no recording, and sets a crop ratio of
                // 1.5.
                config.maxSelectPhoto = 1;
                config.showVideoFiles = false;
                config.needRecord = false;
                config.cropInfo = new PhotoWallActivity.Config.CropInfo(2);
                config.cropInfo.cropRatio = 1.5f;

                config.mPageTo = SnsBiPages.CropImageActivity;
                ActivityModel.toPhotoWallActivityForResult(this, null, REQUEST_COVER_PHOTO_GALLERY, null, config);
            } else {
                PhotoWallActivity.Config config = PhotoWallActivity.Config.getDefaultConfig(SnsBiPages.EditorActivity, null);
                // Body mode allows up to four items, includes video and allows recording.
                config.maxSelectPhoto = 4;
                config.showVideoFiles = true;
                config.needRecord = true;
                ActivityModel.toPhotoWallActivityForResult(this, null, REQUEST_NORMAL_PHOTO_GALLERY, null, config);
            }
        }
    }

    private void beginCrop(String source) {
        // Every crop writes the same cropped.jpg in the cache directory, so each crop overwrites
        // the previous output. The crop frame keeps a 1.5 width-to-height ratio.
        Uri sourceUri = Uri.fromFile(new File(source));
        Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped.jpg"));
        Crop.of(sourceUri, destination).withFixeWHRatio(1.5f).start(this);
    }

    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            // Crop.getOutput gives the URI of the cropped file, and its file path becomes the
            // cover.
            String coverPath = Crop.getOutput(result).getPath();
            LogUtils.d(TAG, "cover path: " + coverPath);
            mRichEditor.addCover(coverPath);
        } else if (resultCode == 404) {
            // Result code 404 shows the message from the error carried in the crop result.
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void handleSelectPhoto(ArrayList<MediaFileBean> datas) {
        if (datas != null && datas.size() > 0) {
            // The URIs keep the picker's order and go to the editor as one batch.
            List<String> pathList = new ArrayList<>();
            for (MediaFileBean bean: datas) {
                pathList.add(bean.getUri());
            }
            mRichEditor.addImage(pathList);
        }
    }

    private void handleVideo(String videoPath) {
        LogUtils.d(TAG, "handleVideo: " + videoPath);
        // The video goes in by its local path, with an empty first argument.
        mRichEditor.addVideo("", videoPath);
    }

    private void hideBottomBar() {
        ViewUtils.dismiss(mBottomBar);
        ViewUtils.dismiss(mBottomBarShadow);
        ((RelativeLayout.LayoutParams)mRichEditor.getLayoutParams()).addRule(RelativeLayout.ABOVE, R.id.bottom_editor_bar);
        // While the keyboard is open, the editor is anchored above the formatting toolbar.
        // requestLayout applies the changed rule.
        mRichEditor.requestLayout();
    }

    private void showBottomBar() {
        ViewUtils.show(mBottomBar);
        ViewUtils.show(mBottomBarShadow);
        ((RelativeLayout.LayoutParams)mRichEditor.getLayoutParams()).addRule(RelativeLayout.ABOVE, R.id.footer_bar_shadow);
        // With the keyboard closed, the editor is anchored above the bottom bar's shadow instead.
        // addRule replaces the earlier ABOVE anchor, so only one is ever active.
        mRichEditor.requestLayout();
    }
}
