/*
 * Resends at most one saved, unfinished feed post per call, and builds new picture and video feed
 * requests from picked media. checkFailedFeed walks the local request stores in a fixed order
 * (picture, audio, video, text, vote, link, ant-move video) and stops at the first store that
 * holds anything. It resubmits that store's last request unless the store reports it as pending or
 * locked. Before any resubmission, fillCommonParams stamps the request with app, user, time and
 * nonce fields. The build methods choose the request type from the first media file, and execute
 * posts work onto the shared uploadExecutor.
 */
package unnamed;

import hy.sohu.com.comm_lib.utils.TimeAdjustManager;

import hy.sohu.com.app.circle.map.bean.Building;
import hy.sohu.com.app.circle.map.bean.StoryVideoRequest;
import hy.sohu.com.app.feedoperation.view.HyAtFaceEditText;
import hy.sohu.com.app.timeline.bean.MapDataBean;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.app.ugc.share.bean.AbsFeedRequest;
import hy.sohu.com.app.ugc.share.bean.AntMoveVideoFeedRequest;
import hy.sohu.com.app.ugc.share.bean.AudioFeedRequest;
import hy.sohu.com.app.ugc.share.bean.LinkFeedRequest;
import hy.sohu.com.app.ugc.share.bean.PictureFeedRequest;
import hy.sohu.com.app.ugc.share.bean.TextFeedRequest;
import hy.sohu.com.app.ugc.share.bean.VideoFeedRequest;
import hy.sohu.com.app.ugc.share.bean.VoteFeedRequest;
import hy.sohu.com.app.ugc.share.cache.LocalAntVideoDataManagerImpl;
import hy.sohu.com.app.ugc.share.cache.LocalAudioDataManagerImpl;
import hy.sohu.com.app.ugc.share.cache.LocalLinkDataManagerImpl;
import hy.sohu.com.app.ugc.share.cache.LocalPictureDataManagerImpl;
import hy.sohu.com.app.ugc.share.cache.LocalTextDataManagerImpl;
import hy.sohu.com.app.ugc.share.cache.LocalVideoDataManagerImpl;
import hy.sohu.com.app.ugc.share.cache.LocalVoteDataManagerImpl;
import hy.sohu.com.app.ugc.share.worker.VideoTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

public abstract class FailedFeedHelper {

    /**
     * Fetched once when the class loads; it is public and not final, so reassigning it changes
     * where later execute calls run.
     */
    public static ExecutorService uploadExecutor  = ThreadPoolManager.getInstance().getNetExecutor();
    /**
     * Overwrites the shared request fields in place, so calling it again just before a resend
     * refreshes the timestamp and the nonce. log_user_id and s_pid both take the current user id,
     * while s_ppid takes getUserId.
     */
    public static void fillCommonParams(AbsFeedRequest base) {
        // App id and version are literals in this method, so a release that changes them must edit
        // these lines.
        String appId = "330000";
        //目前版本信息 app_key_vs 和 s_vs 信息是一样的
        String versionID = "6.24.1";
        // flyer is the adjusted current time in milliseconds, written as a decimal string.
        String flyer = String.valueOf(TimeAdjustManager.getCurrentTimeInMillis());
        base.appid = appId;
        base.app_key_vs = versionID;
        base.flyer = flyer;

        base.log_user_id = UserManager2.getInstance().getCurrentUserId();
        base.s_pid = UserManager2.getInstance().getCurrentUserId();
        base.s_ppid = UserManager2.getInstance().getUserId();
        base.s_cid = CidManager.getStoredCid();
        // A fresh nonce is generated on each call, so two submissions of the same request carry
        // different nonces.
        base.nonce = RequestSignUtil.COMPANION.genNonce();
        base.s_vs = versionID;
    }

