/*
 * Hosts two switchable list pages for one circle: one for filled feed posts and one for filled
 * comments. loadData reads the circle id from the arguments and asks the activity-scoped
 * CircleViewModel to load circle details. initViews observes that model's circle info, and each
 * value goes to handleCircleData. On the first successful response it builds both child list
 * fragments, adds them to R.id.container with the comment list hidden, and sets up the tab strip.
 * Tab clicks go to onTabSelected, which swaps the visible child, changes the tip text and
 * refreshes the list now shown.
 */
package hy.sohu.com.app.circle.view;

import kotlin.Unit;

import hy.sohu.com.app.circle.bean.CircleBean;

import android.os.BaseBundle;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.view.circletogether.adapter.FillContentCommentAdapter;
import hy.sohu.com.app.circle.view.circletogether.adapter.FillContentFeedAdapter;
import hy.sohu.com.app.circle.viewmodel.CircleViewModel;
import hy.sohu.com.app.common.base.view.BaseFragment;
import hy.sohu.com.app.timeline.view.widgets.feedlist.BaseListFragment;
import hy.sohu.com.app.timeline.view.widgets.feedlist.ListUIConfig;
import hy.sohu.com.comm_lib.utils.livedatabus.NonStickyLiveData;
import hy.sohu.com.ui_lib.common.SmartTab.SmartTabLayout;

import java.util.Objects;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.circle.bean.BumpCommentBean;
import unnamed.CircleCommentBinder;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.app.circle.bean.CircleFeedListResponse;
import unnamed.CircleFeedBinder3;

public final class FillContentFeedTabFragment extends BaseFragment {
   @NotNull
   public static final FillContentFeedTabFragment.Companion Companion = new FillContentFeedTabFragment.Companion();
   /**
    * Filled in the static block; index 0 is the feed tab and index 1 the comment tab, matching the
    * positions handled in onTabSelected.
    */
   @NotNull
   public static final String[] tabTitles;
   /**
    * Null until onViewInflated looks it up, which is why every use below is null-checked.
    */
   @Nullable
   public SmartTabLayout tabLayout;
   @Nullable
   public TextView tipsView;
   /**
    * Replaced on each successful circle-info response; null before the first one.
    */
   @Nullable
   public CircleBean circleInfo;
   /**
    * Created by handleCircleData on the first successful response and kept from then on; both
    * child fields stay null until that response.
    */
   @Nullable
   public FillContentFeedFragment feedFragment;
   @Nullable
   public FillContentCommentFragment commentFragment;
   /**
    * Assigned in loadData; initViews dereferences it, so loadData must have run before initViews.
    */
   public CircleViewModel circleViewModel;

   /**
    * Position 0 shows the feed list and hides the comment list, and position 1 does the reverse;
    * any other position changes nothing. commitAllowingStateLoss lets the swap go through even
    * after the host state has been saved, at the cost of that change not being restored.
    */
   public static final void onTabSelected(FillContentFeedTabFragment fragment, int position) {
      switch(position) {
      case 0:
         fragment.getChildFragmentManager().beginTransaction().show(fragment.feedFragment).hide(fragment.commentFragment).commitAllowingStateLoss();
         TextView feedTips = fragment.tipsView;
         if (feedTips != null) {
            feedTips.setText("仅展示近30天的填充动态");
         }

         FillContentFeedFragment feed = fragment.feedFragment;
         if (feed != null) {
            // Triggers a refresh of the newly shown list on every selection of its tab, not only
            // the first.
            BaseListFragment.refreshDataDefault(feed, 0, 1, null);
         }
         break;
      case 1:
         fragment.getChildFragmentManager().beginTransaction().hide(fragment.feedFragment).show(fragment.commentFragment).commitAllowingStateLoss();
         TextView commentTips = fragment.tipsView;
         if (commentTips != null) {
            commentTips.setText("仅展示近30天的填充评论");
         }

         FillContentCommentFragment comment = fragment.commentFragment;
         if (comment != null) {
            BaseListFragment.refreshDataDefault(comment, 0, 1, null);
         }
      }

   }

