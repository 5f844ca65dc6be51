/*
 * Binds a CircleManagerBean to an HySettingItem row. When the bean carries a SettingInfo it is
 * applied to the item. Each switch toggle is reported to OnSettingToggleListener with the bean's
 * feature id, server id and new state, and the current clickListener is given to the item's title.
 * Both listeners are read at bind or toggle time, so they should be set before the row is bound.
 */
package hy.sohu.com.app.circle.adapter.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.adapter.CircleManagerAdapter;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;
import hy.sohu.com.ui_lib.widgets.HySettingItem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.circle.bean.CircleManagerBean;
import unnamed.SettingInfo;

public final class CircleManagerViewHolder extends AbsViewHolder<CircleManagerBean> {
    @Nullable
    public View.OnClickListener clickListener;

    @Nullable
    public final View.OnClickListener getClickListener() {
        return this.clickListener;
    }

    public final void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }


    @NotNull
    public HySettingItem settingItem;
    @Nullable
    public CircleManagerAdapter.OnSettingToggleListener listener;


    @NotNull
    public final HySettingItem getSettingItem() {
        return this.settingItem;
    }

    public final void setSettingItem(@NotNull HySettingItem settingItem) {
        this.settingItem = settingItem;
    }

    @Nullable
    public final CircleManagerAdapter.OnSettingToggleListener getListener() {
        return this.listener;
    }

    public final void setListener(@Nullable CircleManagerAdapter.OnSettingToggleListener listener) {
        this.listener = listener;
    }

    // 开关切换时把该设置项的 id 回调给外部
    public static void onSwitchToggled(CircleManagerViewHolder holder, boolean on) {
        CircleManagerAdapter.OnSettingToggleListener listener = holder.listener;
        if (listener != null) {
            // Both the local feature id and the server id are sent, taken from the bean bound at
            // the moment of the toggle.
            listener.onToggle(holder.data.getFeature_id(), holder.data.getFeatureServerId(), on);
        }
    }

    @Override
    public void bindData() {
        SettingInfo info =this.data.getSetting();
        // A null setting leaves the item as it was, so a recycled row can still show a previous
        // bean's setting.
        if (null != info) {
            this.settingItem.bindSetting(info);
        }
        // The toggle handler is replaced on every bind so it always reports through the holder's
        // current data and listener.
        this.settingItem.getSwitchButton().setOnToggleChangeListener(on -> onSwitchToggled(this, on));
        // A null clickListener is passed through as is.
        this.settingItem.getClasifyTitle().setTitleClick(this.getClickListener());
    }

    public CircleManagerViewHolder(@Nullable LayoutInflater inflater,@Nullable ViewGroup parentView, int layoutId) {
        super(inflater, parentView, layoutId);
        // The given layoutId must contain an HySettingItem with id settingItem, or the cast fails
        // when the holder is created.
        View view=  this.itemView.findViewById(R.id.settingItem);
        this.settingItem = (HySettingItem)view;
    }
}
