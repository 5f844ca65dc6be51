/*
 * Fetches the remind-bubble list from the server once per process and sorts each returned entry by
 * type. Type 8 entries describe a loading-resource set: its gif and png files are downloaded on
 * Wi-Fi or Ethernet, and its version, time window and file count are written to EmojiHistorySp.
 * Type 10 entries set the static red-point flag and cache badge data. Every other entry is kept in
 * mBubbles, and the TimelineFragment is signalled to show it. Callers then read that list and drop
 * shown entries, while a shared result map and a finished flag in EmojiHistorySp record whether
 * every resource file has arrived.
 */
package com.sohu.kan.controllers.bubble;

import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.bussinessmodels.database.sharedpreferences.EmojiHistorySp;
import com.sohu.kan.bussinessmodels.redpoint.RedPointCacheDataModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.NetworkUtils;
import com.sohu.kan.common.view.GuideFloatWindow;
import com.sohu.kan.controllers.fragments.TimelineFragment;
import com.sohu.kan.controllers.newchat.util.FileUtil;
import com.sohu.kan.controllers.newchat.util.http.FileParams;
import com.sohu.kan.controllers.newchat.util.http.FileRequestListener;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.sns.lib.bolts.Task;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Single shared instance per process; the bubble list and the isInit flag live here, so every
 * screen sees the same state.
 */
public class BubbleManager {

    //返回的类型 单位点等控制点的
    public static final int HOME_ENTRANCE = 4;//首页home页 新鲜圈
    /**
     * These codes are compared against Bubble.type and against the type argument of
     * getCustomWindow, which only accepts 1 to 7.
     */
    public static final int MESSAGE_ENTRANCE = 3;//消息页
    public static final int CARE_DIRECT = 5;//发表页 关注
    public static final int NOTICE_ENTRANCE = 2;//通讯录
    public static final int MOVE_PIC_TO_EXCHANGE = 7;//拿你点头像换动图
    //滑出提示的控制点
    public static final int FEED_ENTRANCE = 1;//发现
    public static final int SLIDE_FOR_MORE = 6;//更多半浮层
    //返回的类型 单位点的
    public static final int SHOW_RED_POINT = 10;

    /**
     * Static and set to true whenever a type 10 entry arrives; nothing in this class sets it back
     * to false.
     */
    public static boolean ifShowRedPoint = false;

    //存储的Bubble气泡数据，
    public boolean isInit = false;//初始化的状态
    /**
     * Null until the first successful response that carries a list; each such response replaces it
     * with a new list.
     */
    private ArrayList<ApiBeans.RemindBubble.Bubble> mBubbles;
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a reference
     * before construction has finished.
     */
    private static volatile BubbleManager defaultInstance;

    private BubbleManager() {
    }

    /**
     * The null check is repeated inside the lock, so two threads racing on first use still create
     * only one instance.
     */
    public static BubbleManager getInstance() {
        if (defaultInstance == null) {
            synchronized (BubbleManager.class) {
                if (defaultInstance == null) {
                    defaultInstance = new BubbleManager();
                }
            }
        }
        return defaultInstance;
    }

