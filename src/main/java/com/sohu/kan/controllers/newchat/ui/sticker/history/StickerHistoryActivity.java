/*
 * Lists the user's purchased sticker packages and drives their downloads. Each onResume asks
 * StickerManager for the history. The callback then merges that list with the installed packages
 * and any in-flight downloads to set each row's purchase_status, and hands it to the adapter. Row
 * clicks start, pause or reinstall a download, and record the row index under the package_id in
 * downloadPostions. Download events with tag 8001 come through EventHelper and are mapped back to
 * rows through that map while the screen is resumed. Tag 3004 closes the screen, and tag 8007
 * shows a network-error view.
 */
package com.sohu.kan.controllers.newchat.ui.sticker.history;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.sohu.kan.controllers.newchat.bean.event.StickerDownloadRefreshEvent;
import com.sohu.kan.controllers.newchat.database.ChatDbUtil;
import com.sohu.kan.controllers.newchat.ui.sticker.StickerManager;
import com.sohu.kan.controllers.newchat.ui.sticker.bean.StickerDetailBean;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventListener;
import com.sohu.kan.views.SohuhyTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class StickerHistoryActivity extends BaseActivity implements
        StickerManager.OnGetAllStickerHistoryDataListener, StickerHistoryAdapter.OnHistoryItemClickListener, EventListener {
    private static final String TAG = StickerHistoryActivity.class.getSimpleName();

    protected View friends_footer_bar = null;
    private SohuhyTitleBar mHeaderLayout;

    private ImageView mEmptyIconImage;
    private TextView mEmptyTextView;
    private View mEmptyView;
    private View mShadow;
    private StickerHistoryAdapter mStickerHistoryAdapter;
    private RecyclerView mEmojiRecyclerView;
    /**
     * This is set only when the history comes back non-empty. onHistoryItemClicked indexes it by
     * adapter position, so it must be the same list that was last passed to the adapter.
     */
    ArrayList<StickerDetailBean> mStickerHistoryBeans;
    LinearLayoutManager linearLayoutManager;
    private RelativeLayout mRootView;
    private StickerManager mStickerManager = StickerManager.getInstance();
    /**
     * True between onResume and onPause. Download events that arrive while it is false are
     * dropped, and the reload on the next onResume brings the rows back up to date.
     */
    private boolean currentActivity = false;

    //保存下载中的贴纸的position信息
    private HashMap<String,Integer> downloadPostions = new HashMap<>();

    /**
     * Held for the body of the 8001 event handler. Both ways out of that handler release it.
     */
    private Lock lock = new ReentrantLock();
    private View mNetErrorView;
    private Button mNetErrorViewButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newchat_sticker_history_activity);

        // initView must run before initListener, because initListener registers a click listener
        // on the adapter that initView creates.
        initView();
        initUtils();
        initListener();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        currentActivity = true;
        // The history is reloaded on every resume, so each row's status reflects installs or
        // downloads that finished while the screen was away. The result arrives in
        // onGetAllStickerHistoryData.
        mStickerManager.getStickerHistory(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        currentActivity = false;

    }

    public void initView() {
        mRootView = (RelativeLayout) findViewById(R.id.newchat_sticker_history_root_rl);
        DrawableModel.setDefaultBackground(mRootView);
        mHeaderLayout = (SohuhyTitleBar) findViewById(R.id.newchat_sticker_history_header_bar);
        mHeaderLayout.setTitle(mContext.getResources().getString(R.string.newchat_sticker_history_title));
        mHeaderLayout.setDefaultGoBackClickListener(this);

        mEmptyView = findViewById(R.id.newchat_sticker_history_empty_layout);
        mEmptyIconImage = (ImageView) findViewById(R.id.common_feed_empty_image);
        mEmptyTextView = (TextView) findViewById(R.id.common_feed_empty_text);
        mEmptyTextView.setText("暂无购买记录");

        ThemeUtility.setImageViewSrc(mEmptyIconImage,
                R.drawable.sns_empty_icon_light, R.drawable.sns_empty_icon_night);

        mEmojiRecyclerView = (RecyclerView) findViewById(R.id.newchat_sticker_history_recyclerview);
        mStickerHistoryAdapter = new StickerHistoryAdapter(this);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(linearLayoutManager.VERTICAL);
        mEmojiRecyclerView.setLayoutManager(linearLayoutManager);
        mEmojiRecyclerView.setAdapter(mStickerHistoryAdapter);
        // The framework does not save or restore the list's view state. The rows are rebuilt from
        // the reload in onResume.
        mEmojiRecyclerView.setSaveEnabled(false);
        mEmojiRecyclerView.setSaveFromParentEnabled(false);
        // With no item animator, the frequent notifyItemChanged calls from progress events redraw
        // rows without any change animation.
        mEmojiRecyclerView.setItemAnimator(null);
        ThemeUtility.setColorBackground(mEmojiRecyclerView, R.color.Blk_9, R.color.Blk_9_night);

        mNetErrorView = findViewById(R.id.layout_net_error);
        mNetErrorViewButton = (Button) mNetErrorView.findViewById(R.id.layout_net_error_button);
        mNetErrorViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the error view and retries the same history request that onResume makes.
                ViewUtils.dismiss(mNetErrorView);
                mStickerManager.getStickerHistory(StickerHistoryActivity.this);
            }
        });
    }

    public void initUtils() {
    }

    public void initListener() {
        // 8001: 贴纸下载事件, 3004: 直接返回, 8007: 贴纸页刷新失败
        EventHelper.getInstance().register(this,true,
                8001,
                3004,
                8007);

        // The manager keeps this activity as its history listener, and getStickerHistory(this)
        // passes it again.
        mStickerManager.setGetHistoryListener(this);
        mStickerHistoryAdapter.setOnHistoryItemClick(this);
    }

    public void initData() {
    }

    @Override
    public void onGetAllStickerHistoryData(ArrayList<StickerDetailBean> mStickerHistoryBeans) {
        // An empty result only shows the empty view. mStickerHistoryBeans and the adapter keep
        // whatever data they held before.
        if (mStickerHistoryBeans.size() == 0){
            //显示空view
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyIconImage.setVisibility(View.VISIBLE);
            mEmptyTextView.setVisibility(View.VISIBLE);
        }else {
            //清除空view
            mEmptyView.setVisibility(View.GONE);
            mEmptyIconImage.setVisibility(View.GONE);
            mEmptyTextView.setVisibility(View.GONE);
            this.mStickerHistoryBeans = mStickerHistoryBeans;
            //已下载的贴纸：版本不同为"4"（可升级），相同为"3"
            ArrayList<StickerDetailBean> downloadedStickerDetails = mStickerManager.getInitDetails();
            // Statuses are applied in order. An installed match gives "3" or "4", anything still
            // unset becomes "1", and an in-flight download overrides both with "2". Example: a
            // history package at version 2 with an installed copy at version 1 becomes "4". The
            // installed beans need non-null package_id and version, because equals is called on
            // them.
            if (downloadedStickerDetails != null && downloadedStickerDetails.size() != 0){
                for (int i=0; i<mStickerHistoryBeans.size(); i++){
                    for (int j=0; j<downloadedStickerDetails.size(); j++){
                        if (downloadedStickerDetails.get(j).package_id.equals(mStickerHistoryBeans.get(i).package_id)){
                            if (!downloadedStickerDetails.get(j).version.equals(mStickerHistoryBeans.get(i).version)){
                                mStickerHistoryBeans.get(i).purchase_status = "4";
                            } else {
                                mStickerHistoryBeans.get(i).purchase_status = "3";
                            }
                        }
                    }
                }
            }
            //未设置状态的默认为"1"
            for (int i=0; i<mStickerHistoryBeans.size(); i++){
                // This runs after the installed check, so only packages that were not matched and
                // have no status yet fall back to "1".
                if (TextUtils.isEmpty(mStickerHistoryBeans.get(i).purchase_status)) {
                    mStickerHistoryBeans.get(i).purchase_status = "1";
                }
            }

            //置位下载中的状态
            HashMap<String,StickerDetailBean> downloadingStickers = mStickerManager.getStickerDownLoading();
            // For each package being downloaded, its progress fields are copied from the manager's
            // bean into the fresh one, and row index i is recorded in downloadPostions. Later 8001
            // events for that package then update the correct row.
            if (downloadingStickers.size() != 0){
                for (int i=0; i<mStickerHistoryBeans.size(); i++){
                    if (downloadingStickers.containsKey(mStickerHistoryBeans.get(i).package_id)){
                        StickerDetailBean item = downloadingStickers.get(mStickerHistoryBeans.get(i).package_id);
                        downloadPostions.put(mStickerHistoryBeans.get(i).package_id,i);
                        mStickerHistoryBeans.get(i).purchase_status = "2";
                        mStickerHistoryBeans.get(i).CURRENT_TYPE=item.CURRENT_TYPE;
                        mStickerHistoryBeans.get(i).maxProgress=item.maxProgress;
                        mStickerHistoryBeans.get(i).downloadCount=item.downloadCount;
                    }
                }
            }


            mStickerHistoryAdapter.setData(mStickerHistoryBeans);
            mStickerHistoryAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHistoryItemClicked(int position, int clickType) {
        // Only rows between these first and last visible positions are redrawn immediately. Any
        // other row shows its state when the adapter next binds it.
        int firstVisiblePosition=linearLayoutManager.findFirstVisibleItemPosition();
        int lastVisiblePosition=linearLayoutManager.findLastVisibleItemPosition();
        // position indexes mStickerHistoryBeans, the list last passed to the adapter.
        StickerDetailBean mStickerBean = mStickerHistoryBeans.get(position);
        switch (clickType){
            // Without storage write permission, this click only requests it, with request code 4.
            // The download does not start, so the user has to click again after granting.
            case 1:
                if (!PermissionUtility.isPermissionGranted(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    PermissionUtility.requestPermission(this,4, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }else {
                    //安装下载
                    downloadPostions.put(mStickerBean.package_id,position);
                    // The row index was recorded just above, before queueing, so events for this
                    // package can find their row. If the row is visible, it shows adapter stage 1
                    // right away.
                    if (position != -1 && position>=firstVisiblePosition&&position<=lastVisiblePosition){
                        mStickerHistoryAdapter.setItemProgress(position,mStickerBean,1);
                        mStickerHistoryAdapter.notifyItemChanged(position);
                    }

                    // 加任务到下载队列中
                    mStickerManager.addDownloadTask(this, mStickerBean);
                }
                break;
            // Stops the transfer, resets the bean's progress fields locally, and removes the task
            // from the queue. This path neither redraws the row nor removes the package from
            // downloadPostions.
            case 2:
                //暂停下载中的贴纸
                mStickerManager.stopDownloading(mContext,mStickerHistoryBeans.get(position).package_id);
                mStickerHistoryBeans.get(position).CURRENT_TYPE = 3;
                mStickerHistoryBeans.get(position).downloadCount = 0;

                // 从下载队列中移除任务
				mStickerManager.removeDownloadTask(mContext, mStickerHistoryBeans.get(position));
                break;
            // Deletes the package's stored sticker rows before queueing a fresh download. A
            // visible row is set to stage 1 both before and after queueing.
            case 4:
                //安装下载
                downloadPostions.put(mStickerBean.package_id,position);
                ChatDbUtil.deleteSticker(this,mStickerHistoryBeans.get(position).package_id);
                if (position != -1 && position>=firstVisiblePosition&&position<=lastVisiblePosition){
                    mStickerHistoryAdapter.setItemProgress(position,mStickerHistoryBeans.get(position),1);
                    mStickerHistoryAdapter.notifyItemChanged(position);
                }

                // 加任务到下载队列中
                mStickerManager.addDownloadTask(this, mStickerHistoryBeans.get(position));

                //更改UI
                if (position != -1 && position>=firstVisiblePosition&&position<=lastVisiblePosition){
                    mStickerHistoryAdapter.setItemProgress(position,mStickerHistoryBeans.get(position),1);
                    mStickerHistoryAdapter.notifyItemChanged(position);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onEvent(int tag, Object o) {
        switch(tag) {
        case 8001:
            // While the screen is paused, the whole event is ignored.
            if (currentActivity) {
                lock.lock();

                StickerDownloadRefreshEvent stickerDownloadRefreshEvent = (StickerDownloadRefreshEvent) o;
                StickerDetailBean mStickerDetailBean = stickerDownloadRefreshEvent.getStickerDtailBean();
                // Events for packages that were not started or restored on this screen are
                // skipped. The lock is released first, because break leaves the switch before the
                // unlock at the end.
                if (!downloadPostions.containsKey(mStickerDetailBean.package_id)){
                    lock.unlock();
                    break;
                }
                int position = downloadPostions.get(mStickerDetailBean.package_id);
                // The row is updated whether or not it is visible, so off-screen rows show the
                // final state when scrolled back.
                if (position != -1){
                    // Event state 1 is progress and maps to adapter stage 2. States 2, 0 and 3 end
                    // the download: each removes the package from downloadPostions and zeroes its
                    // progress fields, so later events for it are skipped.
                    switch (stickerDownloadRefreshEvent.getState()){
                        case 1:
                            mStickerHistoryAdapter.setItemProgress(position, mStickerDetailBean,
                                    2);
                            mStickerHistoryAdapter.notifyItemChanged(position);
                            break;
                        // State 2 ends with adapter stage 3, without checking installed versions.
                        case 2:
                            downloadPostions.remove(mStickerDetailBean.package_id);
                            mStickerDetailBean.downloadCount=0;
                            mStickerDetailBean.CURRENT_TYPE=0;
                            mStickerHistoryAdapter.setItemProgress(position, mStickerDetailBean,
                                    3);
                            mStickerHistoryAdapter.notifyItemChanged(position);
                            break;
                        // For states 0 and 3, the first installed package with the same id
                        // decides. A different version gives adapter stage 4. The same version, or
                        // no installed copy, gives stage 0. Example: event bean at version 3 and
                        // installed copy at version 2 gives 4.
                        case 0:
                            downloadPostions.remove(mStickerDetailBean.package_id);
                            mStickerDetailBean.downloadCount=0;
                            mStickerDetailBean.CURRENT_TYPE=0;

                            ArrayList<StickerDetailBean> downloadedStickerDetailsOk = mStickerManager.getInitDetails();
                            boolean isUpdateOk = false;
                            for (int i=0; i<downloadedStickerDetailsOk.size(); i++){
                                if (downloadedStickerDetailsOk.get(i).package_id.equals(mStickerDetailBean.package_id)){
                                    if (!downloadedStickerDetailsOk.get(i).version.equals(mStickerDetailBean.version)){
                                        isUpdateOk = true;
                                    }
                                    break;
                                }
                            }

                            if (isUpdateOk){
                                mStickerHistoryAdapter.setItemProgress(position, mStickerDetailBean,
                                        4);
                                mStickerHistoryAdapter.notifyItemChanged(position);
                            }else {
                                mStickerHistoryAdapter.setItemProgress(position, mStickerDetailBean,
                                        0);
                                mStickerHistoryAdapter.notifyItemChanged(position);
                            }
                            break;
                        // Decided the same way as state 0.
                        case 3:
                            downloadPostions.remove(mStickerDetailBean.package_id);
                            mStickerDetailBean.downloadCount=0;
                            mStickerDetailBean.CURRENT_TYPE=0;
                            ArrayList<StickerDetailBean> downloadedStickerDetailsCancel = mStickerManager.getInitDetails();
                            boolean isUpdate = false;
                            for (int i=0; i<downloadedStickerDetailsCancel.size(); i++){
                                if (downloadedStickerDetailsCancel.get(i).package_id.equals(mStickerDetailBean.package_id)){
                                    if (!downloadedStickerDetailsCancel.get(i).version.equals(mStickerDetailBean.version)){
                                        isUpdate = true;
                                    }
                                    break;
                                }
                            }

                            if (isUpdate){
                                mStickerHistoryAdapter.setItemProgress(position, mStickerDetailBean,
                                        4);
                                mStickerHistoryAdapter.notifyItemChanged(position);
                            }else {
                                mStickerHistoryAdapter.setItemProgress(position, mStickerDetailBean,
                                        0);
                                mStickerHistoryAdapter.notifyItemChanged(position);
                            }
                            break;
                    }

                }

                // Releases the lock taken at the start of this case on the normal path.
                lock.unlock();
            }
            break;
            case 3004:
                goBack();
                break;
            case 8007:
                // Only failures tagged with this screen's name show the error view. o must be
                // non-null here.
                if(o.equals("StickerHistoryActivity")) {
                    ViewUtils.show(mNetErrorView);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 4 is the request code used by the install click.
        if (requestCode == 4){
            if (PermissionUtility.isPermissionGranted(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Granting permission only writes the UUID file. No download is started from here.
                UUIDFileUtils.writeUUIDFile();
            }else {
                // A denial shows a dialog with the storage-permission error text.
                PopTipDialog dialog = new PopTipDialog(this);
                dialog.build(getResources().getString(R.string.newchat_toast_error_permission_write_storage));
                dialog.show();
            }
        }
    }
}
