/*
 * Renders one prize tier of a tag activity: a level title and status line, a tip label with a lock
 * icon, a background image and a list of prize items. The constructor inflates the layout, binds
 * the child views, attaches the adapter and sizes the tab group's corner radius. bindPrize then
 * fills everything from a TagActivityPrize and the caller's progress values. The status wording
 * depends on whether the activity has ended and whether the tier is unlocked or current.
 */
package unnamed;

import hy.sohu.com.comm_lib.utils.DensityUtils;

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

import com.sohu.sohuhy.R;

import hy.sohu.com.app.tagline.bean.TagActivityPrize;
import hy.sohu.com.app.tagline.widgets.NoScrollLayoutManager;
import hy.sohu.com.ui_lib.widgets.HyRoundConorLayout;

import kotlin.jvm.internal.Intrinsics;

public final class TagActivityPrizeView extends ConstraintLayout {
   public ConstraintLayout clTagActivityPrizeRoot;
   public TextView tvLevelTitle;
   public TextView tvLevelStatus;
   public ImageView ivLevelArrow;
   public HyRoundConorLayout rlTabGroup;
   public ImageView ivBg;
   public ImageView icLockDiamondOff;
   public TextView tvTagPrizeTips;
   public RecyclerView rvTagPrizeList;
   public TagPrizeAdapter prizeAdapter;

   /**
    * Must run after inflation, since findViewById returns null for ids not yet in the hierarchy.
    */
   private final void bindViews() {
      View view = this.findViewById(R.id.cl_tag_activity_prize_root);
      this.clTagActivityPrizeRoot = (ConstraintLayout) view;
      view = this.findViewById(R.id.tv_level_title);
      this.tvLevelTitle = (TextView) view;
      view = this.findViewById(R.id.tv_level_status);
      this.tvLevelStatus = (TextView) view;
      view = this.findViewById(R.id.iv_level_arrow);
      this.ivLevelArrow = (ImageView) view;
      view = this.findViewById(R.id.rl_tab_group);
      this.rlTabGroup = (HyRoundConorLayout) view;
      view = this.findViewById(R.id.iv_bg);
      this.ivBg = (ImageView) view;
      view = this.findViewById(R.id.ic_lock_diamond_off);
      this.icLockDiamondOff = (ImageView) view;
      view = this.findViewById(R.id.tv_tag_prize_tips);
      this.tvTagPrizeTips = (TextView) view;
      view = this.findViewById(R.id.rv_tag_prizelist);
      this.rvTagPrizeList = (RecyclerView) view;
   }

