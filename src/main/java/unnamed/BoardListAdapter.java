/*
 * Adapter that shows circle boards as rows, each bound by an inner BoardViewHolder whose updateUI
 * reads the bound BoardListItemBean and the adapter's state. onHyBindViewHolder passes each item
 * through bindItem, which stores the data and the checked flag before redrawing. A row shows
 * either an on/off switch or an audit/online status label with an edit icon, and then the host
 * context can hide or show the move handle, edit icon and switch. Edit taps and switch toggles
 * both go to the one itemListener, with the item, the view and its position.
 */
package unnamed;

import android.content.Context;
import kotlin.jvm.functions.Function3;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.circle.bean.BoardListItemBean;
import hy.sohu.com.app.circle.view.BoardManagerActivity;
import hy.sohu.com.app.circle.view.BoardSortActivity;
import hy.sohu.com.ui_lib.widgets.SwitchButton;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BoardListAdapter extends BaseListAdapter<Object, RecyclerView.ViewHolder> {
    /**
     * Host context kept apart from the base class's getMContext(); updateUI tests its type to
     * choose the sort or manager layout.
     */
    @NotNull
    public Context context;
    /**
     * When false, anonymous boards get the switch row instead of the audit status label; it starts
     * false.
     */
    public boolean anonymousEnabled;
    /**
     * Invoked as (item, view, position); while it is null, edit taps and toggles do nothing.
     */
    @Nullable
    public Function3 itemListener;

    @Nullable
    public final Function3 getItemListener() {
        return itemListener;
    }

    public final void setItemListener(@NotNull Function3 listener) {
        itemListener = listener;
    }

    /**
     * The checked flag must be set before updateUI because updateUI uses it to decide the
     * divider's visibility. pos is not used here; the click handlers read the position from the
     * holder when they fire.
     */
    public void bindItem(BaseRecycleViewHolder holder, BoardListItemBean data, int pos, boolean isChecked) {
        holder.mData = data;
        if (holder instanceof BoardViewHolder) {
            ((BoardViewHolder) holder).setChecked(isChecked);
        }

        holder.updateUI();
    }

    @NotNull
    @Override
    public BaseRecycleViewHolder onHyCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // Every row uses the same BoardViewHolder layout, inflated with the base class's context.
        Context context = this.context;
        return (BaseRecycleViewHolder) (context instanceof BoardManagerActivity ? (
                new BoardViewHolder(LayoutInflater.from(getMContext()), parent)) :
                new BoardViewHolder(LayoutInflater.from(getMContext()), parent));
    }

    public final boolean isAnonymousEnabled() {
        return anonymousEnabled;
    }

    public final void setAnonymousEnabled(boolean enabled) {
        anonymousEnabled = enabled;
    }

    @NotNull
    public final Context getHostContext() {
        return context;
    }

    public BoardListAdapter(@NotNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onHyBindViewHolder(RecyclerView.ViewHolder holder, Object data, int pos, boolean isChecked) {
        // Items must be BoardListItemBean and holders BaseRecycleViewHolder, or the casts throw
        // ClassCastException.
        this.bindItem((BaseRecycleViewHolder) holder, (BoardListItemBean) data, pos, isChecked);
    }

    public final class BoardViewHolder extends BaseRecycleViewHolder {
        public boolean checked;
        public TextView nameView;
        public TextView statusView;
        public ImageView editView;
        public SwitchButton switchButton;
        public ImageView moveView;
        public View divider;

        /**
         * Runs first in updateUI so a recycled holder starts from a neutral state before any
         * branch below turns views on; the name color falls back to Blk_4.
         */
        public final void resetColors() {
            ViewHelper.resetViews(this.statusView, this.editView, this.switchButton, this.moveView);
            this.nameView.setTextColor(this.itemView.getContext().getResources().getColor(R.color.Blk_4));
        }

        public final void setChecked(boolean checked) {
            this.checked = checked;
        }

        @Override
        public void updateUI() {
            this.resetColors();
            this.nameView.setText((CharSequence) ((BoardListItemBean) this.mData).getBoardName());
            // By Java precedence this is (anonymous && !anonymousEnabled) || feature == 1 ||
            // feature == 2. For example, an anonymous board with anonymousEnabled true and feature
            // 0 takes the audit branch instead.
            if ((((BoardListItemBean) this.mData).getAnonymous() &&
                    !BoardListAdapter.this.isAnonymousEnabled() || ((BoardListItemBean) this.mData).getFeature() == 1) ||
                    ((BoardListItemBean) this.mData).getFeature() == 2) {
                this.statusView.setVisibility(8);
                this.nameView.setTextColor(BoardListAdapter.this.getMContext().getResources().getColor(R.color.Blk_2));
                this.switchButton.setVisibility(0);
                // Status 0 turns the switch off and 1 turns it on; any other value leaves the
                // switch as it was.
                if (((BoardListItemBean) this.mData).getBoardStatus() == 0) {
                    this.switchButton.setIsToggleOn(false);
                } else if (((BoardListItemBean) this.mData).getBoardStatus() == 1) {
                    this.switchButton.setIsToggleOn(true);
                }
            } else {
                // auditStatus is a nullable Integer, so each comparison checks for null first to
                // avoid an unboxing NullPointerException. Null or an unlisted value adds nothing
                // to the reset state.
                Integer auditStatus = ((BoardListItemBean) this.mData).getAuditStatus();
                if (auditStatus != null && auditStatus == 1) { //审核中
                    this.statusView.setVisibility(0);
                    this.statusView.setTextColor(BoardListAdapter.this.getMContext().getResources().getColor(R.color.Blk_3));
                    this.statusView.setText((CharSequence) StringUtil2.getStringRes(R.string.board_audit));
                } else {
                    if (auditStatus != null && auditStatus == 2) {
                        int boardStatus = ((BoardListItemBean) this.mData).getBoardStatus();
                        if (boardStatus != 0) {
                            if (boardStatus == 1) { //在线
                                this.statusView.setVisibility(8);
                                this.nameView.setTextColor(BoardListAdapter.this.getMContext().getResources().getColor(R.color.Blk_2));
                                this.editView.setVisibility(0);
                                this.editView.setImageBitmap(IconBitmapFactory.createBitmap(R.string.ic_gdshu_1, 20, R.color.Blk_4));
                            }
                        } else {//离线 灰色
                            this.statusView.setVisibility(0);
                            this.statusView.setTextColor(BoardListAdapter.this.getMContext().getResources().getColor(R.color.Blk_3));
                            this.statusView.setText((CharSequence) StringUtil2.getStringRes(R.string.board_offline));
                            this.editView.setVisibility(0);
                            this.editView.setImageBitmap(IconBitmapFactory.createBitmap(R.string.ic_gdshu_1, 20, R.color.Blk_4));
                        }
                    } else if (auditStatus != null && auditStatus == 3) { //审核失败
                        this.statusView.setVisibility(0);
                        this.statusView.setTextColor(BoardListAdapter.this.getMContext().getResources().getColor(R.color.Red_1));
                        this.statusView.setText((CharSequence) StringUtil2.getStringRes(R.string.board_audit_fail));
                        this.editView.setVisibility(0);
                        this.editView.setImageBitmap(IconBitmapFactory.createBitmap(R.string.ic_bianji_1, 20, R.color.Blk_5));
                    }
                }
            }

            BoardListAdapter clickAdapter = BoardListAdapter.this;
            // Listeners are set again on each bind and read the holder's data and position when
            // they fire, so a recycled holder reports its current item.
            this.editView.setOnClickListener(view -> onEditClick(clickAdapter, this, view));
            BoardListAdapter toggleAdapter = BoardListAdapter.this;
            this.switchButton.setOnToggleChangeListener(isOn -> onToggleChanged(toggleAdapter, this, isOn));
            // The host decides the final layout: in the sort screen the move handle replaces the
            // edit icon and switch, overriding what the branches above showed. Other hosts leave
            // the move handle as reset.
            if (BoardListAdapter.this.getHostContext() instanceof BoardManagerActivity) {
                this.moveView.setVisibility(8);
            } else if (BoardListAdapter.this.getHostContext() instanceof BoardSortActivity) {
                this.moveView.setVisibility(0);
                this.editView.setVisibility(8);
                this.switchButton.setVisibility(8);
            }

            if (this.checked) {
                this.divider.setVisibility(8);
            } else {
                this.divider.setVisibility(0);
            }

        }

        /**
         * Sends the bound item, the tapped edit icon and getRealPosition() to the adapter's
         * listener.
         */
        public static void onEditClick(BoardListAdapter adapter, BoardViewHolder holder, View view) {
            Function3 listener = adapter.getItemListener();
            if (listener != null) {
                Object data = holder.mData;
                listener.invoke(data, view, holder.getRealPosition());
            }

        }

        /**
         * Passes the switch view instead of the edit icon, so the listener can tell a toggle from
         * an edit tap; the isOn value itself is not forwarded.
         */
        public static void onToggleChanged(BoardListAdapter adapter, BoardViewHolder holder, boolean isOn) {
            Function3 listener = adapter.getItemListener();
            if (listener != null) {
                Object data = holder.mData;
                listener.invoke(data, holder.switchButton, holder.getRealPosition());
            }

        }

        /**
         * Inflates the board manager row layout and caches its child views once, so updateUI only
         * changes their state.
         */
        public BoardViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
            super(inflater, parent, R.layout.item_circle_borad_manager);
            this.nameView = (TextView) this.itemView.findViewById(R.id.tv_name);
            this.statusView = (TextView) this.itemView.findViewById(R.id.tv_status);
            this.editView = (ImageView) this.itemView.findViewById(R.id.iv_edit);
            this.switchButton = (SwitchButton) this.itemView.findViewById(R.id.switch_btn);
            this.moveView = (ImageView) this.itemView.findViewById(R.id.iv_move);
            this.divider = this.itemView.findViewById(R.id.line);
        }
    }
}
