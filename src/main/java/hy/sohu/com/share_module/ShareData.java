/*
 * Holds share content keyed by platform number, where each setter writes into that platform's own
 * Params and each getter falls back to the defaults entry. Fallback is per entry, not per field:
 * once any field is set for a platform, every getter for it reads only that entry, so fields left
 * unset there come back null or 0. platformType is kept apart from the map and is not a key into
 * it.
 */
package hy.sohu.com.share_module;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.HashMap;

/**
 * What to share, per share platform (1 WeChat, 2 WeChat moments, 3 Weibo, 4 QQ, 6 timeline, ...).
 * Values set for platform 0 are the defaults: a platform with nothing set of its own reads them.
 * platformType is the platform the user picked.
 */
public class ShareData implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final int DEFAULT_PLATFORM = 0;

    /**
     * Maps platform number to its values; entries are added only by write and never removed here.
     */
    private final HashMap<Integer, Params> params = new HashMap<>();
    private int platformType;

    /**
     * Field bag for one platform; it is Serializable so the map can be serialized along with
     * ShareData.
     */
    static class Params implements Serializable {
        int contentType;
        String title;
        String content;
        String link;
        String imageUrl;
        String thumbnailUrl;
        String miniPath;
        String mininame;
        byte[] icon;
        transient Bitmap iconBitmap;
        AdditionalParam additionalParam;
    }

    /** The platform's own values when it has any, otherwise the defaults. */
    private Params read(int platform) {
        // Example: if only the title was set for platform 3, getLink(3) returns null even when
        // platform 0 has a link, because the entry for 3 exists.
        Params p = params.get(platform);
        if (p == null) {
            p = params.get(DEFAULT_PLATFORM);
        }
        // With neither entry present, a fresh empty Params is returned and not stored, so getters
        // yield null or 0 and nothing is kept.
        return p == null ? new Params() : p;
    }

    /**
     * Returns the platform's own entry and creates and stores an empty one on first use. Calling a
     * setter with platform 0 therefore fills the defaults.
     */
    private Params write(int platform) {
        Params p = params.get(platform);
        if (p == null) {
            p = new Params();
            params.put(platform, p);
        }
        return p;
    }

    public int getPlatformType() {
        return platformType;
    }

    public void setPlatformType(int platformType) {
        this.platformType = platformType;
    }

    public int getContentType(int platform) {
        return read(platform).contentType;
    }

    public void setContentType(int contentType, int platform) {
        write(platform).contentType = contentType;
    }

    public String getTitle(int platform) {
        return read(platform).title;
    }

    public void setTitle(String title, int platform) {
        write(platform).title = title;
    }

    public String getContent(int platform) {
        return read(platform).content;
    }

    public void setContent(String content, int platform) {
        write(platform).content = content;
    }

    public String getLink(int platform) {
        return read(platform).link;
    }

    public void setLink(String link, int platform) {
        write(platform).link = link;
    }

    public String getImageUrl(int platform) {
        return read(platform).imageUrl;
    }

    public void setImageUrl(String imageUrl, int platform) {
        write(platform).imageUrl = imageUrl;
    }

    public String getThumbnailUrl(int platform) {
        return read(platform).thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl, int platform) {
        write(platform).thumbnailUrl = thumbnailUrl;
    }

    public String getMiniPath(int platform) {
        return read(platform).miniPath;
    }

    public void setMiniPath(String miniPath, int platform) {
        write(platform).miniPath = miniPath;
    }

    public String getMininame(int platform) {
        return read(platform).mininame;
    }

    public void setMininame(String mininame, int platform) {
        write(platform).mininame = mininame;
    }

    /** Encoded icon (thumbnail) bytes. */
    public byte[] getIcon(int platform) {
        return read(platform).icon;
    }

    public void setIcon(byte[] icon, int platform) {
        write(platform).icon = icon;
    }

    /** Icon as a bitmap; it is not kept when the data is serialized. */
    public Bitmap getIconBitmap(int platform) {
        return read(platform).iconBitmap;
    }

    public void setIconBitmap(Bitmap iconBitmap, int platform) {
        write(platform).iconBitmap = iconBitmap;
    }

    public AdditionalParam getAdditionalParam(int platform) {
        return read(platform).additionalParam;
    }

    public void setAdditionalParams(AdditionalParam additionalParam, int platform) {
        write(platform).additionalParam = additionalParam;
    }
}
