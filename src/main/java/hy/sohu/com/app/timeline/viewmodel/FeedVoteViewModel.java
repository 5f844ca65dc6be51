/*
 * Submits a vote on feed options and broadcasts the outcome as a VoteEvent. voteOption sends the
 * feed id and option ids through the timeline API and routes the response to onVoteResult.
 * onVoteResult chooses the event key and posts the event via zc9.f().j. voteOption$default
 * substitutes an empty txt when bit 0x2 of mask is set.
 */
package hy.sohu.com.app.timeline.viewmodel;

import androidx.lifecycle.ViewModel;

import io.reactivex.functions.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ApiConfig;
import unnamed.ApiServiceLocator;
import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.LiveDataRequest;
import unnamed.RequestManager;
import unnamed.StringUtil2;
import unnamed.TimelineApi;
import unnamed.VoteData;
import unnamed.VoteEvent;
import unnamed.VoteRequest;
import unnamed.zc9;

public final class FeedVoteViewModel extends ViewModel {
    public static void voteOption$default(final FeedVoteViewModel model, final String feedId, String txt, final String optionIds, int mask, final Object handler) {
        // For example, a mask of 2 replaces txt with "", while a mask of 0 passes txt through
        // unchanged.
        if ((mask & 0x2) != 0x0) {
            txt = "";
        }
        model.voteOption(feedId, txt, optionIds);
    }

    /**
     * A successful status posts VoteEvent(false, data, key), status 246602 posts VoteEvent(true,
     * null, key), and any other status posts nothing. The key is txt when it is non-empty,
     * otherwise feedId; for example, txt "" with feedId "f1" gives "f1".
     */
    public static void onVoteResult(final String txt, final String feedId, final BaseResponse<VoteData> apiResponse) {
        if (apiResponse.isStatusOk()) {
            String target;
            if (!StringUtil2.isNotEmpty(txt)) {
                target = feedId;
            } else {
                target = txt;
            }
            zc9.f().j((Object)new VoteEvent(false, (VoteData)apiResponse.data, target));
        }
        else if (apiResponse.status == 246602) {
            String target;
            if (!StringUtil2.isNotEmpty(txt)) {
                target = feedId;
            } else {
                target = txt;
            }
            zc9.f().j((Object)new VoteEvent(true, null, target));
        }
    }

    public final void voteOption(@NotNull final String feedId, @Nullable final String txt, @NotNull final String optionIds) {
        VoteRequest voteRequest = new VoteRequest();
        voteRequest.setFeed_id(feedId);
        voteRequest.setOption_ids(optionIds);
        RequestManager requestManager = new LiveDataRequest<>();
        final TimelineApi timelineApi = ApiServiceLocator.getTimelineApi();
        final ApiConfig.Helper holder = ApiConfig.HOLDER;

        ((LiveDataRequest) requestManager.request(timelineApi.vote(holder.headers(), holder.body(voteRequest))))
                .onResult((Consumer<BaseResponse>) principal -> {
                    // The lambda captures txt and feedId, so the event key matches the call that
                    // issued this request.
                    FeedVoteViewModel.onVoteResult(txt, feedId, (BaseResponse<VoteData>) principal);
                 });
    }
}
