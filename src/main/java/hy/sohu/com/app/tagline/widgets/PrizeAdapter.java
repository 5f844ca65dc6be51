/*
 * Fills a horizontal list with one card per prize item and sizes and styles each card from its
 * position. The owner hands over the item list and jump URL and then notifies the adapter. The
 * list is read on every bind and the URL on every click. Height is fixed when a holder is created,
 * while width, margins, crown, background and icon are rewritten on every bind so that a recycled
 * holder never keeps another position's look. Every card, whatever its position, opens the same
 * jump URL.
 */
package hy.sohu.com.app.tagline.widgets;

import hy.sohu.com.app.tagline.bean.TagActivityPrizeItem;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.widgets.HyUIRoundImageView;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import unnamed.CircleRouter;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.ImageLoader2;
import kotlin.jvm.internal.Intrinsics;

/**
 * Horizontal row of prize cards for one level. The child view fields belong to the adapter, not to
 * a holder. onBindViewHolder points them at the views of the holder being bound before writing
 * through them.
 */
public final class PrizeAdapter extends RecyclerView.Adapter<PrizeViewHolder> {
   /**
    * Null until the first bind. A layout without one of these ids makes findViewById return null,
    * and the first use then throws naming the field.
    */
   public RelativeLayout rlTagPrizeBg;
   public RelativeLayout rlTagPrizeIcon;
   public TextView tvShowCopy;
   public TextView tvShowCopy1;
   public ImageView ivTabPrizeCrown;
   public HyUIRoundImageView ivTagPrize;
   public TextView tvPrizeName;
   /**
    * Stored as given, not copied; getItemCount and every bind read it, so any change must be
    * followed by a notify call.
    */
   @NotNull
   public List<TagActivityPrizeItem> prizeItems = new ArrayList<>();
   /**
    * Read when a card is tapped, not when it is bound, so a later setJumpUrl takes effect on cards
    * already on screen.
    */
   @NotNull
   public String jumpUrl = "";

   /**
    * Static helper for the click lambda; it reads the URL from the adapter at tap time and opens
    * it with the current app context.
    */
   public static void onPrizeClick(PrizeAdapter adapter, View view) {
      CircleRouter.openUrl(HyApp.getCurrentContext(), adapter.jumpUrl, null);
   }

   @NotNull
   public final List<TagActivityPrizeItem> getPrizeItems() {
      return this.prizeItems;
   }

   public final void setPrizeItems(@NotNull List<TagActivityPrizeItem> prizeItems) {
      this.prizeItems = prizeItems;
   }

   @NotNull
   public final String getJumpUrl() {
      return this.jumpUrl;
   }

   public final void setJumpUrl(@NotNull String jumpUrl) {
      this.jumpUrl = jumpUrl;
   }

   @Override
   public int getItemCount() {
      // The item count here also drives the more-than-four width rule in onBindViewHolder.
      return this.prizeItems.size();
   }

