/*
 * Recommendation block with a title, a template code and a list of SlideRecommendBean items.
 */
package hy.sohu.com.app.profile.bean;

import hy.sohu.com.app.timeline.bean.SlideRecommendBean;

import java.util.ArrayList;

public class ProfileRecommendBean {

    public String title;

    public ArrayList<SlideRecommendBean> tplShowList_20;

    public int template;
}
