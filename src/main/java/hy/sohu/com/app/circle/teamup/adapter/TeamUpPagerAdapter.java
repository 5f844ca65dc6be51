/*
 * Shows one paged list of team-up posts per tab of a circle, with a tab strip of titles above the
 * pages. The constructor stores the circle and tab data and builds one padded PageTitle per tab
 * for the strip. getItem builds each page on request by handing ListFragmentUtils a set of
 * callbacks. Those callbacks supply the list adapter class, the colours and blank-page height, a
 * list fragment carrying the circle and tab as arguments, and a search getter bound to the circle
 * id and that tab's id. The host context is also cast to a LifecycleOwner for the getter, so it
 * must be one.
 */
package hy.sohu.com.app.circle.teamup.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.teamup.bean.TeamUpBean;
import hy.sohu.com.app.circle.teamup.bean.TeamUpTabBean;
import hy.sohu.com.app.circle.teamup.viewmodel.TeamUpSearchGetter;
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder;
import hy.sohu.com.app.timeline.view.widgets.feedlist.ListUIConfig;
import hy.sohu.com.ui_lib.common.SmartTab.TabFmPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.common.net.BaseResponse;
import kotlin.collections.CollectionsKt;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.ListFragmentCallbacks;
import unnamed.ListFragmentUtils;
import unnamed.Logger2;
import unnamed.TeamUpAdapter2;
import unnamed.TeamUpListFragment;

public final class TeamUpPagerAdapter extends TabFmPagerAdapter {
    /**
     * Stored and exposed through getter and setter; none of the paging code reads it.
     */
    @NotNull
    public String teamUpId;
    @NotNull
    public String circleId;
    @NotNull
    public String circleEname;
    @NotNull
    public Context hostContext;
    @NotNull
    public List<TeamUpTabBean> tabs;

    @NotNull
    public final String getTeamUpId() {
        return teamUpId;
    }

    @NotNull
    public String sourceTag;
    /**
     * Page count follows the current tabs list, while the strip titles come from the list given to
     * the constructor.
     */
    @Override
    public int getCount() {
        return this.tabs.size();
    }
    @Override
    @NotNull
    public Fragment getItem(int position) {
        // Captured as a final local so the callbacks below keep this position's tab even if they
        // run after getItem returns.
        final TeamUpTabBean tab = this.tabs.get(position);
        Logger2.e("ruolan", "getItem:" + position);
        // Tells ListFragmentUtils which list adapter, UI config, fragment and data binder to use for
        // this page.
        ListFragmentCallbacks tab1 = new ListFragmentCallbacks() {
            @Override
            @NotNull
            public String getListAdapter() {
                // Handed over as a fully qualified class name string, not as an adapter instance.
                return TeamUpAdapter2.class.getName();
            }

            @Override
            @NotNull
            public ListUIConfig getUIConfig() {
                ListUIConfig config = new ListUIConfig();
                // Height of the empty-list page, converted from 400 dp with the host context's
                // density.
                config.setBlankPageHeight(DensityUtils.dp2px(getHostContext(),400.0F));
                config.setBlankPageColorInt(ContextCompat.getColor(getHostContext(), R.color.color_EEF6FF));
                // Recycler background, bottom and head are all transparent, so only the blank page
                // carries its own colour.
                config.setRecyclerBgColorInt(ContextCompat.getColor(getHostContext(),R.color.transparent));
                config.setRecyclerBottomColorInt(ContextCompat.getColor(getHostContext(),R.color.transparent));
                config.setRecyclerHeadColorInt(ContextCompat.getColor(getHostContext(),R.color.transparent));
                return config;
            }

            @Override
            @NotNull
            public Fragment getListFragment() {
                // A new fragment with fresh arguments is built on each call.
                TeamUpListFragment fragment = new TeamUpListFragment();
                Bundle bundle = new Bundle();
                // These argument keys are the only way the circle id and English name reach the
                // fragment, so any reader must use the same strings.
                bundle.putString("circle_id", getCircleId());
                bundle.putString("circle_ename", getCircleEname());
                // The whole tab object goes into the arguments as a Serializable under "ft_tabs",
                // so TeamUpTabBean must stay Serializable.
                bundle.putSerializable("ft_tabs", tab);
                fragment.setArguments(bundle);
                return fragment;
            }

            @Override
            @NotNull
            public DataGetBinder<BaseResponse<TeamUpBean>, TeamUpBean.TeamUp> getListGetter() {
                // Each page gets its own untyped LiveData, so pages never share loaded results.
                MutableLiveData data = new MutableLiveData();
                Context context = TeamUpPagerAdapter.this.getHostContext();
                // Throws ClassCastException if the host context is not a LifecycleOwner, for
                // example an application context.
                TeamUpSearchGetter binder = new TeamUpSearchGetter(data, (LifecycleOwner) context);
                binder.setCircleId(TeamUpPagerAdapter.this.getCircleId());
                // Each page searches its own tab id (board) within the circle held by the adapter.
                binder.setTabId(tab.getId());
                return binder;
            }
        };
        // The page returned to the pager is whatever ListFragmentUtils builds from these
        // callbacks, not the TeamUpListFragment itself.
        return ListFragmentUtils.createListFragment(tab1);
    }

