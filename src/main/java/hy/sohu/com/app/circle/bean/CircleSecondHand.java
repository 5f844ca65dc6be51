/*
 * Serializable holder for second-hand market parameters: lists of market categories and campuses.
 */
package hy.sohu.com.app.circle.bean;

import hy.sohu.com.app.circle.market.bean.CampusItem;
import hy.sohu.com.app.circle.market.bean.MarketCategory;

import java.io.Serializable;
import java.util.List;

/**
 * Description : 二手分类参数
 */
public class CircleSecondHand implements Serializable {
    /**
     * Fixed so that serialized instances stay readable while the fields remain compatible.
     */
    private static final long serialVersionUID = 7510414027287321385L;
    public List<MarketCategory> categorys;
    public List<CampusItem> campus;
}
