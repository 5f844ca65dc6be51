/*
 * Shows CircleInfoBean items in CircleViewHolder2 rows inflated from item_friend_circle. On each
 * bind the holder receives the item, the adapter's circleId as its source and the current
 * itemStyle as its more-option mode. Only then is the holder asked to redraw.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.circle.bean.CircleInfoBean;

import java.util.Objects;

public final class FriendCircleAdapter extends BaseListAdapter<CircleInfoBean, RecyclerView.ViewHolder> {

    public String circleId;
    public int itemStyle;

    public FriendCircleAdapter(Context context, String circleId) {
        super(context);
        this.circleId = circleId;
        // The mode defaults to 3 until setItemStyle replaces it.
        this.itemStyle = 3;
    }

    /**
     * The style is read only in bindCircleItem, so rows that are already bound keep their old mode
     * until they are bound again.
     */
    public final void setItemStyle(int style) {
        itemStyle = style;
    }

    @Override
    public void onHyBindViewHolder(RecyclerView.ViewHolder holder, CircleInfoBean data, int position, boolean payload) {
        // This cast relies on onHyCreateViewHolder, which creates only CircleViewHolder2. The
        // payload flag is passed along but never read.
        bindCircleItem((CircleViewHolder2) holder, data, position, payload);
    }

    public void bindCircleItem(CircleViewHolder2 holder, CircleInfoBean data, int position, boolean payload) {
        holder.setData(data);
        holder.setSourceId(circleId);
        holder.setMoreOptionMode(itemStyle);
        // Runs last so the redraw sees the data, source id and mode set just above.
        holder.updateUI();
    }

    @Override
    public CircleViewHolder2 onHyCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(getMContext()).inflate(R.layout.item_friend_circle, parent, false);
        return new CircleViewHolder2(Objects.requireNonNull(itemView), parent);
    }
}
