/*
 * Binds LogListBean items to CircleLogUserViewHolder rows and uses one view type for every item.
 * Each holder is created with a LayoutInflater built from the adapter's context. Binding hands the
 * item to the holder and then has the holder fill its views.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.circle.adapter.CircleManagerLogUserAdapter;
import hy.sohu.com.app.circle.bean.LogListBean;

/**
 * The member-operation log tab of the circle manager log page (list fragment adapter); each row is
 * a CircleManagerLogUserAdapter.CircleLogUserViewHolder.
 */
public final class CircleLogAdapter extends BaseListAdapter<LogListBean, RecyclerView.ViewHolder> {

    public CircleLogAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onHyCreateViewHolder(ViewGroup parent, int viewType) {
        return new CircleManagerLogUserAdapter.CircleLogUserViewHolder(LayoutInflater.from(getMContext()), parent);
    }

    @Override
    public void onHyBindViewHolder(RecyclerView.ViewHolder holder, LogListBean data, int position, boolean isLastPos) {
        // The cast holds because onHyCreateViewHolder creates no other holder type.
        CircleManagerLogUserAdapter.CircleLogUserViewHolder row = (CircleManagerLogUserAdapter.CircleLogUserViewHolder) holder;
        // The item is set first, before bindData is called on the holder.
        row.setData(data);
        row.bindData();
    }
}