    /**
     * Returns at once when ClickGuard flags a repeat of the "checkFailedFeed" key, so a call it
     * counts as repeated scans nothing.
     */
    public static void checkFailedFeed() {
        if (ClickGuard.isRepeated("checkFailedFeed")) {
            return;
        }
        // Both lists are read before either is checked. Pictures win over audio, and the later
        // stores are read only when both of these are empty.
        List<PictureFeedRequest> picList = LocalPictureDataManagerImpl.getInstance().getRequests();
        List<AudioFeedRequest> audioList = LocalAudioDataManagerImpl.getInstance().getRequests();
        if (picList.size() > 0) {
            Logger2.debug("zf", "checkFailedFeed picList size = " + picList.size());
            // Only the last entry is considered; the other entries are not touched in this call.
            PictureFeedRequest info = picList.get(picList.size() - 1);
            Logger2.debug("zf", "checkFailedFeed picList isSending = " + LocalPictureDataManagerImpl.getInstance().isPending(info.localId));
            if (!LocalPictureDataManagerImpl.getInstance().isPending(info.localId)) {
                fillCommonParams(info);
                PictureFeedTask.submitPictureFeed(info);
            }
            // Returns even when the entry was pending and nothing was sent, so a pending picture
            // keeps every later store from being checked in this call.
            return;
        } else if (audioList.size() > 0) {
            AudioFeedRequest info = audioList.get(audioList.size() - 1);
            Logger2.debug("zf", "checkFailedFeed picList isSending = " + LocalPictureDataManagerImpl.getInstance().isPending(info.localId));
            if (!LocalAudioDataManagerImpl.getInstance().isPending(info.localId)) {
                fillCommonParams(info);
                AudioPublisher.publish(info);
            }
            return;
        }
        // Reached only when the picture and audio stores are both empty. Each store below follows
        // the same pattern: take the last entry, skip it if pending, then return.
        List<VideoFeedRequest> videoList = LocalVideoDataManagerImpl.getInstance4().getRequests();

        if (videoList.size() > 0) {
            Logger2.debug("zf", "checkFailedFeed videoList size = " + videoList.size());
            VideoFeedRequest info = videoList.get(videoList.size() - 1);
            Logger2.debug("zf", "checkFailedFeed videoList isSending = " + LocalVideoDataManagerImpl.getInstance4().isPending(info.localId));
            if (!LocalVideoDataManagerImpl.getInstance4().isPending(info.localId)) {
                fillCommonParams(info);
                VideoTask.submitTask(info);
            }
            return;
        }

        List<TextFeedRequest> textList = LocalTextDataManagerImpl.getInstance().getRequests();
        if (textList.size() > 0) {
            Logger2.debug("zf", "checkFailedFeed textList size = " + textList.size());
            TextFeedRequest info = textList.get(textList.size() - 1);
            Logger2.debug("zf", "checkFailedFeed textList isSending = " + LocalTextDataManagerImpl.getInstance().isPending(info.localId));
            if (!LocalTextDataManagerImpl.getInstance().isPending(info.localId)) {
                fillCommonParams(info);
                FeedPublishUtil.sendTextFeed(info);
            }
            return;
        }

        List<VoteFeedRequest> voteList = LocalVoteDataManagerImpl.getInstance().getRequests();
        if (voteList.size() > 0) {
            Logger2.debug("zf", "checkFailedFeed voteList size = " + voteList.size());
            VoteFeedRequest info = voteList.get(voteList.size() - 1);
            Logger2.debug("zf", "checkFailedFeed voteList isSending = " + LocalVoteDataManagerImpl.getInstance().isLocked(info.localId));
            // The vote store is asked isLocked instead of isPending; a locked entry is skipped in
            // the same way.
            if (!LocalVoteDataManagerImpl.getInstance().isLocked(info.localId)) {
                fillCommonParams(info);
                VotePublishHelper.publishVoteFeed(info);
            }
            return;
        }

        List<LinkFeedRequest> linkList = LocalLinkDataManagerImpl.getInstance3().getRequests();
        if (linkList.size() > 0) {
            Logger2.debug("zf", "checkFailedFeed linkList size = " + linkList.size());
            LinkFeedRequest info = linkList.get(linkList.size() - 1);
            Logger2.debug("zf", "checkFailedFeed linkList isSending = " + LocalLinkDataManagerImpl.getInstance3().isPending(info.localId));
            if (!LocalLinkDataManagerImpl.getInstance3().isPending(info.localId)) {
                fillCommonParams(info);
                LinkPublisher.publish(info, true,null);
            }
            return;
        }

        // Last store in the order, so an ant-move video is resent only when all six other stores
        // are empty.
        List<AntMoveVideoFeedRequest> antMoveList = LocalAntVideoDataManagerImpl.getInstance2().getRequests();
        if (antMoveList.size() > 0) {
            Logger2.debug("zf", "checkFailedFeed antMove size = " + antMoveList.size());
            AntMoveVideoFeedRequest info = antMoveList.get(antMoveList.size() - 1);
            Logger2.debug("zf", "checkFailedFeed antMove isSending = " + LocalAntVideoDataManagerImpl.getInstance2().isPending(info.localId));
            if (!LocalAntVideoDataManagerImpl.getInstance2().isPending(info.localId)) {
                fillCommonParams(info);
                AntVideoFeedUtil.submitIfNew(info);
            }
            return;
        }
    }

