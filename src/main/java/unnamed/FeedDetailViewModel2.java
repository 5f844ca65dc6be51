/*
 * Loads one feed item by id and publishes the response through detailLiveData. requestFeedDetail
 * fills and signs a FeedDetailRequest, asks the feed detail API for an observable, and hands it to
 * a CommonRepository that subscribes and writes the result into the live data that
 * getDetailLiveData exposes.
 */
package unnamed;

import hy.sohu.com.app.common.base.repository.CommonRepository;
import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.timeline.bean.NewFeedBean;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.feeddetail.bean.FeedDetailRequest;

import io.reactivex.Observable;

import java.util.Map;

import kotlin.Pair;

/**
 * 单条数据加载
 */
public final class FeedDetailViewModel2 extends BaseViewModel {
    public MutableLiveData<BaseResponse<NewFeedBean>> detailLiveData = new MutableLiveData<>();

    public final MutableLiveData<BaseResponse<NewFeedBean>> getDetailLiveData() {
        return detailLiveData;
    }

    public final void requestFeedDetail(String feedId) {
        FeedDetailRequest request = new FeedDetailRequest();
        request.setFeed_id(feedId);
        // The extras value depends on the page check at the moment of the call, so the same feed
        // id can be requested with different extras.
        request.setExtras(TextFormatUtils.isOnAllowedPage() ? "1" : "");
        String userId = UserManager2.getInstance().getUserIdOrAlternative();
        request.setProfile_user_id(userId);
        // spotless:off
        Pair p1 =
                RequestSignUtil.COMPANION.buildSignedParams(request, null, null);
        Observable<BaseResponse<NewFeedBean>> observable = ApiServiceLocator.getFeedDetailApi().getFeedDetail((Map) p1.component1(), (Map) p1.component2());
        // Each call starts a new subscription into the same live data, so a later response
        // replaces an earlier one for observers.
        new CommonRepository<NewFeedBean>().fromObservable(observable).subscribeToLiveData(detailLiveData);
        // spotless:on
    }
}
