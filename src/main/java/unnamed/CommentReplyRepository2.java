/*
 * Loads one page of comments and their replies over the network and flattens them into a single
 * list for display. fetchReplies signs the request, calls the comment API on the app executor and
 * handles the result on the main thread. Each comment not already in commentIds is added, then
 * either a load-earlier placeholder or a first-reply flag, then its replies, then either a
 * load-more placeholder or a last-reply flag. The rebuilt list replaces the response's list before
 * ResponseHandler delivers it. Callers fill and clear commentIds through addCommentIds and
 * clearCommentIds.
 */
package unnamed;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.circle.bean.PageInfoBean;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.base.repository.ResponseHandler;
import hy.sohu.com.app.common.base.repository.ResponseInterceptor;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.feeddetail.bean.CommentReplyBean;
import hy.sohu.com.app.feeddetail.bean.CommentReplyListRequest;
import hy.sohu.com.app.feeddetail.bean.CommentReplyListResponse;
import hy.sohu.com.app.feeddetail.bean.ReplyListBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

public final class CommentReplyRepository2 extends BaseRepository {

    /**
     * Ids of comments already known; any fetched comment whose commentId is in this list is
     * skipped along with its replies.
     */
    public ArrayList commentIds = new ArrayList();

    @Override
    public BaseRepository.DataStrategy getStrategy() {
        // Data is always read from the network, with no local source.
        return BaseRepository.DataStrategy.NET_GET_ONLY;
    }

    @Override
    public void getNetData(Object obj, final BaseRepository.RepoCallback repoCallback) {
        fetchReplies((CommentReplyListRequest)obj, repoCallback);
    }

    public void fetchReplies(final CommentReplyListRequest request, final BaseRepository.RepoCallback callback) {
        super.getNetData(request, callback);
        RequestSignUtil.Companion companion = RequestSignUtil.COMPANION;
        // buildSignedParams returns a pair of maps, passed in the same order as the two arguments
        // of fetchComments.
        Pair pair = RequestSignUtil.COMPANION.buildSignedParams(request, null, null);
        Map firstMap = (Map)pair.component1();
        Map secondMap = (Map)pair.component2();
        // The request runs on the HyApp executor and the result is observed on the Android main
        // thread, so both consumers, and with them the callback, run on the main thread.
        ApiServiceLocator.getCommentApi().fetchComments(firstMap, secondMap).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.from(HyApp.getExecutors().getExecutor())).unsubscribeOn(Schedulers.from(HyApp.getExecutors().getExecutor())).subscribe(new Consumer<BaseResponse>() {
            @Override
            public void accept(BaseResponse response) {
                ArrayList<CommentReplyBean> result = new ArrayList<>();
                CommentReplyListResponse data;
                List<CommentReplyBean> comments;
                if (response != null && (data = (CommentReplyListResponse)response.data) != null) {
                    comments = data.list;
                } else {
                    comments = null;
                }
                // A missing or empty list is passed on unchanged.
                if (comments != null && ((CommentReplyListResponse)response.data).list.size() > 0) {
                    for (CommentReplyBean comment : ((CommentReplyListResponse)response.data).list) {
                        // Comments that are already known are left out
                        if (CommentReplyRepository2.this.commentIds.contains(comment.commentId)) {
                            continue;
                        }
                        result.add(comment);
                        ReplyListBean replies = comment.replies;
                        // Comments without replies are added alone, with no placeholders and no
                        // flags.
                        if (replies != null && replies.list != null && replies.list.size() > 0) {
                            for (CommentReplyBean reply : comment.replies.list) {
                                // Each reply is marked commentType 1, tied to its root comment,
                                // and given a PageInfoBean carrying the parent's hasMore.
                                reply.commentType = 1;
                                reply.rootCommentId = comment.commentId;
                                reply.requestType = 0;
                                PageInfoBean info = new PageInfoBean();
                                info.hasMore = comment.replies.hasMore;
                                reply.pageInfo = info;
                            }

                            // When earlier replies exist, a placeholder row with commentType 2 and
                            // dataDirection 1 goes before the replies and carries scoreUp for
                            // paging upward; otherwise the first reply is flagged. For example, 3
                            // replies with hasMoreUp false and hasMore true become: comment, reply
                            // 1 (first), reply 2, reply 3, load-more row.
                            if (comment.replies.hasMoreUp) {
                                CommentReplyBean loadUp = new CommentReplyBean();
                                loadUp.rootCommentId = comment.commentId;
                                PageInfoBean info = new PageInfoBean();
                                info.hasMoreUp = comment.replies.hasMoreUp;
                                info.scoreUp = comment.replies.scoreUp;
                                loadUp.pageInfo = info;

                                loadUp.commentType = 2;
                                loadUp.showReplyCount = false;
                                loadUp.dataDirection = 1;
                                loadUp.feedId = request.getFeed_id();
                                loadUp.replyCount = comment.replyCount;
                                result.add(loadUp);
                            } else {
                                comment.replies.list.get(0).isReplyFirstOne = true;
                            }

                            result.addAll((Collection)comment.replies.list);
                            // When later replies exist, a placeholder with dataDirection 0, score
                            // and downCount goes after them, and the loop moves to the next
                            // comment without flagging a last reply.
                            if (comment.replies.hasMore) {
                                CommentReplyBean loadMore = new CommentReplyBean();
                                loadMore.rootCommentId = comment.commentId;
                                PageInfoBean info = new PageInfoBean();
                                info.hasMore = comment.replies.hasMore;
                                info.score = comment.replies.score;
                                loadMore.pageInfo = info;
                                loadMore.commentType = 2;
                                loadMore.dataDirection = 0;
                                loadMore.showReplyCount = true;
                                loadMore.feedId = request.getFeed_id();
                                loadMore.replyCount = comment.replyCount;
                                loadMore.downCount = comment.replies.downCount;
                                result.add(loadMore);
                                continue;
                            }
                            // The last row added here is the final reply, which is flagged as the
                            // last one.
                            result.get(result.size() - 1).isReplyLastOne = true;
                        }
                    }
                    ((CommentReplyListResponse)response.data).list = result;
                }

                // Rejects responses without a CommentReplyListResponse payload
                ResponseHandler.processResponseWithListenerAndInterceptor(response, callback, new ResponseInterceptor() {
                    @Override
                    public boolean shouldInterceptSuccess(BaseResponse baseResponse, BaseRepository.RepoCallback repoCallback) {
                        // A missing response or payload reports code -10 to the callback and
                        // returns true; only a CommentReplyListResponse payload returns false.
                        if ((baseResponse != null ? baseResponse.data : null) == null) {
                            if (callback != null) {
                                callback.onFailure(-10, "data is null");
                            }

                            return true;
                        } else if (!(baseResponse.data instanceof CommentReplyListResponse)) {
                            if (callback != null) {
                                callback.onFailure(-10, "data not support");
                            }

                            return true;
                        } else {
                            return false;
                        }
                    }
                });
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // Errors from the request go to ResponseHandler with the same callback.
                ResponseHandler.throwableToResponseWithListener(throwable, callback);
            }
        });
    }

    /**
     * Adds ids to skip on later fetches; duplicates are kept, which does not change the contains
     * check.
     */
    public final void addCommentIds(List list) {
        this.commentIds.addAll(list);
    }

    /**
     * Empties the skip list, so the next fetch keeps every comment in the page.
     */
    public final void clearCommentIds() {
        this.commentIds.clear();
    }
}
