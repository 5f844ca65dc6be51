/*
 * Shows a horizontal row of prize cards for a tag activity, one card per TagActivityPrizeItem in
 * items. RecyclerView calls onCreateViewHolder, which inflates item_tag_prize and fixes the card
 * height from the screen width. It then calls onBindViewHolder, which hands off to bindPrizeItem.
 * bindPrizeItem looks up the card's views into the adapter's fields, fills in name, copy and
 * image, sizes the width and styles the card by its position. The caller supplies the list and the
 * target URL through setItems and setJumpUrl, and a click on any card opens that one URL.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.tagline.bean.TagActivityPrizeItem;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.ui_lib.widgets.HyUIRoundImageView;

import java.util.ArrayList;
import java.util.List;

public final class TagPrizeAdapter extends RecyclerView.Adapter {
   /**
    * The URL every card opens. It is read when the click happens, so a setJumpUrl call made after
    * binding still takes effect.
    */
   public String jumpUrl = "";

   /**
    * Each entry must be a TagActivityPrizeItem, because bindPrizeItem casts every entry it reads
    * to that type and any other element type fails there with a ClassCastException.
    */
   public List items = (List)(new ArrayList());
   /**
    * These view fields are overwritten on every bind, so they only hold the views of the card
    * bound most recently. bindPrizeItem uses them as working variables.
    */
   public TextView tvPrizeName;
   public TextView tvShowCopy;
   public TextView tvShowCopy1;
   public HyUIRoundImageView ivTagPrize;
   public ImageView ivTabPrizeCrown;
   public RelativeLayout rlTagPrizeBg;
   public RelativeLayout rlTagPrizeIcon;

   /**
    * Opens jumpUrl with the application context and a null bundle. The clicked view is ignored, so
    * every card leads to the same page.
    */
   public static void onItemClick(TagPrizeAdapter adapter, View view) {
      WebPageLauncher.openWithBundle(HyApp.getContext(), adapter.jumpUrl, null);
   }

   @Override
   public int getItemCount() {
      return this.items.size();
   }

   public void bindPrizeItem(ItemViewHolder holder, int position) {
      this.rlTagPrizeBg = (RelativeLayout)holder.itemView.findViewById(R.id.rl_tag_prize_bg);
      this.rlTagPrizeIcon = (RelativeLayout)holder.itemView.findViewById(R.id.rl_tag_prize_icon);
      this.tvShowCopy = (TextView)holder.itemView.findViewById(R.id.tv_show_copy);
      this.tvShowCopy1 = (TextView)holder.itemView.findViewById(R.id.tv_show_copy_1);
      this.ivTabPrizeCrown = (ImageView)holder.itemView.findViewById(R.id.iv_tab_prize_crown);
      this.ivTagPrize = (HyUIRoundImageView)holder.itemView.findViewById(R.id.iv_tag_prize);
      this.tvPrizeName = (TextView)holder.itemView.findViewById(R.id.tv_prize_name);
      TextView textView = this.tvPrizeName;
      // These fields now point at the views of the holder being bound.
      if (textView == null) {
         // Intrinsics.throwUninitializedPropertyAccessException throws, so if the layout lacks
         // this view id, binding stops here with the field's name in the message. Each view below
         // is guarded the same way.
         Intrinsics.throwUninitializedPropertyAccessException("tvPrizeName");
         textView = null;
      }

      textView.setText(((TagActivityPrizeItem)this.items.get(position)).getItemName());
      textView = this.tvShowCopy;
      if (textView == null) {
         Intrinsics.throwUninitializedPropertyAccessException("tvShowCopy");
         textView = null;
      }

      textView.setText(((TagActivityPrizeItem)this.items.get(position)).getShowCopy());
      textView = this.tvShowCopy1;
      if (textView == null) {
         Intrinsics.throwUninitializedPropertyAccessException("tvShowCopy1");
         textView = null;
      }

      // tvShowCopy1 gets the same showCopy text as tvShowCopy.
      textView.setText(((TagActivityPrizeItem)this.items.get(position)).getShowCopy());
      HyUIRoundImageView prizeImage = this.ivTagPrize;
      if (prizeImage == null) {
         Intrinsics.throwUninitializedPropertyAccessException("ivTagPrize");
         prizeImage = null;
      }

      // Only the first entry of getItemImages is shown, with R.color.Bg_1 as the placeholder. An
      // item whose image list is empty throws IndexOutOfBoundsException here.
      ImageLoadUtils.loadImageWithPlaceholder(prizeImage, (String)((TagActivityPrizeItem)this.items.get(position)).getItemImages().get(0), R.color.Bg_1);
      ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
      // The cast holds because the view was inflated against the RecyclerView parent, which gave
      // it RecyclerView.LayoutParams. Width and margins are then changed on this object in place.
      RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)layoutParams;
      // Four items share the screen width: (1080 − 84 − 30 − 18) / 4 = 237px at density 3. With
      // more than four items the row scrolls, so each card is made 6dp wider.
      params.width = (DensityUtils.getScreenWidth(holder.itemView.getContext()) - DensityUtils.dpToPx(holder.itemView.getContext(), 28.0F) - DensityUtils.dpToPx(holder.itemView.getContext(), 10.0F) - DensityUtils.dpToPx(holder.itemView.getContext(), 6.0F)) / 4;
      // With five or more items, the density-3 example becomes 237 + 18 = 255px per card.
      if (this.getItemCount() > 4) {
         params.width += DensityUtils.dpToPx(holder.itemView.getContext(), 6.0F);
      }

      ImageView crownView;
      View layout;
      // Styling is chosen by position, checked in order: first, then last, then the rest. With
      // three items, position 0 gets the crown and first-prize art and position 1 the second-prize
      // art. Position 2, being last, gets the lucky art instead of the third-prize art. With a
      // single item, position 0 takes the first branch, so it keeps a 2dp right margin instead of
      // 10dp.
      if (position == 0) {
         crownView = this.ivTabPrizeCrown;
         if (crownView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivTabPrizeCrown");
            crownView = null;
         }

         // 0 is View.VISIBLE and the 8 used below is View.GONE. Visibility is set in every branch
         // because a recycled view keeps whatever value its earlier bind gave it.
         crownView.setVisibility(0);
         layout = this.rlTagPrizeBg;
         if (layout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rlTagPrizeBg");
            layout = null;
         }

         layout.setBackground(HyApp.getInstance().getResources().getDrawable(R.drawable.bg_tag_prize_item_1));
         layout = this.rlTagPrizeIcon;
         if (layout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rlTagPrizeIcon");
            layout = null;
         }

         layout.setBackground(HyApp.getInstance().getResources().getDrawable(R.drawable.img_first_prize));
         // The first card gets a 10dp outer margin on the left, the last card a 10dp margin on the
         // right, and the cards before the last are separated by 2dp right margins.
         params.leftMargin = DensityUtils.dpToPx(holder.itemView.getContext(), 10.0F);
         params.rightMargin = DensityUtils.dpToPx(holder.itemView.getContext(), 2.0F);
      } else if (position == this.items.size() - 1) {
         params.rightMargin = DensityUtils.dpToPx(holder.itemView.getContext(), 10.0F);
         params.leftMargin = 0;
         crownView = this.ivTabPrizeCrown;
         if (crownView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivTabPrizeCrown");
            crownView = null;
         }

         crownView.setVisibility(8);
         layout = this.rlTagPrizeBg;
         if (layout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rlTagPrizeBg");
            layout = null;
         }

         layout.setBackground(HyApp.getInstance().getResources().getDrawable(R.drawable.bg_tag_prize_item_4));
         layout = this.rlTagPrizeIcon;
         if (layout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rlTagPrizeIcon");
            layout = null;
         }

         layout.setBackground(HyApp.getInstance().getResources().getDrawable(R.drawable.img_lucky_prize));
      } else {
         // Middle cards reset leftMargin to 0, so a view recycled from position 0 does not carry
         // its 10dp margin over.
         params.leftMargin = 0;
         params.rightMargin = DensityUtils.dpToPx(holder.itemView.getContext(), 2.0F);
         crownView = this.ivTabPrizeCrown;
         if (crownView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivTabPrizeCrown");
            crownView = null;
         }

         crownView.setVisibility(8);
         // Positions 1 and 2 get second- and third-prize art. Position 3 and any later position
         // before the last use the same lucky art as the last card.
         if (position == 1) {
            layout = this.rlTagPrizeBg;
            if (layout == null) {
               Intrinsics.throwUninitializedPropertyAccessException("rlTagPrizeBg");
               layout = null;
            }

            layout.setBackground(HyApp.getInstance().getResources().getDrawable(R.drawable.bg_tag_prize_item_2));
            layout = this.rlTagPrizeIcon;
            if (layout == null) {
               Intrinsics.throwUninitializedPropertyAccessException("rlTagPrizeIcon");
               layout = null;
            }

            layout.setBackground(HyApp.getInstance().getResources().getDrawable(R.drawable.img_second_prize));
         } else if (position == 2) {
            layout = this.rlTagPrizeBg;
            if (layout == null) {
               Intrinsics.throwUninitializedPropertyAccessException("rlTagPrizeBg");
               layout = null;
            }

            layout.setBackground(HyApp.getInstance().getResources().getDrawable(R.drawable.bg_tag_prize_item_3));
            layout = this.rlTagPrizeIcon;
            if (layout == null) {
               Intrinsics.throwUninitializedPropertyAccessException("rlTagPrizeIcon");
               layout = null;
            }

            layout.setBackground(HyApp.getInstance().getResources().getDrawable(R.drawable.img_third_prize));
         } else {
            layout = this.rlTagPrizeBg;
            if (layout == null) {
               Intrinsics.throwUninitializedPropertyAccessException("rlTagPrizeBg");
               layout = null;
            }

            layout.setBackground(HyApp.getInstance().getResources().getDrawable(R.drawable.bg_tag_prize_item_4));
            layout = this.rlTagPrizeIcon;
            if (layout == null) {
               Intrinsics.throwUninitializedPropertyAccessException("rlTagPrizeIcon");
               layout = null;
            }

            layout.setBackground(HyApp.getInstance().getResources().getDrawable(R.drawable.img_lucky_prize));
         }
      }

      // A fresh listener is attached on each bind. It captures the adapter rather than a URL, so
      // it always reads the current jumpUrl.
      holder.itemView.setOnClickListener(view -> onItemClick(this, view));
   }

   @Override
   public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Inflating with the parent and attachToRoot set to false gives the root
      // RecyclerView.LayoutParams without adding it to the parent, which RecyclerView does itself.
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tag_prize, parent, false);
      ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
      RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)layoutParams;
      // the height follows the card's design ratio; bindPrizeItem sets the width.
      // Example: a 1080px-wide screen at density 3 gives 28dp = 84px. Height is
      // (1080 − 84) / 339 × 109 ≈ 320px, since the /183 × 183 cancels out.
      params.height = (int)((float)(DensityUtils.getScreenWidth(parent.getContext()) - DensityUtils.dpToPx(parent.getContext(), 28.0F)) / 339.0F * 183.0F / 183.0F * 109.0F);
      return new ItemViewHolder(view);
   }

   public final void setJumpUrl(String jumpUrl) {
      this.jumpUrl = jumpUrl;
   }

   /**
    * Stores the given list object itself, not a copy, so getItemCount and binding read whatever it
    * holds when they run.
    */
   public final void setItems(List items) {
      this.items = items;
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      // The cast holds because onCreateViewHolder only ever returns ItemViewHolder.
      bindPrizeItem((ItemViewHolder)holder, position);
   }
}
