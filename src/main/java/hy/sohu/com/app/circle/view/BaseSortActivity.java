/*
 * Base screen for reordering a list by drag. Subclasses supply the source list, per-position names
 * and ids, texts and the save action; initView wraps each source element in a SortItem, shows them
 * in a vertical list with an ItemTouchHelper, and records a snapshot of the joined ids. Each move
 * rebuilds the comma-joined id string and enables the done button only when it differs from the
 * snapshot or a forced save is requested. The back key and the navigation back button both go
 * through confirmExit, which asks before leaving with a changed order.
 */
package hy.sohu.com.app.circle.view;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.adapter.DefaultSortAdapter;
import hy.sohu.com.app.circle.view.utils.BoardItemHelperCallback;
import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.ui_lib.widgets.HyNavigation;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.BaseDialogFragment;
import unnamed.BaseListAdapter;
import unnamed.DialogHelper2;
import kotlin.jvm.internal.Intrinsics;
import unnamed.Logger2;
import unnamed.OnItemMoveListener;
import unnamed.StringUtil2;

public abstract class BaseSortActivity<T> extends BaseActivity implements OnItemMoveListener {

    /**
     * Default adapter of SortItem rows; getAdapter throws if it is read before initView sets it.
     */
    public DefaultSortAdapter<T> adapter;




    /**
     * 主题排序 RecyclerView
     */
    public RecyclerView recyclerView;
    /**
     * 主题排序 Navigation
     */
    public HyNavigation navigation;

    @NotNull
    public String orderSnapshot="";

    @NotNull
    public List<SortItem<T>> items=new ArrayList<>();

    @NotNull
    public abstract String getPageTitle();

    // 底部提示文案
    public abstract int getHintResId();

    /**
     * String resource for the message of the confirm-exit dialog.
     */
    public abstract int getDialogMessageId();

    // 保存顺序
    public abstract void saveOrder(@NotNull String orderString);

    // 获取数据源
    public abstract @Nullable List<T> getSourceList();

    // 获取数据源字段名
    public abstract @NotNull String getItemName(int index);

    // 获取数据源key值
    public abstract @NotNull String getItemId(int index);


    /**
     * 子类如果需要强制保存，可以重写此方法
     */
    public boolean shouldForceSave() {
        // Returning true makes isOrderChanged true regardless of order, so confirmExit shows the
        // save dialog and any move enables the done button.
        return false;
    }

    public @Nullable BaseListAdapter<Object, RecyclerView.ViewHolder> getCustomAdapter() {
        // A non-null adapter here replaces the default one in the RecyclerView, and moves, the
        // order string and collectData then read from it.
        return null;
    }

    public static void onGoBackClicked(BaseSortActivity activity, View v) {
        activity.confirmExit();
    }

    public static void onRightButtonClicked(BaseSortActivity activity, View v) {
        // Saves the current order directly, without comparing it to the snapshot.
        activity.saveOrder(activity.buildOrderString());
    }


    @Override
    public int getContentViewResId() {
        return R.layout.activity_board_sort;
    }

    @Override
    public void initData() {
    }

