package hy.sohu.com.app.timeline.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Quick comments (picture bubbles) of a feed in the timeline: the bubbles with their counts, the
 * bubbles the current user has sent, the total, and the id of the bubble last operated on.
 */
public class QuickCommentTimelineBean implements Serializable {

    private ArrayList<PicListBean> picList = new ArrayList<>();
    private ArrayList<QuickComment> userClicked = new ArrayList<>();
    private int totalCount;
    private int operateId;

    public ArrayList<PicListBean> getPicList() {
        return picList;
    }

    public void setPicList(ArrayList<PicListBean> picList) {
        this.picList = picList;
    }

    public ArrayList<QuickComment> getUserClicked() {
        return userClicked;
    }

    public void setUserClicked(ArrayList<QuickComment> userClicked) {
        this.userClicked = userClicked;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getOperateId() {
        return operateId;
    }

    public void setOperateId(int operateId) {
        this.operateId = operateId;
    }

    /**
     * One quick-comment picture. Two are the same picture when their ids match.
     */
    public static class QuickComment implements Serializable {
        private long id;
        private String smallUrl = "";
        private String name = "";

        public QuickComment() {
        }

        public QuickComment(long id, String smallUrl, String name) {
            this.id = id;
            this.smallUrl = smallUrl;
            this.name = name;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getSmallUrl() {
            return smallUrl;
        }

        public void setSmallUrl(String smallUrl) {
            this.smallUrl = smallUrl;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public boolean equals(Object o) {
            return this == o || (o instanceof QuickComment && ((QuickComment) o).id == id);
        }

        @Override
        public int hashCode() {
            return Long.hashCode(id);
        }
    }

    /**
     * A bubble shown under the feed: which picture, and how many times it was sent. Two bubbles
     * are the same when their picIds match.
     */
    public static class PicListBean implements Serializable {
        private int picId;
        private int picNum;
        private QuickComment picInfo;

        public PicListBean() {
        }

        public PicListBean(int picId, int picNum, QuickComment picInfo) {
            this.picId = picId;
            this.picNum = picNum;
            this.picInfo = picInfo;
        }

        public int getPicId() {
            return picId;
        }

        public void setPicId(int picId) {
            this.picId = picId;
        }

        public int getPicNum() {
            return picNum;
        }

        public void setPicNum(int picNum) {
            this.picNum = picNum;
        }

        public QuickComment getPicInfo() {
            return picInfo;
        }

        public void setPicInfo(QuickComment picInfo) {
            this.picInfo = picInfo;
        }

        @Override
        public boolean equals(Object o) {
            return this == o || (o instanceof PicListBean && ((PicListBean) o).picId == picId);
        }

        @Override
        public int hashCode() {
            return picId;
        }
    }
}
