/*
 * Holds the state of a repost screen: it saves, deletes and loads repost drafts, pages comments,
 * sends a repost, syncs a repost to circles and fetches the config for that sync. Each action
 * builds a request bean and hands it to a repository or to a signed API call. The result goes into
 * a MutableLiveData exposed through a getter, so the screen observes results instead of receiving
 * return values. Draft loading is the one path with its own threading: the repository callback is
 * moved onto the main thread before the draft is set on draftLiveData.
 */
package unnamed;

import hy.sohu.com.app.common.base.repository.BaseRepository;

import hy.sohu.com.app.common.base.repository.CommonRepository;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import kotlin.Unit;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.feedoperation.bean.RepostDraftBean;
import hy.sohu.com.app.feedoperation.bean.RepostPostRequest;
import hy.sohu.com.app.feedoperation.bean.RepostsCommentsRequest;
import hy.sohu.com.app.feedoperation.view.HyAtFaceEditText;
import hy.sohu.com.app.profile.bean.EntryConfigRequest;
import hy.sohu.com.app.profile.bean.RepostSyncCircleRequest;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.ugc.share.util.DecorationUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

public final class DraftRepostViewModel extends BaseViewModel {
    /**
     * draftRepo receives beans from restoreDraft and deleteDraft, which differ only in the
     * deleteInDB flag. draftTextRepo is queried with a string key in loadDraft.
     */
    public final DraftRepository draftRepo = new DraftRepository();
    public final RepostDraftRepository draftTextRepo = new RepostDraftRepository();
    public final MutableLiveData draftLiveData = new MutableLiveData();

    public final RepostRepository2 repostRepo = new RepostRepository2();
    public MutableLiveData repostResult = new MutableLiveData();
    public final MutableLiveData repostSyncResult = new MutableLiveData();

    public final MutableLiveData syncConfigResult = new MutableLiveData();

    public MutableLiveData extraResult = new MutableLiveData();

    public final RepostsCommentsRepository commentsRepo = new RepostsCommentsRepository();
    public final MutableLiveData commentsResult = new MutableLiveData();
    /**
     * Both comment sources post into the same commentsResult, and loadComments picks which one is
     * used.
     */
    public final CommentsPagingRepository commentsLoader = new CommentsPagingRepository();

    /**
     * When the bit with value 4 is set in mask, shared is forced to true whatever was passed.
     * Otherwise the given value is kept. For example, mask 4 with shared false loads through
     * commentsRepo.
     */
    public static void loadCommentsWithDefaults(DraftRepostViewModel draftRepostViewModel, String feedId, double score, boolean shared, int mask, Object marker) {
        if ((mask & 4) != 0) {
            shared = true;
        }
        draftRepostViewModel.loadComments(feedId, score, shared);
    }

    public final void restoreDraft(RepostDraftBean repostDraftBean) {
        // The flag has to be set before processData, because the repository receives the bean
        // itself.
        repostDraftBean.setDeleteInDB(false);
        this.draftRepo.processData(repostDraftBean, (BaseRepository.RepoCallback) saved -> onRestoreSaved((Boolean) saved));
    }

    public final MutableLiveData getSyncConfigResult() {
        return this.syncConfigResult;
    }

    public final void deleteDraft(RepostDraftBean repostDraftBean) {
        repostDraftBean.setDeleteInDB(true);
        this.draftRepo.processData(repostDraftBean, (BaseRepository.RepoCallback) saved -> onDeleteSaved((Boolean) saved));
    }

    public final MutableLiveData getRepostSyncResult() {
        return this.repostSyncResult;
    }

    public final MutableLiveData getDraftLiveData() {
        return this.draftLiveData;
    }

    public final void loadDraft(String str) {
        RepostDraftRepository repostDraftRepo = this.draftTextRepo;
        // A null key becomes an empty string, so the repository never receives null.
        if (str == null) {
            str = "";
        }
        // The bean is routed through postDraftOnMainThread so that draftLiveData is set on the
        // main thread.
        repostDraftRepo.processData(str, (BaseRepository.RepoCallback) bean -> postDraftOnMainThread(this, (RepostDraftBean) bean));
    }

    public final MutableLiveData getCommentsResult() {
        return this.commentsResult;
    }

    public final void loadComments(String feedId, double score, boolean sharedFlag) {
        RepostsCommentsRequest repostsCommentsRequest = new RepostsCommentsRequest();
        repostsCommentsRequest.setFeed_id(feedId);
        // The page size is fixed at 20, and score is passed through from the caller unchanged.
        repostsCommentsRequest.setCount(20);
        repostsCommentsRequest.setScore(score);
        // true uses commentsRepo and false uses commentsLoader. Either way the results land in
        // commentsResult.
        if (sharedFlag) {
            this.commentsRepo.processDataForResponse(repostsCommentsRequest, this.commentsResult);
        } else {
            this.commentsLoader.processDataForResponse(repostsCommentsRequest, this.commentsResult);
        }
    }

    public final MutableLiveData getRepostResult() {
        return this.repostResult;
    }

