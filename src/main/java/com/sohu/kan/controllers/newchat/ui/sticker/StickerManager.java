/*
 * Keeps sticker packages in step between the local database, the server and files on disk, through
 * one shared instance whose fields all callers see. Most server calls are submitted to
 * thread-manager pool 17, and their results reach the UI through the three listener slots or
 * through EventHelper posts to the main thread under numeric event codes. A package download
 * starts in addDownloadTask, fetches the package detail in getStickerDetailInfo, then fetches its
 * files one position at a time through downloadSticker, downloadPng or downloadGif and
 * downloadCount, checks them in checkFiles and ends in removeDownloadTask. stickerDownLoading
 * holds queued packages in insertion order and isDownloading marks a running chain, so
 * removeDownloadTask takes the oldest queued entry as the next package to start.
 */
package com.sohu.kan.controllers.newchat.ui.sticker;

import android.content.Context;
import android.text.TextUtils;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.utils.NetworkUtils;
import com.sohu.kan.controllers.newchat.bean.event.StickerDetailRefreshEvent;
import com.sohu.kan.controllers.newchat.bean.event.StickerDownloadRefreshEvent;
import com.sohu.kan.controllers.newchat.bean.event.StickerHistoryRefreshEvent;
import com.sohu.kan.controllers.newchat.database.ChatDbUtil;
import com.sohu.kan.controllers.newchat.ui.sticker.bean.StickerBean;
import com.sohu.kan.controllers.newchat.ui.sticker.bean.StickerDetailBean;
import com.sohu.kan.controllers.newchat.util.FileUtil;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper;
import com.sohu.kan.controllers.newchat.util.http.ChatThreadManager;
import com.sohu.kan.controllers.newchat.util.http.FileParams;
import com.sohu.kan.controllers.newchat.util.http.FileRequestListener;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.kan.sns_requests.request.exception.NoConnException;
import com.sohu.sns.lib.bolts.Continuation;
import com.sohu.sns.lib.bolts.Task;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONException;
import org.json.JSONObject;

public class StickerManager {

    /**
     * Created eagerly when the class loads, so every getInstance caller shares the listeners, the
     * queue and the cached lists below.
     */
    private static final StickerManager single = new StickerManager();

    /**
     * Each listener field holds one listener, and a new set call replaces the old one.
     * getStickerList, getBuySticker and getStickerHistory call their listener without a null
     * check, so it must be set before the matching request is made.
     */
    private OnGetAllStickerStoreDataListener mOnGetAllStickerStoreDataListener;
    private OnGetAllStickerHistoryDataListener mOnGetAllStickerHistoryDataListener;
    private OnBuySuccedDataListener mOnBuySuccedDataListener;

    /**
     * Reassigned from the database on each getDownShopInitSticker run. getInitDetails hands out
     * this list itself, so later merges and reorders change what earlier callers hold.
     */
    private ArrayList<StickerDetailBean> initDetails = new ArrayList<>();
    /**
     * Set by removeDownloadTask when a package finishes in the DOWNLOADING state. The no-argument
     * setShowStickerDetailBean clears it.
     */
    private StickerDetailBean showStickerDetailBean = null;

    /**
     * Download queue keyed by package_id. LinkedHashMap iteration follows insertion order, so the
     * first entry is the oldest queued package. A remove followed by put, as in
     * getStickerDetailInfo, moves a key to the end.
     */
    private LinkedHashMap<String, StickerDetailBean> stickerDownLoading = new LinkedHashMap<>();
    private EventHelper mEventHelper;
    private ChatThreadManager mThreadManager;

    public interface OnGetAllStickerStoreDataListener {
        public void onGetAllStickerStoreData(ArrayList<StickerDetailBean> mAllStickerStoreDatas);
    }

    public interface OnGetAllStickerHistoryDataListener {
        public void onGetAllStickerHistoryData(ArrayList<StickerDetailBean> stickerHistoryBeans);
    }

    public interface OnBuySuccedDataListener {
        public void onBuySucceed(String id);
    }

    private StickerManager() {
        this.mEventHelper = EventHelper.getInstance();
        this.mThreadManager = ChatThreadManager.getInstance();
    }

    public static StickerManager getInstance() {
        return single;
    }

    public void setGetAllDataListener(OnGetAllStickerStoreDataListener listener) {
        mOnGetAllStickerStoreDataListener = listener;
    }

    public void setGetHistoryListener(OnGetAllStickerHistoryDataListener listener) {
        mOnGetAllStickerHistoryDataListener = listener;
    }


    public void setBuySucceedListener(OnBuySuccedDataListener listener) {
        mOnBuySuccedDataListener = listener;
    }

