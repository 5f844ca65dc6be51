/*
 * Describes one item for the player to play and carries it between Android components as a
 * Parcelable. Each constructor sets the type from its inputs: a file descriptor or download task
 * id means a local item, a tvId chooses live playback, a uri is typed as online URL or local by
 * its prefix, and a vid means an online Sohu video. Options are added afterwards through setters,
 * most of which return this for chaining. Equality and hashCode rest only on id, aid, vid, tvId,
 * uri and taskInfoId, and only a fixed subset of fields survives parceling.
 */
package com.valsaro.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.FileDescriptor;
import java.util.HashMap;

public class SohuPlayerItemBuilder implements Parcelable {

    /**
     * 本地视频URL
     */
    public static final int TYPE_LOCAL_VIDEO_URL = 2;

    /**
     * 直播视频频道
     */
    public static final int TYPE_LIVE_VIDEO_SOHU = 3;

    /**
     * 直播视频URL
     */
    public static final int TYPE_LIVE_VIDEO_URL = 4;

    /**
     * 在线视频频道
     */
    public static final int TYPE_ONLIVE_VIDEO_SOHU = 5;

    /**
     * 在线视频URL
     */
    public static final int TYPE_ONLIVE_VIDEO_URL = 6;

    /**
     * Rebuilds items through the Parcel constructor. Android finds this field by the name CREATOR
     * when unparceling.
     */
    public static final Parcelable.Creator<SohuPlayerItemBuilder> CREATOR = new Parcelable.Creator<SohuPlayerItemBuilder>() {
        @Override
        public SohuPlayerItemBuilder createFromParcel(Parcel source) {
            return new SohuPlayerItemBuilder(source);
        }

        @Override
        public SohuPlayerItemBuilder[] newArray(int size) {
            return new SohuPlayerItemBuilder[size];
        }
    };

    /**
     * Set only by the download-task constructor and never written to a Parcel, so it is null after
     * unparceling.
     */
    private Context context;

    /**
     * id, aid, vid, tvId, uri and taskInfoId form the identity used by equals and hashCode; site
     * is not part of it.
     */
    private String id;
    private long aid;
    private long vid;
    private int site;
    private int tvId;
    private String uri;
    private String uid;
    private String passport;
    private long taskInfoId;
    private String cv;
    private long lId;

    /**
     * Of these public fields, title, startPosition, poster, summary and reserved are parceled; fd
     * and memo are not.
     */
    public String title;
    public FileDescriptor fd;
    public int startPosition;
    public String poster;
    public String summary;
    public Bundle reserved;
    private String gid;
    public String memo;

    /**
     * One of the TYPE_ constants, fixed by the constructor. It has no setter and is the first
     * value in the parcel.
     */
    private int type;
    private HashMap<String, String> mPartnerAdParams = null;
    /**
     * hot或movie或空表示ott渠道
     */
    public String channeled = "";
    public boolean jumpAD = false;
    public boolean isSNS = false;
    public boolean isVR = false;
    public boolean isHuYou = false;
    public boolean unplayAudio = false;
    public boolean isLoop = false;

    public int durationForBuffer;

    public String thridVersionName;
    /** The partner id the app reports its plays under. */
    private String thirdPoid;

    public String pluginVersion;

    public boolean needPreLoad = false;

    /** 缓存指示器 */
    public SohuCacheIndicator mSohuCacheIndicator;

    /**
     * Reads values in exactly the order writeToParcel writes them, so any change to one must be
     * mirrored in the other. Fields left out of the parcel come back with their field defaults,
     * for example context, fd, cv, lId, the boolean flags, the partner ad params and the cache
     * indicator. channeled comes back as the empty string.
     */
    public SohuPlayerItemBuilder(Parcel source) {
        type = source.readInt();
        id = source.readString();
        aid = source.readLong();
        vid = source.readLong();
        site = source.readInt();
        tvId = source.readInt();
        uri = source.readString();
        uid = source.readString();
        passport = source.readString();
        taskInfoId = source.readLong();
        title = source.readString();
        startPosition = source.readInt();
        poster = source.readString();
        summary = source.readString();
        reserved = source.readBundle();
    }

    /**
     * An item played from an already open file descriptor; id, vid and uri stay unset.
     */
    public SohuPlayerItemBuilder(FileDescriptor fd) {
        this.fd = fd;
        this.type = TYPE_LOCAL_VIDEO_URL;
    }

    /**
     * An online Sohu video known only by vid; aid and site stay 0.
     */
    public SohuPlayerItemBuilder(String id, long vid) {
        this.type = TYPE_ONLIVE_VIDEO_SOHU;
        this.id = id;
        this.vid = vid;
    }

