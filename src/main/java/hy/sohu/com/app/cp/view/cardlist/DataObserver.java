package hy.sohu.com.app.cp.view.cardlist;

import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.cp.bean.CardData;

import unnamed.CardViewHolder;
import unnamed.Logger2;

/**
 * Watches the card adapter. After a full data-set change it rebinds item 0 on the bound
 * RecyclerView.
 */
public final class DataObserver extends RecyclerView.AdapterDataObserver {
   public final RecyclerView recyclerView;
   public final CardListAdapter adapter;

   public static void bindFirstCard(RecyclerView recyclerView, CardListAdapter adapter) {
      RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(0);
      // Item 0 is read only once the lookup has returned a non-null holder and the data is not empty.
      if (holder != null && !adapter.getData().isEmpty()) {
         adapter.bindCard((CardViewHolder) holder, adapter.getData().get(0));
      }
   }

   @Override
   public void onChanged() {
      super.onChanged();
      Logger2.log("kami", "onChanged");
      final RecyclerView view = this.recyclerView;
      // rebind the first visible card shortly after the data set changes
      view.postDelayed(() -> bindFirstCard(view, this.adapter), 10L);
   }

   public DataObserver(RecyclerView recyclerView, CardListAdapter adapter) {
      super();
      this.recyclerView = recyclerView;
      this.adapter = adapter;
   }
}
