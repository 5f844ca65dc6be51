/*
 * Abstract play item that holds the metadata and flags for one playable video, with subclasses
 * supplying loading, neighbour lookup, album paging, PlayInfo creation and conversion back to a
 * SohuPlayerItemBuilder. Most setters return this so calls can be chained. PlayItemUtil converts
 * in both directions: builder to item picks a subclass by the builder's type and copies fields
 * across, while item to builder delegates to toBuilder. Every builder-to-item conversion also
 * rewrites the shared static Constants.THRID_VERSION_NAME, so the last converted builder decides
 * its value.
 */
package com.valsaro.player.playermanager.datasource;

import android.os.Bundle;
import android.text.TextUtils;

import com.valsaro.api.SohuCacheIndicator;
import com.valsaro.api.SohuPlayerItemBuilder;
import com.valsaro.player.config.Constants;
import com.valsaro.player.util.LogManager;

import java.io.FileDescriptor;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * @brief 可播放数据源视频的抽象
 */
public abstract class PlayItem {
	/**
	 * Log tag used by the cache-indicator accessors below.
	 */
	public static final String TAG = "PlayItem";

	///  来源： 搜狐视频id
	public static final String VIDEO_SOURCE_SOHU = "sohu";
	///  来源： 本地视频
	public static final String VIDEO_SOURCE_LOCAL = "local";

	///  播放项类型
	public int type = 0;
	///  视频id
	public long vid = 0;
	///  视频的所属专辑的id
	public long aid = 0;
	///  视频播放的开始位置
	public int startPosition = 0;

	///  视频的唯一标识
	public String id = null;
	///  视频来源："sohu": 搜狐视频，"local": 本地视频
	public String mVideoSource = null;
	///  视频所属站点
	public int site;
	///  视频的标题
	public String title = null;
	///  视频的海报
	public String poster = null;
	///  视频的介绍
    public String summary = null;
	///  视频列表场景，视频item在列表的序号
    public int index = -1;
	///  是否跳过广告
	public boolean jumpAD = false;
	///  是否是sns视频
	public boolean isSNS = false;
	/// 是否是VR视频的控制位
	public boolean isVR = false;
	public int audited_level = -1;
	/**
	 * Copied from the builder in every valueOf branch and read back through getIsHuYou.
	 */
	public boolean isHuYou = false;
	///  是否不播放音频
	public boolean unplayAudio = false;
	///  是否循环播放
	public boolean isLoop = false;
	///  是否是https
	public boolean isHttps = false;
	/// 是否请求预加载
	public boolean needPreload = false;
	/**
	 * The private fields from here on are reachable only through their getters and setters. cv,
	 * gid, passport and uid are copied from the builder in every valueOf branch.
	 */
	private String cv = null;
	private String gid = null;
	private String uid = null;
	/**
	 * valueOf always fills this from Constants.POID, never from the builder.
	 */
	private String mPoid = null;
	/**
	 * Written by setChanneled and overwritten by setUserPlay with a fixed code, so whichever of
	 * the two runs last wins.
	 */
	private String mChanneled = null;
	private String passport = null;
	private String pluginVersion = null;
	/**
	 * Set in valueOf only for type 5, from the builder's partner ad params. The setter stores the
	 * map reference itself.
	 */
	private HashMap<String, String> params = null;
	/**
	 * Copied from the builder only in the type 2 branch of valueOf.
	 */
	private FileDescriptor fd = null;
	///  播放器缓冲时长
	public int durationForBuffer = 0;
	///  预留字段
	public Bundle reserved = null;
	///  备注字段(仅作为备注标示作用)
	public String memo = null;
	///  缓存指示
	public SohuCacheIndicator mSohuCacheIndicator = null;

    public String getMemo() {
        return memo;
    }

    /**
     * The default returns an empty string, not null, unless a subclass overrides it. The same
     * holds for the getters below.
     */
    public String getUri() {
        return "";
    }

