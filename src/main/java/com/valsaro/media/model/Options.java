/*
 * Carries player settings as a mutable set of flags and values. It is built with getDefaultOptions
 * and then adjusted through setters that return the same instance, so calls can be chained.
 * Several switches are ints rather than booleans and are set to 0 by the defaults. Nothing checks
 * values when they are set, and toString dumps every field.
 */
package com.valsaro.media.model;

import com.valsaro.media.core.DecoderType;

public class Options {
	private static final String TAG = "Options";

	/**
	 * Holds the int from DecoderType.getValue(), not the enum itself, so any int can be stored
	 * here.
	 */
	private int decodeType;
	private int openCache;

	/**
	 * These int switches accept any int; only 0 is given meaning here, as the default.
	 */
	private int isOverlap;
	private int isOffLine;
	private int isDRM;

	private boolean isQuickPlay;
	private int operatorType;
	private String operatorParas;

	private boolean isRecordEnable;

	/**
	 * Not touched by initDefaultOptions, so it stays null unless setAppFilesPath is called;
	 * operatorParas behaves the same.
	 */
	private String appFilesPath;

	private boolean isBgPlay = false;

	private boolean isAccurateSeekEnable;

	/**
	 * index 回调 interval
	 */
	private int updateInterval;

	/**
	 * 是否开启循环播放
	 */
	private int loop;

	private boolean isMute;

	/**
	 * Use this rather than new Options(). The implicit constructor leaves every field at its Java
	 * default, so updateInterval would be 0 rather than 500 and decodeType would not come from
	 * DecoderType.
	 */
	public static Options getDefaultOptions() {
		Options options = new Options();
		initDefaultOptions(options);
		return options;
	}

	private static void initDefaultOptions(Options options) {
		options.decodeType = DecoderType.DECODER_TYPE_HARDWARE.getValue();
		options.openCache = 0;
		options.isOverlap = 0;
		options.isOffLine = 0;
		options.isDRM = 0;

		options.isQuickPlay = false;
		options.operatorType = 0;

		options.isRecordEnable = false;
		options.isBgPlay = false;
		options.isAccurateSeekEnable = false;
		// Default spacing for the index callback described on the updateInterval field.
		options.updateInterval = 500;
		options.loop = 0;
		options.isMute = false;
	}

	public String getAppFilesPath() {
		return appFilesPath;
	}

	public int getDecodeType() {
		return decodeType;
	}

	public int getIsDRM() {
		return isDRM;
	}

	public int getIsOffLine() {
		return isOffLine;
	}

	public int getIsOverlap() {
		return isOverlap;
	}

	public int getLoop() {
		return loop;
	}

	public String getOperatorParas() {
		return operatorParas;
	}

	public int getOperatorType() {
		return operatorType;
	}

	/**
	 * @return the updateInterval
	 */
	public int getUpdateInterval() {
		return updateInterval;
	}

	public boolean isAccurateSeekEnable() {
		return isAccurateSeekEnable;
	}

	public boolean isBgPlay() {
		return isBgPlay;
	}

	public boolean isMute() {
		return isMute;
	}

	/**
	 * Returns the int flag despite the is prefix; the defaults give 0.
	 */
	public int isOpenCache() {
		return openCache;
	}

	public boolean isQuickPlay() {
		return isQuickPlay;
	}

	public boolean isRecordEnable() {
		return isRecordEnable;
	}

	/**
	 * Like every setter here, it returns this. For example,
	 * Options.getDefaultOptions().setMute(true).setLoop(1) yields one object with both changes.
	 */
	public Options setAccurateSeekEnable(boolean accurateSeekEnable) {
		this.isAccurateSeekEnable = accurateSeekEnable;
		return this;
	}

	public Options setAppFilesPath(String appFilesPath) {
		this.appFilesPath = appFilesPath;
		return this;
	}

	public Options setBgPlay(boolean bgPlay) {
		isBgPlay = bgPlay;
		return this;
	}

	public Options setDecodeType(int decodeType) {
		this.decodeType = decodeType;
		return this;
	}

	public Options setIsDRM(int drm) {
		this.isDRM = drm;
		return this;
	}

	public Options setIsOffLine(int offLine) {
		this.isOffLine = offLine;
		return this;
	}

	public Options setIsOverlap(int overlap) {
		this.isOverlap = overlap;
		return this;
	}

	public Options setLoop(int loop) {
		this.loop = loop;
		return this;
	}

	/**
	 * @param isMute 是否设置静音播放
	 */
	public Options setMute(boolean isMute) {
		this.isMute = isMute;
		return this;
	}

	public Options setOpenCache(int openCache) {
		this.openCache = openCache;
		return this;
	}

	public Options setOperatorParas(String operatorParas) {
		this.operatorParas = operatorParas;
		return this;
	}

	public Options setOperatorType(int operatorType) {
		this.operatorType = operatorType;
		return this;
	}

	public Options setQuickPlay(boolean quickPlay) {
		isQuickPlay = quickPlay;
		return this;
	}

	public Options setRecordEnable(boolean recordEnable) {
		isRecordEnable = recordEnable;
		return this;
	}

	/**
	 * @param updateInterval
	 *            the updateInterval to set
	 */
	public Options setUpdateInterval(int updateInterval) {
		this.updateInterval = updateInterval;
		return this;
	}

	/**
	 * Lists all fifteen instance fields. The two String fields are quoted and print as 'null' when
	 * unset, as Java string concatenation does for null.
	 */
	@Override
	public String toString() {
		return "Options{" +
				"decodeType=" + decodeType +
				", openCache=" + openCache +
				", isOverlap=" + isOverlap +
				", isOffLine=" + isOffLine +
				", isDRM=" + isDRM +
				", isQuickPlay=" + isQuickPlay +
				", operatorType=" + operatorType +
				", operatorParas='" + operatorParas + '\'' +
				", isRecordEnable=" + isRecordEnable +
				", appFilesPath='" + appFilesPath + '\'' +
				", isBgPlay=" + isBgPlay +
				", isAccurateSeekEnable=" + isAccurateSeekEnable +
				", updateInterval=" + updateInterval +
				", loop=" + loop +
				", isMute=" + isMute +
				'}';
	}
}