    public final void loadRepostSyncConfig() {
        EntryConfigRequest entryConfigRequest = new EntryConfigRequest();
        // The scene and business code strings are sent as given and select which entry config is
        // returned.
        entryConfigRequest.scene = "FEED_REPOST";
        entryConfigRequest.biz_codes = "REPOST_SYNC_CIRCLE";
        // The signed Pair holds the common parameters first and the signed data second, matching
        // the order of the two map arguments of the API call.
        Pair buildSignedParams = RequestSignUtil.COMPANION.buildSignedParams(entryConfigRequest, null, null);
        Map commonParams = (Map) buildSignedParams.component1();
        Map signedData = (Map) buildSignedParams.component2();
        CommonRepository api = new CommonRepository();
        Observable observable = ApiServiceLocator.getDisplayApi().fetchEntryConfig(commonParams, signedData);
        ((CommonRepository) api.fromObservable(observable)).subscribeToLiveData(syncConfigResult);
    }

    public final void repostFeed(NewFeedBean newFeedBean, HyAtFaceEditText.AtEditContent atEditContent) {
        RepostPostRequest repostPostRequest = new RepostPostRequest();
        RepostRepository2.Companion companion = RepostRepository2.Companion;
        ArrayList atList = atEditContent.atList;
        // The type comes from the typed text and the number of @ mentions, which is 0 when atList
        // is null.
        repostPostRequest.setType(String.valueOf(companion.getSourceType(atEditContent.text, atList != null ? atList.size() : 0)));
        String feedId = FeedBeanUtils.resolveFeedId(newFeedBean);
        repostPostRequest.setRepost_feed_id(feedId == null ? "" : feedId);
        String str = atEditContent.atIndexJson;
        repostPostRequest.setAt(str == null ? "" : str);
        repostPostRequest.setLink_content(atEditContent.text);
        List linkContents = companion.getLinkContentExcludingSource(newFeedBean);
        // The link content sent is the one built by buildContentLog from the typed text and the
        // list returned by getLinkContentExcludingSource.
        repostPostRequest.setLink_content(companion.buildContentLog(atEditContent.text, linkContents));
        this.repostRepo.processDataForResponse(repostPostRequest, this.repostResult);
    }

    public final void repostToCircles(NewFeedBean repostFeed, HyAtFaceEditText.AtEditContent content, ArrayList<String> targetCircles) {
        RepostSyncCircleRequest repostSyncCircleRequest = new RepostSyncCircleRequest();
        String feedId = FeedBeanUtils.resolveFeedId(repostFeed);
        repostSyncCircleRequest.setRepost_feed_id(feedId == null ? "" : feedId);
        repostSyncCircleRequest.setContent(content.text);
        String str = content.atIndexJson;
        repostSyncCircleRequest.setAt(str == null ? "" : str);
        RepostRepository2.Companion companion = RepostRepository2.Companion;
        List linkContents = companion.getLinkContentExcludingSource(repostFeed);
        DecorationUtil decorationUtil = DecorationUtil.INSTANCE;
        // The decoration is looked up from the same content log that repostFeed sends as link
        // content.
        repostSyncCircleRequest.setDecoration(
                decorationUtil.findDecoration(companion.buildContentLog(content.text, linkContents), null)
        );
        // Each circle id becomes one object. Ids "a" and "b" give
        // [{"type":"CIRCLE","targetId":"a"},{"type":"CIRCLE","targetId":"b"}], which is sent as a
        // string. An empty list gives "[]".
        JsonArray targetArray = new JsonArray();
        for (String circleId : targetCircles) {
            JsonObject target = new JsonObject();
            target.addProperty("type", "CIRCLE");
            target.addProperty("targetId", circleId);
            targetArray.add(target);
        }
        repostSyncCircleRequest.setTargets(targetArray.toString());

        Pair buildSignedParams = RequestSignUtil.buildSignedParams(repostSyncCircleRequest);
        Map commonParams = (Map) buildSignedParams.component1();
        Map signedData = (Map) buildSignedParams.component2();
        CommonRepository apiRequest = new CommonRepository();

        Observable<BaseResponse<Object>> observable = ApiServiceLocator.getCommentApi2().publishRepostSync(commonParams, signedData);
        ((CommonRepository) apiRequest.fromObservable(observable)).subscribeToLiveData(
                repostSyncResult
        );
    }

    // Loads the draft on a background executor and delivers it on the main thread
    public static void postDraftOnMainThread(DraftRepostViewModel viewModel, RepostDraftBean bean) {
        // Observable.just already holds the bean, so the background executor only runs the
        // emission. observeOn the main thread is the step that matters: setDraft calls
        // LiveData.setValue, which must run on the main thread.
        Observable observable = Observable.just(bean).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.from(HyApp.getExecutors().getBackgroundExecutor()));
        Transform callback = loaded -> deliverDraft(viewModel, (RepostDraftBean) loaded);
        observable.subscribe(value -> invokeCallback(callback, value));
    }

    public static final void invokeCallback(Transform callback, Object value) {
        callback.invoke(value);
    }

    public static Unit deliverDraft(DraftRepostViewModel draftRepostViewModel, RepostDraftBean repostDraftBean) {
        return setDraft(draftRepostViewModel, repostDraftBean);
    }

    /**
     * invokeCallback, then deliverDraft, then setDraft is the chain that finally stores the draft.
     * Unit is returned to fit the Transform callback.
     */
    public static final Unit setDraft(DraftRepostViewModel draftRepostViewModel, RepostDraftBean repostDraftBean) {
        draftRepostViewModel.draftLiveData.setValue(repostDraftBean);
        return Unit.INSTANCE;
    }

    public static void onRestoreSaved(Boolean bool) {
    }

    public static void onDeleteSaved(Boolean bool) {
    }
}
