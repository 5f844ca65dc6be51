/*
 * Shows a profile's stories as a three-column photo grid loaded in pages through
 * ProfileStoryPageViewModel. setupPage creates the view model, reads the user id from the
 * arguments and registers with RxBus. onViewInflated finds the list, the blank page and its scroll
 * view and attaches the adapter. loadData and setListener need both of these: every load request
 * sends userId plus the score the last successful pageInfo reported, and every emission of the
 * result LiveData goes into onStoryResult. A success appends feeds and shows the list, while a
 * failure hides the list and hands the error to the blank page; matching feed status events from
 * RxBus remove items, and tapping an item opens a story feed through StoryFeedNavigator.
 */
package hy.sohu.com.app.profile.view;

import unnamed.FeedBeanUtils;
import hy.sohu.com.app.timeline.bean.NewSourceFeedBean;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.R;
import hy.sohu.com.app.common.base.view.BaseFragment;
import hy.sohu.com.app.profile.view.adapter.ProfileStoryPagePhotoViewholder;
import hy.sohu.com.app.profile.viewmodel.ProfileStoryPageViewModel;
import hy.sohu.com.app.profile.widgets.GridSpacingItemDecoration;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HeaderAndFooter.HeaderAndFooterRecyclerView;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.PullToRefresh.PullToRefreshRecyclerView;
import hy.sohu.com.ui_lib.loading.HyBlankPage;

import java.util.List;
import java.util.Objects;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.common.net.BaseResponse;
import kotlin.jvm.internal.DefaultConstructorMarker;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.ErrorHandler;
import unnamed.FeedStatusEvent;
import kotlin.jvm.internal.Intrinsics;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HeaderAndFooter.OnItemClickListener;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.OnLoadAndRefreshListener;
import unnamed.PageInfo;
import hy.sohu.com.app.common.net.ResponseThrowable;
import unnamed.RxBus;
import unnamed.StoryFeedNavigator;
import unnamed.StoryListData;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;
import kotlin.Unit;
import unnamed.UserManager2;

public final class ProfileStoryFragment extends BaseFragment {
   @NotNull
   public static final ProfileStoryFragment.Companion COMPANION;
   @NotNull
   public static final String KEY_USER_ID = "userid";
   public static final int FIRST_PAGE_INDEX = 0;
   public static final int DEFAULT_PAGE_INDEX = 1;
   public static int pageIndex = 1;
   /**
    * Declared as HyRecyclerView but also used through the PullToRefreshRecyclerView and
    * HeaderAndFooterRecyclerView types for refresh, load-more and click handling; it stays null
    * until onViewInflated runs.
    */
   public HyRecyclerView storyView;
   public ProfileStoryPageViewModel viewModel;
   public ProfileStoryFragment.StoryAdapter storyAdapter;
   @Nullable
   public StoryListData pageData;
   /**
    * Sent with each load request. It starts at 0.0 and is overwritten from pageInfo.score whenever
    * a successful response carries a pageInfo.
    */
   public double score;
   public HyBlankPage blankPage;
   /**
    * Made visible only when a load fails, and hidden again on the next success.
    */
   public NestedScrollView blankScrollView;
   /**
    * Profile user id from the "userid" argument; it stays empty when that argument or the whole
    * arguments bundle is missing.
    */
   @NotNull
   public String userId = "";

   static {
      COMPANION = new ProfileStoryFragment.Companion(null);
   }

   /**
    * Matches an item by its source feed's id. areEqual is null-safe, so an item with no source
    * feed matches only when feedId is null as well.
    */
   public static boolean isSameSource(String feedId, NewFeedBean item) {
      NewSourceFeedBean sourceFeed = item.sourceFeed;
      return Intrinsics.areEqual(sourceFeed != null ? sourceFeed.feedId : null, feedId);
   }

   /**
    * A retry from the blank page loads with this fragment's userId, along with the current score.
    */
   public static void onNetButtonClick(ProfileStoryFragment fragment, View view) {
      ProfileStoryPageViewModel model = fragment.getViewModel();
      String currentUserId = fragment.userId;
      model.loadStoryScore(currentUserId, fragment.score);
   }

   /**
    * Adapts the Kotlin Function1 to the LiveData observer callback that setListener installs.
    */
   public static void dispatchToObserver(Function1 function, Object value) {
      function.invoke(value);
   }

