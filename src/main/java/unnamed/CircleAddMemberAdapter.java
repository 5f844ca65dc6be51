/*
 * Shows circle join items in a list whose row layout depends on each bean's add type.
 * getItemViewType reads that type from the data list, onHyCreateViewHolder maps it to one of four
 * holder classes, and binding gives the bean to the holder and asks it to draw. The adapter also
 * keeps the most recently bound holder, and has a static flag shared by all instances that
 * resetFlag clears.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.circle.bean.CircleAddMemberBean;
import hy.sohu.com.app.circle.view.widgets.holder.BaseCircleAddMemberTypeViewHolder;
import hy.sohu.com.app.circle.view.widgets.holder.CircleAddMemberTypeAnswerQuestionViewHolder;
import hy.sohu.com.app.circle.view.widgets.holder.CircleAddMemberTypeNeedReasonViewHolder;
import hy.sohu.com.app.circle.view.widgets.holder.CircleAddNeedIdentityHolder;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;

public final class CircleAddMemberAdapter extends BaseListAdapter<Object, RecyclerView.ViewHolder> {

    public int selectMode;

    /**
     * Holder from the latest bindHolder call; because rows are recycled, this is the last row
     * bound, not necessarily a visible or selected one.
     */
    public HyBaseViewHolder<CircleAddMemberBean> currentHolder;

    public final void setSelectMode(int i) {
        selectMode = i;
    }

    public CircleAddMemberAdapter(Context context) {
        super(context);
    }

    @Override
    public void onHyBindViewHolder(RecyclerView.ViewHolder holder, Object data, int position, boolean isSelect) {
        // The casts assume every item in the data list is a CircleAddMemberBean and every holder
        // came from onHyCreateViewHolder; anything else throws ClassCastException.
        bindHolder((HyBaseViewHolder<CircleAddMemberBean>) holder, (CircleAddMemberBean) data, position, isSelect);
    }

    public void bindHolder(HyBaseViewHolder<CircleAddMemberBean> holder, CircleAddMemberBean data, int position, boolean isSelect) {
        currentHolder = holder;
        // setData comes before bindData so the holder draws from this row's bean.
        holder.setData(data);
        holder.bindData();
    }

    @Override
    public int getItemViewType(int position) {
        // Casts the item at this position; a non-bean item or an out-of-range position throws
        // here.
        CircleAddMemberBean bean = (CircleAddMemberBean) getDatas().get(position);
        return bean.getItemAddType();
    }

    @Override
    public RecyclerView.ViewHolder onHyCreateViewHolder(ViewGroup parent, int viewType) {
        HyBaseViewHolder<CircleAddMemberBean> holder = null;
        switch (viewType) {
            // default falls through to case 0, so an unknown type gets the plain (direct join) holder and
            // the result is never null.
            default:
            case 0:
                holder = new BaseCircleAddMemberTypeViewHolder(mInflater, parent);
                break;
            case 1:
                holder = new CircleAddMemberTypeNeedReasonViewHolder(mInflater, parent);
                break;
            case 2:
                holder = new CircleAddMemberTypeAnswerQuestionViewHolder(mInflater, parent);
                break;
            case 3:
                holder = new CircleAddNeedIdentityHolder(mInflater, parent);
                break;
        }

        return holder;
    }

    /**
     * 清除标志位
     */
    public final void resetFlag() {
        AddMemberFlag.INSTANCE.setEnabled(false);
    }

    /**
     * INSTANCE only wraps the static field, so setting it through any reference changes it for
     * every adapter.
     */
    public static final class AddMemberFlag {
        public static boolean enabled;
        public static final AddMemberFlag INSTANCE = new AddMemberFlag();

        public final boolean isEnabled() {
            return enabled;
        }

        public final void setEnabled(boolean value) {
            enabled = value;
        }
    }
}
