/*
 * Shows search results for rated objects, one row per ObjectItem. Each row has an image, theme
 * name, average score, rating count and title. The score is cut to one decimal place. When there
 * is no score, the row shows a no-rating text in a larger font instead. A title with highlight
 * markup is first shown plain. The markup is then parsed on the background executor and applied on
 * the main executor, but only if the holder still shows the same item. The boolean passed to
 * bindItem sets whether the row's root gets extra bottom padding.
 */
package hy.sohu.com.app.circle.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.ImageLoader;
import unnamed.ObjectItem;
import unnamed.StringIndexUtils;

public final class RateObjectSearchAdapter extends HyBaseNormalAdapter<ObjectItem, RateObjectSearchAdapter.RateObjectSearchViewHolder> {
   public RateObjectSearchAdapter(@NotNull Context context) {
      super(context);
   }

   /**
    * The boolean slot is used as the show-bottom-padding flag, and padding is updated after the
    * data is bound.
    */
   @Override
   public void bindItem(@NotNull RateObjectSearchViewHolder vh, @Nullable ObjectItem dataVal, int position, boolean payloads) {
      vh.bindData();
      vh.updateBottomPadding(payloads);
   }

   @Override
   @NotNull
   public RateObjectSearchViewHolder createItemViewHolder(@NotNull ViewGroup p0, int p1) {
      return new RateObjectSearchViewHolder(this.inflater, p0);
   }

   public static final class RateObjectSearchViewHolder extends HyBaseViewHolder<ObjectItem> {
      @Nullable
      public View rootView;
      @Nullable
      public ImageView objectImage;
      @Nullable
      public TextView averageScoreText;
      @Nullable
      public TextView objectNameText;
      @Nullable
      public TextView scoreDescText;
      @Nullable
      public TextView themeNameText;

      /**
       * Every view reference is nullable, and each later use checks for null before touching it.
       */
      public RateObjectSearchViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
         super(inflater, parent, R.layout.item_search_rate_object);
         this.rootView = this.itemView.findViewById(R.id.root);
         this.objectImage = (ImageView) this.itemView.findViewById(R.id.objectImg);
         this.averageScoreText = (TextView) this.itemView.findViewById(R.id.averageScore);
         this.objectNameText = (TextView) this.itemView.findViewById(R.id.objectName);
         this.scoreDescText = (TextView) this.itemView.findViewById(R.id.scoreDesc);
         this.themeNameText = (TextView) this.itemView.findViewById(R.id.themeName);
      }

      // parses the highlight markup off the main thread, then shows it on the main thread
      private static void parseHighlight(RateObjectSearchViewHolder holder, ObjectItem item) {
         Spanned spanned = Html.fromHtml(item.getHighlightStyle());
         HyApp.getExecutors().mainExecutor().execute(() -> {
            // The identity check drops stale results. If the holder is rebound to item B before
            // item A's markup finishes parsing, A's text is discarded instead of overwriting B's
            // title.
            if (holder.data == item) {
               showHighlight(holder, spanned);
            }
         });
      }

      public static final void showHighlight(RateObjectSearchViewHolder holder, Spanned spanned) {
         TextView nameText = holder.objectNameText;
         if (nameText != null) {
            nameText.setText(spanned);
         }
      }

      @Nullable
      public final TextView getAverageScoreText() {
         return this.averageScoreText;
      }

      @Nullable
      public final ImageView getObjectImage() {
         return this.objectImage;
      }

      @Nullable
      public final TextView getObjectNameText() {
         return this.objectNameText;
      }

      @Nullable
      public final View getRootView() {
         return this.rootView;
      }

      @Nullable
      public final TextView getScoreDescText() {
         return this.scoreDescText;
      }

      @Nullable
      public final TextView getThemeNameText() {
         return this.themeNameText;
      }

