/*
 * Holds one video download task as a mutable bean: identifying ids, site and definition, where the
 * file is saved, size and progress figures, a numeric state, and display metadata. The state
 * predicates compare mDownloadState with the STATE_FOR constants, and getDownloadProgress also
 * reads that state. renew builds a fresh instance through copy. copy carries most fields across
 * but not the timing fields, the exception code or a few metadata fields.
 */
package com.valsaro.api;

import com.valsaro.player.util.LogManager;

public class DownloadInfo {

    /**
     * Log tag used by renew when it is handed a null source.
     */
    private static final String TAG = "DownloadInfo";

    private float mDownloadedTimeLength;
    private long mDownloadBeginning;
    private int timeLength;
    private int mJI;
    /**
     * Changed only through setDownloadProgress or forced to 1 by the getter; it is never computed
     * from mDownloadedSize and mTotalFileSize.
     */
    private float downloadProgress;
    private long mDownloadedSize;
    private long mTotalFileSize;
    private String mVideoIconPath;
    
    private String mSaveFileName;
    private String mSohuTVName;

    // 任务类型（媒体数据通道）：0（mp4方式下载），1（M3U8方式下载）
    public static final int DOWNLOAD_TYPE_MP4 = 0;
    /**
     * Values for mDownloadVideoType; a new instance defaults to M3U8.
     */
    public static final int DOWNLOAD_TYPE_M3U8 = 1;
    /**
     * State codes start at 3, so the zero default of mDownloadState matches none of them and every
     * state predicate is false until a state is set.
     */
    public static final int STATE_FOR_WAITTING = 3;
    public static final int STATE_FOR_RUNNING = 4;
    public static final int STATE_FOR_STOPPED = 5;
    public static final int STATE_FOR_CANCELED = 6;
    public static final int STATE_FOR_SUCCESSED = 7;
    public static final int STATE_FOR_FAILED = 8;
    public static final int STATE_FOR_AUTO_STOPPED = 9;

    /**
     * These defaults last only under the URL constructor; the id constructor overwrites both
     * definition and site.
     */
    private int mDefinition = 2;
    private long mVid;
    private long mSid;
    private int mSite = 1;
    
    private String mDownloadUrl;
    private int mDownloadVideoType = DOWNLOAD_TYPE_M3U8;

    /**
     * Meant to hold one of the STATE_FOR codes; the setter stores any int without checking it.
     */
    private int mDownloadState;  

    private String mAppKey;
    private long mTaskId;
    private String mPartner;

    private String mSaveDir;
    private String mTitle;
    private long mPlayPosition;
    // 异常信息
    private int mExceptionCode;    

    private String cateCode;
    private String duration;

    private String show_pic;
    private int crid;
    private String album_name;
    private int cid;
    
    private String area;
    private int area_id;
    
    private String tvid;
    
    /**
     * copy skips this field, so a target filled by copy alone keeps its own creation time; renew
     * copies it separately.
     */
    private long create_time;
    

    /**
     * Sets the four identifying values; every other field keeps its default, including the M3U8
     * download type.
     */
    public DownloadInfo(long vid, long sid, int site, int clariTy) {
        this.mVid = vid;
        this.mSid = sid;
        this.mSite = site;
        this.mDefinition = clariTy;
    }
    
    /**
     * 供M3U8下载使用
     */
    public DownloadInfo(String downloadUrl) {
        // Only the URL is set, so vid stays 0 and isFullMp4 returns true until setVid is called;
        // renew passes null here.
        this.mDownloadUrl = downloadUrl;
    }
    
	public String getAlbum_name() {
		return album_name;
	}

	public void setAlbum_name(String album_name) {
		this.album_name = album_name;
	}

	public int getCid() {
		return cid;
	}

	
	
	public void setCid(int cid) {
		this.cid = cid;
	}

	public String getShow_pic() {
		return show_pic;
	}

	public void setShow_pic(String show_pic) {
		this.show_pic = show_pic;
	}

	public long getCreate_time() {
		return create_time;
	}

	public void setCreate_time(long create_time) {
		this.create_time = create_time;
	}

    
	
	public int getCrid() {
		return crid;
	}

	public void setCrid(int crid) {
		this.crid = crid;
	}

	public int getArea_id() {
		return area_id;
	}

	public void setArea_id(int area_id) {
		this.area_id = area_id;
	}

	public void setPartner(String partnerId) {
        this.mPartner = partnerId;
    }

    public int getDownloadState() {
        return this.mDownloadState;
    }

    public void setDownloadState(int downloadState) {
        this.mDownloadState = downloadState;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String ellipsizedTitle) {
        this.mTitle = ellipsizedTitle;
    }

    /**
     * 已完成的任务进度固定为1
     */
    public float getDownloadProgress() {
        // Writes 1 into the field as well as returning it, so a task read while completed keeps
        // progress 1 even after its state changes, until the setter runs again.
        if (isCompleted()) {
            downloadProgress = 1;
        }
        return downloadProgress;
    }

