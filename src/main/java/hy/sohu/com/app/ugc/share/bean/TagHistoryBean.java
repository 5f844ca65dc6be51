package hy.sohu.com.app.ugc.share.bean;

/**
 * One recently used tag as kept in the tag history (TagHistoryUtil): its id, which may be empty,
 * and its name with the leading '#'.
 */
public class TagHistoryBean {
    public String tagId = "";
    public String tagName = "";

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