    @Override
    @Nullable
    public CharSequence getPageTitle(int position) {
        // Title text is the tab's name, the same text the constructor puts into the strip's
        // PageTitle.
        return this.tabs.get(position).getName();
    }

    @NotNull
    public final String getCircleId() {
        return this.circleId;
    }

    @NotNull
    public final String getCircleEname() {
        return this.circleEname;
    }

    @NotNull
    public final Context getHostContext() {
        return this.hostContext;
    }

    @NotNull
    public final String getSourceTag() {
        return this.sourceTag;
    }

    @NotNull
    public final List<TeamUpTabBean> getTabs() {
        return this.tabs;
    }

    public final void setTeamUpId(@NotNull String teamUpId) {
        this.teamUpId = teamUpId;
    }

    public final void setCircleId(@NotNull String circleId) {
        this.circleId = circleId;
    }

    public final void setCircleEname(@NotNull String circleEname) {
        this.circleEname = circleEname;
    }

    public final void setHostContext(@NotNull Context hostContext) {
        this.hostContext = hostContext;
    }

    public final void setSourceTag(@NotNull String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public final void setTabs(@NotNull List<TeamUpTabBean> tabs) {
        this.tabs = tabs;
    }

    /**
     * Both the tabs list and the host context must be set before the loop below, because the loop
     * reads both fields.
     */
    public TeamUpPagerAdapter(@NotNull Context context,@NotNull String circleId,
                              @NotNull String circleEname,
                              @NotNull List<TeamUpTabBean> tabs,
                              @NotNull String sourceTag,
                              @NotNull String teamUpId,
                              @NotNull FragmentManager fm) {
        super(fm);
        this.teamUpId = teamUpId;
        this.circleId = circleId;
        this.circleEname = circleEname;
        this.hostContext = context;
        this.tabs = tabs;
        this.sourceTag = sourceTag;
        // One PageTitle per tab, in tab order, so strip position n matches page position n.
        ArrayList list = new ArrayList();
        int i = 0;

        for (Object element : this.tabs) {
            int index = i++;
            // The counter only goes negative if it passes Integer.MAX_VALUE, and
            // throwIndexOverflow then throws instead of letting wrong padding be applied.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
            }

            TeamUpTabBean item = (TeamUpTabBean) element;
            TabFmPagerAdapter.PageTitle tabConfig = new TabFmPagerAdapter.PageTitle();
            // Draw length is the name's character count, taken from the same string set as text
            // below.
            tabConfig.setDrawTextNum(item.getName().length());
            tabConfig.setType(0);
            // outer edges of the first and last tab get the wider padding
            if (index == 0) {
                tabConfig.setPaddingLeft(DensityUtils.dp2px(this.hostContext, 14.0F));
                tabConfig.setPaddingRight(DensityUtils.dp2px(this.hostContext, 11.0F));
            } else if (index == this.tabs.size() - 1) {
                tabConfig.setPaddingLeft(DensityUtils.dp2px(this.hostContext, 11.0F));
                tabConfig.setPaddingRight(DensityUtils.dp2px(this.hostContext, 14.0F));
            } else {
                tabConfig.setPaddingLeft(DensityUtils.dp2px(this.hostContext, 11.0F));
                tabConfig.setPaddingRight(DensityUtils.dp2px(this.hostContext, 11.0F));
            }

            tabConfig.setText(item.getName());
            list.add(tabConfig);
        }

        // Replaces the base adapter's title list once; setTabs later does not rebuild it.
        this.setPageTitleList((List)list);

    }


}
