/*
 * Resolves one video of an album into playable data through a chain of blocking network requests.
 * Navigation works on a play order. runnableGetNearBy picks the neighbouring order and clears
 * per-video state. checkVideoByOrder then fetches the one-entry album page at that order, which
 * refreshes vid, vcount, display fields and the next/previous flags, before requestVideoInfo loads
 * mPlayinfoModel. createPlayInfo turns mPlayinfoModel plus album metadata into a PlayInfo. Album
 * and related lists are fetched page by page into new lightweight SohuPlayItem entries.
 */
package com.valsaro.player.playermanager.datasource;

import android.text.TextUtils;

import com.valsaro.api.SohuPlayerItemBuilder;
import com.valsaro.player.base.AppContext;
import com.valsaro.player.config.Constants;
import com.valsaro.player.net.entity.Album;
import com.valsaro.player.net.entity.AlbumVideo;
import com.valsaro.player.net.entity.AlbumVideoList;
import com.valsaro.player.net.entity.PlayinfoModel;
import com.valsaro.player.net.entity.RecommandVideoList;
import com.valsaro.player.net.entity.VideoInfo;
import com.valsaro.player.net.protocol.AlbumProtocol;
import com.valsaro.player.net.protocol.AlbumVideoListProtocol;
import com.valsaro.player.net.protocol.PlayInfoProtocol;
import com.valsaro.player.net.protocol.RecommandVideoListProtocol;
import com.valsaro.player.playermanager.DataProvider.LoadingStateListener.BizzType;
import com.valsaro.player.util.LogManager;
import com.valsaro.player.util.StringUtil;

import java.util.List;

public class SohuPlayItem extends PlayItem {
    public final static String TAG = "SohuPlayItem";
    public int cid;
    public String cateCode;

    public String tv_id;
    public String duration;
    public String area;
    private AlbumVideo albumVideo;
    public VideoInfo videoInfo;
    private Album albumInfo;
    /**
     * Cached play info; requestVideoInfo fetches only while it is null, and onVIDChanged clears it
     * so the next video is fetched anew.
     */
    public  PlayinfoModel mPlayinfoModel;

    /**
     * Album position of the current video as reported by the server's video_order;
     * requestVideoList uses it as the page number with page size 1.
     */
    private int playOrder;
    private boolean hasNext = false;
    private boolean hasPrevious = false;
    /**
     * Total album entries from the last list response; zero means no album, see hasAlbum.
     */
    private int vcount;
    /**
     * ORDER_NORMAL or ORDER_REVERSE; chooses whether next means order + 1 or order - 1, and is
     * passed to both list requests.
     */
    private int playOrderType = 0;

    // Order Type
    private static final int ORDER_NORMAL = 0;
    private static final int ORDER_REVERSE = 1;

    /**
     * Permission key handed to PlayInfo in createPlayInfo; reset together with the other per-video
     * state.
     */
    private String key = null;

    /**
     * Type 5 marks this kind of item; ids are stored as given, and the list methods treat -1 for
     * aid or vid as missing.
     */
    public SohuPlayItem(String id, long aid, long vid, int site) {
        this.id = id;
        this.vid = vid;
        this.aid = aid;
        this.site = site;
        this.type = 5;
    }

    /**
     * Clears videoInfo, then loads the album entry at playOrder if none is held. Reports 4009 when
     * no entry could be loaded; otherwise asks for play info and reports 4006 if mPlayinfoModel is
     * still null afterwards.
     */
    private void checkVideoByOrder(BizzType type, BizzListener listener) throws Exception {
        // Drops stale video info first, so nothing from the previous video survives a failed
        // lookup.
        videoInfo = null;
        if (albumVideo == null) {
            LogManager.d(TAG, "checkVideoByOrder albumVideo == null?" + (albumVideo == null));
            requestVideoList(playOrder);
        }

        if (albumVideo == null) {
            LogManager.d(TAG, "checkVideoByOrder album video == null");
            if (listener != null) {
                listener.onFailed(type, 4009, "", 0);
                return;
            }
        } else {
            // requestVideoInfo keeps an existing mPlayinfoModel, so this relies on onVIDChanged
            // having cleared it beforehand.
            requestVideoInfo(listener);
            if (mPlayinfoModel == null) {
                LogManager.d(TAG, "checkVideoByOrder playDetail == null");
                if (listener != null) {
                    listener.onFailed(type, 4006, "", 0);
                }
                return;
            }
        }
    }

