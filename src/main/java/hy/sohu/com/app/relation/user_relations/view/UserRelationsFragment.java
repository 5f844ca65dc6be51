/*
 * Shows a paged follow or fan list for one profile user. setupPage reads the list type, source
 * page and user id from the activity intent, binds the views and view model, and sets the title.
 * initViews relies on those fields, so setupPage must run first; it then wires the adapter,
 * listeners and the LiveData observer and fires the first request. requestData, guarded by
 * isLoading, asks for the page after lastCreateTime, and the observer either replaces the list
 * (refresh) or appends to it (load more), then moves the cursor. An RxBus subscription patches one
 * user's alias in place.
 */
package hy.sohu.com.app.relation.user_relations.view;

import unnamed.RxBus;

import android.content.Intent;
import android.os.BaseBundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.R;
import hy.sohu.com.app.common.base.view.BaseFragment;
import hy.sohu.com.app.relation.user_relations.viewmodel.UserRelationsViewModel;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.ui_lib.hyrecyclerview.HyLinearLayoutManager;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView;
import hy.sohu.com.ui_lib.loading.HyBlankPage;
import hy.sohu.com.ui_lib.widgets.HyNavigation;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

import hy.sohu.com.app.profilesettings.bean.UserSettingEvent;
import hy.sohu.com.app.user.bean.UserDataBean;
import unnamed.CollectionUtil;
import hy.sohu.com.app.common.base.repository.ResponseHandler;
import unnamed.Logger2;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.OnLoadAndRefreshListener;
import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;
import unnamed.UserManager2;

public final class UserRelationsFragment extends BaseFragment {
    @NotNull
    public static final ExtraKeys Companion = new ExtraKeys();

    public long lastCreateTime = 0;//最近一次加载的最后一个好友的create_time
    public boolean isRefresh = true;//是否正在刷新
    public boolean isLoading = false;//是否正在请求数据
    public UserRelationsViewModel viewModel;

    public HyNavigation navigation;
    public HyRecyclerView recyclerView;
    public HyBlankPage blankPage;

    /**
     * If the extras lack the key, getInt yields 0, which matches neither constant: the title is
     * then empty, the report id is 0 and no request is sent.
     */
    public int extraType = EXTRA_TYPE_FOLLOW;//查看关注列表，还是查看粉丝列表
    public int sourcePage;//从哪个页面过来的
    /**
     * Starts as the signed-in user. setupPage overwrites it whenever extras exist, and
     * Bundle.getString gives null if the key is absent.
     */
    public String profileUserId = UserManager2.getInstance().getUserId();//要查看的那个人的id
    public String titleText;//标题文案

    @NotNull
    public static final String SOURCE_PAGE_KEY = "sourcePage";
    @NotNull
    public static final String PROFILE_USER_ID_KEY = "profileUserId";
    @NotNull
    public static final String EXTRA_TYPE_KEY = "extraType";