    public final void buildItems() {
        List<T> sourceList= getSourceList();
        if (sourceList != null) {
            // Names and ids are fetched by the element's position in the source list; a null
            // source leaves items empty.
            int index=0;
            for (T t : sourceList) {
                SortItem<T> sortItem=new SortItem<>(t);
                sortItem.setTitle(getItemName(index));
                sortItem.setKey(getItemId(index));
                items.add(sortItem);
                index++;
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, @Nullable KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            confirmExit();
            // Consuming the back key stops the default handling, so leaving goes through the
            // unsaved-change check.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initView() {
        buildItems();
        setNavigation((HyNavigation) findViewById(R.id.nav));
        setRecyclerView((RecyclerView) findViewById(R.id.rv_sort));
        ((TextView)findViewById(R.id.tv_hint)).setText(StringUtil2.getString(getHintResId()));
        //初始状态完成按钮不可点
        getNavigation().setTitle(getPageTitle());
        getNavigation().setRightNormalButtonVisibility(View.VISIBLE);
        getNavigation().setRightNormalButtonEnabled(false);
        // Swipe-back is turned off; the back key and the navigation back button are routed to
        // confirmExit.
        setSwipeBackEnable(false);
        getNavigation().setRightNormalButtonText(StringUtil2.getString(R.string.board_sort_complete));
        getRecyclerView().setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The default adapter is created and filled even when a custom adapter is the one
        // attached.
        setAdapter(new DefaultSortAdapter<>(this));
        getRecyclerView().setAdapter(getCustomAdapter() == null ? getAdapter() : getCustomAdapter());
        getAdapter().replaceAllData(items);
        // Must follow replaceAllData: before it the default adapter has no items, and the snapshot
        // would be an empty string.
        orderSnapshot=buildOrderString();

        BoardItemHelperCallback callback = new BoardItemHelperCallback();
        // Registers this activity as the callback's OnItemMoveListener.
        callback.setListener(this);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(getRecyclerView());

    }


    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        //在这里实现顺序变化逻辑
        // The item is moved before the order string is rebuilt, so the comparison sees the new
        // position.
        if (getCustomAdapter() != null) {
            getCustomAdapter().moveData(fromPosition, toPosition);
        } else {
            getAdapter().moveItem(fromPosition, toPosition);
        }
        String orderString  = buildOrderString();
        boolean isChanged = isOrderChanged(orderString);
        // Dragging an item back to its starting place disables the button again, since the strings
        // then match.
        getNavigation().setRightNormalButtonEnabled(isChanged);
    }

    @NotNull
    public final String buildOrderString() {
        // Keys are joined with a trailing comma, e.g. keys a, b, c give "a,b,c,"; an empty list
        // gives "".
        StringBuilder sb = new StringBuilder();
        if (getCustomAdapter() == null) {
            for (SortItem<T> item : getAdapter().getItems()) {
                sb.append(item.getKey()).append(",");
            }
        }else{
            // In the custom-adapter case, one id per adapter entry comes from getItemId by
            // position, not from the entries themselves.
            int index = 0;
            for (Object item : getCustomAdapter().getDatas()) {
                sb.append(getItemId(index)).append(",");
                index++;
            }
        }

        return sb.toString();
    }

    @NotNull
    public final List<T> collectData() {
        ArrayList<T> data = new ArrayList<>();
        if (getCustomAdapter() == null) {
            // Unwraps each SortItem in its current display order.
            for (SortItem<T> item : getAdapter().getItems()) {
                data.add(item.getData());
            }
        } else {
            BaseListAdapter<Object, RecyclerView.ViewHolder> adapter = getCustomAdapter();
            List<Object> adapterItems = null;
            if (adapter != null) {
                adapterItems = adapter.getDatas();
                if (adapterItems != null) {
                    for (Object item : adapterItems) {
                        // Unchecked cast: custom adapter entries are taken to be of type T.
                        data.add((T) item);
                    }
                }
            }
        }
        return data;
    }

    /**
     * 判定顺序是否发生了变化
     */
    public final boolean isOrderChanged(@NotNull String orderString) {
        // Only the hash codes of the two strings are logged.
        Logger2.e("IReportPageView", "isOrderListChange: " + orderString.hashCode() + " " + orderSnapshot.hashCode());
        return !orderString.equals(orderSnapshot) || shouldForceSave();
    }

    public final void confirmExit() {
        // The order is rebuilt at exit time, so a drag followed by a drag back counts as
        // unchanged.
        if (isOrderChanged(buildOrderString())) {
            DialogHelper2.showTwoButtonDialog(this, StringUtil2.getString(getDialogMessageId()),
                    StringUtil2.getString(R.string.cancel), StringUtil2.getString(R.string.save), new BaseDialogFragment.DialogListener() {
                @Override
                public void onConfirm(BaseDialogFragment dialog) {
                    // Saving rebuilds the order string when confirmed; no finish call follows
                    // here, so closing after a save is left to saveOrder.
                    saveOrder(buildOrderString());
                }
            });
        } else {
            finish();
        }
    }

    @Override
    public void setListener() {
        // Both navigation buttons go through the static helpers above.
        getNavigation().setRightNormalButtonClickListener(v -> onRightButtonClicked(this, v));
        getNavigation().setGoBackClickListener(v -> onGoBackClicked(this, v));
    }

    public final void setAdapter(@NotNull DefaultSortAdapter<T> defaultSortAdapter) {
        this.adapter = defaultSortAdapter;
    }

    @NotNull
    public final DefaultSortAdapter<T> getAdapter() {
        DefaultSortAdapter<T> adapter = this.adapter;
        if (adapter != null) {
            return adapter;
        }
        // Throws UninitializedPropertyAccessException when initView has not set the adapter yet;
        // the null return after it is never reached.
        Intrinsics.throwUninitializedPropertyAccessException("adapter");
        return null;
    }

    @NotNull
    public final HyNavigation getNavigation() {
        HyNavigation navigation = this.navigation;
        if (navigation != null) {
            return navigation;
        }
        // Same guard for the navigation, reported under the name "nav".
        Intrinsics.throwUninitializedPropertyAccessException("nav");
        return null;
    }

    public final void setNavigation(@NotNull HyNavigation hyNavigation) {
        this.navigation = hyNavigation;
    }

    @NotNull
    public final String getOrderSnapshot() {
        return orderSnapshot;
    }

    public final void setOrderSnapshot(@NotNull String orderSnapshot) {
        this.orderSnapshot = orderSnapshot;
    }

    @NotNull
    public final RecyclerView getRecyclerView() {
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            return recyclerView;
        }
        // Same guard for the RecyclerView.
        Intrinsics.throwUninitializedPropertyAccessException("rvSort");
        return null;
    }

    public final void setRecyclerView(@NotNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * One row of the sort list: the source element with the title and key assigned by buildItems;
     * both start as "" until set.
     */
    public static final class SortItem<T> {
        @NotNull
        public String title;
        @NotNull
        public String key;
        public T data;

        public SortItem(T data) {
            this.title = "";
            this.key = "";
            this.data = data;
        }

        @NotNull
        public final String getTitle() {
            return title;
        }

        public final void setTitle(@NotNull String title) {
            this.title = title;
        }

        @NotNull
        public final String getKey() {
            return key;
        }

        public final void setKey(@NotNull String key) {
            this.key = key;
        }

        public final T getData() {
            return data;
        }

        public final void setData(T data) {
            this.data = data;
        }
    }
}