    /**
     * Clears the same store instances that checkFailedFeed reads, so afterwards these six stores
     * give it nothing to resend.
     */
    public static void clearLocalCaches() {
        LocalPictureDataManagerImpl.getInstance().clearAll();
        LocalVideoDataManagerImpl.getInstance4().clearAll();
        LocalTextDataManagerImpl.getInstance().clearAll();
        LocalAntVideoDataManagerImpl.getInstance2().clearAll();
        LocalLinkDataManagerImpl.getInstance3().clearAll();
        LocalVoteDataManagerImpl.getInstance().clearAll();
    }

    /**
     * atContent must not be null. A null text becomes an empty content string, and atList and the
     * media list are stored by reference. signToken goes into checkTokenCode and beautifyStatus
     * into fromType.
     */
    public static PictureFeedRequest buildPictureRequest(ArrayList<MediaFileBean> selectImageFiles, HyAtFaceEditText.AtEditContent atContent, String sourceAppId, String sourceAppName, String sourcePackageName, int beautifyStatus, String biContent, MapDataBean mapData, int signToken) {
        PictureFeedRequest info = new PictureFeedRequest();
        info.init();
        info.user_id = UserManager2.getInstance().getCurrentUserId();
        info.content = atContent.text == null ? "" : atContent.text;
        info.atList = atContent.atList;
        info.imageFiles = selectImageFiles;
        info.sourcePackageName = sourcePackageName;
        info.sourceAppName = sourceAppName;
        info.sourceAppId = sourceAppId;
        info.checkTokenCode = signToken;
        info.fromType = beautifyStatus;
        info.biContent = biContent;
        info.mMapDataBean = mapData;
        return info;
    }


    /**
     * Reads only the first media file, so the list must hold at least one entry or get(0) throws.
     * Duration is whole seconds by integer division, e.g. 15999 ms gives "15". A first file of
     * type 3 keeps videoFromeType 3, and any other type gives 4. The returned object is a
     * StoryVideoRequest carrying the building data.
     */
    public static VideoFeedRequest buildStoryVideoRequest(ArrayList<MediaFileBean> selectImageFiles, HyAtFaceEditText.AtEditContent atContent, String biContent, Building building) {
        StoryVideoRequest info = new StoryVideoRequest();
        info.init();
        info.videoDuration = "" + selectImageFiles.get(0).getDuration() / 1000L;
        info.videoFromeType = selectImageFiles.get(0).type == 3 ? 3 : 4;
        // videoName is the last path component, e.g. /a/b/clip.mp4 gives clip.mp4.
        info.videoName = new File(selectImageFiles.get(0).getAbsolutePath()).getName();
        info.width = selectImageFiles.get(0).getWidth();
        info.height = selectImageFiles.get(0).getHeight();
        info.localSrcVideoPath = selectImageFiles.get(0).getAbsolutePath();
        info.user_id = UserManager2.getInstance().getCurrentUserId();
        info.content = atContent.text == null ? "" : atContent.text;
        info.atList = atContent.atList;
        info.imageFiles = selectImageFiles;
        info.biContent = biContent;
        info.setBuildingData(building);
        info.videoEditFirstFrame = selectImageFiles.get(0).videoEditFirstFrame;
        return info;
    }