    /**
     * Returns the order to move to for next, or -1 when the flags from the last list response say
     * there is none; in reverse order next counts down, e.g. playOrder 5 gives 4.
     */
    private int getNextOrder() {
        LogManager.d(TAG,
                "getNextIndex:[cid]" + cid + ",[vcount]" + vcount + ",[playOrder]" + playOrder
                        + ",[playOrderType]" + playOrderType);
        if (hasNextWithinAlbum()) {
            if (playOrderType == ORDER_NORMAL) {
                return playOrder + 1;
            } else {
                return playOrder - 1;
            }
        }
        return -1;
    }

    /**
     * Cids 1, 2, 16 and 24 play in ascending order; every other cid plays descending.
     */
    public static int getOrdertypeByCid(int cid) {
        if ((cid == 1) || (cid == 2) || (cid == 16) || (cid == 24)) {
            return ORDER_NORMAL;
        }
        return ORDER_REVERSE;
    }

    /**
     * Maps a position to a play order; reverse mirrors it around the album, e.g. vcount 10 and
     * index 3 give 10 - 3 + 1 = 8, while normal order returns the index unchanged.
     */
    private static int getPlayOrderByIndex(int index, int vcount, int playOrderType) {
        if (playOrderType == ORDER_REVERSE) {
            return vcount - index + 1;
        } else {
            return index;
        }
    }

    /**
     * Mirror of getNextOrder: normal order steps down, reverse steps up, and -1 comes back when
     * hasPrevious is false.
     */
    private int getPreviousOrder() {
        LogManager.d(TAG,
                "getPreviousIndex:[cid]" + cid + ",[vcount]" + vcount + ",[playOrder]" + playOrder
                        + ",[playOrderType]" + playOrderType);
        if (hasPreviousWithinAlbum()) {
            if (playOrderType == ORDER_NORMAL) {
                return playOrder - 1;
            } else {
                return playOrder + 1;
            }
        }
        return -1;
    }

    private static boolean isIPLimit() {
        return AppContext.getInstance().getUserLimit().isIPLimit();
    }

    public static boolean isVariety(int cid) {
        return (cid == 7 || cid == 13);
    }

    /**
     * Resets every per-video field so the next requestVideoList and requestVideoInfo calls fetch
     * fresh data; the flag argument is not read.
     */
    private void onVIDChanged(boolean changed) {
        albumVideo = null;
        videoInfo = null;
        mPlayinfoModel = null;
        hasNext = false;
        hasPrevious = false;
        key = null;
    }

    /**
     * Blocking album lookup; on success it overwrites cid and cateCode, which later feed
     * related-video requests and createPlayInfo, while a null result leaves them as they were.
     */
    private void requestAlbumInfo() {
        LogManager.d(TAG, "requestAlbumInfo:" + ",aid:" + aid);
        AlbumProtocol albumProtocol = new AlbumProtocol(AppContext.getContext(), aid);
        albumInfo = albumProtocol.request();
        if (albumInfo == null) {
            LogManager.w(TAG, "requestAlbumInfo:albumInfo == null");
            return;
        }
        cid = albumInfo.getCid();
        cateCode = albumInfo.getCate_code();
    }

    /**
     * Fetches one page of the album and wraps each entry as a new SohuPlayItem with this aid; a
     * null response reports 4002 and returns null, while an empty page returns an empty list with
     * no total or paging set.
     */
    private PlayList<PlayItem> requestAlbumVideoList(int page, int pageSize,
            BizzListener listener) throws Exception {
        LogManager.d(TAG, "aid:" + aid + ",page:" + page + ",pageSize:" + pageSize
                + ",playOrderType:" + playOrderType);
        AlbumVideoListProtocol avProtocol = new AlbumVideoListProtocol(AppContext.getContext(),
                aid, playOrderType, page, pageSize, site);
        AlbumVideoList wrapList = avProtocol.request();
        if (wrapList == null) {
            if (listener != null) {
                listener.onFailed(BizzType.ALBUMVIDEOLIST, 4002, "wrapList == null", 0);
            }
            return null;
        }

        PlayList<PlayItem> list = new PlayList<PlayItem>();
        if (wrapList.getVideos() != null && wrapList.getVideos().size() > 0) {
            list.setTotal(wrapList.getCount());
            List<AlbumVideo> arrAV = wrapList.getVideos();
            for (AlbumVideo av : arrAV) {
                SohuPlayItem item = new SohuPlayItem("", aid, av.getVid(), av.getSite());
                // Poster preference here is vertical big, then horizontal high, then horizontal
                // original.
                if (TextUtils.isEmpty(item.poster))
                    item.poster = av.getVer_big_pic();
                if (TextUtils.isEmpty(item.poster))
                    item.poster = av.getHor_high_pic();
                if (TextUtils.isEmpty(item.poster))
                    item.poster = av.getHor_original_pic();
                item.title = av.getVideo_name();
                list.add(item);
            }
            list.setPageSize(pageSize);
            list.setCurrentPage(page);
        }
        return list;
    }

