/*
 * View-model for comment replies. It loads normal reply pages through replyRepository and
 * jump-to-comment pages through jumpRepository, and it posts the results into VersionedLiveData
 * fields. Hidden comment ids are registered with both repositories and cleared from both together.
 * Like and pin ("top") requests are signed with RequestSignUtil, wrapped in a fresh
 * CommonRepository, tagged with the request's JSON, and subscribed to likeLiveData or topLiveData.
 */
package unnamed;

import hy.sohu.com.app.common.base.repository.CommonRepository;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import kotlin.jvm.internal.DefaultConstructorMarker;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.feeddetail.bean.CommentLikeRequest;
import hy.sohu.com.app.feeddetail.bean.CommentReplyListRequest;
import hy.sohu.com.app.feeddetail.bean.CommentTopRequest;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import kotlin.Pair;

public final class CommentViewModel extends BaseViewModel {
    public static final Companion Companion = new Companion(null);
    public VersionedLiveData replyListLiveData = new VersionedLiveData();
    public VersionedLiveData jumpReplyLiveData = new VersionedLiveData();
    public MutableLiveData commentLiveData = new MutableLiveData<>();

    public final CommentReplyRepository2 replyRepository = new CommentReplyRepository2();

    public final CommentReplyRepository jumpRepository = new CommentReplyRepository();

    public final CommonRepository likeRepository = new CommonRepository();
    public final VersionedLiveData likeLiveData = new VersionedLiveData();
    public final VersionedLiveData topLiveData = new VersionedLiveData();

    /**
     * Every status except 221204 counts as success; only that single code is rejected.
     */
    public static boolean isSuccessful(BaseResponse it) {
        return it.status != 221204;
    }

    public final void refreshFeed(String feedId) {
        // Only the jump repository receives this id; the ids held by replyRepository are left
        // unchanged.
        jumpRepository.addFilteredId(feedId);
    }

    /**
     * The same ids go into both repositories, which keeps them in step with clearReplies, which
     * empties both.
     */
    public final void updateReplies(List invisibleIds) {
        jumpRepository.addFilteredIds(invisibleIds);
        replyRepository.addCommentIds(invisibleIds);
    }

    public final void clearReplies() {
        jumpRepository.clearFilteredIds();
        replyRepository.clearCommentIds();
    }

    public final void likeComment(String feedId, String commentId, int type) {
        CommentLikeRequest request = new CommentLikeRequest();
        request.setFeed_id(feedId);
        request.setComment_id(commentId);
        request.setType(type);
        // component1 of the signed pair holds the request parameters and component2 holds the
        // headers; both are passed to the API call.
        Pair signedParam = RequestSignUtil.buildSignedParams(request);
        Map params = (Map) signedParam.component1();
        Map headers = (Map) signedParam.component2();
        // 使用请求构建器构建请求
        CommonRepository apiRequest = new CommonRepository();
        Observable<BaseResponse<Object>> observable = ApiServiceLocator.getCommentApi()
            .likeComment(params, headers);
        // setRequestCode2 attaches the serialized request to the builder before it is subscribed.
        CommonRepository requestBuilder = (CommonRepository) apiRequest.fromObservable(observable);
        String json = GsonUtils.toJson(request);
        // Like responses go to likeLiveData without the isSuccessful check that topComment
        // applies.
        requestBuilder.setRequestCode2(json).subscribeToLiveData(likeLiveData);
    }

    public final void topComment(
        String feedId, String commentId, int actionType, boolean force
    ) {
        CommentTopRequest request = new CommentTopRequest();
        request.setComment_id(commentId);
        request.setType(actionType);
        request.setFeed_id(feedId);
        request.setForce(force);
        Pair signedParams = RequestSignUtil.buildSignedParams(request);
        Map params = (Map) signedParams.component1();
        Map headers = (Map) signedParams.component2();
        // 使用请求构建器构建请求
        CommonRepository apiRequest = new CommonRepository();

        Observable<BaseResponse<Object>> observable = ApiServiceLocator.getCommentApi().topComment(params, headers);
        CommonRepository requestBuilder = (CommonRepository) apiRequest.fromObservable(observable);
        String json = GsonUtils.toJson(request);
        // The lambda sends each top response through isSuccessful, so a status of 221204 is
        // handled differently from other statuses.
        requestBuilder.setRequestCode2(json).subscribeWithCallbacks(topLiveData, null,
            it -> isSuccessful((BaseResponse) it), null);
    }

    public final VersionedLiveData getLikeLiveData() {
        return likeLiveData;
    }

    public final void loadReplyList(
        String feedId, double nextScore, String jumpCommentId
    ) {
        CommentReplyListRequest request = new CommentReplyListRequest();
        request.setFeed_id(feedId);
        request.setScore(nextScore);
        // TextUtils.isEmpty treats null and "" the same, so the jump id is sent only when it has
        // content.
        if (TextUtils.isEmpty(jumpCommentId) == false) {
            request.setJump_comment_id(jumpCommentId);
        }
        // extras is "1" when TextFormatUtils.isOnAllowedPage() is true, and an empty string
        // otherwise.
        request.setExtras(TextFormatUtils.isOnAllowedPage() ? "1" : "");
        replyRepository.processDataForResponse(request, replyListLiveData);
    }

    public final VersionedLiveData getReplyLiveData() {
        return replyListLiveData;
    }

    public final VersionedLiveData getTopLiveData() {
        return topLiveData;
    }

    public final VersionedLiveData getJumpLiveData() {
        return jumpReplyLiveData;
    }

    public final void loadJumpReplyList(
        String feedId, String commentId, String jumpCommentId,
        double nextScore, int adapterPos, int direction
    ) {
        // The adapter position is stored on jumpRepository before the request is built and sent.
        jumpRepository.setLayoutPosition(adapterPos);
        CommentReplyListRequest request = new CommentReplyListRequest();

        // Direction 1 requests 50 items and any other value requests 5; for example, direction 0
        // gives a count of 5.
        request.setCount(direction == 1 ? 50 : 5);
        request.setFeed_id(feedId);
        request.setComment_id(commentId);
        request.setJump_comment_id(jumpCommentId);
        request.setScore(nextScore);
        request.setDirection(direction);
        request.setExtras(TextFormatUtils.isOnAllowedPage() ? "1" : "");
        jumpRepository.processDataForResponse(request, jumpReplyLiveData);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
