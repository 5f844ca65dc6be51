/*
 * Lists the user's groups page by page so several can be picked and cleared at once, either
 * dissolving them (type 1) or quitting them (type 2), as chosen by the clear_type argument.
 * setupPage finds the views, wires the adapter and load-more paging, reads the arguments and
 * registers on RxBus. loadData, which uses those views, then creates the view model, observes its
 * group page and clear result LiveData, and requests offset 0. The confirm button is enabled only
 * while the adapter has a selection. Confirming runs ClearGroupConfirmListener, whose result
 * arrives in onClearResult.
 */
package hy.sohu.com.app.chat.view.message.groupclear;


import unnamed.CollectionUtils2;
import android.app.Activity;
import android.os.BaseBundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.R;
import hy.sohu.com.app.chat.viewmodel.ClearGroupViewModel;
import hy.sohu.com.app.common.base.view.BaseFragment;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView;
import hy.sohu.com.ui_lib.loading.HyBlankPage;
import hy.sohu.com.ui_lib.widgets.HyNavigation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.ClearGroupResult;
import unnamed.ConversationHelper;
import unnamed.DialogUtils;
import unnamed.GroupClearedEvent;
import unnamed.GroupIdsEvent;
import unnamed.GroupListResult;
import unnamed.LoginHelper;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.OnLoadAndRefreshListener;
import hy.sohu.com.app.actions.base.ActivityModel;
import unnamed.RxBus;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;
import unnamed.ToastUtil;

public final class ClearGroupFragment extends BaseFragment implements ClearGroupAdapter.SelectionListener {
    public static final int TYPE_DISSOLVE = 1;
    public static final int TYPE_QUIT = 2;
    public HyBlankPage blankPage;
    public HyNavigation navigation;
    public HyRecyclerView rvGroups;
    public TextView tvClearTips;
    /**
     * Stays 1 until setupPage overwrites it from the arguments. The dialog text, the tips, the
     * loader used and the confirm action all read it.
     */
    public int clearType = 1;
    @NotNull
    public String convId = "";
    public ClearGroupViewModel viewModel;
    public ClearGroupAdapter adapter;
    @NotNull
    public static final Companion Companion = new Companion();
    @NotNull
    public static final String CLEAR_TYPE_KEY = "clear_type";
    @NotNull
    public static final String CONV_ID_KEY = "conv_id";

    @Override
    public void initViews() {
        // The confirm listener reads clearType again when it runs, so the wording shown here and
        // the action taken come from the same field.
        this.navigation.setRightNormalButtonClickListener(it ->
                DialogUtils.showConfirmDialog(getActivity(), this.clearType == 1 ? "清理后您将解散这些群聊，确定清理？" : "清理后您将退出这些群聊，确定清理？", getString(R.string.cancel), getString(R.string.ok), new ClearGroupConfirmListener(this)));
    }

    @Override
    public void onSelectionChanged() {
        Collection<?> selectedIds = this.adapter.getSelectedGroupIds();
        // Recomputed on every selection change, so deselecting the last group disables the confirm
        // button again.
        this.navigation.setRightNormalButtonEnabled(!selectedIds.isEmpty());
    }

    // Clears the local conversations of the removed groups off the main thread and broadcasts their ids.
    public final void runClearAsync(final BaseResponse<ClearGroupResult> result) {
        HyApp.getThreadPools().background().execute(() -> {
            List<String> groupIds = new ArrayList<>();
            // Only one id list is used. If disband_group_ids is non-empty, the quit ids are
            // ignored; otherwise batch_quit_group_ids is used.
            boolean dissolved = CollectionUtils2.isNotEmpty(result.data.disband_group_ids);
            for (Integer id : dissolved ? result.data.disband_group_ids : result.data.batch_quit_group_ids) {
                String groupId = String.valueOf(id);
                ConversationHelper.clearConversation(groupId);
                groupIds.add(groupId);
            }

            // Posted once, after every listed conversation has been cleared, so subscribers get
            // the full list in a single event.
            GroupIdsEvent event = new GroupIdsEvent();
            event.ids = groupIds;
            RxBus.getDefault().post(event);
        });
    }

    public final void loadGroups(int offset) {
        // Only the first page is gated on login. When logged out at offset 0, the blank page's
        // retry button sets the same status loadData uses before loading and restarts from offset
        // 0. Later pages load regardless of login.
        if (!LoginHelper.INSTANCE.isLoggedIn() && offset == 0) {
            this.blankPage.setStatus(-1);
            this.blankPage.setNetButtonClickListener(it -> {
                this.blankPage.setStatus(11);
                loadGroupsWithDefaults(this, 0, 1, null);
            });
            return;
        }
        // Each type uses its own view model loader. A clearType of 0, which a missing argument
        // produces, requests nothing.
        if (this.clearType == 1) {
            this.viewModel.loadGroupPage(offset);
        } else if (this.clearType == 2) {
            this.viewModel.loadGroupPageByOffset(offset);
        }
    }