    /**
     * Synchronized, so a second caller waits and then reuses the model the first one fetched;
     * onPlayflowStart fires on every call, even when the cached model is reused.
     */
    private synchronized void requestVideoInfo(BizzListener listener) throws Exception {
        LogManager.d(TAG, "requestVideoInfo:" + ",vid:" + vid);
        if (listener != null) {
            listener.onPlayflowStart(this, 0);
        }

        if (mPlayinfoModel == null) {
            long start = System.currentTimeMillis();
            PlayInfoProtocol videoProtocol = new PlayInfoProtocol(AppContext.getContext(), vid,
                    site, aid);
            // Fixed client identification parameters; the remaining ones come from inherited
            // getters.
            videoProtocol.setCn("news");
            videoProtocol.setCp("AndroidPhone");
            videoProtocol.setCpv("26");
            videoProtocol.setSrc("app");
            videoProtocol.setCv(getCv());
            videoProtocol.setGid(getGid());
            videoProtocol.setPassport(getPassport());
            videoProtocol.setUid(getUid());
            mPlayinfoModel = videoProtocol.request();
            // Passes the model's last transfer end time to the cache indicator only when both
            // exist.
            if (mPlayinfoModel != null && mSohuCacheIndicator != null) {
                mSohuCacheIndicator.setLastTranEndTime(mPlayinfoModel.getLastTranEndTime());
            }
            LogManager.d(TAG, "playinfoModel ? " + mPlayinfoModel);
        } else {
            LogManager.d(TAG, "VIDEOINFO != null skip refresh");
        }
    }

    /**
     * Requests album page number order with page size 1, so page N holds exactly the entry at play
     * order N; a null response or list leaves the item state untouched.
     */
    private void requestVideoList(int order) throws Exception {
        int pageNumber = 1;
        int pageAmount = 1;
        LogManager.d(TAG, "requestVideoList: page" + order);

        AlbumVideoListProtocol avProtocol = new AlbumVideoListProtocol(AppContext.getContext(),
                aid, playOrderType, order, pageAmount, site);
        AlbumVideoList wrapList = avProtocol.request();
        if (wrapList != null) {
            LogManager.d(TAG, "currentAlbumVideoList count:" + wrapList.getCount());
            List<AlbumVideo> list = wrapList.getVideos();
            if (list != null) {
                // Only the first entry is read; it replaces vid, title, poster, duration and
                // playOrder for this item, with the horizontal original picture preferred for the
                // poster.
                albumVideo = list.get(0);
                vid = albumVideo.getVid();
                vcount = wrapList.getCount();
                title = albumVideo.getVideo_name();
                poster = albumVideo.getHor_original_pic();
                if (TextUtils.isEmpty(poster))
                    poster = albumVideo.getVer_big_pic();
                if (TextUtils.isEmpty(poster))
                    poster = albumVideo.getHor_high_pic();
                duration = String.valueOf(albumVideo.getTime_length());
                // A server order more than one away from the requested one is logged, but the
                // server's value is adopted regardless.
                if (Math.abs(playOrder - albumVideo.getVideo_order()) > 1) {
                    LogManager.e(TAG, "playorder error!:[order]" + playOrder + ",current:"
                            + albumVideo.getVideo_order());
                }
                playOrder = albumVideo.getVideo_order();

                // In normal order a next entry exists below vcount and a previous one above 1;
                // reverse swaps the bounds. E.g. vcount 10, playOrder 10, normal: hasNext false,
                // hasPrevious true.
                hasNext = (vcount > 0)
                        && ((playOrderType == ORDER_NORMAL) ? (playOrder < vcount)
                                : (playOrder > pageNumber));
                hasPrevious = (vcount > 0)
                        && ((playOrderType == ORDER_NORMAL) ? (playOrder > pageNumber)
                                : (playOrder < vcount));

                // Second guard: the neighbour's mapped order must stay within 0..vcount, otherwise
                // the flag is cleared; in reverse with vcount 10 and playOrder 10, next maps to 10
                // - 11 + 1 = 0, which passes.
                int nextPlayOrder = getPlayOrderByIndex(playOrder + 1, vcount, playOrderType);
                if (nextPlayOrder < 0 || nextPlayOrder > vcount) {
                    hasNext = false;
                }

                int previousOrderType = getPlayOrderByIndex(playOrder - 1, vcount, playOrderType);
                if (previousOrderType < 0 || previousOrderType > vcount) {
                    hasPrevious = false;
                }

                LogManager.d(TAG,
                        "tryNotifyNextPreviousState:[cid]" + cid + ",[vcount]" + vcount
                                + ",[playOrder]" + playOrder + ",[playOrderType]" + playOrderType
                                + ",[hasNext]" + hasNext + ",[hasPrevious]" + hasPrevious);
            }
        }
    }

