package hy.sohu.com.app.timeline.bean;

import java.io.Serializable;

/**
 * One anchor of an ActionInfo: the link text (linkName) opening linkUrl. linkType 0 is a plain
 * link and 1 a styled one, whose type picks the style (5 web link, 7 circle, 9 hot topic).
 */
public class SpanInfo implements Serializable {
    private String linkName = "";
    private String linkDesc = "";
    private String linkUrl = "";
    private int linkType;
    private int type;

    public String getLinkName() {
        return linkName;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    public String getLinkDesc() {
        return linkDesc;
    }

    public void setLinkDesc(String linkDesc) {
        this.linkDesc = linkDesc;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public int getLinkType() {
        return linkType;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
