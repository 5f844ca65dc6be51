/*
 * Sends a vote selection for a feed and broadcasts the outcome on RxBus as a FeedVoteEvent.
 * selectVote builds and signs the request, subscribes through CommonRepository and hands each
 * response to postVoteResult.
 */
package unnamed;

import hy.sohu.com.app.common.base.repository.CommonRepository;

import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.timeline.bean.FeedVoteSelectBean;
import hy.sohu.com.app.timeline.bean.VoteSelectRequest;

import io.reactivex.functions.Consumer;

import java.util.Map;

import kotlin.Pair;

public final class ForwardVoteViewModel extends androidx.lifecycle.ViewModel {

    /**
     * otherId is not sent with the request; it only labels the resulting event.
     */
    public final void selectVote(String feedId, final String otherId, String optionIds) {
        if (feedId == null)
            throw new NullPointerException();
        if (optionIds == null)
            throw new NullPointerException();

        VoteSelectRequest voteSelectRequest = new VoteSelectRequest();
        voteSelectRequest.setFeed_id(feedId);
        voteSelectRequest.setOption_ids(optionIds);
        Pair<Map<String, Object>, Map<String, String>> mapMapPair = RequestSignUtil.COMPANION.buildSignedParams(voteSelectRequest, null, null);
        ((CommonRepository) new CommonRepository().fromObservable(ApiServiceLocator.getTimelineApi().selectVote(mapMapPair.component1(), mapMapPair.component2()))).subscribeNext((Consumer<BaseResponse<FeedVoteSelectBean>>) (response) -> {
            postVoteResult(otherId, feedId, response);
        });
    }

    /**
     * The event is keyed by the first argument when it is not blank, and by feedId otherwise. A
     * status-ok response posts false with the returned data, status 246602 posts true with null
     * data, and any other status posts nothing.
     */
    public static void postVoteResult(String optionIds, String feedId, BaseResponse<FeedVoteSelectBean> response) {
        if (response.isStatusOk()) {
            RxBus.getInstance().post(new FeedVoteEvent(false, (FeedVoteSelectBean)response.data, !StringUtil2.isNotBlank(optionIds) ? feedId : optionIds));
        } else if (response.status == 246602) {
            RxBus.getInstance().post(new FeedVoteEvent(true, null, !StringUtil2.isNotBlank(optionIds) ? feedId : optionIds));
        }
    }
}
