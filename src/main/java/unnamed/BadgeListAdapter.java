/*
 * RecyclerView adapter that shows badge rows: it inflates `item_badge_line` for each new holder
 * and binds every item by handing it to a BadgeViewHolder, which then refreshes its own views.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.badge.bean.BadgeListShowBean;

import java.util.Objects;

public final class BadgeListAdapter extends BaseListAdapter<Object, RecyclerView.ViewHolder> {

    public BadgeListAdapter(Context context) {
        super(context);
        // getClass() throws NullPointerException here, so a null context fails at construction
        // rather than later during inflation.
        context.getClass();

    }

    @Override
    public void onHyBindViewHolder(RecyclerView.ViewHolder holder, Object item, int position, boolean isInfiniteScroll) {
        // Both casts throw ClassCastException unless every holder is a BadgeViewHolder and every
        // item a BadgeListShowBean.
        this.bindItem((BadgeViewHolder) holder, (BadgeListShowBean) item, position, isInfiniteScroll);
    }

    public void bindItem(BadgeViewHolder holder, BadgeListShowBean item, int position, boolean isInfiniteScroll) {

        holder.getClass();
        // The data has to be set before updateUI, which presumably reads it to fill the views.
        holder.setData(item);
        holder.updateUI();
    }

    @Override
    public BadgeViewHolder onHyCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        parent.getClass();
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout params are resolved.
        view = LayoutInflater.from(getMContext()).inflate(R.layout.item_badge_line, parent, false);
        return new BadgeViewHolder(Objects.requireNonNull(view), parent);
    }
}
