/*
 * Adapter that lists group chat setting rows. Each holder binds its bean's setting into a
 * HySettingItem and forwards switch changes to the listener it was given. The modify, update and
 * upsert methods find rows with List.indexOf and contains, which rely on the bean's equals. They
 * then replace, insert or append rows through the base adapter.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sohu.sohuhy.R;

import java.util.List;

import hy.sohu.com.app.chat.bean.GroupChatSetBean;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;
import hy.sohu.com.ui_lib.bean.BaseSettingItemBean;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;
import hy.sohu.com.ui_lib.widgets.HySettingItem;

/**
 * Adapter for group chat setting rows. Each row reports switch changes as the feature id of its
 * bound GroupChatSetBean plus the new checked state. Rows are matched by feature id.
 */
public final class GroupChatSettingAdapter extends HyBaseNormalAdapter<GroupChatSetBean, GroupChatSettingAdapter.SettingViewHolder> {
    public static final class SettingViewHolder extends AbsViewHolder<GroupChatSetBean> {
        public HySettingItem settingItem;
        public OnToggleListener toggleListener;

        public SettingViewHolder(LayoutInflater inflater, ViewGroup parent, int resId) {
            super(inflater, parent, resId);
            this.settingItem = (HySettingItem) this.itemView.findViewById(R.id.settingItem);
        }

        /**
         * Drops the event when no listener was set or the holder has no bound data.
         */
        public static void notifyToggle(SettingViewHolder holder, boolean isChecked) {
            OnToggleListener listener = holder.toggleListener;
            if (listener != null && holder.data != null) {
                listener.onToggle(holder.data.getFeature_id(), isChecked);
            }
        }

        public void setToggleListener(OnToggleListener toggleListener) {
            this.toggleListener = toggleListener;
        }

        @Override
        public void updateUI() {
            if (data == null) {
                return;
            }
            BaseSettingItemBean setting = data.getSetting();
            if (setting != null) {
                this.settingItem.bindData(setting);
            }
            // The switch listener is reinstalled on every bind and reads holder.data only when the
            // toggle happens, so a recycled holder reports the feature id of its current row.
            this.settingItem.switchButton.setOnToggleChangeListener(isChecked -> notifyToggle(this, isChecked));
        }
    }

    public OnToggleListener toggleListener;

    public GroupChatSettingAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindItem(@NonNull SettingViewHolder holder, @Nullable GroupChatSetBean data, int position, boolean isLast) {
        // position and isLast are not used; the holder reads everything from the bound data.
        holder.setData(data);
        holder.updateUI();
    }

    @NonNull
    @Override
    public SettingViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        SettingViewHolder holder = new SettingViewHolder(this.inflater, parent, R.layout.item_home_setting);
        // The adapter's listener is copied at creation time, so later setToggleListener calls do
        // not reach holders that already exist.
        holder.setToggleListener(this.toggleListener);
        return holder;
    }

    public void setToggleListener(OnToggleListener toggleListener) {
        this.toggleListener = toggleListener;
    }

    /** Replaces the row at the position. */
    public void modifyData(GroupChatSetBean data, int position) {
        // Out-of-range positions are ignored silently, including -1 from a failed indexOf.
        if (position >= 0 && position < getItemCount()) {
            replaceItem(data, position);
        }
    }

    /** Replaces the row with the same feature id; nothing happens when there is none. */
    public void updateData(GroupChatSetBean data) {
        // Relies on indexOf returning -1 when no row is equal, which the range check in modifyData
        // then rejects.
        modifyData(data, getDatas().indexOf(data));
    }

    /**
     * Alias of updateData.
     */
    public void updateItem(GroupChatSetBean data) {
        updateData(data);
    }

    public void upsertData(GroupChatSetBean data, int position) {
        List<GroupChatSetBean> rows = getDatas();
        // When an equal row exists, the row at the given position is replaced through modifyData
        // and the match's own index is not used. Otherwise the row is inserted with position
        // clamped to 0..size, e.g. position 10 with 3 rows inserts at 3.
        if (rows.contains(data)) {
            modifyData(data, position);
        } else {
            insertItem(data, Math.min(Math.max(position, 0), rows.size()));
        }
    }

    /** Items are matched by feature id. An item with no match is appended at the end. */
    public void addOrUpdateData(GroupChatSetBean data) {
        List<GroupChatSetBean> rows = getDatas();
        if (rows.contains(data)) {
            // contains succeeded, so indexOf yields an in-range index here.
            modifyData(data, rows.indexOf(data));
        } else {
            addItem(data);
        }
    }

    public interface OnToggleListener {
        void onToggle(int featureId, boolean isChecked);
    }
}
