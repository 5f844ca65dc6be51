/*
 * Network-only repository that fetches one page of replies to a comment. It reshapes each page
 * before handing it to ResponseHandler. Each reply is tagged with the root comment id and type
 * flags, and replies whose ids are in filteredCommentIds are dropped. Depending on the request
 * direction, it adds a "more" header or footer item, or marks the edge reply. The response is then
 * stamped with the root id and layoutPosition and validated by ReplyResponseValidator. Set the
 * filter ids and layout position before fetching, because both are read when the response arrives.
 */
package unnamed;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.circle.bean.PageInfoBean;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.base.repository.ResponseHandler;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.feeddetail.bean.CommentReplyBean;
import hy.sohu.com.app.feeddetail.bean.CommentReplyListRequest;
import hy.sohu.com.app.feeddetail.bean.CommentReplyListResponse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.Pair;

public final class CommentReplyRepository extends BaseRepository {
    /**
     * Copied into each response's data at the end of handleReplyListResponse, so it must be set
     * before the reply arrives.
     */
    public int layoutPosition;

    // 过滤的评论id列表
    public ArrayList<String> filteredCommentIds = new ArrayList<>();

    // 添加要过滤的评论id
    public final void addFilteredId(String commentId) {
        this.filteredCommentIds.add(commentId);
    }

    // 批量添加要过滤的评论id
    public final void addFilteredIds(List commentIds) {
        // Takes a raw List; any non-String element still passes equality checks during filtering
        // but never matches a commentId.
        this.filteredCommentIds.addAll(commentIds);
    }

    // 清空过滤列表
    public final void clearFilteredIds() {
        this.filteredCommentIds.clear();
    }

    public final void setLayoutPosition(int pos) {
        this.layoutPosition = pos;
    }

    @Override
    public DataStrategy getStrategy() {
        return DataStrategy.NET_GET_ONLY;
    }

    @Override
    public void getNetData(Object request, final RepoCallback callback) {
        // The request is cast unchecked, so any object other than a CommentReplyListRequest throws
        // ClassCastException here.
        fetchReplies((CommentReplyListRequest) request, callback);
    }

    public void fetchReplies(final CommentReplyListRequest request, final RepoCallback callback) {
        super.getNetData(request, callback);
        CommentApi commentApi = ApiServiceLocator.getCommentApi();
        // 构建请求参数
        Pair<Map<String, Object>, Map<String, Object>> paramsPair =
                RequestSignUtil.COMPANION.buildSignedParams(request, null, null);
        // The network call runs on the app's network executor, while results, errors and the
        // callback are delivered on the Android main thread.
        Observable<BaseResponse<CommentReplyListResponse>> observable = commentApi.fetchReplyList(paramsPair.getFirst(), paramsPair.getSecond())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.from(HyApp.getExecutors().getNetExecutor()))
                .unsubscribeOn(Schedulers.from(HyApp.getExecutors().getNetExecutor()));

