/*
 * Layout settings for a home card: structure and right-side display codes, a title with jump
 * targets, more-content links and a list of ReasonBean entries.
 */
package hy.sohu.com.app.timeline.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Description: 首页card信息bean
 */
public class CardTemplateBean implements Serializable {
    //  1：南北结构，2：左右结构
    public int location;

    //  1：右侧大图，2：右侧右slide，3：无  4 右侧homeslide
    public int rightShowType;

    //标题
    public String title;
    //跳转地址
    public String redirectUrl;
    //匹配标题，跳转（/subscription）
    public String redirectTitle;
    public int showMore;
    //cardshow打点
    public String recoIndex;
    //       更多相关内容的跳转地址
    public String queryMoreUrl;
    //   更多相关内容的跳转按钮名字
    public String moreDataTitle;

    /**
     * Null when the payload carries no reasons.
     */
    public ArrayList<ReasonBean> reasonList;

}