    /**
     * 获得气泡的数据
     */
    public void getBubblesList(final TimelineFragment mContext) {

        // Once initialised, no request is made and the fragment is signalled straight away; unlike
        // the response path, this does not check whether mBubbles has any entries.
        if (isInit) {
            if (mContext != null) {
                mContext.sendShowBubbleMessage();
            }
        } else {
            //重新请求数据
            ApiRequest.getBubbleList(new RequestCallBackListener<ApiBeans.RemindBubble>() {

                @Override
                public void onResponse(ApiBeans.RemindBubble response, String cacheString) {

                    LogUtils.i("BubbleManager", cacheString);
                    //如果响应是正确的
                    if (response != null && response.isStatusOk()) {
                        // Set on any OK status, even when data or list is null, so later calls
                        // reuse the cache instead of asking again.
                        isInit = true; //初始化el过
                        if (response.data != null && response.data.list != null) {
                            // A new list is built here; entries of type 8 and type 10 are handled
                            // below and never added to it.
                            mBubbles = new ArrayList<>();
                            List<ApiBeans.RemindBubble.Bubble> temp = response.data.list;
                            for (int i = 0; i < temp.size(); i++) {
                                ApiBeans.RemindBubble.Bubble loadingResource = temp.get(i);
                                if (temp.get(i).type == 8) {
                                    String bgGif3x = loadingResource.bgGif2x;
                                    String upGif3x = loadingResource.upGif2x;
                                    // Keys are the resource names FileUtil turns into local file
                                    // names; values are the remote addresses passed to the
                                    // download requests and may be null.
                                    HashMap<String, String> gifs = new HashMap<>();
                                    gifs.put("bgGif3x", bgGif3x);
                                    gifs.put("upGif3x", upGif3x);
                                    String bgPngScene3x = loadingResource.bgPngScene3x;
                                    String bgPngMist3x = loadingResource.bgPngMist3x;
                                    String upPng3x = loadingResource.upPng3x;
                                    HashMap<String, String> pngs = new HashMap<>();
                                    pngs.put("bgPngScene3x", bgPngScene3x);
                                    pngs.put("bgPngMist3x", bgPngMist3x);
                                    pngs.put("upPng3x", upPng3x);
                                    long startTime = loadingResource.startTime;
                                    long endTime = loadingResource.endTime;
                                    int version = loadingResource.version;
                                    // The keys are fixed, so count is always 2 + 3 = 5, whether or
                                    // not the values are null.
                                    int count = gifs.size() + pngs.size();
                                    // Off Wi-Fi or Ethernet nothing is downloaded or stored, so
                                    // the saved version stays as it was and the check runs again
                                    // on the next fetch.
                                    if (NetworkUtils.isWifiEthernetConnect(SnsApplication.getInstance())) {
                                        if (checkShouldDownload(version, gifs, pngs)) {
                                            downloadImgFile(gifs, pngs);
                                        }
                                        // Stored as soon as downloads are started; whether they
                                        // all finished is tracked separately by the finished flag
                                        // set in checkResult.
                                        storeResourceInformation(startTime, endTime, version, count);
                                    }

                                } else if (temp.get(i).type == SHOW_RED_POINT) {
                                    ifShowRedPoint = true;
                                    ApiBeans.MessageCountBean mBubbleData = new ApiBeans.MessageCountBean();
                                    mBubbleData.featureId = temp.get(i).featureId;
                                    mBubbleData.newFeatureIcon = temp.get(i).newFeatureIcon;
                                    // A new cache model is filled with this one bubble and written
                                    // under the current passport id.
                                    RedPointCacheDataModel mRedPointCacheDataModel = new RedPointCacheDataModel();
                                    mRedPointCacheDataModel.AddBubbleData(mBubbleData);
                                    mRedPointCacheDataModel.cacheBubbleData2xml(SnsApplication.getInstance(), Global.getPassportId());

                                } else {
                                    // Only these remaining types are offered for display, for
                                    // example type 7, which getExchangePicBubble looks up.
                                    mBubbles.add(loadingResource);
                                }
                            }
                            // The fragment is told to show bubbles only when at least one
                            // displayable entry survived the sorting.
                            if (mContext != null && mBubbles.size() > 0) {
                                mContext.sendShowBubbleMessage();
                            }
                        }
                    }
                }

                @Override
                public void onErrorResponse(Exception error) {
                }
            });
        }


    }


    /**
     * 取消提醒
     */
    public void unRemindBubble(int type) {
        // Asks the server to stop reminding about the given bubble type; the response is only
        // logged.
        ApiRequest.unRemindBubble(type, new RequestCallBackListener<ApiStatus>() {
            @Override
            public void onResponse(ApiStatus response, String cacheString) {
                LogUtils.d("lxy123", "response" + response);
            }

            @Override
            public void onErrorResponse(Exception error) {
            }
        });
    }

    /**
     * 反馈提醒
     */
    public void feedBack(int template, int bak_type, String tpl_ids, String log_user_id) {
        // All four arguments are passed through unchanged to the feedback request; the response is
        // only logged.
        ApiRequest.feedBack(template, bak_type, tpl_ids, log_user_id, new RequestCallBackListener<ApiStatus>() {
            @Override
            public void onResponse(ApiStatus response, String cacheString) {
                LogUtils.d("lxy123", "response_feed_back::" + response);
            }

            @Override
            public void onErrorResponse(Exception error) {
            }
        });
    }

    /*******************************增删*********************************/


    public ArrayList<ApiBeans.RemindBubble.Bubble> getBubbles() {
        // Returns the live list rather than a copy, so changes made by a caller affect the
        // manager; it is null before the first successful fetch.
        return mBubbles;
    }

    /**
     * @return 拿你点头像替换头像的bubble
     */
    public ApiBeans.RemindBubble.Bubble getExchangePicBubble() {
        // Returns null both before loading and when no type 7 entry exists; otherwise the first
        // matching entry wins.
        if (mBubbles == null || mBubbles.size() == 0) {
            return null;
        }
        for (ApiBeans.RemindBubble.Bubble bubble : mBubbles) {
            if (bubble.type == MOVE_PIC_TO_EXCHANGE) {
                return bubble;
            }
        }
        return null;
    }

