/*
 * Holds the int codes shared between the player and its listeners: PE_MSG_* message ids,
 * PE_STATE_* playback states, ERROR_TYPE_* categories and definition-info results, together with
 * three listener interfaces. The message ids are not in declaration order, for example 800023
 * follows 800013, so compare them by equality rather than by range. PlayerMessageCenter implements
 * OnEventListener and relays its calls to a single registered listener, and PlayerManagerParent
 * accepts OnVideoViewBuildListener.
 */
package com.valsaro.player.playermanager;

import com.valsaro.player.net.entity.Advert;
import com.valsaro.player.statistic.bean.PlayErrorLogItem;
import com.valsaro.player.widget.SohuDisPlayView;

import java.util.List;

public class PlayEvent {

    /** 没有播放任务 */
    public static final int PE_MSG_APP_PLAY_OVER = 800022;
    /** 开始播放任务 */
    public static final int PE_MSG_APP_PLAY_START = 800021;
    /** 加入播放任务失败 */
    public static final int PE_MSG_INSTALL_FAILED = 800020;
    /** 现在为GPRS网络，点击确认继续播放 */
    public static final int PE_MSG_MOBILE_LIMIT = 800019;
    /** 播放服务器打点广告 */
    public static final int PE_MSG_PLAYSERVERAD = 800018;
    /** 广告播放超时 */
    public static final int PE_MSG_AD_TIMEOUT = 800017;
    /** 广告播放有问题 */
    public static final int PE_MSG_AD_ERROR = 800016;
    
    /**
     * Has no description of its own; its value 800015 is separate from PE_MSG_COMPLETE and
     * PE_MSG_AD_COMPLETE, so each must be handled on its own.
     */
    public static final int PE_MSG_OVER = 800015;
    /** 播放完成 */
    public static final int PE_MSG_COMPLETE = 800014;
    /** 广告播放完成 */
    public static final int PE_MSG_AD_COMPLETE = 800013;
    /** 播放服务器广告正在等待播放指令的状态 */
    public static final int PE_MSG_PLAYSERVERAD_PREPARING = 800023;

    /** 清晰度切换后UI的更新，包括成功和失败的消息 */
    public static final int PE_MSG_CHANGE_DEFINITION = 800010;
    /** 换下一段 */
    public static final int PE_MSG_NEXT = 800007;
    /** 换上一段 */
    public static final int PE_MSG_PREV = 800008;
    /** 选集 */
    public static final int PE_MSG_INDEX = 800009;
    /** 跳过片头 */
    public static final int PE_MSG_SKIP_HEADER = 800103;
    /** 跳过片尾 */
    public static final int PE_MSG_SKIP_TAIL = 800104;
    /** 播放状态改变消息（播放、暂停、停止等） */
    public static final int PE_MSG_STATE_CHANGED = 800101;
    /**
     * Playback states in the 88000x range, kept apart from the 800xxx message ids so the two sets
     * cannot be confused.
     */
    public static final int PE_STATE_PREPARING = 880000;
    public static final int PE_STATE_PREPARED = 880001;
    public static final int PE_STATE_PLAYING = 880002;
    public static final int PE_STATE_PAUSED = 880003;
    public static final int PE_STATE_STOPED = 880004;
    /** 刷新播放进度 */
    public static final int PE_MSG_UPDATE_PROGRESS = 800105;
    /** URI取得 */
    public static final int PE_MSG_URIS_READY = 800106;
    /** 清晰度信息通知 */
    public static final int PE_MSG_DEFINITION_INFO = 800107;
    /** 音量调节成功，更新UI */
    public static final int PE_MSG_UPDATE_VOLUME_PROGRESS = 800110;

    public static final int PE_MSG_VIDEO_VIEW_SINGLE_TAP = 800111;
    public static final int PE_MSG_VIDEO_VIEW_DOUBLE_TAP = 800112;

    /** 下载端视频转后台播放 */
    public static final int PE_MSG_DOWNLOAD_BACKGROUND = 800024;
    /** 启播完成 */
    public static final int PE_MSG_FIRSTFRAME = 800025;
    /** 缓冲完毕 */
    public static final int PE_MSG_BUFFER_COMPLETED = 800026;
    
    /**
     * Error categories in the 81000x range; ERROR_PARAM_UNKNOWN sits at 810100, outside that run.
     */
    public static final int ERROR_TYPE_UNKNOWN = 810000;
    public static final int ERROR_TYPE_PLAYER = 810001;
    public static final int ERROR_TYPE_NETWORK = 810002;
    public static final int ERROR_TYPE_FILESYSTEM = 810003;
    public static final int ERROR_TYPE_NOTSURPORT = 810004;
    /**
     * 参数错误
     */
    public static final int ERROR_PARAM_UNKNOWN = 810100;


    /**
     * 定义获取清晰度信息回调, 成功:0,失败:1
     */
    public static final int PE_RET_DEFINITION_INFO_SUCCESS = 0;
    /**
     * Results for the definition-info callback, with 0 for success and 1 for failure as the
     * Javadoc above states.
     */
    public static final int PE_RET_DEFINITION_INFO_FAIL = 1;

    /**
     * Implement the callback when the video decodetype changed
     * 当播放出错(播放器异常)时的回调处理
     *
     */
    public interface OnEventListener {

        /**
         * Passes the new hard or soft decode choice together with the play position at the moment
         * of the switch.
         */
        void onDecodeTypeChanged(boolean isHardDecode, int currentPlayPosition, int speed);
        void onBuffering(int bufferInfo, int status);
        void onError(int errorType, int errorNumber, String extraMsg, PlayErrorLogItem playErrorLogItem);
        void onNotify(int msg, int type);
    }

    /**
     * Receives the SohuDisPlayView when it is built and a call with no arguments when it is torn
     * down.
     */
    public interface OnVideoViewBuildListener {
        public void onBuild(SohuDisPlayView videoView);

        public void onUnBuild();
    }

    /**
     * Delivers the pause-advert list for display.
     */
    public interface OnAdListener {
        public void onPausedAdvertShow(List<Advert> advertList);
    }
}
