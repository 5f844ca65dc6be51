/*
 * Serializable card-template settings for a feed item: layout ints, redirect and more-link URLs,
 * titles and a list of Reason entries, held in public fields with no logic.
 */
package com.sohu.kan.bussinessmodels.common.beans.modle;

import java.io.Serializable;
import java.util.ArrayList;

public class CardTemplate implements Serializable {

    private static final long serialVersionUID = 1L;

    // 文本位置
    public int location;
    // 是否展示“更多”
    public int showMore;
    // 右侧展示类型
    public int rightShowType;
    public String recoIndex;
    public String redirectUrl;
    public String redirectTitle;
    // 查看更多跳转
    public String queryMoreUrl;
    // 标题描述
    public String title;
    // 更多列表标题描述
    public String moreDataTitle;

    // 推荐理由
    public ArrayList<Reason> reasonList;

}
