package unnamed;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base adapter of the AdapterViewFlipper rows (search tags, hot feeds, lottery feeds): it holds
 * the items and an optional click listener; subclasses build the row views.
 */
public abstract class FlipperAdapter<T> extends BaseAdapter {
    private final Context context;
    private final List<T> data = new ArrayList<>();
    private OnItemClickListener<T> onItemClickListener;

    public FlipperAdapter(Context context) {
        this.context = context;
    }

    public final Context getAdapterContext() {
        return context;
    }

    /** Replaces the items; call notifyDataSetChanged to show them. */
    public void setItems(List<? extends T> items) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
    }

    public final List<T> getData() {
        return data;
    }

    public final List<T> getDataList() {
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.onItemClickListener = listener;
    }

    /** Rows call it when clicked; null when no listener is set. */
    public OnItemClickListener<T> getOnItemClickListener() {
        return onItemClickListener;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(T item, int position);
    }
}
