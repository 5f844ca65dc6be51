/*
 * Adapter for a list of new-member applications in which one status value decides the row layout
 * for the whole list. getItemViewType ignores the position and returns type 0 only when status is
 * 3. onHyCreateViewHolder turns type 0 into the holder that shows the join reason. Binding casts
 * each row to CircleNewMemberApplyBean and passes it to the holder.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.circle.bean.CircleNewMemberApplyBean;
import hy.sohu.com.app.circle.view.widgets.holder.CircleAddNewMemberNormalTypeViewHolder;
import hy.sohu.com.app.circle.view.widgets.holder.CircleAddNewMemberReasonTypeViewHolder;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;

public final class CircleNewMemberApplyAdapter extends BaseListAdapter<Object, RecyclerView.ViewHolder> {
    /**
     * getItemViewType returns the literal values 0 and 1, which equal these two constants.
     */
    public static final int VIEW_TYPE_HEADER = 0;

    public static final int VIEW_TYPE_ITEM = 1;
    public static final Companion Companion = new Companion(null);
    public final String TAG = "CircleNewMemberApplyAda";
    /**
     * Only the value 3 changes behaviour in this class: it selects view type 0 for every row.
     */
    public int status;
    /**
     * Stored and returned through its accessors; nothing in this class uses it for layout or
     * binding.
     */
    public int unreadCount;

    public CircleNewMemberApplyAdapter(Context context) {
        super(context);
    }

    public final int getUnreadCount() {
        return this.unreadCount;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    @Override
    public int getItemViewType(int index) {
        // Every row gets the same type. For example, status 3 gives 0 for all rows and the reason
        // holder, and status 1 gives 1 and the plain holder.
        return this.status == 3 ? 0 : 1;
    }


    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker constructor) {
            this();
        }
    }

    /**
     * The bean is stored on the holder before bindData, so the holder renders this row's data.
     */
    public  void bindItem(HyBaseViewHolder<CircleNewMemberApplyBean> viewHolder, CircleNewMemberApplyBean data, int position, boolean isInScreen) {
        viewHolder.setData(data);
        viewHolder.bindData();
    }

    @Override
    public  RecyclerView.ViewHolder onHyCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 maps to the holder that shows the join reason and any other type to the
        // plain one, matching getItemViewType.
        return viewType == 0 ? new CircleAddNewMemberReasonTypeViewHolder(this.getMContext(), this.mInflater, parent) : new CircleAddNewMemberNormalTypeViewHolder(this.getMContext(), this.mInflater, parent);
    }

    @Override
    public  void onHyBindViewHolder(RecyclerView.ViewHolder holder, Object data, int position, boolean isInScreen) {
        // Both casts are unchecked. The holder must be a HyBaseViewHolder and each row a
        // CircleNewMemberApplyBean, or the cast throws ClassCastException.
        this.bindItem((HyBaseViewHolder<CircleNewMemberApplyBean>) holder, (CircleNewMemberApplyBean) data, position, isInScreen);
    }
}
