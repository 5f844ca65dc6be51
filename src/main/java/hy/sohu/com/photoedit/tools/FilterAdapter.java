/*
 * Shows the filter choices in a RecyclerView, each as an avatar-style image with a title, and
 * highlights the selected one. The constructor fills the list from FilterDataFactory. Selection is
 * kept in each FilterData's selected flag. Tapping a row, its title or its avatar notifies the
 * ToolbarListener first and then calls selectFilter. selectFilter moves the flag to the matching
 * filterType and rebinds only the rows that changed.
 */
package hy.sohu.com.photoedit.tools;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.photoedit.R;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;

import java.util.ArrayList;

import hy.sohu.com.photoedit.resourcepicker.custom.recyclerview.model.FilterData;
import unnamed.FilterDataFactory;
import unnamed.ToolbarListener;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ViewHolder> {

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public HyAvatarView avatar;
        public TextView title;
    }


    public Context context;
    /**
     * This is replaced wholesale by loadFilters or setFilters, and the adapter reads it directly
     * without copying it.
     */
    public ArrayList<FilterData> filters;
    public ToolbarListener filterListener;

    /**
     * No notify call happens here, so the caller must refresh the adapter after swapping the list.
     */
    public void setFilters(ArrayList<FilterData> items) {
        this.filters = items;
    }


    /**
     * The filters load during construction, so the list is never null before the adapter is
     * attached.
     */
    public FilterAdapter(Context context) {
        this.context = context;
        loadFilters();
    }

    public void setFilterListener(ToolbarListener listener) {
        this.filterListener = listener;
    }

    public final void loadFilters() {
        filters = FilterDataFactory.createFilterList();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        final View itemView = inflater.inflate(R.layout.filter_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        viewHolder.avatar = (HyAvatarView) itemView.findViewById(R.id.iv_filter);
        viewHolder.title = (TextView) itemView.findViewById(R.id.tv_filter);
        return viewHolder;
    }

    /**
     * A null or empty key does nothing. The matching filter is selected, and any other selected
     * filter is cleared. Positions come from indexOf, which returns the first equal element.
     */
    public void selectFilter(String key) {
        if (!TextUtils.isEmpty(key)) {
            int oldSelected = -1;
            int newSelected = -1;
            for (FilterData item: filters) {
                if (key.equals(item.filterType)) {
                    item.selected = true;
                    newSelected = filters.indexOf(item);
                } else if (item.selected) {
                    item.selected = false;
                    oldSelected = filters.indexOf(item);
                }
            }
            // Only the newly selected row and the previously selected row are rebound, not the
            // whole list.
            if (newSelected >= 0) {
                notifyItemChanged(newSelected);
            }
            if (oldSelected >= 0) {
                notifyItemChanged(oldSelected);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        final FilterData item = this.filters.get(position);
        // A null entry is skipped, which leaves the holder showing its previous content.
        if (item == null) {
            return;
        }
        viewHolder.title.setText(item.name);
        viewHolder.avatar.setImageDrawable(this.context.getResources().getDrawable(item.drawableRes));
        boolean isSelected = item.selected;
        // Selected rows get a yellow border and title, and the others get a transparent border and
        // a dark title.
        if (isSelected) {
            viewHolder.avatar.setBorderColor(R.color.Ylw_1);
            viewHolder.title.setTextColor(this.context.getResources().getColor(R.color.Ylw_1));
        } else {
            viewHolder.avatar.setBorderColor(R.color.transparent);
            viewHolder.title.setTextColor(this.context.getResources().getColor(R.color.Blk_11));
        }
        // The same handler is attached to the row, its title and its avatar, so a tap anywhere on
        // the row has the same effect. Without a listener, nothing happens and the selection does
        // not change. The position is read at click time through getAdapterPosition.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filterListener != null) {
                    filterListener.onFilterSelected(viewHolder.itemView, viewHolder.getAdapterPosition(), item);
                    selectFilter(item.filterType);
                }
            }
        });
        viewHolder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filterListener != null) {
                    filterListener.onFilterSelected(viewHolder.itemView, viewHolder.getAdapterPosition(), item);
                    selectFilter(item.filterType);
                }
            }
        });
        viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filterListener != null) {
                    filterListener.onFilterSelected(viewHolder.itemView, viewHolder.getAdapterPosition(), item);
                    selectFilter(item.filterType);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.filters.size();
    }

    /**
     * Every row uses the same layout, so a single constant view type is enough.
     */
    @Override
    public int getItemViewType(int position) {
        return 1;
    }
}