    public String getTv_id() {
        return "";
    }

    public String getCatecode() {
        return "";
    }

    public String getDuration() {
        return "";
    }

    public String getCid() {
        return "";
    }

    public String getArea() {
        return "";
    }

    /**
     * Builds a one-line summary for logging. Null fields print as the text "null", and reserved
     * prints through the Bundle's toString.
     */
    public String debug() {
        StringBuffer sb = new StringBuffer("PlayItem ");
        sb.append("id:").append(id).append(" ");
        sb.append("title:").append(title).append(" ");
        sb.append("startPosition:").append(startPosition).append(" ");
        sb.append("poster:").append(poster).append(" ");
        sb.append("reserved:").append(reserved).append(" ");
        sb.append("summary:").append(summary).append(" ");
        sb.append("index:").append(index).append(" ");
        sb.append("type:").append(type);

        return sb.toString();
    }

	/**
	 * item是否包含album
	 *
	 * @return 是否包含专辑
	 */
    public boolean hasAlbum() {
		// Defaults to no album. Subclasses that page through albums override this and the two
		// neighbour checks below.
		return false;
	}

	/**
	 * 是否有上一个
	 *
	 * @return 是否有上一个
	 */
    public boolean hasPreviousWithinAlbum() {
		return false;
	}

	/**
	 * 是否有下一个
	 *
	 * @return 是否有下一个
	 */
    public boolean hasNextWithinAlbum() {
		return false;
	}

    public boolean canDownload() {
        return false;
    }

    /**
     * The site argument is ignored here, so the base item never reports itself as expired.
     */
    public boolean isExpired(int site) {
        return false;
    }

	/**
	 * Abstract loaders that each subclass implements. Each may throw, so callers must catch
	 * Exception.
	 */
	public abstract void runnableGetCurrent(BizzListener listener) throws Exception;

	/**
	 * The next flag picks the direction of the neighbour to load, and the boolean result reports
	 * the outcome.
	 */
	public abstract boolean runnableGetNearBy(boolean next,
			BizzListener listener) throws Exception;

	/**
	 * 获取专辑中某一个视频（同步）
	 * @param pageNo
	 *            （从1开始）
	 * @param position
	 *            专辑中的索引（从0开始）｛position从0开始计数｝
	 * @param listener
	 * @return 成功返回视频对象，失败返回null
	 * @throws Exception
	 */
	public abstract PlayItem runnableGetVideoAt(int pageNo, int position,
			BizzListener listener) throws Exception;

	/**
	 * Loads one page of the album. pageNo counts from 1, as in runnableGetVideoAt above.
	 */
	public abstract PlayList<PlayItem> runnableGetAlbumList(int pageNo,
			int pageSize, BizzListener listener) throws Exception;

    public PlayList<PlayItem> runnableGetRelativeList(int pageNo, int pageSize,
                                             BizzListener listener) throws Exception {
        // The base item has no related list and returns null, so callers must handle null.
        return null;
    }

	public abstract PlayInfo createPlayInfo();

    ///判断是否需要播放服务器的贴片
    public boolean isNeedPlayServerAD() {
        // Only type 5 needs server ads. Example: type 2 returns false.
        if (this.type == 5) {
            return true;
        }
        return false;
    }

    /**
     * Stores the map reference, so later changes to the caller's map are seen here.
     */
    public PlayItem setParams(HashMap<String, String> params) {
		this.params = params;
		return this;
	}

	public PlayItem setFd(FileDescriptor fd) {
		this.fd = fd;
		return this;
	}

	/**
	 * Replaces any channel set before with a fixed code. A later setChanneled replaces it in turn.
	 */
	public PlayItem setUserPlay() {
		this.mChanneled = "1300020001";
		return this;
	}

	public PlayItem setStartPosition(int startPosition) {
		this.startPosition = startPosition;
		return this;
	}

	public PlayItem setTitle(String title) {
		this.title = title;
		return this;
	}