   /**
    * Pass-through that hands the observed value to the given function; initViews uses it to route
    * LiveData values into handleCircleData.
    */
   public static void handleCircleData$sendDelayCheckPlayable(Function1 function, Object value) {
      function.invoke(value);
   }

   // Builds both list fragments once the circle info arrives and wires up the tabs
   public static Unit handleCircleData(FillContentFeedTabFragment fragment, BaseResponse response) {
      // A response that is not OK is ignored: circleInfo, the children and the tabs are left as
      // they were.
      if (response.isStatusOk()) {
         fragment.circleInfo = (CircleBean)response.data;
         // Read before the feed fragment is created below, so it records whether this is the first
         // successful response. The add transaction further down must run only once, because
         // adding an already added fragment again makes FragmentManager throw.
         boolean firstSetup = fragment.feedFragment == null;
         if (fragment.feedFragment == null) {
            ListUIConfig feedUiConfig = new ListUIConfig();
            feedUiConfig.setRefreshEnable(false);
            feedUiConfig.setAutoVideoPlay(false);
            feedUiConfig.setBlankPageHeight(DensityUtils.dpToPx(fragment.requireActivity(), 500.0F));
            feedUiConfig.setBlankPageColorInt(fragment.requireActivity().getResources().getColor(R.color.transparent));
            feedUiConfig.setRecyclerBgColorInt(ContextCompat.getColor(HyApp.getContext(), R.color.Blk_10));
            feedUiConfig.setRecyclerBottomColorInt(ContextCompat.getColor(HyApp.getContext(), R.color.Blk_10));
            fragment.feedFragment = new FillContentFeedFragment();
            FragmentActivity activity = fragment.requireActivity();
            MutableLiveData<BaseResponse<CircleFeedListResponse>> feedLiveData = new MutableLiveData<>();
            CircleBean info = (CircleBean)response.data;
            // The feed binder gets the activity, an empty LiveData, this host and the CircleBean
            // from this first response; later responses do not rebuild it, so it keeps that first
            // bean.
            CircleFeedBinder3 feedObserver = new CircleFeedBinder3(activity, feedLiveData, fragment, info);
            BaseListFragment feedList = fragment.feedFragment;
            if (feedList != null) {
               // The adapter is passed by class name together with the UI config, in which refresh
               // and auto video play are both off.
               feedList.setBundle(FillContentFeedAdapter.class.getName(), feedUiConfig);
            }

            BaseListFragment feedList1 = fragment.feedFragment;
            if (feedList1 != null) {
               feedList1.bindDataGetter(feedObserver);
            }
         }

         if (fragment.commentFragment == null) {
            ListUIConfig commentUiConfig = new ListUIConfig();
            commentUiConfig.setRefreshEnable(false);
            commentUiConfig.setAutoVideoPlay(false);
            commentUiConfig.setBlankPageHeight(DensityUtils.dpToPx(fragment.requireActivity(), 500.0F));
            commentUiConfig.setBlankPageColorInt(fragment.requireActivity().getResources().getColor(R.color.transparent));
            commentUiConfig.setRecyclerBgColorInt(ContextCompat.getColor(HyApp.getContext(), R.color.Blk_10));
            commentUiConfig.setRecyclerBottomColorInt(ContextCompat.getColor(HyApp.getContext(), R.color.Blk_10));
            fragment.commentFragment = new FillContentCommentFragment();
            MutableLiveData<BaseResponse<BumpCommentBean>> commentLiveData = new MutableLiveData<>();
            CircleCommentBinder commentObserver = new CircleCommentBinder(commentLiveData, fragment);
            // Unlike the feed binder, which receives the whole CircleBean, the comment binder is
            // only given the circle id from this response.
            commentObserver.setCircleId(((CircleBean)response.data).getCircleId());
            BaseListFragment commentList = fragment.commentFragment;
            if (commentList != null) {
               commentList.setBundle(FillContentCommentAdapter.class.getName(), commentUiConfig);
            }

            BaseListFragment commentList1 = fragment.commentFragment;
            if (commentList1 != null) {
               commentList1.bindDataGetter(commentObserver);
            }
         }

         if (firstSetup) {
            // Both children go into the same container; the comment list is added hidden so the
            // feed list shows first, matching tab position 0.
            fragment.getChildFragmentManager().beginTransaction().add(R.id.container, fragment.feedFragment).show(fragment.feedFragment).add(R.id.container, fragment.commentFragment).hide(fragment.commentFragment).commitAllowingStateLoss();
         }
         // The tab strip is set up again on every successful response, not only the first; the
         // listener passes the clicked position to onTabSelected.
         SmartTabLayout tabs = fragment.tabLayout;
         if (tabs != null) {
            tabs.setCustomTabView(R.layout.item_fillcontent_tab, R.id.tv_msg_tab);
         }

         SmartTabLayout tabs1 = fragment.tabLayout;
         if (tabs1 != null) {
            tabs1.setSmartTabs(tabTitles);
         }

         SmartTabLayout tabs2 = fragment.tabLayout;
         if (tabs2 != null) {
            tabs2.setOnTabClickListener(position -> onTabSelected(fragment, position));
         }
      }

      return Unit.INSTANCE;
   }

