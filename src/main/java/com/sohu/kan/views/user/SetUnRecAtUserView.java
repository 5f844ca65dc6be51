/*
 * Presents a pull-to-refresh list of users for SetUnRecAtUserActivity and routes gestures back to
 * it: a tap opens the user through goToUser, a long press offers a delete item that calls delete,
 * reaching the list end calls addMore, and pulling down calls refresh. The activity in turn drives
 * the screen through removeUser, refreshEnd and the empty, fail and net-error toggles. initUi must
 * run before initAdapter, since initAdapter writes to lv. The item listeners set in initUi read
 * adapter, which only initAdapter creates.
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
import com.sohu.kan.controllers.user.SetUnRecAtUserActivity;
import com.sohu.kan.views.SohuhyTitleBar;
import com.sohu.snsbridge.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * 屏蔽用户
 */
public class SetUnRecAtUserView
{
    /**
     * Pull-to-refresh wrapper; lv is the ListView inside it, taken from getRefreshableView in
     * initUi.
     */
    public PullToRefreshListView sohunewsList;
    public ListView lv;
    /**
     * Created only in initAdapter and null until then, though the item listeners and removeUser
     * read its list.
     */
    public BaseUserAdapter adapter;

    private NormalOperatePanel popwindow;
    private List<NormalOperatePanel> nowCheckedView = new LinkedList<>();
    public SetUnRecAtUserActivity activity;
    private boolean isRefresh = false;
    private static final String TAG = "SetUnRecAtUserView";

    public Context context;
    private LoadingBarSns loadingBarSns;

    /**
     * 初始化时的loading和加载失败views
     */
    private View faileLoadingView;
    private View emptyView;
    private ImageView ivNetError;
    private TextView tvEmpty;
    private Button faileLoadingViewButton;
    private SohuhyTitleBar mBaseHeaderBar;
    private Context mContext;
    private TextView mEmptyTip;
    private TextView mEmptyTip2;

    public SetUnRecAtUserView(SetUnRecAtUserActivity activity)
    {
        this.activity = activity;
        this.context = activity;
    }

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

        mBaseHeaderBar = (SohuhyTitleBar) activity.findViewById(R.id.base_header_bar);
        mBaseHeaderBar.setTitle(activity.getResources().getString(R.string.selected_do_not_accept_its_at));
        mBaseHeaderBar.setDefaultGoBackClickListener(activity);

        sohunewsList = (PullToRefreshListView) activity.findViewById(R.id.unshow_user_rel_list);
        mEmptyTip = (TextView) activity.findViewById(R.id.tv_empty_content_one);
        // The empty-state hint is fixed text here, and the second hint line is hidden just below.
        mEmptyTip.setText("添加后，您将不会收到Ta@您的消息提醒");

        mEmptyTip2 = (TextView) activity.findViewById(R.id.tv_empty_content_tow);
        ViewUtils.dismiss(mEmptyTip2);
        lv = sohunewsList.getRefreshableView();
        lv.setScrollingCacheEnabled(false);

        sohunewsList.addHeaderlayout(mContext, lv);
        isRefresh = true;

        faileLoadingViewButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Shows the loading bar first, then asks the activity to fetch the list again.
                ViewUtils.postDelayedView(loadingBarSns);
                activity.getUnRecAtList();
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
            {
                // ListView positions count header rows, so subtracting them gives an index into
                // adapter.list; for example, position 3 with one header is item 2. An index equal
                // to the list size is the row past the last item and opens nothing.
                position = position - lv.getHeaderViewsCount();
                if (position != adapter.list.size())
                {
                    ApiBeans.SettingUserInfo item = adapter.list.get(position);
                    activity.goToUser(item.userId, item.userName, item.avatar);
                }
            }
        });

        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
        {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id)
            {
                // Uses the same header offset and past-the-end check as the tap listener.
                // Returning true consumes the long press, so no ordinary click follows it.
                position = position - lv.getHeaderViewsCount();
                if (position != adapter.list.size())
                {
                    showDeletePanel(view, adapter.list.get(position).userId);
                }
                return true;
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
        // Removes only the first entry whose userId equals the given value, and entries with an
        // empty userId never match. The loop breaks right after remove, so the stale size and
        // shifted indices are never used.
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
        // With more than one entry left, the adapter just redraws. With one or none left, the rest
        // is cleared and the empty view is set; for example, removing one of two entries ends with
        // an empty list.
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
        // The popup is shown over the pressed row at the adapter's last recorded touch point.
        final ListTextPopupWindow popupWindow = ListTextPopupWindow.newInstance(activity);
        popupWindow.addTextItem("删除", new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Dismisses the popup before handing the user id to the activity's delete.
                popupWindow.dismiss();
                activity.delete(tarUserId);
            }
        }).show(view, adapter.getLastTouchX(), adapter.getLastTouchY());

    }

    public void showEmptyView()
    {
        // Hides the empty view and hands it to the ListView, which shows it while the adapter has
        // no items and hides it otherwise.
        emptyView.setVisibility(View.GONE);
        lv.setEmptyView(emptyView);
    }

    /**
     * 加载失败
     */
    public void showLoadFailView(boolean isShow)
    {
        // Toggles only the failure layout; unlike showNetErrorView, it leaves the empty view as it
        // is.
        if (isShow)
        {
            faileLoadingView.setVisibility(View.VISIBLE);
        }
        else
        {
            faileLoadingView.setVisibility(View.GONE);
        }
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

    /**
     * 初始化adapter
     */
    public void initAdapter(ArrayList<ApiBeans.SettingUserInfo> list)
    {
        adapter = new BaseUserAdapter(context, list);
        // The type is set before the adapter is attached, so the first draw already uses it.
        adapter.setAdapterType(3);
        lv.setAdapter(adapter);
        if (list.size() == 0) showEmptyView();
        sohunewsList.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
                // endItem counts the rows up to the last visible one, minus headers; for example,
                // last visible position 11 with one header gives 11.
                int endItem = lv.getLastVisiblePosition() - lv.getHeaderViewsCount() + 1;
                // No page is requested while one is loading or once the list reports no more, so
                // repeated idle events do not stack requests.
                if (!sohunewsList.isLoadingData() && sohunewsList.getIfHasMore())
                {
                    // Loads only after scrolling stops with endItem at the adapter count or one
                    // below it; for example, a count of 12 fires for endItem 11 or 12.
                    // lv.getAdapter() is the adapter the ListView holds, which wraps header and
                    // footer rows when there are any.
                    if (scrollState == SCROLL_STATE_IDLE && (endItem == lv.getAdapter().getCount() || endItem == lv.getAdapter().getCount() - 1))
                    {

                        sohunewsList.onFooterLoadStart();
                        isRefresh = false;
                        activity.addMore();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
            }
        });
        sohunewsList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2()
        {

            @Override
            public void onPullDownToRefresh()
            {
                // Pull-down goes to the activity's refresh. Pull-up does nothing, because paging
                // comes only from the scroll listener.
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
     * 刷新结束
     */
    public void refreshEnd()
    {
        // Stamps the refresh time and ends both the pull-down header and the footer loading state,
        // so one call closes either kind of load.
        sohunewsList.setLastUpdatedTime(new Date());
        sohunewsList.OnRefreshComplete();
        sohunewsList.onFooterLoadComplete();
    }
}