   /**
    * Handles every load response from the view model. Refresh is stopped first in both branches.
    * On success the list is shown, the blank page is set to status -3, the body is stored, the
    * score is advanced, the feeds are handed to the adapter and load-more is closed. On failure
    * the list is hidden and locked, and the blank page shows the error. It returns Unit because it
    * backs a Function1.
    */
   public static Unit onStoryResult(ProfileStoryFragment fragment, BaseResponse response) {
      PullToRefreshRecyclerView refreshView = fragment.storyView;
      Boolean hasMore = null;
      HyBlankPage page = null;
      if (refreshView == null) {
         // throwUninitializedPropertyAccessException always throws, so the null assignment after
         // it is never reached; the same guard protects each view field read below.
         Intrinsics.throwUninitializedPropertyAccessException("vlStory");
         refreshView = null;
      }

      refreshView.stopRefresh();
      boolean statusOk = response.isStatusOk();
      HyRecyclerView listView = fragment.storyView;
      if (statusOk) {
         if (listView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vlStory");
            listView = null;
         }

         listView.setVisibility(0);
         View scrollView = fragment.blankScrollView;
         if (scrollView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("blankScollview");
            scrollView = null;
         }

         scrollView.setVisibility(8);
         HyBlankPage blankPage = fragment.blankPage;
         if (blankPage == null) {
            Intrinsics.throwUninitializedPropertyAccessException("hyBlankPage");
            blankPage = null;
         }

         blankPage.setStatus(-3);
         // pageData is replaced even when the body is null, and the reads below go through
         // pageData, so a null body adds no feeds and ends with noMore set.
         StoryListData data = (StoryListData) response.data;
         fragment.pageData = data;
         if ((data != null ? data.pageInfo : null) != null) {
            PageInfo pageInfo;
            Double scoreValue;
            if (data != null && (pageInfo = data.pageInfo) != null) {
               scoreValue = pageInfo.score;
            } else {
               scoreValue = null;
            }

            // The score only changes when pageInfo exists; otherwise the previous score is kept
            // for the next request.
            fragment.score = scoreValue;
         }

         StoryListData currentData = fragment.pageData;
         if (currentData != null) {
            List<NewFeedBean> feedList = currentData.feedList;
            if (feedList != null) {
               // Feeds reach the adapter only when both pageData and its feed list are non-null.
               fragment.getStoryAdapter().addItems(feedList);
            }
         }

         HyRecyclerView loadedView = fragment.storyView;
         if (loadedView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vlStory");
            loadedView = null;
         }

         loadedView.stopLoadMore();
         HyRecyclerView noMoreView = fragment.storyView;
         if (noMoreView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vlStory");
            noMoreView = null;
         }

         StoryListData latestData = fragment.pageData;
         if (latestData != null) {
            PageInfo pageInfo = latestData.pageInfo;
            if (pageInfo != null) {
               hasMore = pageInfo.hasMore;
            }
         }

         // Boolean.TRUE.equals treats a missing pageInfo or a null hasMore as the last page:
         // hasMore null gives setNoMore(true), and hasMore true gives setNoMore(false).
         noMoreView.setNoMore(!Boolean.TRUE.equals(hasMore));
      } else {
         if (listView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vlStory");
            listView = null;
         }

         // A failure still ends any pending load-more, and setNoMore(true) stops the hidden list
         // from asking for more pages until a later success sets it back.
         listView.stopLoadMore();
         View hiddenView = fragment.storyView;
         if (hiddenView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vlStory");
            hiddenView = null;
         }

         hiddenView.setVisibility(8);
         HyRecyclerView noMoreView = fragment.storyView;
         if (noMoreView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vlStory");
            noMoreView = null;
         }

         noMoreView.setNoMore(true);
         View scrollView = fragment.blankScrollView;
         if (scrollView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("blankScollview");
            scrollView = null;
         }

         scrollView.setVisibility(0);
         // requireNonNull throws if a failed response carries no responseThrowable, so every
         // failure must come with one.
         ResponseThrowable responseThrowable = Objects.requireNonNull(response.responseThrowable);
         HyBlankPage blankPage = fragment.blankPage;
         if (blankPage == null) {
            Intrinsics.throwUninitializedPropertyAccessException("hyBlankPage");
         } else {
            page = blankPage;
         }

         // The error and the blank page go to handleBlankPageError together with a
         // BlankPageErrorHandler, whose handleError sets a status for codes -10 and -2 and reports
         // false for all others.
         ErrorHandler.handleBlankPageError(responseThrowable, page, new BlankPageErrorHandler());
      }

      return Unit.a;
   }

   public static final void setPageIndex(int index) {
      ProfileStoryFragment.pageIndex = index;
   }

   @NotNull
   public final ProfileStoryPageViewModel getViewModel() {
      ProfileStoryPageViewModel model = this.viewModel;
      if (model != null) {
         return model;
      }

      Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
      return null;
   }

   @Nullable
   public final StoryListData getPageData() {
      return this.pageData;
   }

   public final double getScore() {
      return this.score;
   }

   @NotNull
   public final ProfileStoryFragment.StoryAdapter getStoryAdapter() {
      ProfileStoryFragment.StoryAdapter adapter = this.storyAdapter;
      if (adapter != null) {
         return adapter;
      }

      Intrinsics.throwUninitializedPropertyAccessException("storyAdapter");
      return null;
   }

