/*
 * Describes one item to play: its path or file descriptor, vid and site strings, start position in
 * seconds, quality code and mkey string. The constructor fills the public fields. The file
 * descriptor and cache indicator start null and are set only through their setters. Fields are
 * public and also have getters and setters, so code may change them either way, with no checks.
 */
package com.valsaro.media.model;

import com.valsaro.api.SohuCacheIndicator;

import java.io.FileDescriptor;

public class DataSource {
	private static final String TAG = "DataSource";

	/**
	 * Not set by the constructor; stays null until setFd is called.
	 */
	private FileDescriptor fd;
	public String path;
	public String vid;
	public String site;
	/**
	 * 开始播放位置，单位秒；
	 * 非0，则从指定位置开播；
	 * 对于非普通点播源，开始位置必须远离片头片尾；
	 */
	public int startPos;
	/**
	 * -1： 清晰度不可用
	 * 0：表示mp4-高清；
	 * 1. 表示mp4-标清；
	 * 11：表示m3u8-高清；
	 * 12：表示m3u8-标清；
	 * 121: m3u8-超清；
	 * 31: m3u8-原画；
	 * 33: m3u8-原画hdr;
	 * 260: 高清H265;
	 * 262: 标清H265;
	 * 264: 超清H265;
	 * 266: 原画H265;
	 * 284：HDR原画H265格式的流；
	 */
	public int defType;
    public String mkey;
	private SohuCacheIndicator sohuCacheIndicator;

	/**
	 * Stores each argument as given, with no validation. For example, a defType of -1 is kept as
	 * is, and a startPos of 0 means playback does not start from a given position, per the field
	 * doc.
	 */
	public DataSource(String path,
			          String vid,
			          String site,
			          int startPos,
			          int defType,
					  String mkey) {
		this.path = path;
		this.vid = vid;
		this.site = site;
		this.startPos = startPos;
		this.defType = defType;
        this.mkey = mkey;
	}

	public int getDefType() {
		return defType;
	}

	public FileDescriptor getFd() {
		return fd;
	}

    public String getMkey() {
        return mkey;
    }

    public String getPath() {
		return path;
	}

    public String getSite() {
        return site;
    }

	public SohuCacheIndicator getSohuCacheIndicator() {
		return sohuCacheIndicator;
	}

	public int getStartPos() {
		return startPos;
	}

	public String getVid() {
		return vid;
	}

	public void setDefType(int defType) {
		this.defType = defType;
	}

	public void setFd(FileDescriptor fd) {
		this.fd = fd;
	}

    public void setMkey(String mkey) {
        this.mkey = mkey;
    }

    public void setPath(String path) {
		this.path = path;
	}

    public void setSite(String site) {
        this.site = site;
    }

	public void setSohuCacheIndicator(SohuCacheIndicator sohuCacheIndicator) {
		this.sohuCacheIndicator = sohuCacheIndicator;
	}

	public void setStartPos(int startPos) {
		this.startPos = startPos;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

}
