/*
 * Sends an audit decision on a paid-top feed in a circle to the circle API and tells the rest of
 * the app about the outcome. requestPayTop builds the request from the circle, feed and order ids,
 * the action code and an optional reason. It reacts to success by action code through LiveDataBus
 * or RxBus, and to failure through RxBus. requestPayTop$default fills in omitted arguments from a
 * bit mask before calling requestPayTop.
 */
package hy.sohu.com.app.circle.viewmodel;

import hy.sohu.com.app.timeline.bean.NewFeedBean;

import unnamed.RxBus;

import kotlin.Unit;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.bean.PayTopAuditRequest;
import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ApiServiceLocator;
import unnamed.ApiConfig;
import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.PayTopChangeEvent;
import unnamed.FeedEntry;
import unnamed.LiveDataRequest;
import unnamed.StringUtil2;
import unnamed.ToastUtil;

public final class PayTopViewModel extends BaseViewModel<String,String> {

    /**
     * On success, actions 0 and 1 post a PayTopChangeEvent and show a toast, and action 2 posts a
     * FeedEntry. Any other action posts nothing. On failure, a FeedEntry is always posted.
     */
    public final void requestPayTop(@NotNull final String circleId, @NotNull final String feedId, @Nullable final String orderId, final int action, @Nullable final Integer reason) {
        // orderId and reason may be null and are set on the request unchanged. orderId is also
        // copied into the change event for actions 0 and 1.
        PayTopAuditRequest request = new PayTopAuditRequest();
        request.setCircle_id(circleId);
        request.setFeed_id(feedId);
        request.setOrder_id(orderId);
        request.setAction(action);
        request.setReason(reason);
        ((LiveDataRequest) (LiveDataRequest)(new LiveDataRequest()).bindObservable(ApiServiceLocator.getCircleApi().auditPaidTopFeed(ApiConfig.holder.getBaseHeader(), ApiConfig.holder.getRequestBody(request)))).subscribe((Function1)(new Function1<BaseResponse, Unit>() {
            @NotNull
            public Unit invoke(@NotNull BaseResponse it) {
                // Success is judged by isSuccessful, so a response that reaches this callback
                // without it posts nothing and shows no toast.
                if (it.isSuccessful) {
                    switch(action) {
                        case 0:
                        case 1:
                            PayTopChangeEvent pTopEvent = new PayTopChangeEvent();
                            pTopEvent.setCircleId(circleId);
                            pTopEvent.setOrderId(orderId);
                            pTopEvent.setFeedId(feedId);
                            pTopEvent.setAction(action);
                            LiveDataBus.INSTANCE.post(pTopEvent);
                            ToastUtil.show(HyApp.getContext(), StringUtil2.getString(R.string.circle_top_success));
                            break;
                        case 2:
                            NewFeedBean feed = new NewFeedBean();
                            feed.feedId = feedId;
                            // The NewFeedBean carries only the feed id, which is enough for listeners
                            // to locate the feed.
                            RxBus.getDefault().post(new FeedEntry(it.status, feed, circleId, 0, false));
                            break;
                        default:
                            break;
                    }
                }

                return Unit.INSTANCE;
            }
        }), (Function1)(new Function1<BaseResponse, Unit>() {
            @NotNull
            public Unit invoke(@NotNull BaseResponse it) {
                // FeedEntry listeners therefore see both failed audits of every action and
                // successful action-2 audits, and can tell them apart only by the status carried
                // inside.
                NewFeedBean feed = new NewFeedBean();
                feed.feedId = feedId;
                RxBus.getDefault().post(new FeedEntry(it.status, feed, circleId, 0, false));
                return Unit.INSTANCE;
            }
        }));
    }

    /**
     * mask marks which trailing arguments take defaults: bit 4 clears orderId, bit 8 sets action
     * to 2 and bit 16 clears reason, while circleId and feedId have none. For example, mask 24
     * keeps orderId, uses action 2 and passes a null reason.
     */
    public static void requestPayTop$default(PayTopViewModel model, String circleId, String feedId, String orderId, int action, Integer reason, int mask, Object handler) {
        if ((mask & 4) != 0) {
            orderId = (String)null;
        }

        int actionValue;
        if ((mask & 8) != 0) {
            actionValue = 2;
        } else {
            actionValue = action;
        }

        if ((mask & 16) != 0) {
            reason = (Integer)null;
        }

        model.requestPayTop(circleId, feedId, orderId, actionValue, reason);
    }
}
