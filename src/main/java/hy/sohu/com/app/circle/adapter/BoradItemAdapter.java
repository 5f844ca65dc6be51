/*
 * Lists circle boards as rows whose controls depend on each board's flags and on which screen
 * hosts the adapter. bindItem gives each BoardViewHolder its bean and divider flag. bindData then
 * resets the row and chooses between a toggle switch and an audit-status label with an edit icon.
 * After that, the host context settles the final layout: inside BoardSortActivity only the move
 * handle remains, and inside BoardManagerActivity the handle is hidden. Edit taps and switch
 * toggles both go to one clickListener with the bean, the source view and the row position.
 */
package hy.sohu.com.app.circle.adapter;

import hy.sohu.com.app.circle.bean.BoardListItemBean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.view.BoardManagerActivity;
import hy.sohu.com.app.circle.view.BoardSortActivity;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;
import hy.sohu.com.ui_lib.widgets.SwitchButton;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.BitmapUtil;
import unnamed.StringUtil2;
import unnamed.ViewHelper;

public final class BoradItemAdapter extends HyBaseNormalAdapter<BoardListItemBean, HyBaseViewHolder<BoardListItemBean>> {


    /**
     * Shared by the edit icon and the switch, and null makes both inert. It is looked up when the
     * event fires, not when the row is bound.
     */
    @Nullable
    public Function3<? super BoardListItemBean, ? super View, ? super Integer, Unit> clickListener;

    public boolean sortMode;
    /**
     * Read by bindData: in manager mode, being anonymous no longer puts a board in the switch
     * layout by itself; only its feature value can.
     */
    public boolean managerMode;

    /**
     * Its type decides the row layout, because bindData checks it against BoardManagerActivity and
     * BoardSortActivity through getContext.
     */
    @NotNull
    public Context context3;

    public final boolean isSortMode() {
        return this.sortMode;
    }

    public final void setSortMode(boolean z) {
        this.sortMode = z;
    }

    public final boolean isManagerMode() {
        return this.managerMode;
    }

    public final void setManagerMode(boolean z) {
        this.managerMode = z;
    }

    @NotNull
    public final Context getContext() {
        return this.context3;
    }

    public final void setContext3(@NotNull Context context) {
        this.context3 = context;
    }

    public BoradItemAdapter(@NotNull Context context) {
        super(context);
        this.context3 = context;
    }

    @Nullable
    public final Function3<BoardListItemBean, View, Integer, Unit> getClickListener() {
        return (Function3<BoardListItemBean, View, Integer, Unit>) clickListener;
    }

    public final void setClickListener(@NotNull Function3<? super BoardListItemBean, ? super View, ? super Integer, Unit> listener) {
        clickListener = listener;
    }

    /**
     * The row views are fetched once in the constructor; bindItem sets hideDivider on every bind
     * before bindData reads it.
     */
    public final class BoardViewHolder extends HyBaseViewHolder<BoardListItemBean> {

        @NotNull
        public TextView nameView;
        @NotNull
        public TextView statusView;
        @NotNull
        public ImageView editIcon;
        @NotNull
        public SwitchButton switchButton;
        @NotNull
        public ImageView moveIcon;
        @NotNull
        public View divider;

        public boolean hideDivider;

        @NotNull
        public final SwitchButton getSwitchButton() {
            return this.switchButton;
        }

        public final void setSwitchButton(@NotNull SwitchButton switchButton) {
            this.switchButton = switchButton;
        }

        @NotNull
        public final ImageView getEditIcon() {
            return this.editIcon;
        }

        public final void setEditIcon(@NotNull ImageView imageView) {
            this.editIcon = imageView;
        }

        @NotNull
        public final ImageView getMoveIcon() {
            return this.moveIcon;
        }

        public final void setMoveIcon(@NotNull ImageView imageView) {
            this.moveIcon = imageView;
        }

        @NotNull
        public final View getDivider() {
            return this.divider;
        }

        public final void setDivider(@NotNull View view) {
            this.divider = view;
        }

        @NotNull
        public final TextView getNameView() {
            return this.nameView;
        }

