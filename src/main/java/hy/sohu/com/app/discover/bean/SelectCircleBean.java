/*
 * Serializable card data for a selected-circles block: a title, the circles to list and an
 * optional square entrance, each exposed by a getter.
 */
package hy.sohu.com.app.discover.bean;

import hy.sohu.com.app.circle.bean.CircleBean;
import hy.sohu.com.app.timeline.bean.SquaresBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * ================================================
 * description: 发现页/时间线中的精选圈子卡片（rcmdCircleGoodContainer）
 * <p>
 * ================================================
 */
public class SelectCircleBean implements Serializable {
    public String title = "";
    /**
     * The list starts empty, so a card with no circles can still be iterated.
     */
    public ArrayList<CircleBean> circleList = new ArrayList<>();
    /** Entrance to the circle square shown beside the title; may be null. */
    public SquaresBean squares;

    public String getTitle() {
        return title;
    }

    public ArrayList<CircleBean> getCircleList() {
        return circleList;
    }

    public SquaresBean getSquares() {
        return squares;
    }
}
