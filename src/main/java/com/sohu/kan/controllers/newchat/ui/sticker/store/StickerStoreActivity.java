/*
 * Shows the sticker store as a vertical list and drives purchases and downloads from it. Each
 * onResume asks the shared StickerManager for the store list. onGetAllStickerStoreData then merges
 * the result with locally installed packages and with in-flight downloads before handing it to the
 * adapter. Row clicks are dispatched to buy, download/update or stop actions. Download progress
 * then arrives as EventHelper events of type 8001, which find their row through the
 * package_id-to-position map downloadPostions. initView must run before initListener, because the
 * listener setup uses the adapter and title bar that initView creates.
 */
package com.sohu.kan.controllers.newchat.ui.sticker.store;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.DrawableModel;
import com.sohu.kan.bussinessmodels.models.StateListModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.permissions.PermissionUtility;
import com.sohu.kan.common.utils.UUIDFileUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.popdialog.PopTipDialog;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.newchat.bean.event.StickerDownloadRefreshEvent;
import com.sohu.kan.controllers.newchat.ui.sticker.StickerManager;
import com.sohu.kan.controllers.newchat.ui.sticker.bean.StickerDetailBean;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventListener;
import com.sohu.kan.views.SohuhyTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Acts as its own listener for the manager's list and purchase callbacks, the adapter's row clicks
 * and EventHelper events; all four are wired in initListener.
 */
public class StickerStoreActivity extends BaseActivity implements StickerManager.OnGetAllStickerStoreDataListener, StickerStoreAdapter.OnStickerItemClickListener, StickerManager.OnBuySuccedDataListener, EventListener {

    private RecyclerView mStickerStoreRecyclerView;
    private StickerStoreAdapter mStickerStoreAdapter;
    protected View friends_footer_bar = null;
    private SohuhyTitleBar mHeaderLayout;
    /**
     * Process-wide singleton; this activity installs itself as its list and purchase listener.
     */
    private StickerManager mStickerManager = StickerManager.getInstance();
    /**
     * Replaced by reference in onGetAllStickerStoreData, so after each load it is the same list
     * object the adapter was given.
     */
    private ArrayList<StickerDetailBean> mStickerDetailListBeans = new ArrayList<>();
    private RelativeLayout mRootView;
    private View mEmptyView;
    private TextView mEmptyTextView;
    private ImageView mEmptyIconImage;
    LinearLayoutManager linearLayoutManager;
    /**
     * True only between onResume and onPause; download events (type 8001) are ignored while false.
     */
    private boolean currentActivity = false;
    /**
     * Maps package_id to the row index whose progress should be redrawn. Entries are added when a
     * download starts or when a loaded list contains an in-flight download, and are removed on
     * failure, completion or cancel.
     */
    private HashMap<String, Integer> downloadPostions = new HashMap<>();
    /**
     * Held for the whole handling of a type 8001 event, including the early exit for unknown
     * packages.
     */
    private Lock lock = new ReentrantLock();
    private View mShadow;
    private View mNetErrorView;
    private Button mNetErrorViewButton;