    public SohuPlayerItemBuilder(String id, int tvId, String uri) {
        // A non-zero tvId makes this a live channel item, and tvId 0 means the uri is a live
        // stream. tvId 7 gives TYPE_LIVE_VIDEO_SOHU (3), and tvId 0 gives TYPE_LIVE_VIDEO_URL (4).
        this.type = tvId != 0 ? TYPE_LIVE_VIDEO_SOHU : TYPE_LIVE_VIDEO_URL;
        this.id = id;
        this.tvId = tvId;
        this.uri = uri;
    }

    public SohuPlayerItemBuilder(String id, long aid, long vid, int site) {
        this.type = TYPE_ONLIVE_VIDEO_SOHU;
        this.id = id;
        this.aid = aid;
        this.vid = vid;
        this.site = site;
    }

    /**
     * A video downloaded by the SDK's download task taskInfoId, played from its local file.
     */
    public SohuPlayerItemBuilder(String id, long taskInfoId, Context context) {
        // The context is kept only by this constructor and is left out of the parcel.
        this.type = TYPE_LOCAL_VIDEO_URL;
        this.id = id;
        this.taskInfoId = taskInfoId;
        this.context = context;
    }

    public SohuPlayerItemBuilder(String id, String uri) {
        // A null or empty uri is typed as an online URL. Otherwise a uri starting with "http",
        // which includes "https", is online, and any other uri, such as a file path, is local.
        if (TextUtils.isEmpty(uri)) {
            this.type = TYPE_ONLIVE_VIDEO_URL;
        } else {
            this.type = TextUtils.isEmpty(uri) ? TYPE_LOCAL_VIDEO_URL : uri.startsWith("http") ? TYPE_ONLIVE_VIDEO_URL
                    : TYPE_LOCAL_VIDEO_URL;
        }
        this.id = id;
        this.uri = uri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        SohuPlayerItemBuilder other = (SohuPlayerItemBuilder) obj;
        // A null id and an empty id count as equal. type, site and all option fields are ignored,
        // so the same vid under two different sites compares equal.
        if (TextUtils.isEmpty(id)) {
            if (!TextUtils.isEmpty(other.id))
                return false;
        } else if (!id.equals(other.id))
            return false;
        if (aid != other.aid)
            return false;
        if (taskInfoId != other.taskInfoId) {
            return false;
        }
        if (tvId != other.tvId)
            return false;
        // Unlike id, uri is compared strictly, so a null uri does not equal an empty one.
        if (uri == null) {
            if (other.uri != null)
                return false;
        } else if (!uri.equals(other.uri))
            return false;
        if (vid != other.vid)
            return false;
        return true;
    }

    public long getAid() {
        return aid;
    }

    public String getChanneled() {
        return channeled;
    }

    public Context getContext() {
        return context;
    }

    public String getCv() {
        return cv;
    }

    public int getDurationForBuffer() {
        return durationForBuffer;
    }

    public String getGid() {
        return gid;
    }

    public String getId() {
        return id;
    }

    public boolean getIsHuYou() {
        return isHuYou;
    }

    public boolean getIsSNS() {
        return isSNS;
    }

    public boolean getIsVR() {
        return isVR;
    }

    public boolean getJumpAD() {
        return jumpAD;
    }

    public String getMemo() {
        return memo;
    }

    public boolean getNeedPreLoad() {
        return needPreLoad;
    }

    public HashMap<String, String> getPartnerAdParams() {
        return mPartnerAdParams;
    }

    public String getPassport() {
        return passport;
    }

    public int getPlayType() {
        return 0;
    }

    public String getPluginVersion() {
        return pluginVersion;
    }

    public Bundle getReserved() {
        return reserved;
    }

    public int getSite() {
        return site;
    }

