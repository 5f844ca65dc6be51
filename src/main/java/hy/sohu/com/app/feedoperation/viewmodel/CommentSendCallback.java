/*
 * Finishes a picture comment once its images are encoded. On success it adds the encoded pictures
 * to the prepared request and posts it to the bump or the plain picture endpoint. On failure or
 * error it writes a failed response into the view model's publish result. Both failure paths
 * switch to the main executor before setting the LiveData value, because LiveData.setValue needs
 * the main thread.
 */
package hy.sohu.com.app.feedoperation.viewmodel;

import hy.sohu.com.app.feeddetail.bean.CommentReplyBean;
import hy.sohu.com.app.HyApp;

import io.reactivex.Observable;

import java.util.List;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

import unnamed.ApiConfig;
import unnamed.ApiServiceLocator;
import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.CommentPublishRequest;
import unnamed.ImageEncodeCallback;
import unnamed.ImageEncodeUtils;
import unnamed.LiveDataRequest;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import unnamed.RequestManager;
import unnamed.ToastUtil;

public final class CommentSendCallback implements ImageEncodeCallback {
    public final CommentPublishRequest request;
    public final String vcodeToken;
    public final CommentViewModel viewModel;

    /**
     * Holds the request built by CommentViewModel, the verification token, and the view model
     * whose publish LiveData receives the outcome.
     */
    public CommentSendCallback(CommentPublishRequest v, String s, CommentViewModel model) {
        this.request = v;
        this.vcodeToken = s;
        this.viewModel = model;
    }

    @Override
    public void onFailure(int status, String desc) {
        BaseResponse<CommentReplyBean> response = new BaseResponse<>();
        response.status = status;
        response.desc = desc;
        HyApp.getAppExecutors().mainExecutor().execute(() -> {
            // The status and description come unchanged from the encoder, and the toast shows that
            // same description.
            viewModel.getPublishResultLiveData().setValue(response);
            ToastUtil.show(HyApp.getContext(), desc);
        });
    }

    @Override
    public void onProgress(long progress) {
        ImageEncodeCallback.super.onProgress(progress);
    }

    @Override
    public void onError(Throwable error) {
        BaseResponse<CommentReplyBean> response = new BaseResponse<>();
        response.status = -1;
        // A null error gives an empty description instead of a NullPointerException; the status is
        // always -1.
        response.desc = error != null ? error.getMessage() : "";
        HyApp.getAppExecutors().mainExecutor().execute(() -> {
            viewModel.getPublishResultLiveData().setValue(response);
            ToastUtil.showError(HyApp.getContext());
        });
    }

    @Override
    public void onSuccess(@NotNull List<? extends MediaFileBean> pics) {
        // The encoded pictures become the request's dynamic_pic JSON before the request body is
        // built below.
        request.setDynamic_pic(ImageEncodeUtils.toPicJson(pics));
        // isBumpUser selects postBumpPicComment; otherwise postPicComment is used with the same
        // headers and body.
        Observable observable = request.isBumpUser ? ApiServiceLocator.getCommentApi().postBumpPicComment(ApiConfig.Companion.getHeaders(), ApiConfig.Companion.toRequestBody(request)) : ApiServiceLocator.getCommentApi().postPicComment(ApiConfig.Companion.getHeaders(), ApiConfig.Companion.toRequestBody(request));

        RequestManager manager = new LiveDataRequest<BaseResponse<CommentReplyBean>>().request(observable);
        LiveDataRequest r = ((LiveDataRequest)manager).withVcodeToken(vcodeToken);
        // The result lands in the view model's publish LiveData; the predicate passed here is
        // false for the status codes isVerificationError lists.
        LiveDataRequest.observeLiveData$default(r, viewModel.getPublishResultLiveData(), null,
                (Function1<BaseResponse, Boolean>) response -> !viewModel.isVerificationError(response), null, 8, null);
    }
}