    @Override
    public boolean canDownload() {
        // Downloads are allowed only once album info has been loaded and its is_download flag
        // equals 1.
        if (albumInfo != null) {
            return (albumInfo.getIs_download() == 1);
        }
        return false;
    }

    @Override
    public PlayInfo createPlayInfo() {
        // Built from the cached play model; a null or empty result returns before any album
        // metadata is added.
        PlayInfo videoInfo = PlayInfo.valueOfWithPlayInfoModel(mPlayinfoModel, mSohuCacheIndicator, needPreload);
        if (videoInfo == null || videoInfo.isEmpty()) {
            LogManager.w(TAG, "createPlayInfo info.isEmpty()");
            return videoInfo;
        }

        videoInfo.putDurationInfo(duration);
        videoInfo.putCateCode(cateCode);
        videoInfo.mStartPlayTime = startPosition;
        // Ids are narrowed to int, so values beyond the int range wrap.
        videoInfo.putVid((int) vid);
        videoInfo.putAid((int) aid);
        videoInfo.putCid(cid);
        videoInfo.putPermissionKey(key);

        return videoInfo;
    }

    @Override
    public long getAid() {
        return aid;
    }

    @Override
    public String getArea() {
        return area;
    }

    @Override
    public String getCatecode() {
        return cateCode;
    }

    @Override
    public String getChanneled() {
        return super.getChanneled();
    }

    @Override
    public String getCid() {
        return StringUtil.toString(cid);
    }

    @Override
    public String getDuration() {
        return duration;
    }

    @Override
    public int getSite() {
        return site;
    }

    @Override
    public String getTv_id() {
        return tv_id;
    }

    @Override
    public String getUri() {
        return super.getUri();
    }

    @Override
    public long getVid() {
        return vid;
    }

    /**
     * Reads the order from videoInfo, not from playOrder; gives -1 while videoInfo is null.
     */
    public int getVideo_Order() {
        if (videoInfo == null) {
            return -1;
        }

        return videoInfo.getVideo_order();
    }

    @Override
    public boolean hasAlbum() {
        LogManager.d(TAG, "hasAlbum:" + vcount);
        // True once a list response has reported at least one entry.
        return (vcount > 0);
    }

    @Override
    public boolean hasNextWithinAlbum() {
        return hasNext;
    }

    @Override
    public boolean hasPreviousWithinAlbum() {
        return hasPrevious;
    }

    /**
     * Fetches recommendations for the current vid and cid; each becomes a new item with aid 0, so
     * it is not tied to this album. A null response returns null without telling the listener.
     */
    public PlayList<PlayItem> requestRelativeVideos(int page, int pageSize, BizzListener listener)
            throws Exception {
        LogManager.d(TAG, "requestRelativeVideos cid:" + cid + ",vid:" + vid + ",page:" + page
                + ",pageSize:" + pageSize);

        RecommandVideoListProtocol rvProtocol = new RecommandVideoListProtocol(
                AppContext.getContext(), vid, cid, site, page, pageSize);
        RecommandVideoList wrapList = rvProtocol.request();
        if (wrapList != null) {
            PlayList<PlayItem> pagelist = new PlayList<PlayItem>();
            pagelist.setPageSize(pageSize);
            pagelist.setCurrentPage(page);
            pagelist.setTotal(wrapList.getCount());
            List<RecommandVideoList.RecommandVideo> list = wrapList.getVideos();
            for (RecommandVideoList.RecommandVideo video : list) {
                SohuPlayItem item = new SohuPlayItem("", 0, video.getVid(), video.getSite());
                item.title = video.getVideo_name();
                item.summary = video.getTip();
                item.poster = video.getHor_big_pic();
                pagelist.add(item);
            }
            return pagelist;
        }
        return null;
    }