    /**
     * 定制相应的window
     *
     * @param type type 1 feed 2noticeEntrance 3messageEntrance 4homeEntrance,
     *             5careDirect 6更多  7移动点头像到icon 替换 8下载文件
     */
    public GuideFloatWindow getCustomWindow(GuideFloatWindow mGuideFloatWindow, int type) {
        // A null window is handed back as is, which is null; a type outside 1 to 7 also yields
        // null.
        if (mGuideFloatWindow == null) {
            return mGuideFloatWindow;
        }
        if (type < 1 || type > 7) {
            return null;
        }

        switch (type) {
            case SLIDE_FOR_MORE://滑出6
                // Only the slide-for-more window sets its own duration of 500; the other types
                // keep the window's default.
                mGuideFloatWindow.setDuration(500);
                mGuideFloatWindow.addAlphaIn()
                        .setSlideInType(3)
                        .addAlphaOut()
                        .setSlideOutType(13)
                        .setNeedOvershootInterpolator(true)
                        .setArrowLocation(20)
                        .isShowContentArrow(true);
                break;
            case HOME_ENTRANCE://home页4
                mGuideFloatWindow.addAlphaIn()
                        .setSlideInType(4)
                        .addAlphaOut()
                        .setNeedOvershootInterpolator(true)
                        .setArrowLocation(23);
                break;
            case MESSAGE_ENTRANCE://消息页3
                mGuideFloatWindow.addAlphaIn()
                        .setSlideInType(4)
                        .addAlphaOut()
                        .setNeedOvershootInterpolator(true)
                        .setArrowLocation(23);
                break;
            // The publish page only fades in and out, with no slide type and no arrow position.
            case CARE_DIRECT://发表页5
                mGuideFloatWindow.addAlphaIn()
                        .addAlphaOut()
                        .setNeedOvershootInterpolator(true);
                break;
            case NOTICE_ENTRANCE://通讯录2
                mGuideFloatWindow.addAlphaIn()
                        .setSlideInType(4)
                        .addAlphaOut()
                        .setNeedOvershootInterpolator(true)
                        .setArrowLocation(23);
                break;
            case FEED_ENTRANCE://发现1
                mGuideFloatWindow.addAlphaIn()
                        .setSlideInType(4)
                        .addAlphaOut()
                        .setNeedOvershootInterpolator(true)
                        .setArrowLocation(21);
                break;
            default:
                mGuideFloatWindow = null;
                break;
        }

        return mGuideFloatWindow;
    }

    /**
     * 移除一条
     */
    public void remove(ApiBeans.RemindBubble.Bubble b) {
        if (mBubbles != null) {
            // Does nothing when the list has not been loaded yet.
            mBubbles.remove(b);
        }
    }

    /**
     * 下载加载资源的gif和png图
     */
    private void downloadImgFile(HashMap<String, String> gifs, HashMap<String, String> pngs) {
        // Shared by every callback below; each local file that exists or finishes downloading adds
        // one entry, keyed by its path.
        final HashMap<String, String> results = new HashMap<>();
        for (final Map.Entry<String, String> entry : gifs.entrySet()) {
            // A null address ends the whole method, so no later entry, including any png, is
            // requested.
            if (entry.getValue() == null) {
                return;
            } else {
                String pathGif = FileUtil.getLoadingDownloadGifName(entry.getKey());
                File fileGif = new File(pathGif);
                // A file already on disk counts as done without a request, and checkResult runs at
                // once, so a complete local set still sets the finished flag.
                if (fileGif.exists()) {
                    results.put(pathGif, pathGif);
                    checkResult(results, gifs, pngs);
                    continue;
                }
                // The download finishes asynchronously; its success callback adds the path to the
                // shared map and rechecks for completion, while failures add nothing.
                ApiRequest.stickerDownloadGif(new FileRequestListener() {
                    @Override
                    public void onSuccess(FileParams fileParams, String reqUrl) {
                        results.put(fileParams.getFilePath(), fileParams.getFilePath());
                        checkResult(results, gifs, pngs);
                    }

                    @Override
                    public void onFailure(FileParams fileParams, long timestamp, Exception e) {

                    }

                    @Override
                    public void onLoad(FileParams fileParams, long timestamp, long current, boolean uploadOrDownload) {

                    }

                }, entry.getValue(), pathGif);
            }
        }

        // Same handling as the gif loop, using the png file names and the png download request.
        for (final Map.Entry<String, String> entry : pngs.entrySet()) {
            if (entry.getValue() == null) {
                return;
            } else {
                String pathPng = FileUtil.getLoadingDownloadPngName(entry.getKey());
                File filePng = new File(pathPng);
                if (filePng.exists()) {
                    results.put(pathPng, pathPng);
                    checkResult(results, gifs, pngs);
                    continue;
                }
                ApiRequest.stickerDownloadPng(new FileRequestListener() {
                    @Override
                    public void onSuccess(FileParams fileParams, String reqUrl) {
                        results.put(fileParams.getFilePath(), fileParams.getFilePath());
                        checkResult(results, gifs, pngs);
                    }

                    @Override
                    public void onFailure(FileParams fileParams, long timestamp, Exception e) {

                    }

                    @Override
                    public void onLoad(FileParams fileParams, long timestamp, long current, boolean uploadOrDownload) {

                    }

                }, entry.getValue(), pathPng);
            }
        }
    }


