/*
 * Lists ProfileSettingItem rows, each shown by a ProfileSettingViewHolder built from
 * item_home_setting. Binding hands the item to the holder through setData2 and then calls
 * bindData, so each row is drawn by its holder.
 */
package hy.sohu.com.app.profilesettings.view.adapter;

import android.content.Context;
import android.view.ViewGroup;

import hy.sohu.com.app.R;
import hy.sohu.com.app.profilesettings.view.ProfileSettingViewHolder;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ProfileSettingItem;

public final class ProfileSettingAdapter extends HyBaseNormalAdapter<ProfileSettingItem, AbsViewHolder<ProfileSettingItem>> {
   public ProfileSettingAdapter(@NotNull Context mContext) {
      super(mContext);
   }

   @Override
   @NotNull
   public AbsViewHolder<ProfileSettingItem> createItemViewHolder(@NotNull ViewGroup parent, int viewType) {
      return new ProfileSettingViewHolder(this.inflater, parent, R.layout.item_home_setting);
   }

   @Override
   public void bindItem(@NotNull AbsViewHolder<ProfileSettingItem> holder, @Nullable ProfileSettingItem data, int pos, boolean isCache) {
      // setData2 must come before bindData so the holder draws this position's item and not the
      // one left from an earlier bind.
      holder.setData2(data);
      holder.bindData();
   }
}