        // Errors never reach handleReplyListResponse; they are converted into a failure for the
        // callback by ResponseHandler.
        observable.subscribe(
                response -> handleReplyListResponse(request, response, callback),
                error -> ResponseHandler.throwableToResponseWithListener(error, callback));
    }

    private void handleReplyListResponse(CommentReplyListRequest request, BaseResponse<CommentReplyListResponse> response, RepoCallback callback) {
        // Posted for every emission, even when the response or its data is null.
        RxBus.getInstance().post(new ReplyRefreshEvent(request.getComment_id()));

        CommentReplyListResponse data = response != null ? response.data : null;

        if (response != null && data != null) {
            CommentReplyListResponse responseData = response.data;
            if (responseData != null) {
                List<CommentReplyBean> list = responseData.list;
                // Each reply is compared against every filter id, with Objects.equals, so a null
                // commentId matches a null filter entry. Matching replies are removed in place
                // from response.data.list.
                if (list != null && list.size() > 0) {
                    // 使用迭代器遍历并修改列表，同时进行过滤
                    Iterator<CommentReplyBean> iterator = list.iterator();
                    while (iterator.hasNext()) {
                        CommentReplyBean bean = iterator.next();

                        bean.rootCommentId = request.getComment_id(); // 填充根评论Id;
                        bean.commentType = 1;
                        bean.requestType = 1;
                        // Every reply in the page points to the same pageInfo object.
                        bean.pageInfo = data != null ? data.pageInfo : null;

                        // check if the comment is in the filter list
                        boolean isFiltered = false;
                        Iterator<String> filterIterator = filteredCommentIds.iterator();
                        while (filterIterator.hasNext()) {
                            String filterId = filterIterator.next();
                            if (Objects.equals(filterId, bean.commentId)) {
                                isFiltered = true;
                                break;
                            }
                        }

                        if (isFiltered) {
                            iterator.remove(); // 跳过已过滤的评论
                        }
                    }
                }
            }
        }

        // Runs after filtering, so an added header or footer is never filtered. Direction 1
        // prepends a header carrying scoreUp when hasMoreUp; otherwise it flags the first reply.
        // Direction 0 appends a footer carrying score when hasMore; otherwise it flags the last
        // reply. Example: direction 0, hasMore true, three replies left gives four items, the last
        // with commentType 2. Other directions change nothing.
        switch (request.getDirection()) {
            case 1:
                if (response != null && response.data != null && response.data.pageInfo != null) {
                    if (response.data != null && response.data.pageInfo.hasMoreUp) {
                        CommentReplyBean headerBean = new CommentReplyBean();
                        PageInfoBean mainPage = new PageInfoBean();
                        headerBean.rootCommentId = request.getComment_id(); // 填充根评论Id
                        mainPage.hasMoreUp = response.data.pageInfo.hasMoreUp;
                        mainPage.scoreUp = response.data.pageInfo.scoreUp;

                        headerBean.pageInfo = mainPage;
                        headerBean.commentType = 2;
                        headerBean.showReplyCount = false;
                        headerBean.dataDirection = 1;
                        headerBean.replyCount = response.data.pageInfo.totalCount;
                        headerBean.feedId = request.getFeed_id();
                        if (response.data.list != null) {
                            response.data.list.add(0, headerBean);
                        }
                    } else {
                        // If filtering emptied the list, no reply gets isReplyFirstOne.
                        if (response.data != null && response.data.list != null && response.data.list.size() > 0) {
                            response.data.list.get(0).isReplyFirstOne = true;
                        }
                    }
                }
                break;
            case 0:
                if (response != null && response.data != null && response.data.pageInfo != null) {
                    if (response.data != null && response.data.pageInfo.hasMore) {
                        CommentReplyBean footerBean = new CommentReplyBean();
                        PageInfoBean footerPage = new PageInfoBean();
                        footerBean.rootCommentId = request.getComment_id(); // 根评论Id;
                        footerPage.hasMore = response.data.pageInfo.hasMore;
                        footerPage.score = response.data.pageInfo.score;

                        footerBean.pageInfo = footerPage;
                        footerBean.commentType = 2;
                        footerBean.dataDirection = 0;
                        footerBean.showReplyCount = false;
                        footerBean.replyCount = response.data.pageInfo.totalCount;
                        footerBean.feedId = request.getFeed_id();
                        if (response.data.list != null) {
                            response.data.list.add(footerBean);
                        }
                    } else {
                        // If filtering emptied the list, no reply gets isReplyLastOne.
                        if (response.data != null && response.data.list != null && response.data.list.size() > 0) {
                            response.data.list.get(response.data.list.size() - 1).isReplyLastOne = true;
                        }
                    }
                }
                break;
        }

        data = response != null ? response.data : null;
        if (data != null) {
            // Stamped after the header or footer is added, on the page data rather than on each
            // item.
            response.data.rootCommentId = request.getComment_id();
            response.data.layoutPosition = layoutPosition;
        }
        // The validator reports failure code -10 when data is null or of the wrong type; otherwise
        // ResponseHandler delivers the response to the callback.
        ResponseHandler.processResponseWithListenerAndInterceptor(response, callback, new ReplyResponseValidator(callback));
    }
}
