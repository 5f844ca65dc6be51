/*
 * Pager adapter for a circle's team-up tabs: each tab bean becomes a titled page holding a list
 * fragment built through ListFragmentUtils. The constructor stores the circle ids, tab list and
 * keys, then precomputes the title list with per-position padding. getItem supplies callbacks that
 * name the list adapter class, create the fragment with its arguments, configure a data getter
 * given that tab's id as board id, and set the list's colours. Titles are computed once, so later
 * changes to tabs reach getCount and getPageTitle but not the title list.
 */
package unnamed;

import androidx.lifecycle.LifecycleOwner;
import kotlin.collections.CollectionsKt;
import android.content.Context;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MutableLiveData;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.circle.teamup.bean.TeamUpTabBean;
import hy.sohu.com.app.circle.teamup.viewmodel.TeamUpListGetter;
import hy.sohu.com.app.timeline.view.widgets.feedlist.BaseListFragment;
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder;
import hy.sohu.com.app.timeline.view.widgets.feedlist.ListUIConfig;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.ui_lib.common.SmartTab.TabFmPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public final class TeamUpTabAdapter extends TabFmPagerAdapter {

    public Context context;

    public String circleId;

    public String circleEname;

    public List<TeamUpTabBean> tabs;

    public String boardId;

    public String tabKey;

    public TeamUpTabAdapter(Context context, String circleId, String circleEname, List<TeamUpTabBean> tabs, String boardId, String tabKey, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.context = context;
        this.circleId = circleId;
        this.circleEname = circleEname;
        this.tabs = tabs;
        this.boardId = boardId;
        this.tabKey = tabKey;
        ArrayList arrayList = new ArrayList();
        int index = 0;
        for (Object obj : this.tabs) {
            int nextIndex = index + 1;
            // Counter overflow guard: the index only turns negative after wrapping past
            // Integer.MAX_VALUE elements.
            if (index < 0) {
                CollectionsKt.throwCountOverflow();
            }
            TeamUpTabBean teamUpTabBean = (TeamUpTabBean) obj;
            TabFmPagerAdapter.PageTitle pageTitle = new TabFmPagerAdapter.PageTitle();
            // The stored text count is the name's char count, set alongside the text itself.
            pageTitle.setDrawTextNum(teamUpTabBean.getName().length());
            pageTitle.setType(0);
            // The outer tabs get 14dp on their outer side and 11dp elsewhere; with a single tab,
            // index 0 wins, giving 14dp left and 11dp right.
            if (index == 0) {
                pageTitle.setPaddingLeft(DensityUtils.dp2Px(this.context, 14.0f));
                pageTitle.setPaddingRight(DensityUtils.dp2Px(this.context, 11.0f));
            } else if (index == this.tabs.size() - 1) {
                pageTitle.setPaddingLeft(DensityUtils.dp2Px(this.context, 11.0f));
                pageTitle.setPaddingRight(DensityUtils.dp2Px(this.context, 14.0f));
            } else {
                pageTitle.setPaddingLeft(DensityUtils.dp2Px(this.context, 11.0f));
                pageTitle.setPaddingRight(DensityUtils.dp2Px(this.context, 11.0f));
            }
            pageTitle.setText(teamUpTabBean.getName());
            arrayList.add(pageTitle);
            index = nextIndex;
        }
        setPageTitleList(arrayList);
    }

    public final String getTabKey() {
        return this.tabKey;
    }

    public final String getCircleId() {
        return this.circleId;
    }

    public final String getCircleEname() {
        return this.circleEname;
    }

    public final Context getContext() {
        return this.context;
    }

    public final String getBoardId() {
        return this.boardId;
    }

    @Override
    public int getCount() {
        // Page count follows the live tabs list.
        return this.tabs.size();
    }

    @Override
    public Fragment getItem(int i) {
        // The bean is captured by the anonymous callbacks, so each page's fragment and getter stay
        // bound to the tab at position i; an out-of-range i throws from List.get.
        final TeamUpTabBean teamUpTabBean = this.tabs.get(i);
        Logger2.debug("dev", "getItem:" + i);
        return ListFragmentUtils.createListFragment(new ListFragmentCallbacks() {
            @Override
            public String getListAdapter() {
                // The list adapter is named by class name rather than passed as an instance.
                return TeamUpAdapter2.class.getName();
            }

            @Override
            public Fragment getListFragment() {
                TeamUpListFragment teamUpListFragment = new TeamUpListFragment();
                Bundle bundle = new Bundle();
                // Circle values are read through the getters when the fragment is created, so they
                // reflect the adapter's fields at that moment, not at construction.
                bundle.putString("circle_id", TeamUpTabAdapter.this.getCircleId());
                bundle.putString("circle_ename", TeamUpTabAdapter.this.getCircleEname());
                bundle.putSerializable("ft_tabs", teamUpTabBean);
                teamUpListFragment.setArguments(bundle);
                return teamUpListFragment;
            }

            @Override
            public DataGetBinder getListGetter() {
                // The adapter's context must be a LifecycleOwner or this cast fails.
                TeamUpListGetter teamUpListGetter = new TeamUpListGetter(new MutableLiveData<>(), (LifecycleOwner) TeamUpTabAdapter.this.getContext());
                teamUpListGetter.setCircle_id(TeamUpTabAdapter.this.getCircleId());
                // The adapter's tabKey goes to admin_Epithet and boardId to master_Epithet, while
                // the tab's own id becomes board_id.
                teamUpListGetter.setAdmin_Epithet(TeamUpTabAdapter.this.getTabKey());
                teamUpListGetter.setMaster_Epithet(TeamUpTabAdapter.this.getBoardId());
                // List type 2 and the string false as filter type are fixed for every tab.
                teamUpListGetter.setList_type(2);
                teamUpListGetter.setBoard_id(teamUpTabBean.getId());
                teamUpListGetter.setFilter_type("false");
                return teamUpListGetter;
            }

            @Override
            public ListUIConfig getUIConfig() {
                ListUIConfig listUIConfig = new ListUIConfig();
                // The blank page is 400dp tall on the color_EEF6FF background; the recycler's
                // background, bottom and head colours are all transparent.
                listUIConfig.setBlankPageHeight(DensityUtils.dp2Px(TeamUpTabAdapter.this.getContext(), 400.0f));
                listUIConfig.setBlankPageColorInt(ContextCompat.getColor(TeamUpTabAdapter.this.getContext(), R.color.color_EEF6FF));
                listUIConfig.setRecyclerBgColorInt(ContextCompat.getColor(TeamUpTabAdapter.this.getContext(), R.color.transparent));
                listUIConfig.setRecyclerBottomColorInt(ContextCompat.getColor(TeamUpTabAdapter.this.getContext(), R.color.transparent));
                listUIConfig.setRecyclerHeadColorInt(ContextCompat.getColor(TeamUpTabAdapter.this.getContext(), R.color.transparent));
                return listUIConfig;
            }
        });
    }

    @Override
    public CharSequence getPageTitle(int i) {
        // Titles come straight from the current tab list, independent of the precomputed PageTitle
        // objects.
        return this.tabs.get(i).getName();
    }
}
