/*
 * Builds a half-screen pop dialog that lists strings in a RecyclerView with a capped height and an
 * optional title. initView inflates the layout, caps the list at a third of the screen height and
 * creates the adapter. RecycleViewDialogBuilder stores the title, data, flags and position on the
 * dialog, and build() applies them. With a non-empty list, build() installs a vertical layout
 * manager and the adapter, shows or hides the title, and may scroll to and select one position.
 * With no data it hides the title, divider and list. Builder methods that touch recyclerView or
 * adapter need initView to have run.
 */
package hy.sohu.com.ui_lib.dialog.popdialog.HyHalfPopDialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.ui_lib.R;
import hy.sohu.com.ui_lib.hyrecyclerview.HyLinearLayoutManager;

import java.util.ArrayList;

/**
 * 列表样式的弹窗
 */
public class HyHalfPopItemRecycleViewDialog extends BaseHalfPopupDialog {
    private static final String TAG = "HyHalfPopItemRecycleViewDialog";
    private String title;
    private ArrayList<String> dataList;
    private View divider;
    private TextView titleView;
    private MaxHeightRecycleView recyclerView;
    private HalfPopItemRecycleViewAdapter adapter;

    public HyHalfPopItemRecycleViewDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Set only by hideTitle().
     */
    private boolean titleHidden = false;
    /**
     * Gates both the scroll in build() and the effect of scrollToPosition2.
     */
    private boolean scrollOnShow = false;
    /**
     * Index used for both scrolling and selection; 0 unless setPosition or scrollToPosition2
     * changes it.
     */
    private int position = 0;
    private boolean checkable = false;

    @Override
    protected void initView() {
        contentView = inflater.inflate(R.layout.pop_dialog_item_check_dialog, null);
        recyclerView = contentView.findViewById(R.id.rv_icon);
        divider = contentView.findViewById(R.id.rv_divider);
        titleView = contentView.findViewById(R.id.tv_re_title);
        contentContainer.setBackgroundResource(R.drawable.bg_share_dialog_content);
        // This cast assumes the list's parent is a LinearLayout; any other parent throws
        // ClassCastException.
        LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)recyclerView.getLayoutParams();
        layoutParams.topMargin = DensityUtils.dp2Px(context ,12);
        layoutParams.bottomMargin = 0;
        containerLayout = (ViewGroup) contentView.findViewById(R.id.pop_dialog_item_container_layout);
        cancelTextView = contentView.findViewById(R.id.tv_pop_dialog_cancel);
        // The adapter is created with dataList as it is at this point. The list given to
        // setDataList reaches the adapter later, through setItems in build().
        adapter = new HalfPopItemRecycleViewAdapter(context, dataList);
        // 列表最大高度为屏幕高度的三分之一
        recyclerView.setMMaxHeight((int) (DensityUtils.getScreenHeight(context) * 1.0F / 3.0F));
    }

    /**
     * Always stores the position, but scrolls and marks the item selected only when scrollOnShow
     * is true. For example, with scrollOnShow false, calling this with 3 only sets position to 3.
     * The scroll needs the layout manager that build() installs.
     */
    public void scrollToPosition2(int position) {
        this.position = position;
        if (scrollOnShow) {
            recyclerView.getLayoutManager().scrollToPosition(this.position);
            adapter.setSelection(true, this.position);
        }
    }

    public static class RecycleViewDialogBuilder {
        private HyHalfPopItemRecycleViewDialog dialog;

        public RecycleViewDialogBuilder(Context context) {
            this.dialog = new HyHalfPopItemRecycleViewDialog(context);
        }

        public RecycleViewDialogBuilder setTitle(String title) {
            this.dialog.title = title;
            return this;
        }

        public RecycleViewDialogBuilder setItemClickListener(HalfPopItemRecycleViewAdapter.OnItemClickListener<String> listener) {
            this.dialog.adapter.setOnItemClickListener(listener);
            return this;
        }

        public RecycleViewDialogBuilder setDataList(ArrayList<String> dataList) {
            this.dialog.dataList = dataList;
            return this;
        }

        public RecycleViewDialogBuilder setCancelable(boolean cancelable) {
            this.dialog.cancelable = cancelable;
            return this;
        }

        public RecycleViewDialogBuilder setMaxHeight(int maxHeight) {
            // Replaces the one-third screen height cap set in initView.
            this.dialog.recyclerView.setMMaxHeight(maxHeight);
            return this;
        }

        public RecycleViewDialogBuilder hideTitle() {
            this.dialog.titleHidden = true;
            return this;
        }

        public RecycleViewDialogBuilder setScrollOnShow(boolean scrollOnShow) {
            this.dialog.scrollOnShow = scrollOnShow;
            return this;
        }

        public RecycleViewDialogBuilder setPosition(int position) {
            this.dialog.position = position;
            return this;
        }

        public HyHalfPopItemRecycleViewDialog build() {
            // A null or empty list takes the else branch and shows no list.
            if (this.dialog.dataList != null && this.dialog.dataList.size() > 0) {
                dialog.adapter.setItems(dialog.dataList);
                HyLinearLayoutManager layoutManager = new HyLinearLayoutManager(dialog.context);
                layoutManager.setOrientation(HyLinearLayoutManager.VERTICAL);
                this.dialog.recyclerView.setLayoutManager(layoutManager);
                this.dialog.recyclerView.setAdapter(dialog.adapter);
                dialog.recyclerView.setVisibility(View.VISIBLE);
                // Redraws the list after setItems has replaced its contents.
                dialog.adapter.notifyDataSetChanged();
                dialog.divider.setVisibility(View.GONE);
                if (this.dialog.titleHidden) {
                    this.dialog.titleView.setVisibility(View.GONE);
                } else {
                    this.dialog.titleView.setVisibility(View.VISIBLE);
                    this.dialog.titleView.setText(this.dialog.title);
                }
                // Tapping the title dismisses the dialog.
                this.dialog.titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // Uses the position from setPosition, or 0 if it was never set.
                if (this.dialog.scrollOnShow) {
                    dialog.scrollToPosition2(dialog.position);
                }
            } else {
                // Without data, only the title, divider and list are hidden; the rest of the
                // layout is left unchanged.
                dialog.titleView.setVisibility(View.GONE);
                dialog.divider.setVisibility(View.GONE);
                dialog.recyclerView.setVisibility(View.GONE);
            }
            // Runs in both branches, so the dialog content is always prepared and attached, even
            // when there is no data.
            dialog.prepareContent();
            dialog.attachContent(dialog.contentView);
            return this.dialog;
        }
    }
}
