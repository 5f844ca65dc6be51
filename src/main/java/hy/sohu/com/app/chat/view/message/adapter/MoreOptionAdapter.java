/*
 * Builds a list of chat option cells from two parallel lists of resource ids, pairing the icon and
 * title at the same index. Each cell's layout takes its title id as its view id and forwards
 * clicks to one shared listener, which tells the options apart by that id. The listener is looked
 * up when a cell is tapped, so setting it after binding still takes effect.
 */
package hy.sohu.com.app.chat.view.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.R;

import java.util.ArrayList;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MoreOptionAdapter extends RecyclerView.Adapter<MoreOptionAdapter.ItemHolder> {
    @NotNull
    public final Context context;
    /**
     * Sets the item count; titleIds must have at least as many entries, or binding throws an index
     * error.
     */
    @NotNull
    public final ArrayList<Integer> iconIds;
    @NotNull
    public final ArrayList<Integer> titleIds;
    @Nullable
    public View.OnClickListener onItemClickListener;

    /**
     * Keeps the caller's lists as passed, so the adapter shows whatever they hold at bind time.
     */
    public MoreOptionAdapter(@NotNull Context context, @NotNull ArrayList<Integer> iconIds, @NotNull ArrayList<Integer> titleIds) {
        this.context = context;
        this.iconIds = iconIds;
        this.titleIds = titleIds;
    }

    public final void setOnItemClickListener(@NotNull View.OnClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return iconIds.size();
    }

    @Override
    public void onBindViewHolder(@NotNull ItemHolder holder, int position) {
        ImageView iconView = holder.getIconView();
        Object iconId = iconIds.get(position);
        iconView.setImageResource(((Number)iconId).intValue());
        TextView titleView = holder.getTitleView();
        Context context = this.context;
        // The title id is resolved to a string here, and the same id is reused as the layout's
        // view id below.
        int titleId = ((Number)titleIds.get(position)).intValue();
        titleView.setText((CharSequence)context.getString(titleId));
        // the title resource id doubles as the view id so click listeners can tell options apart
        holder.getItemLayout().setId(((Number)titleIds.get(position)).intValue());
        // The listener this lambda reaches is read at tap time, not captured at bind.
        holder.getItemLayout().setOnClickListener((View.OnClickListener)((View currentView) -> onItemClicked(this, currentView)));
    }

    /**
     * Taps before any listener is set are ignored.
     */
    public static void onItemClicked(MoreOptionAdapter adapter, View it) {
        View.OnClickListener listener = adapter.onItemClickListener;
        if (listener != null) {
            listener.onClick(it);
        }
    }

    @Override
    @NotNull
    public ItemHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // Inflates with parent for layout params and leaves attaching to RecyclerView.
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_chat_more_option_item, parent, false);
        return new ItemHolder(Objects.requireNonNull(itemView));
    }

    public static final class ItemHolder extends RecyclerView.ViewHolder {
        @NotNull
        public final ImageView iconView;
        @NotNull
        public final TextView titleView;
        @NotNull
        public final LinearLayout itemLayout;

        public ItemHolder(@NotNull View itemView) {
            super(itemView);
            // The option layout must contain an ImageView, a TextView and a LinearLayout with
            // these ids, or the casts fail.
            View view = itemView.findViewById(R.id.iv_more_option);
            iconView = (ImageView)view;
            view = itemView.findViewById(R.id.tv_more_option);
            titleView = (TextView)view;
            view = itemView.findViewById(R.id.ll_item);
            itemLayout = (LinearLayout)view;
        }

        @NotNull
        public final LinearLayout getItemLayout() {
            return this.itemLayout;
        }

        @NotNull
        public final ImageView getIconView() {
            return this.iconView;
        }

        @NotNull
        public final TextView getTitleView() {
            return this.titleView;
        }
    }
}
