/*
 * A screen fragment that shows a list of users (and, in some modes, saved group chats), lets the
 * user pick from it, and hands the choice back through RxBus events or the "select_people" route.
 * Callers configure it with the chained setters before it is shown. setupPage binds views and
 * three fragment-scoped view models. initViews then builds the adapter for the current mode, wires
 * the listeners and LiveData observers, and fires the first requestData. Results from the view
 * models reach one follow-list observer, which fills the adapter. Selection is mirrored across the
 * adapter's selected list, the horizontal selected strip, and selectedGroups/savedGroups, and
 * updateSelectedCountTitle recounts from them.
 */
package hy.sohu.com.app.relation.at.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CheckResult;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.sohu.generate.UserSearchActivityLauncher;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.R;
import hy.sohu.com.app.chat.view.message.saved_group.view.SavedGroupList;
import hy.sohu.com.app.common.base.view.BaseFragment;
import hy.sohu.com.app.common.db.HyDatabase;
import hy.sohu.com.app.common.holderview.HyRelationFaceHolderView;
import hy.sohu.com.app.relation.at.viewmodel.AtListViewModel;
import hy.sohu.com.app.relation.mutual_follow.view.letter.IndexBar;
import hy.sohu.com.app.relation.mutual_follow.view.letter.LetterHeaderDecoration;
import hy.sohu.com.app.relation.mutual_follow.viewmodel.RelationViewModel;
import hy.sohu.com.app.relation.repost_list.SendtoViewModel;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.ui_lib.dialog.commondialog.FoxTitleBgDialog;
import hy.sohu.com.ui_lib.dialog.commondialog.OnClickBottomListener;
import hy.sohu.com.ui_lib.hyrecyclerview.HyLinearLayoutManager;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView;
import hy.sohu.com.ui_lib.loading.HyBlankPage;
import hy.sohu.com.ui_lib.search.HySearchBar;
import hy.sohu.com.ui_lib.widgets.HyNavigation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

import unnamed.ToastUtil;
import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.SelectPeopleRoute;
import unnamed.RefreshEvent;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.OnLoadAndRefreshListener;
import unnamed.NetworkUtils;
import unnamed.ConversationSelectedEvent;
import unnamed.PageBackEvent;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;
import unnamed.ChatConversation;
import unnamed.Logger2;
import unnamed.CollectionUtil;
import unnamed.CircleMemberBean;
import unnamed.ConversationUtils;
import unnamed.LetterItem;
import unnamed.UserListResponse;
import unnamed.UserSelectedEvent;
import unnamed.SelectedUsersEvent;
import unnamed.AliasUpdateEvent;
import unnamed.DialogUtils2;
import unnamed.UserInfoResponse;
import unnamed.ConversationItemMapper;
import unnamed.RouterHub;
import unnamed.CollectionUtils2;
import unnamed.RxBus;
import unnamed.RelationUtils;

/**
 * Nearly all behaviour branches on mode, and the fields below are read during setup. Set them
 * through the chained setters before the fragment's views are created.
 */
public final class AtListFragment extends BaseFragment {
    public HyNavigation navigation;
    public HyBlankPage blankPage;
    public CoordinatorLayout coordinatorLayout;
    public AppBarLayout appBarLayout;

    public HyRecyclerView recyclerView;
    /**
     * Read in setupPage and throughout initViews, so it must be set before the views are built.
     * Values handled by the shown code are 0, 1, 2, 3, 4, 7, 8, 9 and 11. Only mode 1 pages with
     * pull-to-refresh and load-more; the other modes load the whole list at once and show the
     * letter index bar.
     */
    public @AtListType
    int mode;//标识是@列表还是互关列表
    public RelationViewModel relationViewModel;
    public AtListViewModel viewModel;
    public SendtoViewModel sendtoViewModel;

    /**
     * Passed with every PageBackEvent, SelectedUsersEvent and ConversationSelectedEvent this
     * fragment posts, so subscribers can tell which conversation the result belongs to.
     */
    @NotNull
    public String conversationId = "";
    /**
     * Only used outside mode 1, where it switches the letter header decoration to header mode 1.
     */
    public boolean showLetterHeader;
    public AtListAdapter adapter;
    public HySearchBar searchBar;
    /**
     * Set true in requestData before any request starts. Cleared at the end of the follow-list
     * observer and in onRefreshEvent. While it is true, requestData and pull-to-refresh do
     * nothing, so requests never overlap.
     */
    public boolean loading;
    // 当前选中的个数
    public int preSelectedCount;
    /**
     * The default of Integer.MAX_VALUE means there is effectively no cap. The value goes to the
     * adapter, to SavedGroupList and to the search launcher; the search gets 1 instead when
     * singleSelect is set.
     */
    public int maxSelectable = Integer.MAX_VALUE;
    // 列表标题
    @NotNull
    public String title = "";
    // 是否单选
    public boolean singleSelect;
    /**
     * Created in initViews. The index bar jump and scrollToUser both scroll through it with an
     * offset.
     */
    public HyLinearLayoutManager layoutManager;
    // 已经加载的数据，不为空时直接用它请求列表
    @NotNull
    public final ArrayList<CircleMemberBean> loadedUsers = new ArrayList<>();
    // 导航栏高度，首次点击搜索时测量
    public int navHeight = -1;
    /**
     * Paging cursor for mode 1. After each load it holds the create_time of the last adapter item,
     * or 0 when the list is empty. Pull-to-refresh resets it to 0 before requesting, and
     * loadMutualFollow receives it.
     */
    public long lastCreateTime;
    // 右上角的按钮是否可以用
    public boolean rightButtonEnabled;

    /**
     * Only read by requestData for modes 4 and 7, where it is passed to searchUsers together with
     * keyword.
     */
    @NotNull
    public final ArrayList<String> excludedIds = new ArrayList<>();

    //模糊搜索的key
    @NotNull
    public String keyword = "";
    /**
     * Wraps the selected strip. Every add or remove path shows it when selectedAdapter has items
     * and hides it (GONE) when the strip is empty.
     */
    public RelativeLayout selectedLayout;
    public RecyclerView selectedList;
    /**
     * Backs the horizontal strip of chosen users. In modes 0, 11 and 9 it holds the same users as
     * the main adapter's selection.
     */
    public SelectedUserListAdapter selectedAdapter;
    public IndexBar indexBar;
    /**
     * The large letter shown while a finger is on the index bar. It is hidden again when the bar
     * reports show == false.
     */
    public TextView pinyinIndicator;

