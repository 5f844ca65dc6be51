/*
 * Displays one sticker package's detail as item 0 of a RecyclerView and keeps its buy, download
 * and upgrade state in step with StickerManager. On each resume it reads the package id from the
 * intent, shows the copy stored in the database, and asks StickerManager for fresh details, which
 * are handled as event 8004 from EventHelper. Adapter clicks reach setOnDetailClick and start a
 * purchase, download, cancel or upgrade; download progress, failure, cancel and completion come in
 * as event 8001 and redraw item 0. The purchase_status string on the shared bean decides what the
 * adapter renders.
 */
package com.sohu.kan.controllers.newchat.ui.sticker.stickerdetail;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.DrawableModel;
import com.sohu.kan.common.permissions.PermissionUtility;
import com.sohu.kan.common.utils.UUIDFileUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.popdialog.PopTipDialog;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.newchat.bean.event.StickerDetailRefreshEvent;
import com.sohu.kan.controllers.newchat.bean.event.StickerDownloadRefreshEvent;
import com.sohu.kan.controllers.newchat.bean.event.StickerOneDownloadRefreshEvent;
import com.sohu.kan.controllers.newchat.database.ChatDbUtil;
import com.sohu.kan.controllers.newchat.ui.sticker.StickerManager;
import com.sohu.kan.controllers.newchat.ui.sticker.bean.StickerDetailBean;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventListener;
import com.sohu.kan.views.SohuhyTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class StickerDetailActivity extends BaseActivity implements StickerDetailAdapter.OnStickerDetailClickListener,
        StickerManager.OnBuySuccedDataListener, EventListener {
    protected View friends_footer_bar = null;
    //header bar 头部
    private SohuhyTitleBar mHeaderLayout;
    //根部局
    private RelativeLayout mRootView;
    //recyclerview
    private RecyclerView stickerRecyclerView;
    //adapter
    private StickerDetailAdapter mStickerDetailAdapter;
    //下载管理器
    private StickerManager mStickerManager = StickerManager.getInstance();
    //表情详情对象
    private StickerDetailBean mStickerDetailBean = null;
    //空页面相关变量
    private View mEmptyView;
    private ImageView mEmptyIconImage;
    private TextView mEmptyTextView;
    //下载进传值确认Activity是否存在
    private boolean currentActivity = false;
    //错误页面
    private View mNetErrorView;
    private Button mNetErrorViewButton;

    private SparseArray<Long> mDecodeRes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newchat_sticker_detail_activity);
        // initView must run before initListener, which uses the adapter that initView creates.
        initView();
        initUtils();
        initListener();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set before getData so that the 8004 reply to the request made there is not ignored.
        currentActivity = true;
        getData();
    }

    private void getData() {
        // Both extras fall back to empty strings; with no package id nothing is loaded or
        // requested.
        String stickerId = "";
        String stickerSmallUrl = "";
        if (getIntent() != null) {
            stickerId = getIntent().getStringExtra("NEW_CHAT_INTENT_KEY_BEAN");
            stickerSmallUrl = getIntent().getStringExtra("NEW_CHAT_INTENT_KEY_BEAN_OTHER");
        }
        if (!TextUtils.isEmpty(stickerId)) {
            mStickerDetailBean = mStickerManager.getDBStickerDetail(this, stickerId);
            if (mStickerDetailBean != null) {
                // The stored copy is shown with status 3, the same value 8004 gives an installed
                // package whose version matches, until the server reply replaces it.
                mStickerDetailBean.purchase_status = "3";
                mStickerDetailAdapter.setData(mStickerDetailBean);
                mStickerDetailAdapter.notifyDataSetChanged();
            }
            //请求表情详情信息
            mStickerManager.getStickerDetailInfo(this, stickerId, false, stickerSmallUrl);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        currentActivity = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initListener, so the singleton EventHelper stops
        // delivering to this activity once it is destroyed.
        EventHelper.getInstance().unRegister(this);
    }

    public void initView() {
        //初始化
        mRootView = (RelativeLayout) findViewById(R.id.newchat_sticker_detail_root_rl);
        //设置默认背景
        DrawableModel.setDefaultBackground(mRootView);
        mHeaderLayout = (SohuhyTitleBar) findViewById(R.id.newchat_sticker_detail_header_bar);
        mHeaderLayout.setTitle(mContext.getResources().getString(R.string.newchat_sticker_detail_title));
        mHeaderLayout.setDefaultGoBackClickListener(this);
        //详情
        stickerRecyclerView = (RecyclerView) findViewById(R.id.newchat_sticker_detail_recyclerview);
        //初始化空页面相关view
        mEmptyView = findViewById(R.id.newchat_sticker_detail_empty_layout);
        mEmptyIconImage = (ImageView) findViewById(R.id.common_feed_empty_image);
        mEmptyTextView = (TextView) findViewById(R.id.common_feed_empty_text);
        mEmptyTextView.setText("暂无表情详情信息");
        ThemeUtility.setImageViewSrc(mEmptyIconImage, R.drawable.sns_empty_icon_light,
                R.drawable.sns_empty_icon_night);

        mStickerDetailAdapter = new StickerDetailAdapter(this);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        stickerRecyclerView.setLayoutManager(mLinearLayoutManager);
        stickerRecyclerView.setAdapter(mStickerDetailAdapter);
        //优化
        stickerRecyclerView.setSaveEnabled(false);
        stickerRecyclerView.setSaveFromParentEnabled(false);
        stickerRecyclerView.setItemAnimator(null);
    }

    public void initUtils() {

    }

    public void initListener() {
        // The tags handled in onEvent: 3004 closes the screen, 8001 carries download state, 8004
        // the detail reply, 8006 a single sticker download and 8007 a network error.
        EventHelper.getInstance().register(this, true, 3004, 8001, 8004, 8006, 8007);
        mStickerDetailAdapter.setOnDetailClick(this);
        mStickerManager.setBuySucceedListener(this);
        mNetErrorView = findViewById(R.id.layout_net_error);
        mNetErrorViewButton = (Button) mNetErrorView.findViewById(R.id.layout_net_error_button);
        // Retry hides the error layout and repeats the same load that onResume does.
        mNetErrorViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.dismiss(mNetErrorView);
                getData();
            }
        });
    }

    public void initData() {
    }

    /**
     * onBuySucceed 设置购买成功标识
     *
     * @param StickerId void
     */
    @Override
    public void onBuySucceed(String StickerId) {
        // Expects a bean to be loaded already; status 1 is the download state in the adapter's
        // codes, so the item switches from buy to download.
        mStickerDetailBean.purchase_status = "1";
        mStickerDetailAdapter.setData(mStickerDetailBean);
        mStickerDetailAdapter.notifyDataSetChanged();
    }

    /***
     * requestPermission 动态申请权限
     * @param requestCode
     * @param permissions
     * @param grantResults void
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 4 matches the storage request made in setOnDetailClick; granting only
        // writes the UUID file and does not start the download, so the user has to tap again.
        if (requestCode == 4) {
            if (PermissionUtility.isPermissionGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                UUIDFileUtils.writeUUIDFile();
            } else {
                PopTipDialog dialog = new PopTipDialog(this);
                dialog.build(getResources().getString(R.string.newchat_toast_error_permission_write_storage));
                dialog.show();
            }

        }
    }

    /**
     * setOnDetailClick 表情详情页面类型点击回调函数
     * 0购买
     * 1下载
     * 2正在下载
     * 4升级
     *
     * @param type int
     */
    @Override
    public void setOnDetailClick(int type) {
        // Clicks are ignored until a bean with a package id has been loaded, either from the
        // database or from the 8004 reply.
        if (mStickerDetailBean != null && !(TextUtils.isEmpty(mStickerDetailBean.package_id))) {
            switch (type) {
                //购买
                case 0:
                    mStickerManager.getBuySticker(this, mStickerDetailBean.package_id);
                    break;
                //下载
                case 1:
                    //内存卡权限
                    if (!PermissionUtility.isPermissionGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        PermissionUtility.requestPermission(this, 4,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    } else {
                        // A zero maxProgress is replaced with the default 48 before the adapter
                        // draws the progress state.
                        if (mStickerDetailBean.maxProgress == 0) {
                            mStickerDetailBean.maxProgress = 48;
                        }
                        // The item switches to the downloading state at once, before the manager
                        // queues the task.
                        mStickerDetailAdapter.setItemProgress(mStickerDetailBean, 2);
                        mStickerDetailAdapter.notifyItemChanged(0);
                        mStickerManager.addDownloadTask(this, mStickerDetailBean);
                    }
                    break;
                //正在下载
                case 2:
                    //点击取消
                    LinkedHashMap<String, StickerDetailBean> downBeansForm = mStickerManager
                            .getStickerDownLoading();
                    // The manager's in-progress map decides what this tap does: a queued package
                    // is reset to zero progress and its task removed, otherwise the item falls
                    // back to the download state so that the next tap starts a new download.
                    if (downBeansForm.containsKey(mStickerDetailBean.package_id)) {
                        mStickerDetailBean.CURRENT_TYPE = 3;
                        mStickerDetailBean.downloadCount = 0;
                        mStickerManager.removeDownloadTask(mContext, mStickerDetailBean);
                    } else {
                        //已经现实下载失败，再次点击下载
                        mStickerDetailAdapter.setItemProgress(mStickerDetailBean, 1);
                        mStickerDetailAdapter.notifyItemChanged(0);
                    }
                    break;

                //升级
                case 4:
                    //添加更新
                    ChatDbUtil.deleteSticker(this, mStickerDetailBean.package_id);
                    mStickerDetailAdapter.setItemProgress(mStickerDetailBean, 2);
                    mStickerDetailAdapter.notifyItemChanged(0);
                    mStickerManager.addDownloadTask(this, mStickerDetailBean);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * onEvent
     *
     * @param tag
     * @param data void
     * @see EventListener#onEvent(int, java.lang.Object)
     */
    @Override
    public void onEvent(int tag, final Object data) {
        switch (tag) {
            case 3004:
                goBack();
                break;

            //下载完成之后刷新状态
            case 8001:
                // Only events for the package on screen are applied, and data must be a
                // StickerDownloadRefreshEvent.
                if (currentActivity && data != null && mStickerDetailBean != null) {
                    StickerDownloadRefreshEvent item = (StickerDownloadRefreshEvent) data;
                    StickerDetailBean mStickerDetailDownload = item.getStickerDtailBean();
                    if (mStickerDetailDownload != null && mStickerDetailBean.package_id.equals(mStickerDetailDownload.package_id)) {
                        //进度更新部分
                        if (item.getState() == 1) {
                            // Completion is taken from this screen's own downloadCount reaching
                            // twice the package's sticker count; a package of 10 stickers counts
                            // as done at 20. Until then the progress of the event's bean is drawn.
                            if (mStickerDetailBean.downloadCount == mStickerDetailDownload.stickers.size() * 2) {
                                mStickerDetailAdapter.setItemProgress(mStickerDetailBean, 3);
                                mStickerDetailAdapter.notifyItemChanged(0);
                            } else {
                                mStickerDetailAdapter.setItemProgress(mStickerDetailDownload, 2);
                                mStickerDetailAdapter.notifyItemChanged(0);
                            }
                        }
                        //下载失败之后
                        else if (item.getState() == 0) {
                            // After a failure, a package installed locally with a different
                            // version goes back to the upgrade state 4; any other package goes
                            // back to state 0.
                            ArrayList<StickerDetailBean> downloadedStickerDetailsFal = mStickerManager
                                    .getInitDetails();
                            boolean isUpdateFal = false;
                            //判断是否为更新部分
                            for (int i = 0; i < downloadedStickerDetailsFal.size(); i++) {
                                if (mStickerDetailDownload.package_id.equals(downloadedStickerDetailsFal.get(i).package_id)
                                        && !mStickerDetailDownload.version.equals(downloadedStickerDetailsFal.get(
                                        i).version)) {
                                    isUpdateFal = true;
                                }
                            }
                            if (isUpdateFal) {
                                mStickerDetailAdapter.setItemProgress(mStickerDetailBean, 4);
                                mStickerDetailAdapter.notifyItemChanged(0);
                            } else {
                                mStickerDetailAdapter.setItemProgress(mStickerDetailBean, 0);
                                mStickerDetailAdapter.notifyItemChanged(0);
                            }
                            //取消下载后
                        } else if (item.getState() == 3) {
                            // A cancel follows the same rule as a failure: a differing installed
                            // version shows 4, otherwise 0.
                            ArrayList<StickerDetailBean> downloadedStickerDetailsCancel = mStickerManager
                                    .getInitDetails();
                            boolean isUpdateCan = false;
                            //判断是否为更新部分
                            for (int i = 0; i < downloadedStickerDetailsCancel.size(); i++) {
                                if (mStickerDetailDownload.package_id.equals(downloadedStickerDetailsCancel.get(
                                        i).package_id)
                                        && !mStickerDetailDownload.version.equals(downloadedStickerDetailsCancel.get(
                                        i).version)) {
                                    isUpdateCan = true;
                                }
                            }
                            if (isUpdateCan) {
                                mStickerDetailAdapter.setItemProgress(mStickerDetailBean, 4);
                                mStickerDetailAdapter.notifyItemChanged(0);
                            } else {
                                mStickerDetailAdapter.setItemProgress(mStickerDetailBean, 0);
                                mStickerDetailAdapter.notifyItemChanged(0);
                            }
                        }
                        //下载完成
                        else if (item.getState() == 2) {
                            // State 2 reports a finished download and always shows state 3.
                            mStickerDetailAdapter.setItemProgress(mStickerDetailBean, 3);
                            mStickerDetailAdapter.notifyItemChanged(0);
                        }
                    }
                }
                break;

            //请求详情信息的回调
            case 8004:
                if (currentActivity) {
                    StickerDetailRefreshEvent detailItem = (StickerDetailRefreshEvent) data;
                    if (detailItem != null) {
                        // The server bean replaces the local one entirely, so progress set on the
                        // old object is not carried over except through the download queue below.
                        mStickerDetailBean = detailItem.getStickerDtailBean();
                        //获取本地packageList
                        ArrayList<StickerDetailBean> downloadedStickers = mStickerManager.getInitDetails();

                        // purchase_status must be numeric or parseInt throws. For a purchased
                        // package (1), an installed copy turns it into 4 when the versions differ
                        // or 3 when they match, and a package that is not installed stays 1.
                        if (Integer.parseInt(mStickerDetailBean.purchase_status) == 1) {
                            if (downloadedStickers != null && downloadedStickers.size() != 0) {
                                for (int i = 0; i < downloadedStickers.size(); i++) {
                                    //如果已经安装
                                    if (downloadedStickers.get(i).package_id.equals(mStickerDetailBean.package_id)) {
                                        //表示更新版本
                                        if (!downloadedStickers.get(i).version.equals(mStickerDetailBean.version)) {
                                            mStickerDetailBean.purchase_status = "4";
                                        } else {
                                            mStickerDetailBean.purchase_status = "3";
                                        }
                                    }
                                }
                            }
                        }

                        //获取下载队列
                        HashMap<String, StickerDetailBean> downloadingStickers = mStickerManager
                                .getStickerDownLoading();
                        // A package still in the download queue takes precedence over the above:
                        // it is shown as 2 and copies the queue entry's type, maxProgress (48 if
                        // zero) and downloadCount, so the progress bar continues from where the
                        // download is.
                        if (downloadingStickers.size() != 0) {
                            //如果存在与正在下载的队列中，设置为正在下载
                            if (downloadingStickers.containsKey(mStickerDetailBean.package_id)) {
                                mStickerDetailBean.purchase_status = "2";
                                //获取当前的类型
                                mStickerDetailBean.CURRENT_TYPE = downloadingStickers.get(mStickerDetailBean
                                        .package_id).CURRENT_TYPE;
                                mStickerDetailBean.maxProgress = downloadingStickers.get(mStickerDetailBean
                                        .package_id).maxProgress;
                                if (mStickerDetailBean.maxProgress == 0) {
                                    mStickerDetailBean.maxProgress = 48;
                                }
                                mStickerDetailBean.downloadCount = downloadingStickers.get(mStickerDetailBean
                                        .package_id).downloadCount;
                            }
                        }
                        // A full refresh is used here because the whole bean was replaced.
                        mStickerDetailAdapter.setData(mStickerDetailBean);
                        mStickerDetailAdapter.notifyDataSetChanged();
                    }
                }
                break;

            case 8006:
                //判断是否列表滑动中,滑动中不加载到列表中
                if (currentActivity && data != null) {
                    // Updates that arrive while the list is scrolling are dropped, not kept for
                    // later.
                    boolean isScroll = stickerRecyclerView.getScrollState() !=
                            RecyclerView.SCROLL_STATE_IDLE;
                    if (!isScroll) {
                        StickerOneDownloadRefreshEvent mStickerOneDownloadRefreshEvent = (StickerOneDownloadRefreshEvent) data;
                        // The URL carried by the event is handed to the adapter through
                        // setClickLongData.
                        mStickerDetailAdapter.setClickLongData(mStickerOneDownloadRefreshEvent.getOneDownLoadUrl());
                    }
                }
                break;
            case 8007:
                // Event 8007 is shared, and only a payload naming this activity shows the error
                // layout; unlike the download and detail events it is not gated on
                // currentActivity.
                if (data.equals("StickerDetailActivity")) {
                    ViewUtils.show(mNetErrorView);
                }
                break;
            default:
                break;
        }
    }
}
