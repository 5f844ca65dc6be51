/*
 * Pager adapter for a circle manager's operation-log screen, with one tab per title returned by
 * CircleManagerLogActivity's tab titles. Position 0 builds a user-log list shown through
 * CircleManagerLogUserAdapter. Position 1 builds a feed-log list shown through TimelineAdapter.
 * Each comes from FragmentHelper, given a provider that supplies the fragment, the adapter class
 * name and a data binder scoped to this circle. The circle id, name and lifecycle owner passed to
 * the constructor are handed to those binders.
 */
package hy.sohu.com.app.circle.adapter;

import hy.sohu.com.app.timeline.bean.NewFeedBean;

import hy.sohu.com.app.circle.bean.LogListBean;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.circle.view.CircleManagerLogActivity;
import hy.sohu.com.app.timeline.view.adapter.TimelineAdapter;
import hy.sohu.com.app.timeline.view.widgets.feedlist.BaseListFragment;
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder;
import hy.sohu.com.app.timeline.view.widgets.feedlist.ListUIConfig;
import hy.sohu.com.ui_lib.common.SmartTab.TabFmPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.CircleFeedLogPage;
import unnamed.CircleUserLogPage;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.FeedLogDataBinder;
import unnamed.FragmentHelper;
import unnamed.SearchFragmentProvider;
import unnamed.UserLogDataBinder;

/**
 * Description : 圈子管理员操作记录adapter
 */
public final class CircleManagerLogTabAdapter extends TabFmPagerAdapter {
    @NotNull
    public final Context context;
    @NotNull
    public final String circleId;
    @NotNull
    public final String circleName;
    @NotNull
    public final LifecycleOwner lifecycleOwner;

    public CircleManagerLogTabAdapter(@NotNull Context context, @NotNull String circleId, @NotNull String circleName, @NotNull LifecycleOwner lifecycleOwner, @NotNull FragmentManager fm) {
        super(fm);
        this.context = context;
        this.circleId = circleId;
        this.circleName = circleName;
        this.lifecycleOwner = lifecycleOwner;
        // Tabs are built in the constructor, so getCount and getPageTitle work before any fragment
        // has been created.
        List<TabFmPagerAdapter.TabItem> tabs = new ArrayList<>();
        String[] titles = CircleManagerLogActivity.Companion.getTabTitles();
        int index = 0;
        for (String title : titles) {
            TabFmPagerAdapter.TabItem tabItem = new TabFmPagerAdapter.TabItem();
            // The first tab gets 14dp text and the rest get 12dp, and every tab gets 12dp
            // horizontal padding, each converted to pixels for this context. With three titles,
            // for example, the text sizes are 14, 12 and 12 dp.
            if (index == 0) {
                tabItem.setTextSize(DensityUtils.dpToPx(this.context, 14.0F));
                tabItem.setHorizontalPadding(DensityUtils.dpToPx(this.context, 12.0F));
            } else {
                tabItem.setTextSize(DensityUtils.dpToPx(this.context, 12.0F));
                tabItem.setHorizontalPadding(DensityUtils.dpToPx(this.context, 12.0F));
            }

            tabItem.setTitle(title);
            tabs.add(tabItem);
            index++;
        }

        this.setTabs(tabs);
    }

    @NotNull
    public final String getCircleId() {
        return this.circleId;
    }

    @NotNull
    public final String getCircleName() {
        return this.circleName;
    }

    @NotNull
    public final Context getContext() {
        return this.context;
    }

    @NotNull
    public final LifecycleOwner getLifecycleOwner() {
        return this.lifecycleOwner;
    }

    /**
     * Builds a new fragment for the given tab on every call. Positions other than 0 and 1 get an
     * empty Fragment.
     */
    @NotNull
    public final Fragment createFragment(int position) {
        Fragment fragment;
        switch (position) {
            case 0:
                fragment = FragmentHelper.createFragment(new SearchFragmentProvider<BaseResponse<CircleUserLogPage>, LogListBean>() {
                    @Override
                    public String getAdapterClassName() {
                        return CircleManagerLogUserAdapter.class.getName();
                    }

                    @Override
                    public ListUIConfig getUiConfig() {
                        // Keeps the provider interface's default list UI config.
                        return SearchFragmentProvider.super.getUiConfig();
                    }

                    @Override
                    public BaseListFragment<BaseResponse<CircleUserLogPage>, LogListBean> createFragment() {
                        return new CircleManagerLogActivity.CircleManagerUserLogFragment();
                    }

                    @Override
                    public DataGetBinder<BaseResponse<CircleUserLogPage>, LogListBean> createDataGetter() {
                        // The user-log binder is tied to the lifecycle owner and given this
                        // circle's id.
                        UserLogDataBinder dataGetBinder = new UserLogDataBinder(CircleManagerLogTabAdapter.this.getLifecycleOwner());
                        dataGetBinder.setCircleId(CircleManagerLogTabAdapter.this.getCircleId());
                        return dataGetBinder;
                    }
                });
                break;
            case 1:
                fragment = FragmentHelper.createFragment(new SearchFragmentProvider<BaseResponse<CircleFeedLogPage>, NewFeedBean>() {
                    @Override
                    public String getAdapterClassName() {
                        return TimelineAdapter.class.getName();
                    }

                    @Override
                    public ListUIConfig getUiConfig() {
                        return SearchFragmentProvider.super.getUiConfig();
                    }

                    @Override
                    public BaseListFragment<BaseResponse<CircleFeedLogPage>, NewFeedBean> createFragment() {
                        return new CircleManagerLogActivity.CircleManagerFeedLogFragment();
                    }

                    @Override
                    public DataGetBinder<BaseResponse<CircleFeedLogPage>, NewFeedBean> createDataGetter() {
                        // The feed-log binder also gets the circle name and its own new
                        // MutableLiveData.
                        FeedLogDataBinder dataGetBinder = new FeedLogDataBinder(new MutableLiveData<>(), CircleManagerLogTabAdapter.this.getLifecycleOwner());
                        dataGetBinder.setCircleId(CircleManagerLogTabAdapter.this.getCircleId());
                        dataGetBinder.setCircleName(CircleManagerLogTabAdapter.this.getCircleName());
                        return dataGetBinder;
                    }
                });
                break;
            default:
                fragment = new Fragment();
        }

        return fragment;
    }

    @Override
    @NotNull
    public Fragment getItem(int position) {
        // Delegates to createFragment, so each call returns a new instance.
        return this.createFragment(position);
    }

    @Override
    public int getCount() {
        // A null tab list counts as zero pages.
        List<TabFmPagerAdapter.TabItem> tabs = this.getTabs();
        return tabs != null ? tabs.size() : 0;
    }

    @Override
    @Nullable
    public CharSequence getPageTitle(int position) {
        // Returns the tab's title. The position must lie within the tab list; a null list or a
        // null item yields null.
        List<TabFmPagerAdapter.TabItem> tabs = this.getTabs();
        if (tabs != null) {
            TabFmPagerAdapter.TabItem tabItem = tabs.get(position);
            if (tabItem != null) {
                return tabItem.getTitle();
            }
        }

        return null;
    }
}
