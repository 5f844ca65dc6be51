/*
 * Half-screen dialog with an optional horizontal row of icon buttons above a vertical list of
 * rows, each showing either a toggle switch or an arrow. The Builder fills the two lists. build()
 * wires the icon row to a HalfPopItemAdapter, inflates one row per CheckItem into the container,
 * then calls initData and setupContentView. build() reads the divider, recycler and container
 * found in initView, so those views must exist before it runs. Later updates go through
 * setIconItem, setCheckItem and clearChecks, which rely on container child i matching checkItems
 * index i.
 */
package hy.sohu.com.ui_lib.dialog.popdialog.HyHalfPopDialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.ui_lib.R;
import hy.sohu.com.ui_lib.hyrecyclerview.HyLinearLayoutManager;
import hy.sohu.com.ui_lib.widgets.SwitchButton;

import java.util.List;

/**
 * @Description 带开关选项和图标选项的半屏弹窗
 */
public class HyHalfPopItemCheckDialog extends BaseHalfPopupDialog {

    private static final String TAG = "HyHalfPopItemCheckDialog";

    public static class CheckItem {
        /**
         * type defaults to 0, so an item whose type is never set is shown with a switch.
         */
        public final static int IMG = 0;
        public final static int ARROW = 1;

        // 开关状态变化的监听
        public SwitchButton.OnToggleChangeListener toggleListener;
        // 箭头类型条目文字的点击监听
        public View.OnClickListener clickListener;
        public String text;
        public int type;
        public boolean checked;

    }

    public static class IconItem {
        public int icon;
        public String text;
        public View.OnClickListener onClickListener;
    }

    /**
     * Stored by reference from the Builder; setIconItem writes into this same list, which the
     * adapter also reads.
     */
    private List<IconItem> iconItems;

    private List<CheckItem> checkItems;

    private View divider;

    private MaxHeightRecycleView recyclerView;
    private HalfPopItemAdapter adapter;

    public HyHalfPopItemCheckDialog(Context context) {
        super(context);
        this.context = context;
    }

    public HyHalfPopItemCheckDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void initView() {
        rootView = layoutInflater.inflate(R.layout.pop_dialog_item_check_dialog, null);
        recyclerView = (MaxHeightRecycleView) rootView.findViewById(R.id.rv_icon);
        divider = (View) rootView.findViewById(R.id.rv_divider);
        container = (ViewGroup) rootView.findViewById(R.id.pop_dialog_item_container_layout);
        cancelView = (TextView) rootView.findViewById(R.id.tv_pop_dialog_cancel);
    }


    /**
     * 设置带图标的item
     */
    public void setIconItem(IconItem iconItem, int index) {
        // Needs a non-empty icon list at build time, because the adapter is only created then. The
        // index must already exist, since List.set does not grow the list.
        iconItems.set(index, iconItem);
        adapter.notifyDataSetChanged();
    }

