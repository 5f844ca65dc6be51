/*
 * Holds share content as one ShareParams per platform, plus one default set that any platform
 * without its own entry reads from. Setters take a platform id and create that platform's
 * ShareParams on first write, while getters never create one and fall back to defaultParams.
 * Fallback works per object, not per field: once a platform has its own params, every field for it
 * is read from there. ShareDialog writes platformType and then passes the whole object to
 * ShareUtil.share, so the chosen platform travels with the data.
 */
package com.sohu.sohuhy.sns_lib_share;

import java.io.Serializable;

public class ShareData implements Serializable {
    /**
     * Used as the platform argument below; any value other than 1 to 6, DATA_DEFAULT included,
     * selects defaultParams.
     */
    public static final int DATA_WX = 1;
    public static final int DATA_WX_CIRCLE = 2;
    public static final int DATA_WEIBO = 3;
    public static final int DATA_QQ = 4;
    public static final int DATA_HY = 5;
    public static final int DATA_TIMELINE = 6;
    public static final int DATA_DEFAULT = 7;
    /**
     * Each stays null until a setter for that platform runs; defaultParams is also created by any
     * read through the default branch.
     */
    private ShareParams qqParams;
    private ShareParams weiboParams;
    private ShareParams wxParams;
    private ShareParams hyParams;
    private ShareParams wxCircleParams;
    private ShareParams timelineParams;
    private ShareParams defaultParams;

    /**
     * One value shared by all platforms, unlike the per-platform fields below.
     */
    private String complainUrl;

    /**
     * Platform picked for the current share; ShareDialog sets it just before calling
     * ShareUtil.share.
     */
    private int platformType;

    // Returns the platform-specific params, falling back to the default ones
    private ShareParams getParams(int platform, boolean needNewInstance) {
        ShareParams params;
        switch (platform) {
            case DATA_QQ:
                if (qqParams == null && needNewInstance) {
                    qqParams = new ShareParams();
                }
                params = qqParams == null ? defaultParams : qqParams;
                break;
            case DATA_WEIBO:
                if (weiboParams == null && needNewInstance) {
                    weiboParams = new ShareParams();
                }
                params = weiboParams == null ? defaultParams : weiboParams;
                break;
            case DATA_WX:
                if (wxParams == null && needNewInstance) {
                    wxParams = new ShareParams();
                }
                params = wxParams == null ? defaultParams : wxParams;
                break;
            case DATA_HY:
                if (hyParams == null && needNewInstance) {
                    hyParams = new ShareParams();
                }
                params = hyParams == null ? defaultParams : hyParams;
                break;
            case DATA_WX_CIRCLE:
                if (wxCircleParams == null && needNewInstance) {
                    wxCircleParams = new ShareParams();
                }
                params = wxCircleParams == null ? defaultParams : wxCircleParams;
                break;
            case DATA_TIMELINE:
                if (timelineParams == null && needNewInstance) {
                    timelineParams = new ShareParams();
                }
                params = timelineParams == null ? defaultParams : timelineParams;
                break;
            default:
                // The default branch creates its instance even on reads, so DATA_DEFAULT and
                // unknown ids never return null from here.
                if (defaultParams == null) {
                    defaultParams = new ShareParams();
                }
                params = defaultParams;
                break;
        }

        return params;
    }

    /**
     * Reads never create a platform instance, so the caller must have set a value for this
     * platform or for DATA_DEFAULT first, or params is null here.
     */
    public String getThumbnailUrl(int platform) {
        ShareParams params = getParams(platform, false);
        return params.thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl, int platform) {
        // Writes always land in the platform's own params, leaving defaultParams untouched unless
        // the platform is DATA_DEFAULT or unknown.
        ShareParams params = getParams(platform, true);
        params.thumbnailUrl = thumbnailUrl;
    }

    public int getContentType(int platform) {
        ShareParams params = getParams(platform, false);
        return params.contentType;
    }

    public void setContentType(int contentType, int platform) {
        ShareParams params = getParams(platform, true);
        params.contentType = contentType;
    }

    public String getImageUrl(int platform) {
        ShareParams params = getParams(platform, false);
        return params.imageUrl;
    }

    public void setImageUrl(String imageUrl, int platform) {
        ShareParams params = getParams(platform, true);
        params.imageUrl = imageUrl;
    }

    public String getLink(int platform) {
        ShareParams params = getParams(platform, false);
        return params.link;
    }

    public void setLink(String link, int platform) {
        ShareParams params = getParams(platform, true);
        params.link = link;
    }

    public int getPlatformType() {
        return platformType;
    }

    public void setPlatformType(int platformType) {
        this.platformType = platformType;
    }

    public String getContent(int platform) {
        ShareParams params = getParams(platform, false);
        return params.content;
    }

    public void setContent(String content, int platform) {
        ShareParams params = getParams(platform, true);
        params.content = content;
    }

    public String getTitle(int platform) {
        ShareParams params = getParams(platform, false);
        return params.title;
    }

    public void setTitle(String title, int platform) {
        ShareParams params = getParams(platform, true);
        params.title = title;
    }

    public String getProtoUrl(int platform) {
        ShareParams params = getParams(platform, false);
        return params.protoUrl;
    }

    public void setProtoUrl(String protoUrl, int platform) {
        ShareParams params = getParams(platform, true);
        params.protoUrl = protoUrl;
    }

    public String getComplainUrl() {
        return complainUrl;
    }

    public void setComplainUrl(String complainUrl) {
        this.complainUrl = complainUrl;
    }

    /**
     * A non-static inner class, so each instance refers to its enclosing ShareData. Both are
     * Serializable, so they serialize together.
     */
    class ShareParams implements Serializable {
        int contentType;
        String link;
        String content;
        String title;
        String protoUrl;
        String imageUrl;
        String thumbnailUrl;
    }

}