    /**
     * Uses the same field mapping as buildStoryVideoRequest for the first file, but builds a plain
     * VideoFeedRequest and attaches mapData instead of a building.
     */
    public static VideoFeedRequest buildVideoRequest(ArrayList<MediaFileBean> selectImageFiles, HyAtFaceEditText.AtEditContent atContent, String biContent, MapDataBean mapData) {
        VideoFeedRequest info = new VideoFeedRequest();
        info.init();
        info.videoDuration = "" + selectImageFiles.get(0).getDuration() / 1000L;
        info.videoFromeType = selectImageFiles.get(0).type == 3 ? 3 : 4;
        info.videoName = new File(selectImageFiles.get(0).getAbsolutePath()).getName();
        info.width = selectImageFiles.get(0).getWidth();
        info.height = selectImageFiles.get(0).getHeight();
        info.localSrcVideoPath = selectImageFiles.get(0).getAbsolutePath();
        info.user_id = UserManager2.getInstance().getCurrentUserId();
        info.content = atContent.text == null ? "" : atContent.text;
        info.atList = atContent.atList;
        info.imageFiles = selectImageFiles;
        info.biContent = biContent;
        info.mMapDataBean = mapData;
        info.videoEditFirstFrame = selectImageFiles.get(0).videoEditFirstFrame;
        return info;
    }

    /**
     * Returns null for a null or empty list and also when the first file is not a video, so
     * callers must check for null. Only a story video request is ever built here.
     */
    public static AbsFeedRequest buildVideoRequestIfVideo(ArrayList<MediaFileBean> selectImageFiles, HyAtFaceEditText.AtEditContent atContent, String biContent, Building building) {
        if (selectImageFiles == null || selectImageFiles.size() == 0) {
            return null;
        }
        if (selectImageFiles.get(0).isVideo()) {
            return buildStoryVideoRequest(selectImageFiles, atContent, biContent, building);
        }
        return null;
    }

    /**
     * The first file alone decides the type, so a list that starts with a video builds a video
     * request even if later files are pictures. Null or empty input gives null.
     */
    public static AbsFeedRequest buildFeedRequest(ArrayList<MediaFileBean> selectImageFiles,
                                                  HyAtFaceEditText.AtEditContent atContent, String sourceAppId, String sourceAppName,
                                                  String sourcePackageName, int beautifyStatusVideo, int beautifyStatus,
                                                  String biContent, MapDataBean mapData) {
        if (selectImageFiles == null || selectImageFiles.size() == 0) {
            return null;
        }
        AbsFeedRequest info = null;
        if (selectImageFiles.get(0).isVideo()) {
            info = buildVideoRequest(selectImageFiles, atContent, biContent, mapData);
        } else {
            // beautifyStatusVideo is passed in the signToken position, so it ends up in
            // checkTokenCode, and beautifyStatus becomes fromType.
            info = buildPictureRequest(selectImageFiles, atContent, sourceAppId, sourceAppName, sourcePackageName, beautifyStatus,
                    biContent, mapData, beautifyStatusVideo);
        }
        return info;
    }

    /**
     * Runs the task on whatever executor uploadExecutor holds at call time.
     */
    public static void execute(Runnable runnable) {
        uploadExecutor.execute(runnable);
    }
}