    /**
     * 设置带开关的item
     */
    public void setCheckItem(CheckItem checkItem, int index) {
        // Only the switch state is pushed to the existing row; its text and listeners stay bound
        // to the CheckItem captured in build. Any failure, such as a bad index, is caught and
        // printed.
        try {
            checkItems.set(index, checkItem);
            View itemView = container.getChildAt(index);
            SwitchButton switchBtn = (SwitchButton) itemView.findViewById(R.id.pop_dialog_item_check_ImageView);
            switchBtn.setIsToggleOn(checkItem.checked);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除所有item的勾选状态
     */
    public void clearChecks() {
        View itemView;
        SwitchButton switchBtn;
        // Changes only the switches, not the checked fields of the CheckItem objects.
        for (int i = 0; i < container.getChildCount(); i++) {
            itemView = container.getChildAt(i);
            switchBtn = (SwitchButton) itemView.findViewById(R.id.pop_dialog_item_check_ImageView);
            switchBtn.setIsToggleOn(false);
        }
    }


    public static class Builder {

        private HyHalfPopItemCheckDialog dialog;

        public Builder(Context context) {
            // The dialog is created at once, so each setter writes straight into it and build
            // returns that same instance.
            dialog = new HyHalfPopItemCheckDialog(context);
        }

        public Builder setCheckItems(List<CheckItem> items) {
            dialog.checkItems = items;
            return this;
        }

        public Builder setIconItems(List<IconItem> items) {
            dialog.iconItems = items;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            dialog.cancelable = cancelable;
            return this;
        }

        public HyHalfPopItemCheckDialog build() {

            // The divider shows only when both lists have entries. With no icon items, both the
            // divider and the icon row are hidden whatever the check items are.
            if (dialog.iconItems == null || dialog.iconItems.size() <= 0) {
                dialog.divider.setVisibility(View.GONE);
                dialog.recyclerView.setVisibility(View.GONE);
            } else {
                dialog.adapter = new HalfPopItemAdapter(dialog.context, dialog.iconItems);
                HyLinearLayoutManager layoutManager = new HyLinearLayoutManager(dialog.context);
                //设置方向为水平
                layoutManager.setOrientation(RecyclerView.HORIZONTAL);
                //为RecyclerView设置layoutManager
                dialog.recyclerView.setLayoutManager(layoutManager);
                //为RecyclerView设置Adapter
                dialog.recyclerView.setAdapter(dialog.adapter);
                dialog.recyclerView.setVisibility(View.VISIBLE);
                if (dialog.checkItems == null || dialog.checkItems.size() <= 0) {
                    dialog.divider.setVisibility(View.GONE);
                } else {
                    dialog.divider.setVisibility(View.VISIBLE);
                }
            }


            ViewGroup itemView;
            TextView text;
            ImageView arrow;
            for (int i = 0; dialog.checkItems != null && i < dialog.checkItems.size(); i++) {
                itemView = (ViewGroup) LayoutInflater.from(dialog.getContext()).inflate(R.layout.pop_dialog_item_check, null);
                text = (TextView) itemView.findViewById(R.id.pop_dialog_item_check_textView);
                final SwitchButton switchBtn = (SwitchButton) itemView.findViewById(R.id.pop_dialog_item_check_ImageView);
                arrow = (ImageView) itemView.findViewById(R.id.pop_dialog_item_arrow_ImageView);
                final CheckItem ci = dialog.checkItems.get(i);
                text.setText(ci.text);
                // Only the two known types make a control visible here; other values leave the row
                // as the layout defines it.
                switch (ci.type) {
                    case CheckItem.IMG:
                        switchBtn.setVisibility(View.VISIBLE);
                        break;
                    case CheckItem.ARROW:
                        arrow.setVisibility(View.VISIBLE);
                        break;
                }

                if (ci.checked) {
                    switchBtn.setIsToggleOn(true);
                } else {
                    switchBtn.setIsToggleOn(false);
                }

                // On change, the switch is first set to the new state, and then the item's own
                // listener, if any, is told.
                switchBtn.setOnToggleChangeListener(new SwitchButton.OnToggleChangeListener() {
                    @Override
                    public void onChange(boolean on) {
                        switchBtn.setIsToggleOn(on);
                        if (ci.toggleListener != null) {
                            ci.toggleListener.onChange(on);
                        }

                    }
                });
                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Text taps are forwarded only for ARROW rows; switch rows ignore them.
                        if (ci.type != CheckItem.ARROW) return;
                        if (ci.clickListener != null) {
                            ci.clickListener.onClick(v);
                        }
                    }
                });
                // Rows are appended in list order, which keeps each child index equal to its list
                // index.
                dialog.container.addView(itemView);
            }

            // Runs only after every row is in the container.
            dialog.initData();
            dialog.setupContentView(dialog.rootView);
            return dialog;
        }
    }


}
