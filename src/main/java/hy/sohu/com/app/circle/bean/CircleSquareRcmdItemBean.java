/*
 * One recommended group of circles, with its type, name, page type and a more-flag.
 */
package hy.sohu.com.app.circle.bean;

import java.util.List;

public class CircleSquareRcmdItemBean {
    public boolean hasMore = false;
    public int type;
    public String name;
    public String pageType;
    public List<CircleBean> list;
}
