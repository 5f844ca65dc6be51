/*
 * Loads one page of saved group conversations through SavedGroupRepository and publishes each
 * outcome, success or failure, as a BaseResponse on the single groupListData LiveData.
 * GroupFetchCallback receives the repository result. When the caller asked for local data, it
 * reads saved groups from the chat conversation table on the disk IO executor, merges them with
 * the response's group list through mergeGroups, and returns to the main-thread executor before
 * setting the value. Failures with no usable local rows go out through setStatusResponse or
 * setErrorResponse, which mark the response and emit it.
 */
package hy.sohu.com.app.chat.view.message.saved_group.viewmodel;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;
import hy.sohu.com.app.common.db.HyDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.NetworkUtil2;
import hy.sohu.com.app.chat.dao.ChatConversationBean;
import hy.sohu.com.app.chat.view.message.saved_group.bean.SavedGroupConversationListResponse;
import hy.sohu.com.app.chat.bean.ChatGroupUserBean;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.net.ResponseThrowable;
import unnamed.SavedGroupRepository;
import unnamed.ConversationComparator;

/**
 * 观察群组列表（已保存过的群组）的 ViewModel
 */
public final class SavedGroupListViewModel extends BaseViewModel<String, String> {

    @NotNull
    private final SavedGroupRepository groupRepository = new SavedGroupRepository();

    /**
     * Every page and every failure of every loadGroups call lands here, so observers tell results
     * apart only by status, responseThrowable and the hasMore flag inside data.
     */
    @NotNull
    private final MutableLiveData<BaseResponse<SavedGroupConversationListResponse>> groupListData = new MutableLiveData<>();

    @NotNull
    public final MutableLiveData<BaseResponse<SavedGroupConversationListResponse>> getGroupListData() {
        return groupListData;
    }

    /**
     * Same as loadGroups(0, false): requests the first page and passes the server result through
     * without touching the database.
     */
    public final void loadGroups() {
        loadGroups(0, false);
    }

    public final void loadGroups(int page) {
        loadGroups(page, false);
    }

    /**
     * fromLocal decides whether the callback consults the database: on success only for page 0, on
     * failure or error for any page.
     */
    public final void loadGroups(int page, boolean fromLocal) {
        groupRepository.getSavedGroups(page, new GroupFetchCallback(fromLocal, page, this));
    }

    /**
     * 合并服务器返回的群组列表和本地数据库中的群组列表。
     *
     * <p>合并规则：</p>
     * <ol>
     *   <li>对本地群组排序</li>
     *   <li>本地群组中 isGroup 为 1 的优先入 map（key=conversationId），并填充 userCount</li>
     *   <li>服务器返回列表中本地没有的群组追加进 map（若 key 重复则跳过，保本地优先）</li>
     *   <li>返回合并后的有序列表</li>
     * </ol>
     *
     * <p>最终语义：服务器数据 + 本地数据合并，本地有的保本地版本，本地没有的追加服务器版本。</p>
     *
     * @param fromServer 服务器返回的群组列表
     * @param fromLocal  本地数据库中的群组列表
     * @return 合并后的群组列表
     */
    @NotNull
    private List<ChatConversationBean> mergeGroups(@NotNull List<ChatConversationBean> fromServer, @NotNull List<ChatConversationBean> fromLocal) {
        // Sorts the caller's list in place, so the database list handed in is reordered; local
        // entries keep this sorted order in the result because LinkedHashMap keeps insertion
        // order.
        Collections.sort(fromLocal, new ConversationComparator());
        LinkedHashMap map = new LinkedHashMap();
        Iterator localIter = fromLocal.iterator();
        while (true) {
            if (!localIter.hasNext()) {
                break;
            }
            ChatConversationBean localGroup = (ChatConversationBean) localIter.next();
            // Only local rows with isGroup == 1 are kept; server rows are not filtered on this
            // field.
            if (1 != localGroup.isGroup) {
                continue;
            }
            // userCount is recomputed from the member map; when users is null the row's userCount
            // is left unchanged.
            Map<String, ChatGroupUserBean> localGroupUserMap = localGroup.users;
            if (localGroupUserMap != null) {
                localGroup.userCount = localGroupUserMap.size();
            }
            // If two local rows share a conversationId, the later one replaces the value but keeps
            // the first one's position in the map.
            map.put(localGroup.conversationId, localGroup);
        }

        Iterator serverIter = fromServer.iterator();
        while (true) {
            if (!serverIter.hasNext()) {
                break;
            }
            ChatConversationBean group = (ChatConversationBean) serverIter.next();
            // Example: sorted local [A, C] and server [C', D] give [A, C, D]; the local C wins,
            // and D, present only on the server, is appended in server order.
            if (!map.containsKey(group.conversationId)) {
                map.put(group.conversationId, group);
            }
        }
        // The result is a new list, so callers can clear the response's own group_infos and refill
        // it from this result without emptying the result too.
        ArrayList result = new ArrayList();
        result.addAll(map.values());
        return result;
    }

