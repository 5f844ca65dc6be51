/*
 * Sets up a search page for picking chat conversations. The fragment holds the selection settings:
 * already-selected items, locked preselected items, a preselected count and a cap. setupPage
 * pushes these into the list adapter, but only when that adapter is a BaseLimitSearchAdapter. It
 * also connects two exits: the adapter's selection listener leads to onConfirmFinish, and for
 * filterable adapters a row click leads to onItemClickFinish. Both exits report the adapter's
 * selected list and close the host activity. The public fields must be filled before setupPage
 * runs, because they are read only there.
 */
package hy.sohu.com.app.search.chat_conversation;

import android.app.Activity;
import android.view.View;

import hy.sohu.com.app.search.base.BaseLimitSearchAdapter;
import hy.sohu.com.app.search.common.view.CommonSearchFragment;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HeaderAndFooter.HeaderAndFooterRecyclerView;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.chat.dao.ChatConversationBean;
import unnamed.SearchConfig;

/**
 * Class Description: 通用对象搜索成员选择界面
 */
public final class ChatConversationSearchFragment extends CommonSearchFragment<BaseResponse<SearchConfig> , ChatConversationBean> {

    /**
     * The adapter's selected list gets a copy of these items once, in setupPage. Items added to
     * this list afterwards never reach the adapter.
     */
    @NotNull
    public final ArrayList<ChatConversationBean> selectedItems = new ArrayList<>();

    /**
     * These items stay checked and cannot be unchecked. setupPage copies them into the adapter's
     * preselected list, not its selected list.
     */
    @NotNull
    public final ArrayList<ChatConversationBean> excludedItems = new ArrayList<>();

    /**
     * Passed to setPreselectedCount in setupPage; it stays 0 unless set, so by default no extra
     * preselected count is added.
     */
    public int initialCount;

    /**
     * Defaults to Integer.MAX_VALUE, so without a call to setMaxCount the cap handed to
     * setMaxSelectCount never limits selection in practice.
     */
    public int maxCount = Integer.MAX_VALUE;

    /**
     * Description:
     *
     * @return the excludedItems 需要预选且不可取消选中的item（默认选中）<br>
     */
    @NotNull
    public final ArrayList<ChatConversationBean> getExcludedItems() {
        return excludedItems;
    }

    public final int getInitialCount() {
        return initialCount;
    }

    /**
     * Description: excluded之外的绝对选中数目（建议只用于过滤器中排除exclude数量使用）
     */
    public final void setInitialCount(int initialCount) {
        this.initialCount = initialCount;
    }

    /**
     * Description:
     *
     * @return 最大可选个数<br>
     */
    public final int getMaxCount() {
        return maxCount;
    }

    /**
     * Description: 最大可选个数
     */
    public final void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    @NotNull
    public final ArrayList<ChatConversationBean> getSelectedItems() {
        return selectedItems;
    }

    @Override
    public void setupPage() {
        // The base setup runs before the adapter is read through getListAdapter.
        super.setupPage();
        HyBaseNormalAdapter<ChatConversationBean, HyBaseViewHolder<ChatConversationBean>> adapter = getListAdapter();
        // Any other adapter type gets none of the settings, listeners or click closing below; the
        // fragment fields are then ignored.
        if (adapter instanceof BaseLimitSearchAdapter) {
            ((BaseLimitSearchAdapter) adapter).setPreselectedCount(initialCount);
            ((BaseLimitSearchAdapter) adapter).getPreselectedItems().addAll(excludedItems);
            ((BaseLimitSearchAdapter) adapter).getSelectedItems().addAll(selectedItems);
            ((BaseLimitSearchAdapter) adapter).setMaxSelectCount(maxCount);
            ((BaseLimitSearchAdapter) adapter).setSelectionListener((selected) ->
                    onConfirmFinish((BaseLimitSearchAdapter) adapter, this, selected));
            // Closing on a row click is wired only for filterable adapters; if getRecyclerView
            // returns null, no click listener is set and only the selection listener can close the
            // page.
            if (((BaseLimitSearchAdapter) adapter).isFilterable()) {
                HeaderAndFooterRecyclerView view = getRecyclerView();
                if (view != null) {
                    view.setOnItemClickListener(
                            (clicked, position) -> {
                                onItemClickFinish(this, (BaseLimitSearchAdapter) adapter, clicked, position);
                            }
                    );
                }
            }
        }
    }


    /**
     * The clicked view and position are not used: the whole selected list is reported, not the
     * tapped row. If the fragment has no activity, the report still happens and nothing is closed.
     */
    public static void onItemClickFinish(ChatConversationSearchFragment fragment, BaseLimitSearchAdapter adapter, View clicked,
                                         int pos) {
        fragment.reportPageEvent(adapter.getSelectedItemList());
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * The state flag from the selection listener is ignored. When the adapter is not checkable,
     * the call does nothing, so the page stays open.
     */
    public static void onConfirmFinish(BaseLimitSearchAdapter adapter,
                                       ChatConversationSearchFragment fragment,
                                       boolean state) {
        if (adapter.isCheckable()) {
            fragment.reportPageEvent(adapter.getSelectedItemList());
            Activity activity = fragment.getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }
}
