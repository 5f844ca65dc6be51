/*
 * Shows a paged list of saved group chats and lets the user open one, pick one, or confirm a
 * multi-selection, depending on listType. Callers configure it through the fluent setters;
 * initViews then builds the adapter, wires navigation and list clicks, and starts the first load.
 * loadData2 asks the view model for page pageIndex, and the observer in initViews appends each
 * successful page, advances pageIndex and updates the blank page. Selections go out as
 * SelectedGroupsEvent over RxBus, a RefreshEvent requests another page, and onDestroy always posts
 * a PageBackEvent.
 */
package hy.sohu.com.app.chat.view.message.saved_group.view;


import unnamed.NetworkUtil2;
import android.app.Activity;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.R;
import hy.sohu.com.app.chat.view.message.saved_group.viewmodel.SavedGroupListViewModel;
import hy.sohu.com.app.common.base.view.BaseFragment;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.ui_lib.hyrecyclerview.HyLinearLayoutManager;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView;
import hy.sohu.com.ui_lib.loading.HyBlankPage;
import hy.sohu.com.ui_lib.widgets.HyNavigation;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

import hy.sohu.com.app.chat.dao.ChatConversationBean;
import unnamed.CollectionUtils2;
import unnamed.ConversationHelper;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.OnLoadAndRefreshListener;
import unnamed.PageBackEvent;
import unnamed.RefreshEvent;
import hy.sohu.com.app.actions.base.ActivityModel;
import unnamed.RxBus;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;
import unnamed.ToastUtil;

public final class SavedGroupListFragment extends BaseFragment {
    /**
     * Sent with every SelectedGroupsEvent and the PageBackEvent so receivers can tell which
     * conversation opened this page.
     */
    public @NotNull String sourceConversationId = "";

    public @SavedGroupListType
    int listType;
    /**
     * Defaults to no limit; it is only handed to the adapter, which applies it.
     */
    public int maxCount = Integer.MAX_VALUE;
    public @NotNull
    ArrayList<ChatConversationBean> groups = new ArrayList<>();
    public @NotNull
    ArrayList<ChatConversationBean> selectedGroups = new ArrayList<>();
    /**
     * Not used for branching here; it is passed to the adapter as its extra count.
     */
    public int selectMode;
    /**
     * Zero-based page to request next; it goes up by one after each successful response and is
     * never reset.
     */
    public int pageIndex;
    public boolean hasData;
    /**
     * Guards loadData2 against overlapping requests; set when a request is sent and cleared when
     * any response, even null, arrives.
     */
    public boolean loading;
    /**
     * Grows with every successful non-empty page and is never cleared, so it holds every group
     * fetched so far.
     */
    public @NotNull
    List<ChatConversationBean> loadedGroups = new ArrayList<>();

    public SavedGroupListViewModel viewModel;

    public HyNavigation navigation;
    public HyRecyclerView recyclerView;
    public HyBlankPage blankPage;

