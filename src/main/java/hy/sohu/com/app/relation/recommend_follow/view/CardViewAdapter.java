/*
 * Binds a list of card items to avatar views. Each row inflates item_cardview, loads the item's
 * url into its HyAvatarView, and draws a white border on the selected item and a white_alpha_30
 * border on the others. Taps on an avatar are passed, with the bound position, to the one
 * OnItemClickListener if it is set.
 */
package hy.sohu.com.app.relation.recommend_follow.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.CardDataHolder;
import unnamed.ImageLoader;

public final class CardViewAdapter extends RecyclerView.Adapter<CardViewAdapter.ViewHolder> {
   
   public Context mContext;
   @Nullable
   public List<CardDataHolder.CardItem> items;
   @Nullable
   public OnItemClickListener listener;
   
   public CardViewAdapter(@NotNull Context context, @Nullable List<CardDataHolder.CardItem> items) {
      super();
      this.mContext = context;
      this.items = items;
   }

   /**
    * Leaves mContext and items null. With no items, getItemCount returns 0, and onCreateViewHolder
    * needs mContext to inflate rows.
    */
   public CardViewAdapter() {
   }
   
   @Nullable
   public final OnItemClickListener getListener() {
      return this.listener;
   }
   
   public final void setListener(@Nullable OnItemClickListener listener) {
      this.listener = listener;
   }
   
   public final void setListenerNonNull(@NotNull OnItemClickListener listener) {
      this.listener = listener;
   }
   
   @Override
   public int getItemCount() {
      return this.items != null ? this.items.size() : 0;
   }
   
   @Override
   public void onBindViewHolder(@NotNull CardViewAdapter.ViewHolder holder, int position) {
      CardDataHolder.CardItem item = this.items != null ? this.items.get(position) : null;
      ImageLoader.load(holder.getAvatar(), item != null ? item.getUrl() : null);
      if (this.items != null) {
         Boolean selected = item != null && item.isSelected();
         if (selected) {
            holder.getAvatar().setBorderColor(R.color.white);
         } else {
            holder.getAvatar().setBorderColor(R.color.white_alpha_30);
         }
      }

      // The listener captures the position passed to this bind, so a tap reports the index the row
      // had when it was last bound.
      holder.getAvatar().setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            CardViewAdapter.OnItemClickListener listener = CardViewAdapter.this.listener;
            if (listener != null) {
               listener.onItemClick(holder.getAvatar(), position);
            }

         }
      });
   }
   
   @Override
   @NotNull
   public CardViewAdapter.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(this.mContext).inflate(R.layout.item_cardview, parent, false);
      return new CardViewAdapter.ViewHolder(view);
   }
   
   public interface OnItemClickListener {
      void onItemClick(@NotNull View view, int position);
   }
   
   public static final class ViewHolder extends RecyclerView.ViewHolder {
      @NotNull
      public HyAvatarView avatar;
      
      @NotNull
      public final HyAvatarView getAvatar() {
         return this.avatar;
      }
      
      public final void setAvatar(@NotNull HyAvatarView avatar) {
         this.avatar = avatar;
      }
      
      public ViewHolder(@NotNull View itemView) {
         super(itemView);
         View findViewById = itemView.findViewById(R.id.iv_item_cardview);
         this.avatar = (HyAvatarView)findViewById;
      }
   }
}
