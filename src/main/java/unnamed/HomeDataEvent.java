package unnamed;

import hy.sohu.com.app.home.bean.HomeListBean;

/**
 * Carries the "me" page content read from the local cache (or its default) to the page.
 */
public class HomeDataEvent {
    public final HomeListBean data;

    public HomeDataEvent(HomeListBean data) {
        this.data = data;
    }
}
