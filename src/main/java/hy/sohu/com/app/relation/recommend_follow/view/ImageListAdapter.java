/*
 * Lays out album thumbnails in one of two sizes chosen by ImageType: 80 dp images across four
 * columns for recommendations, or 56 dp images across six for followers. updateImageSizes turns
 * the type into a pixel size, a right-hand gap and the index from which that gap is dropped.
 * bindItem then applies these to each recycled holder before loading the image's tp value. setType
 * is the call that recomputes them; until it or updateImageSizes runs, imageSize and imageSpacing
 * stay 0.
 */
package hy.sohu.com.app.relation.recommend_follow.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.ImageLoader;
import unnamed.RecommendUser;

public final class ImageListAdapter extends HyBaseNormalAdapter<RecommendUser.AlbumImage, ImageListAdapter.ViewHolder> {
   /**
    * The literals in updateImageSizes repeat these constants rather than reading them, so any
    * change must be made in both places.
    */
   public static final int IMAGE_SIZE_DP = 80;
   public static final int COLUMN_COUNT = 4;
   public static final float OFFSET_DP = 366.0F;
   public static final int FOLLOWER_IMAGE_SIZE_DP = 56;
   public static final int FOLLOWER_COLUMN_COUNT = 6;
   public static final float FOLLOWER_OFFSET_DP = 364.0F;
   @NotNull
   public static final ImageListAdapter.Companion Companion = new ImageListAdapter.Companion();
   
   @NotNull
   public ImageListAdapter.ImageType type;
   public int imageSize;
   public int imageSpacing;
   /**
    * Positions at or beyond this index get no right padding. It is 3 for the four-column type and
    * 5 for the six-column type, one less than the column count.
    */
   public int noPaddingFromIndex;
   
   public ImageListAdapter(@NotNull Context context) {
      super(context);
      this.type = ImageListAdapter.ImageType.RECOMMEND_FOLLOW_IMAGE;
      this.noPaddingFromIndex = 3;
   }
   
   public final void setType(@NotNull ImageListAdapter.ImageType value) {
      this.type = value;
      this.updateImageSizes(this.getContext());
   }
   
   /**
    * Spacing is the screen width minus a fixed dp offset, split across the columns. With 3 px per
    * dp on a 1440 px screen: 1440 - 1098 = 342, and 342 / 4 = 85 px. For followers: 1440 - 1092 =
    * 348, and 348 / 6 = 58 px.
    */
   public final void updateImageSizes(Context context) {
      this.imageSize = DensityUtils.dpToPx(context, 80.0F);
      this.noPaddingFromIndex = 3;
      int columnCount = 4;
      float offsetDp = 366.0F;
      if (this.type == ImageListAdapter.ImageType.FOLLOWER_IMAGE) {
         columnCount = 6;
         offsetDp = 364.0F;
         this.imageSize = DensityUtils.dpToPx(context, 56.0F);
         this.noPaddingFromIndex = 5;
      }

      this.imageSpacing = DensityUtils.getScreenWidth(context) - DensityUtils.dpToPx(context, offsetDp);
      // A zero or negative remainder is kept as it is and not divided.
      if (this.imageSpacing > 0) {
         this.imageSpacing /= columnCount;
      }

   }
   
   @Override
   public void bindItem(@NotNull ImageListAdapter.ViewHolder holder, @Nullable RecommendUser.AlbumImage item, int position, boolean isScrolling) {
      // Padding is set in both branches so a recycled holder does not keep the gap from its
      // previous position.
      if (position >= this.noPaddingFromIndex) {
         holder.getRootView().setPadding(0, 0, 0, 0);
      } else {
         holder.getRootView().setPadding(0, 0, this.imageSpacing, 0);
      }

      ViewGroup.LayoutParams layoutParams = holder.getImageView().getLayoutParams();
      // Only the follower type resizes the image. The recommend type keeps the size given by the
      // item_relation_image layout.
      if (layoutParams instanceof ViewGroup.MarginLayoutParams && this.type == ImageListAdapter.ImageType.FOLLOWER_IMAGE) {
         int sizePx = this.imageSize;
         ((ViewGroup.MarginLayoutParams)layoutParams).width = sizePx;
         ((ViewGroup.MarginLayoutParams)layoutParams).height = sizePx;
         holder.getImageView().requestLayout();
      }

      ImageView imageView = holder.getImageView();
      // A null item throws NullPointerException here, after the padding and size have already been
      // applied.
      Objects.requireNonNull(item);
      ImageLoader.load(imageView, item.getTp());
   }
   
   @Override
   @NotNull
   public ImageListAdapter.ViewHolder createItemViewHolder(@NotNull ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(this.getContext()).inflate(R.layout.item_relation_image, parent, false);
      return new ImageListAdapter.ViewHolder(view);
   }
   
   public static final class Companion {
      public Companion() {
      }
      
   }
   

   public static enum ImageType {
      RECOMMEND_FOLLOW_IMAGE,
      FOLLOWER_IMAGE;
   }

   public static final class ViewHolder extends RecyclerView.ViewHolder {
      @NotNull
      public ImageView imageView;
      @NotNull
      public View rootView;

      public ViewHolder(@NotNull View itemView) {
         super(itemView);
         View findViewById = itemView.findViewById(R.id.root_view);
         this.rootView = findViewById;
         findViewById = itemView.findViewById(R.id.iv_image);
         this.imageView = (ImageView)findViewById;
      }

      @NotNull
      public final View getRootView() {
         return this.rootView;
      }

      public final void setRootView(@NotNull View rootView) {
         this.rootView = rootView;
      }

      @NotNull
      public final ImageView getImageView() {
         return this.imageView;
      }

      public final void setImageView(@NotNull ImageView imageView) {
         this.imageView = imageView;
      }
   }
}
