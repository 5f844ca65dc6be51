/*
 * Serializable bean for one recommendation entry on the discover page, giving its template type,
 * images, click url, descending sort priority, state and notes. String fields default to empty
 * rather than null.
 */
package hy.sohu.com.app.discover.bean;

import java.io.Serializable;

/**
 * ================================================
 * description: 发现页推荐广告（横幅，铺满）
 * <p>
 * ================================================
 */
public class DiscoverRecResponseBean implements Serializable {
    public int id;
    public String name = "";
    public String bgPic = "";
    public String icon = "";// 标签图标
    public int type;// 1-模版1（纯色横幅）,2-模版2（带图）,3-Rss（兴趣类）
    public String url = "";// 点击跳转url
    public int priority;// 优先级，从大到小排序
    public String memo = "";// 备注说明
    public int state;// -1-删除，0-未定义，1-新兴趣类，2-红包，3-
    public String operator = "";// 操作人员

}
