package com.valsaro.media.delegate;

import com.valsaro.media.player.PlayerCloseType;

/**
 * Player callbacks use different units. onUpdatePlayedTime reports milliseconds while
 * onUpdatePosition reports seconds, so convert before comparing them.
 */
public interface OnVideoProgressListener {

	/**
	 * 进入播放流准备过程, 会调用多次
	 * 
	 * @param status
	 *            , 当前的准备阶段
	 * @param percent
	 *            , 准备进度(对于指定准备状态下)
	 */
	void onUpdatePreparing(int status, int percent);

	/**
	 * 进入播放流准备过程, 得到流的宽高，时长
	 * 
	 * @param width
	 *            , 视频的宽度
	 * @param height
	 *            , 视频的高度
	 * @param duration
	 *            , 视频的时长
	 */
	void onVideoInfoReady(int width, int height, int duration);

	/**
	 * 视频文件准备好，可以进入播放（一般和SohuMediaPlayer.start()对应）
	 */
	void onPrepareCompleted();

	/**
	 * 可以与SohuMediaPlayer.pause()函数配合使用，因为并非所有的视频片源皆支持这一功能
	 */
	void onPlayPaused();

	/**
	 * 可以与SohuMediaPlayer.start()函数配合使用，因为并非所有的视频片源皆支持这一功能
	 */
	void onPlayResumed();

	/**
	 * May not mark the true start of playback. Rely on onPlayProgressBegins instead, whose
	 * matching end is onPlayProgressEnded.
	 */
	void onPlayStart();

	/**
	 * 视频播放到第一帧（frameIndex==1）或者SEEK功能完成（frameIndex==2）
	 */
	void onFirstFrame(int frameIndex);

	/**
	 * 视频播放开始，onPlayStart()不一定准确，可以使用该回调来确定视频播放起始点
	 */
	void onPlayProgressBegins();

	/**
	 * 视频播放完成，对应onPlayProgressBegins()
	 *
	 * @param reason
	 *            退出播放的方式
	 * @param playedTime
	 *            从播放开始到退出的时间
	 */
	void onPlayProgressEnded(PlayerCloseType reason, int playedTime);

	/**
	 * 视频缓冲加载过程中，加载进度
	 * 
	 * @param supplierId
	 *            ， 用以指示视频信息来自何处
	 * @param progress
	 *            ， 进度
	 */
	void onUpdateBuffering(int supplierId, int progress);

	/**
	 * 视频缓冲加载结束，对应onUpdateBuffering()
	 */
	void onBufferCompleted();

	/**
	 * 当前已播放时间，单位毫秒
	 */
	void onUpdatePlayedTime(long millisecond);

	/**
	 * 当前播放位置与开始时间
	 * 
	 * @param startTime
	 *            ，单位秒
	 */
	void onUpdatePosition(int startTime);

	/**
	 * 播放缓冲加载速度
	 */
	void onCachingUpdate(int percent);

	/**
	 * 在有片头片尾的模型下，指示正片播完
	 */
	void onCompleted();

	/**
	 * 播放过程中发生了错误
	 * 
	 * @param errorType
	 *            错误类型
	 */
	void onError(int errorType);

	/**
	 * 发生了DecoderStatusReport的事件
	 * 
	 * @param eventID
	 *            事件类型
	 */
	void onDecoderStatusReportInfo(int eventID, String desc, String other);
}
