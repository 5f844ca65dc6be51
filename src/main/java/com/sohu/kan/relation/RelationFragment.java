/*
 * Shows the mutual-follow friend list in a RecyclerView with a letter index bar, and handles taps
 * on its rows, the title bar, the search bar and the retry button. onCreateView binds the views
 * and calls init, which creates the presenter, asks it for the list and registers with
 * RelationDataManager as an observer; the presenter answers through the IFriendsView callbacks.
 * Refreshes are deferred: observer updates and setNewFriend only set flags, and doRefresh acts on
 * them when the page is resumed or shown, so work waits while the page is hidden. The observer
 * registration is removed again in onDestroyView.
 */
package com.sohu.kan.relation;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sohu.kan.R;
import com.sohu.kan.SnsConfig;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.redpoint.RedPointDataManager;
import com.sohu.kan.bussinessmodels.relation.RelationCallBackModel;
import com.sohu.kan.bussinessmodels.relation.RelationDataManager;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.Callback;
import com.sohu.kan.common.view.loading.LoadingBarSns;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatFriendBean;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper2;
import com.sohu.kan.framework.MainTabActivity;
import com.sohu.kan.relation.adapter.RelationAdapter;
import com.sohu.kan.relation.adapter.RelationItemListener;
import com.sohu.kan.relation.model.NewFriendClearEvent;
import com.sohu.kan.relation.model.NewFriendRequest;
import com.sohu.kan.relation.presenter.IFriendsPresenterImpl;
import com.sohu.kan.relation.view.IFriendsView;
import com.sohu.kan.relation.view.IndexBar;
import com.sohu.kan.sns_bi.sns_mixpanel_bi.bi.MixPanelBIAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiGroupAgent;
import com.sohu.kan.views.SohuhySearchBar;
import com.sohu.kan.views.SohuhyTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class RelationFragment extends Fragment implements IFriendsView, IndexBar.OnIndexChangedListener, RelationItemListener, Observer {

    /**
     * True between onResume and onPause and while the fragment is not hidden; decides whether a
     * flagged refresh runs at once or waits for the next doRefresh.
     */
    private boolean isPageVisible;
    /**
     * Set when RelationDataManager reports a list change; doRefresh resets it and forces a
     * presenter reload.
     */
    private boolean mRefreshRequest = false;
    /**
     * Set through setNewFriend; doRefresh resets it and re-queries pending friend requests.
     */
    private boolean mNewFriend = false;

    private RelationAdapter mRelationAdapter;
    private RelationDataManager mRelationDataManager;
    private LinearLayoutManager mLayoutManager;

    /**
     * The fragment's own copy, handed to the adapter; later updates change it in place so the
     * adapter keeps reading the same list object.
     */
    private List<ChatFriendBean> mFriendsList;
    /**
     * Maps an index letter to the adapter position where that letter's group starts;
     * onIndexChanged reads it to scroll.
     */
    private Map<String, Integer> mPinyinIndexMap;

    private IFriendsPresenterImpl mIFriendsPresenter;

    private static final int REQUEST_SELECT_ONE_GROUP = 2000;

    Unbinder unbinder;
    @BindView(R.id.titleBar)
    SohuhyTitleBar mTitleBar;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.indexBar)
    IndexBar mIndexBar;
    @BindView(R.id.pinyinIndicator)
    TextView mPinyinIndicator;
    @BindView(R.id.loadingBarSns)
    LoadingBarSns mLoadingBarSns;
    @BindView(R.id.loadingLayout)
    RelativeLayout mLoadingLayout;

    @BindView(R.id.searchBar)
    public SohuhySearchBar mSearchBar;
    @BindView(R.id.layout_net_error_button)
    Button mReloadButton;

    @OnClick({R.id.layout_net_error_button,R.id.searchBar})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_net_error_button:
                mIFriendsPresenter.forceRefreshFriendList();
                break;
            case R.id.searchBar:
                // The screen y of the search bar minus the status bar height gives its offset
                // inside the content area; a bar at y=250 under a 50 px status bar passes 200 to
                // the search screen.
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                ActivityModel.toRelationSearchActivity(getActivity(), location[1] - SnsUtil.getStatusBarHeight(getActivity()));
                break;
            default:
                break;
        }
    }
    @BindView(R.id.layout_net_error)View mErrorView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_relation_kan, null, false);
        unbinder = ButterKnife.bind(this, view);
        // Runs after bind because initView and the presenter callbacks use the bound views.
        init();
        return view;
    }

    private void initView() {
        mTitleBar.setGoBackVisibility(View.GONE);
        mTitleBar.setTitle("互关");
        mTitleBar.setImageRight1Visibility(View.VISIBLE);
        mTitleBar.setImgRight1Resourse(R.drawable.ic_add_fragment_relation);
        mTitleBar.setImageRight1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MixPanelBIAgent.app_follow_addfollow_click();
                MutualFollowActivity.getBuilder(RelationFragment.this.getActivity()).
                        setPageType(2).launch();
            }
        });
        mTitleBar.hideDivider();
        mSearchBar.setImgQrClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only a MainTabActivity host can open the capture screen; in any other host the
                // tap does nothing.
                if (getActivity() instanceof MainTabActivity) {
                    ((MainTabActivity) getActivity()).toCaptureActivity();
                }
            }
        });
        mIndexBar.setOnIndexChangedListener(this);

    }

    private void init() {
        initView();
        mIFriendsPresenter = new IFriendsPresenterImpl(this);
        mIFriendsPresenter.showFriendList();
        mRelationDataManager = RelationDataManager.getInstance();
        // Paired with deleteObserver in onDestroyView.
        mRelationDataManager.addObserver(this);
    }


    /**
     * Show Loading.
     */
    @Override
    public void showLoading() {
        mLoadingLayout.setVisibility(View.VISIBLE);
        mLoadingBarSns.showLoadingView();
    }

    /**
     * Hide Loading.
     */
    @Override
    public void hideLoading() {
        mLoadingLayout.setVisibility(View.GONE);
        mLoadingBarSns.dismissLoadingView();
    }

    /**
     * The first call builds the adapter and layout manager around copies of the data; later calls
     * replace the contents of those same copies and notify the adapter. The error view is hidden
     * on both paths.
     */
    @Override
    public void updateFriendsListView(final List<ChatFriendBean> friendsList, final Map<String, Integer> pinyinIndexMap) {
        mErrorView.setVisibility(View.GONE);
        if (mRelationAdapter == null) {
            mFriendsList = new ArrayList<>(friendsList);
            mPinyinIndexMap = new HashMap<>(pinyinIndexMap);
            mRelationAdapter = new RelationAdapter(getActivity(), mFriendsList);
            mRelationAdapter.setRelationItemListener(this);
            mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.setAdapter(mRelationAdapter);
            // Friend requests are fetched only once the adapter exists, because
            // updateNewFriendRequest writes into it.
            refreshFriendRequest();
        } else {
            mFriendsList.clear();
            mFriendsList.addAll(friendsList);
            mPinyinIndexMap.clear();
            mPinyinIndexMap.putAll(pinyinIndexMap);
            mRelationAdapter.tryNotifyDataSetChanged();
        }
        // The index bar is refreshed from the stored map on both the first and later updates.
        mIndexBar.updateIndexView(mPinyinIndexMap);
    }

    @Override
    public void updateNewFriendRequest(List<NewFriendRequest> newFriendRequests) {
        // When the helper reports the list empty, existing request rows are left as they are and
        // no notify happens.
        if(!CollectionUtils.isEmpty(newFriendRequests)){
            mRelationAdapter.addNewFriendRequest(newFriendRequests);
            mRelationAdapter.tryNotifyDataSetChanged();
        }
    }

    /**
     * Data load error.
     */
    @Override
    public void onError() {
        ViewUtils.show(mErrorView);
    }


    @Override
    public void onIndexChanged(String index, boolean showIndicator) {
        if (showIndicator) {
            mPinyinIndicator.setText(index);
            mPinyinIndicator.setVisibility(View.VISIBLE);
            mLayoutManager.scrollToPositionWithOffset(mPinyinIndexMap.get(index), 0);
        } else {
            mPinyinIndicator.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(int position, ChatFriendBean chatFriendBean) {
        // Positions 0 and 1 are handled as fixed entry rows: 0 posts NewFriendClearEvent and opens
        // the follow screen, 1 opens the group picker with REQUEST_SELECT_ONE_GROUP; any other
        // position opens that friend's profile.
        switch (position) {
            case 0:
                EventHelper2.getDefault().post(new NewFriendClearEvent());
                MutualFollowActivity.getBuilder(getActivity()).launch();
                MixPanelBIAgent.app_follow_newfollow_click();
                break;
            case 1:
                ActivityModel.toSelectOneGroupActivity(getActivity(), 3011, null, REQUEST_SELECT_ONE_GROUP);
                SnsBiGroupAgent.interaction_msg_list_contacts_list1_group_chosen_area_click();
                break;
            default:
                //增加判断不去启动sohuser自己；
                if (!((chatFriendBean.userId.equals("133268926447584512") && SnsConfig.isDev()) ||
                        (chatFriendBean.userId.equals("296053399642806784") && SnsConfig.isRelease()))) {
                    // Which id is skipped depends on the build config, one under dev and another
                    // under release; if neither config flag is set, every friend's profile opens.
                    ActivityModel.toProfileActivity(getActivity(), chatFriendBean.userId, chatFriendBean.userName, chatFriendBean.avatar,
                            null);
                }
                break;
        }
    }

    /**
     * Does nothing if called before init has created the presenter.
     */
    public void refreshFriendList() {
        if (mIFriendsPresenter != null) {
            mIFriendsPresenter.refreshFriendList();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mRelationDataManager != null) {
            mRelationDataManager.deleteObserver(this);
        }
        // Runs after the observer is removed, so RelationDataManager can no longer call update on
        // a fragment whose bound views are cleared.
        unbinder.unbind();
    }

    @Override
    public void update(Observable o, Object data) {
        if (data instanceof RelationCallBackModel) {
            RelationCallBackModel callbackData = (RelationCallBackModel)data;
            int valueType = callbackData.valueType;
            if(valueType == 0) {
                setFriendsListChange();
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        isPageVisible = true;
        // Runs any refresh flagged while the page was paused.
        doRefresh();

    }


    @Override
    public void onPause() {
        super.onPause();
        isPageVisible = false;

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isPageVisible = !hidden;
        if (isPageVisible) {
            doRefresh();
        }
    }

    /**
     * Passing false clears a pending request refresh; passing true runs it now if visible,
     * otherwise on the next resume or show.
     */
    public void setNewFriend(boolean newFriend) {
        mNewFriend = newFriend;
        if (isPageVisible) {
            doRefresh();
        }
    }

    private void setFriendsListChange() {
        // The flag is set first so the change is remembered even when the page is not visible.
        mRefreshRequest = true;
        if (isPageVisible) {
            doRefresh();
        }
    }

    public void clearNewFriend() {
        mRelationAdapter.clearFriendRequest();
        mRelationAdapter.tryNotifyDataSetChanged();
    }

    private void doRefresh() {
        // Each flag is cleared before its work starts, so a second resume does not repeat a
        // refresh that was already done.
        if (mRefreshRequest) {
            mRefreshRequest = false;
            mIFriendsPresenter.forceRefreshFriendList();
        }
        if (mNewFriend) {
            mNewFriend = false;
            refreshFriendRequest();
        }
    }


    public void refreshFriendRequest() {
        // Asks RedPointDataManager for the unread friend-request count; only a positive count is
        // passed to the presenter's showNewFriendRequest, so a count of 0 changes nothing.
        RedPointDataManager.getInstance().
                getFriendRequestData(getActivity(), new Callback<ApiBeans.MessageCountBean>() {
                    @Override
                    public void onCallback(ApiBeans.MessageCountBean messageCountBean) {
                        if (messageCountBean.msg_unread_count > 0) {
                            mIFriendsPresenter.showNewFriendRequest(messageCountBean.msg_unread_count);
                        }
                    }
                });
    }

    public void scrollToTop() {
        // The layout manager exists only after the first list update, so before that this does
        // nothing.
        if(mLayoutManager != null) {
            mLayoutManager.smoothScrollToPosition(mRecyclerView, null, 0);
        }
    }
}
