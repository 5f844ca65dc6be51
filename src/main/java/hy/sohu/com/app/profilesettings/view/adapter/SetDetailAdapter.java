/*
 * Lists SettingDetailItem rows in the item_home_setting layout, each in a SettingDetailViewHolder
 * that wraps an HySettingItem widget. On bind the adapter passes the item through setData2 and
 * calls bindData. That passes the item's setting to the widget and turns the whole row on or off
 * by the item's privacy flag.
 */
package hy.sohu.com.app.profilesettings.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import hy.sohu.com.app.R;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;
import hy.sohu.com.ui_lib.widgets.HySettingItem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.SettingDetailItem;

public final class SetDetailAdapter extends HyBaseNormalAdapter<SettingDetailItem, AbsViewHolder<SettingDetailItem>> {
   public SetDetailAdapter(@NotNull Context mContext) {
      super(mContext);
   }

   @Override
   @NotNull
   public AbsViewHolder<SettingDetailItem> createItemViewHolder(@NotNull ViewGroup parent, int viewType) {
      return new SettingDetailViewHolder(this.inflater, parent, R.layout.item_home_setting);
   }

   @Override
   public void bindItem(@NotNull AbsViewHolder<SettingDetailItem> holder, @Nullable SettingDetailItem data, int pos, boolean isCache) {
      holder.setData2(data);
      holder.bindData();
   }

   public static final class SettingDetailViewHolder extends AbsViewHolder<SettingDetailItem> {
      @Nullable
      public HySettingItem settingItem;

      @Nullable
      public final HySettingItem getSettingItem() {
         return this.settingItem;
      }

      public final void setSettingItem(@Nullable HySettingItem settingItem) {
         this.settingItem = settingItem;
      }

      @Override
      public void bindData() {
         HySettingItem item = this.settingItem;
         if (item != null) {
            item.bindSetting(((SettingDetailItem)this.data).getSetting());
         }

         // Enabled, clickable and alpha all follow the same flag, so a disabled row takes no
         // clicks and also looks inactive. All three are set on every bind because holders are
         // reused and would otherwise keep an earlier row's state.
         this.itemView.setEnabled(((SettingDetailItem)this.data).getPrivacyEnable());
         this.itemView.setClickable(((SettingDetailItem)this.data).getPrivacyEnable());
         // Dim the item while the setting is not available
         boolean privacyEnable = ((SettingDetailItem)this.data).getPrivacyEnable();
         if (privacyEnable) {
            itemView.setAlpha(1.0f);
         } else {
            itemView.setAlpha(0.3f);
         }

      }

      public final void initSettingItem() {
         this.settingItem = (HySettingItem) this.itemView.findViewById(R.id.settingItem);
      }

      public SettingDetailViewHolder(@Nullable View itemView, @NotNull ViewGroup mParent) {
         super(itemView, mParent);
         // Both constructors end by looking up the widget, so the field is set before the first
         // bind.
         this.initSettingItem();
      }

      public SettingDetailViewHolder(@Nullable LayoutInflater mInflater, @Nullable ViewGroup mParent, int mResId) {
         super(mInflater, mParent, mResId);
         this.initSettingItem();
      }
   }
}
