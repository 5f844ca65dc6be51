/*
 * Circle member search screen on BaseSearchActivity. The base class asks it for a list fragment,
 * an adapter class name, a keyword data binder and a list config. These factory methods pass the
 * public fields through as they stand at call time, so the fields must hold their values before
 * the base class calls them.
 */
package hy.sohu.com.app.search.circle_member;

import android.view.View;

import androidx.lifecycle.MutableLiveData;

import com.sohu.hy.api.LauncherService;
import com.sohu.sohuhy.R;

import hy.sohu.com.app.circle.view.circletogether.CircleMemberAdapter;
import hy.sohu.com.app.timeline.view.widgets.feedlist.ListUIConfig;

import java.util.ArrayList;

import unnamed.BaseListFragment;
import unnamed.BaseSearchActivity;
import unnamed.CircleMemberHeaderAdapter;
import unnamed.CircleMemberListFragment;
import unnamed.CircleMemberSearchPresenter;
import unnamed.KeyWordDataBinder;

/**
 * Description: 搜索点击-我的圈子好友列表
 */
public class CircleMemberSearchActivity extends BaseSearchActivity {
    public int adapterType = CircleMemberAdapter.Companion.getMODE_EDIT();
    public String circleId = "";
    public String searchKeyword = "";
    public int memberRole = 0;
    public ArrayList selectedUserIds = new ArrayList();
    public String source = "";
    public String extraInfo = "";
    public String hint = "";
    public int mode = 0;

    @Override
    public BaseListFragment createSearchFragment() {
        // Values are passed when the fragment is built, so reassigning these fields afterwards
        // does not reach it.
        return new CircleMemberListFragment(circleId, searchKeyword, adapterType, source, extraInfo, hint, selectedUserIds, memberRole, mode);
    }

    @Override
    public String getAdapterClassName() {
        return CircleMemberHeaderAdapter.class.getName();
    }

    @Override
    public KeyWordDataBinder getDataGetBinder() {
        // The presenter gets a fresh MutableLiveData and the circleId current at this call.
        return new CircleMemberSearchPresenter(new MutableLiveData<>(), this, circleId);
    }

    @Override
    public ListUIConfig getListUIConfig() {
        ListUIConfig config = new ListUIConfig();
        config.setRefreshEnable(false);
        return config;
    }

    @Override
    public int getSupportMold() {
        return 1;
    }

    @Override
    public void initDataAfterDrawView() {
        super.initDataAfterDrawView();
        // Runs after the base class's post-draw setup, so the search input takes focus once the
        // page is shown.
        searchBar.requestInputFocus();
    }

    @Override
    public void initView() {
        // Runs before super.initView, so the binding is done before the base view setup.
        LauncherService.bind(this);
        super.initView();
        searchBar.setShowCancel(true);
        searchBar.setHint(getString(R.string.circle_member_search_hit));
        // The search bar's cancel button closes the whole activity.
        searchBar.setOnCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Hides the base class's navigation bar on this page.
        navigation.setVisibility(View.GONE);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
