/*
 * Chooses the blank-page status for a search list from the list adapter's concrete type, its
 * action type and the response error code. shouldInterceptError sends error code -10 to the
 * empty-state path and every other code to updateBlankPageForError, and it always reports the
 * error as handled. The adapter is read through getListAdapter and checked with instanceof before
 * each cast, so adapters of other types fall through to default statuses or get no change at all.
 */
package hy.sohu.com.app.search.common.view;

import hy.sohu.com.app.R;
import hy.sohu.com.app.timeline.view.widgets.feedlist.BaseListFragment;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;
import hy.sohu.com.ui_lib.loading.HyBlankPage;

import org.jetbrains.annotations.NotNull;

import hy.sohu.com.app.common.net.ResponseThrowable;

/**
 * 根据适配器状态显示空白页
 */
public class CommonSearchFragment<H, T> extends BaseListFragment<H, T> {

    /**
     * Subclasses can override this hook to change what an empty result shows; the default always
     * returns true.
     */
    public boolean showEmptyState(@NotNull HyBlankPage blankPage) {
        updateBlankPage(blankPage);
        return true;
    }

    @Override
    public boolean shouldInterceptError(@NotNull ResponseThrowable throwable, @NotNull HyBlankPage blankPage) {
        // Error code -10 is shown as an empty result, not as an error.
        if (throwable.getErrorCode() == -10) {
            return showEmptyState(blankPage);
        } else {
            updateBlankPageForError(throwable, blankPage);
            return true;
        }
    }

    /**
     * With items present the status is always -3. With no items, the no-results image and title
     * are shown only for an ActionTypeSearchAdapter whose action type is 0, or for any
     * ActionTypeSearchExposeAdapter.
     */
    public final void updateBlankPage(@NotNull HyBlankPage blankPage) {
        HyBaseNormalAdapter<T, HyBaseViewHolder<T>> adapter = getListAdapter();

        if (adapter.getItems().isEmpty()) {
            if (getListAdapter() instanceof ActionTypeSearchAdapter) {
                HyBaseNormalAdapter<T, HyBaseViewHolder<T>> adapter1 = getListAdapter();
                ActionTypeSearchAdapter<T, HyBaseViewHolder<T>> actionTypeSearchAdapter = (ActionTypeSearchAdapter<T, HyBaseViewHolder<T>>) adapter1;
                // An ActionTypeSearchAdapter with any other action type skips this branch and,
                // unless it is also an expose adapter, ends at -3.
                if (actionTypeSearchAdapter.getActionType() == 0) {
                    blankPage.setEmptyImage(R.drawable.img_wuren);
                    blankPage.setEmptyTitleText("找啊找，还是没找到...");
                    blankPage.setStatus(-2);
                    return;
                }
            }
            if (getListAdapter() instanceof ActionTypeSearchExposeAdapter) {
                blankPage.setEmptyImage(R.drawable.img_wuren);
                blankPage.setEmptyTitleText("找啊找，还是没找到...");
                blankPage.setStatus(-2);
                return;
            }
        }
        blankPage.setStatus(-3);
    }

    /**
     * Only an ActionTypeSearchAdapter is handled here; for any other adapter type the blank page
     * is left unchanged.
     */
    public final void updateBlankPageForError(@NotNull ResponseThrowable throwable, @NotNull HyBlankPage blankPage) {
        if (getListAdapter() instanceof ActionTypeSearchAdapter) {
            HyBaseNormalAdapter<T, HyBaseViewHolder<T>> adapter = getListAdapter();
            ActionTypeSearchAdapter<T, HyBaseViewHolder<T>> actionTypeSearchAdapter = (ActionTypeSearchAdapter<T, HyBaseViewHolder<T>>) adapter;
            // For code 800001 the empty-state logic runs first, and action type 1 then replaces
            // its result with -3. Other action types keep the status updateBlankPage set.
            if (throwable.getErrorCode() == 800001) {
                updateBlankPage(blankPage);
                if (actionTypeSearchAdapter.getActionType() == 1) {
                    blankPage.setStatus(-3);
                    return;
                }
            } else {
                // For any other code, a visible action type gets the same empty-state handling.
                // Otherwise action type 0 gives status -1 and every other type gives -3.
                if (actionTypeSearchAdapter.isActionTypeVisible()) {
                    updateBlankPage(blankPage);
                    return;
                } else {
                    if (actionTypeSearchAdapter.getActionType() == 0) {
                        blankPage.setStatus(-1);
                        return;
                    } else {
                        blankPage.setStatus(-3);
                        return;
                    }
                }
            }
        }
    }
}
