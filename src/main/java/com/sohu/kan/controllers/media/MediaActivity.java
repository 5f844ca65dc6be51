/*
 * A full-screen capture screen with camera, record and live tabs, started for a result through
 * launchForResult. Launching is refused while a live session is playing, and it may wait for a
 * native player library download before the activity starts with a serialized Config. onCreate
 * reads that Config and forces live off. It then builds the three tab objects and a
 * MediaTabManager, disables the indicator items the Config turns off and selects the initial tab.
 * Taps on the three labels and indicator selections all go through
 * MediaTabManager.switchToMediaTab. Lifecycle and key events are forwarded to the manager, and the
 * public fields and methods expose the shared indicator, record button, panels and heights to
 * other code.
 */
package com.sohu.kan.controllers.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.live.player.PlayerManager;
import com.sohu.kan.bussinessmodels.models.StateListModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.loading.LoadingBarSns;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.media.view.HorizontalDragView;
import com.sohu.kan.controllers.media.view.MediaButtonView;
import com.sohu.kan.controllers.media.view.ScrollerLayout;
import com.sohu.kan.controllers.media.view.anim.CameraAnimUtils;
import com.sohu.kan.controllers.media.view.anim.LiveAnimUtils;
import com.sohu.kan.controllers.media.view.anim.RecordAnimUtils;
import com.sohu.kan.controllers.media.viewholder.BeautyRightBar;
import com.sohu.kan.controllers.media.viewholder.MediaBottomPanel;
import com.sohu.kan.controllers.media.viewholder.MediaLiveHolder;
import com.sohu.kan.controllers.media.viewholder.MediaTopBar;
import com.sohu.kan.controllers.media.viewtab.CameraTab;
import com.sohu.kan.controllers.media.viewtab.IMediaTabState;
import com.sohu.kan.controllers.media.viewtab.LiveTab;
import com.sohu.kan.controllers.media.viewtab.RecordTab;
import com.valsaro.api.SohuPlayerLibManager;
import com.valsaro.player.solib.DownloadSoManager;

import java.io.Serializable;

/**
 * @Description: 上传Activity
 */
public class MediaActivity extends BaseActivity {
    /**
     * Serializable launch options carried in the Intent extra KEY_MEDIA_CONFIG. Each setter
     * returns this for chaining. The defaults turn camera and record on, turn live and photo edit
     * off, and select RECORD (2).
     */
    public static class Config implements Serializable {

        private static final long serialVersionUID = 1L;
        public static final int CAMERA = 1;
        public static final int RECORD = 2;
        public static final int LIVE = 3;
        private boolean needCamera = true;
        private boolean needRecord = true;
        private boolean needLive = false;
        private boolean needEdit = false;

        // 初始选中的tab
        private int initSelectedTab = 2;

        public Config needCamera(boolean needAlbum) {
            this.needCamera = needAlbum;
            return this;
        }

        public Config needRecord(boolean needRecord) {
            this.needRecord = needRecord;
            return this;
        }

        public Config needLive(boolean needLive) {
            this.needLive = needLive;
            return this;
        }

        public Config needPhotoEdit(boolean needEdit) {
            this.needEdit = needEdit;
            return this;
        }

        /**
         * Reads needRecord at call time, so call order matters:
         * needRecord(false).initSelectedTab(RECORD) stores CAMERA, but
         * initSelectedTab(RECORD).needRecord(false) keeps RECORD. Any other value is stored as
         * given.
         */
        public Config initSelectedTab(int initSelectedTab) {
            if (needRecord) {
                this.initSelectedTab = initSelectedTab;
            } else {
                if (initSelectedTab == RECORD) {
                    this.initSelectedTab = CAMERA;
                } else {
                    this.initSelectedTab = initSelectedTab;
                }
            }
            return this;
        }

        /**
         * False with the defaults because record is on; needRecord(false) alone makes it true,
         * since live is off by default.
         */
        public boolean isOnlyCamera() {
            return needCamera && !needRecord && !needLive;
        }

        public boolean isEnablePhotoEdit() {
            return this.needEdit;
        }
    }

    public static final String MEDIA_TAG_PREFIX = "Media1_";
    public static final String KEY_MEDIA_DATA_RESULT = "key_media_data_result";
    public static final String KEY_MEDIA_CONFIG = "key_media_config";
    public static final String MEDIA_MODE = "media_mode";
    private static final String TAG = MEDIA_TAG_PREFIX + "MediaActivity";
    /**
     * Request code used by the two-argument launchForResult, returned with the result to the
     * launching activity.
     */
    public static final int REQ_CODE_LAUNCH_MEDIA_ACTIVITY = 20100;