   @Override
   @NotNull
   public PrizeViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
      View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tag_prize, parent, false);
      // Inflating with the parent and attachToRoot false gives the item RecyclerView layout
      // params, which the cast below needs. onBindViewHolder sets the width.
      ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
      ViewGroup.MarginLayoutParams lp = (RecyclerView.LayoutParams)layoutParams;
      // item size is scaled from a design width of 339
      // The 183 factors cancel, so height is (display width - 28dp) / 339 * 109. At 1080 px and
      // density 3: 996 / 339 * 109 ≈ 320 px.
      lp.height = (int)((DensityUtils.getDisplayWidth(parent.getContext()) - DensityUtils.dp2Px(parent.getContext(), 28.0F)) / 339.0F * 183.0F / 183.0F * 109.0F);
      return new PrizeViewHolder(itemView);
   }

   /**
    * Styles the card by position with the first match winning: 0, then last, then 1, then 2, then
    * any other. With two items, position 1 is also last and gets the fourth background and lucky
    * icon. The second and third prize looks appear only when 1 and 2 are not last, so position 2
    * needs at least four items.
    */
   @Override
   public void onBindViewHolder(@NotNull PrizeViewHolder holder, int position) {
      this.rlTagPrizeBg = (RelativeLayout)holder.itemView.findViewById(R.id.rl_tag_prize_bg);
      this.rlTagPrizeIcon = (RelativeLayout)holder.itemView.findViewById(R.id.rl_tag_prize_icon);
      this.tvShowCopy = (TextView)holder.itemView.findViewById(R.id.tv_show_copy);
      this.tvShowCopy1 = (TextView)holder.itemView.findViewById(R.id.tv_show_copy_1);
      this.ivTabPrizeCrown = (ImageView)holder.itemView.findViewById(R.id.iv_tab_prize_crown);
      this.ivTagPrize = (HyUIRoundImageView)holder.itemView.findViewById(R.id.iv_tag_prize);
      this.tvPrizeName = (TextView)holder.itemView.findViewById(R.id.tv_prize_name);
      // Each field is null-checked before use; Intrinsics throws with the field name, so the
      // assignments of null after the throws are never used.
      TextView textView = this.tvPrizeName;
      View iconView = null;
      if (textView == null) {
         Intrinsics.throwUninitializedPropertyAccessException("tvPrizeName");
         textView = null;
      }

      textView.setText(this.prizeItems.get(position).getItemName());
      textView = this.tvShowCopy;
      if (textView == null) {
         Intrinsics.throwUninitializedPropertyAccessException("tvShowCopy");
         textView = null;
      }

      // Both copy views receive the same show-copy text.
      textView.setText(this.prizeItems.get(position).getShowCopy());
      textView = this.tvShowCopy1;
      if (textView == null) {
         Intrinsics.throwUninitializedPropertyAccessException("tvShowCopy1");
         textView = null;
      }

      textView.setText(this.prizeItems.get(position).getShowCopy());
      HyUIRoundImageView prizeImage = this.ivTagPrize;
      if (prizeImage == null) {
         Intrinsics.throwUninitializedPropertyAccessException("ivTagPrize");
         prizeImage = null;
      }

      // Only the first image of the item is loaded, so each item needs at least one image; get(0)
      // on an empty list throws.
      ImageLoader2.loadImage(prizeImage, (String)this.prizeItems.get(position).getItemImages().get(0), R.color.Bg_1, null);
      ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
      ViewGroup.MarginLayoutParams lp = (RecyclerView.LayoutParams)layoutParams;
      // Width fits four cards: screen minus 28dp, 10dp and 6dp, divided by 4. At 1080 px and
      // density 3: (1080 - 84 - 30 - 18) / 4 = 237 px. With more than four items each card is
      // widened by 6dp, e.g. 237 + 18 = 255 px. Set on every bind, so a rebound holder does not grow.
      lp.width = (DensityUtils.getScreenWidth(holder.itemView.getContext()) - DensityUtils.dp2Px(holder.itemView.getContext(), 28.0F) - DensityUtils.dp2Px(holder.itemView.getContext(), 10.0F) - DensityUtils.dp2Px(holder.itemView.getContext(), 6.0F)) / 4;
      if (this.getItemCount() > 4) {
         lp.width += DensityUtils.dp2Px(holder.itemView.getContext(), 6.0F);
      }

      RelativeLayout layout;
      // In a single-item list, position 0 is also last yet takes this branch, so it gets the crown
      // and the first-prize look with a 10dp left and 2dp right margin.
      if (position == 0) {
         ImageView crown = this.ivTabPrizeCrown;
         if (crown == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivTabPrizeCrown");
            crown = null;
         }

         // Visibility 0 shows the crown. The other branches set 8, hiding it, because a recycled
         // holder may have shown it.
         crown.setVisibility(0);
         layout = this.rlTagPrizeBg;
         if (layout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rlTagPrizeBg");
            layout = null;
         }

         layout.setBackground(HyApp.getAppContext().getResources().getDrawable(R.drawable.bg_tag_prize_item_1));
         layout = this.rlTagPrizeIcon;
         if (layout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rlTagPrizeIcon");
         } else {
            iconView = layout;
         }

         iconView.setBackground(HyApp.getAppContext().getResources().getDrawable(R.drawable.img_first_prize));
         // Margins are set in every branch, 10dp on the outer side of the first and last card, so
         // recycled holders never keep old margins.
         lp.leftMargin = DensityUtils.dp2Px(holder.itemView.getContext(), 10.0F);
         lp.rightMargin = DensityUtils.dp2Px(holder.itemView.getContext(), 2.0F);
      } else if (position == this.prizeItems.size() - 1) {
         lp.rightMargin = DensityUtils.dp2Px(holder.itemView.getContext(), 10.0F);
         lp.leftMargin = 0;
         ImageView crown = this.ivTabPrizeCrown;
         if (crown == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivTabPrizeCrown");
            crown = null;
         }

         crown.setVisibility(8);
         layout = this.rlTagPrizeBg;
         if (layout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rlTagPrizeBg");
            layout = null;
         }

         layout.setBackground(HyApp.getAppContext().getResources().getDrawable(R.drawable.bg_tag_prize_item_4));
         layout = this.rlTagPrizeIcon;
         if (layout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rlTagPrizeIcon");
         } else {
            iconView = layout;
         }

         iconView.setBackground(HyApp.getAppContext().getResources().getDrawable(R.drawable.img_lucky_prize));
      } else {
         // Middle cards reset the left margin to 0 and keep a 2dp gap on the right.
         lp.leftMargin = 0;
         lp.rightMargin = DensityUtils.dp2Px(holder.itemView.getContext(), 2.0F);
         ImageView crown = this.ivTabPrizeCrown;
         if (crown == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivTabPrizeCrown");
            crown = null;
         }

         crown.setVisibility(8);
         if (position == 1) {
            layout = this.rlTagPrizeBg;
            if (layout == null) {
               Intrinsics.throwUninitializedPropertyAccessException("rlTagPrizeBg");
               layout = null;
            }

            layout.setBackground(HyApp.getAppContext().getResources().getDrawable(R.drawable.bg_tag_prize_item_2));
            layout = this.rlTagPrizeIcon;
            if (layout == null) {
               Intrinsics.throwUninitializedPropertyAccessException("rlTagPrizeIcon");
            } else {
               iconView = layout;
            }

            iconView.setBackground(HyApp.getAppContext().getResources().getDrawable(R.drawable.img_second_prize));
         } else if (position == 2) {
            layout = this.rlTagPrizeBg;
            if (layout == null) {
               Intrinsics.throwUninitializedPropertyAccessException("rlTagPrizeBg");
               layout = null;
            }

            layout.setBackground(HyApp.getAppContext().getResources().getDrawable(R.drawable.bg_tag_prize_item_3));
            layout = this.rlTagPrizeIcon;
            if (layout == null) {
               Intrinsics.throwUninitializedPropertyAccessException("rlTagPrizeIcon");
            } else {
               iconView = layout;
            }

            iconView.setBackground(HyApp.getAppContext().getResources().getDrawable(R.drawable.img_third_prize));
         } else {
            layout = this.rlTagPrizeBg;
            if (layout == null) {
               Intrinsics.throwUninitializedPropertyAccessException("rlTagPrizeBg");
               layout = null;
            }

            layout.setBackground(HyApp.getAppContext().getResources().getDrawable(R.drawable.bg_tag_prize_item_4));
            layout = this.rlTagPrizeIcon;
            if (layout == null) {
               Intrinsics.throwUninitializedPropertyAccessException("rlTagPrizeIcon");
            } else {
               iconView = layout;
            }

            iconView.setBackground(HyApp.getAppContext().getResources().getDrawable(R.drawable.img_lucky_prize));
         }
      }

      // A new listener is set on every bind; it takes no position, so every card opens the same
      // URL.
      holder.itemView.setOnClickListener((v) -> {
         onPrizeClick(this, v);
      });
   }
}
