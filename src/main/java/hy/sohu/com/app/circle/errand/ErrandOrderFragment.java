/*
 * Shows a circle's errand order center: loadData reads the circle from the arguments, asks
 * OrderCenterViewModel for data and observes two results, each of which stores a field (showTabs
 * or auditStatus) and calls refreshHeader. refreshHeader clears the header container, may add the
 * become-runner banner and the role tabs, then attaches the order list through a provider. The
 * provider stores the created list fragment and data binder in fields, so tab clicks can later
 * pass the new role to the binder and reload the list. The role field is shared by the banner, the
 * tabs, the tab clicks and the binder.
 */
package hy.sohu.com.app.circle.errand;

import hy.sohu.com.app.circle.bean.CircleBean;

import android.os.BaseBundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.errand.adapter.ErrandListAdapter;
import hy.sohu.com.app.circle.errand.view.DraggableFloatingView;
import hy.sohu.com.app.circle.errand.viewmodel.OrderCenterViewModel;
import hy.sohu.com.app.common.base.view.BaseFragment;
import hy.sohu.com.app.timeline.view.widgets.feedlist.BaseListFragment;
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder;
import hy.sohu.com.app.timeline.view.widgets.feedlist.ListUIConfig;

import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.circle.bean.CircleMemberBean;
import unnamed.ClickListenerWrapper;
import unnamed.ErrandOrder;
import unnamed.ErrandOrderDataBinder;
import unnamed.ErrandOrderListData;
import unnamed.ErrandServiceInfo;
import unnamed.FragmentHelper;
import kotlin.jvm.internal.Intrinsics;
import hy.sohu.com.app.actions.base.ActivityModel;
import unnamed.RunnerAuditInfo;
import unnamed.SearchFragmentProvider;
import unnamed.ToastUtil;
import kotlin.Unit;

public final class ErrandOrderFragment extends BaseFragment {
    /**
     * Clicking it opens a chat with the customer-service user from serviceInfo.
     */
    public DraggableFloatingView kefuView;
    public OrderCenterViewModel viewModel;
    /**
     * Holds the header inflated most recently; when both banner and tabs are shown it ends up as
     * the tab header.
     */
    public View headerView;
    public LinearLayout headerContainer;
    public FrameLayout container;
    public CircleBean circleBean;
    public ErrandServiceInfo serviceInfo;
    /**
     * Set by the provider callbacks in addListFragment and null until then, so the tab click
     * handlers check them.
     */
    public ErrandOrderListFragment listFragment;
    public ErrandOrderDataBinder dataBinder;

    /**
     * Either "USER" or "RUNNER"; the banner sets USER, the tab header sets RUNNER, tab clicks
     * toggle it, and it is copied into the data binder.
     */
    public String role = "USER";
    /**
     * Set from the cancel-result data in onTabVisibilityChanged.
     */
    public boolean showTabs = false;
    /**
     * Null until the audit result arrives; 0 makes the banner click show a pending toast, and 1
     * hides the banner.
     */
    public Integer auditStatus;

    public final CircleBean getCircleBean() { return circleBean; }

    public final void setCircleBean(CircleBean c) { this.circleBean = c; }

    @Override
    public void initViews() {
    }

    @Override
    public void onViewInflated() {
        super.onViewInflated();
        // Looks up the header container, list container and customer-service button in the
        // inflated root view.
        headerContainer = rootView.findViewById(R.id.fl_header_container);
        container = rootView.findViewById(R.id.fl_container);
        kefuView = rootView.findViewById(R.id.kefu_view);
    }

    public final void showBecomeRunnerBanner() {
        // Inflated with attachToRoot false, so it is added to the container explicitly below.
        headerView = LayoutInflater.from(activity).inflate(R.layout.header_order_center_banner, headerContainer, false);
        if (headerContainer != null) {
            headerContainer.addView(headerView);
        }
        // Resets the role; when tabs are also shown, addTabHeader runs afterwards and sets it back
        // to RUNNER.
        role = "USER";
        if (headerView != null) {
            View btnBecome = headerView.findViewById(R.id.rl_become_runner);
            if (btnBecome != null) {
                btnBecome.setOnClickListener(new ClickListenerWrapper(v -> {
                    // areEqual accepts null, so a status not yet loaded falls into the else branch
                    // and opens a chat with the circle master instead of showing the pending
                    // toast.
                    if (Intrinsics.areEqual(auditStatus, 0)) {
                        ToastUtil.show(activity, "申请中，如有问题联系圈主");
                    } else {
                        if (circleBean != null) {
                            CircleMemberBean master = circleBean.getCircleMasterUser();
                            if (master != null) {
                                ActivityModel.toSingleChatActivity(activity, master.getUser_id(), 0);
                            }
                        }
                    }
                }));
            }
            TextView banner = headerView.findViewById(R.id.tv_banner);
            if (banner != null) {
                String circleName = circleBean != null ? circleBean.getCircleName() : null;
                // The banner text wraps the circle name.
                String text = "成为" + circleName + "跑腿员";
                banner.setText(text);
            }
        }
    }

