/*
 * Lists groups for bulk clearing and tracks the picked ones as group ids in selectedGroupIds,
 * capped at 10. Tapping a row toggles its id, notifies SelectionListener and updates that row's
 * check mark directly. onBindItemViewHolder restores each mark from the set, so selections survive
 * rebinding.
 */
package hy.sohu.com.app.chat.view.message.groupclear;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;

import java.util.HashSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ClearGroupBean;
import unnamed.ToastUtil;

public final class ClearGroupAdapter extends HyBaseNormalAdapter<ClearGroupBean.GroupInfo, ClearGroupViewHolder> {

   @Nullable
   public SelectionListener selectionListener;

   /**
    * The getter returns this same set, so callers read, and can modify, the live selection.
    */
   @NotNull
   public final HashSet<Integer> selectedGroupIds = new HashSet<>();

   public ClearGroupAdapter(@NotNull Context context) {
      super(context);
   }

   @NotNull
   public final HashSet<Integer> getSelectedGroupIds() {
      return selectedGroupIds;
   }

   public final void setSelectionListener(@NotNull SelectionListener listener) {
      selectionListener = listener;
   }

   /**
    * With 10 ids selected, tapping an 11th group only shows a toast and changes nothing; tapping
    * one of the 10 removes it, leaving 9.
    */
   public static void onItemClick(ClearGroupAdapter adapter, int groupId, ClearGroupViewHolder holder, View view) {
      // The limit only applies to adding; deselecting stays possible
      if (adapter.selectedGroupIds.size() == 10 && !adapter.selectedGroupIds.contains(groupId)) {
         ToastUtil.show(adapter.getContext(), "一次最多清理10个群聊");
         return;
      }
      boolean isChecked = adapter.selectedGroupIds.contains(groupId);
      if (isChecked) {
         adapter.selectedGroupIds.remove(groupId);
         SelectionListener listener = adapter.selectionListener;
         if (listener != null) {
            listener.onSelectionChanged();
         }
      } else {
         adapter.selectedGroupIds.add(groupId);
         SelectionListener listener = adapter.selectionListener;
         if (listener != null) {
            listener.onSelectionChanged();
         }
      }
      // The holder's check mark is set here rather than through a notify call on the adapter.
      holder.setChecked(!isChecked);
   }

   @Override
   public int getItemViewType(int position) {
      // Using the position as the view type gives every position its own type, so holders are
      // never reused across positions.
      return position;
   }

   @Override
   @NotNull
   public ClearGroupViewHolder createItemViewHolder(@NotNull ViewGroup parent, int viewType) {
      return new ClearGroupViewHolder(inflater, parent, R.layout.item_clear_group);
   }

   @Override
   public void onBindItemViewHolder(@NotNull ClearGroupViewHolder holder, @Nullable ClearGroupBean.GroupInfo data, int position, boolean hideDivider) {
      holder.setData(data);
      // A null row maps to id 0, which then toggles in the set like any real id.
      int groupId = data != null ? data.group_id : 0;
      holder.itemView.setOnClickListener(v -> ClearGroupAdapter.onItemClick(ClearGroupAdapter.this, groupId, holder, v));
      if (hideDivider) {
         holder.getDivider().setVisibility(View.GONE);
      } else {
         holder.getDivider().setVisibility(View.VISIBLE);
      }
      holder.setChecked(selectedGroupIds.contains(groupId));
      holder.bindData();
   }

   public interface SelectionListener {
      void onSelectionChanged();
   }
}