    /**
     * 存储配置信息到EamojiHistorySp里
     */
    private void storeResourceInformation(long startTime, long endTime, int version, int count) {
        // The version is what checkShouldDownload compares against on the next fetch; the count
        // records how many files make up the set.
        EmojiHistorySp.getInstance(SnsApplication.getInstance()).setLoadingresourceVersion(version);
        EmojiHistorySp.getInstance(SnsApplication.getInstance()).setLoadingAvaliable(startTime, endTime);
        EmojiHistorySp.getInstance(SnsApplication.getInstance()).setLoadingResourceCount(count);
    }


    /**
     * 以下情况需要重新下载资源
     * 1. 新老版本的version不一致
     * 2. Sp标识位未标识下载完成
     * 3. 实际文件不齐全
     * version不一致时先删除旧资源
     */
    private boolean checkShouldDownload(int version, HashMap<String, String> gifs, HashMap<String, String> pngs) {
        // Downloading is skipped only when all three checks hold; the file check runs last and
        // only if the first two pass, and it clears the finished flag when a file is missing.
        if (version == EmojiHistorySp.getInstance(SnsApplication.getInstance()).getLoadingresourceVersion()
                && EmojiHistorySp.getInstance(SnsApplication.getInstance()).getIsLoadingResourceDownloadFinished()
                && fileAllExists(gifs, pngs)
                ) {
            return false;
        }

        // On a version change the old resource directory is deleted first, so files from the
        // previous version cannot count as present.
        if (version != EmojiHistorySp.getInstance(SnsApplication.getInstance()).getLoadingresourceVersion()) {
            deleteUselessResource();
        }
        return true;
    }


    /**
     * 检查文件是否存在
     */
    private boolean fileAllExists(HashMap<String, String> gifs, HashMap<String, String> pngs) {
        for (final Map.Entry<String, String> entry : gifs.entrySet()) {
            // Paths here are built from the key plus the extension through getLoadingResouceFile.
            File fileGif = new File(FileUtil.getLoadingResouceFile(entry.getKey(), ".gif"));
            if (!fileGif.exists()) {
                EmojiHistorySp.getInstance(SnsApplication.getInstance()).setIsLoadingResourceDownloadFinished(false);
                return false;
            }
        }
        for (final Map.Entry<String, String> entry : pngs.entrySet()) {
            File filePng = new File(FileUtil.getLoadingResouceFile(entry.getKey(), ".png"));
            if (!filePng.exists()) {
                EmojiHistorySp.getInstance(SnsApplication.getInstance()).setIsLoadingResourceDownloadFinished(false);
                return false;
            }
        }
        return true;
    }

    /**
     * 检查文件下载是否都成功
     */
    private void checkResult(final HashMap<String, String> results, final HashMap<String, String> gifs,
                             final HashMap<String, String> pngs) {
        // The comparison runs on a background task from the bolts library rather than on the
        // calling thread.
        Task.callInBackground(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // With 2 gifs and 3 pngs, the flag is set only once the map holds 5 paths.
                if (results.size() == gifs.size() + pngs.size()) {
                    EmojiHistorySp.getInstance(SnsApplication.getInstance()).setIsLoadingResourceDownloadFinished(true);
                }
                return null;
            }
        });


    }

    /**
     * 删除涉及到display图片无用资源
     */
    private void deleteUselessResource() {
        // Deletes the whole directory returned by getLoadingResoucePath.
        String path = FileUtil.getLoadingResoucePath();
        File dir = new File(path);
        FileUtil.deleteDir(dir);
    }

    /**
     * 检查本地是否已经保存改版本资源，供本地取用
     */
    public boolean checkFileData() {
        String path = FileUtil.getLoadingResoucePath();
        // The names are the map keys used in the fetch handler plus their extensions, so all five
        // files must be present for this to return true.
        String[] resources = {"bgGif3x.gif", "upGif3x.gif", "bgPngScene3x.png", "bgPngMist3x.png", "upPng3x.png"};
        for (int i = 0; i < resources.length; i++) {
            File f = new File(path + "/" + resources[i]);
            if (!f.exists()) {
                return false;
            }
        }
        return true;
    }

}