    /**
     * Rebuilds the whole header in a fixed order: clear, banner, tabs, list. For example,
     * auditStatus 0 with showTabs true adds the banner and then the tabs, leaving role at RUNNER;
     * auditStatus 1 with showTabs false adds only the list, and role keeps its previous value.
     */
    public final void refreshHeader() {
        // Clear header container
        if (headerContainer != null && headerContainer.getChildCount() != 0){
            headerContainer.removeAllViews();
        }

        // A null status (not loaded yet) also shows the banner. onAuditStatusResult calls this
        // again, so the header follows the latest audit status.
        if (!Intrinsics.areEqual(auditStatus, 1)) {
            showBecomeRunnerBanner();
        }
        if (showTabs) {
            addTabHeader();
        }
        // Runs on every refresh, always with the same container id and the "order_center" tag.
        addListFragment();
    }

    public final void addTabHeader() {
        headerView = LayoutInflater.from(activity).inflate(R.layout.header_order_center_tabs, headerContainer, false);
        if (headerContainer != null) {
            headerContainer.addView(headerView);
        }
        TextView tabRunner = null;
        TextView tabUser = null;
        if (headerView != null) {
            tabRunner = headerView.findViewById(R.id.tv_tab_runner);
        }
        if (headerView != null) {
            tabUser = headerView.findViewById(R.id.tv_tab_user);
        }
        // The tabs start on the runner role; updateTabStyles at the end paints that state.
        role = "RUNNER";
        if (tabRunner != null) {
            // Effectively-final copies let the click lambdas capture both tabs.
            TextView finalTabRunner = tabRunner;
            TextView finalTabUser = tabUser;
            tabRunner.setOnClickListener(v -> {
                // A click on the tab that is already active does nothing. Otherwise the role
                // changes, the styles are updated, the binder gets the new role, and only then is
                // the reload requested.
                if (!Intrinsics.areEqual(role, "RUNNER")) {
                    role = "RUNNER";
                    updateTabStyles(finalTabRunner, finalTabUser);
                    if (dataBinder != null) {
                        dataBinder.setRole(role);
                    }
                    if (listFragment != null) {
                        // Reload the list using the default arguments
                        BaseListFragment.refreshData(listFragment, 0, 1, null);
                    }
                }
            });
        }
        if (tabUser != null) {
            TextView finalTabRunner1 = tabRunner;
            TextView finalTabUser1 = tabUser;
            tabUser.setOnClickListener(v -> {
                // Mirror of the runner tab handler, switching to USER.
                if (!Intrinsics.areEqual(role, "USER")) {
                    role = "USER";
                    updateTabStyles(finalTabRunner1, finalTabUser1);
                    if (dataBinder != null) {
                        dataBinder.setRole(role);
                    }
                    if (listFragment != null) {
                        // Reload the list using the default arguments
                        BaseListFragment.refreshData(listFragment, 0, 1, null);
                    }
                }
            });
        }
        // Applies the initial RUNNER styling before any click.
        updateTabStyles(tabRunner, tabUser);
    }

    /**
     * The selected tab gets white text and the selected background; the other gets Blk_4 text, and
     * background resource 0 clears its background.
     */
    public final void updateTabStyles(TextView tabRunner, TextView tabUser) {
        boolean isRunner = Intrinsics.areEqual(role, "RUNNER");
        if (tabRunner != null) {
            tabRunner.setTextColor(tabRunner.getResources().getColor(isRunner ?
                    R.color.white :
                    R.color.Blk_4));
            tabRunner.setBackgroundResource(isRunner ?
                    R.drawable.bg_tab_selected : 0);
        }
        if (tabUser != null) {
            tabUser.setTextColor(tabUser.getResources().getColor(!isRunner ?
                    R.color.white :
                    R.color.Blk_4));
            tabUser.setBackgroundResource(!isRunner ?
                    R.drawable.bg_tab_selected : 0);
        }
    }

