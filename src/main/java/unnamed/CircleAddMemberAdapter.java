package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.circle.bean.CircleAddMemberBean;

/**
 * The row type comes from each bean's itemAddType. Each type maps to its own holder class.
 */
public final class CircleAddMemberAdapter extends BaseListAdapter<Object, RecyclerView.ViewHolder> {

    public int selectMode;

    public BaseRecycleViewHolder currentHolder;

    public final void setSelectMode(int i) {
        selectMode = i;
    }

    public CircleAddMemberAdapter(Context context) {
        super(context);
    }

    @Override
    public void onHyBindViewHolder(RecyclerView.ViewHolder holder, Object data, int position, boolean isSelect) {
        bindHolder((BaseRecycleViewHolder) holder, (CircleAddMemberBean) data, position, isSelect);
    }

    public void bindHolder(BaseRecycleViewHolder holder, CircleAddMemberBean data, int position, boolean isSelect) {
        // Holds the most recently bound holder, which is not necessarily a selected or visible
        // one.
        currentHolder = holder;
        holder.setData(data);
        holder.updateUI();
    }

    @Override
    public int getItemViewType(int position) {
        CircleAddMemberBean bean = (CircleAddMemberBean) getDatas().get(position);
        return bean.getItemAddType();
    }

    @Override
    public BaseRecycleViewHolder onHyCreateViewHolder(ViewGroup parent, int viewType) {
        BaseRecycleViewHolder holder = null;
        switch (viewType) {
            // default falls through to case 0, so an unknown type gets an invite-link holder and
            // the result is never null.
            default:
            case 0:
                holder = new CircleInviteLinkViewHolder(mInflater, parent);
                break;
            case 1:
                holder = new CircleAddMemberViewHolder(mInflater, parent);
                break;
            case 2:
                holder = new CircleQrCodeViewHolder(mInflater, parent);
                break;
            case 3:
                holder = new CircleManualSearchViewHolder(mInflater, parent);
                break;
        }

        return holder;
    }

    /**
     * 清除标志位
     */
    public final void resetFlag() {
        // The flag is static, so this clears it for every adapter instance, not just this one.
        AddMemberFlag.INSTANCE.setEnabled(false);
    }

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