	public PlayItem setPoster(String poster) {
		this.poster = poster;
		return this;
	}

	public PlayItem setSummary(String summary) {
		this.summary = summary;
		return this;
	}

	public PlayItem setMemo(String memo) {
		this.memo = memo;
		return this;
	}

	public PlayItem setReserved(Bundle reserved) {
		this.reserved = reserved;
		return this;
	}

	/**
	 * Declared final, so subclasses cannot change how the channel and poid are stored.
	 */
	public final PlayItem setChanneled(String channeled) {
		this.mChanneled = channeled;
		return this;
	}

	public final PlayItem setPoid(String poid) {
		this.mPoid = poid;
		return this;
	}

	public PlayItem setPluginVersion(String pluginVersion) {
		this.pluginVersion = pluginVersion;
		return this;
	}

	/**
	 * Unlike most setters, setSite, setVid, setAid and setType return void and cannot be chained.
	 */
	public void setSite(int site) {
		this.site = site;
	}

	public void setVid(long vid) {
		this.vid = vid;
	}

	public void setAid(long aid) {
		this.aid = aid;
	}

	public void setType(int type) {
		this.type = type;
	}

	/* ==============getter method begin================ */
	public boolean getJumpAD() {
		return jumpAD;
	}

	public PlayItem setJumpAD(boolean jumpAD) {
		this.jumpAD = jumpAD;
		return this;
	}

    public boolean getIsSNS() {
		return isSNS;
	}

	public boolean getIsVR() {
		return isVR;
	}

	public PlayItem setIsSNS(boolean isSNS) {
		this.isSNS = isSNS;
		return this;
	}

	public PlayItem setIsVR(boolean isVR) {
		this.isVR = isVR;
		return this;
	}

	public boolean getIsHuYou() {
		return isHuYou;
	}

    public PlayItem setIsHuYou(boolean isHuYou) {
        this.isHuYou = isHuYou;
        return this;
    }

	public boolean getUnplayAudio() {
		return unplayAudio;
	}

	public PlayItem setUnplayAudio(boolean unplayAudio) {
		this.unplayAudio = unplayAudio;
		return this;
	}

    public boolean isLoop() {
        return isLoop;
    }

    public PlayItem setLoop(boolean loop) {
        this.isLoop = loop;
        return this;
    }

	public String getChanneled() {
		return mChanneled;
	}

	public String getPoid() {
		return mPoid;
	}

	public String getPassport() {
		return passport;
	}

    public PlayItem setPassport(String passport) {
        this.passport = passport;
        return this;
    }

	public String getCv() {
		return cv;
	}

    public PlayItem setCv(String cv) {
        this.cv = cv;
        return this;
    }

	public String getGid() {
		return gid;
	}

    public PlayItem setGid(String gid) {
        this.gid = gid;
        return this;
    }

	public String getUid() {
		return uid;
	}

    public PlayItem setUid(String uid) {
        this.uid = uid;
        return this;
    }

	public long getVid() {
		return vid;
	}

	public long getAid() {
		return aid;
	}

	public int getSite() {
		return site;
	}

	public HashMap<String, String> getParams() {
		return params;
	}

	public FileDescriptor getFd() {
		return fd;
	}

	public int getDurationForBuffer() {
		return durationForBuffer;
	}

    public PlayItem setDurationForBuffer(int durationForBuffer) {
        this.durationForBuffer = durationForBuffer;
        return this;
    }

	public int getType() {
		return type;
	}

	public String getPluginVersion() {
		return pluginVersion;
	}

    public boolean getNeedPreload() {
        return needPreload;
    }

    public PlayItem setNeedPreload(boolean needPreload) {
        this.needPreload = needPreload;
        return this;
    }

    /* ==============getter method end================ */

