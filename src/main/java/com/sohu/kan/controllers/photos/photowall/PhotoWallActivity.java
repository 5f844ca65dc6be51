/*
 * Shows local photos and videos in a three-column grid inside a sheet that slides up over a
 * darkening window, lets the user pick media, and passes the picks on as the intent's Config
 * directs. onCreate reads the Config and any preselected media, binds the views and adapters, then
 * starts the slide-up; when the slide-up ends, storage (and optionally camera) permission is
 * requested, and media is loaded through AlbumLoader whether or not it is granted. mSelectedMedia
 * is the one selection that the grid adapter, preview results, camera and recorder results and
 * cropping replace or extend, and doOnFinish routes it to the share page, the cropper, or back to
 * the caller. PhotoWallDataManager is a shared singleton that is cleared when the page starts and
 * when it finishes, and a type-5 update from it closes the page. Drag-to-dismiss is allowed only
 * while the visible list is scrolled to its very top.
 */
package com.sohu.kan.controllers.photos.photowall;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.database.lightdao.FeedDraftDBUtil;
import com.sohu.kan.bussinessmodels.feeddraft.FeedDraftBean;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.ColorModel;
import com.sohu.kan.bussinessmodels.photos.photowall.PhotoWallCallBackModel;
import com.sohu.kan.bussinessmodels.photos.photowall.PhotoWallDataManager;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.images.crop.Crop;
import com.sohu.kan.common.permissions.PermissionUtility;
import com.sohu.kan.common.permissions.handle.PermissionRequestManager;
import com.sohu.kan.common.permissions.handle.RequestPermissionCallback;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.UUIDFileUtils;
import com.sohu.kan.common.utils.VideoUtil;
import com.sohu.kan.common.utils.file.PhotoManager;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.utils.interpolators.EaseCubicInterpolator;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.view.CeilImageView;
import com.sohu.kan.common.view.NormalButton;
import com.sohu.kan.common.view.SpacesItemDecoration;
import com.sohu.kan.common.view.dialog.SelectDialog;
import com.sohu.kan.common.view.draglayout.AbstractDragLayout;
import com.sohu.kan.common.view.draglayout.ActivityDragLayout;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.controllers.BaseFragmentActivity;
import com.sohu.kan.controllers.adapter.PullRecyclerAdapter;
import com.sohu.kan.controllers.feeddraft.FeedDraftImpl;
import com.sohu.kan.controllers.fragments.AlbumBucketBean;
import com.sohu.kan.controllers.fragments.AlbumLoader;
import com.sohu.kan.controllers.newchat.util.FileUtil;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper2;
import com.sohu.kan.controllers.newchat.util.eventhelper.Subscribe;
import com.sohu.kan.controllers.newchat.util.eventhelper.ThreadMode;
import com.sohu.kan.controllers.photoedit.draws.DrawDataManager;
import com.sohu.kan.controllers.photoedit.draws.RestoreBean;
import com.sohu.kan.controllers.photoedit.utils.BitmapsManager;
import com.sohu.kan.controllers.tweet.MediaFileBean;
import com.sohu.kan.events.ActivityCloseEvent;
import com.sohu.kan.events.SelectMediaEvent;
import com.sohu.kan.sns_bi.snsbi.SnsBiMediaAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.sns.lib.bolts.Continuation;
import com.sohu.sns.lib.bolts.Task;
import com.sohu.snsbridge.StringUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Callable;

/**
 * Implements Observer so PhotoWallDataManager can close the page, OnClickListener for the cancel,
 * finish and album header views, the drag-layout listener for drag-to-dismiss, and
 * AbsListView.OnScrollListener for the album list, whose scrolling re-checks whether drag is
 * allowed.
 */
public class PhotoWallActivity extends BaseFragmentActivity implements Observer, View.OnClickListener, AbstractDragLayout.OnDragStateChangeListener, AbsListView.OnScrollListener {

    private static final String TAG = PhotoWallActivity.class.getSimpleName();
    private static final String FILE_GIF = ".gif";

    public static final String KEY_PHOTO_EDIT = "key_photo_edit";
    /**
     * onActivityResult matches incoming results against REQUEST_CODE_SELECT_VIDEO and
     * REQUEST_CODE_SELECT_PHOTOS, and toPhotoPreviewActivity launches the preview with
     * REQUEST_CODE_SELECT_PHOTOS, so its result comes back through the photo-list branch.
     */
    public static int REQUEST_CODE_TO_PHOTO_WALL = 1024;
    public static int REQUEST_CODE_FROM_TIMELINE = 1025;
    public static int REQUEST_CODE_FROM_ACTION_LOAD = 1027;
    public static int REQUEST_CODE_FROM_PROFILE_UPLOAD_BG = 1029;
    public static int REQUEST_CODE_SELECT_VIDEO = 1030;
    public static int REQUEST_CODE_SELECT_PHOTOS = 1031;
    public static int REQUEST_CODE_GUIDE_GENERATE = 1031;
    public static int PHOTO_MODE = 0;
    public static int RECORD_MODE = 1;

    /**
     * Written into the share-page bundle under KEY_VIDEO_TYPE: media type 4 maps to
     * RECORDED_VIDEO, and type 3 or any other type stays LOCAL_VIDEO.
     */
    public static int LOCAL_VIDEO = 0;
    public static int RECORDED_VIDEO = 1;

    /**
     * Full slide time in milliseconds. The slide-down scales it by the distance still to travel,
     * and on Lollipop and later the slide-up pop takes 100 ms less and is followed by a 100 ms
     * bounce.
     */
    private static final int ANIM_DURATION = 400;
    /**
     * Alpha (0 to 255) of the black window background once the sheet is fully open. mDisAlphaRatio
     * spreads this value over the screen height while dragging.
     */
    private static final int FINAL_BG_ALPHA = 200;

    /**
     * Intent extra keys: the photo list returned by the preview, the single video returned by
     * video selection, the flag saying the preview's finish was pressed, and the list handed back
     * to the caller by setResult.
     */
    public static String KEY_SELECTED_PHOTO_LIST = "key_selected_photo_list";
    public static String KEY_SELECTED_VIDEO = "key_selected_video";
    public static String KEY_FINISH_CLICKED = "key_finish_clicked";
    public static String KEY_SELECTED_MEDIA_LIST = "key_selected_media_list";

    /**
     * Recorder camera position taken from a video result. -1 means none was given, and it is
     * forwarded to the share page only when it differs from -1.
     */
    public int mCameraPos = -1;

    //UI
    TextView mTitleTextView;
    NormalButton mFinishTextView = null;
    RecyclerView mGridView = null;
    private RelativeLayout mRlSelectAlbum;
    TextView mTvMoreAlbum;
    private ImageView mIcMoreAlbum;
    private View mGridViewMask;
    TextView mCancelTextView;
    ListView mListView;

    PhotoWallAdapter2 mPhotoWallAdapter = null;
    PhotoListAdapter mPhotoListAdapter;
    private ActivityDragLayout mRootView;

    GoWhere mGoWhere = GoWhere.GO_TO_CAMERA;
    /**
     * Either MODE_ALBUM_GRID (photo grid showing) or MODE_ALBUM_LIST (album list dropped over the
     * grid). Back, drag enabling and the analytics page all branch on it.
     */
    private int curMode = MODE_ALBUM_GRID;

    public static final int MODE_ALBUM_LIST = 1;
    public static final int MODE_ALBUM_GRID = 2;

    private Context mContext = null;
    private boolean refuseRecord = false;

    private PermissionRequestManager mPermissionRequestManager;
    /**
     * Buckets from the last AlbumLoader callback, or an empty list when none came back. Index 0 is
     * taken as the default bucket, and its imageList as the full set that removeDeletedBean checks
     * against. PhotoListAdapter reads this list directly.
     */
    private List<AlbumBucketBean> mAlbumBucketBeanArrayList;
    /**
     * Bucket shown in the grid. It is set to the first bucket on the first load and kept across
     * reloads, so a reload shows the same bucket again, matched by name for custom buckets or by
     * non-empty bucketId otherwise.
     */
    private AlbumBucketBean mCurrAlbumBucket;
    /**
     * List order gives each item's 1-based mSelectedNum. The reference is swapped for the Config's
     * list or for the preview's returned list, so mConfig.mSelectedMedia is pointed at the current
     * list before each finish.
     */
    private ArrayList<MediaFileBean> mSelectedMedia = new ArrayList<>();//已选择的媒体列表

