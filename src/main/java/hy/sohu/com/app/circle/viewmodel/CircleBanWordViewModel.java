/*
 * Sends a circle's ban-word requests to the circle API and exposes each kind of result through its
 * own LiveData: a keyword page, a keyword delete, a keyword add, and a match of one content string
 * or of a batch. Each request method builds a request bean and wraps it with the base header and
 * request body from ApiConfig.holder. It then binds the API call to a new LiveDataRequest and
 * names the field that receives the response. The only state read back is keywordPageResult, whose
 * last value supplies the paging score for the next page request.
 */
package hy.sohu.com.app.circle.viewmodel;

import hy.sohu.com.app.circle.bean.CircleBanWordArrayMatchRequest;

import hy.sohu.com.app.circle.bean.CircleBanWordMatchRequest;

import hy.sohu.com.app.circle.bean.CircleAddBanWordRequest;

import hy.sohu.com.app.circle.bean.CircleBanWordListRequest;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import unnamed.ApiConfig;
import unnamed.ApiServiceLocator;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.circle.bean.CircleMatchBanWordResp;
import unnamed.DeleteKeywordsRequest;
import unnamed.GsonUtils;
import hy.sohu.com.app.circle.bean.CircleBanWordResp;
import unnamed.LiveDataRequest;
import hy.sohu.com.app.circle.bean.PageInfoBean;

public final class CircleBanWordViewModel extends BaseViewModel<String,String> {
    @NotNull
    public MutableLiveData<BaseResponse<CircleBanWordResp>> keywordPageResult;
    @NotNull
    public MutableLiveData<BaseResponse<String>> deleteKeywordsResult;
    @NotNull
    public MutableLiveData<BaseResponse<CircleMatchBanWordResp>> contentResult;
    @NotNull
    public MutableLiveData<BaseResponse<CircleMatchBanWordResp>> contentsResult;
    @NotNull
    public MutableLiveData<BaseResponse<CircleBanWordResp>> addKeywordsResult;

    /**
     * Requests the next 9 keywords for circleId. On the first call the LiveData is empty, so the
     * score stays 0.0. After that it is the score in the page info of the last response held, so a
     * last page with score 1234.0 sends 1234.0. If that response has no data or no page info, for
     * instance after a failed call, the score falls back to 0.0 and the list starts again from the
     * first page.
     */
    public final void loadKeywordPage(@NotNull String circleId) {
        CircleBanWordListRequest request = new CircleBanWordListRequest();
        request.setCircle_id(circleId);
        // continue paging from the score of the last loaded page
        double score = 0.0D;
        // Nothing here compares the stored page with circleId, so switching circles keeps the
        // score the field already holds unless the LiveData is replaced.
        BaseResponse value = (BaseResponse)this.keywordPageResult.getValue();
        PageInfoBean pageInfo;
        if (value != null) {
            CircleBanWordResp data = (CircleBanWordResp)((BaseResponse)value).data;
            if (data != null) {
                pageInfo = data.getPageInfo();
                if (pageInfo != null) {
                    score = pageInfo.score;
                }
            }
        }

        request.setScore(score);
        request.setCount(9);
        ((LiveDataRequest)(new LiveDataRequest()).bindObservable(ApiServiceLocator.getCircleApi().getKeywordList(ApiConfig.holder.getBaseHeader(), ApiConfig.holder.getRequestBody(request)))).postTo(this.keywordPageResult);
    }

    /**
     * keywordIds is forwarded as one string, unchanged, and is also set as the request's tag. The
     * response goes to deleteKeywordsResult.
     */
    public final void deleteKeywords(@NotNull String keywordIds, @NotNull String circleId) {
        DeleteKeywordsRequest request = new DeleteKeywordsRequest();
        request.setKeyword_ids(keywordIds);
        request.setCircle_id(circleId);
        ((LiveDataRequest)((LiveDataRequest)(new LiveDataRequest()).withTag(keywordIds)).bindObservable(ApiServiceLocator.getCircleApi().deleteKeyword(ApiConfig.holder.getBaseHeader(), ApiConfig.holder.getRequestBody(request)))).postTo(this.deleteKeywordsResult);
    }