    /**
     * 把异常写入 response，按当前网络状态标记为服务器错误或网络错误后发出。
     */
    private final void setErrorResponse(BaseResponse<SavedGroupConversationListResponse> response, Throwable unexpectedError) {
        // With a null throwable nothing is emitted, so onError(null) leaves observers without any
        // update.
        Throwable throwable = unexpectedError;
        if (throwable == null) {
            return;
        }

        ResponseThrowable error = new ResponseThrowable(throwable);
        response.isSuccessful = false;
        response.setResponseThrowable(error);
        // netError is true only when the device reports neither mobile nor Wi-Fi connectivity,
        // which lets the UI tell an offline failure from a server-side one.
        if (NetworkUtil2.INSTANCE.isMobileOrWifi()) {
            error.setNetError(false);
        } else {
            error.setNetError(true);
        }
        response.setMessage(throwable.getMessage());
        // setValue must run on the main thread; the database-merge paths reach here through the
        // main-thread executor.
        this.groupListData.setValue(response);
    }

    /**
     * Stores msg as given, so it may be null here even though the ResponseThrowable built in
     * onFailure uses an empty string in that case.
     */
    private final void setStatusResponse(BaseResponse<SavedGroupConversationListResponse> response, int status, String msg) {
        response.setStatus(status);
        response.setMessage(msg);
        this.groupListData.setValue(response);
    }

    /**
     * Carries the request's fromLocal and page into the asynchronous result, so the merge decision
     * uses the values of the call that started it; holds the view model until the repository
     * invokes it.
     */
    private static final class GroupFetchCallback implements BaseRepository.RepoCallback<BaseResponse<SavedGroupConversationListResponse>> {

        private final boolean fromLocal;
        private final int page;
        private final SavedGroupListViewModel viewModel;

        GroupFetchCallback(boolean fromLocal, int page, SavedGroupListViewModel viewModel) {
            this.fromLocal = fromLocal;
            this.page = page;
            this.viewModel = viewModel;
        }

        @Override
        public void onFailure(int status, @Nullable String message) {
            final int finalStatus = status;
            // A null message becomes "" only for the ResponseThrowable; setStatusResponse below
            // still receives the raw message.
            final String finalMsgStr = message == null ? "" : message;
            final BaseResponse<SavedGroupConversationListResponse> errorResponse = new BaseResponse<>();
            errorResponse.data = new SavedGroupConversationListResponse();
            // hasMore is false on every failure response, so the list stops paging after a failed
            // load.
            errorResponse.data.setHasMore(false);
            errorResponse.responseThrowable = new ResponseThrowable(finalStatus, finalMsgStr);
            // 需要时读取本地数据库并与之合并
            if (this.fromLocal) {
                // The database read runs on the disk IO executor; the server side of the merge is
                // whatever group list the freshly created response data holds.
                HyApp.getExecutors().diskIO().execute(new Runnable() {
                    public void run() {
                        List<ChatConversationBean> groupInfos = HyDatabase.getInstance(HyApp.getContext()).getChatConversationDao().getSavedGroups();
                        List<ChatConversationBean> mergedList = viewModel.mergeGroups(errorResponse.data.getGroup_infos(), groupInfos);

                        // No local saved groups either, so the original failure status and message
                        // are reported.
                        if (mergedList.isEmpty()) {
                            HyApp.getExecutors().mainThread().execute(new Runnable() {
                                public void run() {
                                    viewModel.setStatusResponse(errorResponse, finalStatus, message);
                                }
                            });
                            return;
                        }

                        // Local rows exist, so status is forced to 200 and the observer shows
                        // cached groups, while the responseThrowable built above stays attached to
                        // the response.
                        errorResponse.setStatus(200);
                        errorResponse.data.getGroup_infos().clear();
                        errorResponse.data.getGroup_infos().addAll(mergedList);

                        HyApp.getExecutors().mainThread().execute(new Runnable() {
                            public void run() {
                                viewModel.getGroupListData().setValue(errorResponse);
                            }
                        });
                    }
                });
                return;
            }
            // Without fromLocal the failure is emitted directly, on whichever thread the
            // repository calls back on.
            viewModel.setStatusResponse(errorResponse, finalStatus, message);
        }

