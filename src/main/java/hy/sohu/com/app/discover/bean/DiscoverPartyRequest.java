package hy.sohu.com.app.discover.bean;

import unnamed.DeviceRequestParams;

/**
 * Asks for one page of party friends on the discover page.
 */
public class DiscoverPartyRequest extends DeviceRequestParams {
    public int count = 10;// 返回数量
    public int page;// 页码，从0开始

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
