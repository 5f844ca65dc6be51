/*
 * Backs the repost screen through one view model with three parts. For drafts, deleteFeed and
 * saveFeed flag a RepostDraftBean and hand it to the draft repository, and loadFeed reads a draft
 * by feed id into feedLiveData on the main thread. For posting, comment and repost build the same
 * RepostPostRequest and differ only in which LiveData receives the response. For listing,
 * requestFeedList signs a paged request and streams the reposts response into listLiveData. The
 * comment and repost setters replace the LiveData instance, so observers must attach to the
 * current one.
 */
package hy.sohu.com.app.feedoperation.viewmodel;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;
import hy.sohu.com.app.feedoperation.view.HyAtFaceEditText;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;

import kotlin.Pair;

import hy.sohu.com.app.common.base.repository.CommonRepository;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.common.net.NetManager;
import hy.sohu.com.app.feedoperation.bean.FeedRepostsBean;
import hy.sohu.com.app.feedoperation.bean.RepostsCommentsRequest;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.feedoperation.bean.RepostDraftBean;
import hy.sohu.com.app.feedoperation.bean.RepostPostRequest;
import hy.sohu.com.app.feedoperation.bean.RepostPostResponseBean;
import unnamed.DraftRepository;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import unnamed.RepostDraftRepository;
import unnamed.FeedBeanUtils;
import unnamed.RequestSignUtil;
import unnamed.RepostRepository2;

public final class RepostViewModel extends BaseViewModel<String, String> {

    @NotNull
    public final DraftRepository feedDeleteRepository = new DraftRepository();
    @NotNull
    public final RepostDraftRepository feedRepository = new RepostDraftRepository();
    @NotNull
    public final RepostRepository2 repostRequest = new RepostRepository2();

    public void deleteFeed(@NotNull RepostDraftBean feed) {
        // The callback discards the result, so callers get no signal when the database write
        // finishes.
        feed.setDeleteInDB(true);
        feedDeleteRepository.processData(feed, (BaseRepository.RepoCallback<Object>) t -> {});
    }

    public void saveFeed(@NotNull RepostDraftBean feed) {
        feed.setDeleteInDB(false);
        feedDeleteRepository.processData(feed, (BaseRepository.RepoCallback<Object>) t -> {});
    }

    //--------------------------------- 获取到的单个Feed ----------------------------------

    @NotNull
    public final MutableLiveData<RepostDraftBean> feedLiveData = new MutableLiveData<>();

    public @NotNull MutableLiveData<RepostDraftBean> getFeedLiveData() {
        return feedLiveData;
    }

