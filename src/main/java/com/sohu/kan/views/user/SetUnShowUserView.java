/*
 * Backs SetUnShowUserActivity's pull-to-refresh list of users, whose rows come from
 * UnShowUserAdapter. initUi looks up the shared loading, failure and empty views and sets the
 * title. initAdapter binds the list and installs the long-press, scroll-paging and pull-down
 * listeners, so it must follow initUi. A long press offers a delete entry that calls the
 * activity's delete, and the activity drives the view back through removeUser, refreshEnd and the
 * error and empty toggles. Rows have no tap handler, and paging also waits on the activity's
 * unSeeHasMore value.
 */
package com.sohu.kan.views.user;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.loading.LoadingBarSns;
import com.sohu.kan.common.view.popupwindow.ListTextPopupWindow;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshBase;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshListView;
import com.sohu.kan.controllers.user.BaseUserAdapter;
import com.sohu.kan.controllers.user.SetUnShowUserActivity;
import com.sohu.kan.controllers.user.UnShowUserAdapter;
import com.sohu.kan.views.SohuhyTitleBar;
import com.sohu.snsbridge.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class SetUnShowUserView
{
    private NormalOperatePanel popwindow;
    public PullToRefreshListView sohunewsList;
    public ListView lv;
    /**
     * Declared as BaseUserAdapter but filled with an UnShowUserAdapter in initAdapter; it is null
     * before that.
     */
    public BaseUserAdapter adapter;
    private List<NormalOperatePanel> nowCheckedView = new LinkedList<>();
    public SetUnShowUserActivity activity;
    private boolean isRefresh = false;
    private static final String TAG = "SetUnShowUserView";
    private Context mContext;
    /**
     * The activity as a Context, used to build the adapter.
     */
    private Context context;

    /**
     * 初始化时的loading和加载失败views
     */
    private View faileLoadingView;
    private View emptyView;
    private ImageView ivNetError;
    private TextView tvEmpty;
    private Button faileLoadingViewButton;
    private SohuhyTitleBar titleBar;
    private LoadingBarSns loadingBarSns;

    public SetUnShowUserView(SetUnShowUserActivity activity)
    {
        this.activity = activity;
        this.context = activity;
    }

    /**
     * 初始化view
     */
    public void initUi()
    {

        /**
         * 初始化时的loading和加载失败views
         */
        faileLoadingView = activity.findViewById(R.id.layout_net_error);
        // The retry button is searched inside the failure layout rather than in the whole
        // activity.
        faileLoadingViewButton = (Button) faileLoadingView.findViewById(R.id.layout_net_error_button);
        loadingBarSns = (LoadingBarSns) activity.findViewById(R.id.loading_view);
        ivNetError = (ImageView) activity.findViewById(R.id.common_net_work_error_imageview);
        ThemeUtility.setImageViewSrc(ivNetError, R.drawable.net_error_icon, R.drawable.net_error_icon_night);
        emptyView = activity.findViewById(R.id.layout_empty_view);
        tvEmpty = (TextView) emptyView.findViewById(R.id.tv_empty);

        sohunewsList = (PullToRefreshListView) activity.findViewById(R.id.unshow_user_rel_list);
        titleBar = (SohuhyTitleBar) activity.findViewById(R.id.base_header_bar);
        lv = sohunewsList.getRefreshableView();
        lv.setScrollingCacheEnabled(false);
        sohunewsList.addHeaderlayout(mContext, lv);
        isRefresh = true;
        titleBar.setTitle("不看Ta的动态");
        titleBar.setDefaultGoBackClickListener(activity);

        faileLoadingViewButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Shows the loading bar, then has the activity fetch the list again through
                // getUnShwoUserList.
                ViewUtils.postDelayedView(loadingBarSns);
                activity.getUnShwoUserList();
            }
        });
    }

    /**
     * 显示或隐藏网络错误view，显示时隐藏emptyview
     */
    public void showNetErrorView(boolean isShow)
    {
        if (isShow)
        {
            // The empty view is dismissed first, so it never shows together with the error layout.
            ViewUtils.dismiss(emptyView);
            faileLoadingView.setVisibility(View.VISIBLE);
        }
        else
        {
            faileLoadingView.setVisibility(View.GONE);
        }
    }

    public void showEmptyView()
    {
        // The ListView then shows this view while the adapter is empty and hides it otherwise.
        emptyView.setVisibility(View.GONE);
        lv.setEmptyView(emptyView);
    }

    /**
     * 初始化adapter
     */
    public void initAdapter(ArrayList<ApiBeans.SettingUserInfo> list)
    {
        // Each call replaces the adapter and all three listeners. lv must already exist from
        // initUi.
        adapter = new UnShowUserAdapter(context, list);
        lv.setAdapter(adapter);
        if (list.size() == 0) showEmptyView();
        sohunewsList.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
                // For example, last visible position 11 with one header gives endItem 11.
                int endItem = lv.getLastVisiblePosition() - lv.getHeaderViewsCount() + 1;
                // No page is requested while one is loading or once the list reports no more.
                if (!sohunewsList.isLoadingData() && sohunewsList.getIfHasMore())
                {
                    // Fires only when scrolling stops with endItem at the adapter count or one
                    // below it; for example, a count of 12 fires for 11 or 12.
                    if (scrollState == SCROLL_STATE_IDLE && (endItem == lv.getAdapter().getCount() || endItem == lv.getAdapter().getCount() - 1))
                    {
                        // A second gate: the activity's unSeeHasMore must also be nonzero, so
                        // paging stops when either the list or the activity reports no more.
                        if (activity.unSeeHasMore != 0)
                        {
                            sohunewsList.onFooterLoadStart();
                            isRefresh = false;
                            activity.addMore();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
            }
        });
        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
        {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id)
            {
                // Removes header rows from the position to get the list index. The row just past
                // the last item offers no delete, and returning true consumes the press.
                position = position - lv.getHeaderViewsCount();
                if (position != adapter.list.size())
                {
                    showDeletePanel(view, adapter.list.get(position).userId);
                }
                return true;
            }
        });
        sohunewsList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2()
        {

            @Override
            public void onPullDownToRefresh()
            {
                // Pull-down reloads through the activity's refresh, while pull-up is ignored.
                isRefresh = true;
                activity.refresh();
            }

            @Override
            public void onPullUpToRefresh()
            {
            }
        });
    }

    /**
     * pop消失
     */
    public void unShowPop()
    {
        if (popwindow != null)
        {
            popwindow.dismiss();
        }
    }

    /**
     * 删除用户
     */
    public void removeUser(String userName)
    {
        // Only the first entry whose userId matches is removed, and empty ids never match.
        // Breaking right after remove keeps the loop off shifted indices.
        int size = adapter.list.size();
        for (int i = 0; i < size; i++)
        {
            ApiBeans.SettingUserInfo item = adapter.list.get(i);
            if (!StringUtils.isEmpty(item.userId) && item.userId.equals(userName))
            {
                adapter.list.remove(item);
                break;
            }
        }
        // With one or no entries left, the list is cleared and the empty view is set; for example,
        // deleting one of two entries empties the list.
        if (adapter.list.size() > 1)
            adapter.notifyDataSetChanged();
        else
        {
            adapter.list.clear();
            adapter.notifyDataSetChanged();
            showEmptyView();
        }
    }

    /**
     * 显示删除按钮
     */
    public void showDeletePanel(View view, final String tarUserId)
    {

        LogUtils.d(TAG, "showDeletePanel");
        // The popup opens at the adapter's last recorded touch point over the pressed row.
        final ListTextPopupWindow popupWindow = ListTextPopupWindow.newInstance(activity);
        popupWindow.addTextItem("删除", new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Closes the popup before the activity deletes the user by id.
                popupWindow.dismiss();
                activity.delete(tarUserId);
            }
        }).show(view, adapter.getLastTouchX(), adapter.getLastTouchY());

    }

    /**
     * 刷新结束
     */
    public void refreshEnd()
    {
        // Ends both the pull-down header and the footer load, so the same call fits a refresh and
        // a page load.
        sohunewsList.setLastUpdatedTime(new Date());
        sohunewsList.OnRefreshComplete();
        sohunewsList.onFooterLoadComplete();
    }
}
