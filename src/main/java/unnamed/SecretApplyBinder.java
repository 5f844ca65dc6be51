/*
 * Binds paged circle secret-apply data to a list. loadData builds a request from the circle id and
 * the page score and hands it to a repository along with the binder's live data. convertData
 * reshapes a raw response into a FeedListResult page. circleId should be set before loading,
 * because both the request and every converted item take it.
 */
package unnamed;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.circle.bean.CircleSecretApply;
import hy.sohu.com.app.circle.bean.CircleSecretApplyRequest;
import hy.sohu.com.app.circle.bean.CircleSecretApplyResponse;
import hy.sohu.com.app.circle.bean.PageInfoBean;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class SecretApplyBinder extends DataGetBinder {
    public String circleId = "";

    public SecretApplyBinder(MutableLiveData data, LifecycleOwner owner) {
        super(Objects.requireNonNull(data), Objects.requireNonNull(owner));
    }

    @Override
    public void loadData(Object lastData, PageInfoBean data) {
        this.loadApplyPage((CircleSecretApply) lastData, data);
    }

    @Override
    public void deleteData(int position, Object data) {
        this.removeApply(position, (CircleSecretApply) data);
    }

    /**
     * Builds a new response whose data is a FeedListResult. Paging comes from the response's page
     * info when present. The list is the response's own list, or an empty list when data or list
     * is missing or empty. Each item is stamped with this binder's circle id, and then
     * fillResponse receives both responses.
     */
    public BaseResponse convertData(BaseResponse response) {
        response.getClass();
        BaseResponse res = new BaseResponse();
        FeedListResult result = new FeedListResult();
        CircleSecretApplyResponse data = (CircleSecretApplyResponse) response.data;
        if (data != null) {
            PageInfoBean pageInfo = data.getPageInfo();
            if (pageInfo != null) {
                // Without page info the result keeps its defaults, including hasMore set to true.
                result.setPageInfo(pageInfo);
            }
        }
        if(Objects.nonNull(response.data) && !(CollectionUtils2.isEmpty((Collection) ((CircleSecretApplyResponse) response.data).getList()))) {
            List list = ((CircleSecretApplyResponse) response.data).getList();
            list.getClass();
            result.setFeedList(list);
        } else {
            List<Object> list = Collections.emptyList();
            list.getClass();
            result.setFeedList(list);
        }
        List<Object> feedList = result.getFeedList();
        if (feedList != null) {
            // Every element is cast to CircleSecretApply, so a list holding any other type throws
            // ClassCastException here.
            for(Object o : feedList) {
                CircleSecretApply item = (CircleSecretApply) o;
                item.setCircleId(this.circleId);
            }
        }
        res.data = result;
        this.fillResponse(response, res);
        return res;
    }

    public void loadApplyPage(CircleSecretApply lastData, PageInfoBean pageInfoBean) {
        // The page score and circle id are the only request fields set, and the repository is
        // given the binder's live data for the response.
        pageInfoBean.getClass();
        BaseRepository repository = new CircleSecretApplyRepository();
        CircleSecretApplyRequest request = new CircleSecretApplyRequest();
        request.setScore(pageInfoBean.score);
        request.setCircle_id(this.circleId);
        repository.processDataForResponse(request, this.getLiveData());
    }

    public void removeApply(int position, CircleSecretApply lastData) {
        lastData.getClass();
    }

    public final void setCircleId(String circleId) {
        circleId.getClass();
        this.circleId = circleId;
    }

    /**
     * Bridges the untyped override to the BaseResponse version; any other argument type throws
     * ClassCastException.
     */
    @Override
    public BaseResponse convertData(Object o) {
        return convertData((BaseResponse) o);
    }
}
