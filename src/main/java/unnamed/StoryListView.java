/*
 * Shows a paged story feed in a video pager and fetches later pages through a StoryViewModel
 * scoped to the activity. showStories seeds the first page, the user and the page cursor. A
 * load-more gesture then calls loadMoreStories with the stored user and score. Results come back
 * through the LiveData set up in observeFeed, which stores the new cursor, updates the no-more
 * state and appends the items.
 */
package unnamed;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import hy.sohu.com.app.circle.bean.PageInfoBean;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.bean.NewTimelineBean;

import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class StoryListView extends VideoPagerLayout {
   /**
    * When null, no load-more request is sent and the loading indicator is just hidden.
    */
   public String userId;
   public FeedAdapter3 storyAdapter;
   public StoryViewModel viewModel;
   /**
    * Paging cursor: hasMore gates further loads and score goes to loadMoreStories; each successful
    * load replaces it, even with null.
    */
   public PageInfoBean pageInfo;

   public final String getUserId() {
      return this.userId;
   }

   public final void setUserId(String userId) {
      this.userId = userId;
   }

   public final FeedAdapter3 getStoryAdapter() {
      return this.storyAdapter;
   }

   public final void setStoryAdapter(FeedAdapter3 storyAdapter) {
      this.storyAdapter = storyAdapter;
   }

   public final StoryViewModel getViewModel() {
      return this.viewModel;
   }

   public final void setViewModel(StoryViewModel viewModel) {
      this.viewModel = viewModel;
   }

   public final PageInfoBean getPageInfo() {
      return this.pageInfo;
   }

   public final void setPageInfo(PageInfoBean pageInfo) {
      this.pageInfo = pageInfo;
   }

   public StoryListView(final Context context) {
      super(context);
      // Built from the activity found for this context, so all StoryListViews in one activity
      // share one view model; requireNonNull throws if no activity is found.
      this.viewModel = new ViewModelProvider(Objects.requireNonNull(ActivityUtils.findActivity(context))).get(StoryViewModel.class);
      this.storyAdapter = new FeedAdapter3(context);
      this.setAdapter(this.storyAdapter);
      this.setRefreshEnable(false);
      this.setLoadingListener(new LoadingLayout.LoadingListener() {
         @Override
         public void onRefreshStart() {
         }

         @Override
         public void onRefreshComplete() {
         }

         @Override
         public void onLoadMoreStart() {
            // Before any page cursor is stored, the gesture does nothing, not even hideLoading.
            PageInfoBean currentPage = StoryListView.this.getPageInfo();
            if (currentPage != null) {
               StoryListView view = StoryListView.this;
               if (!currentPage.hasMore) {
                  return;
               }

               if (view.getUserId() != null) {
                  StoryViewModel model = view.getViewModel();
                  String currentUserId = view.getUserId();
                  PageInfoBean latestPage = view.getPageInfo();
                  double score;
                  if (latestPage != null) {
                     score = latestPage.score;
                  } else {
                     score = 0.0D;
                  }

                  model.loadMoreStories(currentUserId, score);
               } else {
                  view.hideLoading();
               }
            }

         }

         @Override
         public void onLoadMoreComplete() {
         }
      });
      // Runs last because observeFeed dereferences viewModel.
      this.observeFeed();
   }

   public final void observeFeed() {
      // A fresh LiveData replays no earlier value to this observer, and observers of an instance
      // set before, for example by another view sharing this view model, are not attached to it.
      this.viewModel.setStoriesLiveData(new MutableLiveData<>());
      LiveData storiesData = this.viewModel.getStoriesLiveData();
      Context context = this.getContext();
      LifecycleOwner owner = ActivityUtils.findLifecycleOwner(context);
      Function1 callback = response -> onLoadMoreResult(this, (BaseResponse) response);
      // Observation is tied to the lifecycle owner found from the context and stops when that
      // owner is destroyed.
      storiesData.observe(owner, value -> invokeCallback(callback, value));
   }

   public static void invokeCallback(Function1 callback, Object value) {
      callback.invoke(value);
   }

   /**
    * Returns Unit to fit the Kotlin Function1 callback; response.data is cast to NewTimelineBean,
    * so another payload type throws ClassCastException.
    */
   public static Unit onLoadMoreResult(StoryListView view, BaseResponse response) {
      Logger2.log("zf___", "loadmoreStoriesData  completeLoadMore it = " + response);
      Boolean hasMore;
      PageInfoBean page;
      if (response.isSuccessful) {
         page = ((NewTimelineBean) response.data).pageInfo;
         view.pageInfo = page;
         if (page != null) {
            hasMore = page.hasMore;
         } else {
            hasMore = null;
         }

         // A null page counts as no more, so setLoadComplete gets false and setNoMore runs.
         boolean more = hasMore != null && hasMore;
         view.storyAdapter.setLoadComplete(more);
         if (!more) {
            view.setNoMore();
         }

         view.hideLoading();
         List<NewFeedBean> feedList = ((NewTimelineBean) response.data).feedList;
         if (feedList != null && !feedList.isEmpty()) {
            FeedAdapter3 adapter = view.storyAdapter;
            List<NewFeedBean> newFeeds = ((NewTimelineBean) response.data).feedList;
            adapter.addData(newFeeds, more);
         }
      } else {
         // On failure pageInfo is kept, so the next load-more sends the same score again.
         view.hideLoading();
      }

      return Unit.INSTANCE;
   }

   /**
    * pageInfo must be non-null because hasMore is read directly; the adapter contents are replaced
    * before scrolling to position.
    */
   public final void showStories(List<NewFeedBean> stories, String userId, int position, PageInfoBean pageInfo) {
      this.getBlankPage().setStatus(-3);
      this.userId = userId;
      this.pageInfo = pageInfo;
      if (pageInfo.hasMore) {
         this.hideLoading();
      } else {
         this.setNoMore();
      }

      this.getBlankPage().setStatus(-3);
      this.storyAdapter.replaceData(stories, true);
      this.scrollToPosition(position);
      this.show();
   }
}
