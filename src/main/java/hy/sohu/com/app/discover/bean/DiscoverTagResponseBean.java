package hy.sohu.com.app.discover.bean;

import java.io.Serializable;
import java.util.List;

public class DiscoverTagResponseBean implements Serializable {
    /**
     * tagId	数字	标签ID
     * tagName	string	标签名
     * newest	bool	是否最新
     * hottest	bool	是否热门
     */
    public List<DiscoverHotTagBean> items;
}
