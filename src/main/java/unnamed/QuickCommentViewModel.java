/*
 * Sends the deletion of one quick comment and publishes the server's answer on deleteResult, which
 * getDeleteResult returns to observers. The request carries only the comment id, is signed into a
 * pair of maps and goes through the feed operation service.
 */
package unnamed;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.common.net.NetManager;
import hy.sohu.com.app.feeddetail.bean.DeleteQuickCommentRequest;
import hy.sohu.com.app.feedoperation.bean.CommentDeleteResponseBean;

import java.util.Map;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

/**
 * View model of the quick comment list: deletes one of the user's quick comments; the answer goes to deleteResult.
 */
public final class QuickCommentViewModel extends BaseViewModel<String, String> {
    @NotNull
    public final MutableLiveData<BaseResponse<CommentDeleteResponseBean>> deleteResult = new MutableLiveData<>();

    public final void deleteQuickComment(@NotNull String commentId) {
        DeleteQuickCommentRequest request = new DeleteQuickCommentRequest();
        request.setComment_id(commentId);
        // The signed pair is passed in order as the two map arguments of cancleQuickComment.
        Pair paramPair = RequestSignUtil.buildSignedParams(request);
        // The comment id tags the request, and bindLiveData routes the response into deleteResult.
        new LiveDataRequest<Object>().withTag(commentId).fromObservable(NetManager.getFeedOperationApi().cancleQuickComment((Map<String, Object>) paramPair.getFirst(), (Map<String, Object>) paramPair.getSecond())).bindLiveData(deleteResult);
    }

    @NotNull
    public final MutableLiveData<BaseResponse<CommentDeleteResponseBean>> getDeleteResult() {
        return deleteResult;
    }
}
