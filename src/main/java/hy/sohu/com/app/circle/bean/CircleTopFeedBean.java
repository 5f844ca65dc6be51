/*
 * Serializable summary of one feed item for a top-feed list: author details, content text, type
 * and media flags, and lists of AtIndexUserBean and ActionInfo. The string fields marked with
 * comments default to empty, while feedId, extractionCode and both lists start null.
 */
package hy.sohu.com.app.circle.bean;

import hy.sohu.com.app.timeline.bean.ActionInfo;
import hy.sohu.com.app.timeline.bean.AtIndexUserBean;

import java.io.Serializable;
import java.util.ArrayList;

public class CircleTopFeedBean implements Serializable {
    public String avatar = "";//头像
    public String userName = "";//用户名
    public String userId = "";//用户Id
    public String content = "";//信息流内容
    public String tp = "";//缩略图地址
    /**
     * Starts false; no code here sets it.
     */
    public boolean isDivider = false;

    public int topType = 0;//类型
    public int picType;
    public boolean video;//是否包含视频
    public String feedId;//信息流id
    public String extractionCode;
    public ArrayList<AtIndexUserBean> at;
    public ArrayList<ActionInfo> anchorIndices;
    public int th;
    public int tw;
}
