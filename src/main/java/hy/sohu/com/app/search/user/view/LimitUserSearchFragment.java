/*
 * Turns the user search into a bounded member picker: counts and preset and selected members are
 * set on the fragment, then copied into the list adapter in setupPage when that adapter is a
 * BaseLimitSearchAdapter. Confirming through the adapter's selection listener, or tapping a row
 * when the adapter is filterable, reports the current selection and closes the activity. While it
 * exists the fragment is also registered on RxBus, so a FinishEvent of type 1 sent elsewhere
 * closes the host activity.
 */
package hy.sohu.com.app.search.user.view;

import unnamed.RxBus;

import android.app.Activity;
import android.os.Bundle;

import hy.sohu.com.app.search.base.BaseLimitSearchAdapter;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HeaderAndFooter.HeaderAndFooterRecyclerView;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.CircleMemberBean;
import unnamed.FinishEvent;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;

public final class LimitUserSearchFragment extends UserSearchFragment {

    /**
     * Handed to the adapter's setPreselectedCount; this fragment itself does no minimum check.
     */
    public int minSelectCount = 0;

    /**
     * Must be filled before setupPage runs, since that is where its contents are added to the
     * adapter.
     */
    @NotNull
    public final ArrayList<CircleMemberBean> selectedItems = new ArrayList<>();

    /**
     * Added to the adapter's preselected items in setupPage, so it also has to be filled
     * beforehand.
     */
    @NotNull
    public final ArrayList<CircleMemberBean> presetItems = new ArrayList<>();

    /**
     * Integer.MAX_VALUE by default, so selection is effectively unlimited unless a caller sets a
     * value before setupPage.
     */
    public int maxSelectCount = Integer.MAX_VALUE;

    @NotNull
    public final ArrayList<CircleMemberBean> getPresetItems() {
        return this.presetItems;
    }

    public final int getMinSelectCount() {
        return this.minSelectCount;
    }

    public final void setMinSelectCount(int minSelectCount) {
        this.minSelectCount = minSelectCount;
    }

    @NotNull
    public final ArrayList<CircleMemberBean> getSelectedItems() {
        return this.selectedItems;
    }

    public final int getMaxSelectCount() {
        return this.maxSelectCount;
    }

    public final void setMaxSelectCount(int maxSelectCount) {
        this.maxSelectCount = maxSelectCount;
    }

    @Override
    public int getReportPageEnumId() {
        return 138;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered guard keeps registration to one; onDestroy undoes it, so events arrive
        // only between these two callbacks.
        if (!RxBus.getDefault().isRegistered(this))
            RxBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (RxBus.getDefault().isRegistered(this))
            RxBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onFinishEvent(@NotNull FinishEvent event) {
        // Handled on the main thread; only type 1 finishes, other types are ignored, and a
        // detached fragment with no activity does nothing.
        if (event.type == 1) {
            Activity activity = this.getActivity();
            if (activity != null) {
                activity.finish();
            }

        }
    }

    @Override
    public void setupPage() {
        super.setupPage();
        // When the adapter is of another type, none of the limits, presets or finish-on-select
        // behaviour apply.
        if (this.getListAdapter() instanceof BaseLimitSearchAdapter) {
            HyBaseNormalAdapter<CircleMemberBean, HyBaseViewHolder<CircleMemberBean>> listAdapter = this.getListAdapter();
            final BaseLimitSearchAdapter limitSearchAdapter = (BaseLimitSearchAdapter) listAdapter;
            limitSearchAdapter.setPreselectedCount(this.minSelectCount);
            limitSearchAdapter.getPreselectedItems().addAll(this.presetItems);
            limitSearchAdapter.getSelectedItems().addAll(this.selectedItems);
            limitSearchAdapter.setMaxSelectCount(this.maxSelectCount);
            // The listener's argument is unused; it reports and finishes only when the adapter
            // reports itself checkable at that moment.
            limitSearchAdapter.setSelectionListener((checkable) -> {
                if (limitSearchAdapter.isCheckable()) {
                    this.reportPageEvent(limitSearchAdapter.getSelectedItemList());
                    Activity activity = LimitUserSearchFragment.this.getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                }
            });
            // For a filterable adapter any row tap reports the adapter's current selection and
            // closes the activity, without the checkable test used above.
            if (limitSearchAdapter.isFilterable()) {
                HeaderAndFooterRecyclerView recyclerView = this.getRecyclerView();
                if (recyclerView != null) {
                    recyclerView.setOnItemClickListener((view1, position) -> {
                        this.reportPageEvent(limitSearchAdapter.getSelectedItemList());
                        Activity activity = this.getActivity();
                        if (activity != null) {
                            activity.finish();
                        }
                    });
                }
            }
        }
    }


}
