/*
 * Shows a two-tab list of people to follow: one tab shows categories of pushed users, the other
 * shows a hot-pick user list, and both share one pull-to-refresh list and adapter. Each tab keeps
 * its own cached data and has-more flag, so switching tabs reuses what is cached and fetches page
 * 1 only when that cache is empty. Network callbacks always store results into their own tab's
 * fields but touch the adapter only when that tab is the one shown. Relation events from the event
 * bus edit the cached entries in place and redraw the list.
 */
package com.sohu.kan.controllers.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.SnsBiz;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.PushUserDetail;
import com.sohu.kan.bussinessmodels.common.beans.UserBriefing;
import com.sohu.kan.bussinessmodels.models.ColorModel;
import com.sohu.kan.bussinessmodels.models.FolowModel;
import com.sohu.kan.bussinessmodels.models.RequestModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.constants.UserRelation;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.view.DialogUtils;
import com.sohu.kan.common.view.dialog.DialogLoading;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshBase;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshListView;
import com.sohu.kan.controllers.adapter.AdapterForSetUpNewRelationPush;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper2;
import com.sohu.kan.controllers.newchat.util.eventhelper.Subscribe;
import com.sohu.kan.controllers.newchat.util.eventhelper.ThreadMode;
import com.sohu.kan.events.UserRelationEvent;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.snsbridge.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public class SetUpRelationFragment extends BaseFragment {

    private String TAG = SetUpRelationFragment.class.getSimpleName();
    private PullToRefreshListView sohunewsList;

    private Context mContext;
    private LayoutInflater layoutInflater;
    private View networkNotConnectedView;
    private Button networkNotConnectedViewButton;
    private ListView lv;
    private View emptyView;
    private TextView tvEmpty;
    private TextView classifiedPush, hotSelectPush, classifiedPushBottomLine, hotselectPushBottomLine;
    private DialogLoading dialogLoading;
    private FolowModel model;
    private AdapterForSetUpNewRelationPush adapter;
    private boolean isFirstLoading = true;
    /**
     * Category tab data; categories whose user list is empty are dropped after each load and after
     * relation changes.
     */
    private ArrayList<ApiBeans.UserList> categoryList = new ArrayList<>();
    /**
     * Counts every category the server has returned, including ones later dropped for having no
     * users, so paging is not thrown off when the list shrinks.
     */
    private int categoryLoadedCount = 0;
    /**
     * Remembered per tab so a tab switch can restore the footer's has-more state without a new
     * request.
     */
    private boolean categoryHasMore = false;
    private boolean superHasMore = false;
    /**
     * Selects which tab's list, flags and request the shared scroll and refresh handlers use.
     */
    private boolean isCategoryList = true;
    private ArrayList<UserBriefing> hotPushUserList = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayout = inflater.inflate(R.layout.fragment_set_up_relation, container, false);
        LogUtils.i(TAG, " onCreateView ");
        dialogLoading = new DialogLoading(getActivity());
        adapter = new AdapterForSetUpNewRelationPush(mActivity);
        // Registration is paired with the unregister in onDestroy.
        EventHelper2.getDefault().register(this);
        return mLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getContext();
        layoutInflater = LayoutInflater.from(mActivity);
        sohunewsList = (PullToRefreshListView) findViewById(R.id.lv_make_friends);
        model = new FolowModel(mContext);
        emptyView = View.inflate(mActivity, R.layout.activity_message_empty_view, null);
        networkNotConnectedView = View.inflate(mActivity, R.layout.common_network_error_layout, null);
        networkNotConnectedViewButton = (Button) networkNotConnectedView.findViewById(R.id.layout_net_error_button);
        tvEmpty = (TextView) emptyView.findViewById(R.id.tv_empty);
        tvEmpty.setText(mActivity.getString(R.string.tip_empty_message));
        lv = sohunewsList.getRefreshableView();
        lv.setScrollingCacheEnabled(false);
        // Header holding the two tab labels and their underline views; it is added as a list
        // header, so it scrolls with the rows.
        View view = layoutInflater.inflate(R.layout.layout_header_view_for_set_up_relation_tab, null);
        classifiedPush = (TextView) view.findViewById(R.id.classified_push_tv);
        classifiedPushBottomLine = (TextView) view.findViewById(R.id.classified_push_view_bottom);
        hotSelectPush = (TextView) view.findViewById(R.id.hot_select_push_tv);
        hotselectPushBottomLine = (TextView) view.findViewById(R.id.hot_select_push_view_bottom);
        // The loading dialog is dismissed in finishPull once a response or error arrives.
        DialogUtils.show(dialogLoading);
        getDataPassed();
        // The tab views above must be found before this call, because both click handlers restyle
        // them and may start the first page request.
        if (isCategoryList)
            onClassifiedPushClick();
        else
        onHotSelectPushClick();
        classifiedPush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClassifiedPushClick();
            }
        });
        hotSelectPush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHotSelectPushClick();
            }
        });
        lv.addHeaderView(view);
        adapter.setiAdapter(new AdapterForSetUpNewRelationPush.IAdapter() {
            @Override
            public void refreshListView() {
                startRefreshing();
            }
        });
        lv.setAdapter(adapter);
        sohunewsList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh() {
                // Pull-down always reloads page 1 of the shown tab, which replaces that tab's
                // cached list in the callback.
                if (isCategoryList)
                getCategoryList(1, 10);
                else
                    getSuperUserPushList(1,10);
            }

            @Override
            public void onPullUpToRefresh() {
            }
        });
        sohunewsList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                LogUtils.d(TAG, "----onScrollStateChanged----");
                // Turns the last visible row into a count of data rows seen, with header rows
                // excluded; for example with one header and last visible index 10 this gives 10,
                // which triggers the next page when the list holds 10 items.
                int position = lv.getLastVisiblePosition() - lv.getHeaderViewsCount() + 1;
                int listSize = 0;
                if (isCategoryList)
                    listSize = categoryList.size();
                else
                    listSize = hotPushUserList.size();
                LogUtils.d(TAG, "position: " + position);
                LogUtils.d(TAG, "listSize: " + listSize);
                // The loading flag stops a second page request while one is still pending; it is
                // cleared in refreshEnd.
                if (!sohunewsList.isLoadingData() && sohunewsList.getIfHasMore()) {
                    // Accepting listSize + 1 as well lets a visible footer row still count as
                    // reaching the end.
                    if (position == listSize || position == listSize + 1) {
                        sohunewsList.onFooterLoadStart();
                        sohunewsList.setIsLoadingData(true);
                        if (isCategoryList) {
                            // The pageIndex passed here is derived from the number of categories
                            // received from the server and the page size of 10.
                            getCategoryList(SnsBiz.getPageSize(categoryLoadedCount, 10), 10);
                        } else
                            getSuperUserPushList(SnsBiz.getPageSize(hotPushUserList.size(), 10), 10);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * A missing argument bundle selects the hot-pick tab (code 1), while a bundle without the key
     * selects the category tab (default 0); only code 0 selects categories.
     */
    private void getDataPassed() {
        Bundle bundle = getArguments();
        int requestCode = 1;
        if (bundle != null)
            requestCode = bundle.getInt("KEY_REQUEST_CODE", 0);
        isCategoryList = requestCode == 0 ? true : false;
    }

    /**
     * 热门推荐点击事件
     */
    private void onHotSelectPushClick() {
        hotselectPushBottomLine.setVisibility(View.VISIBLE);
        classifiedPushBottomLine.setVisibility(View.GONE);
        hotSelectPush.setTextColor(ColorModel.getColor(mActivity, R.color.Red_1, R.color.Red_1_night));
        classifiedPush.setTextColor(ColorModel.getColor(mActivity, R.color.Blk_5, R.color.Blk_7_night));
        // With cached hot-pick users the list is shown at once with its stored has-more flag;
        // otherwise the adapter is emptied first so the other tab's rows are not shown while page
        // 1 loads.
        int hotUserPushListSize = hotPushUserList.size();
        isCategoryList = false;
        if (hotUserPushListSize > 0) {
            sohunewsList.setIfHasMore(superHasMore);
            adapter.setDataList(hotPushUserList);
            adapter.notifyDataSetChanged();
        } else {
            if (adapter != null) {
                adapter.setDataList(new ArrayList<>());
                adapter.notifyDataSetChanged();
            }
            getSuperUserPushList(1, 10);
        }
    }

    /**
     * 分类交友点击事件
     */
    private void onClassifiedPushClick() {
        classifiedPushBottomLine.setVisibility(View.VISIBLE);
        hotselectPushBottomLine.setVisibility(View.GONE);
        classifiedPush.setTextColor(ColorModel.getColor(mActivity, R.color.Red_1, R.color.Red_1_night));
        hotSelectPush.setTextColor(ColorModel.getColor(mActivity, R.color.Blk_5, R.color.Blk_7_night));
        // Same cache-or-fetch logic as the hot-pick tab, using the category list and its has-more
        // flag.
        int categoryListSize = categoryList.size();
        isCategoryList = true;
        if (categoryListSize > 0) {
            sohunewsList.setIfHasMore(categoryHasMore);
            adapter.setDataList(categoryList);
            adapter.notifyDataSetChanged();
        } else {
            if (adapter != null) {
                adapter.setDataList(new ArrayList<>());
                adapter.notifyDataSetChanged();
            }
            getCategoryList(1, 10);
        }
    }

    /**
     * Called by the adapter through its IAdapter callback; it does nothing while a refresh is
     * already running, and otherwise hides the footer and scrolls to the top before showing the
     * refresh state.
     */
    public void startRefreshing() {
        LogUtils.e("refresh", "check");
        if (!sohunewsList.isRefreshing()) {
            sohunewsList.hiddenFooter();
            if (lv != null && lv.getCount() > 0) {
                lv.setSelection(0);
            }
            sohunewsList.setPullToRefreshEnabled(true);
            sohunewsList.setRefreshing();
            LogUtils.e("refresh", "start");
        }
    }

    /**
     * Keeps the list footer and the adapter's all-loaded flag in step; note it acts on the shared
     * list whichever tab is shown.
     */
    private void setIfHasMore(boolean hasMore) {
        sohunewsList.setIfHasMore(hasMore);
        adapter.setIsAllLoaded(!hasMore);
    }

    /**
     * Page 1 replaces the cached categories and resets the loaded count; later pages append and
     * add to the count.
     */
    private void getCategoryList(final int pageIndex, int pagesize) {
        model.getCategroyList(mContext, Global.getUserId(), pageIndex, pagesize, new RequestCallBackListener<ApiBeans.PushUserList>() {
            @Override
            public void onResponse(ApiBeans.PushUserList body, String res) {
                try {
                    if (body.isStatusOk()) {
                        categoryHasMore = RequestModel.isHasMore(body.data.hasMore);
                        if (pageIndex == 1) {
                            categoryList = body.data.categoryList;
                            categoryLoadedCount = body.data.categoryList.size();
                        } else {
                            categoryLoadedCount += body.data.categoryList.size();
                            categoryList.addAll(body.data.categoryList);
                        }
                        // The adapter is pointed at the list before empty categories are removed;
                        // the notify below shows the filtered result.
                        if (isCategoryList)
                            adapter.setDataList(categoryList);
                        // drop categories that have no users
                        Iterator<ApiBeans.UserList> categoryIterator = categoryList.iterator();
                        // Iterator.remove is used so entries can be dropped while iterating
                        // without a concurrent modification error.
                        while (categoryIterator.hasNext()) {
                            if (categoryIterator.next().userList.size() == 0)
                                categoryIterator.remove();
                        }
                        if (isCategoryList) {
                            sohunewsList.setIfHasMore(RequestModel.isHasMore(body.data.hasMore));
                            adapter.setIsAllLoaded(!RequestModel.isHasMore(body.data.hasMore));
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // A non-OK status, or any exception while reading the body, ends paging
                        // for this tab.
                        categoryHasMore = false;
                        setIfHasMore(false);
                    }
                } catch (Exception exception) {
                    categoryHasMore = false;
                    setIfHasMore(false);
                } finally {
                    if (isFirstLoading && body.data != null) {
                    }
                    // Runs on success, bad status and exceptions alike, so the dialog and refresh
                    // state are always cleared and the empty-list view is the plain empty message.
                    finishPull(true);
                    lv.setEmptyView(emptyView);
                }
            }

            @Override
            public void onErrorResponse(Exception exception) {
                // On a network failure the list shows the network error layout instead of the
                // empty message, and finishPull(false) leaves the last-updated time unchanged.
                ToastModel.showNetworkError(mActivity);
                lv.setEmptyView(networkNotConnectedView);
                categoryHasMore = false;
                setIfHasMore(false);
                finishPull(false);
            }
        });
    }

    /**
     * Mirrors getCategoryList for the hot-pick tab: page 1 replaces the cached users, later pages
     * append, and the adapter is touched only if that tab is shown.
     */
    private void getSuperUserPushList(final int pageIndex, int pagesize) {
        model.getSuperUserPushList(mContext, Global.getUserId(), pageIndex, pagesize, new RequestCallBackListener<ApiBeans.SpecialRecommend>() {
            @Override
            public void onResponse(ApiBeans.SpecialRecommend body, String res) {
                try {
                    if (body.isStatusOk()) {
                        if (pageIndex == 1) {
                            hotPushUserList = body.data.userList;
                        } else {
                            hotPushUserList.addAll(body.data.userList);
                        }
                        superHasMore = RequestModel.isHasMore(body.data.hasMore);
                        if (!isCategoryList) {
                            adapter.setDataList(hotPushUserList);
                            sohunewsList.setIfHasMore(RequestModel.isHasMore(body.data.hasMore));
                            adapter.setIsAllLoaded(!RequestModel.isHasMore(body.data.hasMore));
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        superHasMore = false;
                        setIfHasMore(false);
                    }
                } catch (Exception exception) {
                    superHasMore = false;
                    setIfHasMore(false);
                } finally {
                    if (isFirstLoading && body.data != null) {
                    }
                    finishPull(true);
                    lv.setEmptyView(emptyView);
                }
            }

            @Override
            public void onErrorResponse(Exception exception) {
                ToastModel.showNetworkError(mActivity);
                lv.setEmptyView(networkNotConnectedView);
                superHasMore = false;
                setIfHasMore(false);
                finishPull(false);
            }
        });
    }

    /**
     * Only a successful response stamps the last-updated time; the header refresh, footer loading
     * and loading flag are reset in every case.
     */
    private void refreshEnd(Boolean flag) {
        // 更新当前时间
        if (flag) {
            sohunewsList.setLastUpdatedTime(new Date());
        }
        // 重置控件
        sohunewsList.OnRefreshComplete();
        sohunewsList.onFooterLoadComplete();
        sohunewsList.setIsLoadingData(false);
    }

    /**
     * Common end step for every response path: closes the dialog, tells the adapter data has been
     * set, redraws and resets the pull state.
     */
    private void finishPull(Boolean flag) {
        LogUtils.i(TAG + " finishPull  ", "" + flag);
        DialogUtils.dismiss(dialogLoading);
        adapter.setDataSetted();
        adapter.notifyDataSetChanged();
        refreshEnd(flag);
        isFirstLoading = false;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventHelper2.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread; event types other than 1 and 3 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserRelationMessageReceive(UserRelationEvent event) {
        String userId = event.userId;
        switch (event.type) {
            case 1:
                try {
                    boolean isRelationValueChanged = false;
                    // Type 1 removes the user's first entry from each category that holds them,
                    // and drops categories left empty.
                    Iterator<ApiBeans.UserList> categoryIterator = categoryList.iterator();
                    while (categoryIterator.hasNext()) {
                        ApiBeans.UserList temp = categoryIterator.next();
                        if (temp.userList.size() > 0) {
                            for (PushUserDetail tempDeatil : temp.userList) {
                                if (tempDeatil.userId.equals(userId)) {
                                    // Removing inside the for-each is followed at once by break,
                                    // so that loop never advances after the change.
                                    temp.userList.remove(tempDeatil);
                                    isRelationValueChanged = true;
                                    break;
                                }
                            }
                        }
                        // Once a change has been seen the flag stays true, so any later category
                        // that is empty is also dropped.
                        if (isRelationValueChanged && temp.userList.size() == 0)
                            categoryIterator.remove();
                    }
                    if (isRelationValueChanged)
                        adapter.notifyDataSetChanged();

                    // In the hot-pick list, type 1 applies relation value 100 to the first
                    // matching user that isICare does not already report.
                    if (StringUtils.isNotEmpty(userId) && CollectionUtils.isNotEmpty(hotPushUserList)) {
                        for (UserBriefing userBean : hotPushUserList) {
                            if (StringUtils.equals(userBean.userId, userId) && !UserRelation.isICare(userBean.bilateral)) {
                                userBean.bilateral = UserRelation.getRelation(userBean.bilateral, 100);
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Type 3 applies relation value 101 to the first matching user in the hot-pick
            // list, but only when isICare holds.
            case 3:
                try {
                    // Uses the hot-pick list, whichever tab is shown now.
                    ArrayList<UserBriefing> mDataList = hotPushUserList;
                    if (StringUtils.isNotEmpty(userId) && CollectionUtils.isNotEmpty(mDataList)) {
                        for (UserBriefing userBean : mDataList) {
                            if (StringUtils.equals(userBean.userId, userId) && UserRelation.isICare(userBean.bilateral)) {
                                userBean.bilateral = UserRelation.getRelation(userBean.bilateral, 101);
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                }
                break;
        }
    }
}