    /**
     * updateEmptyState places a hint longer than 10 characters in the content text and a shorter
     * one in the title.
     */
    @NotNull
    public String emptyHint = "";
    public boolean allowSelfMention;
    /**
     * Only checked in requestData's fallback branch, which runs when loadedUsers is empty and the
     * mode has no dedicated loader.
     */
    public boolean preferCurrentList;
    /**
     * In mode 8 these become the adapter's selected users. In every other mode they become its
     * pre-selected list.
     */
    @NotNull
    public final ArrayList<CircleMemberBean> initialUsers = new ArrayList<>();
    /**
     * Saved chats that were already chosen. In mode 9 this list is also edited as saved-chat
     * members are checked or removed in the list.
     */
    @NotNull
    public final ArrayList<ChatConversation> savedGroups = new ArrayList<>();
    /**
     * Group conversations chosen through SavedGroupList or search. Their count feeds the adapter's
     * selected-group count and the number on the done button.
     */
    @NotNull
    public final ArrayList<ChatConversation> selectedGroups = new ArrayList<>();
    /**
     * Compared with the adapter's item count in modes 3 and 8 once a load finishes. With the
     * default of 1, a list that ends with exactly one item switches the blank page to its special
     * state.
     */
    public int expectedSize = 1;
    /**
     * The single-select target. requestUserRelation sets it before fetching, and the getResult
     * observer refreshes its name and avatar before sending it out.
     */
    @NotNull
    public CircleMemberBean currentUser = new CircleMemberBean();

    /**
     * Each setter returns this so calls can be chained. The values are used when setupPage and
     * initViews run, which must come after configuration.
     */
    @NotNull
    public final AtListFragment setConversationId(@NotNull String conversationId) {
        this.conversationId = conversationId;
        return this;
    }

    /**
     * The list setters clear the owned list and then add everything from the argument. Later
     * changes to the caller's list do not show up here, but the element objects themselves are
     * shared.
     */
    @NotNull
    public final AtListFragment setExcludedIds(@NotNull List<String> excludedIds) {
        this.excludedIds.clear();
        this.excludedIds.addAll(excludedIds);
        return this;
    }

    @CheckResult
    @NotNull
    public final AtListFragment setEmptyHint(@NotNull String emptyHint) {
        this.emptyHint = emptyHint;
        return this;
    }

    @NotNull
    public final AtListFragment setAllowSelfMention(boolean allowSelfMention) {
        this.allowSelfMention = allowSelfMention;
        return this;
    }

    @NotNull
    public final AtListFragment setKeyword(@NotNull String keyword) {
        this.keyword = keyword;
        return this;
    }

    @CheckResult
    @NotNull
    public final AtListFragment setPreferCurrentList(boolean prefer) {
        this.preferCurrentList = prefer;
        return this;
    }

    @NotNull
    public final AtListFragment setInitialUsers(@NotNull List<? extends CircleMemberBean> users) {
        this.initialUsers.clear();
        this.initialUsers.addAll(users);
        return this;
    }

    @NotNull
    public final AtListFragment setPreSelectedCount(int count) {
        this.preSelectedCount = count;
        return this;
    }

    @NotNull
    public final AtListFragment setSavedGroups(@NotNull List<? extends ChatConversation> savedChats) {
        this.savedGroups.clear();
        this.savedGroups.addAll(savedChats);
        return this;
    }

    @NotNull
    public final AtListFragment setSelectedGroups(@NotNull List<? extends ChatConversation> selectedChats) {
        this.selectedGroups.clear();
        this.selectedGroups.addAll(selectedChats);
        return this;
    }

    @NotNull
    public final AtListFragment setSingleSelect(boolean singleSelect) {
        this.singleSelect = singleSelect;
        return this;
    }

    @NotNull
    public final AtListFragment setMode(@AtListType int mode) {
        this.mode = mode;
        return this;
    }

    @NotNull
    public final AtListFragment setTitle(@NotNull String title) {
        this.title = title;
        return this;
    }

    @NotNull
    public final AtListFragment setMaxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    /**
     * A non-empty list makes requestData call loadUsersAsync with these users instead of asking
     * the server.
     */
    @NotNull
    public final AtListFragment setLoadedUsers(@NotNull List<? extends CircleMemberBean> loadedUserList) {
        this.loadedUsers.clear();
        this.loadedUsers.addAll(loadedUserList);
        return this;
    }

    @NotNull
    public final AtListFragment setShowLetterHeader(boolean showLetterHeader) {
        this.showLetterHeader = showLetterHeader;
        return this;
    }