        @Override
        public void onSuccess(@NotNull BaseResponse<SavedGroupConversationListResponse> response) {
            // 拉取首页时，要读取本地数据库
            if (this.fromLocal && this.page == 0) {
                final BaseResponse<SavedGroupConversationListResponse> finalResponse = response;
                HyApp.getExecutors().diskIO().execute(new Runnable() {
                    public void run() {
                        List<ChatConversationBean> groupInfos = HyDatabase.getInstance(HyApp.getContext()).getChatConversationDao().getSavedGroups();
                        // The server list is cleared and refilled in place, so observers receive
                        // the same response object with its original status and hasMore, now
                        // carrying the merged groups.
                        List<ChatConversationBean> mergedList = viewModel.mergeGroups(finalResponse.data.getGroup_infos(), groupInfos);
                        finalResponse.data.getGroup_infos().clear();
                        finalResponse.data.getGroup_infos().addAll(mergedList);

                        HyApp.getExecutors().mainThread().execute(new Runnable() {
                            public void run() {
                                viewModel.getGroupListData().setValue(finalResponse);
                            }
                        });
                    }
                });
                return;
            }

            // Pages after the first, and any page when fromLocal is false, are passed on exactly
            // as received.
            this.viewModel.getGroupListData().setValue(response);
        }

        @Override
        public void onError(@Nullable Throwable unexpectedError) {
            final Throwable throwable = unexpectedError;
            final BaseResponse<SavedGroupConversationListResponse> errorResponse = new BaseResponse<>();
            errorResponse.data = new SavedGroupConversationListResponse();
            // As in onFailure, paging stops after an error.
            errorResponse.data.setHasMore(false);
            // 需要时读取本地数据库并与之合并
            if (this.fromLocal) {
                HyApp.getExecutors().diskIO().execute(new Runnable() {
                    public void run() {
                        List<ChatConversationBean> groupInfos = HyDatabase.getInstance(HyApp.getContext()).getChatConversationDao().getSavedGroups();
                        List<ChatConversationBean> mergedList = viewModel.mergeGroups(errorResponse.data.getGroup_infos(), groupInfos);

                        // No local rows, so this falls back to setErrorResponse, which marks the
                        // response failed and picks netError from connectivity.
                        if (mergedList.isEmpty()) {
                            HyApp.getExecutors().mainThread().execute(new Runnable() {
                                public void run() {
                                    viewModel.setErrorResponse(errorResponse, throwable);
                                }
                            });
                            return;
                        }

                        // Unlike onFailure, no responseThrowable was attached here, so the merged
                        // result looks like an ordinary success.
                        errorResponse.setStatus(200);
                        errorResponse.data.getGroup_infos().clear();
                        errorResponse.data.getGroup_infos().addAll(mergedList);

                        HyApp.getExecutors().mainThread().execute(new Runnable() {
                            public void run() {
                                viewModel.getGroupListData().setValue(errorResponse);
                            }
                        });
                    }
                });
                return;
            }

            // Without fromLocal the error is reported as is; a null throwable produces no
            // emission.
            viewModel.setErrorResponse(errorResponse, throwable);
        }
    }
}