    public PlayItem setSohuCacheIndicator(SohuCacheIndicator sohuCacheIndicator) {
        // Logs every call at debug level before storing the indicator.
        LogManager.d(TAG, "setSohuCacheIndicator, super");
        this.mSohuCacheIndicator = sohuCacheIndicator;
        return this;
    }

    public SohuCacheIndicator getSohuCacheIndicator() {
        LogManager.d(TAG, "getSohuCacheIndicator, super");
        return mSohuCacheIndicator;
    }

    /**
     * Used by PlayItemUtil.valueOf(PlayItem) and itemsToBuilders to turn an item back into a
     * builder.
     */
    public abstract SohuPlayerItemBuilder toBuilder();

    /**
	 * 用于在type的变化过程中，在PlayItem和 SohuPlayerItemBuilder之间进行参照和转换。
	 */
	public static class PlayItemUtil {
		/**
		 * 根据builder的类型创建对应的PlayItem
		 *
		 * @param builder
		 * @return 不支持的类型返回null
		 */
		public static PlayItem valueOf(SohuPlayerItemBuilder builder) {
			// A null builder gives null before any global state is touched.
			if (builder == null) {
				return null;
			}

			// Side effect on shared state: a null or empty name resets
			// Constants.THRID_VERSION_NAME to "".
			String thrid_version_name = builder.getThridVersionName();
			if (!TextUtils.isEmpty(thrid_version_name) && thrid_version_name.length() >= 1) {
				Constants.THRID_VERSION_NAME = builder.getThridVersionName();
			} else {
				Constants.THRID_VERSION_NAME = "";
			}
			int type = builder.getType();

			// Dispatch by builder type: 5 gives SohuPlayItem keyed by id, aid, vid and site; 2 and
			// 6 give URIPlayItem keyed by id and uri; 3 and 4 give LivePlayItem keyed by id, tv id
			// and uri. Any other type gives null.
			switch (type) {
				case 5: {
					// Type 5 copies params, the cache indicator and needPreload. It does not set
					// the title or fd.
					PlayItem sohuPlayItem = new SohuPlayItem(builder.getId(), builder.getAid(), builder.getVid(), builder.getSite()).setStartPosition(
							builder.startPosition).setPoster(builder.poster)
							.setChanneled(builder.channeled).setPoid(Constants.POID).setSummary(builder.summary).setReserved(
                                    builder.reserved).setParams(builder.getPartnerAdParams())
							.setMemo(builder.getMemo()).setPluginVersion(builder.getPluginVersion()).setJumpAD(builder.getJumpAD()).setIsSNS(
									builder.getIsSNS()).setIsVR(builder.getIsVR()).setIsHuYou(builder.getIsHuYou()).setUnplayAudio(
									builder.getUnplayAudio()).setLoop(builder.isLoop).setDurationForBuffer(builder.getDurationForBuffer()).setSohuCacheIndicator(builder.getSohuCacheIndicator())
                            .setCv(builder.getCv()).setGid(builder.getGid()).setPassport(builder.getPassport()).setUid(builder.getUid()).setNeedPreload(builder.getNeedPreLoad());
					return sohuPlayItem;
				}
				case 2: {
					// Type 2 copies title and fd. It does not copy the cache indicator or
					// needPreload.
					PlayItem uriPlayItem = new URIPlayItem(builder.getId(), builder.getUri()).setTitle(builder.title).setStartPosition(
							builder.startPosition).setPoster(builder.poster).setSummary(builder.summary).setReserved(
                            builder.reserved).setChanneled(builder.channeled).setPoid(Constants.POID).setMemo(builder.getMemo()).setPluginVersion(
                            builder.getPluginVersion()).setJumpAD(builder.getJumpAD()).setIsSNS(builder.getIsSNS()).setIsVR(builder.getIsVR()).setIsHuYou(
                            builder.getIsHuYou()).setUnplayAudio(builder.getUnplayAudio()).setLoop(builder.isLoop).setFd(builder.fd)
                            .setCv(builder.getCv()).setGid(builder.getGid()).setPassport(builder.getPassport()).setUid(builder.getUid()).setDurationForBuffer(builder.getDurationForBuffer());
					return uriPlayItem;
				}
                case 6: {
                    // Type 6 matches type 2 except that it copies the cache indicator and
                    // needPreload instead of fd.
                    PlayItem uriPlayItem = new URIPlayItem(builder.getId(), builder.getUri()).setTitle(builder.title).setStartPosition(
                            builder.startPosition).setPoster(builder.poster).setSummary(builder.summary).setReserved(
                            builder.reserved).setChanneled(builder.channeled).setPoid(Constants.POID).setMemo(builder.getMemo()).setPluginVersion(
                            builder.getPluginVersion()).setJumpAD(builder.getJumpAD()).setIsSNS(builder.getIsSNS()).setIsVR(builder.getIsVR()).setIsHuYou(
                            builder.getIsHuYou()).setUnplayAudio(builder.getUnplayAudio()).setLoop(builder.isLoop).setDurationForBuffer(builder.getDurationForBuffer())
                            .setSohuCacheIndicator(builder.getSohuCacheIndicator()).setCv(builder.getCv()).setGid(builder.getGid()).setPassport(builder.getPassport())
                            .setUid(builder.getUid()).setNeedPreload(builder.getNeedPreLoad());
                    return uriPlayItem;
                }
				case 3:
				case 4: {
					// Live types set neither startPosition, isVR, the cache indicator nor
					// needPreload, so those keep their defaults.
					PlayItem livePlayItem = new LivePlayItem(builder.getId(), builder.getTvId(), builder.getUri()).setTitle(builder.title).setPoster(
							builder.poster).setSummary(builder.summary).setChanneled(builder.channeled).setPoid(Constants.POID).setReserved(
                            builder.reserved).setMemo(builder.getMemo()).setPluginVersion(builder.getPluginVersion()).setJumpAD(
							builder.getJumpAD()).setIsSNS(builder.getIsSNS()).setIsHuYou(builder.getIsHuYou()).setUnplayAudio(
									builder.getUnplayAudio()).setLoop(builder.isLoop).setCv(builder.getCv()).setGid(builder.getGid()).setPassport(
											builder.getPassport()).setUid(builder.getUid()).setDurationForBuffer(builder.getDurationForBuffer());
					return livePlayItem;
				}
				default:
					return null;
			}
		}

