/*
 * Loads a circle's paid top feed list, one page at a time, for a feed list binder. loadData signs
 * a PayTopRequest built from the page score and the circle id, and CommonRepository delivers the
 * response into the binder's LiveData, with checkEmpty deciding whether the page counts as empty.
 * convertData turns each response into a FeedListResult: it builds link and tag spans for each
 * feed's text, copies the page info and wraps the result in a new BaseResponse.
 */
package unnamed;

import androidx.lifecycle.LifecycleOwner;

import hy.sohu.com.app.common.base.repository.CommonRepository;

import hy.sohu.com.app.common.base.repository.DataResult;

import hy.sohu.com.comm_lib.utils.DensityUtils;

import android.text.SpannableStringBuilder;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.circle.bean.PageInfoBean;
import hy.sohu.com.app.circle.bean.PayTopFeedBean;
import hy.sohu.com.app.circle.bean.PayTopRequest;
import hy.sohu.com.app.circle.bean.PayTopResponse;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder;

import java.util.List;
import java.util.Map;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

public final class PayTopFeedBinder extends DataGetBinder {
    @NotNull
    public String circleId;
    @NotNull
    public LifecycleOwner requestHelper;

    /**
     * requestHelper is passed to the DataGetBinder constructor and also kept in this class.
     */
    public PayTopFeedBinder(@NotNull String circleId, @NotNull MutableLiveData<BaseResponse> liveData, @NotNull LifecycleOwner requestHelper) {
        super(liveData, requestHelper);
        this.circleId = circleId;
        this.requestHelper = requestHelper;
    }

    @Override
    public void loadData(Object o, @NotNull PageInfoBean pageInfo) {
        // loadData and deleteData cast their Object arguments to PayTopFeedBean, so any other type
        // throws ClassCastException.
        this.requestPayTopFeeds((PayTopFeedBean) o, pageInfo);
    }

    @Override
    public BaseResponse convertData(Object o) {
        // The cast selects the typed overload below; without it this method would call itself.
        return this.convertData((BaseResponse) o);
    }

    @Override
    public void deleteData(int pos, Object data) {
        this.removeTopFeed(pos, (PayTopFeedBean) data);
    }

    public void requestPayTopFeeds(final PayTopFeedBean returnUIFuncType, @NotNull PageInfoBean pageInfo) {
        final PayTopRequest request = new PayTopRequest();
        // pageInfo.score carries the paging position into the request.
        request.setScore(pageInfo.score);
        request.setCircle_id(circleId);
        request.setType(2);
        // The signed headers and parameters go to getPaidTopAuditList, and the repository pushes
        // the response into this binder's LiveData, passing it through checkEmpty.
        Pair pair = RequestSignUtil.COMPANION.sign(request);
        Map headers = (Map) pair.component1();
        Map params = (Map) pair.component2();
        ((CommonRepository) new CommonRepository().fromObservable(ApiServiceLocator.getCircleApi().getPaidTopAuditList(headers, params))).subscribeWithCallbacks(this.getLiveData(), response -> checkEmpty((BaseResponse) response), null, null);
    }

    /**
     * A missing data object or list leaves the result's feed list unset, and a missing page info
     * leaves its page info unset. Feeds whose span building returns null keep their existing
     * content text.
     */
    public BaseResponse convertData(@NotNull BaseResponse response) {
        FeedListResult result = new FeedListResult();
        final PayTopResponse data = (PayTopResponse) response.data;
        if (data != null) {
            List<PayTopFeedBean> list = data.getList();
            if (list != null) {
                for (PayTopFeedBean payTopFeedBean : list) {
                    PayTopFeedBean.FeedBean feed = payTopFeedBean.getFeed();
                    if (null != feed) {
                        // Link spans are built from the content, getAt() and the anchor indices;
                        // tag spans then use 20dp and 1.5dp converted to pixels.
                        SpannableStringBuilder spannableStrBuilder = TextFormatUtils.buildTextWithLinks(feed.getContent(), feed.getAt(), feed.getAnchorIndices());
                        if (null != spannableStrBuilder) {
                            feed.setContentSb(TagTextUtil.applyTagSpans(HyApp.getAppContext(), spannableStrBuilder, DensityUtils.dpToPx(HyApp.getAppContext(), 20.0F), DensityUtils.dpToPx(HyApp.getAppContext(), 1.5F)));
                        }
                    }
                }
                result.setFeedList((List) list);
            }
        }

        final PayTopResponse pageResponse = (PayTopResponse) response.data;
        if (pageResponse != null) {
            PageInfoBean pageInfo = pageResponse.getPageInfo();
            if (null != pageInfo) {
                result.setPageInfo(pageInfo);
            }
        }
        BaseResponse newResponse = new BaseResponse<>();
        newResponse.data = result;
        fillResponse(response, newResponse);
        return newResponse;
    }

    public void removeTopFeed(final int i, @NotNull PayTopFeedBean payTopFeedBean) {
    }

    // Reports an empty result when the response carries no feeds
    public static DataResult checkEmpty(BaseResponse response) {
        BaseResponse<PayTopResponse> response1 = (BaseResponse<PayTopResponse>) response;

        PayTopResponse firstTopResponse = response1.data;
        if (firstTopResponse != null && firstTopResponse.getList() != null) {
            firstTopResponse = response1.data;
            List<PayTopFeedBean> list = firstTopResponse.getList();
            // Null means the page has feeds; a missing data object, a missing list or an empty
            // list all return the message result instead.
            if (!list.isEmpty()) {
                return null;
            }
        }
        return DataResult.fromMessage("");
    }
}
