package unnamed;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.circle.bean.CircleApplyRequest;
import hy.sohu.com.app.circle.bean.CircleApplyResponse;
import hy.sohu.com.app.circle.bean.CircleNewMemberApplyBean;
import hy.sohu.com.app.circle.bean.PageInfoBean;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder;

import java.util.List;

/**
 * Loads the join requests of one circle page by page (CircleApplyRepository, circle/listjoinrequest)
 * for the new member apply screen; an empty list ends in the repository's -10 (empty page).
 */
public final class NewMemberApplyBinder extends DataGetBinder {
    public String circleId = "";

    public NewMemberApplyBinder(MutableLiveData liveData, LifecycleOwner owner) {
        super(liveData, owner);
    }

    public final void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    @Override
    public void loadData(Object lastData, PageInfoBean pageInfoBean) {
        CircleApplyRequest request = new CircleApplyRequest();
        request.setCircle_id(circleId);
        request.setScore(pageInfoBean.score);
        new CircleApplyRepository().processDataForResponse(request, getLiveData());
    }

    @Override
    public BaseResponse convertData(Object data) {
        BaseResponse response = (BaseResponse) data;
        BaseResponse result = new BaseResponse();
        FeedListResult list = new FeedListResult();
        CircleApplyResponse applies = (CircleApplyResponse) response.data;
        if (applies != null) {
            if (applies.getPageInfo() != null) {
                list.setPageInfo(applies.getPageInfo());
            }
            List<CircleNewMemberApplyBean> requestList = applies.getRequestList();
            if (requestList != null) {
                list.setFeedList((List) requestList);
            }
        }
        result.data = list;
        fillResponse(response, result);
        return result;
    }

    @Override
    public void deleteData(int position, Object data) {
        // Requests are answered through CircleSecretViewModel (agree / reject / ignore) and stay in
        // the list with their new status.
    }
}