    public final void setLayoutManager(@NotNull HyLinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public final void setAdapter(@NotNull AtListAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Overwritten by requestUserRelation on each single-select tap, so a value set here only
     * survives until the first tap.
     */
    public final void setCurrentUser(@NotNull CircleMemberBean currentUser) {
        this.currentUser = currentUser;
    }

    @NotNull
    public final CircleMemberBean getCurrentUser() {
        return currentUser;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_at_list;
    }

    /**
     * Unregisters from RxBus and posts a PageBackEvent carrying type 2 so listeners learn the page
     * closed. It then detaches the recycled view pool. Only an adapter that is an AtListAdapter is
     * released.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unregister(this);
        RxBus.getDefault().post(new PageBackEvent(conversationId, null, false, 2, null));

        if (recyclerView != null) {
            recyclerView.setRecycledViewPool(null);

            RecyclerView.Adapter recycledAdapter = recyclerView.getRealAdapter();
            if (recycledAdapter instanceof AtListAdapter) {
                ((AtListAdapter) recycledAdapter).release();
            }
        }
    }

    /**
     * View models come from ViewModelProviders.of(this), so they live as long as this fragment.
     * Views must be bound here before initViews uses them.
     */
    @Override
    public void setupPage() {
        viewModel = ViewModelProviders.of(this).get(AtListViewModel.class);
        relationViewModel = ViewModelProviders.of(this).get(RelationViewModel.class);
        sendtoViewModel = ViewModelProviders.of(this).get(SendtoViewModel.class);

        View view = rootView.findViewById(R.id.search_bar);
        searchBar = (HySearchBar) view;
        view = rootView.findViewById(R.id.navigation);
        navigation = (HyNavigation) view;
        view = rootView.findViewById(R.id.coordinatorLayout);
        coordinatorLayout = (CoordinatorLayout) view;
        view = rootView.findViewById(R.id.appbar);
        appBarLayout = (AppBarLayout) view;
        view = rootView.findViewById(R.id.search_bar);
        searchBar = (HySearchBar) view;
        view = rootView.findViewById(R.id.recyclerView);
        recyclerView = (HyRecyclerView) view;
        view = rootView.findViewById(R.id.indexBar);
        indexBar = (IndexBar) view;
        view = rootView.findViewById(R.id.selectedLayout);
        selectedLayout = (RelativeLayout) view;
        view = rootView.findViewById(R.id.selectedList);
        selectedList = (RecyclerView) view;
        view = rootView.findViewById(R.id.pinyinIndicator);
        pinyinIndicator = (TextView) view;

        // Mode 1 keeps paging and hides the letter index. Every other mode turns off load-more and
        // refresh because the whole list arrives in one response.
        if (mode == 1) {
            indexBar.setVisibility(View.GONE);
            pinyinIndicator.setVisibility(View.GONE);
        } else {
            recyclerView.setLoadEnable(false);
            recyclerView.setRefreshEnable(false);
            indexBar.setVisibility(View.VISIBLE);
        }

        view = rootView.findViewById(R.id.blank_page);
        blankPage = (HyBlankPage) view;

        // requireNonNull throws if the fragment has no activity yet. This method must therefore
        // run only while attached.
        selectedAdapter = new SelectedUserListAdapter(Objects.requireNonNull(activity));
        // 用来作为水平滚动的适配，但是非瀑布流
        LinearLayoutManager selectedLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        selectedList.setLayoutManager(selectedLayoutManager);
        selectedList.setAdapter(selectedAdapter);
    }

    /**
     * Left empty on purpose in effect: the first request is sent at the end of initViews, after
     * every observer is in place.
     */
    @Override
    public void loadData() {
    }

    /**
     * Order matters here. The adapter must exist before any listener that reads it is set, and the
     * LiveData observers must be attached before the requestData call near the end, or the first
     * response would be missed.
     */
    @Override
    public void initViews() {
        RxBus.getDefault().register(this);
        setLayoutManager(new HyLinearLayoutManager(getContext()));
        recyclerView.setLayoutManager(getLayoutManager());

        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        // Keeps up to 20 recycled holders of view type 0, which is more than the default pool
        // size. This pool is detached again in onDestroy.
        recycledViewPool.setMaxRecycledViews(0, 20);
        recyclerView.setRecycledViewPool(recycledViewPool);

        setAdapter(new AtListAdapter(getContext()));
        adapter.setItemClickListener(this);
        adapter.setMode(mode).setPreSelectedCount(preSelectedCount).setMaxSelectable(maxSelectable).setSingleSelect(singleSelect);
        // In mode 8, initialUsers are shown as already selected and the pre-selected count becomes
        // the number of saved groups. Saved chats whose isGroup is not 1 are converted to members
        // and shown as pre-selected. For example, three saved chats with isGroup values 1, 0 and 0
        // yield two pre-selected members.
        if (mode == 8) {
            adapter.setSelectedUsers(initialUsers).setPreSelectedCount(savedGroups.size()).setSelectedGroupCount(selectedGroups.size());
            if (!savedGroups.isEmpty()) {
                ArrayList<CircleMemberBean> newlyCreated = new ArrayList<>();
                for (ChatConversation savedGroup : savedGroups) {
                    if (savedGroup.isGroup != 1) {
                        // 第二个参数使用默认值
                        newlyCreated.add(ConversationItemMapper.Companion.toMember$default(ConversationItemMapper.Companion, savedGroup, false, 2, null));
                    }
                }
                adapter.setPreSelectedList(newlyCreated);
            }
            // Lets the done button stay enabled at a count of zero when the caller passed initial
            // users or groups, because updateSelectedCountTitle falls back to this flag.
            rightButtonEnabled = !initialUsers.isEmpty() || !selectedGroups.isEmpty();
        } else {
            adapter.setPreSelectedList(initialUsers);
        }
        recyclerView.setAdapter(adapter);

        // Only mode 1 pages. A refresh resets the cursor so the server starts from the top. A
        // load-more reuses lastCreateTime, and requestData drops it if a load is still running.
        if (mode == 1) {
            recyclerView.setOnLoadAndRefreshListener(new OnLoadAndRefreshListener() {
                @Override
                public void onRefresh() {
                    if (!loading) { // 防止重复加载
                        lastCreateTime = 0;
                        requestData();
                    }
                }

                @Override
                public void onLoadMore(int pageCount) {
                    requestData();
                }
            });
        } else {
            // Tapping a row in single-select mode ends the flow: user info is fetched and the
            // getResult observer posts it and finishes. In multi-select mode only the two special
            // entry rows react here; normal rows are toggled through the check listener.
            recyclerView.setOnItemClickListener((view, pos) -> {
                final CircleMemberBean item = adapter.getItems().get(pos);
                if (singleSelect) {
                    ArrayList<CircleMemberBean> list = new ArrayList<>();
                    list.add(item);
                    // 请求用户信息，结果在 relationViewModel.getResult() 中处理
                    requestUserRelation(list);
                    return;
                }
                // The add-saved-chat entry opens another list of type 8, with a callback that does
                // nothing.
                if (ConversationItemMapper.Companion.isAddSavedChatId(item.getUser_id())) {
                    AtList.from(((FragmentActivity) Objects.requireNonNull(getContext()))).setType(8).setCallback(list -> {
                    }).show();
                } else if (ConversationItemMapper.Companion.isSavedChatEntryId(item.getUser_id())) {
                    // The SavedGroupList type is chosen from the mode: 1 for mode 3, 2 for modes 8
                    // and 9, otherwise 0. In mode 9 the count excludes saved chats already in the
                    // selection. For example, 4 selected entries of which 1 is a saved chat give
                    // 3.
                    int savedChatType = 0;
                    if (mode == 3) {
                        savedChatType = 1;
                    } else if (mode == 8 || mode == 9) {
                        savedChatType = 2;
                    }
                    int userCount = adapter.getSelectedList().size();
                    if (mode == 9) {
                        userCount = countNonSavedUsers();
                    }
                    SavedGroupList.from(getActivity())
                            .setType(savedChatType)
                            .setMaxSelectable(maxSelectable)
                            .setSelectedCount(userCount)
                            .setSelectedGroups(selectedGroups)
                            .setSavedGroups(savedGroups)
                            .setOnItemSelectListener(this::onItemSelectCallback)
                            .show();
                }
            });
            // The header click handler is empty, so the decoration only draws the letter headers.
            LetterHeaderDecoration decoration = new LetterHeaderDecoration(adapter, (adapterPosition -> {
                // 头部导航的点击事件
            }));

            if (showLetterHeader) {
                decoration.setHeaderMode(1);
            }
            recyclerView.addItemDecoration(decoration);

            // A touch on the index bar shows the letter and jumps to the first entry whose index
            // equals it. The recycler's placeholder and header counts are added because adapter
            // positions start after them. With no letter items yet, it scrolls to position 0.
            indexBar.setOnIndexChangedListener((index, show) -> {
                if (show) {
                    pinyinIndicator.setText(index);
                    pinyinIndicator.setVisibility(View.VISIBLE);

                    LetterItem letterItem = new LetterItem("", index);
                    int adapterPosition = 0;
                    if (adapter.getLetterItems() != null && !adapter.getLetterItems().isEmpty()) {
                        adapterPosition = adapter.getLetterItems().indexOf(letterItem);
                    }
                    layoutManager.scrollToPositionWithOffset(adapterPosition + recyclerView.getPlaceHolderCount() + recyclerView.getHeadersCount(), 0);
                } else {
                    pinyinIndicator.setVisibility(View.GONE);
                }
            });
        }

        // In modes 0, 11 and 9, each check change is mirrored into the selected strip, and in mode
        // 9 saved chats are also kept in savedGroups. The done-button count is refreshed in every
        // mode.
        adapter.setOnCheckListener(new HyRelationFaceHolderView.OnCheckListener() {
            @Override
            public void onItemChecked(boolean checked, CircleMemberBean user) {
                if (mode == 0 || 11 == mode || 9 == mode) {
                    if (checked) {
                        // This check prevents duplicates when the same user is checked again, for
                        // example from a header copy and the main list.
                        if (!CollectionUtil.contains(selectedAdapter.getItems(), user)) {
                            selectedAdapter.addItem(user);
                        }
                        if (9 == mode && user.savedChat) {
                            savedGroups.add(ConversationItemMapper.Companion.toConversation(user));
                        }
                    } else {
                        int position = CollectionUtil.indexOf(selectedAdapter.getItems(), user);
                        if (position != -1) {
                            selectedAdapter.removeData(position);
                        }
                        // Also drops the user from selectedGroups in mode 9, so the group count on
                        // item 0 stays correct after an uncheck.
                        removeSavedChatUser(user);
                        if (9 == mode && user.savedChat) {
                            savedGroups.remove(ConversationItemMapper.Companion.toConversation(user));
                        }
                    }
                    if (!CollectionUtils2.isEmpty(selectedAdapter.getItems())) {
                        selectedLayout.setVisibility(View.VISIBLE);
                    } else {
                        selectedLayout.setVisibility(View.GONE);
                    }
                }
                updateSelectedCountTitle();
            }

            @Override
            public void onAllChecked(boolean checkedAll) {

            }
        });

        navigation.setTextLeftVisibility(View.VISIBLE);
        // The left text button closes the activity and posts a PageBackEvent carrying type 6,
        // which differs from the type 2 sent in onDestroy.
        navigation.setTextLeftClickListener(v -> {
            // 退出当前界面
            if (getActivity() != null) {
                getActivity().finish();
            }
            RxBus.getDefault().post(new PageBackEvent(conversationId, null, false, 6, null));
        });

        // A default title is used only when the caller set none. Mode 1 uses a string resource,
        // and the others use fixed text chosen by mode.
        if (title.isEmpty()) {
            if (mode == 1) {
                title = getResources().getString(R.string.un_followed_user_list);
            } else if (mode == 2) {
                title = "互关通讯录";
            } else if (mode == 9) {
                title = "发送给";
            } else if (mode == 0 || mode == 11) {
                title = "@列表";
            } else {
                title = "选择联系人";
            }
        }
        navigation.setTitle(title);
        // 隐藏掉左侧返回按钮
        navigation.setGoBackVisibility(View.GONE);
        updateSelectedCountTitle();
        // Single-select hides the done button but keeps its space (INVISIBLE), because a tap on a
        // row already completes the choice.
        if (singleSelect) {
            navigation.setRightNormalButtonVisibility(View.INVISIBLE);
        } else {
            navigation.setRightNormalButtonVisibility(View.VISIBLE);
        }
        // 保存弹出的对话框，请求结果返回后关闭
        final FoxTitleBgDialog[] dialogHolder = new FoxTitleBgDialog[1];
        // What "done" does depends on the mode. Mode 1 asks for confirmation, mode 8 posts the
        // picked users and groups, mode 9 routes the strip contents, modes 0 and 11 refresh user
        // info first, and the rest route the selected list straight away.
        navigation.setRightNormalButtonClickListener((View v) -> {
            if (mode == 1) {
                // In mode 1 the selected users appear in a dialog. Add dispatches them through
                // ConfirmAtSelectionListener, and the left button does nothing beyond what the
                // dialog itself does.
                FoxTitleBgDialog dialog = (FoxTitleBgDialog) new FoxTitleBgDialog.Builder()
                        .setTitle(getResources().getString(R.string.dialog_black_list_title))
                        .setType(2)
                        .setLeftButton(getResources().getString(R.string.cancel), new NoOpDialogClickListener())
                        .setRightButton(getResources().getString(R.string.add), new ConfirmAtSelectionListener(this))
                        .setMaskType(1)
                        .setContactList(unnamed.DialogHelper2.toDialogUserList((ArrayList) adapter.getSelectedList()))
                        .build();
                dialogHolder[0] = dialog;
                dialog.setCancelable2(false);
                if (dialogHolder[0] != null) {
                    dialogHolder[0].showDialog(getActivity());
                }
            } else if (mode == 8) {
                RxBus.getDefault().post(new ConversationSelectedEvent(conversationId, Objects.requireNonNull(adapter.getSelectedList()), selectedGroups));
                //结束当前界面
                if (getActivity() != null)
                    getActivity().finish();
            } else if (mode == 9) {
                // The strip mixes real users and saved chats. Each entry is split by isRealUser,
                // and non-users are turned back into conversations before being routed with mode
                // 9. This local list hides the field of the same name.
                List<CircleMemberBean> selectedRealUsers = new ArrayList<>();
                List<ChatConversation> selectedGroups = new ArrayList<>();
                for (CircleMemberBean selected : selectedAdapter.getItems()) {
                    if (selected.isRealUser) {
                        selectedRealUsers.add(selected);
                    } else {
                        selectedGroups.add(ConversationItemMapper.Companion.toConversation(selected));
                    }
                }
                //分别取出收藏组数据和真实用户的数据
                SelectPeopleRoute route = RouterHub.getInstance().getRoute("select_people");
                if (route != null) {
                    route.onPeopleSelected(selectedRealUsers, selectedGroups, 9);
                }
            } else if (mode == 0 || mode == 11) {
                // The activity is finished and the result posted only after the info fetch
                // returns, in the getResult observer. An empty selection sends nothing.
                requestSelectedUsersInfo();
            } else {
                List<CircleMemberBean> users = adapter.getSelectedList();
                dispatchSelectedUsers(users);
            }
        });

        // Follow-list responses from RelationViewModel are forwarded into viewModel's follow-list
        // LiveData, so one observer handles every source.
        relationViewModel.getUserListData().observe(AtListFragment.this, (BaseResponse<UserListResponse> response) -> {
            if (response != null) {
                viewModel.getFollowListData().setValue(response);
            }
        });

        if (mode == 0 || mode == 11) {
            // Recent @ users are handed to the adapter only when the response is OK and not empty,
            // so a failed or empty reply keeps what is already there.
            viewModel.getAtListData().observe(AtListFragment.this, (BaseResponse<UserListResponse> response) -> {
                if (response != null && response.isStatusOk() && response.data != null && !response.data.getUserList().isEmpty()) {
                    adapter.setAtUserList(response.data.getUserList());
                }
            });
        }

        if (mode == 9) {
            // In mode 9 the send-to list becomes the header users and then triggers the
            // follow-list load. The chain is requestData, then sendtoViewModel.refresh, then this
            // observer, then the follow list, then the forwarder above.
            sendtoViewModel.getListLiveData().observe(AtListFragment.this, list -> {
                if (list != null) {
                    adapter.getHeaderUsers().clear();
                    adapter.getHeaderUsers().addAll(list);
                    RelationViewModel.loadFollowList$default(relationViewModel, false, 1, null);
                }
            });
        }

        // Merges header users with the received list. On the computation executor it builds letter
        // index items, then applies the index and the data on the main thread. On failure it
        // chooses between the blank page and a toast. loading is cleared for every response,
        // including null.
        viewModel.getFollowListData().observe(AtListFragment.this, (BaseResponse<UserListResponse> response) -> {
            if (response != null) {
                boolean success = response.isStatusOk();
                if (success && response.data != null) {
                    ArrayList<CircleMemberBean> mutableUserList = new ArrayList<>();
                    if (mode == 0 || mode == 11) {
                        mutableUserList.addAll(adapter.getHeaderUsers());
                    } else if (mode == 9) {
                        if (!CollectionUtils2.isEmpty(adapter.getHeaderUsers())) {
                            mutableUserList.addAll(adapter.getHeaderUsers());
                        }
                    } else {
                        // Only modes other than 0, 11 and 9 reach this branch. It marks the end of
                        // paging from hasMore; only mode 1 has load-more enabled.
                        recyclerView.setNoMore(!response.data.hasMore());
                    }
                    mutableUserList.addAll(response.data.getUserList());
                    // Counts the existing items as well, so a load-more that returns nothing does
                    // not wipe a non-empty list into the empty state.
                    if (adapter.getItems().size() + mutableUserList.size() == 0) {
                        updateEmptyState();
                    } else {
                        HyApp.getExecutors().computation().execute(() -> {
                            List<LetterItem> indexedList = toIndexItems(mutableUserList);
                            HyApp.getExecutors().mainThread().execute(() -> {
                                if (mode != 1) {
                                    indexBar.setIndexItems(indexedList);
                                    adapter.setLetterItems(indexedList);
                                }
                                // A refresh replaces the whole list and an append adds to the end.
                                // Only mode 1 has refresh and load-more indicators to complete.
                                if (response.data.isRefresh()) {
                                    adapter.replaceAllData(mutableUserList);
                                    if (mode == 1) {
                                        recyclerView.refreshComplete();
                                    }
                                } else {
                                    adapter.addItems(mutableUserList);
                                    if (mode == 1) {
                                        recyclerView.loadMoreComplete();
                                    }
                                }
                                lastCreateTime = adapter.getItems().isEmpty() ? 0 : CollectionUtil.last(adapter.getItems()).getCreate_time();
                                // In modes 3 and 8, when the final item count equals expectedSize,
                                // the blank page gets the mutual-follow empty image and text with
                                // an empty title. The return then skips the -3 status set below.
                                if (mode == 3 || mode == 8) {
                                    if (expectedSize == adapter.getItems().size()) {
                                        blankPage.setEmptyImage(R.drawable.img_wuren);
                                        blankPage.setEmptyContentText(getString(R.string.blank_page_huguan));
                                        blankPage.setStatusNoPadding(-2);
                                        blankPage.setEmptyTitleText("");
                                        return;
                                    }
                                }
                                blankPage.setStatusNoPadding(-3);
                            });
                        });
                    }
                } else {
                    // A failure with nothing on screen puts the blank page into status -1. With
                    // items already shown, a toast is chosen from the error kind and the mode, and
                    // the list stays visible.
                    if (adapter.getItems().isEmpty()) {
                        blankPage.setStatusNoPadding(-1);
                    } else {
                        if (response.isNetError()) {
                            ToastUtil.show(getContext(), R.string.tip_network_error);
                        } else if (mode == 0) {
                            ToastUtil.show(getContext(), R.string.tip_un_know_error);
                        } else if (mode == 1) {
                            // In mode 1 a failed refresh gets its own message; any other mode 1
                            // failure uses the generic one.
                            if (response.data != null && response.data.isRefresh()) {
                                ToastUtil.show(getContext(), R.string.tip_refresh_fail);
                            } else {
                                ToastUtil.show(getContext(), R.string.tip_un_know_error);
                            }
                        } else if (mode == 11) {
                            ToastUtil.show(getContext(), R.string.tip_un_know_error);
                        } else {
                            ToastUtil.show(getContext(), R.string.tip_network_error);
                        }
                        blankPage.setStatusNoPadding(-3);
                    }
                    // Both indicators are stopped whichever action failed, so neither spinner is
                    // left running.
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                }
            }
            loading = false;
        });

        // The done button is re-enabled before the result is checked so a failure can be retried.
        // On success the dialog is dismissed, the activity finished and the selection posted.
        viewModel.getBlackListResult().observe(AtListFragment.this, response -> {
            if (response != null) {
                //重置按钮点击状态
                navigation.setRightNormalButtonEnabled(true);
                if (response.isStatusOk()) {
                    if (dialogHolder[0] != null) {
                        dialogHolder[0].dismiss();
                    }

                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                    RxBus.getDefault().post(new SelectedUsersEvent(conversationId, Objects.requireNonNull(adapter.getSelectedList())));
                } else {
                    ToastUtil.show(getContext(), R.string.tip_network_error);
                }
                blankPage.setStatusNoPadding(-3);
            }
        });

        // Retry puts the blank page back into status 11, the same status set before the first
        // request, and requests again.
        blankPage.setNetButtonClickListener((View v) -> {
            blankPage.setStatusNoPadding(11);
            requestData();
        });
        searchBar.setOnSearchFocusListener((View v, boolean focus) -> {
            // The navigation height is measured on the first focus only, because the view has been
            // laid out by then. The field starts at -1.
            if (navHeight < 0) {
                navHeight = navigation.getMeasuredHeight();
            }

            // Mode 1 with nothing loaded does not open search, since there is nothing to search.
            if (mode == 1 && adapter.getItems().isEmpty()) {
                return;
            }
            int currentPreSelectedCount = preSelectedCount;
            if (mode == 8 || mode == 9) {
                currentPreSelectedCount = savedGroups.size() + selectedGroups.size();
            }
            // Maps the list mode to a search mode: 0, 9 and 11 give 1; 1 gives 2; 8 gives 4; every
            // other mode gives 3.
            int searchMode;
            if (mode == 0) {
                searchMode = 1;
            } else if (mode == 1) {
                searchMode = 2;
            } else if (mode == 8) {
                searchMode = 4;
            } else if (mode == 9 || mode == 11) {
                searchMode = 1;
            } else {
                searchMode = 3;
            }
            int careTips = mode == 9 ? R.string.can_not_repost : R.string.can_not_at;
            new UserSearchActivityLauncher.Builder(searchMode)
                    .setCallback((selectedUserList, userStatusMap, notice, blackList, convesationList) -> {
                        if (selectedUserList != null) {
                            ArrayList<CircleMemberBean> list = new ArrayList<>();
                            for (CircleMemberBean user : selectedUserList) {
                                if (!adapter.getItems().contains(user)) {
                                    user.setBilateral("0");
                                    if (blackList != null && blackList.contains(user.getUser_id())) {
                                        user.black = true;
                                    }
                                    list.add(user);
                                } else {
                                    updateUserAvatarAndName(user, true);
                                }
                            }
                            if (convesationList != null) {
                                selectedGroups.addAll(convesationList);
                            }
                            List<CircleMemberBean> selectedRealUsers = new ArrayList<>();
                            List<ChatConversation> groups = new ArrayList<>();
                            for (CircleMemberBean selected : list) {
                                if (selected.isRealUser) {
                                    selectedRealUsers.add(selected);
                                } else {
                                    groups.add(ConversationItemMapper.Companion.toConversation(selected));
                                }
                            }
                            //分别取出收藏组数据和真实用户的数据
                            SelectPeopleRoute route = RouterHub.getInstance().getRoute("select_people");
                            // Nothing is sent when the route is missing, including mode 9's event.
                            // Mode 9 posts the new users with all selected groups and closes;
                            // other modes route the split lists with their own mode.
                            if (route != null) {
                                if (mode == 9) {
                                    RxBus.getDefault().post(new ConversationSelectedEvent(conversationId, list, selectedGroups));
                                    if (getActivity() != null) {
                                        getActivity().finish();
                                    }
                                } else {
                                    route.onPeopleSelected(selectedRealUsers, groups, mode);
                                }
                            }
                        }
                    })
                    .setPreSelectedCount(currentPreSelectedCount)
                    .setPreSelectedList(new ArrayList<>(adapter.getPreSelectedList()))
                    .setCurrentSelectedList(new ArrayList<>(adapter.getSelectedList()))
                    .setTotalSelectableCount(!singleSelect ? maxSelectable : 1)
                    .setSourceDataList(new ArrayList<>(adapter.getItems()))
                    .setCareTips(careTips)
                    .lunch(getContext());
        });
        searchBar.setOnScanClickListener(v -> {
            ToastUtil.showText(getContext(), "进入扫一扫页");
        });
        // The blank page enters status 11 before the first request; the follow-list observer later
        // moves it on.
        blankPage.setStatusNoPadding(11);
        requestData();
        // Tapping an avatar in the strip scrolls the main list to that user. The close button
        // removes the selection, and any exception it throws is swallowed.
        selectedAdapter.setNonNullListener(new SelectedUserListAdapter.OnUserActionListener() {
            @Override
            public void onAvatarClick(View v, CircleMemberBean model) {
                scrollToUser(model);
            }

            @Override
            public void onCloseClick(View v, CircleMemberBean model) {
                try {
                    removeSelectedUser(model);
                } catch (Exception e) {

                }
            }
        });

        // Handles the info fetched by requestUserRelation or requestSelectedUsersInfo. Changed
        // names and avatars are copied into the chosen users and written to the local user table
        // on the disk executor before the selection is posted and the activity finished.
        relationViewModel.getResult().observe(this, (BaseResponse<UserInfoResponse> response) -> {
            if (response != null && response.isStatusOk() && response.data != null && !response.data.userInfos.isEmpty()) {
                // Single-select sends currentUser twice: once as a SelectedUsersEvent and once
                // through the select_people route via dispatchSelectedUser.
                if (singleSelect) {
                    for (CircleMemberBean user : response.data.userInfos) {
                        if (Objects.equals(user.getUser_id(), currentUser.getUser_id())) {
                            if (!Objects.equals(currentUser.getUser_name(), user.getUser_name()) || !Objects.equals(currentUser.getAvatar(), user.getAvatar())) {
                                currentUser.setUser_name(user.getUser_name());
                                currentUser.setAvatar(user.getAvatar());
                                HyApp.getExecutors().diskIO().execute(() -> {
                                    HyDatabase.getInstance(HyApp.getContext()).getUserDataDao().updateNameAndAvatar(user.getUser_id(), user.getUser_name(), user.getAvatar());
                                });
                            }
                        }
                    }
                    List<CircleMemberBean> list = new ArrayList<>();
                    list.add(currentUser);
                    RxBus.getDefault().post(new SelectedUsersEvent(conversationId, list));
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                    if (!list.isEmpty())
                        dispatchSelectedUser(list.get(0));
                } else {
                    for (CircleMemberBean user : response.data.userInfos) {
                        // Matches each returned user against the selection with indexOf, then
                        // updates the selected instance itself so the posted list carries fresh
                        // data.
                        int position = adapter.getSelectedList().indexOf(user);
                        if (position != -1) {
                            CircleMemberBean selectedUser = adapter.getSelectedList().get(position);
                            if (!Objects.equals(selectedUser.getUser_name(), user.getUser_name())
                                    || !Objects.equals(selectedUser.getAvatar(), user.getAvatar())) {
                                selectedUser.setUser_name(user.getUser_name());
                                selectedUser.setAvatar(user.getAvatar());
                                HyApp.getExecutors().diskIO().execute(() -> {
                                    HyDatabase.getInstance(HyApp.getContext()).getUserDataDao().updateNameAndAvatar(user.getUser_id(), user.getUser_name(), user.getAvatar());
                                });
                            }
                        }
                    }
                    if (getActivity() != null)
                        getActivity().finish();
                    RxBus.getDefault().post(new SelectedUsersEvent(conversationId, Objects.requireNonNull(adapter.getSelectedList())));
                }
            }
        });
    }

    /**
     * Acts only in modes 0, 11 and 9. The first and last matches cover a user shown both among the
     * header users and in the main list; up to two copies are updated and redrawn. A changed name
     * is handed to the view model to update every list.
     */
    public final synchronized void updateUserAvatarAndName(CircleMemberBean self, boolean isDataFromNet) {
        if (!(mode == 0 || mode == 11 || mode == 9)) {
            return;
        }
        int left = adapter.getItems().indexOf(self);
        int right = adapter.getItems().lastIndexOf(self);
        if (left != -1 && !Objects.equals(adapter.getItems().get(left).getAvatar(), self.getAvatar())) {
            if (left == right) {
                adapter.getItems().get(left).setAvatar(self.getAvatar());
                adapter.notifyItemChanged(left);
            } else {
                adapter.getItems().get(left).setAvatar(self.getAvatar());
                adapter.getItems().get(right).setAvatar(self.getAvatar());
                adapter.notifyItemChanged(left);
                adapter.notifyItemChanged(right);
            }
        }

        if (left != -1 && !Objects.equals(adapter.getItems().get(left).getUser_name(), self.getUser_name())) {
            viewModel.updateUserInAllLists(self);
        }
    }

    /**
     * Builds a comma-separated id string and cuts the trailing comma. For example, ids a and b
     * give "a,b," and then "a,b". With no selection, no request is made.
     */
    public final void requestSelectedUsersInfo() {
        StringBuilder userIds = new StringBuilder();
        List<CircleMemberBean> resultList = adapter.getSelectedList();
        if (resultList != null) {
            for (CircleMemberBean user : resultList) {
                userIds.append(user.getUser_id()).append(",");
            }
        }
        if (userIds.length() == 0) {
            return;
        }
        relationViewModel.fetchUserRelation(userIds.toString().substring(0, userIds.length() - 1));
    }

    /**
     * Wraps one user in a list so single and multi selections share the same route call.
     */
    public final void dispatchSelectedUser(CircleMemberBean user) {
        ArrayList<CircleMemberBean> list = new ArrayList<>();
        list.add(user);
        dispatchSelectedUsers(list);
    }

    /**
     * 通过 select_people 路由返回选中的用户
     *
     * @param selectedUserList 选中的用户
     */
    public final void dispatchSelectedUsers(List<? extends CircleMemberBean> selectedUserList) {
        SelectPeopleRoute route = RouterHub.getInstance().getRoute("select_people");
        if (route != null) {
            route.onPeopleSelected(selectedUserList, null, mode);
        }
    }

    /**
     * Result of SavedGroupList. Mode 3 routes the first conversation's id, so an empty list would
     * make get(0) throw. Mode 8 replaces selectedGroups. Mode 9 swaps the old saved groups in the
     * strip for the newly chosen ones, then redraws item 0 to show the new group count.
     */
    private void onItemSelectCallback(List<ChatConversation> list) {
        Logger2.e("dev_user", "setOnItemSelectListener get callback");
        if (mode == 3) {
            SelectPeopleRoute route = RouterHub.getInstance().getRoute("select_people");
            List<String> conversationIds = new ArrayList<>();
            conversationIds.add(list.get(0).conversationId);
            if (route != null) {
                route.onPeopleSelected(null, conversationIds, mode);
            }
        } else if (mode == 8) {
            setSelectedGroups(list);
            adapter.setSelectedGroupCount(selectedGroups.size());
            updateSelectedCountTitle();
            adapter.notifyItemChanged(0);
        } else if (mode == 9) {
            if (!CollectionUtils2.isEmpty(selectedGroups)) {
                // removeSelectedUser also drops the group from selectedGroups. Each entry is
                // checked before its own removal, so only the entries already tested are affected.
                int i = 0;
                while (i < selectedAdapter.getItems().size()) {
                    CircleMemberBean selected = selectedAdapter.getItems().get(i);
                    // 移除已选中的收藏群后列表变短，因此不前移下标
                    if (selected.savedChat && selectedGroups.contains(ConversationItemMapper.Companion.toConversation(selected))) {
                        removeSelectedUser(selected);
                        continue;
                    }
                    i++;
                }
            }
            if (!CollectionUtils2.isEmpty(list)) {
                for (ChatConversation conversation : list) {
                    // The second argument marks the new member as a saved chat, so the check above
                    // can remove it from the strip on the next selection.
                    CircleMemberBean user = ConversationItemMapper.Companion.toMember(conversation, true);
                    updateSelectedUser(user, false);
                    adapter.select(user);
                }
            }
            setSelectedGroups(list);
            adapter.setSelectedGroupCount(selectedGroups.size());
            updateSelectedCountTitle();
            adapter.notifyItemChanged(0);
        }
    }

    /**
     * Used for the cancel button. It only returns false and takes no action of its own.
     */
    private static class NoOpDialogClickListener implements OnClickBottomListener {
        @Override
        public boolean onClick() {
            return false;
        }
    }

    /**
     * Used for the add button. It sends the adapter's current selection through the select_people
     * route.
     */
    private static class ConfirmAtSelectionListener implements OnClickBottomListener {
        private final AtListFragment fragment;

        ConfirmAtSelectionListener(AtListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onClick() {
            fragment.dispatchSelectedUsers(fragment.getAdapter().getSelectedList());
            return false;
        }
    }

    /**
     * Chooses the empty-state image and text. With no hint, the text depends on whether mode is 1.
     * A hint of more than 10 characters goes into the content. The last line sets the title to a
     * hint of 1 to 10 characters and clears it otherwise. For example, a 4-character hint becomes
     * the title and a 15-character one the content.
     */
    public final void updateEmptyState() {
        blankPage.setEmptyImage(R.drawable.img_wuren);
        if (TextUtils.isEmpty(emptyHint)) {
            if (mode == 1) {
                blankPage.setEmptyContentText("这里会出现向您发过消息的未关注用户哦");
            } else {
                blankPage.setEmptyContentText("暂时没有可@的人哦，快去关注吧~");
            }
        } else if (emptyHint.length() > 10) {
            blankPage.setEmptyContentText(emptyHint);
        } else {
            blankPage.setEmptyTitleText(emptyHint);
        }
        blankPage.setStatusNoPadding(-2);
        blankPage.setEmptyTitleText(!TextUtils.isEmpty(emptyHint) && emptyHint.length() <= 10 ? emptyHint : "");
    }

    /**
     * Builds one index entry per user, keyed by the first character of the pinyin initials and
     * using "%" when they are empty. For example, initials "zs" give "z". The result lines up one
     * to one with the list passed in.
     */
    public final List<LetterItem> toIndexItems(List<? extends CircleMemberBean> userItems) {
        ArrayList<LetterItem> indexItems = new ArrayList<>();
        for (CircleMemberBean model : userItems) {
            String index;
            if (model.getUser_pinyinFirst().length() == 0) {
                index = "%";
            } else {
                index = String.valueOf(model.getUser_pinyinFirst().toCharArray()[0]);
            }
            indexItems.add(new LetterItem(model.getUser_name(), index));
        }
        return indexItems;
    }

    /**
     * Modes 0, 11, 1 and 9 request even when offline; any other mode sends nothing while
     * disconnected and leaves loading false. Preloaded users always take priority over any
     * mode-specific source.
     */
    private void requestData() {
        if (!loading) {
            if (mode == 0 || mode == 11 || mode == 1 || mode == 9 || NetworkUtils.isConnected()) {
                loading = true;
                if (loadedUsers.isEmpty()) {
                    if (mode == 0 || mode == 11) {
                        viewModel.loadAtList();
                    } else if (mode == 1) {
                        viewModel.loadMutualFollow(lastCreateTime);
                    } else if (mode == 4 || mode == 7) {
                        viewModel.searchUsers(keyword, excludedIds);
                    } else if (mode == 9) {
                        sendtoViewModel.refresh();
                    } else {
                        if (preferCurrentList) {
                            viewModel.loadUsersAsync(loadedUsers);
                        } else {
                            RelationViewModel.loadFollowList$default(relationViewModel, false, 1, null);
                        }
                    }
                } else {
                    viewModel.loadUsersAsync(loadedUsers);
                }
            }
        }
    }

    //带去重机制
    public final void updateSelectedUser(CircleMemberBean user, boolean needScroll) {
        if (!(mode == 0 || mode == 11 || mode == 9)) {
            return;
        }
        if (selectedAdapter.getItems().indexOf(user) == -1) {
            selectedAdapter.addItem(user);
        }
        if (!CollectionUtils2.isEmpty(selectedAdapter.getItems())) {
            selectedLayout.setVisibility(View.VISIBLE);
        } else {
            selectedLayout.setVisibility(View.GONE);
        }
        // 用户在列表中时按需滚动过去
        if (adapter.getItems().indexOf(user) != -1 && needScroll) {
            scrollToUser(user);
        }
    }

    /**
     * Redraws the row and then scrolls to it. Header users and ordinary rows use different top
     * offsets, and the recycler's placeholders and headers are added to the position.
     */
    public final void scrollToUser(CircleMemberBean user) {
        int position = adapter.getItems().indexOf(user);
        if (position >= 0) {
            adapter.notifyItemChanged(position);
            int offset = position < adapter.getHeaderUsers().size() ? adapter.getHeaderOffset() : adapter.getItemOffset();
            layoutManager.scrollToPositionWithOffset(position + recyclerView.getPlaceHolderCount() + recyclerView.getHeadersCount(), offset);
        }
    }

    /**
     * Shows "完成" with the count in brackets when anything is chosen, for example "完成(3)". At zero
     * it shows just "完成", and the button is enabled only if rightButtonEnabled is set.
     */
    public final void updateSelectedCountTitle() {
        int count = countSelectedTotal();
        if (count == 0) {
            navigation.setRightNormalButtonEnabled(rightButtonEnabled);
            navigation.setRightNormalButtonText("完成");
        } else {
            navigation.setRightNormalButtonEnabled(true);
            navigation.setRightNormalButtonText("完成(" + count + ")");
        }
    }

    /**
     * Counts the adapter's selected entries that are not saved chats. For example, 2 users plus 1
     * saved chat give 2.
     */
    public final int countNonSavedUsers() {
        int count = 0;
        for (CircleMemberBean user : adapter.getSelectedList()) {
            if (!user.savedChat) {
                count++;
            }
        }
        return count;
    }

    /**
     * Uses a map keyed by user id, and converts each group's conversation id to a user id, so an
     * entry counted both as a selected member and as a group is counted once. For example, users A
     * and B plus a group that maps to B give 2.
     */
    public final int countSelectedTotal() {
        Integer value = 1;
        //借助map去重
        HashMap<String, Integer> unique = new HashMap<>();
        if (!CollectionUtils2.isEmpty(adapter.getSelectedList())) {
            for (CircleMemberBean user : adapter.getSelectedList()) {
                unique.put(user.getUser_id(), value);
            }
        }

        if (!CollectionUtils2.isEmpty(selectedGroups)) {
            for (ChatConversation conversation : selectedGroups) {
                unique.put(ConversationUtils.toUserId(conversation.conversationId), value);
            }
        }
        return unique.size();
    }

    /**
     * currentUser is set before the fetch so the getResult observer can match the reply against
     * it. An empty list does nothing.
     */
    public final void requestUserRelation(ArrayList<CircleMemberBean> list) {
        if (!list.isEmpty()) {
            currentUser = list.get(0);
            relationViewModel.fetchUserRelation(currentUser.getUser_id());
        }
    }

    /**
     * Type 1 adds the user to the strip, scrolls to them and then rebuilds the adapter's selection
     * from the strip. Other types only refresh the avatar and name; in mode 9 that happens only
     * for bilateral users.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onUserSelectedEvent(@NotNull UserSelectedEvent event) {
        if (event.user != null) {
            if (event.type == 1) {
                CircleMemberBean temp = event.user;
                updateSelectedUser(temp, true);
                adapter.getSelectedList().clear();
                adapter.getSelectedList().addAll(selectedAdapter.getItems());
                updateSelectedCountTitle();
            } else {
                if (mode != 9 || RelationUtils.isBilateral(event.user.getBilateral())) {
                    updateUserAvatarAndName(event.user, false);
                }
            }
        }
    }

    @NotNull
    public final HyLinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    @NotNull
    public final AtListAdapter getAdapter() {
        return adapter;
    }

    /**
     * Unselects in the adapter and removes the strip entry at its index. In mode 9 it also drops
     * any matching saved group and selected group before updating the strip visibility and the
     * count.
     */
    public final void removeSelectedUser(@NotNull CircleMemberBean user) {
        adapter.unselect(user);
        int position = selectedAdapter.getItems().indexOf(user);
        selectedAdapter.removeData(position);

        removeSavedChatUser(user);
        if (9 == mode) {
            if (savedGroups.contains(ConversationItemMapper.Companion.toConversation(user))) {
                savedGroups.remove(ConversationItemMapper.Companion.toConversation(user));
            }
        }
        if (!CollectionUtils2.isEmpty(selectedAdapter.getItems())) {
            selectedLayout.setVisibility(View.VISIBLE);
        } else {
            selectedLayout.setVisibility(View.GONE);
        }
        updateSelectedCountTitle();
    }

    /**
     * Only acts in mode 9 for saved-chat members. A group already present is not added again, and
     * item 0 is redrawn to show the new count.
     */
    public final void addSavedGroupIfNeeded(@NotNull CircleMemberBean user) {
        if (9 == mode && user.savedChat) {
            if (selectedGroups.indexOf(ConversationItemMapper.Companion.toConversation(user)) == -1) {
                selectedGroups.add(ConversationItemMapper.Companion.toConversation(user));
                adapter.setSelectedGroupCount(selectedGroups.size());
                adapter.notifyItemChanged(0);
            }
        }
    }

    /**
     * In mode 9, removes the member's conversation from selectedGroups when present and redraws
     * item 0 to show the lower count.
     */
    public final void removeSavedChatUser(@NotNull CircleMemberBean user) {
        if (9 == mode) {
            if (selectedGroups.indexOf(ConversationItemMapper.Companion.toConversation(user)) != -1) {
                selectedGroups.remove(ConversationItemMapper.Companion.toConversation(user));
                adapter.setSelectedGroupCount(selectedGroups.size());
                adapter.notifyItemChanged(0);
            }
        }
    }

    /**
     * Modes 0, 11 and 1 ignore this event. loading is cleared first so a pending load cannot block
     * the reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onRefreshEvent(@NotNull RefreshEvent refreshEvent) {
        if (mode != 0 && mode != 11 && mode != 1) {
            loading = false;
            requestData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onAliasUpdated(@NotNull AliasUpdateEvent aliasUpdateEvent) {
        // Finds the row with a probe bean holding only the user id. It then updates that row's
        // alias and redraws it; a user not in the list is ignored.
        if (aliasUpdateEvent.isUpdateAlias()) {
            RecyclerView.Adapter realAdapter = recyclerView.getRealAdapter();
            if (realAdapter instanceof AtListAdapter) {
                CircleMemberBean memberQuery = new CircleMemberBean();
                memberQuery.setUser_id(aliasUpdateEvent.getUserId());
                int position = ((AtListAdapter) realAdapter).getItems().indexOf(memberQuery);
                if (position >= 0) {
                    ((AtListAdapter) realAdapter).getItems().get(position).setAlias(aliasUpdateEvent.getValue());
                    ((AtListAdapter) realAdapter).notifyItemChanged(position);
                }
            }
        }
    }
}