        public final void setNameView(@NotNull TextView textView) {
            this.nameView = textView;
        }

        @NotNull
        public final TextView getStatusView() {
            return this.statusView;
        }

        public final void setStatusView(@NotNull TextView textView) {
            this.statusView = textView;
        }

        public final boolean isHideDivider() {
            return this.hideDivider;
        }

        public final void setHideDivider(boolean z) {
            this.hideDivider = z;
        }

        public final void updateDividerHidden(boolean z) {
            this.hideDivider = z;
        }

        /**
         * Inflates item_circle_borad_manager and stores each child found by id; a child of the
         * wrong type fails its cast here.
         */
        public BoardViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
            super(inflater, parent, R.layout.item_circle_borad_manager);
            View findViewById = this.itemView.findViewById(R.id.tv_name);
            setNameView((TextView) findViewById);
            View inflate = this.itemView.findViewById(R.id.tv_status);
            setStatusView((TextView) inflate);
            View inflate2 = this.itemView.findViewById(R.id.iv_edit);
            setEditIcon((ImageView) inflate2);
            View findViewById2 = this.itemView.findViewById(R.id.switch_btn);
            setSwitchButton((SwitchButton) findViewById2);
            View inflate3 = this.itemView.findViewById(R.id.iv_move);
            setMoveIcon((ImageView) inflate3);
            View findViewById3 = this.itemView.findViewById(R.id.line);
            setDivider(findViewById3);
        }

        @Override
        public void bindData() {
            // Runs first so that the branches below, which each touch only the views they need,
            // start from the same state on every bind.
            resetViews();
            nameView.setText(data.getBoardName());
            // The switch layout takes precedence over audit status. It is used when the board is
            // anonymous outside manager mode, or when feature is 1 or 2 in either mode. Example:
            // with anonymous true, managerMode true and feature 0, the row falls through to the
            // audit branch.
            if ((data.getAnonymous() && !isManagerMode()) || (data.getFeature() == 1 || data.getFeature() == 2)) {
                statusView.setVisibility(View.GONE);
                nameView.setTextColor(BoradItemAdapter.this.getAdapterContext().getResources().getColor(R.color.Blk_2));
                switchButton.setVisibility(View.VISIBLE);
                // Board status 0 turns the switch off and 1 turns it on; any other value leaves
                // the switch as resetViews left it.
                if (data.getBoardStatus() == 0) {
                    switchButton.setIsToggleOn(false);
                } else if (data.getBoardStatus() == 1) {
                    switchButton.setIsToggleOn(true);
                }
            } else {
                // auditStatus is nullable; null or a value outside 1 to 3 shows nothing beyond the
                // reset defaults.
                Integer status = data.getAuditStatus();
                if (status != null && status == 1) {
                    statusView.setVisibility(View.VISIBLE);
                    statusView.setTextColor(BoradItemAdapter.this.getAdapterContext().getResources().getColor(R.color.Blk_3));
                    statusView.setText(StringUtil2.getString(R.string.board_audit));
                }
                else if (status != null && status == 2) {
                    // Approved boards: status 0 shows the offline label and the edit icon, and
                    // status 1 hides the label, darkens the name to Blk_2 and shows the edit icon.
                    // Other status values add nothing.
                    switch (data.getBoardStatus()) {
                        case 0: {
                            statusView.setVisibility(View.VISIBLE);
                            statusView.setTextColor(BoradItemAdapter.this.getAdapterContext().getResources().getColor(R.color.Blk_3));
                            statusView.setText(StringUtil2.getString(R.string.board_offline));
                            editIcon.setVisibility(View.VISIBLE);
                            editIcon.setImageBitmap(BitmapUtil.getIconBitmap(R.string.ic_gdshu_1, 20, R.color.Blk_4));
                            break;
                        }
                        case 1: {
                            statusView.setVisibility(View.GONE);
                            nameView.setTextColor(BoradItemAdapter.this.getAdapterContext().getResources().getColor(R.color.Blk_2));
                            editIcon.setVisibility(View.VISIBLE);
                            editIcon.setImageBitmap(BitmapUtil.getIconBitmap(R.string.ic_gdshu_1, 20, R.color.Blk_4));
                            break;
                        }
                    }
                }
                else if (status != null && status == 3) {
                    // Boards that failed audit get a label in Red_1 and an edit icon drawn from a
                    // different glyph in Blk_5.
                    statusView.setVisibility(View.VISIBLE);
                    statusView.setTextColor(BoradItemAdapter.this.getAdapterContext().getResources().getColor(R.color.Red_1));
                    statusView.setText(StringUtil2.getString(R.string.board_audit_fail));
                    editIcon.setVisibility(View.VISIBLE);
                    editIcon.setImageBitmap(BitmapUtil.getIconBitmap(R.string.ic_bianji_1, 20, R.color.Blk_5));
                }
            }

            // Listeners are attached again on every bind so that they capture this bind's data;
            // the position comes from computePosition when the event fires.
            editIcon.setOnClickListener((view) -> {
                Function3<? super BoardListItemBean, ? super View, ? super Integer, Unit> clickListener = BoradItemAdapter.this.getClickListener();
                if (clickListener != null) {
                    clickListener.invoke(data, view, computePosition());
                }
            });

            // The toggle's new state is not passed on; the listener receives the switch view in
            // its place.
            switchButton.setOnToggleChangeListener((isToggleOn) -> {
                Function3<? super BoardListItemBean, ? super View, ? super Integer, Unit> clickListener = BoradItemAdapter.this.getClickListener();
                if (clickListener != null) {
                    clickListener.invoke(data, switchButton, computePosition());
                }
            });

            // Runs after the status branches so that the host screen has the last word: in
            // BoardSortActivity it hides the edit icon, switch and label that those branches may
            // have shown.
            if (BoradItemAdapter.this.getContext() instanceof BoardManagerActivity) {
                moveIcon.setVisibility(View.GONE);
            } else if(BoradItemAdapter.this.getContext() instanceof BoardSortActivity) {
                moveIcon.setVisibility(View.VISIBLE);
                editIcon.setVisibility(View.GONE);
                switchButton.setVisibility(View.GONE);
                statusView.setVisibility(View.GONE);
            }

            if (hideDivider) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Besides passing the four state-dependent views to ViewHelper.resetViews, it sets the
         * name back to Blk_4, the colour a row keeps unless a branch of bindData changes it.
         */
        public final void resetViews() {
            ViewHelper.resetViews(
                    statusView,
                    editIcon,
                    switchButton,
                    moveIcon
            );

            nameView.setTextColor(itemView.getContext().getResources().getColor(R.color.Blk_4));
        }
    }