   /**
    * A currentStatus of DRAW_FIN or DRAW_PRE is treated as an ended activity. On every path the
    * text and visibility of the status, arrow, tip and lock views are set, so a reused view keeps
    * none of these from a previous prize.
    */
   public final void bindPrize(TagActivityPrize prize, boolean isCurrent, int interactCount, String currentStatus, Integer nextLevelLimit, String jumpUrl, boolean hideStatus) {
      SpannableString spannable;
      int spanEnd;
      // All five views use the same color string; if parsing throws, the rest of the binding still
      // runs and the views not yet colored keep their old colors.
      try {
         this.tvLevelTitle.setTextColor(Color.parseColor(prize.getFontColor()));
         this.tvLevelStatus.setTextColor(Color.parseColor(prize.getFontColor()));
         this.tvTagPrizeTips.setTextColor(Color.parseColor(prize.getFontColor()));
         this.icLockDiamondOff.setColorFilter(Color.parseColor(prize.getFontColor()));
         this.ivLevelArrow.setColorFilter(Color.parseColor(prize.getFontColor()));
      } catch (Exception e) {
         e.printStackTrace();
      }

      ImageLoadUtils.loadImageWithPlaceholder(this.ivBg, prize.getBackgroundImage(), R.color.Bg_1);
      this.tvLevelTitle.setText(prize.getGroupLevelName());
      // Intrinsics.areEqual accepts a null status, which takes the running-activity branch.
      if (!Intrinsics.areEqual(currentStatus, "DRAW_FIN") && !Intrinsics.areEqual(currentStatus, "DRAW_PRE")) {
         if (!prize.getUnlock()) {
            this.ivLevelArrow.setVisibility(0);
            String text = new StringBuilder("还需").append(prize.getMinLimitUserNumber() - interactCount).append("人互动即可解锁").toString();
            spannable = new SpannableString(text);
            // highlight the number between the fixed prefix and suffix
            spanEnd = text.length() - 7;
            // The prefix has two characters and the suffix seven. A minimum of 10 with 3
            // interactions gives "7" in a text of length 10, so the span runs from 2 to 3 and is
            // set to bold at 12dp; flag 33 is SPAN_EXCLUSIVE_INCLUSIVE.
            spannable.setSpan(new AbsoluteSizeSpan(12, true), 2, spanEnd, 33);
            spannable.setSpan(new StyleSpan(1), 2, spanEnd, 33);
            this.tvLevelStatus.setText(spannable);
         } else if (isCurrent) {
            // The gap to the next level is shown only while it is positive; otherwise, or with no
            // next limit, the top-level message appears.
            if (nextLevelLimit != null && nextLevelLimit - interactCount > 0) {
               this.ivLevelArrow.setVisibility(0);
               String text = new StringBuilder("还需").append(nextLevelLimit - interactCount).append("人互动解锁下一等级").toString();
               spannable = new SpannableString(text);
               // Here the suffix has nine characters. A limit of 20 with 5 interactions gives "15"
               // at indices 2 to 4.
               spanEnd = text.length() - 9;
               spannable.setSpan(new AbsoluteSizeSpan(12, true), 2, spanEnd, 33);
               spannable.setSpan(new StyleSpan(1), 2, spanEnd, 33);
               this.tvLevelStatus.setText(spannable);
            } else {
               this.ivLevelArrow.setVisibility(8);
               this.tvLevelStatus.setText("已解锁最高等级奖品");
            }
         } else {
            this.ivLevelArrow.setVisibility(8);
            this.tvLevelStatus.setText("已失效，更高等级奖品生效中");
         }
      } else {
         this.ivLevelArrow.setVisibility(8);
         this.tvLevelStatus.setVisibility(0);
         this.tvLevelStatus.setText("活动已结束");
      }

      // Runs after the branches, so hideStatus overrides the VISIBLE set in the ended branch.
      if (hideStatus) {
         this.tvLevelStatus.setVisibility(8);
      } else {
         this.tvLevelStatus.setVisibility(0);
      }

      // The lock icon shows only for locked tiers that are not current; the ended check changes
      // only that label's wording.
      if (isCurrent) {
         this.icLockDiamondOff.setVisibility(8);
         this.tvTagPrizeTips.setText("当前奖品");
      } else {
         if (prize.getUnlock()) {
            this.icLockDiamondOff.setVisibility(8);
            this.tvTagPrizeTips.setText("已解锁更高等级");
         } else {
            this.icLockDiamondOff.setVisibility(0);
            if (!Intrinsics.areEqual(currentStatus, "DRAW_FIN") && !Intrinsics.areEqual(currentStatus, "DRAW_PRE")) {
               this.tvTagPrizeTips.setText("待解锁");
            } else {
               this.tvTagPrizeTips.setText("未解锁");
            }
         }
      }

      int prizeCount = prize.getPrizeItems().size();
      // More than four items scroll horizontally; four or fewer use NoScrollLayoutManager,
      // replacing the manager set in the constructor.
      if (prizeCount > 4) {
         this.rvTagPrizeList.setLayoutManager(new LinearLayoutManager(this.getContext(), 0, false));
      } else {
         this.rvTagPrizeList.setLayoutManager(new NoScrollLayoutManager(this.getContext()));
      }

      if (hideStatus) {
         this.rlTabGroup.setVisibility(8);
      } else {
         this.rlTabGroup.setVisibility(0);
      }

      this.prizeAdapter.setItems(prize.getPrizeItems());
      this.prizeAdapter.setJumpUrl(jumpUrl);
      this.prizeAdapter.notifyDataSetChanged();
   }

   public TagActivityPrizeView(Context context, AttributeSet attrs) {
      super(context, attrs);
      View.inflate(context, R.layout.view_tag_activity_prize, this);
      this.bindViews();
      // Horizontal (orientation 0) until bindPrize picks a manager by item count.
      this.rvTagPrizeList.setLayoutManager(new LinearLayoutManager(context, 0, false));
      this.prizeAdapter = new TagPrizeAdapter();
      this.rvTagPrizeList.setAdapter(this.prizeAdapter);
      // scale the corner radius of 12 from a 339-wide design to the current width
      float radius = (DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 36.0F)) / 339.0F * 12.0F;
      // For example, a 1080px screen at density 3 gives (1080 - 108) / 339 * 12 ≈ 34.4, cut to
      // 34px before px2dp; the radius is computed only once, here.
      this.rlTabGroup.setRadius(DensityUtils.px2dp(context, (int) radius));
   }
}