    /**
     * 进度保留两位小数
     */
    public void setDownloadProgress(float downloadProgress) {
        // Scales by 100, rounds half up and scales back: 0.4567 gives 45.67, rounds to 46 and is
        // stored as 0.46, while 0.125 gives 12.5, rounds to 13 and is stored as 0.13.
        long downloadProgressInt = Math.round(downloadProgress * 100);
        this.downloadProgress = (float) downloadProgressInt / 100;
    }

    public void setmDownloadBeginning(long mDownloadBeginning) {
        this.mDownloadBeginning = mDownloadBeginning;
    }

    public float getmDownloadedTimeLength() {
        return mDownloadedTimeLength;
    }

    public void setmDownloadedTimeLength(float mDownloadedTimeLength) {
        this.mDownloadedTimeLength = mDownloadedTimeLength;
    }

    public long getmDownloadBeginning() {
        return mDownloadBeginning;
    }

    public int getTimeLength() {
        return timeLength;
    }

    public void setTimeLength(int timeLength) {
        this.timeLength = timeLength;
    }

    public void setSaveDir(String comeInfoSaveDir) {
        this.mSaveDir = comeInfoSaveDir;
    }

    public String getSaveDir() {
        return this.mSaveDir;
    }

    public int getmJI() {
        return mJI;
    }

    public void setmJI(int mJI) {
        this.mJI = mJI;
    }

    public void setSaveFileName(String saveFileName) {
        mSaveFileName = saveFileName;
    }

    public String getSaveFileName() {
        return mSaveFileName;
    }
    
    public void setSohuTVName(String sohuTVName) {
    	mSohuTVName = sohuTVName;
    }
    
    public String getSohuTVName() {
    	return mSohuTVName;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.mDownloadUrl = downloadUrl;
    }

    public String getDownloadUrl() {
        return this.mDownloadUrl;
    }

    public void setDownloadedSize(long downloadedSize) {
        this.mDownloadedSize = downloadedSize;
    }

    public long getDownloadedSize() {
        return mDownloadedSize;
    }

    public void setTotalFileSize(long totalFileSize) {
        this.mTotalFileSize = totalFileSize;
    }

    public long getTotalFileSize() {
        return this.mTotalFileSize;
    }

    public long getTaskId() {
        return this.mTaskId;
    }

    public void setTaskId(long taskId) {
        this.mTaskId = taskId;
    }

    public String getAppKey() {
        return mAppKey;
    }

    public void setAppKey(String mAppKey) {
        this.mAppKey = mAppKey;
    }

    public String getVideoIconPath() {
        return mVideoIconPath;
    }

    public void setVideoIconPath(String mVideoIcon) {
        this.mVideoIconPath = mVideoIcon;
    }

    /**
     * Package-private, so only classes in this package can record an exception code; copy does not
     * carry it.
     */
    void setExceptionCode(int exceptionCode) {
        this.mExceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return mExceptionCode;
    }

    public long getPlayPosition() {
        return mPlayPosition;
    }

    public void setPlayPosition(long mPlayPosition) {
        this.mPlayPosition = mPlayPosition;
    }
    
    public long getVid() {
        return mVid;
    }
    
    public int getDefinition() {
        return mDefinition;
    }

    public void setDefinition(int definition) {
        this.mDefinition = definition;
    }
    
    public void setVid(long vid) {
        this.mVid = vid;
    }

    public long getSid() {
        return mSid;
    }
    
    public void setSid(long sid) {
        this.mSid = sid;
    }

    public String getPartner() {
        return mPartner;
    }

    public boolean isWaitOrRun() {
        return isWaitting() || isRunning();
    }

    /**
     * Auto-stopped tasks (state 9) are not counted here; isAutoStopped tests that state alone.
     */
    public boolean isStopOrCancel() {
        return mDownloadState == STATE_FOR_STOPPED || mDownloadState == STATE_FOR_CANCELED;
    }

    public boolean isWaitting() {
        return mDownloadState == STATE_FOR_WAITTING;
    }

    public boolean isRunning() {
        return mDownloadState == STATE_FOR_RUNNING;
    }

    public boolean isStopped() {
        return mDownloadState == STATE_FOR_STOPPED;
    }
    
	public boolean isAutoStopped() {
		return mDownloadState == STATE_FOR_AUTO_STOPPED;
	}

	public boolean isCanceled() {
        return mDownloadState == STATE_FOR_CANCELED;
    }

    public boolean isCompleted() {
        return mDownloadState == STATE_FOR_SUCCESSED;
    }

    public boolean isFailed() {
        return mDownloadState == STATE_FOR_FAILED;
    }
    
