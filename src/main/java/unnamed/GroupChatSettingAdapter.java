package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.chat.bean.GroupChatSetBean;
import hy.sohu.com.ui_lib.bean.BaseSettingItemBean;
import hy.sohu.com.ui_lib.widgets.HySettingItem;

/**
 * Adapter for group chat setting rows. Each row reports switch changes as the feature id of its
 * bound GroupChatSetBean plus the new checked state.
 */
public final class GroupChatSettingAdapter extends BaseListAdapter {
    public static final class SettingViewHolder extends BaseViewHolder2 {
        public HySettingItem settingItem;
        public OnToggleListener toggleListener;

        public SettingViewHolder(LayoutInflater inflater, ViewGroup parent, int resId) {
            super(inflater, parent, resId);
            View settingView = this.itemView.findViewById(R.id.settingItem);
            this.settingItem = (HySettingItem) settingView;
        }

        /**
         * Reads the holder's listener and data when the toggle fires, so the id always comes from
         * the data bound at that moment. With no listener the change is dropped.
         */
        public static final void notifyToggle(SettingViewHolder holder, boolean isChecked) {
            OnToggleListener listener = holder.toggleListener;
            if (listener != null) {
                listener.onToggle(((GroupChatSetBean) holder.mData).getFeature_id(), isChecked);
            }
        }

        public final void setToggleListener(OnToggleListener toggleListener) {
            this.toggleListener = toggleListener;
        }

        @Override
        public void updateUI() {
            BaseSettingItemBean setting = ((GroupChatSetBean) this.mData).getSetting();
            if (setting != null) {
                this.settingItem.bindData(setting);
            }
            // The listener is attached again on every bind, so a recycled holder never reports the
            // feature id of earlier data.
            this.settingItem.getSwitchButton().setOnToggleChangeListener(isChecked -> notifyToggle(this, isChecked));
        }
    }

    public OnToggleListener toggleListener;

    public GroupChatSettingAdapter(Context context) {
        super(context);
    }

    public void bindItem(BaseViewHolder2 holder, GroupChatSetBean data, int position, boolean isInScreen) {
        holder.setData(data);
        holder.updateUI();
    }

    @Override
    public BaseViewHolder2 onHyCreateViewHolder(ViewGroup parent, int viewType) {
        SettingViewHolder holder = new SettingViewHolder(this.mInflater, parent, R.layout.item_home_setting);
        // The adapter's listener is copied into the holder here. Calling setToggleListener later
        // does not reach holders that already exist.
        holder.setToggleListener(this.toggleListener);
        return holder;
    }

    public final void setToggleListener(OnToggleListener toggleListener) {
        this.toggleListener = toggleListener;
    }

    /**
     * The item must already be in the list, matched by equals. Otherwise the index passed on is
     * -1.
     */
    public final void updateData(GroupChatSetBean data) {
        modifyData(data, getDatas().indexOf(data));
    }

    /**
     * The given position is used both to modify and to insert, even when an equal item sits at
     * another index.
     */
    public final void upsertData(GroupChatSetBean data, int position) {
        if (getDatas().contains(data)) {
            modifyData(data, position);
        } else {
            insertData(data, position);
        }
    }

    /**
     * Items are matched by equals. An item with no match is appended at the end.
     */
    public final void addOrUpdateData(GroupChatSetBean data) {
        if (getDatas().contains(data)) {
            modifyData(data, getDatas().indexOf(data));
        } else {
            addData(data);
        }
    }

    @Override
    public void onHyBindViewHolder(RecyclerView.ViewHolder holder, Object data, int position, boolean isInScreen) {
        bindItem((BaseViewHolder2) holder, (GroupChatSetBean) data, position, isInScreen);
    }

    public interface OnToggleListener {
        void onToggle(int featureId, boolean isChecked);
    }
}