		/**
		 * 将PlayItem转换为SohuPlayerItemBuilder
		 *
		 * @param playItem
		 * @return
		 */
		public static SohuPlayerItemBuilder valueOf(PlayItem playItem) {
			// A null item gives null. Otherwise the subclass's toBuilder decides the result.
			if (playItem == null) {
				return null;
			}
			return playItem.toBuilder();
		}

        public static ArrayList<SohuPlayerItemBuilder> itemsToBuilders(ArrayList<PlayItem> items) {
            // A null list gives null and an empty list gives an empty list. Elements must be
            // non-null, since toBuilder is called on each one.
            if (items == null) {
                return null;
            }
            ArrayList<SohuPlayerItemBuilder> builders = new ArrayList<SohuPlayerItemBuilder>();
            for (PlayItem item : items) {
                builders.add(item.toBuilder());
            }
            return builders;
        }

        public static ArrayList<PlayItem> buildersToItems(ArrayList<SohuPlayerItemBuilder> builders) {
            // A null list gives null. Builders that valueOf turns into null are dropped, so the
            // result can be shorter than the input and its indices may not line up.
            if (builders == null) {
                return null;
            }
            ArrayList<PlayItem> items = new ArrayList<PlayItem>();
            for (SohuPlayerItemBuilder builder : builders) {
                // Each conversion also rewrites Constants.THRID_VERSION_NAME.
                PlayItem playItem = valueOf(builder);
                if (playItem != null) {
                    items.add(playItem);
                }
            }
            return items;
        }
	}


}