    @Override
    @NotNull
    public HyBaseViewHolder<BoardListItemBean> createItemViewHolder(@NotNull ViewGroup parent, int viewType) {
        // The BoardManagerActivity case and every other context build the same BoardViewHolder.
        if (context3 instanceof BoardManagerActivity) {
            return new BoardViewHolder(
                    Objects.requireNonNull(LayoutInflater.from(getAdapterContext())),
                    parent
            );
        } else {
            return new BoardViewHolder(
                    Objects.requireNonNull(LayoutInflater.from(getAdapterContext())),
                    parent
            );
        }
    }

    @Override
    public void bindItem(@NotNull HyBaseViewHolder<BoardListItemBean> holder, @Nullable BoardListItemBean boardItem, int position, boolean isPayload) {
        // Assigns the bean directly to the holder's data field before bindData reads it.
        holder.data = boardItem;
        // the flag tells the row whether to hide its divider line
        if (holder instanceof BoardViewHolder) {
            ((BoardViewHolder) holder).setHideDivider(isPayload);
        }
        holder.bindData();
    }

    /**
     * Same as setClickListener but accepts null, which stops the edit and switch callbacks.
     */
    public final void assignClickListener(@Nullable Function3<? super BoardListItemBean, ? super View, ? super Integer, Unit> listener) {
        clickListener = listener;
    }

    /**
     * Same effect as setManagerMode; rows already bound keep their layout until they are bound
     * again, because bindData reads the flag only while binding.
     */
    public final void enableManagerMode(boolean z) {
        managerMode = z;
    }
}
