package unnamed;

import hy.sohu.com.app.common.net.BaseRequest;

/**
 * Request of one page of the discover activity list: how many activities, and which page.
 */
public class PageBody extends BaseRequest {
    public int count = 10;
    public int page = 0;

    public void setCount(int count) {
        this.count = count;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
