/*
 * Shows group-chat feature settings as a list of switch rows and reports each toggle as a feature
 * id plus its new value. The adapter keeps the FeatureSettingItem list and binds each item into a
 * GroupChatSetViewHolder. Each new holder gets the listener the adapter held at that moment. The
 * holder then wires its switch to call that listener with the feature id of the item it currently
 * shows.
 */
package hy.sohu.com.app.chat.view.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import hy.sohu.com.app.R;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;
import hy.sohu.com.ui_lib.widgets.HySettingItem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.FeatureSettingItem;
import unnamed.SettingInfo;

public final class GroupChatSetAdapter extends HyBaseNormalAdapter<FeatureSettingItem, AbsViewHolder<FeatureSettingItem>> {

    /**
     * Copied into each holder when the holder is created, not read at toggle time, so it must be
     * set through setListener before the list first builds its rows; holders made earlier keep the
     * old value.
     */
    @Nullable
    public SettingChangeListener listener2;

    public GroupChatSetAdapter(@NotNull Context context) {
        super(context);
    }

    /**
     * Finds the item's current index using the item's equals and replaces it there; meant for
     * items already in the list.
     */
    public final void refreshItem(@NotNull FeatureSettingItem featureSettingItem) {
        replaceItem(featureSettingItem, getItems().indexOf(featureSettingItem));
    }

    /**
     * Replaces the matching item in place when an equal one is present and appends it otherwise,
     * so two calls with equal items still leave one row.
     */
    public final void addOrRefreshItem(@NotNull FeatureSettingItem featureSettingItem) {
        if (getItems().contains(featureSettingItem)){
            replaceItem(featureSettingItem, getItems().indexOf(featureSettingItem));
        }else{
            addItem(featureSettingItem);
        }
    }

    /**
     * When an equal item exists it overwrites whatever sits at position, where the caller expects
     * that item to be; otherwise the new item is inserted at position and later rows shift down.
     */
    public final void addOrRefreshItemAt(@NotNull FeatureSettingItem featureSettingItem, int position) {
        if (getItems().contains(featureSettingItem)){
            replaceItem(featureSettingItem, position);
        }else{
            insertItem(featureSettingItem, position);
        }
    }

    @Override
    public void bindItem(@NotNull AbsViewHolder<FeatureSettingItem> viewHolder, @Nullable FeatureSettingItem featureSettingItem, int i, boolean b) {
        // The item must be stored on the holder before bindData runs, because bindData and the
        // toggle callback both read it back from the holder.
        viewHolder.setData2(featureSettingItem);
        viewHolder.bindData();
    }

    @Nullable
    public final SettingChangeListener getListener2() {
        return this.listener2;
    }

    public final void setListener(@Nullable SettingChangeListener listener) {
        this.listener2 = listener;
    }

    @Override
    @NotNull
    public AbsViewHolder<FeatureSettingItem> createItemViewHolder(@NotNull ViewGroup parent, int type) {
        // Every view type gets the same row layout; type is not used.
        GroupChatSetViewHolder viewHolder = new GroupChatSetViewHolder(inflater, parent, R.layout.item_home_setting);
        viewHolder.setListener(listener2);
        return viewHolder;
    }

    public interface SettingChangeListener {
        void onFeatureChanged(int featureId, boolean newValue);
    }

    public static final class GroupChatSetViewHolder extends AbsViewHolder<FeatureSettingItem> {
        @Nullable
        public SettingChangeListener listener;

        @NotNull
        public HySettingItem settingItem;

        public GroupChatSetViewHolder(@Nullable LayoutInflater inflater, @Nullable ViewGroup parent, int layoutId) {
            super(inflater, parent, layoutId);
        // The row layout must contain a HySettingItem with id settingItem, or the cast fails when
        // the holder is built.
        settingItem = (HySettingItem) itemView.findViewById(R.id.settingItem);
        }

        @Override
        public void bindData() {
            // An item without SettingInfo leaves the row's setting content untouched, but the
            // switch listener below is still rebound.
            SettingInfo settingInfo = data.getSetting();
            if (settingInfo != null) {
                settingItem.setSetting(settingInfo);
            }
            // Rebinding on every bind replaces the listener a recycled row had. The lambda looks
            // up the item only when toggled, so it reports the feature id of the item bound last.
            settingItem.getSwitchButton().setOnToggleChangeListener(isOpen -> onSwitchChanged(GroupChatSetViewHolder.this, isOpen));

        }

        /**
         * Drops the toggle without effect when the holder has no listener.
         */
        public static void onSwitchChanged(GroupChatSetViewHolder holder, boolean isOpen) {
            SettingChangeListener settingChangeListener = holder.listener;
            if (settingChangeListener != null) {
                settingChangeListener.onFeatureChanged(holder.data.getFeature_id(), isOpen);
            }
        }

        @Nullable
        public final SettingChangeListener getListener() {
            return this.listener;
        }

        public final void setSettingItem(@NotNull HySettingItem hySettingItem) {
            this.settingItem = hySettingItem;
        }

        public final void setListener(@Nullable SettingChangeListener listener) {
            this.listener = listener;
        }

        @NotNull
        public final HySettingItem getSettingItem() {
            return this.settingItem;
        }
    }

}