   // Removes stories whose source feed was reported with status -9.
   @Subscribe(threadMode = ThreadMode.MAIN)
   @SuppressLint("NotifyDataSetChanged")
   public final void onStoryEvent(@NotNull FeedStatusEvent event) {
      // Only events of type -9 remove items. Every item whose source feed id equals the event
      // feed's id is removed in one pass.
      if (event.getType() == -9) {
         String feedId = FeedBeanUtils.getFeedId(event.getFeed());
         this.getStoryAdapter().removeIf(item -> isSameSource(feedId, item));
      }
   }

   public final void setViewModel(@NotNull ProfileStoryPageViewModel model) {
      this.viewModel = model;
   }

   public final void setPageData(@Nullable StoryListData data) {
      this.pageData = data;
   }

   public final void setScore(double score) {
      this.score = score;
   }

   public final void setStoryAdapter(@NotNull ProfileStoryFragment.StoryAdapter adapter) {
      this.storyAdapter = adapter;
   }

   /**
    * Opens the story feed over the whole loaded list at the tapped position, with the profile's
    * userId and the latest pageInfo.
    */
   public final void openFeedAt(int position) {
      // The two requireNonNull calls throw when the fragment has no activity, or when the stored
      // page is missing or has no pageInfo.
      StoryFeedNavigator navigator = new StoryFeedNavigator(Objects.requireNonNull(this.activity));
      List<NewFeedBean> items = this.getStoryAdapter().getItems();
      String currentUserId = this.userId;
      StoryListData data = this.pageData;
      PageInfo pageInfo;
      if (data != null) {
         pageInfo = data.pageInfo;
      } else {
         pageInfo = null;
      }

      navigator.openStoryFeed(items, currentUserId, position, Objects.requireNonNull(pageInfo));
   }

   @Override
   public int getLayoutId() {
      return R.layout.fragment_profile_story;
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Unregisters only while the registration made in setupPage is still in place; otherwise the
      // call is skipped.
      if (RxBus.getDefault().isRegistered(this)) {
         RxBus.getDefault().unregister(this);
      }
   }

   @Override
   public void setupPage() {
      // ViewModelProvider(this) scopes the model to this fragment, and every load request and the
      // result LiveData go through it.
      this.setViewModel(new ViewModelProvider(this).get(ProfileStoryPageViewModel.class));
      if (this.getArguments() != null) {
         String argUserId;
         // A missing key or a null value falls back to the empty string, so userId is never null.
         if (this.requireArguments().getString(KEY_USER_ID) != null) {
            argUserId = this.requireArguments().getString(KEY_USER_ID);
         } else {
            argUserId = "";
         }

         this.userId = argUserId;
      }

      // The guard stops a repeated setupPage from registering twice. Registration is what lets
      // onStoryEvent receive feed status events.
      if (!RxBus.getDefault().isRegistered(this)) {
         RxBus.getDefault().register(this);
      }
   }

   @Override
   public void loadData() {
      HyBlankPage blankPage = this.blankPage;
      HyBlankPage page = null;
      if (blankPage == null) {
         Intrinsics.throwUninitializedPropertyAccessException("hyBlankPage");
         blankPage = null;
      }

      // Status 12 is set before the request goes out and remains until onStoryResult replaces it.
      blankPage.setStatus(12);
      HyBlankPage retryPage = this.blankPage;
      if (retryPage == null) {
         Intrinsics.throwUninitializedPropertyAccessException("hyBlankPage");
      } else {
         page = retryPage;
      }

      // The retry is installed once the views exist, so a tap on the blank page reruns the same
      // request as the line below.
      page.setNetButtonClickListener(view -> onNetButtonClick(this, view));
      // Before any successful response the score is still 0.0, so the first request sends 0.0.
      this.getViewModel().loadStoryScore(this.userId, this.score);
   }

