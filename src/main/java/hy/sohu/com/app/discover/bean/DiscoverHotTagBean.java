package hy.sohu.com.app.discover.bean;

/**
 * ================================================
 * description:热门标签bean
 * <p>
 * ================================================
 */
public class DiscoverHotTagBean {

    /**
     * tagId      数字	标签ID
     * tagName     string	标签名
     * newest     bool	是否最新
     * hottest    bool	是否热门
     */
    public String tagId = "";
    public String tagName = "";
    public boolean newest;
    public boolean hottest;
}
