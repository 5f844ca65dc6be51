/*
 * Displays one prize level as a card: a background image, a level title, a status line, a tip with
 * a lock icon and a horizontal strip of prize cards drawn by PrizeAdapter. The constructor
 * inflates the layout, caches the child views, attaches the adapter and sets the tab group corner
 * radius, all of which bindPrizeData relies on. bindPrizeData then applies one level's data. It
 * chooses the status and tip texts from the lottery status, the unlock flag and whether this is
 * the current level, then hands the items and jump URL to the adapter. Business tags hide both the
 * status line and the tab group.
 */
package hy.sohu.com.app.tagline.widgets;

import hy.sohu.com.app.tagline.bean.TagActivityPrize;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.widgets.HyRoundConorLayout;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.ImageLoader2;
import kotlin.jvm.internal.Intrinsics;

/**
 * The only constructor takes a context and an attribute set, the form used when the view is
 * inflated from XML.
 */
public final class TagActivityPrizeView extends ConstraintLayout {
   /**
    * Filled by initViews; each stays null if the layout lacks its id, and the first use then
    * throws naming the field.
    */
   public ConstraintLayout clTagActivityPrizeRoot;
   public TextView tvLevelTitle;
   public TextView tvLevelStatus;
   public ImageView ivLevelArrow;
   public HyRoundConorLayout rlTabGroup;
   public ImageView ivBg;
   public ImageView icLockDiamondOff;
   public TextView tvTagPrizeTips;
   public RecyclerView rvTagPrizeList;
   /**
    * Created once in the constructor and kept for the life of the view; bindPrizeData only
    * replaces its data.
    */
   public PrizeAdapter prizeAdapter;

   public TagActivityPrizeView(@NotNull Context context, @Nullable AttributeSet attrs) {
      super(context, attrs);
      // Inflating into this view must come before initViews, whose lookups search the inflated
      // children.
      inflate(context, R.layout.view_tag_activity_prize, this);
      this.initViews();
      RecyclerView recyclerView = this.rvTagPrizeList;
      if (recyclerView == null) {
         Intrinsics.throwUninitializedPropertyAccessException("rvTagPrizeList");
         recyclerView = null;
      }

      // Orientation 0 is horizontal; bindPrizeData replaces this manager on every bind according
      // to the item count.
      recyclerView.setLayoutManager(new LinearLayoutManager(context, 0, false));
      this.prizeAdapter = new PrizeAdapter();
      recyclerView = this.rvTagPrizeList;
      if (recyclerView == null) {
         Intrinsics.throwUninitializedPropertyAccessException("rvTagPrizeList");
         recyclerView = null;
      }

      PrizeAdapter adapter = this.prizeAdapter;
      if (adapter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("prizeAdapter");
         adapter = null;
      }

      recyclerView.setAdapter(adapter);
      // corner radius is scaled from a design width of 339
      float radius = (DensityUtils.getScreenWidth(context) - DensityUtils.dp2Px(context, 36.0F)) / 339.0F * 12.0F;
      HyRoundConorLayout tabGroup = this.rlTabGroup;
      if (tabGroup == null) {
         Intrinsics.throwUninitializedPropertyAccessException("rlTabGroup");
         tabGroup = null;
      }

      // At 1080 px wide and density 3: (1080 - 108) / 339 * 12 ≈ 34.4, cast to 34 px, then
      // converted by px2Dp before it is passed as the radius.
      tabGroup.setRadius(DensityUtils.px2Dp(context, (int)radius));
   }

   private final void initViews() {
      View found = this.findViewById(R.id.cl_tag_activity_prize_root);
      this.clTagActivityPrizeRoot = (ConstraintLayout)found;
      found = this.findViewById(R.id.tv_level_title);
      this.tvLevelTitle = (TextView)found;
      found = this.findViewById(R.id.tv_level_status);
      this.tvLevelStatus = (TextView)found;
      found = this.findViewById(R.id.iv_level_arrow);
      this.ivLevelArrow = (ImageView)found;
      found = this.findViewById(R.id.rl_tab_group);
      this.rlTabGroup = (HyRoundConorLayout)found;
      found = this.findViewById(R.id.iv_bg);
      this.ivBg = (ImageView)found;
      found = this.findViewById(R.id.ic_lock_diamond_off);
      this.icLockDiamondOff = (ImageView)found;
      found = this.findViewById(R.id.tv_tag_prize_tips);
      this.tvTagPrizeTips = (TextView)found;
      found = this.findViewById(R.id.rv_tag_prizelist);
      this.rvTagPrizeList = (RecyclerView)found;
   }