   @Override
   public void onViewInflated() {
      super.onViewInflated();
      View storyListView = this.rootView.findViewById(R.id.rv_story);
      this.storyView = (HyRecyclerView) storyListView;
      View blankPageView = this.rootView.findViewById(R.id.blank_page);
      this.blankPage = (HyBlankPage) blankPageView;
      View scrollView = this.rootView.findViewById(R.id.blank_scollview);
      this.blankScrollView = (NestedScrollView) scrollView;
      // The decoration below gets the same span count of 3 and a 3dp spacing, converted to pixels
      // for this activity's density.
      GridLayoutManager layoutManager = new GridLayoutManager(this.activity, 3);
      RecyclerView decoratedView = this.storyView;
      PullToRefreshRecyclerView refreshView = null;
      if (decoratedView == null) {
         Intrinsics.throwUninitializedPropertyAccessException("vlStory");
         decoratedView = null;
      }

      decoratedView.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtils.dp2px(this.activity, 3.0F), true));
      RecyclerView managedView = this.storyView;
      if (managedView == null) {
         Intrinsics.throwUninitializedPropertyAccessException("vlStory");
         managedView = null;
      }

      managedView.setLayoutManager(layoutManager);
      // The adapter is built with the activity context, which requireNonNull demands be present at
      // this point.
      this.setStoryAdapter(new ProfileStoryFragment.StoryAdapter(Objects.requireNonNull(this.activity)));
      HyBaseNormalAdapter adapter = this.getStoryAdapter();
      if (adapter != null) {
         List items = adapter.getItems();
         if (items != null) {
            this.getStoryAdapter().replaceAllData(items);
         }
      }

      HyRecyclerView adapterView = this.storyView;
      if (adapterView == null) {
         Intrinsics.throwUninitializedPropertyAccessException("vlStory");
         adapterView = null;
      }

      adapterView.setAdapter(this.getStoryAdapter());
      HyRecyclerView loadView = this.storyView;
      if (loadView == null) {
         Intrinsics.throwUninitializedPropertyAccessException("vlStory");
         loadView = null;
      }

      // Load-more is on and pull-to-refresh is off, so onRefresh below does nothing and every
      // further page comes from onLoadMore.
      loadView.setLoadEnable(true);
      PullToRefreshRecyclerView currentView = this.storyView;
      if (currentView == null) {
         Intrinsics.throwUninitializedPropertyAccessException("vlStory");
      } else {
         refreshView = currentView;
      }

      refreshView.setRefreshEnable(false);
   }

   @Override
   public void setListener() {
      LiveData resultData = this.getViewModel().getResultLiveData();
      Function1<BaseResponse, Unit> resultHandler = response -> onStoryResult(this, response);
      // With the fragment as lifecycle owner, results are delivered only while it is active, and
      // the observer is dropped when it is destroyed.
      resultData.observe(this, value -> dispatchToObserver(resultHandler, value));
      PullToRefreshRecyclerView refreshView = this.storyView;
      HeaderAndFooterRecyclerView clickView = null;
      if (refreshView == null) {
         Intrinsics.throwUninitializedPropertyAccessException("vlStory");
         refreshView = null;
      }

      refreshView.setOnLoadAndRefreshListener(new OnLoadAndRefreshListener() {
         @Override
         public void onRefresh() {
         }

         @Override
         public void onLoadMore(int page) {
            ProfileStoryFragment.setPageIndex(0);
            ProfileStoryPageViewModel model = ProfileStoryFragment.this.getViewModel();
            // Like the blank-page retry, load-more uses the profile's userId and the score from
            // the last page.
            String currentUserId = ProfileStoryFragment.this.userId;
            model.loadStoryScore(currentUserId, ProfileStoryFragment.this.getScore());
         }
      });
      HeaderAndFooterRecyclerView currentView = this.storyView;
      if (currentView == null) {
         Intrinsics.throwUninitializedPropertyAccessException("vlStory");
      } else {
         clickView = currentView;
      }

      clickView.setOnItemClickListener(new OnItemClickListener() {
         @Override
         public void onItemClick(View view, int position) {
            // Forwards the tapped position unchanged, and openFeedAt uses it as the index into the
            // adapter's items.
            ProfileStoryFragment.this.openFeedAt(position);
         }
      });
   }

   /**
    * Has no members of its own; the marker constructor only delegates to the empty one.
    */
   public static final class Companion {
      public Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }

   /**
    * Binds each NewFeedBean to a photo cell inflated from item_storypage_photo.
    */
   public final class StoryAdapter extends HyBaseNormalAdapter<NewFeedBean, ProfileStoryPagePhotoViewholder> {
      @NotNull
      public Context context;

      public StoryAdapter(@NotNull Context context) {
         super(context);
         this.context = context;
      }

      @NotNull
      public final Context getAdapterContext() {
         return this.context;
      }

      @Override
      public void onBindItem(@NotNull ProfileStoryPagePhotoViewholder holder, @Nullable NewFeedBean item, int position, boolean flag) {
         // The item is set on the holder before bindData runs, so the bind sees this position's
         // item; the item may be null, per the signature.
         holder.setData2(item);
         holder.bindData();
      }

      @Override
      @NotNull
      public ProfileStoryPagePhotoViewholder createItemViewHolder(@NotNull ViewGroup parent, int viewType) {
         // Inflates with the adapter's own context, so a context set through setAdapterContext
         // affects only holders created afterwards.
         LayoutInflater inflater = LayoutInflater.from(this.context);
         return new ProfileStoryPagePhotoViewholder(parent, Objects.requireNonNull(inflater), R.layout.item_storypage_photo);
      }

      public final void setAdapterContext(@NotNull Context context) {
         this.context = context;
      }
   }
}
