/*
 * Describes a titled list of circle cards, each with member and feed counts, join-limit fields, a
 * logo and ShowPic previews.
 */
package hy.sohu.com.app.timeline.bean;

import hy.sohu.com.app.circle.bean.CircleLogoBean;

import java.io.Serializable;
import java.util.ArrayList;

public class CircleSlideContainerBean implements Serializable {

    public String title;
    public ArrayList<SlideCard> slideCards;

    public static class SlideCard implements Serializable {

        public String circleId;
        public String circleName;
        public String userEpithet;
        public int userCount;
        public int feedCount;
        public ArrayList<ShowPic> showPics;
        public int circleBilateral;
        public int joinLimitType;
        public String joinLimitTips;
        public CircleLogoBean circleLogo;
        /**
         * Stays 0 when the payload omits it.
         */
        public int joinLimitWithPic = 0;
    }
    /**
     * ShowPic repeats several field names of BaseMediaFileBean but does not extend it, so
     * copyParent cannot fill it, and its ints use Gson's default parsing.
     */
    public static class ShowPic implements Serializable{
        public String rp; //原图
        public boolean video; //是否为视频
        public int tw;
        public int th;
        public int bw; //大图宽
        public int bh; //大图高
        public String bp;
        public String tp;
        public String f;
        public int picType;
    }
}