    public final void addKeywords(@NotNull List<String> keywords, int keywordType, @NotNull String circleId) {
        CircleAddBanWordRequest request = new CircleAddBanWordRequest();
        // The keywords go into the request as a single JSON string built by GsonUtils rather than
        // as a list.
        request.setKeywords(GsonUtils.toJson(keywords));
        request.setCircle_id(circleId);
        request.setKeyword_type(keywordType);
        ((LiveDataRequest)(new LiveDataRequest()).bindObservable(ApiServiceLocator.getCircleApi().addKeyword(ApiConfig.holder.getBaseHeader(), ApiConfig.holder.getRequestBody(request)))).postTo(this.addKeywordsResult);
    }

    /**
     * Builds a match request, not an add request. One content string is checked against the
     * circle's ban words, and the result lands in contentResult.
     */
    public final void addBanContent(@NotNull String circleId, @NotNull String content) {
        CircleBanWordMatchRequest request = new CircleBanWordMatchRequest();
        request.setCircle_id(circleId);
        request.setContent(content);
        ((LiveDataRequest)(new LiveDataRequest()).bindObservable(ApiServiceLocator.getCircleApi().matchKeyword(ApiConfig.holder.getBaseHeader(), ApiConfig.holder.getRequestBody(request)))).postTo(this.contentResult);
    }

    /**
     * This is the batch form of addBanContent. contents is already a single string and goes as is
     * to the matchKeywordV21 endpoint. Its result goes to contentsResult, kept apart from single
     * matches so observers of one are not fired by the other.
     */
    public final void addBanContents(@NotNull String circleId, @NotNull String contents) {
        CircleBanWordArrayMatchRequest request = new CircleBanWordArrayMatchRequest();
        request.setCircle_id(circleId);
        request.setContents(contents);
        ((LiveDataRequest)(new LiveDataRequest()).bindObservable(ApiServiceLocator.getCircleApi().matchKeywordV21(ApiConfig.holder.getBaseHeader(), ApiConfig.holder.getRequestBody(request)))).postTo(this.contentsResult);
    }

    @NotNull
    public final MutableLiveData<BaseResponse<CircleBanWordResp>> getKeywordPageResult() {
        return this.keywordPageResult;
    }

    /**
     * Replacing a result LiveData redirects every later request to the new instance, and observers
     * still attached to the old one receive nothing more. For keywordPageResult this also resets
     * paging to score 0.0, since the new instance starts empty.
     */
    public final void setKeywordPageResult(@NotNull MutableLiveData<BaseResponse<CircleBanWordResp>> keywordPageResult) {
        this.keywordPageResult = keywordPageResult;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<String>> getDeleteKeywordsResult() {
        return this.deleteKeywordsResult;
    }

    public final void setDeleteKeywordsResult(@NotNull MutableLiveData<BaseResponse<String>> deleteKeywordsResult) {
        this.deleteKeywordsResult = deleteKeywordsResult;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<CircleMatchBanWordResp>> getContentResult() {
        return this.contentResult;
    }

    public final void setContentResult(@NotNull MutableLiveData<BaseResponse<CircleMatchBanWordResp>> contentResult) {
        this.contentResult = contentResult;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<CircleMatchBanWordResp>> getContentsResult() {
        return this.contentsResult;
    }

    public final void setContentsResult(@NotNull MutableLiveData<BaseResponse<CircleMatchBanWordResp>> contentsResult) {
        this.contentsResult = contentsResult;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<CircleBanWordResp>> getAddKeywordsResult() {
        return this.addKeywordsResult;
    }

    public final void setAddKeywordsResult(@NotNull MutableLiveData<BaseResponse<CircleBanWordResp>> addKeywordsResult) {
        this.addKeywordsResult = addKeywordsResult;
    }

    /**
     * All five targets are created here, so each request method can post to its field without a
     * null check.
     */
    public CircleBanWordViewModel() {
        this.keywordPageResult = new MutableLiveData<>();
        this.deleteKeywordsResult = new MutableLiveData<>();
        this.contentResult = new MutableLiveData<>();
        this.contentsResult = new MutableLiveData<>();
        this.addKeywordsResult = new MutableLiveData<>();
    }
}