    public static void loadGroupsWithDefaults(ClearGroupFragment fragment, int offset, int mask, Object ignored) {
        // Bit 1 of mask forces offset 0. For example, (f, 7, 1, null) loads offset 0 and (f, 7, 0,
        // null) loads offset 7. The last argument is never read.
        fragment.loadGroups((mask & 1) != 0 ? 0 : offset);
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onGroupCleared(@NotNull GroupClearedEvent event) {
        Activity activity = this.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_clear_group;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the bus that setupPage registered on, so no events reach the fragment
        // after it is destroyed.
        RxBus.getDefault().unregister(this);
    }

    @Override
    public void loadData() {
        this.viewModel = ViewModelProviders.of(this).get(ClearGroupViewModel.class);
        // Both observers use this fragment as lifecycle owner and are attached before the first
        // request, so the first page's result is not missed.
        this.viewModel.getGroupPageData().observe(this, result -> onGroupsLoaded(this, result));
        this.viewModel.getGroupIdsResultData().observe(this, result -> onClearResult(this, result));
        this.blankPage.setStatus(11);
        loadGroupsWithDefaults(this, 0, 1, null);
    }

    @Override
    public void setupPage() {
        this.navigation = (HyNavigation) this.rootView.findViewById(R.id.navigation);
        this.rvGroups = (HyRecyclerView) this.rootView.findViewById(R.id.rv_groups);
        this.tvClearTips = (TextView) this.rootView.findViewById(R.id.tv_clear_tips);
        this.blankPage = (HyBlankPage) this.rootView.findViewById(R.id.blank_page);
        this.navigation.setTitle("清理群聊");
        this.navigation.setDefaultGoBackClickListener(this.getActivity());
        this.navigation.setGoBackVisibility(0);
        this.navigation.setRightNormalButtonVisibility(0);
        this.navigation.setRightNormalButtonEnabled(false);
        this.navigation.setRightNormalButtonText(this.getString(R.string.ok));
        // Throws if the fragment's activity field is not set yet.
        this.adapter = new ClearGroupAdapter(Objects.requireNonNull(this.activity));
        this.adapter.setSelectionListener(this);
        this.rvGroups.setAdapter(this.adapter);
        this.rvGroups.setRefreshEnable(false);
        this.rvGroups.setProLoadIndex(6);
        this.rvGroups.setOnLoadAndRefreshListener(new OnLoadAndRefreshListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore(int loadIndex) {
                ClearGroupFragment fragment = ClearGroupFragment.this;
                ClearGroupAdapter groupAdapter = ClearGroupFragment.getAdapter(fragment);
                // The current item count is the next offset. After two full pages of 20, the next
                // request asks for offset 40.
                ClearGroupFragment.loadPage(fragment, groupAdapter.getItems().size());
            }
        });
        BaseBundle arguments = this.getArguments();
        int type;
        if (arguments != null) {
            // Bundle.getInt gives 0 when the key is absent. That leaves clearType 0, which shows
            // no tip and loads nothing.
            type = arguments.getInt(CLEAR_TYPE_KEY);
        } else {
            type = 1;
        }

        this.clearType = type;
        if (this.clearType == 1) {
            this.tvClearTips.setText("按群聊创建时间排序，清理后群聊将会解散");
        } else if (this.clearType == 2) {
            this.tvClearTips.setText("按加入群聊时间排序，清理后将会退出群聊");
        }

        arguments = this.getArguments();
        String conversationId;
        // A missing bundle and a missing key both end up as an empty id.
        if (arguments == null || (conversationId = arguments.getString(CONV_ID_KEY)) == null) {
            conversationId = "";
        }

        this.convId = conversationId;
        RxBus.getDefault().register(this);
    }

    public static void onClearResult(ClearGroupFragment fragment, BaseResponse<ClearGroupResult> result) {
        // On success the local cleanup is only queued on the background pool. The activity then
        // finishes, and the group chat may open before that cleanup completes. An empty convId
        // skips reopening the chat.
        if (result.isStatusOk()) {
            fragment.runClearAsync(result);
            ToastUtil.show(fragment.activity, "清理成功");
            Activity activity = fragment.getActivity();
            if (activity != null) {
                activity.finish();
            }

            if (!TextUtils.isEmpty(fragment.convId)) {
                ActivityModel.toGroupChatActivity(fragment.getContext(), fragment.convId, 0, true);
            }
            return;
        }
        // On failure the page stays open with the selection intact, so the user can confirm again.
        ToastUtil.show(fragment.activity, result.getShowMessage());
    }

    public static final ClearGroupAdapter getAdapter(ClearGroupFragment fragment) {
        return fragment.adapter;
    }

    public static final int getClearType(ClearGroupFragment fragment) {
        return fragment.clearType;
    }

    public static final ClearGroupViewModel getViewModel(ClearGroupFragment fragment) {
        return fragment.viewModel;
    }

    public static void onGroupsLoaded(ClearGroupFragment fragment, BaseResponse<GroupListResult> result) {
        // Runs for both success and failure, so the loading state never outlives a response.
        fragment.blankPage.hideLoading();
        if (result.isStatusOk()) {
            // The empty page appears only when nothing was loaded before and this response has no
            // groups. An empty later page instead goes through the no-more path below.
            if (fragment.adapter.getItems().isEmpty()
                    && (result.data == null || CollectionUtils2.isEmpty(result.data.group_infos))) {
                fragment.blankPage.resetEmptyState();
                fragment.blankPage.setEmptyTitleText("暂无内容");
                fragment.blankPage.setStatus(-2);
                fragment.rvGroups.setNoMore(true);
                return;
            }

            boolean hasGroups = result.data != null && result.data.group_infos != null;
            if (hasGroups) fragment.adapter.addItems(result.data.group_infos);
            // A full page holds 20 groups; a shorter one is the last.
            fragment.rvGroups.setNoMore(!hasGroups || result.data.group_infos.size() < 20);
            return;
        }
        // On failure the loaded items and the no-more flag are left unchanged.
        ToastUtil.show(fragment.activity, result.getShowMessage());
    }

    public static final void loadPage(ClearGroupFragment fragment, int offset) {
        fragment.loadGroups(offset);
    }

    public static final class Companion {
        public Companion() {
        }
    }
}
