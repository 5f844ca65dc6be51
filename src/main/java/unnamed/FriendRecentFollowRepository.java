/*
 * Feeds a list of friends' recent follows into LiveData through DataGetBinder. loadData builds a
 * FriendsRecentFollowRequest from the page score and the stored moreParams, then runs a new
 * FriendsRecentFollowRepository that posts into the binder's LiveData. convertData turns that raw
 * response into a FeedListResult. deleteData reaches onDeleteUser, which does nothing.
 */
package unnamed;

import androidx.lifecycle.LifecycleOwner;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.circle.bean.PageInfoBean;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.discover.bean.FriendData;
import hy.sohu.com.app.discover.bean.FriendUser;
import hy.sohu.com.app.timeline.bean.FriendsRecentFollowRequest;
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder;

import java.util.Collections;
import java.util.List;

public final class FriendRecentFollowRepository extends DataGetBinder {

    public String moreParams;

    public FriendRecentFollowRepository(String moreParams, MutableLiveData liveData, LifecycleOwner owner) {
        super(liveData, owner);
        this.moreParams = moreParams;
    }

    public void onDeleteUser(int i2, FriendUser user) {
    }

    /**
     * Null data, page info or card list never reach the result; they are replaced by a fresh
     * PageInfoBean and the immutable Collections.EMPTY_LIST, so adding to that list fails.
     */
    public BaseResponse convertData(BaseResponse response) {
        BaseResponse baseResponse = new BaseResponse();
        FeedListResult feedListResult = new FeedListResult();
        FriendData baseData = (FriendData) response.data;
        PageInfoBean pageInfoBean = baseData == null ? null : baseData.pageInfo;
        if (pageInfoBean == null) {
            pageInfoBean = new PageInfoBean();
        }
        feedListResult.setPageInfo(pageInfoBean);
        feedListResult.setFromNet(true);
        FriendData responseData = (FriendData) response.data;
        List list = responseData == null ? null : responseData.cardList;
        if (list == null) {
            list = Collections.EMPTY_LIST;
        }
        feedListResult.setFeedList(list);
        baseResponse.data = feedListResult;
        fillResponse(response, baseResponse);
        return baseResponse;
    }

    /**
     * pageInfoBean must be non-null because its score is read directly.
     */
    public void fetchRecentFollow(FriendUser item, PageInfoBean pageInfoBean) {
        BaseRepository baseRepository = new FriendsRecentFollowRepository();
        FriendsRecentFollowRequest friendApplyRequest = new FriendsRecentFollowRequest();
        friendApplyRequest.score = pageInfoBean.score;
        friendApplyRequest.moreParams = moreParams;
        // The result is delivered into the binder's LiveData rather than returned.
        baseRepository.processDataForResponse(friendApplyRequest, getLiveData());
    }

    @Override
    public void deleteData(int i, Object o) {
        onDeleteUser(i, (FriendUser) o);
    }

    @Override
    public void loadData(Object o, PageInfoBean bean) {
        fetchRecentFollow((FriendUser) o, bean);
    }

    /**
     * Bridge from the generic signature; o must be a BaseResponse or the cast fails.
     */
    @Override
    public BaseResponse convertData(Object o) {
        return convertData((BaseResponse) o);
    }
}
