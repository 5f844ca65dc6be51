/*
 * Shows a group's bulletin in a list, with a status page for loading, empty and error states.
 * setupPage obtains the view model and views. initViews then wires the navigation, the list, the
 * response observer and an RxBus subscription, and starts the first load. Every load goes through
 * loadNotices, which checks the network before asking the view model; the observer then fills the
 * list or switches the status page. PageBackEvents carrying sourceId are posted on back press and
 * on destroy.
 */
package hy.sohu.com.app.chat.view.message.group_notice.view;


import unnamed.NetworkUtil2;
import unnamed.RxBus;

import androidx.lifecycle.ViewModelProviders;

import hy.sohu.com.app.R;
import hy.sohu.com.app.chat.view.message.group_notice.viewmodel.GroupBulletinViewModel;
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

import unnamed.BulletinBean;
import unnamed.PageBackEvent;
import unnamed.RefreshEvent;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;
import unnamed.ToastUtil;

public final class GroupBulletinFragment extends BaseFragment {

    /**
     * Both default to empty and are set through the chaining setters; groupId selects the bulletin
     * to load and sourceId tags the posted PageBackEvents.
     */
    @NotNull
    public String sourceId = "";
    @NotNull
    public String groupId = "";

    public GroupBulletinViewModel viewModel;

    public HyNavigation navigation;
    public HyRecyclerView recyclerView;
    public HyBlankPage blankPage;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_group_notice;
    }

    @Override
    public void initViews() {
        // Registered here and unregistered in onDestroy; RefreshEvents arrive on the main thread
        // through onEventReceived.
        RxBus.getDefault().register(this);
        navigation.setGoBackClickListener(v -> {
            // Posted before the activity finishes; onDestroy later posts another PageBackEvent
            // with the same sourceId.
            RxBus.getDefault().post(new PageBackEvent(sourceId, null, false, 6, null));
            if (getActivity() != null) {
                getActivity().finish();
            }
        });
        recyclerView.setLoadEnable(false);
        recyclerView.setRefreshEnable(false);
        recyclerView.setLayoutManager(new HyLinearLayoutManager(getContext()));

        GroupBulletinAdapter adapter = new GroupBulletinAdapter(Objects.requireNonNull(requireContext()));
        recyclerView.setAdapter(adapter);
        // The observer is tied to this fragment's lifecycle. A successful response carries a
        // single bulletin, which is wrapped in a one-item list that replaces all adapter data.
        // Status 802415 gets the empty page with the no-notice title, and any other status shows a
        // toast.
        viewModel.getBulletins().observe(this, resp -> {
            if (resp == null) {
                return;
            }
            if (resp.isStatusOk200()) {
                List<BulletinBean> list = new ArrayList<>();
                list.add(resp.data);
                adapter.replaceAllData(list);
                blankPage.setStatus(-3);
            } else if (resp.getStatus() == 802415) {
                blankPage.prepareEmptyState();
                blankPage.setEmptyTitleText(getContext().getResources().getString(R.string.notice_none));
                blankPage.setStatus(-2);
            } else {
                ToastUtil.show(getContext(), R.string.tip_network_error);
                blankPage.setStatus(-3);
            }
        });

        // The loading status is set by the caller before loadNotices, which replaces it when
        // there is no network. The retry button does the same.
        blankPage.setStatus(11);
        loadNotices();

        blankPage.setNetButtonClickListener(v -> {
            blankPage.setStatus(11);
            loadNotices();
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(@NotNull RefreshEvent event) {
        // Unlike the first load and the retry, a refresh does not set status 11 first.
        loadNotices();
    }

    private void loadNotices() {
        // With no network no request is made, so the network error is shown here instead.
        if (NetworkUtil2.INSTANCE.isMobileOrWifi()) {
            viewModel.loadBulletin(groupId);
        } else {
            ToastUtil.show(getContext(), R.string.tip_network_error);
            blankPage.setStatus(-1);
        }
    }

    @Override
    public void loadData() {

    }

    @Override
    public void setupPage() {
        new GroupBulletinViewModel();
        // initViews uses viewModel and the three views, which are assigned only here, so this must
        // run first.
        viewModel = ViewModelProviders.of(this).get(GroupBulletinViewModel.class);

        navigation = rootView.findViewById(R.id.navigation);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        blankPage = rootView.findViewById(R.id.blank_page);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().post(new PageBackEvent(sourceId, null, false, 2, null));
        RxBus.getDefault().unregister(this);
    }

    @NotNull
    public GroupBulletinFragment setSourceId(@NotNull String sourceId) {
        this.sourceId = sourceId;
        return this;
    }

    @NotNull
    public GroupBulletinFragment setGroupId(@NotNull String groupId) {
        this.groupId = groupId;
        return this;
    }

}
