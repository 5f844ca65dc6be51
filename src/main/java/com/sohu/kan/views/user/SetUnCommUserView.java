/*
 * Shows the list of users the person has added so they cannot comment on the person's feed, hosted
 * by SetUnCommUserActivity. The constructor only stores the activity, so initUi must run first to
 * look up the error, loading, empty, title and list views. initAdapter then installs a
 * BaseUserAdapter together with scroll, click, long-click and pull-down listeners. Those listeners
 * call back into the activity to retry, refresh, page, open a profile or delete. removeUser and
 * refreshEnd update the list and the refresh indicators afterwards.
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
import com.sohu.kan.controllers.user.SetUnCommUserActivity;
import com.sohu.kan.views.SohuhyTitleBar;
import com.sohu.snsbridge.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class SetUnCommUserView {

    public SetUnCommUserActivity activity;
    public PullToRefreshListView sohunewsList;
    public BaseUserAdapter adapter;
    public ListView lv;
    private SohuhyTitleBar titleBar;
    private NormalOperatePanel popwindow;
    private Context mContext;
    private static final String TAG = "SetUnCommUserView";
    public SetUnCommUserView(SetUnCommUserActivity act) {
        this.activity = act;
        this.context = act;
    }

    private Context context;
    private TextView mEmptyTip, mEmptyTip2;

    private boolean isRefresh = false;

    private View emptyView;
    private TextView tvEmpty;
    private View faileLoadingView;
    private LoadingBarSns loadingBarSns;
    private ImageView ivNetError;
    private List<NormalOperatePanel> nowCheckedView = new LinkedList<NormalOperatePanel>();

    private Button faileLoadingViewButton;

    /**
     * 初始化view
     */
    public void initUi() {
        // Network-error layout; its retry button shows the loading bar and asks the activity for
        // the list again.
        faileLoadingView = activity.findViewById(R.id.layout_net_error);
        faileLoadingViewButton = (Button) faileLoadingView
                .findViewById(R.id.layout_net_error_button);

        loadingBarSns = (LoadingBarSns) activity.findViewById(R.id.loading_view);
        ivNetError = (ImageView) activity.findViewById(R.id.common_net_work_error_imageview);
        // ThemeUtility chooses between the day and night variants of the error icon.
        ThemeUtility.setImageViewSrc(ivNetError, R.drawable.net_error_icon,
                R.drawable.net_error_icon_night);

        emptyView = activity.findViewById(R.id.layout_empty_view);
        tvEmpty = (TextView) emptyView.findViewById(R.id.tv_empty);
        mEmptyTip = (TextView)emptyView.findViewById(R.id.tv_empty_content_one);
        // Fixed hint in the empty view; the second hint line is dismissed so only this one shows.
        mEmptyTip.setText("添加后，Ta不能评论您的动态");
        mEmptyTip2 = (TextView) emptyView.findViewById(R.id.tv_empty_content_tow);
        ViewUtils.dismiss(mEmptyTip2);

        titleBar=(SohuhyTitleBar) activity.findViewById(R.id.base_header_bar);
        titleBar.setTitle(activity.getResources().getString(R.string.selected_do_not_comment_my_feed));

        sohunewsList = (PullToRefreshListView) activity
                .findViewById(R.id.unshow_user_rel_list);
        // The inner ListView; its header count drives all the position arithmetic in the listeners
        // below.
        lv = sohunewsList.getRefreshableView();
        lv.setScrollingCacheEnabled(false);
        isRefresh = true;
        sohunewsList.addHeaderlayout(mContext,lv);
        faileLoadingViewButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewUtils.postDelayedView(loadingBarSns);
                activity.getUnShwoUserList();
            }
        });
    }

    /**
     * 显示或隐藏网络错误界面
     *
     * @param isNetError
     */
    public void showNetErrorView(boolean isNetError) {
        // When the error layout is shown the empty view is dismissed so the two never overlap;
        // hiding the error layout leaves the empty view as it is.
        if (isNetError) {
            ViewUtils.dismiss(emptyView);
            faileLoadingView.setVisibility(View.VISIBLE);
        } else {
            faileLoadingView.setVisibility(View.GONE);
        }

    }

    /**
     * 显示相应的空视图
     */
    public void showEmptyView() {
        // The view is hidden first and then registered as the ListView's empty view, after which
        // the ListView itself shows or hides it depending on whether the adapter is empty.
        emptyView.setVisibility(View.GONE);
        lv.setEmptyView(emptyView);
    }

    /**
     * 设置不展示。。。用户 Adapter
     *
     * @param list
     */
    public void initAdapter(ArrayList<ApiBeans.SettingUserInfo> list) {
        // Replaces any previous adapter; list must be non-null because its size is read just
        // below.
        adapter = new BaseUserAdapter(context, list);
        adapter.setAdapterType(2);
        lv.setAdapter(adapter);
        if (list.size() == 0) {
            showEmptyView();
        }

        /**
         * 滚动监听
         */
        sohunewsList.setOnScrollListener(new AbsListView.OnScrollListener() {

            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // For example, with one header and the last visible position at 20, lastInScreen
                // is 20.
                int lastInScreen = lv.getLastVisiblePosition() - lv.getHeaderViewsCount() + 1;// 1等于footerView
                // No new page is requested while a load is already running or the pull-to-refresh
                // view reports no more data.
                if (sohunewsList.isLoadingData()
                        || !sohunewsList.getIfHasMore()) {
                    return;
                }
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Paging starts only after scrolling stops with the last or next-to-last
                    // adapter row on screen, and only while the activity's unCommHasMore is
                    // non-zero.
                    if ((lastInScreen == lv.getAdapter().getCount())
                            || (lastInScreen == lv.getAdapter().getCount() - 1)) {
                        if (activity.unCommHasMore != 0) {
                            sohunewsList.onFooterLoadStart();
                            isRefresh = false;
                            activity.addMore();
                        }
                    }
                }

            }

            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });

        /**
         * 列表点击监听
         */
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Header rows are subtracted to get a list index. With one header and five users,
                // positions 1 to 5 map to indices 0 to 4. The row after the last user maps to
                // index 5, equal to list.size(), and is ignored.
                int tmpPosition = position
                        - lv.getHeaderViewsCount();
                if (tmpPosition != adapter.list.size()) {
                    ApiBeans.SettingUserInfo user = adapter.list.get(tmpPosition);
                    activity.goToUser(user.userId, user.userName, user.avatar);
                }
            }
        });

        /**
         * 长按监听
         */
        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {

                int tmpPosition = position
                        - lv.getHeaderViewsCount();
                // Same index mapping as the click listener; returning true consumes the long press
                // so no ordinary click follows it.
                if (tmpPosition != adapter.list.size()) {
                    ApiBeans.SettingUserInfo user = adapter.list.get(tmpPosition);
                    showDeletePanel(view, user.userId);
                }
                return true;
            }
        });

        /**
         * 刷新监听
         */
        sohunewsList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh() {
                // Pull-down reloads from the start through the activity.
                isRefresh = true;
                activity.refresh();
            }

            // Left empty because more pages are loaded by the scroll listener above.
            @Override
            public void onPullUpToRefresh() {
            }
        });
    }

    /**
     * 不显示pop
     */
    public void unShowPop() {
        if (popwindow != null) {
            popwindow.dismiss();
        }
    }

    /**
     * 删除某条item中的用户
     *
     * @param userId
     *            the userId to set
     */
    public void removeUser(String userId) {
        // Linear search by userId that removes only the first match; entries with an empty userId
        // are never matched.
        int nowSize = adapter.list.size();
        for (int i = 0; i < nowSize; i++) {
            ApiBeans.SettingUserInfo user = adapter.list.get(i);
            String nowUserId = user.userId;
            if (!StringUtils.isEmpty(nowUserId)
                    && nowUserId.equals(userId)) {
                adapter.list.remove(user);
                break;
            }
        }

        if (adapter.list.size() > 1) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.list.clear();
            adapter.notifyDataSetChanged();
            showEmptyView();
        }
    }

    /**
     * 长按弹出操作面板
     *
     * @param clickView
     * @param tarUserId
     */
    public void showDeletePanel(final View clickView, final String tarUserId) {
        // Shows a one-item popup at the last touch point recorded by the adapter; tapping the item
        // closes the popup and asks the activity to delete tarUserId, while this method leaves the
        // row in the list.
        LogUtils.d(TAG,"showDeletePanel");
        final ListTextPopupWindow popupWindow = ListTextPopupWindow.newInstance(activity);
        popupWindow.addTextItem("删除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                activity.delete(tarUserId);
            }
        }).show(clickView,adapter.getLastTouchX(), adapter.getLastTouchY());

    }

    /**
     * 上拉下拉刷新结束
     */
    public void refreshEnd() {
        // Stamps the update time and ends both the pull-down refresh and the footer load, so one
        // call covers either trigger.
        sohunewsList.setLastUpdatedTime(new Date());
        sohunewsList.OnRefreshComplete();
        sohunewsList.onFooterLoadComplete();
    }

}
