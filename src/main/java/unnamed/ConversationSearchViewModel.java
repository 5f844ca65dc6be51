/*
 * Searches the locally stored chat conversations by keyword. On the first page, a job on the load
 * executor reads every conversation and drops unnamed ones with no members as well as local ones.
 * A save-executor job then normalises each conversation, and the list is delivered on the callback
 * executor. The handler caches the list in results and runs the search. Later pages search the
 * cache directly. Each search wraps the keyword and list in a ChatSearchState, and a
 * ChatSearchRepository writes the outcome to the live data. Responses are converted into a
 * FeedListResult, and those whose request code differs from the current keyword are intercepted.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.chat.bean.ChatGroupUserBean;
import hy.sohu.com.app.chat.dao.ChatConversationBean;
import hy.sohu.com.app.chat.dao.ChatConversationDaoProxy;
import hy.sohu.com.app.circle.bean.PageInfoBean;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.search.common.bean.ChatConversationSearchListBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ConversationSearchViewModel extends KeyWordDataBinder {
   /**
    * A cache filled by the first load. Because loadPage tests it for emptiness, a load that yields
    * no conversations makes every later page load again.
    */
   public final ArrayList results = new ArrayList<>();

   public ConversationSearchViewModel(MutableLiveData liveData, LifecycleOwner repository) {
      super(liveData, repository);
   }

   public static void filterConversations(ConversationSearchViewModel viewModel, ResultCallback3 callback) {
      List<ChatConversationBean> conversationList = ChatConversationDaoProxy.selectConversationByPage(-1L, Integer.MAX_VALUE);
      // Filtering happens in place through the iterator's remove, so entries can be dropped while
      // iterating.
      Iterator<ChatConversationBean> iterator = conversationList.iterator();
      while (iterator.hasNext()) {
         ChatConversationBean conversation = iterator.next();
         if (TextUtils.isEmpty(conversation.name)) {
            Map<String, ChatGroupUserBean> users = conversation.users;
            // unnamed conversations without members are dropped
            if (users == null || users.isEmpty()) {
               iterator.remove();
               continue;
            }
         }
         // A local conversation is removed even when it has a name.
         if (ChatMsgHelper.isLocalConversation(conversation.conversationId)) {
            iterator.remove();
         }
      }
      // Moves on from the load executor to the save executor.
      viewModel.persistConversations(conversationList, callback);
   }

   public static void saveConversations(List conversationList, ResultCallback3 callback) {
      for (ChatConversationBean item : (List<ChatConversationBean>) conversationList) {
         // Each conversation is normalised in place before delivery.
         ChatUtils.normalizeConversation(item);
      }
      // Delivers on the callback executor, completing the load → save → callback thread chain.
      HyApp.getExecutors().getCallbackExecutor().execute(() -> notifyResult(callback, conversationList));
   }

   public static final ArrayList getResults(ConversationSearchViewModel viewModel) {
      return viewModel.results;
   }

   public static final void searchWithResults(ConversationSearchViewModel viewModel, List conversationList) {
      viewModel.searchByKeyword(conversationList);
   }

   /**
    * A null callback is skipped silently.
    */
   public static final void notifyResult(ResultCallback3 callback, List conversationList) {
      if (callback != null) {
         callback.onResult(conversationList);
      }
   }

   /**
    * Null input yields an empty response with nothing copied. A response with a null search list
    * still copies status, message, success flag, throwable and desc around a default
    * FeedListResult.
    */
   public BaseResponse convertData(BaseResponse data) {
      BaseResponse newData = new BaseResponse<>();
      if (data != null) {
         FeedListResult feedListResult = new FeedListResult();
         ChatConversationSearchListBean searchList = (ChatConversationSearchListBean) data.data;
         if (searchList != null) {
            feedListResult.setFeedList((List) searchList.getList());
            feedListResult.setHasMore(searchList.getHasMore());
         }
         newData.data = feedListResult;
         newData.status = data.status;
         newData.message = data.message;
         newData.isSuccessful = data.isSuccessful;
         newData.responseThrowable = data.responseThrowable;
         newData.desc = data.desc;
      }

      return newData;
   }

   @Override
   public void deleteData(int listIndex, Object item) {
      onDeleteItem(listIndex, (ChatConversationBean) item);
   }

   public void onDeleteItem(int listIndex, ChatConversationBean item) {
   }

   public final void persistConversations(List conversations, ResultCallback3 finalResult) {
      HyApp.getExecutors().getSaveExecutor().execute(() -> saveConversations(conversations, finalResult));
   }

   public boolean intercept(BaseResponse data) {
      // Intrinsics.areEqual tolerates nulls. With keyWord "ab" and a response request code "a",
      // this returns true, so the response from the earlier query is intercepted.
      return (data != null ? (ChatConversationSearchListBean) data.data : null) != null
              && !Intrinsics.areEqual(((ChatConversationSearchListBean) data.data).getRequestCode(), keyWord);
   }

   public final void loadConversations(ResultCallback3 callback) {
      HyApp.getExecutors().getLoadExecutor().execute(() -> filterConversations(this, callback));
   }

   public void loadPage(ChatConversationBean pageItem, PageInfoBean pageInfoBean) {
      // Only an empty cache triggers the asynchronous load. Otherwise the search runs at once on
      // the calling thread.
      if (this.results.isEmpty()) {
         this.loadConversations(new ResultCallback3() {
            @Override
            public void onResult(Object data) {
               handleResults((List) data);
            }

            public void handleResults(List conversationList) {
               // Two searches started before the first load returns each get the whole list: keep one copy.
               ConversationSearchViewModel.getResults(ConversationSearchViewModel.this).clear();
               ConversationSearchViewModel.getResults(ConversationSearchViewModel.this).addAll((Collection) conversationList);
               ConversationSearchViewModel viewModel = ConversationSearchViewModel.this;
               ConversationSearchViewModel.searchWithResults(viewModel, ConversationSearchViewModel.getResults(viewModel));
            }

            @Override
            public void onCancel() {
               // Cancellation falls through to the interface's default behaviour.
               ResultCallback3.super.onCancel();
            }
         });
         return;
      }
      this.searchByKeyword(this.results);
   }

   @Override
   public void loadData(Object pageItem, PageInfoBean pageInfoBean) {
      loadPage((ChatConversationBean) pageItem, pageInfoBean);
   }

   public final void searchByKeyword(List conversationList) {
      // A fresh state is built per call and captures keyWord at call time, so it holds the keyword
      // current when the search starts.
      ChatSearchState state = new ChatSearchState();
      state.setQuery(this.keyWord);
      state.getTotalSearchList().addAll((Collection) conversationList);
      new ChatSearchRepository().processDataForResponse(state, getLiveData());
   }

   /**
    * Bridges the untyped override to the typed version by casting, so a data object that is not a
    * BaseResponse fails here.
    */
   @Override
   public boolean intercept(Object data) {
      return intercept((BaseResponse) data);
   }

   @Override
   public BaseResponse convertData(Object data) {
      return convertData((BaseResponse) data);
   }
}
