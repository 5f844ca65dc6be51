/*
 * Records timestamps for named steps of starting a video and turns them into a readable timing
 * report for debug builds. addPlayerPoint stores the current time for each enum step in a shared
 * static map, genDebugInfo walks one of two fixed step orders and prints each recorded time with
 * the time elapsed since the previous recorded step, and resetPlayerPoint clears the map, level,
 * URL and cache status before a new measurement. A separate list collects labelled points from the
 * main thread, and genFreeDebugInfo turns it into per-step and total durations. Recording and both
 * reports are gated on Constants.DEBUG, and none of the static state is synchronized.
 */
package com.valsaro.media.utils;

import android.os.Looper;
import android.util.Pair;

import com.sohu.uploadsdk.commontool.ListUtils;
import com.valsaro.player.config.Constants;
import com.valsaro.player.util.LogManager;
import com.valsaro.player.util.StringUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class PlayerTimeDebugUtils {
    private static final String TAG = "PlayerTimeDebugUtils";
    public static final String TEMP_TAG = "多实例问题";

    public static final String TEMP_TAG_1 = "快速切集问题";

    public static final String TEMP_TAG_2 = "联通免流";

    public static final String TEMP_TAG_3 = "1像素问题";

    /**
     * 从点击开始，到视频开始播放的过程。
     */
    private static HashMap<StreamPlayerOp, Long> playerMap = new HashMap<StreamPlayerOp, Long>();
    /**
     * Report order used when release finished no later than the app's stop logic; its first and
     * last entries bound the total time.
     */
    private static List<StreamPlayerOp> statisStepList = new LinkedList<StreamPlayerOp>();
    /**
     * Alternate order with release placed after stop and play info, chosen when release was
     * recorded later than APP_STOP_LAST_PLAY_END.
     */
    private static List<StreamPlayerOp> statisStepList2 = new LinkedList<StreamPlayerOp>();
    /**
     * -1 means no level has been set since the last reset.
     */
    private static int currentLevel = -1;
    private static String cacheStatus;
    private static String playUrl;

    static {
        statisStepList.add(StreamPlayerOp.PLAY_VIDEO_START_TO_PLAY);
        statisStepList.add(StreamPlayerOp.REQUEST_PLAYER_RELEASE_DONE);
        statisStepList.add(StreamPlayerOp.APP_STOP_LAST_PLAY_END);
        statisStepList.add(StreamPlayerOp.REQUEST_PLAY_INFO_END);
        statisStepList.add(StreamPlayerOp.APP_PLAY_VIDEO_END);
        statisStepList.add(StreamPlayerOp.PLAY_VIDEO_PREPAREASYNC);
        statisStepList.add(StreamPlayerOp.PLAY_VIDEO_PREPARED);
        statisStepList.add(StreamPlayerOp.PLAY_VIDEO_FIRST_FRAME);
        statisStepList2.add(StreamPlayerOp.PLAY_VIDEO_START_TO_PLAY);
        statisStepList2.add(StreamPlayerOp.APP_STOP_LAST_PLAY_END);
        statisStepList2.add(StreamPlayerOp.REQUEST_PLAY_INFO_END);
        statisStepList2.add(StreamPlayerOp.REQUEST_PLAYER_RELEASE_DONE);
        statisStepList2.add(StreamPlayerOp.APP_PLAY_VIDEO_END);
        statisStepList2.add(StreamPlayerOp.PLAY_VIDEO_PREPAREASYNC);
        statisStepList2.add(StreamPlayerOp.PLAY_VIDEO_PREPARED);
        statisStepList2.add(StreamPlayerOp.PLAY_VIDEO_FIRST_FRAME);
    }

    public static String genDebugInfo(boolean isTsPlay) {
        String showDebugInfo = "";
        if (Constants.DEBUG) {
            List<StreamPlayerOp> tempList = statisStepList;
            long tempTime = 0;
            // Picks the order that matches what happened: a recorded release later than stop end
            // switches to statisStepList2. A missing stop end reads as 0, so any recorded release
            // also selects it.
            if (getPlayerPoint(StreamPlayerOp.REQUEST_PLAYER_RELEASE_DONE) > 0) {
                if (getPlayerPoint(StreamPlayerOp.REQUEST_PLAYER_RELEASE_DONE) > getPlayerPoint(StreamPlayerOp.APP_STOP_LAST_PLAY_END)) {
                    tempList = statisStepList2;
                }
            }
            DateFormat sdf = new SimpleDateFormat("HH:mm:ss.SSS");
            StringBuilder builder = new StringBuilder();
            tempTime = getPlayerPoint(tempList.get(0));
            // Total is last step minus first step, for example start at 1000 and first frame at
            // 1850 gives 850.
            long allTime = getPlayerPoint(tempList.get(tempList.size() - 1)) - tempTime;
            // Falls back to an online-video line when no cache status was set.
            builder.append(isTsPlay ? "使用秒开，" : "不使用秒开，").append("总消耗时间:").append(allTime).append("，清晰度:" + PlayerTimeDebugUtils.getCurrentLevel()).append("\n");
            if (StringUtil.isNotBlank(cacheStatus)) {
                builder.append(cacheStatus).append("\n");
            } else {
                builder.append("播放在线视频\n");
            }
            for (StreamPlayerOp step : tempList) {
                long tempCurTime = PlayerTimeDebugUtils.getPlayerPoint(step);
                // Each step's cost is measured from the previous recorded step, except release,
                // whose cost runs from the stop request.
                long releaseStartTime = tempTime;
                switch (step) {
                case REQUEST_PLAYER_RELEASE_DONE:
                    releaseStartTime = PlayerTimeDebugUtils.getPlayerPoint(StreamPlayerOp.REQUEST_PLAYER_STOP_REQUEST);
                    break;
                default:
                    break;
                }
                // Unrecorded steps read as 0, print nothing and leave tempTime unchanged, so the
                // next recorded step's cost spans the gap: info end at 1200, play end missing and
                // prepareAsync at 1400 gives prepareAsync 200.
                if (tempCurTime > 0) {
                    builder.append(sdf.format(new Date(tempCurTime))).append(":")
                        .append(step.value).append("\t").append("消耗时间:")
                        .append(tempCurTime - releaseStartTime).append("\n");
                    // For release this still moves the base to the release time, even though its
                    // own cost started at stop.
                    tempTime = tempCurTime;
                }
                switch (step) {
                // Under play info end, the quick-play request duration is always printed as an
                // indented line, and the video detail request only when its duration is positive.
                case REQUEST_PLAY_INFO_END:
                    builder.append("\t\t\t").append("结束请求秒开信息\t消耗时间:")
                        .append(getPlayerPoint(StreamPlayerOp.REQUEST_QUICK_PLAY_INFO_END) - 
                                getPlayerPoint(StreamPlayerOp.REQUEST_QUICK_PLAY_INFO_START)).append('\n');
                    if (getPlayerPoint(StreamPlayerOp.REQUEST_VIDEO_INFO_END) - 
                            getPlayerPoint(StreamPlayerOp.REQUEST_VIDEO_INFO_START) > 0) {
                        builder.append("\t\t\t").append("结束请求视频详情\t消耗时间:")
                            .append(getPlayerPoint(StreamPlayerOp.REQUEST_VIDEO_INFO_END) - 
                                    getPlayerPoint(StreamPlayerOp.REQUEST_VIDEO_INFO_START)).append('\n');
                    }
                    break;
                default:
                    break;
                }
            }
            // The log line has playUrl appended after the report, but the returned text does not
            // include it.
            LogManager.d(TAG, "playStartStat, showDebugInfo: \n" + builder.toString() + playUrl);
            showDebugInfo = builder.toString();
        }
        return showDebugInfo;
    }

    /**
     * Always returns an empty string.
     */
    public static String genAdDebugInfo() {
        String showDebugInfo = "";
        return showDebugInfo;
    }

    /**
     * Label and time pairs in insertion order; appended only on the main thread, but cleared and
     * read from whatever thread calls.
     */
    private static List<Pair<String, Long>> freeTimeList = new LinkedList<Pair<String, Long>>();
    public static void addFreePoint(String stemp) {
        // Points recorded from any other thread are dropped silently.
        if (Constants.DEBUG && Thread.currentThread() == Looper.getMainLooper().getThread()) {
            freeTimeList.add(new Pair<String, Long>(stemp, System.currentTimeMillis()));
        }
    }
    public static void resetFreePoint() {
        freeTimeList.clear();
    }
    public static String genFreeDebugInfo() {
        String showDebugInfo = "";
        if (Constants.DEBUG) {
            if (ListUtils.isNotEmpty(freeTimeList)) {
                // The report is built from a copy taken here, so points added later are not part
                // of it.
                List<Pair<String, Long>> cpList = new LinkedList<Pair<String, Long>>();
                cpList.addAll(freeTimeList);
                DateFormat sdf = new SimpleDateFormat("HH:mm:ss.SSS");
                StringBuilder builder = new StringBuilder();
                StringBuilder allBuilder = new StringBuilder();
                long preTime = 0;
                long allPreTime = 0;
                for (Pair<String, Long> tempInfo : cpList) {
                    // The first point's time becomes the base for every total; its own line shows
                    // no step duration because preTime is still 0.
                    if (allPreTime == 0) {
                        allPreTime = tempInfo.second;
                    }
                    builder.append(sdf.format(new Date(tempInfo.second))).append(":")
                        .append(tempInfo.first).append("\t");
                    if (preTime != 0) {
                        builder.append("上一节点到本节点耗时:")
                            .append(tempInfo.second - preTime).append("\t");
                    }
                    if (allPreTime != 0) {
                        builder.append("总耗时:")
                            .append(tempInfo.second - allPreTime).append("\t");
                    }
                    builder.append("\n");
                    // 内容过长时分段打印
                    if (builder.length() > 1000) {
                        LogManager.d(TAG, "playStartStat, showDebugInfo: \n" + builder.toString());
                        allBuilder.append(builder);
                        builder = new StringBuilder();
                    }
                    preTime = tempInfo.second;
                }
                // A closing line stamps the moment of the report; currentTimeMillis is read
                // separately for the time, step and total, so they can differ by a millisecond.
                builder.append(sdf.format(new Date(System.currentTimeMillis())))
                    .append(":").append("打印日志").append("\t");
                if (preTime != 0) {
                    builder.append("单步耗时:")
                        .append(System.currentTimeMillis() - preTime).append("\t");
                }
                if (allPreTime != 0) {
                    builder.append("总耗时:")
                        .append(System.currentTimeMillis() - allPreTime).append("\t");
                }
                builder.append("\n");
                LogManager.d(TAG, "playStartStat, showDebugInfo: \n" + builder.toString());
                showDebugInfo = allBuilder.append(builder).toString();
            }
        }
        return showDebugInfo;
    }

    /**
     * Steps of starting playback; value is the label printed in the report.
     */
    public enum StreamPlayerOp {
        PLAY_VIDEO_START_TO_PLAY("开始请求播放视频"),
        /** 调播放器stop */
        REQUEST_PLAYER_STOP_REQUEST("调播放器stop"),
        /** 播放器release执行完成 */
        REQUEST_PLAYER_RELEASE_DONE("播放器release执行完成"),
        /**客户端停止播放逻辑开始*/
        APP_STOP_LAST_PLAY_START("客户端停止播放逻辑开始"),
        /** 客户端停止播放逻辑执行完成 */
        APP_STOP_LAST_PLAY_END("客户端停止播放逻辑执行完成"),
        /** 请求广告地址开始*/
        REQUEST_OAD_START("开始请求前贴广告"),
        /** 获取广告地址结束 */
        RESPONSE_OAD_URL("返回前贴广告地址"),
        /** 渲染出广告第一帧 */
        PLAY_OAD_FIRST_FRAME("渲染出前贴广告第一帧"),
        /** 前贴广告结束 */
        PLAY_OAD_COMPLETE("前贴广告结束"),
        /** 请求播放信息开始*/
        REQUEST_PLAY_INFO_START("请求播放信息开始"),
        /** 请求秒开信息开始 */
        REQUEST_QUICK_PLAY_INFO_START("请求秒开信息开始"),
        /** 请求秒开信息结束 */
        REQUEST_QUICK_PLAY_INFO_END("请求秒开信息执行完成"),
        /** 请求详情信息开始 */
        REQUEST_VIDEO_INFO_START("请求视频详情开始"),
        /** 请求详情信息结束 */
        REQUEST_VIDEO_INFO_END("请求视频详情执行完成"),
        /** 请求播放信息结束 */
        REQUEST_PLAY_INFO_END("请求播放信息执行完成"),
        /** 客户端开始播放视频逻辑开始 */
        APP_PLAY_VIDEO_START("客户端播放视频逻辑开始"),
        /** 客户端播放视频逻辑结束 */
        APP_PLAY_VIDEO_END("客户端播放视频逻辑结束"),
        /** 播放器set VideoPath */
        PLAY_VIDEO_SET_VIDEOPATH("调VideoView setVideoPath"),
        /** 调播放器prepare*/
        PLAY_VIDEO_PREPAREASYNC("调用播放器prepareAsync"),
        /** 播放器onPrepared回调 */
        PLAY_VIDEO_PREPARED("播放器onPrepared回调"),
        /**播放视频第一帧*/
        PLAY_VIDEO_FIRST_FRAME("播放视频第一帧"),
        /**播放视频之后状态更新 隐藏封面图*/
        PLAY_VIDEO_IN_PLAYING("进入播放状态、隐藏封面图"),
        ;

        StreamPlayerOp(String value) {
            this.value = value;
        }

        String value;
    }

    public static void addPlayerPoint(StreamPlayerOp status) {
        if (Constants.DEBUG) {
            // stop和release只记录第一次
            switch (status) {
            case REQUEST_PLAYER_STOP_REQUEST:
            case REQUEST_PLAYER_RELEASE_DONE:
                if (playerMap.containsKey(status)) {
                    return;
                }
                playerMap.put(status, System.currentTimeMillis());
                break;
            default:
                playerMap.put(status, System.currentTimeMillis());
                break;
            }
        }
    }
    public static long getPlayerPoint(StreamPlayerOp status) {
        // A step with no entry reads as 0, which the report treats as not recorded.
        return playerMap == null || playerMap.get(status) == null ? 0 : playerMap.get(status);
    }
    /**
     * 返回从调播放器stop到release执行完成的耗时
     */
    public static long getStreamStopStartTime() {
        // Returns release minus stop when both are recorded, for example stop at 5000 and release
        // at 5120 gives 120; a missing entry or a non-positive difference gives 0. Not gated on
        // DEBUG.
        long tempTime = 0;
        if (playerMap.containsKey(StreamPlayerOp.REQUEST_PLAYER_STOP_REQUEST)
            && playerMap.containsKey(StreamPlayerOp.REQUEST_PLAYER_RELEASE_DONE)) {
            tempTime = playerMap.get(StreamPlayerOp.REQUEST_PLAYER_RELEASE_DONE) - playerMap
                .get(StreamPlayerOp.REQUEST_PLAYER_STOP_REQUEST);
        }
        if (tempTime > 0) {
            return tempTime;
        }
        return 0;
    }

    /**
     * Must run before a new measurement so stop and release are recorded fresh; freeTimeList is
     * not cleared here.
     */
    public static void resetPlayerPoint() {
        playerMap.clear();
        currentLevel = -1;
        playUrl = null;
        cacheStatus = null;
    }

    /**
     * A blank value makes the report show the online-video line instead.
     */
    public static void setCacheStatus(String status) {
        cacheStatus = status;
    }

    public static void setCurrentLevel(int level) {
        if (level != currentLevel) {
            currentLevel = level;
        }
    }

    public static int getCurrentLevel() {
        return currentLevel;
    }

    /**
     * Used only as a suffix of the logged debug report.
     */
    public static void setPlayUrl(String playUrl) {
        PlayerTimeDebugUtils.playUrl = playUrl;
    }

}
