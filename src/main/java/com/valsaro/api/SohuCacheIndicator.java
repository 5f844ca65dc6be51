/*
 * Describes one video's cache entry by video id, site, definition and a final-URL end time, builds
 * a cache file name from those values, and reports whether the id and site are usable.
 * SohuPlayerAPI calls isUsefull before it deletes or checks cache files, and reads the vid and
 * site from this object.
 */
package com.valsaro.api;

import com.valsaro.player.util.LogManager;

public class SohuCacheIndicator {

	private final static String TAG = "SohuCacheIndicator";

	/**
	 * 缓存对应的视频url
	 */
	private String url;

	/**
	 * 缓存对应的video id
	 */
	private long vid;

	/**
	 * 缓存对应的video 分辨率
	 */
	private int definition;

	/**
	 * 缓存对应的site
	 */
	private int site;

	/**
	 * 本次缓存对应的最终URL的生效时间
	 */
	private long lastTranEndTime;

	/**
	 * Definition and lastTranEndTime stay 0 until their setters run, so vid 5 and site 1 give the
	 * file name "5_1_0_0".
	 */
	public SohuCacheIndicator(long vid, int site) {
		this.vid = vid;
		this.site = site;
	}

	public SohuCacheIndicator(long vid, int site, int definition) {
		this.vid = vid;
		this.site = site;
		this.definition = definition;
	}

	/**
	 * Returns null when vid is zero or negative. Otherwise vid, site, definition and
	 * lastTranEndTime are joined by underscores, so vid 123, site 1, definition 2 and time 0 give
	 * "123_1_2_0". Unlike isUsefull, this does not check site.
	 */
	public String getCacheFileName() {
		String name = null;

		if (vid > 0) {
			name = String.valueOf(vid) + "_" + String.valueOf(site) + "_" + String.valueOf(definition) + "_"
					+ String.valueOf(lastTranEndTime);
		}

		return name;
	}

	public int getDefinition() {
		return definition;
	}

	public long getLastTranEndTime() {
		return lastTranEndTime;
	}

	public int getSite() {
		return site;
	}

	public String getUrl() {
		return url;
	}

	public long getVid() {
		return vid;
	}

	/**
	 * 判断缓存信息有没有效，vid和site必须大于0
	 */
	public boolean isUsefull() {
		LogManager.d(TAG, "isUsefull(), vid=" + vid + ", site=" + site + ",definition=" + definition);

		if (vid > 0 && site > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 设置视频清晰度
	 */
	public void setDefinition(int definition) {
		this.definition = definition;
	}

	/**
	 * 设置动态打包/播控URL最后一个分片的结束时间
	 */
	public void setLastTranEndTime(long lastTranEndTime) {
		this.lastTranEndTime = lastTranEndTime;
	}

	/**
	 * 设置视频site
	 */
	public void setSite(int site) {
		this.site = site;
	}

	/**
	 * 设置缓存对应的URL
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * 设置缓存对应的video id
	 */
	public void setVid(long vid) {
		this.vid = vid;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(getClass().getName()).append("@").append(Integer.toHexString(hashCode())).append(", vid ? ")
				.append(vid).append(", site ? ").append(site).append(", definition ? ").append(definition);

		return builder.toString();
	}

}