    public SohuCacheIndicator getSohuCacheIndicator() {
        return mSohuCacheIndicator;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public long getTaskInfoId() {
        return taskInfoId;
    }

    public String getThridVersionName() {
        return thridVersionName;
    }

    public String getThirdPoid() {
        return thirdPoid;
    }

    public String getTitle() {
        return title;
    }

    public int getTvId() {
        return tvId;
    }

    public int getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public boolean getUnplayAudio() {
        return unplayAudio;
    }

    public String getUri() {
        return uri;
    }

    public long getVid() {
        return vid;
    }

    public long getlId() {
        return lId;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Uses the same fields as equals and hashes an empty id like a null one, so items that are
        // equal always hash alike.
        result = prime * result + ((TextUtils.isEmpty(id)) ? 0 : id.hashCode());
        // Each long field is folded to an int by XOR of its high and low 32 bits, as Long.hashCode
        // does.
        result = prime * result + (int) (aid ^ (aid >>> 32));
        result = prime * result + (int) (taskInfoId ^ (taskInfoId >>> 32));
        result = prime * result + tvId;
        result = prime * result + ((uri == null) ? 0 : uri.hashCode());
        result = prime * result + (int) (vid ^ (vid >>> 32));
        return result;
    }

    public boolean isLoop() {
        return isLoop;
    }

    /**
     * Most setters return this for chaining. setCv, setGid, setMemo, setPassport and setUid return
     * void and end a chain.
     */
    public SohuPlayerItemBuilder setChanneled(String channellmsg) {
        this.channeled = channellmsg;
        return this;
    }

    public void setCv(String channellmsg) {
        this.cv = channellmsg;
    }

    public SohuPlayerItemBuilder setDurationForBuffer(int durationForBuffer) {
        this.durationForBuffer = durationForBuffer;
        return this;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public SohuPlayerItemBuilder setIsHuYou(boolean isHuYou) {
        this.isHuYou = isHuYou;
        return this;
    }

    public SohuPlayerItemBuilder setIsSNS(boolean isSNS) {
        this.isSNS = isSNS;
        return this;
    }

    public SohuPlayerItemBuilder setIsVR(boolean isVR) {
        this.isVR = isVR;
        return this;
    }

    public SohuPlayerItemBuilder setJumpAD(boolean jumpAD) {
        this.jumpAD = jumpAD;
        return this;
    }

    public SohuPlayerItemBuilder setLoop(boolean isLoop) {
        this.isLoop = isLoop;
        return this;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public SohuPlayerItemBuilder setNeedPreLoad(boolean needPreLoad) {
        this.needPreLoad = needPreLoad;
        return this;
    }

    public SohuPlayerItemBuilder setPartnerAdParams(HashMap<String, String> partnerAdParams) {
        mPartnerAdParams = partnerAdParams;
        return this;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public SohuPlayerItemBuilder setPlayType(int playType) {
        return this;
    }

    public SohuPlayerItemBuilder setPluginVersion(String pluginVersion) {
        this.pluginVersion = pluginVersion;
        return this;
    }

    public SohuPlayerItemBuilder setPoster(String poster) {
        this.poster = poster;
        return this;
    }

    public SohuPlayerItemBuilder setReserved(Bundle reserved) {
        this.reserved = reserved;
        return this;
    }

    /**
     * Stores the indicator by reference; toString shows it, but it is not parceled.
     */
    public SohuPlayerItemBuilder setSohuCacheIndicator(SohuCacheIndicator sohuCacheIndicator) {
        mSohuCacheIndicator = sohuCacheIndicator;
        return this;
    }

    public SohuPlayerItemBuilder setStartPosition(int startPosition) {
        this.startPosition = startPosition;
        return this;
    }

    public SohuPlayerItemBuilder setSummary(String summary) {
        this.summary = summary;
        return this;
    }

    public SohuPlayerItemBuilder setThridVersionName(String thridVersionName) {
        this.thridVersionName = thridVersionName;
        return this;
    }

    public SohuPlayerItemBuilder setThirdPoid(String thirdPoid) {
        this.thirdPoid = thirdPoid;
        return this;
    }

    public SohuPlayerItemBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public SohuPlayerItemBuilder setUnplayAudio(boolean unplayAudio) {
        this.unplayAudio = unplayAudio;
        return this;
    }

    public SohuPlayerItemBuilder setlId(long lId) {
        this.lId = lId;
        return this;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Starts with the class name and the hex hash, then lists the main fields. The cache
        // indicator is appended only when one is set.
        builder.append(getClass().getName()).append("@").append(Integer.toHexString(hashCode())).append(", id ? ")
                .append(id).append(", vid ? ").append(vid).append(", site ? ").append(site).append(", aid ? ")
                .append(aid).append(", title ? ").append(title).append(", uri ? ").append(uri).append(", passport ? ")
                .append(passport).append(", uid ? ").append(uid).append(", isHuYou ? ").append(isHuYou)
                .append(", durationForBuffer ? ").append(durationForBuffer).append(", channeled ? ").append(channeled)
                .append(", startPosition ? ").append(startPosition).append(", type ? ").append(type);

        if (null != mSohuCacheIndicator) {
            builder.append(" | ").append(mSohuCacheIndicator.toString());
        }

        return builder.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format read back by the Parcel constructor. reserved goes last
        // and may be null.
        dest.writeInt(type);
        dest.writeString(id);
        dest.writeLong(aid);
        dest.writeLong(vid);
        dest.writeInt(site);
        dest.writeInt(tvId);
        dest.writeString(uri);
        dest.writeString(uid);
        dest.writeString(passport);
        dest.writeLong(taskInfoId);
        dest.writeString(title);
        dest.writeInt(startPosition);
        dest.writeString(poster);
        dest.writeString(summary);
        dest.writeBundle(reserved);
    }
}