      @Override
      public void bindData() {
         ImageLoader.loadImageUrl(this.objectImage, this.data.getImageUrl());
         TextView textView = this.themeNameText;
         if (textView != null) {
            textView.setText(this.data.getThemeName());
         }

         // Only a positive average counts as a score. Zero or negative hides the score view and
         // shows the no-rating text.
         if (this.data.getAverageScore() > 0.0) {
            textView = this.averageScoreText;
            if (textView != null) {
               textView.setVisibility(0);
            }

            // The score is cut after one decimal, not rounded. For example, 4.567 becomes the text
            // "4.567", the dot is found at index 1, and 1 + 2 = 3 fits in the length 5, so
            // substring(0, 3) gives "4.5".
            int index = StringIndexUtils.indexOfText(String.valueOf(this.data.getAverageScore()), ".", 0, false, 6, null);
            label43: {
               if (index != -1) {
                  // keep one digit after the decimal point
                  index += 2;
                  if (index <= String.valueOf(this.data.getAverageScore()).length()) {
                     TextView scoreText = this.averageScoreText;
                     if (scoreText != null) {
                        scoreText.setText(String.valueOf(this.data.getAverageScore()).substring(0, index));
                     }
                     break label43;
                  }
               }

               // Reached when there is no dot or no digit after it, in which case the full score
               // text is shown.
               textView = this.averageScoreText;
               if (textView != null) {
                  textView.setText(String.valueOf(this.data.getAverageScore()));
               }
            }

            textView = this.scoreDescText;
            if (textView != null) {
               // The count is joined to a fixed suffix, so 12 ratings give "12人评分".
               textView.setText(this.data.getRatingCount() + "人评分");
            }

            textView = this.scoreDescText;
            if (textView != null) {
               // Unit 1 is TypedValue.COMPLEX_UNIT_DIP. The description uses 10dp when a score is
               // shown and 12dp when it is not.
               textView.setTextSize(1, 10.0F);
            }
         } else {
            textView = this.averageScoreText;
            if (textView != null) {
               textView.setVisibility(8);
            }

            textView = this.scoreDescText;
            if (textView != null) {
               textView.setText("暂无评分");
            }

            textView = this.scoreDescText;
            if (textView != null) {
               textView.setTextSize(1, 12.0F);
            }
         }

         // The plain title is set right away; when highlight markup is present, parseHighlight
         // replaces it later.
         textView = this.objectNameText;
         if (textView != null) {
            textView.setText(this.data.getObjectTitle());
         }
         if (this.data.getHighlightStyle() != null) {
            // The current item is captured here so parseHighlight can check later whether the
            // holder still shows it.
            final ObjectItem item = this.data;
            HyApp.getExecutors().backgroundExecutor().execute(() -> parseHighlight(this, item));
         }

      }

      public final void setAverageScoreText(@Nullable TextView averageScoreText) {
         this.averageScoreText = averageScoreText;
      }

      public final void setObjectImage(@Nullable ImageView objectImage) {
         this.objectImage = objectImage;
      }

      public final void setObjectNameText(@Nullable TextView objectNameText) {
         this.objectNameText = objectNameText;
      }

      public final void setRootView(@Nullable View rootView) {
         this.rootView = rootView;
      }

      public final void setScoreDescText(@Nullable TextView scoreDescText) {
         this.scoreDescText = scoreDescText;
      }

      public final void setThemeNameText(@Nullable TextView themeNameText) {
         this.themeNameText = themeNameText;
      }

      /**
       * Keeps the root's left, top and right padding and changes only the bottom. The bottom
       * becomes DensityUtils.dp2px of 20 when the flag is set, or 0 otherwise. Nothing happens
       * when the root view was not found.
       */
      public final void updateBottomPadding(boolean isShowBottomPadding) {
         View root = this.rootView;
         int paddingRight = 0;
         int paddingLeft;
         if (root != null) {
            paddingLeft = root.getPaddingLeft();
         } else {
            paddingLeft = 0;
         }

         View view = this.rootView;
         if (view != null) {
            paddingRight = view.getPaddingRight();
         }

         view = this.rootView;
         int paddingTop = 0;
         if (view != null) {
            paddingTop = view.getPaddingTop();
         }

         view = this.rootView;
         if (isShowBottomPadding) {
            if (view != null) {
               view.setPadding(paddingLeft, paddingTop, paddingRight, DensityUtils.dp2px(HyApp.getAppContext(), 20.0F));
               return;
            }
         } else if (view != null) {
            view.setPadding(paddingLeft, paddingTop, paddingRight, 0);
            return;
         }

      }
   }
}
