package unnamed;

import hy.sohu.com.app.circle.bean.CircleFeedListRequest;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.net.BaseResponse;

import java.util.Collections;
import java.util.Map;

import kotlin.Pair;

/**
 * Loads a page of a circle's feed list (circle/feed/list) for CircleFeedBinder, network only. The
 * session (ssens) of the previous page goes along as S-SESN; the answer is checked and tagged with
 * the circle id as CircleFeedRepository2 does for the fill-content list.
 */
public final class FeedRequestProcessor extends BaseRepository {
    private String ssens = "";

    public void setSsens(String ssens) {
        this.ssens = ssens;
    }

    @Override
    public DataStrategy getStrategy() {
        return DataStrategy.NET_GET_ONLY;
    }

    @Override
    public void getNetData(Object request, RepoCallback callback) {
        CircleFeedListRequest feedListRequest = (CircleFeedListRequest) request;
        Pair signed = RequestSignUtil.COMPANION.sign(feedListRequest);
        Map headers = (Map) signed.component1();
        Map params = (Map) signed.component2();
        if (ssens != null && ssens.length() > 0) {
            headers.put("S-SESN", ssens);
        }
        Map<String, String> tag = Collections.singletonMap("request-code", feedListRequest.circle_id);
        ApiServiceLocator.getCircleApi().getCircleFeedList(headers, params)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(response -> CircleFeedRepository2.handleResponse(tag, callback, (BaseResponse) response),
                        error -> CircleFeedRepository2.handleError(callback, (Throwable) error));
    }
}
