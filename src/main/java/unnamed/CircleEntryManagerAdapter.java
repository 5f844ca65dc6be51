/*
 * Lists entries in a RecyclerView through BaseListAdapter, one CircleEntryViewHolder per item
 * showing the entry's name next to a move icon. Every item is cast to CircleEntryData.Entry, so
 * the list must hold only entries. bindData stores the entry in mData and calls updateUI, which
 * reads the name back from mData.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sohu.sohuhy.R;

public final class CircleEntryManagerAdapter extends BaseListAdapter<Object, RecyclerView.ViewHolder> {
    public Context context;

    public CircleEntryManagerAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onHyBindViewHolder(RecyclerView.ViewHolder holder, Object o, int pos, boolean isAbsoluteLast) {
        CircleEntryData.Entry data = (CircleEntryData.Entry) o;
        bindData((BaseRecycleViewHolder) holder, data, pos, isAbsoluteLast);
    }

    @Override
    public BaseRecycleViewHolder onHyCreateViewHolder(ViewGroup parent, int viewType) {
        Context mContext = getMContext();
        // The view type is ignored and every row uses the inner holder, created with this.new
        // because it is a non-static inner class.
        return this.new CircleEntryViewHolder(LayoutInflater.from(mContext), parent);
    }

    public void bindData(BaseRecycleViewHolder holder, CircleEntryData.Entry data, int pos, boolean isAbsoluteLast) {
        holder.mData = data;
        holder.updateUI();
    }

    public final class CircleEntryViewHolder extends BaseRecycleViewHolder {
        public TextView nameView;
        public ImageView moveIcon;

        public CircleEntryViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater, parent, R.layout.item_circle_entry_manager);

            View view = itemView.findViewById(R.id.tv_name);;
            nameView = (TextView)((TextView)view);
            moveIcon = (ImageView)itemView.findViewById(R.id.iv_move);
        }

        @Override
        public void updateUI() {
            nameView.setText(((CircleEntryData.Entry)mData).getName());
        }
    }
}
