/*
 * Carries the fields of one analytics event as a mutable bean whose public fields can be read and
 * written directly or through the setters and getters. String fields start as empty strings, tags
 * as an empty array and pushStyle as -1, while the other numbers and visible start at Java's zero
 * and false. Most string setters and setTags ignore null so those defaults survive, but setKey
 * throws on null and setName stores null as given. DiscoverBannerView builds one on a banner
 * click, setting status, sourceId and activityInfo before handing it to the report manager.
 */
package unnamed;

/**
 * 用于存储和管理与分析事件相关的信息的类。
 */
public final class AnalyticsEvent {
    /** 结果码 */
    public int resultCode;

    /** 持续时间 */
    public int duration;

    /** 级别 */
    public int level;

    /** 页面编号 */
    public int pageNum;

    /** 页面大小 */
    public int pageSize;

    /** 总数 */
    public int total;

    /** 场景id */
    public int sceneId;

    /** 是否可见 */
    public boolean visible;

    /** 状态 */
    public int status;

    /** 来源id */
    public int sourceId;

    /** 排序号 */
    public int sortOrder;

    /** 页面索引 */
    public int pageIndex;

    /** 标题 */
    public String title = "";

    /** 页面地址 */
    public String pageUrl = "";

    /** 活动信息 */
    public String activityInfo = "";

    /** 活动类型 */
    public String activityType = "";

    /** 标签列表 */
    public String[] tags = new String[0];

    /** 图片链接 */
    public String imageUrl = "";

    /** 图片链接 */
    public String picUrl = "";

    /** 额外信息 */
    public String extra = "";

    /** 内容 */
    public String content = "";

    /** 消息 */
    public String message = "";

    /** 来源 */
    public String source = "";

    /** 键 */
    public String key = "";

    /** 名称 */
    public String name = "";

    /** 事件类型 */
    public int eventType;

    /** 推送样式 */
    public int pushStyle = -1;

    /** 推送id */
    public String pushId = "";

    /**
     * Stores the value as given; pageIndex, pageNum and pageSize are separate fields and none of
     * these setters updates the others.
     */
    public final void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * A null array is ignored so tags keeps its last value; a non-null array is stored by
     * reference, so the caller and this event share it afterwards.
     */
    public final void setTags(String[] tags) {
        if (tags != null) {
            this.tags = tags;
        }
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Like the other guarded string setters, passing null leaves the current text in place rather
     * than clearing it.
     */
    public final void setMessage(String message) {
        if (message != null) {
            this.message = message;
        }
    }

    public final void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public final void setKey(String key) {
        // getClass() here only forces a NullPointerException on a null key, so unlike the guarded
        // setters a null key fails loudly instead of being ignored.
        key.getClass();
        this.key = key;
    }

    public final void setActivityType(String value) {
        if (value != null) {
            this.activityType = value;
        }
    }

    public final void setTitle(String title) {
        if (title != null) {
            this.title = title;
        }
    }

    public final void setActivityInfo(String activityInfo) {
        if (activityInfo != null) {
            this.activityInfo = activityInfo;
        }
    }

    public final void setSource(String source) {
        if (source != null) {
            this.source = source;
        }
    }

    /**
     * There is no null check, so this is the one string setter that can leave its field null,
     * after which getName returns null.
     */
    public final void setName(String name) {
        this.name = name;
    }

    public final void setPageUrl(String pageUrl) {
        if (pageUrl != null) {
            this.pageUrl = pageUrl;
        }
    }

    /**
     * 设置页面编号。
     *
     * @param pageNum 要设置的页面编号。
     */
    public final void setPageNum(int pageNum) {
        // Any int is accepted, including zero or negative values; no consistency with pageSize or
        // total is checked.
        this.pageNum = pageNum;
    }

    /**
     * 设置页面大小。
     *
     * @param pageSize 要设置的页面大小。
     */
    public final void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * 设置总条数。
     *
     * @param total 要设置的总条数。
     */
    public final void setTotal(int total) {
        this.total = total;
    }

    /**
     * imageUrl and picUrl are independent fields; setting one leaves the other unchanged.
     */
    public final void setImageUrl(String imageUrl) {
        if (imageUrl != null) {
            this.imageUrl = imageUrl;
        }
    }

    /**
     * 设置图片Url
     *
     * @param picUrl 图片Url
     */
    public final void setPicUrl(String picUrl) {
        if (picUrl != null) {
            this.picUrl = picUrl;
        }
    }

    public final void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    public final void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public final void setContent(String content) {
        if (content != null) {
            this.content = content;
        }
    }

    public final void setDuration(int duration) {
        this.duration = duration;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final void setExtra(String extra) {
        if (extra != null) {
            this.extra = extra;
        }
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    /**
     * eventType, pushStyle and pushId have setters but no getters here, so readers use the public
     * fields.
     */
    public final void setEventType(int eventType) {
        this.eventType = eventType;
    }

    /**
     * No range check; until this runs the field keeps its initial -1, not 0 like the other int
     * fields.
     */
    public final void setPushStyle(int pushStyle) {
        this.pushStyle = pushStyle;
    }

    public final void setPushId(String pushId) {
        if (pushId != null) {
            this.pushId = pushId;
        }
    }

    public final String getActivityType() {
        return activityType;
    }

    /**
     * Returns the stored array itself, not a copy, so changes made through the result change this
     * event's tags.
     */
    public final String[] getTags() {
        return tags;
    }

    public final String getMessage() {
        return message;
    }

    public final int getSourceId() {
        return sourceId;
    }

    public final String getKey() {
        return key;
    }

    public final String getTitle() {
        return title;
    }

    public final String getActivityInfo() {
        return activityInfo;
    }

    public final String getSource() {
        return source;
    }

    public final String getName() {
        return name;
    }

    public final String getPageUrl() {
        return pageUrl;
    }

    public final int getPageNum() {
        return pageNum;
    }

    public final int getPageSize() {
        return pageSize;
    }

    public final int getTotal() {
        return total;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final String getPicUrl() {
        return picUrl;
    }

    public final int getSceneId(){
        return sceneId;
    }

    public final int getResultCode(){
        return resultCode;
    }

    public final String getContent() {
        return content;
    }

    public final int getDuration() {
        return duration;
    }

    public final int getLevel() {
        return level;
    }

    public final String getExtra(){
        return extra;
    }

    public final int getStatus() {
        return status;
    }

    public final int getSortOrder() {
        return sortOrder;
    }

    public final int getPageIndex(){
        return pageIndex;
    }

    public final boolean isVisible(){
        return visible;
    }
}