    /**
     * Decided only by mVid being 0, whatever the download type or URL.
     */
    public boolean isFullMp4() {
        return mVid == 0;
    }

    public int getSite() {
        return mSite;
    }

    public void setSite(int site) {
        this.mSite = site;
    }
    

    public int getDownloadVideoType() {
        return mDownloadVideoType;
    }

    public void setDownloadVideoType(int videoStyle) {
        this.mDownloadVideoType = videoStyle;
    }
    
    public String getCateCode() {
        return cateCode;
    }

    public void setCateCode(String cateCode) {
        this.cateCode = cateCode;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }
    
    public String getTvid() {
        return tvid;
    }

    public void setTvid(String tvid) {
        this.tvid = tvid;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * Returns null for a null source. The copy resets crid, area_id, exceptionCode,
     * downloadedTimeLength and downloadBeginning.
     */
    public static DownloadInfo renew(DownloadInfo sourceInfo) {
        // A null source is logged and yields null instead of throwing.
        if (sourceInfo == null) {
            LogManager.d(TAG, "the original DownloadInfo is null");
            return null;
        } else {
            // Starts from the URL constructor with a null URL; copy then supplies the URL, site,
            // definition and the other copied fields.
            DownloadInfo target = new DownloadInfo(null);
            copy(sourceInfo, target);
            // copy leaves create_time alone, so renew sets it here to keep the source's creation
            // time.
            target.setCreate_time(sourceInfo.getCreate_time());
            return target;
        }
    }
    
    /**
     * Overwrites the target's fields with the source's through setters; both arguments must be
     * non-null, and fields not listed here keep the target's current values.
     */
    public static void copy(DownloadInfo sourceInfo, DownloadInfo target) {
        target.setAppKey(sourceInfo.getAppKey());
        target.setDefinition(sourceInfo.getDefinition());
        target.setDownloadedSize(sourceInfo.getDownloadedSize());
        // Reading the source's progress forces its stored value to 1 if the source is completed,
        // and the target's setter then rounds to two decimals, so the copy may differ from the raw
        // source value.
        target.setDownloadProgress(sourceInfo.getDownloadProgress());
        target.setDownloadState(sourceInfo.getDownloadState());
        target.setDownloadUrl(sourceInfo.getDownloadUrl());
        target.setmJI(sourceInfo.getmJI());
        target.setPartner(sourceInfo.getPartner());
        target.setPlayPosition(sourceInfo.getPlayPosition());
        target.setSaveDir(sourceInfo.getSaveDir());
        target.setSaveFileName(sourceInfo.getSaveFileName());
        target.setSohuTVName(sourceInfo.getSohuTVName());
        target.setSid(sourceInfo.getSid());
        target.setSite(sourceInfo.getSite());
        target.setTaskId(sourceInfo.getTaskId());
        target.setTimeLength(sourceInfo.getTimeLength());
        target.setTitle(sourceInfo.getTitle());
        target.setTotalFileSize(sourceInfo.getTotalFileSize());
        target.setVid(sourceInfo.getVid());
        target.setVideoIconPath(sourceInfo.getVideoIconPath());
        target.setCateCode(sourceInfo.getCateCode());
		target.setDuration(sourceInfo.getDuration());
		target.setShow_pic(sourceInfo.getShow_pic());
        target.setDownloadVideoType(sourceInfo.getDownloadVideoType());
        target.setAlbum_name(sourceInfo.getAlbum_name());
        target.setCid(sourceInfo.getCid());
        target.setArea(sourceInfo.getArea());
        target.setTvid(sourceInfo.getTvid());
    }

    @Override
    public String toString() {
        // Prints the raw progress field rather than getDownloadProgress, so a completed task shows
        // whatever was stored until the getter has run; album, cid, area, tvid, picture, crid,
        // download type and creation time are left out.
        return "DownloadInfo [mTaskId=" + mTaskId + ", mVid=" + mVid + ", mSid=" + mSid
                + ", mDefinition=" + mDefinition + ", mAppKey=" + mAppKey + ", mPartner="
                + mPartner + ", mSaveDir=" + mSaveDir + ", mSaveFileName=" + mSaveFileName
                + ", mTitle=" + mTitle + ", mDownloadedTimeLength=" + mDownloadedTimeLength
                + ", mDownloadBeginning=" + mDownloadBeginning + ", timeLength=" + timeLength
                + ", mJI=" + mJI + ", downloadProgress=" + downloadProgress + ", mDownloadedSize="
                + mDownloadedSize + ", mTotalFileSize=" + mTotalFileSize + ", mDownloadState="
                + mDownloadState + ", mVideoIconPath=" + mVideoIconPath + ", mExceptionCode="
                + mExceptionCode + ", mPlayPosition=" + mPlayPosition + ", cateCode=" + cateCode
        		+ ", duration=" + duration + ", mSite="+ mSite + "]";        
    }

}
