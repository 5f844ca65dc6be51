/*
 * Manages the blacklist screen of SetBlackUserActivity: a pull-to-refresh list of blocked users
 * with empty, failure and loading views. initUi finds and themes the views and wires the taps.
 * initAdapter then fills the list and adds scroll-to-end paging and pull-down refresh, both handed
 * back to the activity. A tap opens a user's page, and a long press offers a delete popup that
 * calls activity.delete. The activity reports a finished deletion through removeUser and a
 * finished load through refreshEnd, and isRefresh records whether the latest request was a
 * pull-down refresh or an append.
 */
package com.sohu.kan.views.user;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.loading.LoadingBarSns;
import com.sohu.kan.common.view.popupwindow.ListTextPopupWindow;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshBase;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshListView;
import com.sohu.kan.controllers.user.BlackUserListAdapter;
import com.sohu.kan.controllers.user.SetBlackUserActivity;
import com.sohu.snsbridge.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class SetBlackUserView {

    /**
     * Request code passed when opening the screen for adding users to the blacklist.
     */
    public static final int REQUEST_CODE_CHECK = 1001;

    private static final String TAG = "SetBlackUserView";

    private ImageView imageView;
    public Context context;
    public SetBlackUserActivity activity;
    /** 网络错误 */
    private View faileLoadingView;
    /** 点击刷新 */
    private Button faileLoadingViewButton;
    private LoadingBarSns loadingBarSns;
    private ImageView ivNetError;
    /** 列表没有数据 **/
    private View emptyView;
    private TextView tvEmpty;

    /** 内容 */
    private boolean isRefresh = false;// 是否是刷新
    public PullToRefreshListView sohunewsList;
    public ListView lv;
    public BlackUserListAdapter adapter;
    private NormalOperatePanel popwindow;
    private List<NormalOperatePanel> nowCheckedView = new LinkedList<NormalOperatePanel>();

    private View mHeaderLayout;

    private View mShadow;
    private ImageView mBtnAdd;
    private Context mContext;

    public SetBlackUserView(SetBlackUserActivity setBlackUserActivity) {
        this.activity = setBlackUserActivity;
        this.context = this.activity;
    }

    public void initUi() {
        imageView = (ImageView) activity.findViewById(R.id.imgGoBack);
        faileLoadingView = activity.findViewById(R.id.layout_net_error);
        faileLoadingViewButton = (Button) faileLoadingView.findViewById(R.id.layout_net_error_button);
        loadingBarSns = (LoadingBarSns) activity.findViewById(R.id.loading_view);
        ivNetError = (ImageView) activity.findViewById(R.id.common_net_work_error_imageview);
        ThemeUtility.setImageViewSrc(ivNetError, R.drawable.net_error_icon, R.drawable.net_error_icon_night);
        emptyView = activity.findViewById(R.id.layout_empty_view);
        tvEmpty = (TextView) emptyView.findViewById(R.id.tv_empty);

        activity.getTitleView().setText(R.string.black_user);
        // Stroking the fill with a width of 1 makes the title text look heavier than a plain fill.
        activity.getTitleView().getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        activity.getTitleView().getPaint().setStrokeWidth(1);
        sohunewsList = (PullToRefreshListView) activity.findViewById(R.id.black_user_rel_list);
        mHeaderLayout = activity.findViewById(R.id.base_header_bar);
        ThemeUtility.setDrawableBackground(mHeaderLayout, R.color.white, R.color.Blk_11_night);

        mShadow = activity.findViewById(R.id.shadow_black_user_activity);
        ThemeUtility.setDrawableBackground(mShadow, R.drawable.header_shadow_light, R.drawable.header_shadow_night);

        lv = sohunewsList.getRefreshableView();
        lv.setScrollingCacheEnabled(false);

        isRefresh = true;
        sohunewsList.addHeaderlayout(mContext, lv);

        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions include the header rows, so those are subtracted first. A result equal
                // to the list size, for example 5 with five entries, falls past the data and is
                // ignored.
                position -= lv.getHeaderViewsCount();
                if (position != adapter.list.size()) {
                    ApiBeans.SettingUserInfo info = adapter.list.get(position);
                    activity.goToUser(info.userId, info.userName, info.avatar);
                }
            }
        });

        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, final View view, int position, long id) {
                position -= lv.getHeaderViewsCount();
                // Only entries before the last one in adapter.list get the delete popup: with five
                // entries, positions 0 to 3 qualify and 4 does not. The press is always consumed,
                // so no normal click follows it.
                if (position < adapter.list.size() - 1) {
                    final String tarUserId = adapter.list.get(position).userId;
                    showDeletePanel(view, tarUserId);
                }
                return true;
            }
        });

        mBtnAdd = (ImageView) activity.findViewById(R.id.imgView_check_black_btn_add);
        ThemeUtility.setImageViewSrc(mBtnAdd, R.drawable.ic_group_chat_more_light, R.drawable.ic_group_chat_more_night);
        mBtnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityModel.toCheckBlackActivity(context, REQUEST_CODE_CHECK);
            }
        });

        faileLoadingViewButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The retry button shows the loading bar through ViewUtils.postDelayedView and
                // asks the activity to fetch the list again.
                ViewUtils.postDelayedView(loadingBarSns);
                activity.getBlackUserList();
            }
        });
    }

    public void unShowPop() {
        if (popwindow != null) {
            popwindow.dismiss();
        }
    }

    /**
     * 成功删除后的刷新
     */
    public void removeUser(String userName){
        // Despite the parameter name, entries are matched on userId. Only the first match is
        // removed, and entries with an empty userId are skipped.
        for (int i = 0; i < adapter.list.size(); i++) {
            if (!StringUtils.isEmpty(adapter.list.get(i).userId)
                    && adapter.list.get(i).userId.equals(userName)) {
                adapter.list.remove(adapter.list.get(i));
                break;
            }
        }
        // After the removal, one or zero remaining entries count as an empty list: the list is
        // cleared and the empty view is shown.
        if (adapter.list.size() > 1) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.list.clear();
            adapter.notifyDataSetChanged();
            showEmptyView();
        }
    }

    public void showDeletePanel(final View view, final String tarUserId) {
        LogUtils.d(TAG, "showDeletePanel");
        final ListTextPopupWindow popupWindow = ListTextPopupWindow.newInstance(activity);
        popupWindow
                .addTextItem("删除", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        activity.delete(tarUserId);
                    }
                })
                .show(view, adapter.getLastTouchX(), adapter.getLastTouchY());
    }

    /**
     * 显示列表为空的视图
     */
    public void showEmptyView() {
        // The view is hidden here and handed to the ListView, which shows it by itself whenever
        // the adapter has no items.
        emptyView.setVisibility(View.GONE);
        lv.setEmptyView(emptyView);
    }

    /**
     * 显示加载失败的视图
     */
    public void showLoadFailView(boolean isShow) {
        if (isShow) {
            faileLoadingView.setVisibility(View.VISIBLE);
        } else {
            faileLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示无网络错误
     *
     * @param isShow
     */
    public void showNetErrorView(boolean isShow) {
        if (isShow) {
            // The empty view is hidden first so it does not show beneath the error view.
            ViewUtils.dismiss(emptyView);
            faileLoadingView.setVisibility(View.VISIBLE);
        } else {
            faileLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Must run after initUi, since it uses lv and sohunewsList, and before removeUser or
     * showDeletePanel, which read adapter.
     */
    public void initAdapter(ArrayList<ApiBeans.SettingUserInfo> listData) {
        adapter = new BlackUserListAdapter(context, listData);
        lv.setAdapter(adapter);
        if (listData.size() == 0) {
            showEmptyView();
        }
        sohunewsList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // lastPositon is the 1-based data index of the last visible row. With one header
                // and a last visible position of 10 it is 10, and paging starts if the adapter's
                // count is 10 or 11.
                int lastPositon = lv.getLastVisiblePosition() - lv.getHeaderViewsCount() + 1;
                // Paging fires only when the list has stopped scrolling, no load is running and
                // the list reports more data. Clearing isRefresh marks this request as an append
                // rather than a refresh.
                if (!sohunewsList.isLoadingData() && sohunewsList.getIfHasMore()
                        && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && (lastPositon == lv.getAdapter().getCount() || lastPositon == lv.getAdapter().getCount() - 1)) {
                    sohunewsList.onFooterLoadStart();
                    isRefresh = false;
                    activity.addMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        sohunewsList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullUpToRefresh() {

            }

            @Override
            public void onPullDownToRefresh() {
                isRefresh = true;
                activity.refresh();
            }
        });
    }

    /**
     * Stamps the update time and ends both the header refresh and the footer load, so it fits
     * either kind of request.
     */
    public void refreshEnd() {
        sohunewsList.setLastUpdatedTime(new Date());
        sohunewsList.OnRefreshComplete();
        sohunewsList.onFooterLoadComplete();
    }
}