    // views
    private RelativeLayout mRlRecordBtn;
    public View mAnchor;
    public HorizontalDragView mIndicator;
    private MediaButtonView mRecordBtn;
    public RelativeLayout mRootView;

    private ScrollerLayout mRlBottomContainer;
    public ViewGroup mTabContainer;
    private TextView mTvRecord;
    private TextView mTvCamera;
    private TextView mTvStartLive;
    /**
     * Holds a Config.CAMERA, RECORD or LIVE value, not an indicator index; initTabsByMediaConfig
     * sets it from initSelectedTab.
     */
    public int mCurMode;
    private Config mCurMediaConfig;
    public MediaTabManager mMediaTabManager;
    private IMediaTabState mCameraTab;
    private IMediaTabState mRecoredTab;
    public IMediaTabState mLiveTab;
    public MediaLiveHolder mMediaLiveHolder;
    public MediaBottomPanel mBottomPanel;
    public MediaTopBar mTopBar;
    public BeautyRightBar mRightBar;
    public boolean mIsFrontCamera = false;
    public LoadingBarSns mLoadingBar;

    public static void launchForResult(final Context context, final Config config) {
        launchForResult(context, config, REQ_CODE_LAUNCH_MEDIA_ACTIVITY);
    }

    /**
     * Nothing launches and a toast is shown while PlayerManager reports a live session. If the
     * player native library must be downloaded first, a toast is shown and the launch happens only
     * from onDownloadCompleted. A failed download shows an error toast and never launches. The
     * listener keeps the context until the download ends.
     */
    public static void launchForResult(final Context context, final Config config, final int requestCode) {
        if (PlayerManager.getInstance().isLiving()) {
            ToastModel.showRed(context, context.getString(R.string.please_quit_live_before_use_the_function));
        } else {
            LogUtils.d(TAG, "toMediaActivity");
            boolean isNeedDownloadSo = SohuPlayerLibManager.isNeedDownLoadSo();
            if (isNeedDownloadSo) {
                ToastModel.showError(context, "正在加载录像功能，请稍候");
                DownloadSoManager.getInstance().startDownloadSo(new DownloadSoManager.DownloadSoListener() {
                    @Override
                    public void onDownloadStart() {
                    }

                    @Override
                    public void onDownloadProgress(int progress, int total) {

                    }

                    @Override
                    public void onDownloadCompleted() {
                        launchForResultInternal(context, config, requestCode);
                    }

                    @Override
                    public void onDownloadFailed() {
                        ToastModel.showError(context, "录像功能加载失败，请重试");
                    }
                });
            } else {
                launchForResultInternal(context, config, requestCode);
            }
        }

    }

