/*
 * Searches the conversation list held by ChatSearchState on the work executor, then reports the
 * matches as a successful BaseResponse on the result executor. The strategy is local-only.
 * getLocalData casts the view model to ChatSearchState, and loadLocalData calls the base
 * getNetData before queuing the search. The callback therefore runs later, on the result executor,
 * not on the calling thread.
 */
package unnamed;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.search.common.SearchUtil;
import hy.sohu.com.app.search.common.bean.ChatConversationSearchListBean;

import java.util.Collection;
import java.util.List;

/**
 * 搜索消息列表
 */
public final class ChatSearchRepository extends BaseRepository {

    @Override
    public DataStrategy getStrategy() {
        return DataStrategy.LOCAL_GET_ONLY;
    }

    @Override
    public void getLocalData(Object viewModel, RepoCallback callback) {
        this.loadLocalData((ChatSearchState) viewModel, callback);
    }

    public void loadLocalData(ChatSearchState viewModel, RepoCallback callback) {
        super.getNetData(viewModel, callback);
        this.loadSearchResult(viewModel.getTotalSearchList(), viewModel, callback);
    }

    public final void loadSearchResult(
            List totalSearchList,
            ChatSearchState viewModel,
            RepoCallback callback
    ) {
        HyApp.getExecutors().workExecutor().execute(() -> searchConversations(viewModel, totalSearchList, callback));
    }

    public static void searchConversations(ChatSearchState viewModel,
                                            List totalConversationList,
                                            RepoCallback callback) {
        ChatConversationSearchListBean searchData = new ChatConversationSearchListBean();
        // The request code carries the query text that produced this list.
        searchData.setRequestCode(viewModel.getQuery());
        searchData.getList().clear();
        searchData.getList().addAll((Collection) SearchUtil.Companion.searchConversations(viewModel.getQuery(),
                totalConversationList));

        BaseResponse response = new BaseResponse();
        // The response is assembled locally and marked successful; no network request happens on
        // this path.
        response.setStatus(100000);
        response.isSuccessful = true;
        response.data = searchData;

        // 在另一个执行器上返回结果
        HyApp.getExecutors().resultExecutor().execute(() -> notifySuccess(callback, response));
    }

    /**
     * A null callback drops the result without notice.
     */
    public static final void notifySuccess(RepoCallback callback, BaseResponse response) {
        if (callback != null) {
            callback.onSuccess(response);
        }
    }
}