    public void loadFeed(@Nullable String feedId) {
        // A null feed id is passed on as an empty string.
        feedRepository.processData(feedId == null ? "" : feedId, (BaseRepository.RepoCallback<RepostDraftBean>) feed -> {
            // The work is subscribed on the app executor and observed on the main thread, because
            // LiveData.setValue may only be called from the main thread.
            Observable.just(feed)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.from(HyApp.getExecutors().getExecutor()))
                    .subscribe(t -> feedLiveData.setValue(t));
        });
    }



    //-----------------------------------评论和转发----------------------------------

    @NotNull
    public MutableLiveData<BaseResponse<RepostPostResponseBean>> commentLiveData = new MutableLiveData<>();

    public @NotNull MutableLiveData<BaseResponse<RepostPostResponseBean>> getCommentLiveData() {
        return commentLiveData;
    }

    @NotNull
    public MutableLiveData<BaseResponse<RepostPostResponseBean>> repostLiveData = new MutableLiveData<>();

    public @NotNull MutableLiveData<BaseResponse<RepostPostResponseBean>> getRepostLiveData() {
        return repostLiveData;
    }

    /**
     * Observers registered on the previous instance receive no later responses once it is
     * replaced.
     */
    public void setRepostLiveData(@NotNull MutableLiveData<BaseResponse<RepostPostResponseBean>> repostLiveData) {
        this.repostLiveData = repostLiveData;
    }

    public void setCommentLiveData(@NotNull MutableLiveData<BaseResponse<RepostPostResponseBean>> commentLiveData) {
        this.commentLiveData = commentLiveData;
    }

    public void comment(@Nullable NewFeedBean feedItem, @NotNull HyAtFaceEditText.AtEditContent messages) {
        RepostPostRequest request = new RepostPostRequest();
        // A null mention list counts as zero mentions when choosing the request type.
        int at_num = messages.atList == null ? 0 : messages.atList.size();
        int value = RepostRepository2.Companion.getSourceType(messages.text, at_num);
        request.setType(String.valueOf(value));
        String string_id = FeedBeanUtils.getFeedId(feedItem);
        request.setRepost_feed_id(string_id == null ? "" : string_id);
        request.setAt(messages.atIndexJson == null ? "" : messages.atIndexJson);
        request.setLink_content(messages.text);
        // The final link content combines the typed text with the feed's content excluding its
        // source, and it replaces the raw text set on the line above.
        String link_content = RepostRepository2.Companion.buildContentLog(messages.text,
                RepostRepository2.Companion.getLinkContentExcludingSource(feedItem));
        request.setLink_content(link_content);
        // The response is delivered through commentLiveData, whichever instance is current at call
        // time.
        repostRequest.processDataForResponse(request, commentLiveData);
    }

    /**
     * Builds the same request as comment; only the target, repostLiveData, differs.
     */
    public void repost(@Nullable NewFeedBean feedItem, @NotNull HyAtFaceEditText.AtEditContent messages) {
        RepostPostRequest request = new RepostPostRequest();
        int at_num = messages.atList == null ? 0 : messages.atList.size();
        int value = RepostRepository2.Companion.getSourceType(messages.text, at_num);
        request.setType(String.valueOf(value));
        String string_id = FeedBeanUtils.getFeedId(feedItem);
        request.setRepost_feed_id(string_id == null ? "" : string_id);
        request.setAt(messages.atIndexJson == null ? "" : messages.atIndexJson);
        request.setLink_content(messages.text);
        String link_content = RepostRepository2.Companion.buildContentLog(messages.text,
                RepostRepository2.Companion.getLinkContentExcludingSource(feedItem));
        request.setLink_content(link_content);
        repostRequest.processDataForResponse(request, repostLiveData);
    }

    //----------------------------------相关动态---------------------------------------

    @NotNull
    public final MutableLiveData<BaseResponse<FeedRepostsBean>> listLiveData = new MutableLiveData<>();

    public @NotNull MutableLiveData<BaseResponse<FeedRepostsBean>> getListLiveData() {
        return listLiveData;
    }

    /**
     * One page of the reposts of a feed; score 0 asks for the first page. The repost list endpoint
     * is the only one the app has, so isHot asks the same list.
     */
    public void requestFeedList(@NotNull String string_id, double score, boolean isHot) {
        RepostsCommentsRequest request = new RepostsCommentsRequest();
        request.setFeed_id(string_id);
        // The page size is fixed at 20, and score serves as the paging cursor.
        request.setCount(20);
        request.setScore(score);
        // The signed parameters come back as a pair of maps, and the API takes them as its two
        // separate argument groups.
        Pair<Map<String, Object>, Map<String, Object>> params = RequestSignUtil.buildSignedParams(request);
        // Each call builds a new repository that subscribes the network observable straight into
        // listLiveData.
        new CommonRepository<FeedRepostsBean>()
                .fromObservable(NetManager.getFeedOperationApi().getCommentsAndReposts(params.getFirst(), params.getSecond()))
                .subscribeToLiveData(listLiveData);
    }

    // isHot falls back to true when bit 4 of the mask is set
    public static void requestFeedList$default(RepostViewModel model, String string_id, double score, boolean isHot, int mask, Object marker) {
        // For example, mask 4 with isHot false passes true, while mask 0 keeps the isHot value
        // given.
        model.requestFeedList(string_id, score, (mask & 4) != 0 ? true : isHot);
    }
}