    /**
     * A null config becomes a default Config. Only an Activity context starts the screen, because
     * startActivityForResult and overridePendingTransition are Activity methods; any other Context
     * does nothing here.
     */
    private static void launchForResultInternal(Context context, Config config, int requestCode) {
        LogUtils.d(TAG, "launch MediaActivity");
        Intent intent = new Intent(context, MediaActivity.class);
        intent.putExtra(KEY_MEDIA_CONFIG, config == null ? new Config() : config);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
            ((Activity) context).overridePendingTransition(R.anim.anim_activity_in_from_bottom, R.anim.anim_slide_keep_state);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_media);
        closeSlide = true;
        findViews();
        initDatas();
        initViews();
        initListeners();
        mMediaTabManager.create(mTabContainer);
        applyTheme();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMediaTabManager.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMediaTabManager.pause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mMediaTabManager.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys the tab manager first, then calls clearAnims on the three animation utilities.
        mMediaTabManager.destroy();
        LiveAnimUtils.clearAnims();
        RecordAnimUtils.clearAnims();
        CameraAnimUtils.clearAnims();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        if (mMediaTabManager != null) {
            consumed = mMediaTabManager.onKeyDown(keyCode, event);
        }
        if (!consumed) {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    /**
     * Turns input on or off for all four overlay holders together.
     */
    public void setEnable(boolean enabled) {
        mBottomPanel.setEnable(enabled);
        mRightBar.setEnable(enabled);
        mMediaLiveHolder.setEnable(enabled);
        mTopBar.setEnable(enabled);
    }

    /**
     * Returns {top, bottom}: top is always 0, and bottom is the bottom panel container's height,
     * which is 0 before the first layout pass.
     */
    public int[] getBarHeights() {
        int[] bars = new int[2];
        bars[0] = 0;
        bars[1] = mBottomPanel.mRlBottomContainer.getHeight();
        return bars;
    }

    /**
     * Falls back in order: camera tab content height, then record tab content height, then
     * Global.screenHeight. Example: if CameraTab reports 0 and RecordTab 1280, the result is 1280;
     * if both report 0, the screen height is used.
     */
    public int getContentHeight() {
        int height = 0;
        if (mCameraTab != null && mCameraTab instanceof CameraTab) {
            height = ((CameraTab) mCameraTab).getContentHeight();
        }

        if (height == 0 && mRecoredTab != null && mRecoredTab instanceof RecordTab) {
            height = ((RecordTab) mRecoredTab).getContentHeight();
        }

        if (height == 0) {
            height = Global.screenHeight;
        }

        return height;
    }

    public Config getOuterConfig() {
        return this.mCurMediaConfig;
    }

    public void showSwitchTab() {
        ViewUtils.show(mIndicator);
        ViewUtils.show(mAnchor);
    }

    /**
     * After hiding the switcher, sets the ABOVE rule with anchor 0, which removes it, and centres
     * the record button container in its parent; requestLayout applies the changed params.
     */
    public void dismissSwitchTab() {
        ViewUtils.dismiss(mIndicator);
        ViewUtils.dismiss(mAnchor);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRlRecordBtn.getLayoutParams();
        params.addRule(RelativeLayout.ABOVE, 0);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mRlRecordBtn.requestLayout();
    }

    /**
     * Indicator indices are 0 camera, 1 record and 2 live, matching initTabsByMediaConfig and
     * onItemSelected. Each updateUIWhen2 method moves the indicator to the target index and
     * switches the record button from the source state to the target state.
     */
    public void updateUIWhen2LiveFromCamera() {
        mIndicator.smoothMoveTo(2);
        mRecordBtn.cameraToLiveStatus();
    }

    public void updateUIWhen2LiveFromRecord() {
        mIndicator.smoothMoveTo(2);
        mRecordBtn.recordToLiveStatus();
    }

    public void updateUIWhen2RecordFromCamera() {
        mIndicator.smoothMoveTo(1);
        mRecordBtn.cameraToRecordStatus();
    }

    public void updateUIWhen2RecordFromLive() {
        mIndicator.smoothMoveTo(1);
        mRecordBtn.liveToRecordStatus();
    }

    public void updateUIWhen2CameraFromRecord() {
        mIndicator.smoothMoveTo(0);
        mRecordBtn.recordToCameraStatus();
    }

    public void updateUIWhen2CameraFromLive() {
        mIndicator.smoothMoveTo(0);
        mRecordBtn.liveToCameraStatus();
    }


    private void initViews() {
        initTabsByMediaConfig();
    }

    /**
     * Disables indicator items for turned-off modes, then maps Config's CAMERA, RECORD and LIVE
     * (1, 2, 3) to indicator indices 0, 1 and 2 and gives the matching tab to the manager.
     * Example: a default Config gives mCurMode 2, selection 1 and the record tab. Any other value
     * sets neither a selection nor a tab.
     */
    private void initTabsByMediaConfig() {
        if (!mCurMediaConfig.needCamera) {
            mIndicator.disableItem(0);
        }
        if (!mCurMediaConfig.needRecord) {
            mIndicator.disableItem(1);
        }
        if (!mCurMediaConfig.needLive) {
            mIndicator.disableItem(2);
        }

        mCurMode = mCurMediaConfig.initSelectedTab;
        switch (mCurMode) {
            case Config.CAMERA:
                mIndicator.setInitSelection(0);
                mMediaTabManager.setMediaTab(mCameraTab);
                break;
            case Config.RECORD:
                mIndicator.setInitSelection(1);
                mMediaTabManager.setMediaTab(mRecoredTab);
                break;

            case Config.LIVE:
                mIndicator.setInitSelection(2);
                mMediaTabManager.setMediaTab(mLiveTab);
                break;

            default:
                break;
        }

    }

    /**
     * Takes the Config from the Intent, or a default one if the Intent or extra is missing;
     * needLive is forced to false on both paths, so indicator item 2 is always disabled. The
     * manager and the three tabs are created here, before initViews hands them out.
     */
    private void initDatas() {
        Intent intent = getIntent();
        if (intent != null) {
            mCurMediaConfig = (Config) intent.getSerializableExtra(KEY_MEDIA_CONFIG);
            if (mCurMediaConfig != null) {
                mCurMediaConfig.needLive = false;
            }
        }

        if (mCurMediaConfig == null) {
            mCurMediaConfig = new Config();
            mCurMediaConfig.needLive = false;
        }

        mMediaTabManager = new MediaTabManager(this);
        mCameraTab = new CameraTab(this);
        mRecoredTab = new RecordTab(this);
        mLiveTab = new LiveTab(this);
    }

    /**
     * The three labels and an indicator selection end in the same switch methods, so a tap and a
     * drag choose tabs the same way.
     */
    private void initListeners() {
        mTvRecord.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtils.d(TAG, "record click");
                switchToRecord();
            }
        });

        mTvCamera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtils.d(TAG, "camera click");
                switchToCamera();
            }
        });

        mTvStartLive.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtils.d(TAG, "live click");
                switchToLive();
            }
        });
        mIndicator.setOnItemScrollListener(new HorizontalDragView.OnItemScrollListener() {

            @Override
            public void onItemScrollPositionChanged(int position) {

            }

            @Override
            public void onItemSelected(int selectedIndex) {
                LogUtils.d(TAG, "onItemSelected index: " + selectedIndex);
                if (selectedIndex == 0) {
                    switchToCamera();
                } else if (selectedIndex == 1) {
                    switchToRecord();
                } else if (selectedIndex == 2) {
                    switchToLive();
                }
            }
        });
    }

    /**
     * Themes the anchor background, then lets each holder apply its own theme; the holders exist
     * only after findViews.
     */
    private void applyTheme() {
        mAnchor.setBackgroundDrawable(StateListModel.setRectangleBackground(this,
                "Ylw_1", 2, false));
        mTopBar.applyTheme();
        mRightBar.applyTheme();
        mBottomPanel.applyTheme();
    }

    private void switchToCamera() {
        // Each switch gives MediaTabManager the target tab and the shared tab container.
        mMediaTabManager.switchToMediaTab(mCameraTab, mTabContainer);
    }

    private void switchToRecord() {
        mMediaTabManager.switchToMediaTab(mRecoredTab, mTabContainer);
    }

    private void switchToLive() {
        mMediaTabManager.switchToMediaTab(mLiveTab, mTabContainer);
    }

    /**
     * The four holders are built on the root view and must run findViews before use; setEnable,
     * applyTheme and getBarHeights rely on them.
     */
    private void findViews() {
        mRlBottomContainer = findView(R.id.rl_bottom_container);
        mRootView = findView(R.id.rl_root);
        mRlRecordBtn = findView(R.id.rl_record_button_container);
        mTvCamera = findView(R.id.tv_take_photo);
        mTvRecord = findView(R.id.tv_record_video);
        mTvStartLive = findView(R.id.tv_start_live);
        mIndicator = findView(R.id.indicator_view);
        mAnchor = findView(R.id.v_anchor);
        mRecordBtn = findView(R.id.record_button);
        mLoadingBar = (LoadingBarSns) findViewById(R.id.loading_view);
        mRightBar = new BeautyRightBar(mRootView);
        mRightBar.findViews();
        mTopBar = new MediaTopBar(mRootView);
        mTopBar.findViews();
        mBottomPanel = new MediaBottomPanel(mRootView);
        mBottomPanel.findViews();
        mMediaLiveHolder = new MediaLiveHolder(mRootView);
        mMediaLiveHolder.findViews();
        mTabContainer = (ViewGroup) findViewById(R.id.fragment_container);
    }

    @Override
    public void goBack() {
        super.goBack();
        // Sets a slide-down exit animation after BaseActivity.goBack, to match the slide-in from
        // the bottom set at launch.
        overridePendingTransition(0, R.anim.anim_slide_down_to_hide);
    }

    /**
     * Looks the id up through mActivity. The return type is inferred from the assignment target,
     * so a view of another type fails with ClassCastException at that assignment, not inside this
     * method.
     */
    private final <T> T findView(int id) {
        return (T) mActivity.findViewById(id);
    }
}
