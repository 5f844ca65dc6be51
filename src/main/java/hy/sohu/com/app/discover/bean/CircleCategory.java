/*
 * Serializable card data for a circle-category block: a title, the categories to list and an
 * optional square entrance, each read through a plain getter.
 */
package hy.sohu.com.app.discover.bean;

import hy.sohu.com.app.circle.bean.CircleCategoryBean;
import hy.sohu.com.app.timeline.bean.SquaresBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * ================================================
 * description: 发现页/时间线中的圈子分类卡片（rcmdCircleCategoryContainer）
 * <p>
 * ================================================
 */
public class CircleCategory implements Serializable {
    /**
     * Title and list start empty rather than null, so a reply that omits them still gives the card
     * empty values to show.
     */
    public String title = "";
    public ArrayList<CircleCategoryBean> categoryList = new ArrayList<>();
    /** Entrance to the circle square shown beside the title; may be null. */
    public SquaresBean squares;

    public String getTitle() {
        return title;
    }

    public ArrayList<CircleCategoryBean> getCategoryList() {
        return categoryList;
    }

    public SquaresBean getSquares() {
        return squares;
    }
}