    /**
     * The setters return this so they can be chained, and they must run before initViews, which
     * reads these fields once.
     */
    public final @NotNull SavedGroupListFragment setSourceConversationId(@NotNull String sourceConversationId) {
        this.sourceConversationId = sourceConversationId;
        return this;
    }
    public final @NotNull SavedGroupListFragment setListType(@SavedGroupListType int listType) {
        this.listType = listType;
        return this;
    }
    /**
     * Copies the elements into the fragment's own list, so later changes to the caller's list do
     * not reach it.
     */
    public final @NotNull SavedGroupListFragment setGroups(@NotNull List<? extends ChatConversationBean> groups) {
        this.groups.clear();
        this.groups.addAll(groups);
        return this;
    }
    public final @NotNull SavedGroupListFragment setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }
    public final @NotNull SavedGroupListFragment setSelectedGroups(@NotNull List<? extends ChatConversationBean> selectedGroups) {
        this.selectedGroups.clear();
        this.selectedGroups.addAll(selectedGroups);
        return this;
    }
    public final @NotNull SavedGroupListFragment setSelectMode(int selectMode) {
        this.selectMode = selectMode;
        return this;
    }

    /**
     * Gets a view model scoped to this fragment and finds the three views that initViews uses
     * without null checks.
     */
    @Override public void setupPage() {
        ViewModelProvider provider = ViewModelProviders.of(this);
        new SavedGroupListViewModel();
        viewModel = provider.get(SavedGroupListViewModel.class);

        //noinspection DataFlowIssue
        navigation = rootView.findViewById(R.id.navigation);
        //noinspection DataFlowIssue
        recyclerView = rootView.findViewById(R.id.recycler_view);
        //noinspection DataFlowIssue
        blankPage = rootView.findViewById(R.id.blank_page);
    }
    @Override public void loadData() {
    }
    @Override public void initViews() {
        RxBus.getDefault().register(this);

        recyclerView.setLoadEnable(true);
        // Paging runs only through load-more; pull-to-refresh is off and its callback is empty.
        recyclerView.setRefreshEnable(false);
        recyclerView.setLayoutManager(new HyLinearLayoutManager(getContext()));

        // Fixed from the groups passed in at setup, and later used to decide whether an empty
        // selection can still be confirmed.
        hasData = !groups.isEmpty();

        SavedGroupListAdapter adapter = new SavedGroupListAdapter(requireContext())
                .setListType(listType);
        adapter.setMaxCount(maxCount);
        adapter.setExtraCount(selectMode);
        adapter.getSelectedList().clear();
        adapter.getSelectedList().addAll(groups);
        adapter.getInitialList().clear();
        adapter.getInitialList().addAll(selectedGroups);
        // Each selection change recounts the adapter's selected list, so the confirm button always
        // shows the current total.
        adapter.setSelectListener(isSelected -> updateConfirmButton(adapter.getSelectedList().size()));

        navigation.setGoBackClickListener(v -> {
            Activity activity = getActivity();
            if (activity != null) activity.finish();
        });
        // Only listType 2 shows the confirm button; it posts the adapter's selected list and
        // closes the activity.
        navigation.setRightNormalButtonVisibility(listType == 2 ? View.VISIBLE : View.GONE);
        navigation.setRightNormalButtonClickListener(v -> {
            RxBus.getDefault().post(new SelectedGroupsEvent(sourceConversationId, adapter.getSelectedList()));
            Activity activity = getActivity();
            if (activity != null) activity.finish();
        });
        // Before any tap, the button count comes from the groups passed in.
        updateConfirmButton(groups.size());

        recyclerView.setAdapter(adapter);
        recyclerView.setOnItemClickListener((v, position) -> {
            ChatConversationBean conversation = adapter.getItems().get(position);
            // Type 0 opens the group chat, type 1 returns that single group as the selection, and
            // any other type ignores the click.
            switch (listType) {
                case 0 -> ActivityModel.toGroupChatActivity(getActivity(), conversation.conversationId, 0);
                case 1 -> {
                    ArrayList<ChatConversationBean> selected = new ArrayList<>();
                    selected.add(conversation);
                    RxBus.getDefault().post(new SelectedGroupsEvent(sourceConversationId, selected));
                    Activity activity = getActivity();
                    if (activity != null) activity.finish();
                }
            }
        });
        recyclerView.setOnLoadAndRefreshListener(new OnLoadAndRefreshListener() {
            @Override public void onRefresh() {
            }
            @Override public void onLoadMore(int i) {
                loadData2();
            }
        });

        viewModel.getGroupListData().observe(this, response -> {
            // Cleared before the null check so that a null response does not block later loads.
            loading = false;
            if (response == null) return;
            blankPage.setEmptyTitleText("");
            blankPage.setEmptyContentText("");
            if (response.isStatusOk200()) {
                pageIndex++;
                adapter.addItems(response.data.getGroup_infos());
                if (adapter.getItems().isEmpty()) {
                    // A fixed title and image are shown when even the first successful page comes
                    // back with no groups.
                    blankPage.setEmptyTitleText("\u5feb\u628a\u7fa4\u804a\u4fdd\u5b58\u5230\u901a\u8baf\u5f55\uff0c\u8ba9ta\u4eec\u5728\u8fd9\u91cc\u62e5\u6709\u59d3\u540d\u5427\uff01");
                    blankPage.setEmptyImage(R.drawable.img_kongqunliao);
                    blankPage.setStatus(-2);
                } else {
                    blankPage.setStatus(-3);
                    loadedGroups.addAll(response.data.getGroup_infos());
                    // The IO task iterates a copy, because the main thread may add more pages to
                    // loadedGroups while it runs. After pages of 20 and 15 groups, the snapshot
                    // holds 35, and the first 20 are written again.
                    List<ChatConversationBean> snapshot = new ArrayList<>(loadedGroups);
                    HyApp.getAppExecutors().getIoExecutor().execute(() -> {
                        for (ChatConversationBean conversation : snapshot) {
                            conversation.restrictShowing = 1;
                            ConversationHelper.updateConversation(conversation, null, false, false);
                        }
                    });
                }
                // With more pages, stopLoadMore ends the current load-more so another can start;
                // otherwise setNoMore(true) shuts it off.
                if (response.data.getHasMore()) {
                    recyclerView.stopLoadMore();
                } else {
                    recyclerView.setNoMore(!response.data.getHasMore());
                }
            }
            else if (response.getStatus() == 800100 || response.getStatus() == 401) {
                // no-op
            }
            else if (adapter.getItems().isEmpty()) { // 失败且为初次加载时才显示错误页面.
                int code = response.responseThrowable.getErrorCode();
                // Error code -3 is split by whether the HTTP status was 4xx: a not-found page for
                // 4xx, otherwise the network-error page.
                if (code == -3){
                    if (response.responseThrowable.isCode_4xx()) {
                        showNotFound();
                    } else {
                        showNetworkError();
                    }
                } else {
                    blankPage.setStatus(-1);
                }
            } else {
                // A failed later page keeps the loaded items, shows a toast, and leaves the list
                // visible.
                ToastUtil.show(getContext(), R.string.tip_network_error);
                blankPage.setStatus(-3);
            }
        });

        // Status 11 is set before the first request and again on each retry.
        blankPage.setStatus(11);
        loadData2();
        blankPage.setNetButtonClickListener(v -> {
            blankPage.setStatus(11);
            loadData2();
        });
    }
    /**
     * This reload is skipped while a request is pending. pageIndex is
     * not reset, so the next page is requested.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onRefreshEvent(@NotNull RefreshEvent event) {
        loadData2();
    }
    /**
     * The flag is set only when a request is sent, so while offline it stays clear and a later
     * attempt can go through.
     */
    private void loadData2(){
        if (loading) return;
        if (NetworkUtil2.INSTANCE.isMobileOrWifi()) {
            loading = true;
            viewModel.loadGroups(pageIndex, listType == 1);
        } else if (pageIndex == 0) {
            showNetworkError();
        }
    }
    /**
     * initViews must have run, because the adapter is read from the recycler view and cast.
     * Objects.equals also matches items whose conversationId is null only when conversationId is
     * null.
     */
    public final void removeGroupsOf(@NotNull String conversationId) {
        SavedGroupListAdapter adapter = (SavedGroupListAdapter) recyclerView.getAdapter();
        if (!CollectionUtils2.isEmpty(adapter.getItems())) adapter.removeIf(conversation -> isSameConversation(conversationId, conversation));
    }
    private boolean isSameConversation(@NotNull String conversationId, ChatConversationBean conversation) {
        return Objects.equals(conversation.conversationId, conversationId);
    }
    @Override public int getLayoutId(){
        return R.layout.fragment_saved_group_list;
    }
    
    @Override public void onDestroy() {
        super.onDestroy();
        // Posted here once for every way of leaving the page.
        RxBus.getDefault().post(new PageBackEvent(sourceConversationId, null, false));
        // The event is posted before unregistering, and it does not depend on this fragment's own
        // subscription.
        RxBus.getDefault().unregister(this);
    }
    
    /**
     * A count of 3 enables the button and appends "(3)" to its text; a count of 0 leaves it
     * enabled only if hasData was true.
     */
    public final void updateConfirmButton(int count){
        if (count > 0) {
            navigation.setRightNormalButtonEnabled(true);
            navigation.setRightNormalButtonText("\u5b8c\u6210(" + count + ")");
        } else {
            navigation.setRightNormalButtonEnabled(hasData);
            navigation.setRightNormalButtonText("\u5b8c\u6210");
        }
    }
    public final void showNotFound(){
        blankPage.setVisibility(View.VISIBLE);
        blankPage.setEmptyImage(R.drawable.img_wuyemian);
        blankPage.setEmptyTitleText(getResources().getString(R.string.http_404));
        blankPage.setStatus(-2);
    }

    public final void showNetworkError() {
        blankPage.setVisibility(View.VISIBLE);
        blankPage.setStatus(-8);
    }
}
