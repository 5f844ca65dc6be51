/*
 * Profile homepage payload that groups photo, music and reprint sections, each with its own paging
 * info and list. prvcInfo adds the visibility flags for each section. tempData holds display state
 * worked out once while the page is counted. ProfileHomePageType gives the section codes 0 to 2.
 * MusicInfo, ReprintInfo and PrvcInfo are inner classes, while PhotoInfo is static.
 */
package hy.sohu.com.app.profile.bean;

import hy.sohu.com.app.circle.bean.PageInfoBean;
import hy.sohu.com.app.timeline.bean.NewSourceFeedBean;

import java.io.Serializable;
import java.util.List;

public class ProfileHomepageBean implements Serializable, Cloneable {
    public int type;
    public int infoCount;
    public PhotoInfo photoInfo;
    public MusicInfo musicInfo;
    public ReprintInfo reprintInfo;
    public PrvcInfo prvcInfo;
    public ProfileHomeTempData tempData;//页面中数据统计时候使用的对象，减少重复计算

    /**
     * Shallow copy through Object.clone. The copy shares photoInfo, musicInfo, reprintInfo,
     * prvcInfo and tempData with the original, so changing one of them changes both.
     */
    @Override
    public ProfileHomepageBean clone() throws CloneNotSupportedException {
        return (ProfileHomepageBean) super.clone();
    }


    public ProfileHomepageBean() {
        infoCount = 0;
    }

    /**
     * Per-section show flags, scores and "more than" flags, so repeated counting passes can reuse
     * them instead of recomputing.
     */
    public static class ProfileHomeTempData {
        public boolean showPhoto = false, showMusic = false, showLink = false;
        public double photoScore = 0,
                musicScore = 0, linkScore = 0;
        public boolean photoInfoMoreThanNine = false,
                musicInfoMoreThanThree = false,
                reprintInfoMoreThanThree = false;// 如果大于3 表示已经listAdd了 more

        public boolean isMoreThanTwoEmpty = true;/*用来判断数据是否小于两项*/
    }

    public static class PhotoInfo {
        public PageInfoBean pageInfo;
        public List<GalleryData> photoList;
    }

    /**
     * An inner, non-static class, so each instance keeps a reference to an enclosing
     * ProfileHomepageBean, unlike PhotoInfo.
     */
    public class MusicInfo {
        public PageInfoBean pageInfo;
        public List<NewSourceFeedBean> musicList;



    }

    public class ReprintInfo {
        public PageInfoBean pageInfo;
        public List<NewSourceFeedBean> reprintList;
    }

    public class PrvcInfo {
        public boolean canSeePhoto;

        public boolean canSeeMusic;

        public boolean canSeeReprint;


    }

    /**
     * Section codes 0 to 2, separate from ProfileSourceType's 10 to 12.
     */
    public interface ProfileHomePageType {
        int PHOTO = 0;
        int MUSIC = 1;
        int REPRINT = 2;
    }
}
