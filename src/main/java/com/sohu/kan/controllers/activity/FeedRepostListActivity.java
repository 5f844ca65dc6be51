/*
 * Shows the reposts of one feed in a pull-to-refresh list, loading a first page on create and more
 * pages when the list comes to rest at its bottom. Request callbacks pass their results to
 * updateRefreshUI or updateAddUI, which fill the adapter's topFeedList after makeContent marks
 * aggregated entries, then refresh the adapter and the title count. The activity also observes
 * FeedDetailDataManager for repost additions and deletions, and takes user-relation events and
 * handler messages, editing the same list in place. A clicked or long-pressed row is kept in
 * mClickFeedRepost so that later popup and dialog actions work on copies of it. The observer,
 * event-bus and handler registrations made in onCreate are released in onDestroy.
 */
package com.sohu.kan.controllers.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.SnsBiz;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.common.beans.modle.FeedRepost;
import com.sohu.kan.bussinessmodels.common.beans.modle.feedmode.FeedLine;
import com.sohu.kan.bussinessmodels.feeddetail.FeedDetailCallBackModel;
import com.sohu.kan.bussinessmodels.feeddetail.FeedDetailDataManager;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.FeedContentModel;
import com.sohu.kan.bussinessmodels.models.RequestModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.bussinessmodels.relation.RelationDataManager;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.constants.UserRelation;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.NetworkUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.dialog.SelectDialog;
import com.sohu.kan.common.view.loading.LoadingViewSns;
import com.sohu.kan.common.view.popupwindow.ListTextPopupWindow;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshBase;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshListView;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.adapter.FeedRepostListAdapter;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper2;
import com.sohu.kan.controllers.newchat.util.eventhelper.Subscribe;
import com.sohu.kan.controllers.newchat.util.eventhelper.ThreadMode;
import com.sohu.kan.events.UserRelationEvent;
import com.sohu.kan.sns_bi.sns_mixpanel_bi.bi.MixPanelBIAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_bi.snsbi.SnsBiRepostListAgent;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.kan.sns_requests.request.exception.NoConnException;
import com.sohu.kan.views.SohuhyTitleBar;
import com.sohu.snsbridge.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class FeedRepostListActivity extends BaseActivity implements Observer {

  private static final String TAG = FeedRepostListActivity.class.getSimpleName();
  @BindView(R.id.base_header_bar) SohuhyTitleBar mBaseHeaderBar;
  private Feed mFeed;
  /**
   * Counts entries with feedAggr == 1 that makeContent has seen since the last full refresh;
   * reported on destroy when mRepostCount is 5 or more.
   */
  private int mGroupCount = 0;
  /**
   * Set to 1 after a successful first page and raised by one for each page that updateAddUI chains
   * on its own; reported on destroy.
   */
  private int mScreenDownCount = 0;
  private PullToRefreshListView mPullDownView;
  private ListView mListView;

  private FeedRepostListAdapter adapter;

  private LoadingViewSns mLoadingView;
  private View mListEmptyView;
  private View mFaileLoadingView;
  private Button mFaileLoadingViewButton;

  /**
   * Starts as the "topCount" intent extra (0 when absent); gives the title before data arrives and
   * gates every analytics call at 5 or more.
   */
  public int mRepostCount;
  /**
   * Also handed to mPullDownView.onCompleteRefresh, so the pull view can post through this
   * handler; only message code 10110 is handled here.
   */
  public Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        // user relation changed
        case 10110:
          // obj carries the user id and arg1 the new relation value; each list row by that user
          // takes the value.
          String userId = (String) msg.obj;
          int bilateral = msg.arg1;
          List<FeedRepost> feeds = adapter.topFeedList;
          if (feeds != null && StringUtils.isNotEmpty(userId) && CollectionUtils.isNotEmpty(feeds)) {
            for (FeedRepost fc : feeds) {
              if (StringUtils.equals(fc.userId, userId)) {
                fc.bilateral = bilateral;
              }
            }
            adapter.notifyDataSetChanged();
          }
          // Runs outside the list check, so the relation manager hears about the change even when
          // no row matched.
          RelationDataManager.getInstance()
              .careStatusChange(mFeed.feedId, userId, bilateral);
          break;
      }
    }
  };

  public FeedDetailDataManager mFeedDetailDataManager = FeedDetailDataManager.getInstance();
  /**
   * Row last chosen by item click or popup; the copy helpers read it, and each new click replaces
   * it.
   */
  private FeedRepost mClickFeedRepost = null;

  @Override public void onCreate(Bundle saveInstance) {
    super.onCreate(saveInstance);
    setContentView(R.layout.activity_feed_repost_list);
    ButterKnife.bind(this);

    // Registered before the first request, and removed in onDestroy with deleteObserver.
    mFeedDetailDataManager.addObserver(this);

    // initData must run before initUI, since initUI reads mRepostCount for the title and the
    // adapter; the request below runs only when initData found a feed.
    initData();
    initUI();

    if (mFeed != null) {
      // The loading view shows only when connected, but the request still runs offline so its
      // error path can show the network view.
      if (NetworkUtils.isConnect(mContext)) {
        mLoadingView.showLoadingViewDelay();
      }
      getRepostListData();
    }
    EventHelper2.getDefault().register(this);
  }

  /**
   * Dispatches on valueType: with a String key, type 16 adds a repost and returns at once; types 8
   * and 9 report delete success or failure whatever the key type. value[0] is read before the
   * switch, so value needs at least one element.
   */
  @Override
  public void update(Observable observable, Object data) {
    LogUtils.d(TAG, "---update---");

    if (data != null && data instanceof FeedDetailCallBackModel) {
      FeedDetailCallBackModel callbackData = (FeedDetailCallBackModel) data;
      int valueType = callbackData.valueType;
      LogUtils.d(TAG, "valueType: " + valueType);
      Object key = callbackData.key;
      Object value = callbackData.value[0];
      if (key instanceof String) {
        String feedIdKey = (String) key;
        switch (valueType) {

          case 16:
            LogUtils.d(TAG, "---FEED_COMMENT_REPOST_ADD---");
            updateCommentRepostAdd(feedIdKey, (FeedRepost) value);
            return;
          default:
            break;
        }
      }

      switch (valueType) {

        case 8:
          LogUtils.d(TAG, "---FEED_DEL_OK---");
          if (value != null) {
            // For type 8, value[0] is the server reply and value[1] the deleted feed id; a null
            // reply falls through to the failure toast in updateFeedDelOk.
            updateFeedDelOk((ApiBeans.PostComment) value, (String) callbackData.value[1]);
          } else {
            updateFeedDelOk(null, null);
          }
          break;
        case 9:
          LogUtils.d(TAG, "---FEED_DEL_ERROR---");
          updateFeedDelError();
          break;
        default:
          break;
      }
    }
  }

  private void initUI() {
    // Uses the intent count until a refresh replaces it with the server's totalCount.
    mBaseHeaderBar.setTitle("转发" +mRepostCount + "次");
    mBaseHeaderBar.setDefaultGoBackClickListener(this);

    mLoadingView = (LoadingViewSns) findViewById(R.id.feed_repost_loading_view);

    mListEmptyView = findViewById(R.id.layout_empty_view);
    TextView tvHint = (TextView) mListEmptyView.findViewById(R.id.tv_empty);
    tvHint.setText(R.string.tip_empty_top_feed_detail);

    mFaileLoadingView = findViewById(R.id.layout_net_error);
    mFaileLoadingViewButton = (Button) mFaileLoadingView.findViewById(R.id.layout_net_error_button);
    // Retry works only when connected: it hides the error view, shows the refresh header and
    // reloads the first page.
    mFaileLoadingViewButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        if (NetworkUtils.isConnect(mContext)) {
          ViewUtils.dismiss(FeedRepostListActivity.this.mFaileLoadingView);
          showPullToRefresh();
          getRepostListData();
        }
      }
    });

    mPullDownView = (PullToRefreshListView) findViewById(R.id.top_feed_list);
    mListView = mPullDownView.getRefreshableView();
    mListView.setScrollingCacheEnabled(false);
    mPullDownView.addHeaderlayout(mContext, mListView);

    mPullDownView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
      @Override public void onPullDownToRefresh() {
        // Resets the footer so paging starts over along with the reload.
        mPullDownView.resetFooter();
        getRepostListData();
      }

      // Paging is driven by the scroll listener below instead.
      @Override public void onPullUpToRefresh() {
      }
    });

    mPullDownView.setOnScrollListener(new AbsListView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState) {
        // ListView.getAdapter() wraps the adapter and counts header rows too. Example: one header
        // and ten reposts give a count of 11; a last visible index of 10 gives position 10, which
        // equals count - 1, so the next page loads.
        int position = mListView.getLastVisiblePosition() - mListView.getHeaderViewsCount() + 1;
        // Loads more only when no load is running, the server reported more rows, and scrolling is
        // idle (state 0).
        if (!mPullDownView.isLoadingData() && mPullDownView.getIfHasMore() && scrollState == 0 && (
            position == mListView.getAdapter().getCount() || position
                == mListView.getAdapter().getCount() - 1)) {
          mPullDownView.onFooterLoadStart();
          getRepostAddList();
        }

        // On each idle stop, the feed ids of the visible repost rows are joined and sent as an
        // exposure event.
        if(scrollState == 0){
          int firstVP = mListView.getFirstVisiblePosition();
          int lastVP = mListView.getLastVisiblePosition();
          StringBuilder feed_id = new StringBuilder();
          // Index 0 is skipped; the instanceof check below drops any other row that is not a
          // FeedRepost. Example: visible 0..4 becomes 1..4, and the loop runs i = 0..3.
          if(firstVP==0){
            firstVP++;
          }
          for(int i=0 ; i<=lastVP-firstVP;i++){
           if(mListView.getAdapter().getItem(firstVP+i) instanceof FeedRepost){
             FeedRepost feed = (FeedRepost)mListView.getAdapter().getItem(firstVP+i);
             feed_id.append(feed.feedId);
             feed_id.append(",");
           }
          }
          if(feed_id.length()>0){
            // Drops the trailing comma, so "a,b," is sent as "a,b".
            String feed_ids = feed_id.substring(0,feed_id.length()-1);
            Log.i("feed_ids",feed_ids);
            MixPanelBIAgent.ex_rl_feed(feed_ids);
          }
        }
      }

      @Override
      public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
          int totalItemCount) {
      }
    });

    mPullDownView.setFooterViewBackGround(R.drawable.Blk_9, R.drawable.Blk_9_night);

    // The adapter gets the intent count; refreshes later overwrite its topCount.
    adapter = new FeedRepostListAdapter(mContext,mRepostCount);
    mListView.setAdapter(adapter);
  }

  /**
   * Reads the feed and the count from the intent; a missing feed ends the activity through
   * finishBack, and onCreate then skips the request.
   */
  private void initData() {
    LogUtils.d(TAG, "---initData---");
    Intent intent = getIntent();
    mFeed = (Feed) intent.getSerializableExtra("feed");

    mRepostCount = intent.getIntExtra("topCount", mRepostCount);

    LogUtils.d(TAG, "mRepostCount: " + mRepostCount);
    if (mFeed == null) {
      ActivityModel.finishBack(mContext);
    } else {
      LogUtils.d(TAG, "mFeed.feedId: " + mFeed.feedId);
    }
  }

  /**
   * Sets the global analytics page only for lists of 5 or more reposts, the same threshold the
   * other analytics calls use.
   */
  @Override protected void updatePage() {
    if (mRepostCount >= 5) {
      Global.mixPanelPage = SnsBiPages.RepostList;
    }
  }

  /**
   * The empty view and the network view are shown one at a time; whichever is set as the ListView
   * empty view appears when the adapter has no rows, and the footer is hidden either way.
   */
  public void setEmptyItemView() {
    ViewUtils.dismiss(mFaileLoadingView);
    ViewUtils.show(mListEmptyView);
    mListView.setEmptyView(mListEmptyView);
    mPullDownView.hideFooterView();
  }

  public void showNetWorkView() {
    ViewUtils.show(mFaileLoadingView);
    ViewUtils.dismiss(mListEmptyView);
    mListView.setEmptyView(mFaileLoadingView);
    mPullDownView.hideFooterView();
  }

  @Override protected void onStop() {
    super.onStop();
  }

  /**
   * Undoes the onCreate setup: stops loading-view messages, reports the counters, and drops the
   * observer, pending 10110 messages and the event-bus subscription.
   */
  @Override protected void onDestroy() {
    super.onDestroy();
    if (mLoadingView != null) {
      mLoadingView.removeAllMessages();
    }
    if (mRepostCount >= 5) {
      SnsBiRepostListAgent.exposure_rl_refeed_merge_(mContext, String.valueOf(mGroupCount), "");
      SnsBiRepostListAgent.down_screen(mContext, "" + mScreenDownCount);
    }
    mFeedDetailDataManager.deleteObserver(this);
    mHandler.removeMessages(10110);
    EventHelper2.getDefault().unregister(this);
  }

  /**
   * Fetches the first page and replaces the list, so the aggregation counter restarts at zero. The
   * two timestamp slots are the ones getRepostAddList fills with the last row's since-times; here
   * they get a fixed far-future value.
   */
  private void getRepostListData() {
    mGroupCount = 0;
    ApiRequest.getRepostAndCommentList(mFeed.feedId,
        Global.getUserId(),mFeed.userId,"","6","","10",
        "3000-01-01 01:01:01.000","3000-01-01 01:01:01.000",new RequestCallBackListener<ApiBeans.RepostAndComments>() {
          @Override public void onResponse(ApiBeans.RepostAndComments response, String requestName) {
            // Callbacks can arrive after the activity starts finishing; the view updates are
            // skipped then.
            if(!isFinishing()){
              mLoadingView.dismissLoadingView();
              if (response != null && response.data != null) {
                updateRefreshUI(response.data.repostInfo, null);
                // Set only when the reply carries data; an empty reply leaves the counter
                // unchanged.
                mScreenDownCount = 1;
              }
            }
          }
          @Override public void onErrorResponse(Exception exception) {
            if(!isFinishing()){
              mLoadingView.dismissLoadingView();
              updateRefreshUI(null,exception);
            }
          }
        });
  }

  /**
   * Continues after the last row using its sinceTimePure and sinceTimeComment; nothing is
   * requested while the list is empty.
   */
  private void getRepostAddList() {
    if (CollectionUtils.isNotEmpty(adapter.topFeedList) ) {
        FeedRepost fc = adapter.topFeedList.get(adapter.topFeedList.size() - 1);
        ApiRequest.getRepostAndCommentList(mFeed.feedId,
            Global.getUserId(),mFeed.userId,"","6","","20",fc.sinceTimePure,fc.sinceTimeComment,new RequestCallBackListener<ApiBeans.RepostAndComments>() {
              @Override public void onResponse(ApiBeans.RepostAndComments response, String requestName) {
                if(!isFinishing()){
                  if (response != null && response.data!= null) {
                    updateAddUI(response.data.repostInfo, null);
                  }
                }
              }
              @Override public void onErrorResponse(Exception exception) {
                if(!isFinishing()){
                  updateAddUI(null,exception);
                }
              }
            });
    }
  }

  /**
   * Handles three outcomes: an error closes the refresh as failed, shows the network view if no
   * rows remain and picks a toast by exception type; a reply with a list replaces the rows; any
   * other reply counts as empty.
   */
  public void updateRefreshUI(ApiBeans.FeedRepostList response, Exception e) {
    if (e != null) {
      LogUtils.d(TAG, "---getFeedRepostList onFailure---");
      onRefreshEndDelay(false);
      if (adapter != null && adapter.getCount() == 0) {
        showNetWorkView();
      }
      if (e != null && e instanceof NoConnException) {
        ToastModel.showNetworkError(mContext);
      } else {
        ToastModel.showRefreshFail(mContext);
      }
    } else if (response != null && response.feedList!=null) {
      LogUtils.d(TAG, "---getFeedRepostList success---");
      adapter.topFeedList.clear();
      adapter.topFeedList.addAll(makeContent(response.feedList));
      adapter.topCount = response.totalCount;
      mBaseHeaderBar.setTitle("转发" +response.totalCount + "次");
      // The second argument is 1 when totalCount is at least 15, so 14 gives 0 and 15 gives 1.
      mPullDownView.setIfHasMore(RequestModel.isHasMore(response.hasMore) , response.totalCount >= 15?1:0);
      onRefreshEndDelay(true);
      // The count is checked after the list was refilled, so an empty first page shows the empty
      // view.
      if (adapter != null && adapter.getCount() == 0) {
        setEmptyItemView();
      }
      adapter.notifyDataSetChanged();
      // While the footer is still visible and the server reports more, the next page is fetched at
      // once, chaining through updateAddUI until either condition fails.
      if (RequestModel.isHasMore(response.hasMore) && mPullDownView.getmFooterView().getVisibility() == View.VISIBLE) {
        getRepostAddList();
      }
    } else {
      onRefreshEndDelay(true);
      LogUtils.d(TAG, "---getFeedRepostList failed---");
      if (adapter != null && adapter.getCount() == 0) {
        setEmptyItemView();
      }
    }
  }

  /**
   * Append version of updateRefreshUI: rows are added at the end, and an error with no rows shows
   * the empty view rather than the network view.
   */
  public void updateAddUI(ApiBeans.FeedRepostList response, Exception e) {
    if (e != null) {
      onRefreshEnd(false);
      if (adapter != null && adapter.getCount() == 0) {
        setEmptyItemView();
      }
      if (e != null && e instanceof NoConnException) {
        ToastModel.showNetworkError(mContext);
      } else {
        ToastModel.showRefreshFail(mContext);
      }
    } else if (response != null && response.feedList != null) {
      LogUtils.d(TAG, "---getFeedRepostList success---");
      // Updates the adapter's total, but the title keeps its earlier value here.
      adapter.topCount = response.totalCount;
      mPullDownView.setIfHasMore(RequestModel.isHasMore(response.hasMore), response.totalCount >= 15?1:0);
      // Closes both the header and the footer loading state before the rows are appended.
      onRefreshEnd(true);
      adapter.topFeedList.addAll(makeContent(response.feedList));
      adapter.notifyDataSetChanged();
      if (RequestModel.isHasMore(response.hasMore) && mPullDownView.getmFooterView().getVisibility() == View.VISIBLE ) {
        getRepostAddList();
        // Each page chained this way adds one to the counter reported on destroy.
        mScreenDownCount++;
      }
    }  else {
      // A reply without a list closes loading and still shows the refresh-failed toast.
      onRefreshEnd(true);
      ToastModel.showRefreshFail(mContext);
    }
  }

  /**
   * Puts a new repost at the top only if it concerns this feed: its linkContent chain holds this
   * feed, it came from this feed, or SnsBiz.getToFeedDetailId(mFeed) returns this feed itself.
   * That last test depends only on mFeed, so when it holds, every added repost is accepted.
   */
  private void updateCommentRepostAdd(String fromeFeedId, FeedRepost feedRepost) {
    LogUtils.d(TAG, "---updateCommentRepostAdd---");
    LogUtils.d(TAG, "mFeed.feedId: " + mFeed.feedId);
    LogUtils.d(TAG, "fromeFeedId: " + fromeFeedId);
    LogUtils.d(TAG, "FeedRepost: " + feedRepost);
    LogUtils.d(TAG, "feedRepost.linkContent: " + (feedRepost == null ? "" : feedRepost.linkContent));

    if (adapter.topFeedList == null) {
      adapter.topFeedList = new ArrayList<>();
    }

    if (adapter.topFeedList == null) {
      return;
    }

    boolean isContaintCurrentFeed = false;
    for (FeedLine feedLine : feedRepost.linkContent) {
      if (mFeed.feedId.equals(feedLine.feedId)) {
        isContaintCurrentFeed = true;
        break;
      }
    }

    // 转评自
    boolean isSourceFeed = false;
    if (mFeed.feedId.equals(SnsBiz.getToFeedDetailId(mFeed).feedId)) {
      isSourceFeed = true;
    }

    // 来自
    boolean isFromeCurrentFeed = false;
    if (mFeed.feedId.equals(fromeFeedId)) {
      isFromeCurrentFeed = true;
    }

    if (!(isContaintCurrentFeed || isFromeCurrentFeed || isSourceFeed)) {
      return;
    }

    // The title is built from mFeed.repostsCount, so the adapter total and the feed count both go
    // up by one to stay in step.
    adapter.topFeedList.add(0, feedRepost);
    adapter.topCount++;
    mFeed.repostsCount++;
    mBaseHeaderBar.setTitle("转发" +mFeed.repostsCount + "次");
    adapter.notifyDataSetChanged();
  }

  /**
   * Only status 100000 counts as success; the toast shows first, and if the feed id is not in the
   * list nothing else changes.
   */
  private void updateFeedDelOk(ApiBeans.PostComment data, String feedId) {
    if (data != null && data.status == 100000) {
      ToastModel.showGreen(mContext, "删除成功");
      int tempIndex = -1;
      if (adapter.topFeedList != null) {
        for (int i = 0; i < adapter.topFeedList.size(); i++) {
          FeedRepost tempRepost = adapter.topFeedList.get(i);
          if (tempRepost.feedId.equals(feedId)) {
            tempIndex = i;
            break;
          }
        }
      }
      // The first matching row is removed, and both counts drop by one before the title is
      // rebuilt.
      if (tempIndex >= 0) {
        if (adapter.topFeedList != null) {
          adapter.topFeedList.remove(tempIndex);
          adapter.topCount--;
          mFeed.repostsCount--;
        }
        mBaseHeaderBar.setTitle("转发" +mFeed.repostsCount + "次");
        adapter.notifyDataSetChanged();
      }
    } else {
      ToastModel.showRed(mContext, R.string.tip_delete_error);
    }
  }

  /**
   * The toast is picked by current connectivity, not by the error the request gave.
   */
  private void updateFeedDelError() {
    if (!NetworkUtils.isConnect(mContext)) {
      ToastModel.showNetworkError(mContext);
    } else {
      ToastModel.showRed(mContext, R.string.tip_un_know_error);
    }
  }

  private void showPullToRefresh() {
    LogUtils.d(TAG, "----showPullToRefresh----");
    if (mPullDownView != null) {
      mPullDownView.setRefreshing();
    }
  }

  /**
   * Used after a full refresh: completion goes through mHandler, and the last-updated time is
   * stamped only on success.
   */
  private void onRefreshEndDelay(Boolean success) {
    LogUtils.d(TAG, "----onRefreshEndDelay----");
    if (success) {
      mPullDownView.setLastUpdatedTime(new Date());
    }
    mPullDownView.onCompleteRefresh(mHandler);
  }

  /**
   * Used after paging: closes the header and the footer at once, again stamping the time only on
   * success.
   */
  private void onRefreshEnd(Boolean success) {
    if (success) {
      mPullDownView.setLastUpdatedTime(new Date());
    }
    mPullDownView.OnRefreshComplete();
    mPullDownView.onFooterLoadComplete();
  }

  /**
   * Only Comment-type rows respond; the row is stored first because onRepostPopDetailBtnClick
   * reads it through copyClickFeedRepost.
   */
  public void onRepostItemClick(View view, FeedRepost feedRepost) {
    LogUtils.d(TAG, "---onRepostItemClick---");
    if (feedRepost.getType() == Feed.Type.Comment) {
      setClickFeedRepostData(feedRepost);
      onRepostPopDetailBtnClick();
      if (mRepostCount >= 5) {
        SnsBiRepostListAgent.go_to_detail(mContext, feedRepost.feedId);
      }
    }
  }

  /**
   * Only Comment-type rows get the popup; the copy and repost items are always added, and delete
   * only when the row's user is the signed-in user. The row is stored first so each item's handler
   * works on it.
   */
  public void showRepostPopupwindow(View view, FeedRepost feedRepost, float touchRawX, float touchRawY) {
    LogUtils.d(TAG, "---showRepostPopupwindow---");
    if (feedRepost.getType() == Feed.Type.Comment) {
      setClickFeedRepostData(feedRepost);

      final ListTextPopupWindow popupWindow = ListTextPopupWindow.newInstance(mContext);
      popupWindow.addTextItem("复制", new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          popupWindow.dismiss();
          onRepostCopyPopBtnClick();
        }
      }, false, true).addTextItem("转发", new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          popupWindow.dismiss();
          onRepostReplyPopBtnClick();
        }
      });

      if (feedRepost.userId.equals(Global.getUserId())) {
        popupWindow.addTextItem("删除", new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            popupWindow.dismiss();
            onRepostDelPopBtnClick();
          }
        }, true, false);
      }
      popupWindow.show(view, touchRawX, touchRawY);
    }
  }

  private void setClickFeedRepostData(FeedRepost feedRepost) {
    mClickFeedRepost = feedRepost;
  }

  /**
   * Copies fields one by one into a new FeedRepost; list fields such as linkContent are assigned,
   * so both objects share the same lists. Returns null when no row was clicked.
   */
  private FeedRepost copyClickFeedRepost() {

    FeedRepost feedRepost = null;
    if (mClickFeedRepost != null) {
      feedRepost = new FeedRepost();
      feedRepost.userId = mClickFeedRepost.userId;
      feedRepost.userName = mClickFeedRepost.userName;
      feedRepost.avatar = mClickFeedRepost.avatar;
      feedRepost.bilateral = mClickFeedRepost.bilateral;
      feedRepost.createTime = mClickFeedRepost.createTime;
      feedRepost.feedId = mClickFeedRepost.feedId;
      feedRepost.feedType = mClickFeedRepost.feedType;
      feedRepost.status = mClickFeedRepost.status;
      feedRepost.content = mClickFeedRepost.content;
      feedRepost.needUpdate = mClickFeedRepost.needUpdate;
      feedRepost.flag = mClickFeedRepost.flag;
      feedRepost.linkContent = mClickFeedRepost.linkContent;
      feedRepost.fullLinkContent = mClickFeedRepost.fullLinkContent;
    }

    return feedRepost;
  }

  /**
   * Builds a Feed from the clicked row, but sourceFeed comes from the feed this page shows, not
   * from the row.
   */
  private Feed copyClickFeedRepost2Feed() {
    Feed feed = null;
    if (mClickFeedRepost != null) {
      feed = new Feed();
      feed.userId = mClickFeedRepost.userId;
      feed.userName = mClickFeedRepost.userName;
      feed.avatar = mClickFeedRepost.avatar;
      feed.bilateral = mClickFeedRepost.bilateral;
      feed.createTime = mClickFeedRepost.createTime;
      feed.feedId = mClickFeedRepost.feedId;
      feed.feedType = mClickFeedRepost.feedType;
      feed.status = mClickFeedRepost.status;
      feed.content = mClickFeedRepost.content;
      feed.needUpdate = mClickFeedRepost.needUpdate;
      feed.linkContent = mClickFeedRepost.linkContent;
      feed.fullLinkContent = mClickFeedRepost.fullLinkContent;
      feed.sourceFeed = mFeed.sourceFeed;
    }

    return feed;
  }

  /**
   * The copy is final and made before the phone-binding check, so the callback uses this row even
   * if another is clicked in between.
   */
  private void onRepostReplyPopBtnClick() {
    LogUtils.d(TAG, "onReplyPopBtnClick feedComment");
    final Feed feedRepost = copyClickFeedRepost2Feed();
    if (feedRepost != null) {
      LogUtils.d(TAG, "feedRepost: " + feedRepost);
      ActivityModel.checkBindPhoneNum(mContext, new ActivityModel.CheckBindPhoneNumListener() {
        @Override
        public void callBack() {
          ActivityModel.toTransportActivityForResult(mContext, Global.getUserId(), feedRepost.feedId, feedRepost,1);
        }
      });
    }
  }

  /**
   * Asks first; on confirm, the delete goes through the data manager with the row's id and this
   * feed's id, and the result returns through update() as type 8 or 9.
   */
  private void onRepostDelPopBtnClick() {
    new SelectDialog.Builder(mContext)
        .setMessage("该转发将被删除")
        .setNegativeBtn(mContext.getResources().getString(R.string.cancel_sns),
            new DialogInterface.OnClickListener() {
              @Override public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
              }
            }).setPositiveBtn(mContext.getResources().getString(R.string.yes),
        new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            FeedRepost feedRepost = copyClickFeedRepost();
            if (feedRepost != null) {
              LogUtils.d(TAG, "feedRepost: " + feedRepost);
              mFeedDetailDataManager.delFeedFromRepostList(mContext, feedRepost.feedId,mFeed.feedId);
            }
          }
        }).onCreate().show();
  }

  /**
   * The detail page gets a Feed that carries only the feed id, plus the row's user id.
   */
  private void onRepostPopDetailBtnClick() {
    FeedRepost feedRepost = copyClickFeedRepost();
    if (feedRepost != null) {
      LogUtils.d(TAG, "feedRepost: " + feedRepost);
      Feed feed = new Feed();
      feed.feedId = feedRepost.feedId;
      ActivityModel.toFeedDetailActivity(mContext, feed, feedRepost.userId, SnsBiPages.FeedDetail,false);
    }
  }

  /**
   * Copies the row's full link content as text to the clipboard through copy.
   */
  private void onRepostCopyPopBtnClick() {
    FeedRepost feedRepost = copyClickFeedRepost();
    if (feedRepost != null) {
      String copyText = feedRepost.getFullLinkContent().toString();
      FeedRepostListActivity.copy(mContext, copyText);

    }
  }

  /**
   * 复制文本到剪贴板
   */
  @SuppressWarnings("deprecation") public static void copy(Context context,
      String text) {
    // Empty text is ignored; other text is trimmed before it is put on the clipboard by the older
    // text ClipboardManager.
    if (!TextUtils.isEmpty(text)) {

      LogUtils.d(TAG, "copy text: " + text);

      ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
      cmb.setText(text.trim());
    }
  }


  /**
   * 转发聚合：为聚合项生成用户名内容并计数
   */
  private List<FeedRepost> makeContent(ArrayList<FeedRepost> feedList) {
    // Edits the list in place and returns the same instance; null or empty input comes back as
    // given.
    if (feedList == null || feedList.size() == 0) {
      return feedList;
    }

    for (int i = 0; i < feedList.size(); i++) {
      final FeedRepost fr = feedList.get(i);

      // Aggregated entries get a user-name text built from their userIds, and each one adds to
      // mGroupCount, so the count covers the first page plus any appended pages.
      if (fr.feedAggr == 1) {

        fr.userNameContent = FeedContentModel.getUserNameContent(feedList.get(i).userIds,
            1000);
        mGroupCount++;

      }

    }
    return feedList;
  }

  /**
   * Runs on the main thread. Type 1 updates the relation with 100 for that user's rows not yet
   * cared for; type 3 updates it with 101 for rows already cared for. Any exception inside is
   * dropped.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onUserRelationMessageReceive(final UserRelationEvent event) {

    final String userId = event.userId;
    switch (event.type) {
      case 1:
        try {
          List<FeedRepost> feeds = adapter.topFeedList;
          if (StringUtils.isNotEmpty(userId) && CollectionUtils.isNotEmpty(feeds)) {
            for (FeedRepost fc : feeds) {
              if (StringUtils.equals(fc.userId, userId)) {
                if (!UserRelation.isICare(fc.bilateral)) {
                  fc.bilateral = UserRelation.getRelation(fc.bilateral, 100);
                }
              }
            }
            adapter.notifyDataSetChanged();
          }
        } catch (Exception e) {
        }
        break;
      case 3:
        try {
          List<FeedRepost> feeds = adapter.topFeedList;
          if (StringUtils.isNotEmpty(userId) && CollectionUtils.isNotEmpty(feeds)) {
            for (FeedRepost fc : feeds) {
              if (StringUtils.equals(fc.userId, userId)) {
                if (UserRelation.isICare(fc.bilateral)) {
                  fc.bilateral = UserRelation.getRelation(fc.bilateral, 101);
                }
              }
            }
            adapter.notifyDataSetChanged();
          }
        } catch (Exception e) {
        }
        break;
    }
  }
}
