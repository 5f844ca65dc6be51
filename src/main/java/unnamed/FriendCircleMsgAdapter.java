/*
 * Lists circle message items, binding each through a FriendCircleMsgViewHolder that also receives
 * the adapter's circle id. A display mode limits the list length. Mode 2, set at construction,
 * shows at most three items, and any other mode shows them all. setDisplayMode redraws the whole
 * list so the new count takes effect.
 */
package unnamed;

import hy.sohu.com.app.circle.view.friendcircle.widgets.FriendCircleMsgViewHolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.circle.bean.CircleInfoBean;

import java.util.Objects;

public final class FriendCircleMsgAdapter extends BaseListAdapter<Object, RecyclerView.ViewHolder> {

    public String circleId;
    public static final Companion COMPANION = new Companion();

    @Override
    public FriendCircleMsgViewHolder onHyCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated against the parent without attaching, so the row gets layout params from the
        // parent and RecyclerView adds the view itself later.
        View view = LayoutInflater.from(this.getMContext()).inflate(R.layout.item_friend_circle_msg, parent, false);
        return new FriendCircleMsgViewHolder(Objects.requireNonNull(view), parent);
    }

    @Override
    public void onHyBindViewHolder(RecyclerView.ViewHolder holder, Object data, int position, boolean isSelect) {

        this.bindItem((FriendCircleMsgViewHolder) holder, (CircleInfoBean) data, position, isSelect);
    }

    @Override
    public int getItemCount() {

        int count;
        if (displayMode == 2) {
            // For example, with five items mode 2 reports 3 rows, and with two items it reports 2.
            count = Math.min(3, this.getDatas().size());
        } else {
            count = this.getDatas().size();
        }

        return count;
    }

    public static final class Companion {

        public Companion() {
        }
    }

    public int displayMode;

    public final int getDisplayMode() {

        return displayMode;
    }

    public final void setDisplayMode(int displayMode) {

        this.displayMode = displayMode;
        this.notifyDataSetChanged();
    }

    public void bindItem(FriendCircleMsgViewHolder holder, CircleInfoBean data, int position, boolean isSelection) {

        // Data and circle id are set first so the later bind and update calls see this row's
        // values.
        holder.setData(data);
        holder.setCircleId(circleId);
        // Starts the holder's own lifecycle, so its operate result observer is active.
        holder.bindData(data);
        holder.updateUI();
    }

    public FriendCircleMsgAdapter(Context context, String circleId) {

        super(context);
        this.circleId = circleId;
        this.displayMode = 2;
    }
}