   public static final String[] getTabTitles() {
      return tabTitles;
   }

   @Override
   public void initViews() {
      // Every value the model emits is routed through the pass-through helper into
      // handleCircleData, with this fragment as lifecycle owner.
      NonStickyLiveData circleInfoData = this.circleViewModel.getCircleInfo();
      Function1 observer = (Function1<BaseResponse, Unit>) response -> handleCircleData(this, response);
      circleInfoData.observe(this, value -> handleCircleData$sendDelayCheckPlayable(observer, value));
   }

   @Nullable
   public final CircleBean getCircleInfo() {
      return this.circleInfo;
   }

   @Nullable
   public final FillContentFeedFragment getFeedFragment() {
      return this.feedFragment;
   }

   @Nullable
   public final FillContentCommentFragment getCommentFragment() {
      return this.commentFragment;
   }

   @Nullable
   public final SmartTabLayout getTabLayout() {
      return this.tabLayout;
   }

   @Nullable
   public final TextView getTipsView() {
      return this.tipsView;
   }

   public final void setCircleInfo(@Nullable CircleBean circleInfo) {
      this.circleInfo = circleInfo;
   }

   public final void setFeedFragment(@Nullable FillContentFeedFragment feedFragment) {
      this.feedFragment = feedFragment;
   }

   public final void setCommentFragment(@Nullable FillContentCommentFragment commentFragment) {
      this.commentFragment = commentFragment;
   }

   public final void setTabLayout(@Nullable SmartTabLayout tabLayout) {
      this.tabLayout = tabLayout;
   }

   @Override
   public void onViewInflated() {
      super.onViewInflated();
      // Fills the view fields used by onTabSelected and handleCircleData; before this runs they
      // are null and those methods skip the view updates.
      this.tabLayout = (SmartTabLayout)this.rootView.findViewById(R.id.tabLayout);
      this.tipsView = (TextView)this.rootView.findViewById(R.id.tips);
   }

   public final void setTipsView(@Nullable TextView tipsView) {
      this.tipsView = tipsView;
   }

   @Override
   public int getLayoutId() {
      return R.layout.fragment_fill_content_tab;
   }

   @Override
   public void loadData() {
      // The circleId key matches the one FillContentTabFragmentAdapter.getItem stores; with no
      // arguments the id passed on is null.
      BaseBundle arguments = this.getArguments();
      String circleId = arguments != null ? arguments.getString("circleId") : null;
      // Scoped to the activity, so other fragments of the same activity share this CircleViewModel
      // instance; initViews later reads its circle info.
      CircleViewModel viewModel = new ViewModelProvider(Objects.requireNonNull(this.requireActivity())).get(CircleViewModel.class);
      this.circleViewModel = viewModel;
      CircleViewModel.loadCircleDetailDefaults(viewModel, circleId, 0, false, null, false, 30, null);
   }

   @Override
   public void setupPage() {
   }

   static {
      String[] titles = new String[]{"动态", "评论"};
      tabTitles = titles;
   }

   public static final class Companion {
      public Companion() {
      }

      @NotNull
      public final String[] getTabTitles() {
         return FillContentFeedTabFragment.getTabTitles();
      }
   }
}