    /**
     * Setup order matters: views and the adapter must exist before listeners are attached to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newchat_sticker_store_activity);
        initView();
        initUtils();
        initListener();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        currentActivity = true;
        // Refetches on every return to the screen, so purchase and download state is rebuilt from
        // the manager each time.
        mStickerManager.getStickerList(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        currentActivity = false;
    }

    @Override
    protected void onDestroy() {
        // Balances the register call in initListener so the event helper stops delivering events
        // to a destroyed activity.
        EventHelper.getInstance().unRegister(this);
        super.onDestroy();
    }

    public void initView() {
        mRootView = (RelativeLayout) findViewById(R.id.newchat_sticker_store_root_rl);
        DrawableModel.setDefaultBackground(mRootView);

        mHeaderLayout = (SohuhyTitleBar) findViewById(R.id.newchat_sticker_store_header_bar);
        mHeaderLayout.setTitle(mContext.getResources().getString(R.string.newchat_sticker_store_title));
        mHeaderLayout.setDefaultGoBackClickListener(this);
        mHeaderLayout.setImageRight1Visibility(View.VISIBLE);
        // Light and night variants of the settings icon; its click handler, set in initListener,
        // opens the sticker manage screen.
        mHeaderLayout.setImgRight1Drawble(StateListModel.getUserDefinedDrawable(this, R.drawable.emoji_setting_light, R.drawable.emoji_setting_night, true));
        mEmptyView = findViewById(R.id.newchat_sticker_store_empty_layout);
        mEmptyIconImage = (ImageView) findViewById(R.id.common_feed_empty_image);
        mEmptyTextView = (TextView) findViewById(R.id.common_feed_empty_text);
        mEmptyTextView.setText("暂无互关的人");
        ThemeUtility.setImageViewSrc(mEmptyIconImage, R.drawable.sns_empty_icon_light, R.drawable.sns_empty_icon_night);

        mStickerStoreRecyclerView = (RecyclerView) findViewById(R.id.newchat_sticker_store_recyclerview);
        mStickerStoreAdapter = new StickerStoreAdapter(this);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mStickerStoreRecyclerView.setLayoutManager(linearLayoutManager);
        mStickerStoreRecyclerView.setAdapter(mStickerStoreAdapter);
        // Disables view-state saving for the list, so it is not restored from a saved instance and
        // is only filled by the next data load.
        mStickerStoreRecyclerView.setSaveEnabled(false);
        mStickerStoreRecyclerView.setSaveFromParentEnabled(false);
        // With no item animator, the frequent notifyItemChanged calls for progress rebind rows in
        // place without a change animation.
        mStickerStoreRecyclerView.setItemAnimator(null);
        // The list background follows the global skin: the light colour for the default theme and
        // the night colour for any other.
        if (ThemeUtility.Theme_Default == Global.skin) {
            mStickerStoreRecyclerView.setBackgroundColor(getResources().getColor(R.color.bg_3_light));
        } else {
            mStickerStoreRecyclerView.setBackgroundColor(getResources().getColor(R.color.bg_3_night));
        }


        mNetErrorView = findViewById(R.id.layout_net_error);
        mNetErrorViewButton = (Button) mNetErrorView.findViewById(R.id.layout_net_error_button);
        // Retry hides the error view and requests the list again; the view is shown by event type
        // 8007.
        mNetErrorViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.dismiss(mNetErrorView);
                mStickerManager.getStickerList(StickerStoreActivity.this);
            }
        });
    }

    public void initUtils() {
    }

    public void initListener() {
        // Subscribes to event types 3004, 8001, 8004 and 8007, which are handled in onEvent.
        EventHelper.getInstance().register(this, true, 3004,
                8001, 8004
                , 8007);
        // 注册拉取表情ListView 成功监听
        mStickerManager.setGetAllDataListener(this);
        // Purchase results come back through onBuySucceed.
        mStickerManager.setBuySucceedListener(this);
        mStickerStoreAdapter.setOnItemClick(this);
        mHeaderLayout.setImageRight1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityModel.toStickerManageActivity(StickerStoreActivity.this);
            }
        });
    }


    public void initData() {
    }

    @Override
    public void onGetAllStickerStoreData(ArrayList<StickerDetailBean> mStickerDetailBeans) {
        // clear() empties the previous list object in place before the field is pointed at the new
        // one.
        if (mStickerDetailListBeans.size() != 0) {
            mStickerDetailListBeans.clear();
        }
        // The manager's list is used directly, so the status changes below modify the caller's
        // beans.
        mStickerDetailListBeans = mStickerDetailBeans;
        ArrayList<StickerDetailBean> downloadedStickerDetails = mStickerManager.getInitDetails();
        // Only rows with purchase_status 1 are checked against installed packages. For example, a
        // server version "2.0" with installed "2.0" becomes "3", while installed "1.0" becomes
        // "4". A non-numeric purchase_status makes parseInt throw NumberFormatException.
        if (downloadedStickerDetails != null && downloadedStickerDetails.size() != 0) {
            for (int i = 0; i < mStickerDetailListBeans.size(); i++) {
                if (Integer.parseInt(mStickerDetailListBeans.get(i).purchase_status) == 1) {
                    for (int j = 0; j < downloadedStickerDetails.size(); j++) {
                        if (downloadedStickerDetails.get(j).package_id.equals(mStickerDetailListBeans.get(i).package_id)) {
                            if (downloadedStickerDetails.get(j).version.equals(mStickerDetailListBeans.get(i).version)) {
                                mStickerDetailListBeans.get(i).purchase_status = "3";
                            } else {
                                mStickerDetailListBeans.get(i).purchase_status = "4";
                            }
                        }
                    }
                }
            }
        }
        // Downloads the manager is still running, keyed by package_id; they survive this activity
        // being recreated.
        HashMap<String, StickerDetailBean> downloadingStickers = mStickerManager.getStickerDownLoading();

        // A running download overrides the status with "2" and copies its progress fields. Its row
        // index is recorded so later 8001 events can redraw that row.
        if (downloadingStickers.size() != 0) {
            for (int i = 0; i < mStickerDetailListBeans.size(); i++) {
                if (downloadingStickers.containsKey(mStickerDetailListBeans.get(i).package_id)) {
                    StickerDetailBean item = downloadingStickers.get(mStickerDetailListBeans.get(i).package_id);
                    downloadPostions.put(mStickerDetailListBeans.get(i).package_id, i);
                    mStickerDetailListBeans.get(i).purchase_status = "2";
                    mStickerDetailListBeans.get(i).CURRENT_TYPE = item.CURRENT_TYPE;
                    mStickerDetailListBeans.get(i).maxProgress = item.maxProgress;
                    mStickerDetailListBeans.get(i).downloadCount = item.downloadCount;
                }
            }
        }
        // mStickerDetailBeans is the same object as mStickerDetailListBeans at this point, so the
        // adapter sees the merged statuses.
        mStickerStoreAdapter.setData(mStickerDetailBeans);
        mStickerStoreAdapter.notifyDataSetChanged();

    }

    @Override
    public void onStickerItemClicked(int position, int clickType) {
        // position indexes the list last given to the adapter, so rows and beans stay aligned.
        final StickerDetailBean mStickerBean = mStickerDetailListBeans.get(position);
        switch (clickType) {
            case 0://购买
                mStickerManager.getBuySticker(this, mStickerDetailListBeans.get(position).package_id);
                break;
            case 1://下载
            case 4://更新
                //动态获取存储卡权限
                if (!PermissionUtility.isPermissionGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    PermissionUtility.requestPermission(this, 4, "android.permission.WRITE_EXTERNAL_STORAGE");
                    return;
                }
                // A position entry can outlive its download, because final events are dropped
                // while the activity is paused. If the manager no longer runs that package, the
                // stale entry is cleared so the click can start it again.
                LinkedHashMap<String, StickerDetailBean> managerDownloaing = mStickerManager.getStickerDownLoading();
                if (!managerDownloaing.containsKey(mStickerBean.package_id)) {
                    if (downloadPostions.containsKey(mStickerBean.package_id)) {
                        downloadPostions.remove(mStickerBean.package_id);
                    }
                }
                // A package already in downloadPostions is left alone, so repeated clicks during a
                // download do not queue duplicate tasks.
                if (!downloadPostions.containsKey(mStickerBean.package_id)) {
                    downloadPostions.put(mStickerBean.package_id, position);
                    int firstVisiblePosition1 = linearLayoutManager.findFirstVisibleItemPosition();
                    int lastVisiblePosition1 = linearLayoutManager.findLastVisibleItemPosition();
                    if (position != -1) {
                        // The row is switched to state 2 at once only when visible; the download
                        // task itself is added either way.
                        if (position >= firstVisiblePosition1 && position <= lastVisiblePosition1) {
                            mStickerStoreAdapter.setItemProgress(position, mStickerDetailListBeans.get(position), 2);
                            mStickerStoreAdapter.notifyItemChanged(position);
                        }
                    }
                    mStickerManager.addDownloadTask(this, mStickerDetailListBeans.get(position));
                }
                break;
            // Marks the bean stopped and resets its count before asking the manager to drop the
            // task; the row itself is not redrawn here.
            case 2://下载停
                mStickerDetailListBeans.get(position).CURRENT_TYPE = 3;
                mStickerDetailListBeans.get(position).downloadCount = 0;
                mStickerManager.removeDownloadTask(mContext, mStickerDetailListBeans.get(position));
                break;
            default:
                break;
        }
    }


    @Override
    public void onEvent(int type, Object object) {
        // A null payload is dropped for every type except 8007.
        if (object == null && type != 8007) {
            return;
        }
        switch (type) {
            case 3004:
                // Type 3004 closes this screen through goBack.
                goBack();
                break;
            case 8001:
                // Progress is only tracked while resumed; events arriving in between are lost
                // rather than queued.
                if (currentActivity) {
                    lock.lock();
                    StickerDownloadRefreshEvent item = (StickerDownloadRefreshEvent) object;
                    int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
                    int lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                    StickerDetailBean mStickerDetailBean = item.getStickerDtailBean();
                    // The lock must be released before break, because the unlock at the end of
                    // this case is skipped.
                    if (!downloadPostions.containsKey(mStickerDetailBean.package_id)) {
                        lock.unlock();
                        break;
                    }
                    int position = downloadPostions.get(mStickerDetailBean.package_id);
                    if (position != -1) {
                        // Progress updates are applied only to rows between the first and last
                        // visible positions. Final states are applied to every row.
                        if (item.getState() != 1 || (position >= firstVisiblePosition && position <= lastVisiblePosition)) {
                            // Row state 1 (downloading) is only ever redrawn for visible rows;
                            // states 0, 2 and 3 redraw wherever the row is.
                            switch (item.getState()) {
                                // Failure clears the entry and progress, then restores the button.
                                // It shows state 4 if an installed copy has a different version
                                // (for example installed "1.0" vs store "2.0"), otherwise state 0.
                                case 0://失败
                                    downloadPostions.remove(mStickerDetailBean.package_id);
                                    mStickerDetailBean.downloadCount = 0;
                                    mStickerDetailBean.CURRENT_TYPE = 0;
                                    ArrayList<StickerDetailBean> downloadedStickerDetails = mStickerManager.getInitDetails();
                                    boolean isUpdate = false;
                                    // Stops at the first installed package with the same id; no
                                    // match leaves isUpdate false.
                                    for (int i = 0; i < downloadedStickerDetails.size(); i++) {
                                        if (downloadedStickerDetails.get(i).package_id.equals(mStickerDetailBean.package_id)) {
                                            if (!downloadedStickerDetails.get(i).version.equals(mStickerDetailBean.version)) {
                                                isUpdate = true;
                                            }
                                            break;
                                        }
                                    }
                                    if (isUpdate) {
                                        mStickerStoreAdapter.setItemProgress(position, mStickerDetailBean, 4);
                                        mStickerStoreAdapter.notifyItemChanged(position);
                                    } else {
                                        mStickerStoreAdapter.setItemProgress(position, mStickerDetailBean, 0);
                                        mStickerStoreAdapter.notifyItemChanged(position);
                                    }
                                    break;
                                case 1://正在下载
                                    mStickerStoreAdapter.setItemProgress(position, mStickerDetailBean, 2);
                                    mStickerStoreAdapter.notifyItemChanged(position);
                                    break;
                                case 2://下载完成
                                    // Completion clears tracking and progress and shows the row as
                                    // state 3.
                                    downloadPostions.remove(mStickerDetailBean.package_id);
                                    mStickerDetailBean.downloadCount = 0;
                                    mStickerDetailBean.CURRENT_TYPE = 0;
                                    mStickerStoreAdapter.setItemProgress(position, mStickerDetailBean, 3);
                                    mStickerStoreAdapter.notifyItemChanged(position);
                                    break;
                                // Cancel mirrors the failure case: clear tracking and progress,
                                // then choose state 4 or 0 by comparing the installed version.
                                case 3://取消下载
                                    downloadPostions.remove(mStickerDetailBean.package_id);
                                    mStickerDetailBean.downloadCount = 0;
                                    mStickerDetailBean.CURRENT_TYPE = 0;
                                    ArrayList<StickerDetailBean> downloadedStickerDetailsCancel = mStickerManager.getInitDetails();
                                    boolean isUpdateCancel = false;
                                    for (int i = 0; i < downloadedStickerDetailsCancel.size(); i++) {
                                        if (downloadedStickerDetailsCancel.get(i).package_id.equals(mStickerDetailBean.package_id)) {
                                            if (!downloadedStickerDetailsCancel.get(i).version.equals(mStickerDetailBean.version)) {
                                                isUpdateCancel = true;
                                            }
                                            break;
                                        }
                                    }
                                    if (isUpdateCancel) {
                                        mStickerStoreAdapter.setItemProgress(position, mStickerDetailBean, 4);
                                        mStickerStoreAdapter.notifyItemChanged(position);
                                    } else {
                                        mStickerStoreAdapter.setItemProgress(position, mStickerDetailBean, 0);
                                        mStickerStoreAdapter.notifyItemChanged(position);
                                    }
                            }
                        }
                    }
                    // Reached on every path after the early exit above, so the lock is released
                    // once per handled event.
                    lock.unlock();
                }
                break;
            case 8004:
                // Registered but intentionally has no effect here.
                break;
            case 8007:
                // The error view is shown only when the payload equals "StickerStoreActivity", so
                // 8007 events with any other payload are ignored.
                if (object.equals("StickerStoreActivity")) {
                    ViewUtils.show(mNetErrorView);
                }
                break;
        }
    }


    @Override
    public void onBuySucceed(String package_id) {
        // Every row whose package_id matches is set to status "1". A full data refresh follows,
        // and then the row's progress state is set to 0 and redrawn.
        for (int j = 0; j < mStickerDetailListBeans.size(); j++) {
            if (package_id.equals(mStickerDetailListBeans.get(j).package_id)) {
                mStickerDetailListBeans.get(j).purchase_status = "1";
                mStickerStoreAdapter.setData(mStickerDetailListBeans);
                mStickerStoreAdapter.notifyDataSetChanged();
                mStickerStoreAdapter.setItemProgress(j, mStickerDetailListBeans.get(j), 0);
                mStickerStoreAdapter.notifyItemChanged(j);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 4 matches the request made from the download/update click.
        if (requestCode == 4) {
            // 请求存储卡权限
            if (PermissionUtility.isPermissionGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                // 重新获取UUID
                UUIDFileUtils.writeUUIDFile();
            } else {
                // A denied permission only shows a tip dialog; the user has to click download
                // again after granting it.
                final PopTipDialog dialog = new PopTipDialog(this);
                dialog.build(getResources().getString(R.string.newchat_toast_error_permission_write_storage));
                dialog.show();
            }
        }
    }


}