    private void addListFragment() {
        // The provider callbacks create the list fragment, its adapter class and its data source,
        // and keep references in listFragment and dataBinder.
        FragmentHelper.attachListFragment(this, R.id.fl_container, "order_center", new SearchFragmentProvider<BaseResponse<ErrandOrderListData>, ErrandOrder>() {
            @Override
            public String getAdapterClassName() {
                return ErrandListAdapter.class.getName();
            }

            @Override
            public BaseListFragment<BaseResponse<ErrandOrderListData>, ErrandOrder> createListFragment() {
                ErrandOrderListFragment f = new ErrandOrderListFragment();
                // A null circle passes null id and name; the list fragment's getString defaults
                // turn these into empty strings.
                String id = circleBean !=null ? circleBean.getCircleId(): null;
                String name = circleBean !=null ? circleBean.getCircleName():null;
                // Writes the circle into the new fragment's arguments before it is returned for
                // attaching.
                f.setCircleInfo(id, name);
                listFragment = f;
                return listFragment;
            }

            @Override
            public ListUIConfig getListUIConfig() {
                return SearchFragmentProvider.super.getListUIConfig();
            }

            @Override
            public DataGetBinder<BaseResponse<ErrandOrderListData>, ErrandOrder> createDataGetBinder() {
                // The binder gets this fragment and a copy of the role current at creation time;
                // later changes reach it only through setRole.
                ErrandOrderDataBinder binder = new ErrandOrderDataBinder(new MutableLiveData<>(), ErrandOrderFragment.this);
                binder.setRole(role);
                dataBinder = binder;
                return dataBinder;
            }
        });
    }

    @Override
    public int getLayoutId() { return R.layout.fragment_errand_order; }

    @Override
    public void loadData() {
        // A value under "circle_bean" that is not a CircleBean leaves circleBean null.
        BaseBundle args = getArguments();
        if (args != null) {
            Object parcel = args.get("circle_bean");
            if (parcel != null) {
                this.circleBean = parcel instanceof CircleBean ? (CircleBean) parcel : null;
            }
        }
        viewModel = new ViewModelProvider(this).get(OrderCenterViewModel.class);
        // Passes an empty id when the circle or its id is missing.
        viewModel.loadOrderList((circleBean != null && circleBean.getCircleId() != null ? circleBean.getCircleId(): ""),this);
        // Both observers end in refreshHeader, so every emission rebuilds the header and
        // reattaches the list.
        viewModel.getCancelResultData().observe(this, (lambda) -> {
            onTabVisibilityChanged(lambda);
        });
        viewModel.getOrderListData().observe(this, lambda -> {
                onAuditStatusResult(lambda);
        });
    }

    /**
     * A null result or null data is ignored, leaving showTabs unchanged and skipping the refresh.
     * Unit is returned for the Kotlin-style callback.
     */
    private Unit onTabVisibilityChanged(BaseResponse<Boolean> result) {
        if (result != null) {
            Boolean show = result.data;
            if (show != null) {
                showTabs = show;
                refreshHeader();
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Records the status and rebuilds the header from it.
     */
    private Unit onAuditStatusResult(BaseResponse<RunnerAuditInfo> result) {
        if (result != null) {
            RunnerAuditInfo data = result.data;
            if (data != null) {
                // A null status is still stored, which brings the banner back on refresh.
                Integer status = data.getAuditStatus();
                auditStatus = status;
                refreshHeader();
            }
        }
        return Unit.INSTANCE;
    }

    @Override
    public void setupPage() {
        // Until setServiceInfo supplies info with a customer-service user id, clicks do nothing.
        if (kefuView != null) {
            kefuView.setOnClickListener(new ClickListenerWrapper(v -> {
                if ( serviceInfo != null) {
                    String customerServiceUser = serviceInfo.getCustomerServiceUserId();
                    if (null != customerServiceUser) {
                        ActivityModel.toSingleChatActivity(activity, customerServiceUser, 0);
                    }
                }
            }));
        }

    };

    /**
     * The value is read at click time, so setting it needs no header refresh.
     */
    public final void setServiceInfo(ErrandServiceInfo serviceInfo) {
        this.serviceInfo = serviceInfo;
    }

}
