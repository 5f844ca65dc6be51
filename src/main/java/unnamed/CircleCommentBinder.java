/*
 * Builds a bump-comment request for the binder's circle at the current page's score, signs it and
 * subscribes the answer to the binder's live data, passing emptyListError as a callback.
 * emptyListError returns a failure for an answer without comments and null for any other.
 * convertData rewraps each answer into a DataList that carries the comment rows, the page info and
 * the hasMore flag. setCircleId has to run before the first loadData, or the request is sent with
 * the empty default id.
 */
package unnamed;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.circle.bean.BumpCommentBean;
import hy.sohu.com.app.circle.bean.BumpCommentRequest;
import hy.sohu.com.app.circle.bean.PageInfoBean;
import hy.sohu.com.app.common.base.repository.CommonRepository;
import hy.sohu.com.app.common.base.repository.DataResult;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.message.bean.MessageNoticeBean;
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder;
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataList;

import java.util.List;
import java.util.Map;

import kotlin.Pair;

/**
 * Loads the fill-content (bump) comments of one circle page by page (circle bump comment list);
 * the comment tab of CircleTabFragment2 shows them with NoticeAdapter.
 */
public final class CircleCommentBinder extends DataGetBinder {
    /**
     * Starts as an empty string rather than null, so setCircle_id never receives null unless a
     * caller sets it.
     */
    public String circleId = "";

    public CircleCommentBinder(MutableLiveData liveData, LifecycleOwner lifecycleOwner) {
        super(liveData, lifecycleOwner);
    }

    public final void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    @Override
    public void loadData(Object lastData, PageInfoBean pageInfoBean) {
        BumpCommentRequest request = new BumpCommentRequest();
        request.setCircle_id(circleId);
        // The page cursor is sent as text, taken from the score of the page info that
        // DataGetBinder passes in.
        request.setScore(String.valueOf(pageInfoBean.score));
        // The signed Pair's first and second components become the two map arguments of
        // bumpCommentList, in that order.
        Pair signed = RequestSignUtil.COMPANION.sign(request);
        CommonRepository repository = new CommonRepository();
        ((CommonRepository) repository.fromObservable(ApiServiceLocator.getCircleApi().bumpCommentList((Map) signed.component1(), (Map) signed.component2())))
                .subscribeWithCallbacks(getLiveData(), response -> emptyListError((BaseResponse) response), null, null);
    }

    /** A missing or empty comment list ends the list with the default error (the empty page). */
    public static DataResult emptyListError(BaseResponse response) {
        BumpCommentBean data = (BumpCommentBean) response.data;
        // Three cases give the failure: no data, a null list, or a list with zero entries.
        if (data == null || data.getCommentList() == null || data.getCommentList().isEmpty()) {
            return DataResult.failure(DataResult.defaultError);
        }
        // Null means the callback raises no failure, and the answer goes on to the live data
        // unchanged.
        return null;
    }

    @Override
    public BaseResponse convertData(Object data) {
        BaseResponse response = (BaseResponse) data;
        BaseResponse result = new BaseResponse();
        DataList list = new DataList();
        BumpCommentBean comments = (BumpCommentBean) response.data;
        // With no data, the result still carries an empty DataList, with no page info and no feed
        // list.
        if (comments != null) {
            // hasMore is set only when page info is present; otherwise it keeps the DataList
            // default.
            if (comments.getPageInfo() != null) {
                list.setPageInfo(comments.getPageInfo());
                list.setHasMore(comments.getPageInfo().hasMore);
            }
            List<MessageNoticeBean> commentList = comments.getCommentList();
            list.setFeedList((List) commentList);
        }
        result.data = list;
        // fillResponse is called after data is set and receives both the raw answer and the
        // rebuilt one.
        fillResponse(response, result);
        return result;
    }

    @Override
    public void deleteData(int position, Object data) {
        // Comments are deleted by BumpNoticeFragment through CircleViewModel.deleteBumpComment,
        // which removes the row when the server confirms.
    }
}
