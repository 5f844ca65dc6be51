/*
 * Merges the discover feed response and the recommended-follow response into one BaseResponse, so
 * a caller checks a single status for both requests.
 */
package hy.sohu.com.app.discover.bean;

import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.timeline.bean.NewTimelineBean;

import java.util.List;

/**
 * 广场合并bean
 */
public class DiscoverComboBean extends BaseResponse {
    public BaseResponse<NewTimelineBean> discoverResponse;//拿来组装UI列表数据
    public BaseResponse<List<DiscoverRecResponseBean>> discoverRecResponse;//拿来组装推荐关注列表数据

    public DiscoverComboBean() {
    }

    public DiscoverComboBean(BaseResponse<NewTimelineBean> discoverResponse, BaseResponse<List<DiscoverRecResponseBean>> discoverRecResponse) {
        this.discoverResponse = discoverResponse;
        this.discoverRecResponse = discoverRecResponse;
        // Both responses must be non-null. When both are 100000 the merged status is 100000.
        // Otherwise a failing status is copied, and the recommendation status is assigned last, so
        // it wins: discover 500 and rec 404 give 404. Discover 500 and rec 100000 give 500.
        if (this.discoverResponse.status == 100000 && this.discoverRecResponse.status == 100000) {
            this.status = 100000;
        }
        if (this.discoverResponse.status != 100000) {
            this.status = this.discoverResponse.status;
        }
        if (this.discoverRecResponse.status != 100000) {
            this.status = this.discoverRecResponse.status;
        }
    }

}