    public ArrayList<StickerDetailBean> getInitDetails() {
        return initDetails;
    }

    public StickerDetailBean getShowStickerDetailBean() {
        return showStickerDetailBean;
    }

    /**
     * Takes no argument and only resets the field to null.
     */
    public void setShowStickerDetailBean() {
        this.showStickerDetailBean = null;
    }

    /**
     * The database read runs on the Bolts background executor and the continuation runs on the UI
     * thread. With isJustInit true, or with no network, the local list is reordered and posted
     * under event 8005 from the background step and no server call follows. Otherwise the
     * continuation posts the unmodified local list and then merges server history into it.
     */
    public void getDownShopInitSticker(final Context mContext, final boolean isJustInit) {

        Task.call(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                initDetails = ChatDbUtil.getDownloadedStickerDetails(mContext);
                if (initDetails == null) {
                    initDetails = new ArrayList<>();
                }
                // Walking backwards, each item whose status is "3" is removed and appended, so
                // those items end up last in reverse relative order. Example: [A(3), B, C(3)]
                // becomes [A, B, C] at i=2 and [B, C, A] at i=0.
                if (isJustInit || !NetworkUtils.isConnect(mContext)) {
                    for (int i = initDetails.size() - 1; i > -1; i--) {
                        if ("3".equals(initDetails.get(i).status)) {
                            StickerDetailBean item = initDetails.remove(i);
                            initDetails.add(initDetails.size(), item);
                        }
                    }
                    mEventHelper.postEventMainThread(8005,
                            new StickerHistoryRefreshEvent().setStickerHistoryBean(initDetails));
                    return initDetails;
                } else {
                    return initDetails;
                }
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<Object, Object>() {
            @Override
            public Object then(Task<Object> task) throws Exception {
                // The background step already posted the list in this case, so the server is not
                // asked.
                if (isJustInit) {
                    return initDetails;
                }
                task.getResult();
                // Posts the local list before the server replies, so the UI has data while the
                // history request is pending.
                mEventHelper.postEventMainThread(8005,
                        new StickerHistoryRefreshEvent().setStickerHistoryBean(initDetails));
                //获取服务器下载列表,与初始数据合并
                ApiRequest.getStickerHisrory(new RequestCallBackListener<ApiBeans.GetStickerHistory>() {
                    @Override
                    public void onResponse(ApiBeans.GetStickerHistory response, String httpContent) {
                        if (response.isOkForOtherTeamCode()) {
                            // Only server entries with status "3" are kept, keyed by package_id. A
                            // repeated package_id keeps the last entry in the array.
                            HashMap<String, StickerDetailBean> historyItems = new HashMap<>();
                            for (int i = 0; i < response.data.length; i++) {
                                if (("3").equals(response.data[i].status)) {
                                    historyItems.put(response.data[i].package_id, response.data[i]);
                                }
                            }
                            // The merge, the database writes and the second 8005 post happen only
                            // when both the local list and the filtered server map are non-empty.
                            if (initDetails != null && initDetails.size() != 0) {
                                if (historyItems != null && historyItems.size() != 0) {
                                    for (int i = 0; i < initDetails.size(); i++) {
                                        StickerDetailBean initItems = initDetails.get(i);
                                        // A local package present in the filtered server map takes
                                        // status "3". Local packages missing from the map keep
                                        // their status.
                                        if (historyItems.containsKey(initItems.package_id) && ("3").equals(historyItems.get(initItems.package_id).status)) {
                                            initDetails.get(i).status = ("3");
                                        } else if (historyItems.containsKey(initItems.package_id) && (("0").equals(historyItems.get(initItems.package_id).status) || ("1").equals(historyItems.get(initItems.package_id).status))) {
                                            initDetails.get(i).status = historyItems.get(initItems.package_id).status;

                                        }
                                    }
                                    // Each pass removes element i and appends it, which reverses
                                    // the list, and writes every item's status back to the
                                    // database. Example: [A, B, C] becomes [A, C, B] at i=1 and
                                    // [C, B, A] at i=0.
                                    for (int i = initDetails.size() - 1; i > -1; i--) {
                                        StickerDetailBean item = initDetails.remove(i);
                                        initDetails.add(initDetails.size(), item);
                                        ChatDbUtil.updateUnderShopStickerDetail(mContext, item.package_id, item.status);
                                    }
                                    mEventHelper.postEventMainThread(8005,
                                            new StickerHistoryRefreshEvent().setStickerHistoryBean(initDetails));
                                }
                            }
                        }
                    }

                    // A failed history request leaves the already-posted local list as it is.
                    @Override
                    public void onErrorResponse(Exception ex) {

                    }
                });
                return null;
            }

        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Returns the live queue, so callers see, and can change, the state the download chain works
     * on.
     */
    public LinkedHashMap<String, StickerDetailBean> getStickerDownLoading() {
        return stickerDownLoading;
    }

    /**
     * With isDownload false the parsed detail is posted under event 8004. With isDownload true it
     * becomes the queued bean and its file download starts. The small cover URL comes from the
     * caller, not from the response.
     */
    public void getStickerDetailInfo(final Context mContext, final String package_id, final boolean isDownload, final String smallCoverImgUrl) {
        mThreadManager.submit(17, new Runnable() {
            @Override
            public void run() {
                ApiRequest.getStickerDetailInfo(package_id, new RequestCallBackListener<ApiBeans.StickerStoreData>() {
                    @Override
                    public void onResponse(ApiBeans.StickerStoreData response, String httpContent) {
                        if (response.isOkForOtherTeamCode()) {
                            StickerDetailBean item = new StickerDetailBean();
                            try {
                                // Fields are read from the raw httpContent rather than from the
                                // typed response. getString throws JSONException for a missing
                                // key, which lands in the catch below.
                                JSONObject obj = new JSONObject(httpContent).getJSONObject("data");
                                item.package_id = (package_id);
                                item.price = (obj.getString("price"));
                                item.name = (obj.getString("name"));
                                item.version = (obj.getString("version"));
                                item.purchase_status = (obj.getString("purchase_status"));
                                item.designer = (obj.getString("designer"));
                                item.designer_name = (obj.getString("designer_name"));
                                item.intro = (obj.getString("intro"));
                                item.storage = (obj.getString("storage"));
                                item.status = (obj.getString("status"));
                                item.keyboard_img_url = (obj.getString("keyboard_img_url"));
                                item.small_cover_img_url = (smallCoverImgUrl);
                                item.big_cover_img_url = (obj.getString("big_cover_img_url"));
                                item.copyright = (obj.getString("copyright"));
                                item.designer_user_id = (obj.getString("designer_user_id"));

                                JSONObject stickersJson = obj.getJSONObject("stickers");
                                ArrayList<StickerBean> stickers = new ArrayList<>();
                                // The stickers object is read by the keys "1" to n, where n is its
                                // key count. A missing number throws JSONException; the response is
                                // then dropped and a queued download of this package is failed.
                                for (int i = 0; i < stickersJson.length(); i++) {
                                    StickerBean sticker = new StickerBean();
                                    JSONObject jsonObj = stickersJson.getJSONObject("" + (i + 1));
                                    sticker.id = (package_id);
                                    sticker.stickerId = ("" + (i + 1));
                                    sticker.name = (jsonObj.getString("name"));
                                    sticker.image = (jsonObj.getString("image"));
                                    sticker.preview_img = (jsonObj.getString("preview_img"));
                                    sticker.version = (jsonObj.getString("version"));
                                    sticker.storage = (jsonObj.getString("storage"));
                                    sticker.type = (jsonObj.getString("type"));
                                    stickers.add(sticker);
                                }
                                item.stickers.addAll(stickers);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                StickerDetailBean queued = isDownload ? stickerDownLoading.get(package_id) : null;
                                if (queued != null) {
                                    queued.CURRENT_TYPE = DOWNLOAD_FAILURE;
                                    removeDownloadTask(mContext, queued);
                                }
                                return;
                            }
                            if (isDownload) {
                                // A package not yet stored is saved and then read back, so the
                                // bean that is queued and downloaded is the database copy.
                                if (getDBStickerDetail(mContext, item.package_id) == null) {
                                    ChatDbUtil.saveStickerDetails(mContext, item);
                                    StickerDetailBean item1 = getDBStickerDetail(mContext, item.package_id);
                                    if (item1 != null) {
                                        item1.CURRENT_TYPE = DOWNLOADING;
                                        // Two files per sticker, a static image and a preview: 5
                                        // stickers give a maxProgress of 10.
                                        item1.maxProgress = (int) (item1.stickers.size() * 2);
                                        // Removing before put moves the package to the end of the
                                        // queue order and swaps the queued bean for this fresh
                                        // one, which the download callbacks later look up by
                                        // package_id.
                                        stickerDownLoading.remove(item1.package_id);
                                        stickerDownLoading.put(item1.package_id, item1);
                                        downloadSticker(mContext, item1);
                                    }
                                } else {
                                    item.CURRENT_TYPE = DOWNLOADING;
                                    item.maxProgress = (int) (item.stickers.size() * 2);
                                    stickerDownLoading.remove(item.package_id);
                                    stickerDownLoading.put(item.package_id, item);
                                    downloadSticker(mContext, item);
                                }
                            } else {
                                mEventHelper.postEventMainThread(8004, new StickerDetailRefreshEvent().setStickerDetailBean(item));
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(final Exception ex) {
                        // Only NoConnException posts event 8007 with the screen name. Any other
                        // error is dropped, and the instanceof test already rejects null.
                        if (null != ex && ex instanceof NoConnException) {
                            mEventHelper.postEventMainThread(8007, "StickerDetailActivity");
                        }
                    }
                });
            }
        });
    }

    /**
     * Copies the response array into a new list for the store listener. A response that is not OK
     * produces no callback.
     */
    public void getStickerList(final Context context) {
        mThreadManager.submit(17, new Runnable() {
            @Override
            public void run() {
                ApiRequest.getStickerList(new RequestCallBackListener<ApiBeans.StickerStoreListData>() {
                    @Override
                    public void onResponse(ApiBeans.StickerStoreListData response, String httpContent) {
                        if (response.isOkForOtherTeamCode()) {
                            ArrayList<StickerDetailBean> allStickers = new ArrayList<>();
                            for (int i = 0; i < response.data.length; i++) {
                                allStickers.add(response.data[i]);
                            }
                            mOnGetAllStickerStoreDataListener.onGetAllStickerStoreData(allStickers);
                        }
                    }

                    @Override
                    public void onErrorResponse(final Exception ex) {
                        if (null != ex && ex instanceof NoConnException) {
                            mEventHelper.postEventMainThread(8007, "StickerStoreActivity");
                        }
                    }
                });
            }
        });
    }

    public void getBuySticker(final Context context, final String package_id) {
        // Connectivity is checked on the caller's thread before anything is queued, and the
        // caller's context shows the error toast.
        if (!NetworkUtils.isConnect(context)) {
            ToastModel.showRed(context, context.getResources().getString(R.string.tip_network_error));
        } else {
            mThreadManager.submit(17, new Runnable() {
                @Override
                public void run() {
                    ApiRequest.getSticker(new RequestCallBackListener<ApiBeans.GetStickerData>() {
                        @Override
                        public void onResponse(ApiBeans.GetStickerData response, String httpContent) {
                            if (response.isOkForOtherTeamCode()) {
                                // The listener is told before the database records the purchase. A
                                // rejected purchase shows the server's message instead.
                                mOnBuySuccedDataListener.onBuySucceed(package_id);
                                ChatDbUtil.updateBuyStickerDetail(context, package_id);
                            } else {
                                ToastModel.showError(context, response.msg);
                            }
                        }

                        @Override
                        public void onErrorResponse(Exception ex) {

                        }

                    }, package_id);
                }
            });
        }


    }

    /**
     * Unlike getDownShopInitSticker, this passes every history entry to the listener without
     * filtering by status.
     */
    public void getStickerHistory(final Context context) {
        mThreadManager.submit(17, new Runnable() {
            @Override
            public void run() {
                ApiRequest.getStickerHisrory(new RequestCallBackListener<ApiBeans.GetStickerHistory>() {
                    @Override
                    public void onResponse(ApiBeans.GetStickerHistory response, String httpContent) {
                        if (response.isOkForOtherTeamCode()) {
                            ArrayList<StickerDetailBean> historyItems = new ArrayList<>();
                            for (int i = 0; i < response.data.length; i++) {
                                historyItems.add(response.data[i]);
                            }
                            mOnGetAllStickerHistoryDataListener.onGetAllStickerHistoryData(historyItems);
                        }
                    }

                    @Override
                    public void onErrorResponse(Exception ex) {
                        if (null != ex && ex instanceof NoConnException) {
                            mEventHelper.postEventMainThread(8007, "StickerHistoryActivity");
                        }
                    }
                });
            }
        });
    }

    /**
     * Callers such as getStickerDetailInfo treat a null result as the package not being stored.
     */
    public StickerDetailBean getDBStickerDetail(final Context mContext, final String stickerDetailId) {

        StickerDetailBean mStickerDetailBean = ChatDbUtil.getStickerDetails(mContext, stickerDetailId);

        return mStickerDetailBean;
    }

    /**
     * Values for StickerDetailBean.CURRENT_TYPE. downloadCount and removeDownloadTask branch on
     * them to continue, finish or abandon a package.
     */
    public static final int DOWNLOAD_DEFAULT = 0;
    public static final int DOWNLOADING = 1;
    public static final int DOWNLOAD_FAILURE = 2;
    public static final int DOWNLOAD_CANCEL = 3;

    //等待列表个数不限制
    public void addDownloadTask(final Context context, final StickerDetailBean downloadStickerDetail) {

        // Offline, the bean is reset, event 8001 is posted with DOWNLOAD_DEFAULT and nothing is
        // queued.
        if (!NetworkUtils.isConnect(context)) {
            ToastModel.showRed(context, context.getResources().getString(R.string.tip_network_error));
            downloadStickerDetail.CURRENT_TYPE = DOWNLOAD_DEFAULT;
            downloadStickerDetail.downloadCount = 0;
            mEventHelper.postEventMainThread(8001,
                    new StickerDownloadRefreshEvent().setStickerDetailBean(downloadStickerDetail).setState(DOWNLOAD_DEFAULT));
        } else if (!stickerDownLoading.containsKey(downloadStickerDetail.package_id)) {
            // A package_id that is already queued is ignored, so one package cannot be queued
            // twice.
            stickerDownLoading.put(downloadStickerDetail.package_id, downloadStickerDetail);
            downloadStickerDetail.CURRENT_TYPE = DOWNLOADING;
            // Only the first package queued while no chain is running starts at once. Later ones
            // wait with DOWNLOAD_DEFAULT, the state removeDownloadTask checks before starting the
            // next entry.
            if (!isDownloading) {
                isDownloading = true;
                downloadStickerDetail.CURRENT_TYPE = DOWNLOADING;
                getStickerDetailInfo(context,
                        downloadStickerDetail.package_id, true, downloadStickerDetail.small_cover_img_url);
            } else {
                downloadStickerDetail.CURRENT_TYPE = DOWNLOAD_DEFAULT;
            }
        }

    }

    /**
     * Shuts down the thread-manager pools, clears pool 17's queue and reinitialises the pools
     * before marking the package. The DOWNLOAD_CANCEL mark takes effect when downloadCount next
     * runs for that bean and hands it to removeDownloadTask.
     */
    public void stopDownloading(Context context, String package_id) {

        ChatThreadManager.getInstance().shutdownAll();
        ExecutorService executorService = ChatThreadManager.getInstance().getExecutorService
                (17);
        if (executorService instanceof ThreadPoolExecutor) {
            // 清空线程池中等待执行的任务
            ((ThreadPoolExecutor) executorService).getQueue().clear();
        }
        // 重新初始化线程池
        ChatThreadManager.getInstance().reInit();
        if (stickerDownLoading.containsKey(package_id)) {
            StickerDetailBean mStickerDetailBean = stickerDownLoading.get(package_id);
            mStickerDetailBean.CURRENT_TYPE = DOWNLOAD_CANCEL;
            mStickerDetailBean.downloadCount = 0;
        }
    }

    /**
     * Set by addDownloadTask when a chain starts and cleared by removeDownloadTask when the queue
     * is empty after a failure, a cancel or a finish.
     */
    boolean isDownloading = false;

    /**
     * Starts a package's file chain on pool 18 at position -2, the keyboard image. Each later
     * position is requested from downloadCount.
     */
    public void downloadSticker(final Context mContext, final StickerDetailBean mStickerDetailBean) {
        mThreadManager.submit(18, new Runnable() {
            @Override
            public void run() {
                int position = -2;
                downloadSticker(mContext, position, mStickerDetailBean);
            }
        });
    }

    // position: -2 键盘图, -1 小封面图, 0..size-1 静态图, size..2*size-1 动图
    public void downloadSticker(final Context mContext, final int position, final StickerDetailBean
            mStickerDetailBean) {
        if (position == -2) {
            downloadPng(mContext, position, mStickerDetailBean);
            return;
        } else if (position == -1) { //下载小封面图
            downloadPng(mContext, position, mStickerDetailBean);
            return;
        } else if (position >= 0 && position < mStickerDetailBean.stickers.size()) {
            downloadPng(mContext, position, mStickerDetailBean);
            return;
        } else {
            downloadGif(mContext, position, mStickerDetailBean);
        }
    }


    /**
     * Picks the URL for the position and maps it to a local path with getStickerDownloadPngName.
     * An existing file at that path is deleted first, so the server copy is fetched fresh.
     */
    public void downloadPng(final Context mContext, final int position, final StickerDetailBean mStickerDetailBean) {
        String downloadPng;
        if (position == -2) {
            downloadPng = mStickerDetailBean.keyboard_img_url;
        } else if (position == -1) {
            downloadPng = mStickerDetailBean.small_cover_img_url;
        } else {
            downloadPng = mStickerDetailBean.stickers.get(position).image;
        }
        // An empty URL, or an old file that cannot be deleted, starts no request; the package is
        // then marked DOWNLOAD_FAILURE and handed to downloadCount.
        if (!TextUtils.isEmpty(downloadPng)) {
            String pathPng = FileUtil.getStickerDownloadPngName(downloadPng);
            File filePng = new File(pathPng);
            if (filePng.exists()) {
                boolean isdelete = filePng.delete();
                if (!isdelete) {
                    mStickerDetailBean.CURRENT_TYPE = DOWNLOAD_FAILURE;
                    downloadCount(mContext, position, mStickerDetailBean);
                    return;
                }
            }
            ApiRequest.stickerDownloadPng(new FileRequestListener() {
                @Override
                public void onSuccess(FileParams fileParams, String response) {
                    // The bean is looked up again by package_id. A package dropped from the queue
                    // gives null, which downloadCount ignores, and that ends the chain. A replaced
                    // package gives the newer bean.
                    downloadCount(mContext, position, stickerDownLoading.get(mStickerDetailBean.package_id));
                }

                @Override
                public void onFailure(FileParams fileParams, long intercept, Exception e) {
                    e.printStackTrace();
                    mStickerDetailBean.CURRENT_TYPE = DOWNLOAD_FAILURE;
                    downloadCount(mContext, position, mStickerDetailBean);
                }

                @Override
                public void onLoad(FileParams fileParams, long total, long seek, boolean isUp) {

                }

            }, downloadPng, pathPng);
        } else {
            mStickerDetailBean.CURRENT_TYPE = DOWNLOAD_FAILURE;
            downloadCount(mContext, position, mStickerDetailBean);
        }
    }


    public void downloadGif(final Context mContext, final int position, final StickerDetailBean mStickerDetailBean) {
        // Preview positions start after the static ones: with 3 stickers, position 3 reads sticker
        // 0 and position 5 reads sticker 2. The path comes from getStickerDownloadName, not the
        // PNG variant.
        String downloadGif = mStickerDetailBean.stickers.get(position - mStickerDetailBean.stickers.size()).preview_img;
        if (!TextUtils.isEmpty(downloadGif)) {
            String pathGif = FileUtil.getStickerDownloadName(downloadGif);
            File fileGif = new File(pathGif);
            if (fileGif.exists()) {
                boolean isdelete = fileGif.delete();
                if (!isdelete) {
                    mStickerDetailBean.CURRENT_TYPE = DOWNLOAD_FAILURE;
                    downloadCount(mContext, position, mStickerDetailBean);
                    return;
                }
            }
            ApiRequest.stickerDownloadGif(new FileRequestListener() {
                @Override
                public void onSuccess(FileParams fileParams, String response) {
                    downloadCount(mContext, position, stickerDownLoading.get(mStickerDetailBean.package_id));
                }

                @Override
                public void onFailure(FileParams fileParams, long intercept, Exception e) {
                    mStickerDetailBean.CURRENT_TYPE = DOWNLOAD_FAILURE;
                    downloadCount(mContext, position, mStickerDetailBean);
                }

                @Override
                public void onLoad(FileParams fileParams, long total, long seek, boolean isUp) {

                }

            }, downloadGif, pathGif);
        } else {
            mStickerDetailBean.CURRENT_TYPE = DOWNLOAD_FAILURE;
            downloadCount(mContext, position, mStickerDetailBean);
        }
    }


    /**
     * Stores the finished position in downloadCount. DOWNLOAD_FAILURE and DOWNLOAD_CANCEL stop the
     * chain through removeDownloadTask. DOWNLOADING either finishes the package or requests the
     * next position.
     */
    public void downloadCount(Context mContext, int position, StickerDetailBean mStickerDetailBean) {
        if (mStickerDetailBean != null) {
            mStickerDetailBean.downloadCount = position;
            switch (mStickerDetailBean.CURRENT_TYPE) {
                case DOWNLOAD_FAILURE:
                case DOWNLOAD_CANCEL:
                    removeDownloadTask(mContext, mStickerDetailBean);
                    break;
                case DOWNLOADING:
                    // The last position is 2*size-1. With 3 stickers, position 5 gives 5+1 == 6
                    // and finishes. With no stickers, position -1 gives 0 == 0, so only the
                    // keyboard and cover images are fetched.
                    if (mStickerDetailBean.downloadCount + 1 == mStickerDetailBean.stickers.size() * 2) {
                        checkFiles(mContext, mStickerDetailBean);
                        removeDownloadTask(mContext, mStickerDetailBean);
                    } else {
                        // Java's % keeps the sign, so -2 and -1 never post. With 3 stickers,
                        // progress is posted under 8001 at positions 0 and 4.
                        if (mStickerDetailBean.downloadCount % 4 == 0) {
                            if (mStickerDetailBean.maxProgress == 0) {
                                mStickerDetailBean.maxProgress = (int) (mStickerDetailBean.stickers.size() * 2);
                            }
                            mEventHelper.postEventMainThread(8001,
                                    new StickerDownloadRefreshEvent().setStickerDetailBean
                                            (mStickerDetailBean).setState(StickerManager.DOWNLOADING));
                        }
                        // The next file is requested from the thread that ran this callback, not
                        // resubmitted to pool 18.
                        if (position < mStickerDetailBean.stickers.size() * 2) {
                            downloadSticker(mContext, position + 1, mStickerDetailBean);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Each expected file must exist with a length above zero, in this order: keyboard image, small
     * cover, every static image, then every preview. The first one missing marks the package
     * failed and sends it through downloadCount to removeDownloadTask. The removeDownloadTask call
     * that follows in downloadCount then finds the key gone and only resets the bean.
     */
    public void checkFiles(final Context mContext, final StickerDetailBean mStickerDetailBean) {
        String keyBoardUrl = FileUtil.getStickerDownloadPngName(mStickerDetailBean.keyboard_img_url);
        File fileKeyboard = new File(keyBoardUrl);
        if (fileKeyboard.exists() && fileKeyboard.length() > 0) {
            String smallUrl = FileUtil.getStickerDownloadPngName(mStickerDetailBean.small_cover_img_url);
            File fileSmallUrl = new File(smallUrl);
            if (fileSmallUrl.exists() && fileSmallUrl.length() > 0) {
                for (int i = 0; i < mStickerDetailBean.stickers.size(); i++) {
                    String downloadPng = FileUtil.getStickerDownloadPngName(mStickerDetailBean.
                            stickers.get(i).image);
                    File fileDownloadPng = new File(downloadPng);
                    if (!(fileDownloadPng.exists() && fileDownloadPng.length() > 0)) {
                        mStickerDetailBean.CURRENT_TYPE = DOWNLOAD_FAILURE;
                        downloadCount(mContext, 0, mStickerDetailBean);
                        return;
                    }
                }
                for (int i = 0; i < mStickerDetailBean.stickers.size(); i++) {
                    String downloadGif = FileUtil.getStickerDownloadName(mStickerDetailBean.
                            stickers.get(i).preview_img);
                    File fileDownloadGif = new File(downloadGif);
                    if (!(fileDownloadGif.exists() && fileDownloadGif.length() > 0)) {
                        mStickerDetailBean.CURRENT_TYPE = DOWNLOAD_FAILURE;
                        downloadCount(mContext, 0, mStickerDetailBean);
                        return;
                    }
                }
            } else {
                mStickerDetailBean.CURRENT_TYPE = DOWNLOAD_FAILURE;
                downloadCount(mContext, 0, mStickerDetailBean);
            }
        } else {
            mStickerDetailBean.CURRENT_TYPE = DOWNLOAD_FAILURE;
            downloadCount(mContext, 0, mStickerDetailBean);
        }
    }

    /**
     * A bean whose package is no longer queued is only reset. A queued package is removed first,
     * and its state then chooses among a failure, cancel or finish step. Each of these starts the
     * oldest remaining entry, or clears isDownloading when none is left.
     */
    public void removeDownloadTask(Context context, StickerDetailBean downloadStickerDetail) {
        if (!stickerDownLoading.containsKey(downloadStickerDetail.package_id)) {
            downloadStickerDetail.downloadCount = 0;
            downloadStickerDetail.CURRENT_TYPE = DOWNLOAD_DEFAULT;
        } else {
            stickerDownLoading.remove(downloadStickerDetail.package_id);
            switch (downloadStickerDetail.CURRENT_TYPE) {
                case DOWNLOAD_FAILURE:
                    // A failed package's database record is deleted, including one saved by
                    // getStickerDetailInfo before its files came in.
                    ChatDbUtil.deleteSticker(context, downloadStickerDetail.package_id);
                    if (stickerDownLoading.size() != 0) {
                        StickerDetailBean mStickerDetailBean = null;
                        Iterator<Map.Entry<String, StickerDetailBean>> iter = stickerDownLoading
                                .entrySet().iterator();
                        // Only the first entry is taken, which is the oldest queued package
                        // because the map keeps insertion order.
                        if (iter.hasNext()) {
                            Map.Entry<String, StickerDetailBean> entry = iter.next();
                            mStickerDetailBean = entry.getValue();
                        }
                        downloadStickerDetail.downloadCount = 0;
                        mEventHelper.postEventMainThread(8001,
                                new StickerDownloadRefreshEvent().setStickerDetailBean(downloadStickerDetail).setState(DOWNLOAD_DEFAULT));
                        // The next package starts only if it is waiting in DOWNLOAD_DEFAULT.
                        // isDownloading stays true because the chain goes on.
                        if (mStickerDetailBean != null && mStickerDetailBean.CURRENT_TYPE == DOWNLOAD_DEFAULT) {
                            getStickerDetailInfo(context, mStickerDetailBean.package_id, true, mStickerDetailBean.small_cover_img_url);
                        }
                    } else {
                        downloadStickerDetail.CURRENT_TYPE = DOWNLOAD_DEFAULT;
                        downloadStickerDetail.downloadCount = 0;
                        mEventHelper.postEventMainThread(8001,
                                new StickerDownloadRefreshEvent().setStickerDetailBean(downloadStickerDetail).setState(DOWNLOAD_DEFAULT));
                        // Reloads the downloaded list with isJustInit true, which posts event 8005
                        // from the database without asking the server.
                        getDownShopInitSticker(context, true);
                        isDownloading = false;
                    }
                    break;
                case DOWNLOAD_CANCEL:
                    ChatDbUtil.deleteSticker(context, downloadStickerDetail.package_id);
                    if (stickerDownLoading.size() != 0) {
                        StickerDetailBean mStickerDetailBean = null;
                        Iterator<Map.Entry<String, StickerDetailBean>> iter = stickerDownLoading
                                .entrySet().iterator();
                        if (iter.hasNext()) {
                            Map.Entry<String, StickerDetailBean> entry = iter.next();
                            mStickerDetailBean = entry.getValue();
                        }
                        downloadStickerDetail.downloadCount = 0;
                        mEventHelper.postEventMainThread(8001,
                                new StickerDownloadRefreshEvent().setStickerDetailBean(downloadStickerDetail).setState(DOWNLOAD_DEFAULT));
                        if (mStickerDetailBean != null && mStickerDetailBean.CURRENT_TYPE == DOWNLOAD_DEFAULT) {
                            getStickerDetailInfo(context, mStickerDetailBean.package_id, true, mStickerDetailBean.small_cover_img_url);
                        }
                    } else {
                        downloadStickerDetail.CURRENT_TYPE = DOWNLOAD_DEFAULT;
                        downloadStickerDetail.downloadCount = 0;
                        mEventHelper.postEventMainThread(8001,
                                new StickerDownloadRefreshEvent().setStickerDetailBean(downloadStickerDetail).setState(DOWNLOAD_CANCEL));
                        isDownloading = false;
                    }
                    break;
                case DOWNLOADING:
                    // Saves the finished bean, with the stickers parsed in getStickerDetailInfo,
                    // to the database.
                    ChatDbUtil.updateStickerDetails(context, downloadStickerDetail);
                    if (stickerDownLoading.size() != 0) {
                        // The literal 2 passed to setState here, and again below, is the value of
                        // DOWNLOAD_FAILURE.
                        mEventHelper.postEventMainThread(8001,
                                new StickerDownloadRefreshEvent().setStickerDetailBean(downloadStickerDetail).setState(2));
                        StickerDetailBean mStickerDetailBean = null;
                        Iterator<Map.Entry<String, StickerDetailBean>> iter = stickerDownLoading
                                .entrySet().iterator();
                        // The finished bean is kept for getShowStickerDetailBean before the list
                        // reload posts event 8005.
                        showStickerDetailBean = downloadStickerDetail;
                        getDownShopInitSticker(context, true);
                        if (iter.hasNext()) {
                            Map.Entry<String, StickerDetailBean> entry = iter.next();
                            mStickerDetailBean = entry.getValue();
                        }
                        if (mStickerDetailBean != null) {
                            // The next bean enters the detail fetch in DOWNLOAD_DEFAULT.
                            // getStickerDetailInfo then puts a fresh bean marked DOWNLOADING in
                            // its place.
                            mStickerDetailBean.CURRENT_TYPE = DOWNLOADING;
                            mStickerDetailBean.CURRENT_TYPE = DOWNLOAD_DEFAULT;
                            getStickerDetailInfo(context, mStickerDetailBean.package_id, true, mStickerDetailBean.small_cover_img_url);
                        }
                    } else {
                        downloadStickerDetail.downloadCount = 0;
                        downloadStickerDetail.CURRENT_TYPE = DOWNLOAD_DEFAULT;
                        mEventHelper.postEventMainThread(8001,
                                new StickerDownloadRefreshEvent().setStickerDetailBean(downloadStickerDetail).setState(2));
                        showStickerDetailBean = downloadStickerDetail;
                        // Reloads the list after the last queued package finishes, then clears
                        // isDownloading so addDownloadTask starts the next package at once.
                        getDownShopInitSticker(context, true);
                        isDownloading = false;
                    }
                    break;
            }
        }

    }


}
