/*
 * Serializable container for a recommended-tags block: a title, a start and end pair that both
 * default to zero, a tag list, and a requestScore.
 */
package hy.sohu.com.app.timeline.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class RecommendTagsBean implements Serializable {

    public static class Tag implements Serializable{
        public String tagId;
        public String tagName;
        public boolean newest;
        public boolean hottest;
    }



    public String title;
    public int start = 0;
    public int end = 0;

    public ArrayList<Tag> tagList;
    //记录视图显示后回传服务器的算法评分
    public double requestScore = 0;

}