   /**
    * Binds one level. isCurrent marks the user's current level and userTagNum is the user's
    * interaction count. nextLevelTagNum minus userTagNum is the count still needed for the next
    * level, and null skips that message. lotteryStatus decides whether the ended text is shown.
    */
   public final void bindPrizeData(@NotNull TagActivityPrize prize, boolean isCurrent, int userTagNum, @NotNull String lotteryStatus, @Nullable Integer nextLevelTagNum, @NotNull String jumpUrl, boolean isBuslinessTag) {
      // All five colors come from one font color string. If it is malformed or missing, parseColor
      // throws at the first call, the exception is printed, and the views keep their previous
      // colors while the rest of the bind continues.
      try {
         TextView textView = this.tvLevelTitle;
         if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvLevelTitle");
            textView = null;
         }

         textView.setTextColor(Color.parseColor(prize.getFontColor()));
         textView = this.tvLevelStatus;
         if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvLevelStatus");
            textView = null;
         }

         textView.setTextColor(Color.parseColor(prize.getFontColor()));
         textView = this.tvTagPrizeTips;
         if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvTagPrizeTips");
            textView = null;
         }

         textView.setTextColor(Color.parseColor(prize.getFontColor()));
         ImageView imageView = this.icLockDiamondOff;
         if (imageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("icLockDiamondOff");
            imageView = null;
         }

         imageView.setColorFilter(Color.parseColor(prize.getFontColor()));
         imageView = this.ivLevelArrow;
         if (imageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivLevelArrow");
            imageView = null;
         }

         imageView.setColorFilter(Color.parseColor(prize.getFontColor()));
      } catch (Exception e) {
         e.printStackTrace();
      }

      ImageView imageView = this.ivBg;
      if (imageView == null) {
         Intrinsics.throwUninitializedPropertyAccessException("ivBg");
         imageView = null;
      }

      ImageLoader2.loadImage(imageView, prize.getBackgroundImage(), R.color.Bg_1, null);
      TextView textView = this.tvLevelTitle;
      if (textView == null) {
         Intrinsics.throwUninitializedPropertyAccessException("tvLevelTitle");
         textView = null;
      }

      textView.setText(prize.getGroupLevelName());
      // DRAW_FIN and DRAW_PRE both show the ended text and hide the arrow, whatever the unlock
      // state.
      if (Intrinsics.areEqual(lotteryStatus, "DRAW_FIN") || Intrinsics.areEqual(lotteryStatus, "DRAW_PRE")) {
         imageView = this.ivLevelArrow;
         if (imageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivLevelArrow");
            imageView = null;
         }

         imageView.setVisibility(8);
         View statusView = this.tvLevelStatus;
         if (statusView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvLevelStatus");
            statusView = null;
         }

         statusView.setVisibility(0);
         textView = this.tvLevelStatus;
         if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvLevelStatus");
            textView = null;
         }

         textView.setText("活动已结束");
      } else {
         String content;
         // Locked level: the arrow is shown and the count is the minimum user number minus
         // userTagNum.
         if (!prize.getUnlock()) {
            imageView = this.ivLevelArrow;
            if (imageView == null) {
               Intrinsics.throwUninitializedPropertyAccessException("ivLevelArrow");
               imageView = null;
            }

            imageView.setVisibility(0);
            content = "还需" + (prize.getMinLimitUserNumber() - userTagNum) + "人互动即可解锁";
            SpannableString span = new SpannableString(content);
            // enlarge and bold the number between the two-character prefix and the fixed suffix
            int spanEnd = content.length() - 7;
            // Seven is the length of the fixed suffix, so the span covers just the number. A count
            // of 5 gives a string of length 10 and a span from 2 to 3. Flag 33 is
            // SPAN_EXCLUSIVE_EXCLUSIVE and style 1 is bold.
            span.setSpan(new AbsoluteSizeSpan(12, true), 2, spanEnd, 33);
            span.setSpan(new StyleSpan(1), 2, spanEnd, 33);
            textView = this.tvLevelStatus;
            if (textView == null) {
               Intrinsics.throwUninitializedPropertyAccessException("tvLevelStatus");
               textView = null;
            }

            textView.setText(span);
         } else if (isCurrent) {
            // On an unlocked current level, the next-level count shows only when a next level
            // exists and more interactions are still needed; otherwise the top-level text is
            // shown.
            if (nextLevelTagNum != null && nextLevelTagNum - userTagNum > 0) {
               imageView = this.ivLevelArrow;
               if (imageView == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("ivLevelArrow");
                  imageView = null;
               }

               imageView.setVisibility(0);
               content = "还需" + (nextLevelTagNum - userTagNum) + "人互动解锁下一等级";
               SpannableString span = new SpannableString(content);
               // Nine is the suffix length here. A count of 12 gives length 2 + 2 + 9 = 13, so the
               // span is 2 to 4.
               int spanEnd = content.length() - 9;
               span.setSpan(new AbsoluteSizeSpan(12, true), 2, spanEnd, 33);
               span.setSpan(new StyleSpan(1), 2, spanEnd, 33);
               textView = this.tvLevelStatus;
               if (textView == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("tvLevelStatus");
                  textView = null;
               }

               textView.setText(span);
            } else {
               imageView = this.ivLevelArrow;
               if (imageView == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("ivLevelArrow");
                  imageView = null;
               }

               imageView.setVisibility(8);
               textView = this.tvLevelStatus;
               if (textView == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("tvLevelStatus");
                  textView = null;
               }

               textView.setText("已解锁最高等级奖品");
            }
         } else {
            // Unlocked but not current: the text says this level has lapsed and a higher one is in
            // effect.
            imageView = this.ivLevelArrow;
            if (imageView == null) {
               Intrinsics.throwUninitializedPropertyAccessException("ivLevelArrow");
               imageView = null;
            }

            imageView.setVisibility(8);
            textView = this.tvLevelStatus;
            if (textView == null) {
               Intrinsics.throwUninitializedPropertyAccessException("tvLevelStatus");
               textView = null;
            }

            textView.setText("已失效，更高等级奖品生效中");
         }
      }

      // Runs after every status branch, so for business tags it hides the status line even after
      // the ended branch made it visible.
      textView = this.tvLevelStatus;
      if (isBuslinessTag) {
         if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvLevelStatus");
            textView = null;
         }

         textView.setVisibility(8);
      } else {
         if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvLevelStatus");
            textView = null;
         }

         textView.setVisibility(0);
      }

      // The tip and lock icon depend on isCurrent and unlock. The current level always hides the
      // lock and shows the current-prize tip.
      if (!isCurrent) {
         boolean unlock = prize.getUnlock();
         imageView = this.icLockDiamondOff;
         if (!unlock) {
            if (imageView == null) {
               Intrinsics.throwUninitializedPropertyAccessException("icLockDiamondOff");
               imageView = null;
            }

            imageView.setVisibility(0);
            // A locked, non-current level reads as waiting to unlock while the event runs, and as
            // not unlocked once it has ended.
            if (!Intrinsics.areEqual(lotteryStatus, "DRAW_FIN") && !Intrinsics.areEqual(lotteryStatus, "DRAW_PRE")) {
               textView = this.tvTagPrizeTips;
               if (textView == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("tvTagPrizeTips");
                  textView = null;
               }

               textView.setText("待解锁");
            } else {
               textView = this.tvTagPrizeTips;
               if (textView == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("tvTagPrizeTips");
                  textView = null;
               }

               textView.setText("未解锁");
            }
         } else {
            if (imageView == null) {
               Intrinsics.throwUninitializedPropertyAccessException("icLockDiamondOff");
               imageView = null;
            }

            // Unlocked but not current means a higher level has been reached, so the lock is
            // hidden.
            imageView.setVisibility(8);
            textView = this.tvTagPrizeTips;
            if (textView == null) {
               Intrinsics.throwUninitializedPropertyAccessException("tvTagPrizeTips");
               textView = null;
            }

            textView.setText("已解锁更高等级");
         }
      } else {
         imageView = this.icLockDiamondOff;
         if (imageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("icLockDiamondOff");
            imageView = null;
         }

         imageView.setVisibility(8);
         textView = this.tvTagPrizeTips;
         if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvTagPrizeTips");
            textView = null;
         }

         textView.setText("当前奖品");
      }

      // up to four prizes are shown without scrolling
      int num = prize.getPrizeItems().size();
      RecyclerView recyclerView = this.rvTagPrizeList;
      // A new layout manager is created on each bind. With more than four items, PrizeAdapter also
      // widens each card by 6dp, so the row overflows and the horizontal manager lets it scroll.
      if (num <= 4) {
         if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rvTagPrizeList");
            recyclerView = null;
         }

         recyclerView.setLayoutManager(new NoScrollLayoutManager(this.getContext()));
      } else {
         if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rvTagPrizeList");
            recyclerView = null;
         }

         recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext(), 0, false));
      }

      HyRoundConorLayout tabGroup = this.rlTabGroup;
      if (isBuslinessTag) {
         if (tabGroup == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rlTabGroup");
            tabGroup = null;
         }

         tabGroup.setVisibility(8);
      } else {
         if (tabGroup == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rlTabGroup");
            tabGroup = null;
         }

         tabGroup.setVisibility(0);
      }

      // Items and URL must both be set before notifyDataSetChanged. The rebind that call triggers
      // reads the new list, and later taps read the new URL.
      PrizeAdapter adapter = this.prizeAdapter;
      if (adapter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("prizeAdapter");
         adapter = null;
      }

      adapter.setPrizeItems(prize.getPrizeItems());
      adapter = this.prizeAdapter;
      if (adapter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("prizeAdapter");
         adapter = null;
      }

      adapter.setJumpUrl(jumpUrl);
      adapter = this.prizeAdapter;
      if (adapter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("prizeAdapter");
         adapter = null;
      }

      adapter.notifyDataSetChanged();
   }
}