    @Override
    public PlayList<PlayItem> runnableGetAlbumList(int page, int pageSize, BizzListener listener)
            throws Exception {
        // With no aid but a vid, play info is requested first, yet the album page is fetched only
        // if videoInfo is non-null at that point; with neither id, null is returned.
        if (aid == -1) {
            if (vid == -1) {
                LogManager.w(TAG, "AID & VID are all invalid");
                return null;
            } else {
                if (videoInfo == null) {
                    requestVideoInfo(listener);
                }
                if (videoInfo == null) {
                    LogManager.w(TAG, "getAlbumVideoList videoInfovideoInfo == null");
                    return null;
                }
                return requestAlbumVideoList(page, pageSize, listener);
            }
        }
        return requestAlbumVideoList(page, pageSize, listener);
    }

    @Override
    public void runnableGetCurrent(BizzListener listener) throws Exception {
        LogManager.d(TAG, "getCurrent vid:" + vid);
        // Resets the shared request timer before the play-info request.
        Constants.requestTime = 0L;
        // Only a positive vid can be resolved; navigation sets vid to 0 until the album entry is
        // loaded, and a non-positive vid reports 4000.
        if (vid > 0) {
            if (mPlayinfoModel == null) {
                requestVideoInfo(listener);
            } else {
                // A cached model still fires onPlayflowStart, so the listener sees the same
                // sequence as after a fetch.
                if (listener != null) {
                    listener.onPlayflowStart(this, 0);
                }
            }
            if (mPlayinfoModel == null) {
                LogManager.d(TAG, "mPlayinfoModel == NULL");
                if (listener != null) {
                    listener.onFailed(BizzType.PLAYINFO, 4013, "视频信息获取失败", 0);
                    return;
                }
            }
        } else {
            LogManager.w(TAG, "unkown error");
            if (listener != null) {
                listener.onFailed(BizzType.PLAYINFO, 4000, "", 0);
                return;
            }
        }
    }

    @Override
    public boolean runnableGetNearBy(boolean next, BizzListener listener) throws Exception {

        // A result of -1 from either helper means there is no neighbour.
        int expectedOrder = next ? getNextOrder() : getPreviousOrder();

        LogManager.d(TAG, "expected order:" + expectedOrder);

        if (expectedOrder != -1) {
            // State is cleared before playOrder changes, so checkVideoByOrder fetches the new
            // entry instead of reusing the old one.
            onVIDChanged(true);
            playOrder = expectedOrder;
            vid = 0;
            // index derives from the new play order: normal order gives the zero-based position,
            // e.g. playOrder 4 gives 3, and reverse with vcount 10 gives 10 - 3 + 1 = 8.
            index = getPlayOrderByIndex(playOrder - 1, vcount, playOrderType);
            LogManager.d(TAG, "near index:" + index + "[playOrder]" + playOrder + "[vcount]"
                    + vcount + "[playOrderType]" + playOrderType);
            checkVideoByOrder(BizzType.NEXTPREVIOUS, listener);
        } else {
            LogManager.w(TAG, "order wrong:" + "vcount=" + vcount + ",ordertype:" + playOrderType);
            return false;
        }
        // True means navigation was attempted; a lookup failure is reported through the listener,
        // not through the return value.
        return true;
    }

    @Override
    public PlayList<PlayItem> runnableGetRelativeList(int page, int pageSize, BizzListener listener)
            throws Exception {
        // Same id rules as runnableGetAlbumList, ending in requestRelativeVideos instead.
        if (aid == -1) {
            if (vid == -1) {
                LogManager.w(TAG, "AID & VID are all invalid");
                return null;
            } else {
                if (videoInfo == null) {
                    requestVideoInfo(listener);
                }
                if (videoInfo == null) {
                    LogManager.w(TAG, "requestRelativeVideos() videoInfovideoInfo == null");
                    return null;
                }
                return requestRelativeVideos(page, pageSize, listener);
            }
        }
        return requestRelativeVideos(page, pageSize, listener);
    }

    @Override
    public PlayItem runnableGetVideoAt(int index, int pageSize, BizzListener listener)
            throws Exception {
        // Lookup by index is not served by this item.
        return null;
    }

    @Override
    public SohuPlayerItemBuilder toBuilder() {
        // Rebuilds from ids and display fields only; album position, flags and cached play info
        // are not carried over.
        return new SohuPlayerItemBuilder(id, aid, vid, site).setPoster(poster)
                .setStartPosition(startPosition).setTitle(title).setSummary(summary)
                .setReserved(reserved).setIsVR(isVR).setIsSNS(isSNS).setIsHuYou(isHuYou)
                .setUnplayAudio(unplayAudio);
    }
}