    //关注列表
    private static final int EXTRA_TYPE_FOLLOW = 1;
    //粉丝列表
    private static final int EXTRA_TYPE_FANS = 3;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_follow_relation_list;
    }

    @Override
    public void initViews() {
        // Registration here is paired with unregister in onDestroy, so alias events reach only a
        // live fragment.
        RxBus.getDefault().register(this);
        HyLinearLayoutManager layoutManager = new HyLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // Falls back to the application context when the fragment has none; requireNonNull throws
        // only if both are null.
        UserRelationsAdapter adapter = new UserRelationsAdapter(Objects.requireNonNull(getContext() == null ? HyApp.getAppContext() : getContext()));
        // isSelf is true only when the viewed profile is the signed-in user.
        adapter.setRelationType(extraType).setIsSelf(TextUtils.equals(profileUserId, UserManager2.getInstance().getUserId()));
        recyclerView.setAdapter(adapter);
        // Retry sets status 11 and re-requests; requestData does nothing while a request is
        // already running.
        blankPage.setNetButtonClickListener(v -> {
            blankPage.setStatus(11);
            requestData();
        });
        navigation.setGoBackClickListener(v -> {
            if (getActivity() != null)
                getActivity().finish();
        });
        // Maps the list type to entry type 6 (follow) or 7 (fans) for the new-friend screen; any
        // other type passes 0.
        navigation.setImageRight2ClickListener(v -> {
            int type = 0;
            if (extraType == EXTRA_TYPE_FOLLOW) {
                type = 6;
            } else if (extraType == EXTRA_TYPE_FANS) {
                type = 7;
            }
            ActivityModel.toNewFriendActivity(getActivity(), type, 0);

        });
        // Profile entry type follows the list type; for an unknown type the click does nothing.
        recyclerView.setOnItemClickListener((view, position) -> {
            UserDataBean member = adapter.getDatas().get(position);
            switch (extraType) {
                case EXTRA_TYPE_FANS:
                    ActivityModel.toProfileActivity(getActivity(), 7, member.getUser_id(), member.getUser_name(), member.getAvatar());
                    break;
                case EXTRA_TYPE_FOLLOW:
                    ActivityModel.toProfileActivity(getActivity(), 6, member.getUser_id(), member.getUser_name(), member.getAvatar());
                    break;
            }
        });
        recyclerView.setPreLoading(false);
        recyclerView.setOnLoadAndRefreshListener(new OnLoadAndRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh during a running request is ended at once rather than queued. The
                // running request's result is then handled with the isRefresh value it started
                // with.
                if (isLoading) {
                    recyclerView.onRefreshComplete();
                    return;
                }
                isRefresh = true;
                // Resetting the cursor to 0, its initial value, makes the refresh repeat the
                // first-page request.
                lastCreateTime = 0;
                requestData();
            }

            @Override
            public void onLoadMore(int currentPage) {
                if (isLoading) {
                    recyclerView.onLoadComplete();
                    return;
                }
                isRefresh = false;
                requestData();
            }
        });
        //查看关注或者粉丝的网络请求返回
        viewModel.getRelationsLiveData().observe(this, userListResponseApiResponse -> {
            // Cleared first so that any later refresh, load-more or retry can start a request,
            // whatever this response holds.
            isLoading = false;
            if (userListResponseApiResponse != null) {
                if (userListResponseApiResponse.isSuccessful) {
                    blankPage.setStatus(-3);
                    // The next page is keyed by the create_time of the last user returned; for
                    // example, a page ending with time T makes the next load-more send T. A null
                    // or empty page sets the cursor back to 0.
                    lastCreateTime = userListResponseApiResponse.data == null || userListResponseApiResponse.data.getUserList().isEmpty() ? 0 :
                            CollectionUtil.last(userListResponseApiResponse.data.getUserList()).getCreate_time();
                    if (isRefresh) {
                        Logger2.e("jdoe", "setData");
                        if (userListResponseApiResponse.data != null)
                            adapter.setData(userListResponseApiResponse.data.getUserList());
                        recyclerView.onRefreshComplete();
                    } else {
                        Logger2.e("jdoe", "addData");
                        if (userListResponseApiResponse.data != null)
                            adapter.addData(userListResponseApiResponse.data.getUserList());
                        recyclerView.onLoadComplete();
                    }
                    if (userListResponseApiResponse.data != null) {
                        // Paging stops when the server reports no more items or when data is null.
                        recyclerView.setNoMore(!userListResponseApiResponse.data.hasMore());
                    } else {
                        recyclerView.setNoMore(true);
                    }
                } else {
                    // On failure paging stops, and the refresh or load indicator matching the
                    // current mode is closed.
                    recyclerView.setNoMore(true);
                    if (isRefresh) {
                        recyclerView.onRefreshComplete();
                    } else {
                        recyclerView.onLoadComplete();
                    }
                    if (userListResponseApiResponse.responseThrowable != null) {
                        // The error page replaces content only when nothing is shown yet; with
                        // items already listed, the list stays and the page is set to status -3.
                        // ErrorPageHandler covers the custom codes.
                        if (adapter.getDatas().isEmpty()) {
                            ResponseHandler.applyErrorToPage(userListResponseApiResponse.responseThrowable, blankPage, new ErrorPageHandler(UserRelationsFragment.this));
                        } else {
                            blankPage.setStatus(-3);
                        }
                    }
                }
            }
        });
        // The first load runs with the field defaults, isRefresh true and cursor 0, so its result
        // replaces the adapter data.
        requestData();
        blankPage.setStatus(11);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onAliasUpdated(@NotNull UserSettingEvent event) {
        if (event.isUpdateAlias()) {
            RecyclerView.Adapter adapter = recyclerView.getRealAdapter();
            if (adapter instanceof UserRelationsAdapter) {
                //按id查找用户
                UserDataBean bean = new UserDataBean();
                // A bean carrying only the id serves as the search key for indexOf.
                bean.setUser_id(event.getUserId());
                // The item is found only if UserDataBean equality matches a bean that carries
                // just the user id.
                int index = ((UserRelationsAdapter) adapter).getDatas().indexOf(bean);
                if (index >= 0) {
                    //更新名称
                    ((UserRelationsAdapter) adapter).getDatas().get(index).setAlias(event.getValue());
                    //刷新item
                    adapter.notifyItemChanged(index);
                }
            }
        }
    }

    /**
     * 加载关注或者粉丝
     */
    private void requestData() {
        // The single-flight guard: a call made while loading is dropped, not deferred.
        if (!isLoading) {
            isLoading = true;
            switch (extraType) {
                case EXTRA_TYPE_FANS:
                    viewModel.loadFans(profileUserId, lastCreateTime);
                    break;
                case EXTRA_TYPE_FOLLOW:
                    viewModel.loadFollowings(profileUserId, lastCreateTime);
                    break;
            }
        }
    }

    @Override
    public void setupPage() {
        Intent intent = getActivity() == null ? null :
                getActivity().getIntent();
        BaseBundle extras = intent == null ? null :
                intent.getExtras();
        if (extras != null) {
            extraType = extras.getInt(EXTRA_TYPE_KEY);
            sourcePage = extras.getInt(SOURCE_PAGE_KEY);
            profileUserId = extras.getString(PROFILE_USER_ID_KEY);
        }
        // The new instance only supplies the class; the provider returns the view model kept for
        // this fragment.
        viewModel = ViewModelProviders.of(this).get(new UserRelationsViewModel().getClass());
        navigation = rootView.findViewById(R.id.navigation);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        blankPage = rootView.findViewById(R.id.blank_page);
        switch (extraType) {
            case EXTRA_TYPE_FOLLOW:
                titleText = getResources().getString(R.string.follow_sns);
                break;
            case EXTRA_TYPE_FANS:
                titleText = getResources().getString(R.string.fans);
                break;
            default:
                titleText = "";
        }
        navigation.setTitle(titleText);
        //粉丝列表不显示拉好友一起来，需要显示拉好友的地方在这里设置
        if (extraType != EXTRA_TYPE_FANS && TextUtils.equals(profileUserId, UserManager2.getInstance().getUserId())) {
            navigation.setImageRight2Visibility(View.VISIBLE);
            navigation.setImageRight2Enable(true);
            navigation.setImageRight2Resource(R.drawable.ic_invite_normal);
        }
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unregister(this);
    }

    @Override
    public int getReportSourcePage() {
        return sourcePage;
    }

    @Override
    public int getReportPageEnumId() {
        // Report ids are 11 for fans, 10 for follows and 0 for any other type.
        switch (extraType) {
            case EXTRA_TYPE_FANS:
                //查看粉丝列表埋点
                return 11;
            case EXTRA_TYPE_FOLLOW:
                //查看关注列表
                return 10;
            default:
                return 0;
        }
    }

    /**
     * Instance accessors for the three intent keys, reached through the static Companion field.
     */
    public static final class ExtraKeys {
        @NotNull
        public final String profileUserIdKey() {
            return UserRelationsFragment.getProfileUserIdKey();
        }

        @NotNull
        public final String sourcePageKey() {
            return UserRelationsFragment.getSourcePageKey();
        }

        @NotNull
        public final String extraTypeKey() {
            return UserRelationsFragment.getExtraTypeKey();
        }
    }

    @NotNull
    public static final String getSourcePageKey() {
        return SOURCE_PAGE_KEY;
    }

    @NotNull
    public static final String getProfileUserIdKey() {
        return PROFILE_USER_ID_KEY;
    }

    @NotNull
    public static final String getExtraTypeKey() {
        return EXTRA_TYPE_KEY;
    }

    /**
     * Static accessor that lets ErrorPageHandler read this fragment's list type.
     */
    public static final int getExtraType(UserRelationsFragment fragment) {
        return fragment.extraType;
    }


}
