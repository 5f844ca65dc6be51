package com.sohu.kan.controllers.newchat.ui.chatmsg;

import com.sohu.kan.controllers.newchat.bean.dbbean.ChatMessageBean;

/**
 * Recording and playback callbacks for voice messages. Cancel and failure pass the folder holding
 * the recording, and only onRecordFinished passes the final file and its duration.
 */
public interface OnVoiceActionListener {
    /**
     * 录音开始
     *
     * @param bean 正在录音的聊天消息
     */
    void onRecordStarted(ChatMessageBean bean);

    /**
     * 录音中音量更新
     *
     * @param bean      正在录音的聊天消息
     * @param amplitude 音量
     */
    void onRecordAmplitudeUpdate(ChatMessageBean bean, int amplitude);

    /**
     * 录音中时间更新
     *
     * @param bean     正在录音的聊天消息
     * @param duration 已录音的时长
     */
    void onRecordProgressUpdate(ChatMessageBean bean, int duration);

    /**
     * 录音被取消
     * @param bean 被取消的录音消息
     * @param basePath 存放录音的文件夹
     */
    void onRecordCanceled(ChatMessageBean bean, String basePath);

    /**
     * 录音成功
     *
     * @param bean     录音成功的聊天消息
     * @param path     放置的文件
     * @param duration 文件时长
     */
    void onRecordFinished(ChatMessageBean bean, String path, int duration);

    /**
     * 录音失败
     *
     * @param bean     录音失败的聊天消息
     * @param basePath 存放临时录音的文件夹
     */
    void onRecordFailed(ChatMessageBean bean, String basePath);

    /**
     * 播放开始
     * @param chatMessage 正在播放的[播放监听消息]
     */
    void onPlayStarted(ChatMessageBean chatMessage);

    /**
     * 播放完成
     * @param chatMessage 播放完成的[播放监听消息]
     */
    void onPlayFinished(ChatMessageBean chatMessage);

    /**
     * 播放失败
     * @param chatMessage 播放错误的[播放监听消息]
     * @param errMsg 播放失败的信息
     */
    void onPlayFailed(ChatMessageBean chatMessage, String errMsg);

    /**
     * 音频播放模式（听筒、扬声器）
     * @param mode 当前播放模式
     */
    void onAudioModeChange(int mode);
}