    private AnimatorSet mSlideUpAnimSet;
    private AnimatorSet mSlideDownAnimSet;
    private ValueAnimator mBounceAnim;
    private ValueAnimator mPopAnim;
    private ValueAnimator mMaskAnim;
    private ColorDrawable mRootViewBG;
    private RelativeLayout mBodyLayout;
    private Animator mMoreIconRotateToDown;
    private Animator mMoreIconRotateToUp;
    private Animator mGridMaskAnim;
    private ObjectAnimator mListViewAnim;

    /**
     * Background alpha per pixel of sheet travel, FINAL_BG_ALPHA / screenHeight, set on the first
     * layout. With a 2000 px screen it is 0.1.
     */
    private float mDisAlphaRatio;
    /**
     * Set true when either slide set starts. Only the slide-up end clears it, because the
     * slide-down ends by finishing the page. While true, goBack does nothing and initSlideUpAnim
     * builds nothing.
     */
    private boolean mAnimating;
    /**
     * Starting alpha for the slide-down fade. initMedia resets it to 200 and each drag position
     * updates it, so a dismiss after a drag fades from the dragged shade.
     */
    private int mCurrAlpha;
    /**
     * Holds the last position reported by the drag layout. initSlideDownAnim reads it to find the
     * distance left to travel and the duration.
     */
    private int mCurrTop;//0~screenHeight，0表示打开，screenHeight表示关闭
    /**
     * Guards against a second AlbumLoader request while one is pending. The callback clears it
     * first, whatever the result.
     */
    private boolean mIsReadingMedia;
    private GridLayoutManager mGridManager;
    /**
     * Never null after getDataPassed, which falls back to a default Config when the intent carries
     * none.
     */
    private Config mConfig;
    private SelectDialog selectDialog;
    public String topicId;
    public String topicName;
    private FeedDraftImpl mFeedDraft;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // closeSlide is a field of the base activity and is set before the layout is inflated.
        super.onCreate(savedInstanceState);
        closeSlide = true;
        setContentView(R.layout.photo_wall_activity);
        mFeedDraft = new FeedDraftImpl();
        mContext = this;
        // doInit must run before showSlideUpAnim and before the mConfig check below: it reads
        // mConfig and creates mPermissionRequestManager, and both are used when the slide-up ends.
        doInit();
        showSlideUpAnim();
        EventHelper2.getDefault().register(this);
        // The draft reminder is only checked when the picker was opened from the timeline.
        if (mConfig.mPageFrom == SnsBiPages.TimeLine) {
            showFeedDraft();
        }
    }

    @Override
    protected void setImmersiveStatusBar() {
        // On Lollipop and later, content is laid out behind a transparent status bar. This is why
        // the slide-up settles with topMargin equal to the status bar height and why the
        // slide-down subtracts that height.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // Lay out content behind the status bar
            window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            // Allow status bar color change
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
        }
    }

    private void doInit() {
        // Clearing first drops photos left in the shared manager by an earlier picker. Registering
        // afterwards routes its notifications to update().
        PhotoWallDataManager.getInstance().clearData();
        PhotoWallDataManager.getInstance().addObserver(this);
        mPermissionRequestManager = new PermissionRequestManager(this);
        // Order matters: getDataPassed sets mConfig and mSelectedMedia, which initAdapter passes
        // to the grid adapter, and findViews must run before theming, listeners and the counter
        // touch any view.
        getDataPassed();
        findViews();
        applyTheme();
        initAdapter();
        initListener();
        showFinishTextViewUIbyCount(mSelectedMedia.size());
    }

    private void getDataPassed() {
        // Forwarded unchanged to the share page in gotoShareFeedAndFinishThis.
        mIsGotoTimeline = getIntent().getBooleanExtra("goto_timeline", false);
        mConfig = (Config) getIntent().getSerializableExtra("key_photo_wall_config");
        if (mConfig != null) {
            // The Config's list is taken by reference, so numbering it here also changes the
            // Config's beans.
            mSelectedMedia = mConfig.mSelectedMedia;//带入的已选择列表
            if (mSelectedMedia != null) {
                // Numbers the preselected beans in list order starting at 1. For example, three
                // incoming beans get 1, 2 and 3.
                int num = 1;
                for (MediaFileBean bean : mSelectedMedia)//编号已选择num
                {
                    bean.mSelectedNum = num;
                    num++;
                }
            }
            // 以下为话题扩展
            topicId = mConfig.topicId;
            topicName = mConfig.topicName;
        } else {
            // With no Config in the intent, the defaults are used with no target page. doOnFinish
            // then takes the mPageTo == null path and returns the picks by setResult.
            mConfig = Config.getDefaultConfig(SnsBiPages.Other, null);
        }
    }

    private void findViews() {
        mRlSelectAlbum = (RelativeLayout) findViewById(R.id.rl_select_album);
        mTitleTextView = (TextView) findViewById(R.id.tv_title);
        // Same name as the custom bucket that the loaders and the album list treat as the
        // all-media bucket.
        mTitleTextView.setText("相机胶卷");
        mCancelTextView = (TextView) findViewById(R.id.tv_cancel);
        mTvMoreAlbum = (TextView) findViewById(R.id.tv_more_album);
        mIcMoreAlbum = (ImageView) findViewById(R.id.iv_more_album);
        mGridViewMask = findViewById(R.id.photo_wall_gv_mask);
        mRootView = (ActivityDragLayout) findViewById(R.id.ll_root);
        mBodyLayout = (RelativeLayout) findViewById(R.id.rl_photo_wall_body);
        mGridView = (RecyclerView) findViewById(R.id.gv_photo_wall);
        mListView = (ListView) findViewById(R.id.lv_list);
        mFinishTextView = (NormalButton) findViewById(R.id.tv_finish);
    }

    /**
     * The window background starts as fully transparent black, and the slide-up mask animation
     * raises its alpha to FINAL_BG_ALPHA. The grid mask stays invisible until the album list drops
     * down.
     */
    private void applyTheme() {
        mCancelTextView.setTextColor(ColorModel.getColor(mActivity, R.color.Blk_5, R.color.Blk_5_night));
        ThemeUtility.setTextViewColor(mTvMoreAlbum, R.color.Blk_1, R.color.Blk_1_night);
        ThemeUtility.setImageViewSrc(mIcMoreAlbum, R.drawable.ic_more_album_light, R.drawable.ic_more_album_night);
        ThemeUtility.setTextViewColor(mTitleTextView, R.color.Blk_1, R.color.Blk_1_night);
        mRootViewBG = new ColorDrawable();
        mRootViewBG.setColor(Color.argb(0, 0, 0, 0));
        getWindow().setBackgroundDrawable(mRootViewBG);
        mGridViewMask.setBackgroundDrawable(getResources().getDrawable(R.color.Blk_1));
        mGridViewMask.setAlpha(0);
        ThemeUtility.setDrawableBackground(mBodyLayout, R.drawable.g8_rounded_rectangle_light, R.drawable.g8_rounded_rectangle_night);
    }

    /**
     * Three columns with 3 dp spacing. onDestroy divides the adapter's highest visible position by
     * the same 3 to report a row count.
     */
    private void initAdapter() {
        mPhotoWallAdapter = new PhotoWallAdapter2(this, mConfig, mSelectedMedia);//初始化RecyclerView
        mGridManager = new GridLayoutManager(mContext, 3);
        mGridView.setLayoutManager(mGridManager);
        mGridView.setAdapter(new PullRecyclerAdapter(mPhotoWallAdapter));
        mGridView.addItemDecoration(new SpacesItemDecoration(ScreenUtils.dp2Px(mContext, 3), 3,
            false));
        mGridView.setItemAnimator(null);
    }

    private void initMedia() {
        // Equals FINAL_BG_ALPHA: media loads only after the slide-up, when the background is fully
        // dimmed, so a later slide-down fades from here.
        mCurrAlpha = 200;
        // With video files enabled, AlbumLoader runs in mode 1 without GIF filtering. Otherwise it
        // runs in mode 0, and GIFs are filtered when showGif is off.
        if (mConfig.showVideoFiles == true) {
            getAsyncMediaDataList();
        } else {//只读取图片文件夹
            getAsyncPhotoList();
        }
    }

    private void initListener() {
        mRlSelectAlbum.setOnClickListener(this);
        mCancelTextView.setOnClickListener(this);
        mFinishTextView.setOnClickListener(this);
        // Each grid scroll re-checks drag enabling, so the sheet can only be dragged down once the
        // grid is back at its very top.
        mGridView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                checkDragEnable();
            }
        });
        mGridView.setVerticalScrollBarEnabled(false);
        mListView.setOnScrollListener(this);
        mListView.setVerticalScrollBarEnabled(false);
        mRootView.setOnDragStateChangeListener(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        boolean hasPermission = PermissionUtility.isPermissionGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Without read permission nothing is reloaded on return. If the slide-up has already been
        // set up, only the media is reloaded to pick up new files; otherwise the slide-up runs,
        // and its end requests permissions and loads media.
        if (hasPermission) {
            try {
                if (mSlideUpHasAnim) {
                    initMedia();
                } else {
                    showSlideUpAnim();
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refuseRecord = false;
    }

    /**
     * Finishing clears the shared data manager and stops observing it. onDestroy also stops
     * observing, for a page destroyed without finish.
     */
    @Override
    public void finish() {
        PhotoWallDataManager.getInstance().clearData();
        PhotoWallDataManager.getInstance().deleteObserver(this);
        super.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The camera is released only when the Config shows the media icon, the same condition
        // that decides whether camera permission is requested.
        if (needCamera()) {
            CameraHelper.releaseCamera();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPhotoWallAdapter != null) {
            // Integer division turns the highest visible grid position into a row index. For
            // example, position 17 is reported as "5".
            SnsBiMediaAgent.max_visible_column_count(mContext, mPhotoWallAdapter.getMaxVisiblePosition() / 3 + "");
        }
        EventHelper2.getDefault().unregister(this);
        PhotoWallDataManager.getInstance().deleteObserver(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed, so the page closes through its own slide-down instead of the
        // default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doBackEvent();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /***
     * 其实是取消按钮
     */
    @Override
    protected void goBack() {
        SnsBiMediaAgent.cancel_btn_click(mContext);
        // A tap while a slide is running is ignored, so a second slide-down cannot be built over a
        // running one.
        if (!mAnimating) {
            showSlideDownAnim();
        }
    }

    private void doBackEvent() {
        // In list mode, back only folds the album list away; a second back then dismisses the
        // page.
        if (curMode == MODE_ALBUM_LIST) {
            setViewMode(MODE_ALBUM_GRID);
        } else if (curMode == MODE_ALBUM_GRID) {
            goBack();
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        LogUtils.d(TAG, "---update---");
        // Only callback models of type 5 close the page; other notifications are logged and
        // ignored.
        if (data != null && data instanceof PhotoWallCallBackModel) {
            PhotoWallCallBackModel callBackModel = (PhotoWallCallBackModel) data;
            if (callBackModel.type == 5) {
                this.finish();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        LogUtils.d(TAG, "---onRequestPermissionsResult---");
        // The manager runs the RequestPermissionCallback registered when the slide-up ends, which
        // loads media whether or not permission was granted.
        if (mPermissionRequestManager != null) {
            mPermissionRequestManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode -1 is Activity.RESULT_OK. A chosen video replaces the whole selection, its
        // grid index is reported when its uri is in the grid data (if it is not, nothing is
        // reported), and the page finishes without the slide animation.
        if (requestCode == REQUEST_CODE_SELECT_VIDEO && resultCode == -1) {
            MediaFileBean mediaFileBean = (MediaFileBean) data.getSerializableExtra(
                KEY_SELECTED_VIDEO);
            if (data.hasExtra("recorder_camera_position")) {
                mCameraPos = data.getIntExtra("recorder_camera_position", -1);
            }
            mSelectedMedia.clear();//仅单个
            mSelectedMedia.add(mediaFileBean);
            mConfig.mSelectedMedia = mSelectedMedia;
            int index = 0;
            for (MediaFileBean temp : mPhotoWallAdapter.getDataList()) {
                if (temp.getUri().equals(mSelectedMedia.get(0).getUri())) {
                    SnsBiMediaAgent.select_pic_or_vid_num(mContext, index + "");
                    break;
                }
                index++;
            }
            doOnFinish(false);

        } else if (requestCode == REQUEST_CODE_SELECT_PHOTOS && resultCode == -1) {
            // The preview returns a new list object, so the old list is cleared and the reference
            // and Config are repointed. When finish was pressed in the preview the page finishes
            // at once; otherwise the counter and the grid are refreshed to the returned picks.
            if (data.hasExtra(KEY_SELECTED_PHOTO_LIST)) {
                boolean finishClicked = data.getBooleanExtra(KEY_FINISH_CLICKED, false);
                mSelectedMedia.clear();
                mSelectedMedia = (ArrayList<MediaFileBean>) data.getSerializableExtra(
                    KEY_SELECTED_PHOTO_LIST);
                mConfig.mSelectedMedia = mSelectedMedia;
                if (finishClicked) {
                    doOnFinish(false);
                } else {
                    showFinishTextViewUIbyCount(mSelectedMedia.size());
                    mPhotoWallAdapter.setSelectedPhotos(mSelectedMedia);
                    mPhotoWallAdapter.notifyDataSetChanged();
                }
            }
        } else if (requestCode == 6709) {
            // handleCrop reads the outcome through Crop.getOutput and Crop.getError.
            handleCrop(resultCode, data);
        } else if (requestCode == 200 &&
            resultCode == RESULT_OK) {
            // An edited photo replaces the uri of each selected bean whose edited save uri equals
            // the returned one. For example, a selected bean whose getSaveEditedUri result matches
            // the returned uri takes on the returned uri and original uri.
            MediaFileBean bean = (MediaFileBean) data.getSerializableExtra("key_media_file_bean");
            if (bean == null) {
                return;
            }
            String editPhotoUri = bean.getUri();
            for (MediaFileBean selectBean : mSelectedMedia) {
                String originPhotoUri = selectBean.getUri();
                if (!TextUtils.isEmpty(editPhotoUri) &&
                    BitmapsManager.getSaveEditedUri(originPhotoUri).equals(editPhotoUri)) {
                    selectBean.setUri(editPhotoUri);
                    selectBean.setOriginalUri(bean.getOriginalUri());
                }
            }
        }
        // Runs for every result, after any branch above, so capture results under code 20100 are
        // handled here.
        onActivityResultNew(requestCode, resultCode, data);
    }

    private void onActivityResultNew(int requestCode, int resultCode, Intent data) {
        // A capture result is routed by media kind: pictures go to onTakePhotoResult and videos to
        // onRecordResult. A missing bean or any other kind is ignored.
        if (requestCode == 20100 && resultCode == RESULT_OK && data != null) {
            MediaFileBean bean = (MediaFileBean) data.getSerializableExtra("key_media_data_result");
            if (bean != null) {
                if (bean.isPicture()) {
                    onTakePhotoResult(bean);
                } else if (bean.isVideo()) {
                    onRecordResult(bean);
                }
            }
        }
    }

    private void onRecordResult(MediaFileBean bean) {
        // A recorded video replaces any earlier picks, and the page finishes without the slide
        // animation.
        mSelectedMedia.clear();
        mSelectedMedia.add(bean);
        mConfig.mSelectedMedia = mSelectedMedia;//取结果
        doOnFinish(false);
    }

    /**
     * The original path is rebuilt from the edited file. For example,
     * ".../edit_photo/img_edited.jpg" becomes ".../test/Image/img.jpg". replace removes every
     * "_edited" in the name, not only the suffix.
     */
    private void onTakePhotoResult(MediaFileBean bean) {
        File file = new File(bean.uri);
        LogUtils.i(TAG, bean.uri);
        // When the captured file does not exist, the result is dropped and the page stays open.
        if (file.exists()) {
            String uri = file.getPath();
            // Registers the capture with the system photo database so it also appears in other
            // galleries.
            PhotoManager.addPhotoToSystemPhotoDB(mActivity, uri);
            MediaFileBean temp = new MediaFileBean(uri, 0L, 2,
                file.lastModified());
            temp.setWidth(bean.getWidth());
            temp.setHeight(bean.getHeight());
            String name = file.getName();
            String parent = file.getParent();
            if (parent.endsWith("/edit_photo")) {
                parent = parent.substring(0, parent.lastIndexOf("/edit_photo"));
                parent = parent + "/test/Image";
            }
            if (name.contains("_edited")) {
                name = name.replace("_edited", "");
            }
            String originFileUri = parent + File.separator + name;
            temp.setOriginalUri(originFileUri);
            // Put at the front of the shared data and announced as an insert at position 0, so the
            // grid shows the new photo before the page finishes.
            PhotoWallDataManager.getInstance().addPhotoBean(0, temp);
            mPhotoWallAdapter.notifyItemInserted(0);
            // Added to the existing picks rather than replacing them.
            mSelectedMedia.add(temp);
            mConfig.mSelectedMedia = mSelectedMedia;
            doOnFinish(false);
        }
    }

    private void getAsyncMediaDataList() {
        if (!mIsReadingMedia) {//读取中不重复读取
            mIsReadingMedia = true;
            // The callback clears mIsReadingMedia, stores the buckets, rebuilds the album list
            // adapter and, only in grid mode, reloads the grid from the bucket matching
            // mCurrAlbumBucket. In list mode the grid keeps its old data until a bucket is tapped.
            AlbumLoader.startLoad(mActivity, 1,
                new com.sohu.kan.common.view.Callback<List<AlbumBucketBean>>() {

                    @Override
                    public void onCallback(List<AlbumBucketBean> result) {
                        mIsReadingMedia = false;
                        if (CollectionUtils.isEmpty(result)) {
                            LogUtils.d(TAG, "AlbumBucketBean:null");
                            mAlbumBucketBeanArrayList = new ArrayList<>();
                            mPhotoWallAdapter.setDataList(new ArrayList<MediaFileBean>(), true);
                        } else {
                            LogUtils.d(TAG, "AlbumBucketBean:not null");
                            mAlbumBucketBeanArrayList = result;
                            if (mCurrAlbumBucket == null) {
                                mCurrAlbumBucket = mAlbumBucketBeanArrayList.get(0);
                            }
                            mPhotoListAdapter = new PhotoListAdapter();
                            mListView.setAdapter(mPhotoListAdapter);
                            if (curMode == MODE_ALBUM_GRID) {
                                for (AlbumBucketBean alb : mAlbumBucketBeanArrayList) {
                                    // A custom bucket matches by name when the current bucket is
                                    // also custom; any other bucket matches by a non-empty, equal
                                    // bucketId. Only the custom bucket carrying the title's name
                                    // is flagged as the all-media bucket for the adapter.
                                    if ((alb.isCustomBucket() &&
                                        mCurrAlbumBucket.isCustomBucket() &&
                                        mCurrAlbumBucket.getBucketName().equals(
                                            alb.getBucketName())) ||
                                        (!TextUtils.isEmpty(alb.bucketId) && alb.bucketId.equals(
                                            mCurrAlbumBucket.bucketId))) {
                                        boolean isAllMediaBucket = false;
                                        if ("相机胶卷".equals(
                                            alb.getBucketName()) && alb.isCustomBucket()) {
                                            isAllMediaBucket = true;
                                        }
                                        // Edited uris are swapped in before the grid gets the
                                        // list, and the selection is pruned of deleted files, so
                                        // the grid and the counter agree.
                                        ensureReplaceEditedBean(alb.imageList);
                                        removeDeletedBean();
                                        mPhotoWallAdapter.setDataList(alb.imageList,
                                            isAllMediaBucket);//所有媒体文件
                                        break;
                                    }
                                }
                            }
                        }
                    }
                });
        }
    }

    /**
     * 检查在已打开photo edit界面中打开本页面之前是否保存了，如果保存了，就修改图片路径为保存路径。
     */
    private void ensureReplaceEditedBean(ArrayList<MediaFileBean> localPathList) {
        // With no restore beans stored, nothing is replaced.
        int restoreSize = DrawDataManager.getInstance().size();
        if (restoreSize == 0) {
            return;
        }
        int replaceNum = 0;
        for (MediaFileBean fileBean : localPathList) {
            // Stops once every stored restore bean has been matched. For example, with two restore
            // beans the loop ends right after the second replacement.
            if (replaceNum == restoreSize) {
                break;
            }
            RestoreBean restoreBean = DrawDataManager.getInstance()
                .getRestoreBean(fileBean.getUri());
            if (restoreBean != null) {
                String saveUri = BitmapsManager.getSaveEditedUri(fileBean.getUri());
                fileBean.setUri(saveUri);
                replaceNum++;
                fileBean.setEdited(true);
            }
        }
    }

    /**
     * 该方法解决的是：照片原本已选中，在查看原图处进行删除，已选中的列表remove掉
     */
    private void removeDeletedBean() {
        // Checks each pick against the first bucket's full image list. Only picks of type 1 or 3
        // are removed when absent; other types, such as the type-2 beans made by
        // onTakePhotoResult, stay.
        Iterator<MediaFileBean> iterator = mSelectedMedia.iterator();
        while (iterator.hasNext()) {
            MediaFileBean selectedFileBean = iterator.next();
            if (!PhotoWallDataManager.contains(mAlbumBucketBeanArrayList.get(0).imageList,
                selectedFileBean)) {
                int type = selectedFileBean.getType();
                if (type == 1 || type == 3) {
                    iterator.remove();
                }
            }
        }
        // Renumbers the remaining picks so their numbers stay consecutive. For example, picks 1, 2
        // and 3 with the second deleted become 1 and 2, and the counter shows 2.
        int num = 1;
        for (MediaFileBean bean : mSelectedMedia) {
            bean.mSelectedNum = num;
            num++;
        }
        showFinishTextViewUIbyCount(mSelectedMedia.size());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                goBack();
                break;
            case R.id.tv_finish:
                // The finish button passes true, so a caller that gets its result takes the
                // slide-down animation instead of an instant close.
                doOnFinish(true);
                break;
            case R.id.rl_select_album:
                onSelectAlbum();
                break;
        }
    }

    /**
     * Filters each non-null bucket's image list in place and returns the same list object.
     */
    private List<AlbumBucketBean> filterAlbumBucketList(List<AlbumBucketBean> list) {
        for (AlbumBucketBean abb : list) {
            if (abb != null) {
                abb.imageList = filterGIF(abb.imageList);
            }
        }
        return list;
    }

    /**
     * Removes GIFs by a case-insensitive ".gif" suffix and drops beans with a null uri. The passed
     * list is changed in place and returned, so the bucket's own list loses them. For example,
     * "a.JPG", "b.GIF" and a null uri leave only "a.JPG". A null or empty list comes back
     * unchanged.
     */
    private ArrayList<MediaFileBean> filterGIF(ArrayList<MediaFileBean> result) {
        if (result != null && result.size() > 0) {
            ArrayList<MediaFileBean> results = new ArrayList<MediaFileBean>(result.size());
            for (MediaFileBean mfb : result) {
                if (mfb.getUri() != null && !mfb.getUri().toLowerCase().endsWith(FILE_GIF)) {
                    results.add(mfb);
                }
            }
            result.clear();
            result.addAll(results);
        }
        return result;
    }

    private void getAsyncPhotoList() {
        if (!mIsReadingMedia) {
            mIsReadingMedia = true;
            // Same flow as getAsyncMediaDataList, but loads in mode 0 and strips GIFs from every
            // bucket before storing them when showGif is off.
            AlbumLoader.startLoad(mActivity, 0, new com.sohu.kan.common.view.Callback<List<AlbumBucketBean>>() {

                @Override
                public void onCallback(List<AlbumBucketBean> result) {
                    mIsReadingMedia = false;
                    if (CollectionUtils.isEmpty(result)) {
                        LogUtils.d(TAG, "AlbumBucketBean:null");
                        mAlbumBucketBeanArrayList = new ArrayList<>();
                        mPhotoWallAdapter.setDataList(new ArrayList<MediaFileBean>(), true);
                    } else {
                        LogUtils.d(TAG, "AlbumBucketBean:not null");
                        if (!mConfig.showGif) {
                            result = filterAlbumBucketList(result);//过滤gif
                        }
                        mAlbumBucketBeanArrayList = result;//所有照片文件夹
                        if (mCurrAlbumBucket == null) {
                            mCurrAlbumBucket = mAlbumBucketBeanArrayList.get(0);//默认选中的文件夹
                        }
                        mPhotoListAdapter = new PhotoListAdapter();
                        mListView.setAdapter(mPhotoListAdapter);

                        if (curMode == MODE_ALBUM_GRID) {
                            for (AlbumBucketBean alb : mAlbumBucketBeanArrayList) {
                                if ((alb.isCustomBucket() &&
                                    mCurrAlbumBucket.isCustomBucket() &&
                                    mCurrAlbumBucket.getBucketName().equals(
                                        alb.getBucketName())) ||
                                    (!TextUtils.isEmpty(alb.bucketId) && alb.bucketId.equals(mCurrAlbumBucket.bucketId))) {//默认选中文件夹，然后找出所有图片列表
                                    boolean isAllMediaBucket = false;
                                    if ("相机胶卷".equals(
                                        alb.getBucketName()) && alb.isCustomBucket()) {
                                        isAllMediaBucket = true;
                                    }
                                    ensureReplaceEditedBean(alb.imageList);
                                    removeDeletedBean();
                                    mPhotoWallAdapter.setDataList(alb.imageList,
                                        isAllMediaBucket);//所有媒体文件,初始化RecyclerView
                                    break;
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    private void setViewMode(int mode) {
        // curMode is set first because checkDragEnable and updatePage both branch on it.
        curMode = mode;
        if (mode == MODE_ALBUM_GRID) {
            startListUpAnim();//列表缩回去
        } else if (mode == MODE_ALBUM_LIST) {
            startListDownAnim();
        }
        checkDragEnable();
        updatePage();
    }

    @Override
    protected void updatePage() {
        super.updatePage();
        // Records the current analytics page in a global: the grid mode and the list mode each
        // report their own page.
        if (curMode == MODE_ALBUM_GRID) {
            Global.mixPanelPage = SnsBiPages.ChatImgSubAlbum;
        } else {
            Global.mixPanelPage = SnsBiPages.ChatImgAlbum;
        }
    }

    private void startListDownAnim() {
        // Any running reverse animators are cancelled first so two animations never drive the icon
        // rotation, mask alpha or list bottom at once.
        if (mMoreIconRotateToUp != null && mMoreIconRotateToUp.isRunning()) {
            mMoreIconRotateToUp.cancel();
        }
        if (mGridMaskAnim != null && mGridMaskAnim.isRunning()) {
            mGridMaskAnim.cancel();
        }
        if (mListViewAnim != null && mListViewAnim.isRunning()) {
            mListViewAnim.cancel();
        }
        mListView.setVisibility(View.VISIBLE);
        // The list starts collapsed, with its bottom at its top, then grows to the mask's height
        // over 200 ms while the arrow turns 0 to 180 degrees and the mask fades in.
        mListView.setBottom(mListView.getTop());
        mMoreIconRotateToDown = ObjectAnimator.ofFloat(mIcMoreAlbum, "rotation", new float[]{0, 180});
        mGridMaskAnim = ObjectAnimator.ofFloat(mGridViewMask, "alpha",
            new float[]{0.0F, 0.78431374F});
        mListViewAnim = ObjectAnimator.ofInt(mListView, "bottom", new int[]{mListView.getTop(),
            mListView.getTop() + mGridViewMask.getHeight()});
        AnimatorSet mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(mMoreIconRotateToDown, mGridMaskAnim, mListViewAnim);
        mAnimatorSet.setDuration(200);
        mAnimatorSet.start();
    }

    private void startListUpAnim() {
        if (mMoreIconRotateToDown != null && mMoreIconRotateToDown.isRunning()) {
            mMoreIconRotateToDown.cancel();
        }
        if (mGridMaskAnim != null && mGridMaskAnim.isRunning()) {
            mGridMaskAnim.cancel();
        }
        if (mListViewAnim != null && mListViewAnim.isRunning()) {
            mListViewAnim.cancel();
        }
        // The reverse of startListDownAnim: the arrow turns 180 to 360 degrees, the mask fades
        // out, and the list bottom shrinks to one pixel above its top.
        mMoreIconRotateToUp = ObjectAnimator.ofFloat(mIcMoreAlbum, "rotation", new float[]{180, 360});
        mGridMaskAnim = ObjectAnimator.ofFloat(mGridViewMask, "alpha", new float[]{0.78431374F,
            0.0F});
        mListViewAnim = ObjectAnimator.ofInt(mListView, "bottom", new int[]{
            mListView.getTop() + mGridViewMask.getHeight(), mListView.getTop() - 1});
        AnimatorSet mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(mMoreIconRotateToUp, mGridMaskAnim, mListViewAnim);
        mAnimatorSet.setDuration(200);
        mAnimatorSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hidden on both end and cancel, so a list-up interrupted by a list-down still
                // leaves the list hidden.
                mListView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mListView.setVisibility(View.INVISIBLE);
            }
        });
        mAnimatorSet.start();
    }

    /**
     * Read from the "goto_timeline" extra and forwarded in every bundle sent to the share page.
     */
    private boolean mIsGotoTimeline;

    public void showFinishTextViewUIbyCount(int total) {
        LogUtils.d(TAG, "showFinishTextViewUIbyCount: " + total);
        // Zero or fewer picks show the plain finish label and disable the button. Otherwise
        // photo_wall_finish is formatted with the count, so 3 picks fill its placeholder with "3".
        if (total <= 0) {
            mFinishTextView.setText(R.string.finish);
            mFinishTextView.setEnabled(false);
        } else {
            String mFinishText = mContext.getResources().getString(R.string.photo_wall_finish);
            mFinishText = String.format(mFinishText, total + "");
            mFinishTextView.setText(mFinishText);
            mFinishTextView.setEnabled(true);
        }
    }

    /**
     * 跳转到大图预览所有图片界面
     */
    public void toPhotoPreviewActivity(int data_index) {
        // The topic is copied into the Config first so the preview gets it. The preview receives
        // the full photo list and returns under REQUEST_CODE_SELECT_PHOTOS.
        LogUtils.d(TAG, "dataIndex: " + data_index);
        if (mConfig != null) {
            mConfig.topicId = topicId;
            mConfig.topicName = topicName;
        }
        ActivityModel.gotoPhotoPreview(mActivity, data_index, //图片列表，当前位置
            PhotoWallDataManager.getInstance().getPhotoList(), REQUEST_CODE_SELECT_PHOTOS,
            mConfig);
    }

    /***
     * 带着已选择的媒体跳转到发布页，并关闭本页
     */
    public void gotoShareFeedAndFinishThis() {
        // With no picks, nothing happens and the page stays open.
        if (mSelectedMedia == null || mSelectedMedia.size() == 0) {
            return;
        }
        // The first pick decides the flow: a picture sends all picks with its type, and a video
        // with a non-empty uri sends the file's folder, name and duration as well.
        if (mSelectedMedia.get(0).isPicture()) {
            if (!TextUtils.isEmpty(topicId) && !TextUtils.isEmpty(topicName)) {
                //选择照片调到ShareFeedActivity
                ActivityModel.gotoShareFeedActivityFromTopic(mActivity, mSelectedMedia, topicId,
                    topicName, mSelectedMedia.get(0).getType());
            } else {//选择照片调到ShareFeedActivity
                Bundle bundle = new Bundle();
                bundle.putBoolean("goto_timeline", mIsGotoTimeline);
                ActivityModel.gotoShareFeedActivity(mActivity, mSelectedMedia,
                    mSelectedMedia.get(0).getType(), bundle);
            }
        } else if (mSelectedMedia.get(0).isVideo() &&
            !TextUtils.isEmpty(mSelectedMedia.get(0).getUri())) {//选择视频调到ShareFeedActivity
            // Splits the video uri at its last "/". For example, "/sdcard/DCIM/v.mp4" gives the
            // name "v.mp4" and the path "/sdcard/DCIM".
            String[] temps = mSelectedMedia.get(0).getUri().split("/");
            String path = temps[temps.length - 1];//文件名
            String durationpath = mSelectedMedia.get(0).getUri().substring(0,
                mSelectedMedia.get(0).getUri().length() - path.length() -
                    1);//路径
            String duration = VideoUtil.getVideoDuration(mSelectedMedia.get(0).getUri());
            int videoType = LOCAL_VIDEO;
            if (mSelectedMedia.get(0).getType() == 3) {
                videoType = LOCAL_VIDEO;
            } else if (mSelectedMedia.get(0).getType() == 4) {
                videoType = RECORDED_VIDEO;
            }
            Bundle bundle = new Bundle();
            bundle.putString("MEDIA_FILE_PATH", durationpath);
            bundle.putString("MEDIA_FILE_NAME", path);
            bundle.putString("MEDIA_FILE_DURATION", duration);
            bundle.putInt("KEY_VIDEO_TYPE", videoType);
            bundle.putBoolean("goto_timeline", mIsGotoTimeline);
            if (mCameraPos != -1) {
                bundle.putInt("recorder_camera_position", mCameraPos);
            }
            // Both the topic id and the topic name must be non-empty to use the topic variant of
            // the share page.
            if (!TextUtils.isEmpty(topicId) && !TextUtils.isEmpty(topicName)) {
                ActivityModel.gotoShareFeedActivityFromeTopic(mActivity, mSelectedMedia,
                    mSelectedMedia.get(0).getType(), bundle, topicId, topicName);
            } else {
                ActivityModel.gotoShareFeedActivity(mActivity, mSelectedMedia,
                    mSelectedMedia.get(0).getType(), bundle);
            }
        }
        // Reached whenever there is at least one pick, including when the first pick is neither a
        // picture nor a video with a uri.
        this.finish();
    }

    private void onSelectAlbum() {
        // Toggles between grid and album list. Tapping the album header again while the list is
        // open closes it.
        if (curMode == MODE_ALBUM_LIST) {
            setViewMode(MODE_ALBUM_GRID);
        } else {
            setViewMode(MODE_ALBUM_LIST);
        }
    }

    /**
     * via {@link #onClick(View)}, id=R.id.tv_finish
     */
    private void doOnFinish(boolean needAnim) {
        // Routes by mPageTo. The share page gets the picks and this page finishes. The crop page
        // starts only when the first pick is a picture, and the page then waits for handleCrop.
        // With no target page, the picks are delivered by getResultByType and the page closes, at
        // once when needAnim is false or by the slide-down otherwise. Any other target does
        // nothing.
        if (mConfig.mPageTo != null && mConfig.mPageTo.equals(SnsBiPages.ShareFeedActivity)) {
            gotoShareFeedAndFinishThis();
        } else if (mConfig.mPageTo != null && mConfig.mPageTo.equals(SnsBiPages.CropImageActivity) &&
            (mConfig.mSelectedMedia.get(0).isPicture())) {
            //裁剪
            beginCrop(mConfig.mSelectedMedia.get(0).getUri(), mConfig.cropInfo);
        } else if (mConfig.mPageTo == null) {
            if (mConfig.getResultByType == Config.GET_RESULT_BY_TYPE_NOTIFY)
            {
                if (mSelectedMedia != null && mSelectedMedia.size() > 0 &&
                    (mSelectedMedia.get(0).isPicture())) {
                    PhotoWallDataManager.getInstance().notifyChangePhoto(mSelectedMedia);
                } else if (mSelectedMedia != null && mSelectedMedia.size() > 0 &&
                    (mSelectedMedia.get(0).isVideo())) {
                    PhotoWallDataManager.getInstance().notifyChangeVideo(mSelectedMedia);
                }
            } else if (mConfig.getResultByType ==
                Config.GET_RESULT_BY_SET_RESULT)
            {
                Intent intent = new Intent();
                // With no picks, no result is set, so the caller receives its default result.
                if (mSelectedMedia != null && mSelectedMedia.size() > 0) {
                    intent.putExtra(PhotoWallActivity.KEY_SELECTED_MEDIA_LIST, mSelectedMedia);//已选择列表返回
                    setResult(RESULT_OK, intent);
                }
            } else if (mConfig.getResultByType ==
                Config.GET_RESULT_BY_SEND_EVENT)
            {
                EventHelper2.getDefault().post(new SelectMediaEvent(mSelectedMedia));
            }
            if (!needAnim) {
                overridePendingTransition(0, 0);
                finish();
            } else {
                showSlideDownAnim();
            }
        }
    }

    /**
     * 裁减图片
     */
    private void beginCrop(String mediaPath, Config.CropInfo cropInfo) {
        // The crop output always goes to "cropped.jpg" in the app cache directory, so each crop
        // overwrites the last one.
        Uri source = Uri.fromFile(new File(mediaPath));
        Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped.jpg"));
        if (cropInfo != null) {
            // NO_DEFINE and FIX_SIZE both crop at a fixed size. WITH_RATIO uses cropRatio, or 1.5
            // when it was never set. An unknown mode starts no crop and leaves the page open. A
            // null cropInfo also crops at a fixed size.
            switch (cropInfo.cropMode) {
                case Config.CropInfo.NO_DEFINE:
                    Crop.of(source, destination).withFixedSize().start(this);
                    break;
                case Config.CropInfo.FIX_SIZE:
                    Crop.of(source, destination).withFixedSize().start(this);
                    break;
                case Config.CropInfo.WITH_RATIO:
                    if (cropInfo.cropRatio != 0) {
                        Crop.of(source, destination).withFixeWHRatio(cropInfo.cropRatio)
                            .start(this);
                    } else {
                        Crop.of(source, destination).withFixeWHRatio(1.5f).start(this);
                    }
                    break;
                case Config.CropInfo.AS_SQUARE:
                    Crop.of(source, destination).asSquare().start(this);
                    break;
                default:
                    break;
            }
        } else {
            Crop.of(source, destination).withFixedSize().start(this);
        }
    }

    private void handleCrop(int resultCode, Intent result) {
        // A successful crop replaces the picks with the single cropped file and always returns it
        // by setResult, whatever getResultByType says. Code 404 shows the crop error as a toast;
        // any other code leaves the page open.
        if (resultCode == RESULT_OK) {
            String desPath = Crop.getOutput(result).getPath();
            MediaFileBean mediaFileBean = new MediaFileBean(desPath);
            mSelectedMedia.clear();
            mSelectedMedia.add(mediaFileBean);
            Intent intent = new Intent();
            intent.putExtra(KEY_SELECTED_MEDIA_LIST, mSelectedMedia);
            setResult(RESULT_OK, intent);
            finish();
            overridePendingTransition(0, 0);
        } else if (resultCode == 404) {
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Time in milliseconds of the last click that was not counted as a double click. It starts at
     * 0, so the first call always passes.
     */
    long lastClickTime;

    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        Log.i(TAG, "lsn timeDouble = " + timeD);
        // A click within 1000 ms of the last accepted click returns true and does not move the
        // timestamp. For example, clicks at T, T+500 and T+1200 give false, true, false. A click
        // in the same millisecond gives 0 and counts as accepted.
        if (0 < timeD && timeD < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    private void checkDragEnable() {
        if (curMode == MODE_ALBUM_GRID) {//是否跟手
            // Drag is allowed only when the first child exists, its top is not scrolled above the
            // view, and the first visible position is 0. A list with no children has no first
            // child, so it disables drag.
            if (mGridView.getChildAt(0) == null || mGridView.getChildAt(0).getTop() < 0) {
                mRootView.setEnableDrag(false);
            } else if (mGridManager.findFirstVisibleItemPosition() == 0 ||
                mGridView.getChildCount() == 0) {
                mRootView.setEnableDrag(true);
            } else {
                mRootView.setEnableDrag(false);
            }
        } else if (curMode == MODE_ALBUM_LIST) {
            if (mListView.getChildAt(0) == null || mListView.getChildAt(0).getTop() < 0) {
                mRootView.setEnableDrag(false);
            } else if (mListView.getFirstVisiblePosition() == 0 || mListView.getChildCount() == 0) {
                mRootView.setEnableDrag(true);
            } else {
                mRootView.setEnableDrag(false);
            }
        }
    }

    @Override
    public void onClose(int top) {
        // Stored restore beans are cleared once the drag layout reports a close, then the
        // slide-down finishes from the dragged position.
        DrawDataManager.getInstance().clearRestoreBean();
        initSlideDownAnim();
        mSlideDownAnimSet.start();
    }

    @Override
    public void onViewPositionChange(int top, float yvel) {
        mCurrTop = top;
        // Alpha grows with the part of the sheet still showing. For example, a 1800 px body
        // dragged to top 300 with a ratio of 0.1 gives (1800 - 300) * 0.1 = 150.
        mCurrAlpha = (int) ((mBodyLayout.getHeight() - mCurrTop) * mDisAlphaRatio);
        mRootViewBG.setColor(Color.argb(mCurrAlpha, 0, 0, 0));
    }

    @Override
    public void onBeginDrag() {
    }

    /**
     * Set as soon as the slide-up is scheduled. onRestart reloads media when it is true and
     * schedules the slide-up otherwise.
     */
    private boolean mSlideUpHasAnim;

    private void showSlideUpAnim() {
        mSlideUpHasAnim = true;
        // Waits for the first layout so the body's height is known. The topMargin then pushes the
        // body its own height down, off-screen, before the pop animates it back up.
        mBodyLayout.getViewTreeObserver()
            .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    ((RelativeLayout.LayoutParams) mBodyLayout.getLayoutParams()).topMargin =
                        mBodyLayout.getHeight();
                    mDisAlphaRatio = FINAL_BG_ALPHA / (float) Global.screenHeight;
                    initSlideUpAnim();
                    mSlideUpAnimSet.start();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // The listener removes itself after the first call so later layouts do not
                        // restart the slide-up.
                        mBodyLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        mBodyLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            });
    }

    /**
     * Used for the cancel and finish paths. mCurrTop is 0 unless a drag moved it, so this normally
     * runs the full ANIM_DURATION.
     */
    private void showSlideDownAnim() {
        initSlideDownAnim();
        mSlideDownAnimSet.start();
    }

    private void initSlideUpAnim() {
        if (!mAnimating) {
            // Animates topMargin from the body height to 0 over ANIM_DURATION with an ease curve,
            // while the window mask rises from 0 to FINAL_BG_ALPHA.
            mPopAnim = ObjectAnimator.ofInt(new int[]{mBodyLayout.getHeight(), 0});
            mPopAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    ((RelativeLayout.LayoutParams) mBodyLayout.getLayoutParams()).topMargin =
                        (Integer) animation.getAnimatedValue();
                    mBodyLayout.requestLayout();
                }
            });
            mPopAnim.setInterpolator(new EaseCubicInterpolator(0.33F, 0.0F, 0.25F, 1.0F));
            mPopAnim.setDuration(ANIM_DURATION);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // On Lollipop and later the pop is linear and 100 ms shorter, and the bounce then
                // moves topMargin from 0 down to the status bar height over 100 ms, so the sheet
                // settles below the transparent status bar.
                mPopAnim.setDuration(ANIM_DURATION - 100);
                mBounceAnim = ObjectAnimator.ofInt(new int[]{0, ScreenUtils.getStatusBarHeight(
                    mContext)});
                mBounceAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        ((RelativeLayout.LayoutParams) mBodyLayout.getLayoutParams()).topMargin =
                            (Integer) animation.getAnimatedValue();
                        mBodyLayout.requestLayout();
                    }
                });
                mPopAnim.setInterpolator(new LinearInterpolator());
                mBounceAnim.setDuration(100);
            }
            mMaskAnim = ObjectAnimator.ofInt(new int[]{0, FINAL_BG_ALPHA});
            mMaskAnim.setInterpolator(new LinearInterpolator());
            mMaskAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mRootViewBG.setColor(Color.argb((Integer) animation.getAnimatedValue(), 0, 0, 0));
                }
            });
            mMaskAnim.setDuration(ANIM_DURATION);

            mSlideUpAnimSet = new AnimatorSet();
            mSlideUpAnimSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    mAnimating = true;
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // The final margin is set again explicitly, so on versions without the bounce
                    // the sheet also ends below the status bar.
                    mAnimating = false;
                    ((RelativeLayout.LayoutParams) mBodyLayout.getLayoutParams()).topMargin =
                        ScreenUtils.getStatusBarHeight(mContext);
                    mBodyLayout.requestLayout();
                    // Permissions are requested only once the sheet has opened. Both callback
                    // outcomes load media and enable drag, and only a full grant also writes the
                    // UUID file. build() is called last, after the callback is registered.
                    mPermissionRequestManager.requestPermission(3, Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (needCamera()) {
                        mPermissionRequestManager.requestCameraPermission(2, Manifest.permission.CAMERA);
                    }
                    mPermissionRequestManager.setPermissionCallback(new RequestPermissionCallback() {
                        @Override
                        public void onAllGranted() {
                            initMedia();
                            UUIDFileUtils.writeUUIDFile();//在相册初始化后写入UUID文件
                            mRootView.setEnableDrag(true);
                        }

                        @Override
                        public void onDenied(String permission) {
                            initMedia();
                            mRootView.setEnableDrag(true);
                        }
                    }).build();
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            // On Lollipop and later the mask runs together with the pop and the bounce follows the
            // pop; earlier versions have no bounce.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mSlideUpAnimSet.play(mMaskAnim).with(mPopAnim);
                mSlideUpAnimSet.play(mPopAnim).before(mBounceAnim);
            } else {
                mSlideUpAnimSet.play(mMaskAnim).with(mPopAnim);
            }
        }
    }

    public PermissionRequestManager getPermissionRequestManager() {
        return mPermissionRequestManager;
    }

    private void initSlideDownAnim() {
        // Duration is proportional to the distance left. For example, a 1600 px body at top 400
        // gives 400/1600 = 0.25 ms per pixel and (1600 - 400) * 0.25 = 300 ms. The duration is
        // computed before the status bar height is subtracted.
        float disDurationRatio = ANIM_DURATION / (float) mBodyLayout.getHeight();
        int duration = (int) ((mBodyLayout.getHeight() - mCurrTop) * disDurationRatio);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // mCurrTop itself is lowered here, so repeated calls keep subtracting the status bar
            // height.
            mCurrTop -= ScreenUtils.getStatusBarHeight(mContext);
        }
        // Translates from the current offset to body height minus the adjusted top, which moves
        // the sheet off-screen.
        mPopAnim = ObjectAnimator.ofFloat(mBodyLayout, View.TRANSLATION_Y,
            new float[]{mBodyLayout.getTranslationY(), mBodyLayout.getHeight() - mCurrTop});
        mPopAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        // Fades the window background from the current alpha down to fully transparent over the
        // same duration.
        mMaskAnim = ObjectAnimator.ofInt(new int[]{mCurrAlpha, 0});
        mMaskAnim.setInterpolator(new LinearInterpolator());
        mMaskAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mRootViewBG.setColor(Color.argb((Integer) animation.getAnimatedValue(), 0, 0, 0));
            }
        });

        mSlideDownAnimSet = new AnimatorSet();
        mSlideDownAnimSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                mAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The page finishes with no window transition because the sheet has already slid
                // out.
                PhotoWallActivity.this.finish();
                PhotoWallActivity.this.overridePendingTransition(0, 0);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        mSlideDownAnimSet.setDuration(duration).play(mPopAnim).with(mMaskAnim);
    }

    private boolean needCamera() {
        boolean needCamera = false;
        // Without a Config no camera is used; otherwise showMediaIcon decides.
        if (mConfig != null) {
            needCamera = mConfig.showMediaIcon;
        }
        return needCamera;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishMessageReceive(ActivityCloseEvent event) {
        // Only close events sent from the Transport page finish this page, delivered on the main
        // thread.
        if (event.fromPage != null && event.fromPage == SnsBiPages.Transport) {
            finish();
        }
    }

    /**
     * Caches the views of one album-list row in the row's tag so recycled rows skip the lookups.
     */
    class ViewHolder {

        public RelativeLayout rlImage;

        public CeilImageView ivImage;

        public TextView tvName;

        public TextView tvCount;

        public ImageView ivHook;

        public LinearLayout llRoot;
    }

    /**
     * Shows one row per bucket in mAlbumBucketBeanArrayList, reading that field on each call. Each
     * load builds a new instance and sets it on the list.
     */
    private class PhotoListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mAlbumBucketBeanArrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return mAlbumBucketBeanArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                ViewHolder viewHolder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.select_photo_list_item, null);
                viewHolder.rlImage = (RelativeLayout) convertView.findViewById(R.id.rl_image);
                viewHolder.ivImage = (CeilImageView) convertView.findViewById(R.id.iv_image);
                viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.tvCount = (TextView) convertView.findViewById(R.id.tv_count);
                viewHolder.ivHook = (ImageView) convertView.findViewById(R.id.iv_hook);
                viewHolder.llRoot = (LinearLayout) convertView.findViewById(R.id.ll_root);
                convertView.setTag(viewHolder);
            }
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            final AlbumBucketBean bean = (AlbumBucketBean) getItem(position);
            viewHolder.tvName.setText(bean.bucketName);
            ThemeUtility.setDrawableBackground(viewHolder.rlImage, R.color.gray_divider_light_v3, R.color.Blk_9_night);
            // && binds tighter than ||: the names must match, and then either the non-empty
            // bucketIds are equal or both buckets are custom.
            if (mCurrAlbumBucket != null &&
                mCurrAlbumBucket.getBucketName().equals(bean.getBucketName()) &&
                (!TextUtils.isEmpty(bean.bucketId) && bean.bucketId.equals(mCurrAlbumBucket.bucketId) ||
                    mCurrAlbumBucket.isCustomBucket() && bean.isCustomBucket())) {
                viewHolder.ivHook.setVisibility(View.VISIBLE);
                ThemeUtility.setImageViewSrc(viewHolder.ivHook, R.drawable.ic_yellow_hook_light, R.drawable.ic_yellow_hook_night);
            } else {
                viewHolder.ivHook.setVisibility(View.GONE);
            }

            String count = "(" + bean.getCount() + ")";
            viewHolder.tvCount.setText(count);
            // The row thumbnail comes from the bucket's first item, loaded by the video or the
            // picture Glide helper according to its kind.
            if (bean.getImageList().size() > 0 && bean.getImageList().get(0) != null &&
                bean.getImageList().get(0).isVideo()) {
                GlideUtils.setNormalBmp(bean.getImageList().get(0).getUri(), viewHolder.ivImage);
            } else if (bean.getImageList().size() > 0 && bean.getImageList().get(0) != null &&
                bean.getImageList().get(0).isPicture()) {
                GlideUtils.setImageBmp(bean.getImageList().get(0).getUri(), viewHolder.ivImage);
            }
            viewHolder.llRoot.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    LogUtils.d(TAG, "click");
                    AlbumBucketBean bucketBean = (AlbumBucketBean) getItem(position);
                    if (bucketBean != null) {
                        // Tapping a row makes that bucket current, redraws the check marks, folds
                        // the list back into the grid, and fills the grid with the bucket's list,
                        // GIF-filtered in place when showGif is off. The title changes only when
                        // the bucket name is non-empty.
                        mCurrAlbumBucket = bucketBean;
                        mPhotoListAdapter.notifyDataSetChanged();
                        setViewMode(MODE_ALBUM_GRID);
                        boolean isAllMediaBucket = false;
                        if ("相机胶卷".equals(
                            bucketBean.getBucketName()) && bucketBean.isCustomBucket()) {
                            isAllMediaBucket = true;
                        }
                        if (!mConfig.showGif) {
                            mPhotoWallAdapter.setDataList(filterGIF(bucketBean.imageList),
                                isAllMediaBucket);//所有照片
                        } else {
                            mPhotoWallAdapter.setDataList(bucketBean.imageList,
                                isAllMediaBucket);//所有照片
                        }
                        if (!StringUtils.isEmpty(bucketBean.bucketName)) {
                            mTitleTextView.setText(bucketBean.bucketName);
                        }
                        SnsBiMediaAgent.select_album_name(mContext, bucketBean.bucketName);
                    }
                }
            });
            return convertView;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // Album-list scrolling re-checks drag enabling, just as grid scrolling does.
        checkDragEnable();
    }

    public enum GoWhere {
        GO_TO_CAMERA(1),
        GO_TO_RECOD(2);
        private int _id = 1;

        GoWhere(int id) {
            _id = id;
        }

        public int getId() {
            return _id;
        }
    }

    /**
     * Serializable so it can travel as the "key_photo_wall_config" intent extra and be passed on
     * to the preview. doOnFinish and the loaders read it to choose routing, delivery and which
     * media to load.
     */
    public static class Config implements Serializable {

        private static final long serialVersionUID = 1L;

        public static final int GET_RESULT_BY_SET_RESULT = 0;

        public static final int GET_RESULT_BY_TYPE_NOTIFY = 1;

        public static final int GET_RESULT_BY_SEND_EVENT = 2;
        /**
         * 最大可选图片数
         */
        public int maxSelectPhoto;

        /**
         * 最大可选视频数
         */
        public int maxSelectVideo;

        /**
         * 是否显示gif
         */
        public boolean showGif;

        public boolean showGifIcon;

        /**
         * 是否需要相机功能
         */
        public boolean showMediaIcon;

        /**
         * 是否显示视频文件
         */
        public boolean showVideoFiles;

        /**
         * 是否需要拍摄或者小视频录制按钮
         */
        public boolean needRecord;

        /**
         * 当不是视频时，是否需要拍照按钮
         */
        public boolean needCamera;

        /**
         * 是否需要直播按钮
         */
        public boolean needLive;
        /**
         * 是否显示原图按钮
         */
        public boolean showOriginalPicIcon;

        /**
         * true 选好后再点击下一步选的结果是已选在后面加上
         */
        public boolean canChoiceAgain;

        /**
         * 来源页面
         */
        public SnsBiPages mPageFrom;

        /**
         * 决定跳转到哪个页面的参数
         */
        public SnsBiPages mPageTo;

        public String extra;

        /**
         * Carries preselected media in, and is repointed to the current picks before each finish.
         */
        public ArrayList<MediaFileBean> mSelectedMedia;

        /**
         * One of the GET_RESULT_BY_* constants. It is only read when mPageTo is null, to choose
         * setResult, a PhotoWallDataManager photo or video notification, or a SelectMediaEvent.
         */
        public int getResultByType;

        public String serverUrl;

        public String topicId;

        public String topicName;

        /*
         * 是否需要编辑功能
         */
        public boolean needEdit = false;

        /**
         * When null, beginCrop crops at a fixed size.
         */
        public CropInfo cropInfo;

        public static class CropInfo implements Serializable {

            public final static int NO_DEFINE = 0;

            public final static int FIX_SIZE = 1;

            public final static int WITH_RATIO = 2;

            public final static int AS_SQUARE = 3;

            public int cropMode;

            /**
             * Stays 0 until setRatio is called, and beginCrop treats 0 as a 1.5 width-to-height
             * ratio.
             */
            public float cropRatio;

            public CropInfo(int cropMode) {
                this.cropMode = cropMode;
            }

            public void setRatio(float ratio) {
                this.cropRatio = ratio;
            }
        }

        /**
         * The one-argument form targets the share page.
         */
        public static Config getDefaultConfig(SnsBiPages from) {
            return getDefaultConfig(from, SnsBiPages.ShareFeedActivity);
        }

        /**
         * Defaults allow 4 photos and 1 video, show GIFs, the camera icon and video files, start
         * with an empty selection, and deliver by setResult. A null target makes doOnFinish return
         * the picks to the caller.
         */
        public static Config getDefaultConfig(SnsBiPages from, @Nullable SnsBiPages to) {
            Config config = new Config();
            config.maxSelectPhoto = 4;
            config.maxSelectVideo = 1;
            config.showGif = true;
            config.showMediaIcon = true;
            config.showVideoFiles = true;
            config.needRecord = false;
            config.needCamera = true;
            config.needLive = false;
            config.mPageFrom = from;
            config.mPageTo = to;
            config.mSelectedMedia = new ArrayList<MediaFileBean>();
            config.getResultByType = Config.GET_RESULT_BY_SET_RESULT;
            config.showOriginalPicIcon = false;
            config.canChoiceAgain = false;
            config.needEdit = false;
            return config;
        }

    }

    public void showFeedDraft() {
        final long curTime = System.currentTimeMillis();
        // 7 * 24 * 60 * 60 * 1000 = 604800000 ms, which still fits in an int before it is
        // subtracted as a long.
        final long time7DaysBefore = curTime - 7 * 24 * 60 * 60 * 1000;
        Task.call(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Old drafts are deleted on a background thread, and the next step queries the
                // remaining drafts on a background thread too.
                mFeedDraft.delete7DaysData(time7DaysBefore);
                return null;
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<Void, Integer>() {
            @Override
            public Integer then(Task<Void> task) throws Exception {
                List<FeedDraftBean> mDraftList = mFeedDraft.handleDraftData(mFeedDraft.queryFeedDraftData(3, curTime));
                FeedDraftBean bean;
                // Walks backward so remove(i) does not shift entries not yet visited. A draft
                // whose original file (or its uri when no original is stored) is missing is
                // dropped from the list and from the database.
                for (int i = mDraftList.size() - 1; i >= 0; i--) {
                    bean = mDraftList.get(i);
                    MediaFileBean fileBean = bean.mediaFileBean;
                    if (fileBean != null) {
                        String originFilePath = fileBean.getOriginalUri();
                        String queryPath = fileBean.getUri();
                        if (TextUtils.isEmpty(originFilePath)) {
                            originFilePath = queryPath;
                        }
                        if (!TextUtils.isEmpty(originFilePath)) {
                            if (!new File(originFilePath).exists()) {//原图不存在
                                mDraftList.remove(i);
                                FeedDraftDBUtil.getInstance().deleteFeedDraftData(bean.id);
                            }
                        }
                        //删除用于编辑的图片文件
                        if (!TextUtils.isEmpty(queryPath) && queryPath.endsWith("_edited.jpg")) {
                            FileUtil.deleteFile(queryPath);
                        }
                    }
                }
                return mDraftList == null ? 0 : mDraftList.size();
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<Integer, Void>() {
            @Override
            public Void then(final Task<Integer> task) throws Exception {
                // No dialog appears when no draft is left. Otherwise the count is shown in a
                // dialog posted to the main looper.
                if (task.getResult() <= 0) {
                    return null;
                }
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showFeedDraftDialog(mContext, task.getResult());
                    }
                });

                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    public void showFeedDraftDialog(final Context mContext, Integer result) {
        SelectDialog.Builder builder = new SelectDialog.Builder(mContext);
        // The built dialog is kept in selectDialog so the positive listener can dismiss it without
        // animation before opening the drafts page; the negative button only dismisses.
        selectDialog = builder.setMessage(getString(R.string.feed_draft_num, "" + result)).
                setNegativeBtn(mContext.getResources().getString(R.string.cancel_sns), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveBtn(mContext.getResources().getString(R.string.feed_draft_todo), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectDialog.dismissNoAnima();
                        ActivityModel.toFeedDraftActivity(mContext);
                    }
                }).onCreate();
        selectDialog.show();
    }
}
