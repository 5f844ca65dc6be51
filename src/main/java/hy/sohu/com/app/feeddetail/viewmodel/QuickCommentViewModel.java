/*
 * Sends a like for a single comment. favorComment posts the comment id through the favor API, and
 * the response is delivered to commentLiveData, which views read through the getter.
 */
package hy.sohu.com.app.feeddetail.viewmodel;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import org.jetbrains.annotations.NotNull;

import unnamed.ApiConfig;
import unnamed.ApiServiceLocator;
import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.CommentData;
import unnamed.CommentLikeRequest;
import unnamed.LiveDataRequest;

public final class QuickCommentViewModel extends BaseViewModel<String, String> {

    @NotNull
    public MutableLiveData<BaseResponse<CommentData>> commentLiveData = new MutableLiveData();

    public final void favorComment(@NotNull String commentId) {
        CommentLikeRequest request = new CommentLikeRequest();
        request.setComment_id(commentId);
        ((LiveDataRequest) ((LiveDataRequest) new LiveDataRequest()).bind(ApiServiceLocator.getCommentFavorApi().postFavor(ApiConfig.holder.getCommonParams(), ApiConfig.holder.encodeParams(request)))).into(this.commentLiveData);
    }

    @NotNull
    public final MutableLiveData<BaseResponse<CommentData>> getCommentLiveData() {
        return this.commentLiveData;
    }

    /**
     * Replacing the LiveData redirects only later favorComment results; observers of the old
     * instance stop receiving them.
     */
    public final void setCommentLiveData(@NotNull MutableLiveData<BaseResponse<CommentData>> liveData) {
        this.commentLiveData = liveData;
    }
}
