/*
 * Serializable paging state shared by the list responses here. hasMore starts true and type starts
 * at 1, so a fresh instance assumes more data and the mode noted on type.
 */
package hy.sohu.com.app.circle.bean;

import java.io.Serializable;

public class PageInfoBean implements Serializable {
    public double score = 0.0;
    public int infoCount;
    public boolean hasMore = true;
    public String ssens = "";
    public long buildTime = 0;
    public String queryStep = "";
    public long lastRadius = 0;
    public int totalCount;
    public int bilateral = 0;
    public boolean hasMoreUp;
    public double scoreUp = 0.0;
    public int pageIndex;
    //0：表示新，1：表示热,兼容之前老接口  2:我订阅的
    public int type = 1;
    public int lockTopN;
    //(0-否 1-是 2-热度过滤)
    public int flag;
}
