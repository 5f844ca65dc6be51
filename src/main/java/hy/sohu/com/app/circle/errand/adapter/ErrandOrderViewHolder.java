/*
 * Binds one errand order (an OrderDetailBean) into a list row showing price, status, pickup and
 * delivery addresses, a campus header and an expandable description that can start with a tappable
 * board tag. init looks up every view and loads the price font, and bindData then reads those
 * fields for a full bind, while bindPayloads with PAYLOAD_STATUS only rewrites the status text.
 * The host activity picks the styling: MainActivity and CircleTogetherActivity get a grey theme,
 * five description lines and a "more" button, and every other host gets a blue theme, two lines
 * and no button. Tapping "more" posts a GoodsUpdateEvent carrying the order on LiveDataBus, and
 * tapping the description opens the order detail screen.
 */
package hy.sohu.com.app.circle.errand.adapter;

import unnamed.ViewTransitionUtils;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.sohu.generate.ErrandOrderDetailActivityLauncher;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.MainActivity;
import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.errand.OrderCenterActivity;
import hy.sohu.com.app.circle.view.CircleTogetherActivity;
import hy.sohu.com.app.common.widget.HyExpandableTextView;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;
import hy.sohu.com.ui_lib.widgets.IconTextView;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.circle.errand.bean.ErrandCampus;
import unnamed.ClickGuard;
import unnamed.ClickListenerWrapper;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.app.circle.errand.bean.OrderDetailBean;
import hy.sohu.com.app.circle.errand.bean.ErrandGoodsDetail;
import unnamed.GoodsUpdateEvent;
import unnamed.StringUtil2;
import unnamed.LinkSpan3;
import unnamed.RoundedTagSpan2;

public final class ErrandOrderViewHolder extends AbsViewHolder {
   // Payload that refreshes only the status text
   public static final int PAYLOAD_STATUS = 1;
   @NotNull
   public static final Companion Companion = new Companion();
   public IconTextView moreView;
   public HyExpandableTextView descView;
   public TextView campusNameView;
   public View campusHeader;
   public TextView startAddressView;
   public TextView endAddressView;
   public TextView statusView;
   public TextView priceView;
   public TextView auditFailView;
   public View addressContainer;
   public ImageView locationIcon;
   public ImageView arrowIcon;
   public View itemDivider;
   public View campusDivider;
   /**
    * Loaded once in init from a font resource and applied only to the price view.
    */
   @Nullable
   public Typeface typeface;

   /**
    * super runs first. Each payload equal to the boxed Integer 1 then resets the status text from
    * the current data, and other payloads are ignored here. A null list does nothing beyond super.
    */
   @Override
   public void bindPayloads(@Nullable List payloads) {
      super.bindPayloads(payloads);
      if (payloads != null) {
         for (Object payload : payloads) {
            if (Objects.equals(payload, PAYLOAD_STATUS)) {
               statusView.setText(((OrderDetailBean) data).getAggrorderStatusName());
            }
         }
      }
   }

   @Override
   public void bindData() {
      if (context instanceof MainActivity || context instanceof CircleTogetherActivity) {
         ErrandGoodsDetail goodsInfo = ((OrderDetailBean) data).getGoodsInfo();
         Integer auditStatus;
         // The more button is hidden only when audit status is exactly 4. A missing goodsInfo or a
         // null status keeps it visible.
         if (goodsInfo != null && (auditStatus = goodsInfo.getAuditStatus()) != null && auditStatus == 4) {
            moreView.setVisibility(8);
         } else {
            moreView.setVisibility(0);
         }
         addressContainer.setBackgroundResource(R.drawable.bg_errand_address_shape2);
         locationIcon.setImageResource(R.drawable.ic_grey_location_normal);
         startAddressView.setTextColor(context.getResources().getColor(R.color.Blk_2));
         endAddressView.setTextColor(context.getResources().getColor(R.color.Blk_2));
         arrowIcon.setImageResource(R.drawable.ic_arrows_grey_small);
         // For example, an empty estimate and a total of "12" give "¥ 12", while an estimate of
         // "9" gives "到手¥ 9".
         if (StringUtil2.isEmpty(((OrderDetailBean) data).getEstimateEarnAmount())) {
            priceView.setText("¥ " + ((OrderDetailBean) data).getTotalAmount());
         } else {
            priceView.setText("到手¥ " + ((OrderDetailBean) data).getEstimateEarnAmount());
         }
         descView.setMaxLines(5);
      } else {
         descView.setMaxLines(2);
         moreView.setVisibility(8);
         addressContainer.setBackgroundResource(R.drawable.bg_errand_address_shape);
         startAddressView.setTextColor(context.getResources().getColor(R.color.Blk_1));
         endAddressView.setTextColor(context.getResources().getColor(R.color.Blk_1));
         locationIcon.setImageResource(R.drawable.ic_paotui_blue_small);
         arrowIcon.setImageResource(R.drawable.ic_to_wblack_small);
         Integer logUserIdent = ((OrderDetailBean) data).getLogUserIdent();
         // In other hosts the price choice follows logUserIdent rather than whether an estimate
         // exists. A null value is treated like any value other than 2.
         if (logUserIdent == null || logUserIdent != 2) {
            priceView.setText("¥ " + ((OrderDetailBean) data).getTotalAmount());
         } else {
            priceView.setText("到手¥ " + ((OrderDetailBean) data).getEstimateEarnAmount());
         }
      }

      this.updateCampusHeader();

      // Addresses are shown only for audit status 1 or 4
      ErrandGoodsDetail goodsInfo = ((OrderDetailBean) data).getGoodsInfo();
      Integer auditStatus;
      boolean showAddress = goodsInfo != null && (auditStatus = goodsInfo.getAuditStatus()) != null && auditStatus == 1;
      if (!showAddress) {
         ErrandGoodsDetail goodsInfo1 = ((OrderDetailBean) data).getGoodsInfo();
         Integer auditStatus1;
         showAddress = goodsInfo1 != null && (auditStatus1 = goodsInfo1.getAuditStatus()) != null && auditStatus1 == 4;
      }
      // A missing goodsInfo or audit status also lands in the else branch, so the audit-failure
      // text replaces the address row.
      if (showAddress) {
         startAddressView.setVisibility(0);
         endAddressView.setVisibility(0);
         arrowIcon.setVisibility(0);
         auditFailView.setVisibility(8);
         locationIcon.setVisibility(0);
      } else {
         startAddressView.setVisibility(8);
         endAddressView.setVisibility(8);
         arrowIcon.setVisibility(8);
         locationIcon.setVisibility(8);
         auditFailView.setVisibility(0);
      }

      // 25dp is converted to pixels for the current density before the touch area of the small
      // more icon is enlarged.
      ViewTransitionUtils.expandTouchAreaBy(moreView, DensityUtils.dp2px(this.context, 25.0F));
      moreView.setOnClickListener(new ClickListenerWrapper(view -> sendOrderEvent(this, view)));
      SpannableStringBuilder builder = new SpannableStringBuilder();
      // The board tag is prepended only when no selected board id is set. The description is
      // appended right after it with no separator.
      if (StringUtil2.isEmpty(((OrderDetailBean) data).getSelectBoardId())) {
         ErrandGoodsDetail boardInfo = ((OrderDetailBean) data).getGoodsInfo();
         String boardId = boardInfo != null ? boardInfo.getBoardId() : null;
         ErrandGoodsDetail boardNameInfo = ((OrderDetailBean) data).getGoodsInfo();
         SpannableStringBuilder boardTag = this.buildBoardTag(boardId, boardNameInfo != null ? boardNameInfo.getBoardName() : null);
         if (boardTag != null) {
            builder.append(boardTag);
         }
      }

      ErrandGoodsDetail descInfo = ((OrderDetailBean) data).getGoodsInfo();
      String desc;
      // Falling back to a single space keeps the description text non-empty even when no board tag
      // was added.
      if (descInfo == null || (desc = descInfo.getDesc()) == null) {
         desc = " ";
      }
      builder.append(desc);
      ErrandGoodsDetail pickerInfo = ((OrderDetailBean) data).getGoodsInfo();
      startAddressView.setText(pickerInfo != null ? pickerInfo.getPickerAddress() : null);
      ErrandGoodsDetail receiverInfo = ((OrderDetailBean) data).getGoodsInfo();
      endAddressView.setText(receiverInfo != null ? receiverInfo.getReceiverAddress() : null);
      statusView.setText(((OrderDetailBean) data).getAggrorderStatusName());
      // Style 1 is Typeface.BOLD.
      descView.setTypeface(Typeface.defaultFromStyle(1));
      descView.setOriginalText(builder);
      // 1000L is passed to the wrapper, and openOrderDetail also checks ClickGuard, so repeated
      // taps are filtered at two points.
      descView.setOnContentClickListener(new ClickListenerWrapper(view -> openOrderDetail(this, view), 1000L));
      int position = this.computePosition();
      // The divider is hidden only on the last row, compared against getAllCount at bind time.
      if (position == this.getAllCount() - 1) {
         itemDivider.setVisibility(8);
      } else {
         itemDivider.setVisibility(0);
      }
   }

   /**
    * The header, the name and the divider are shown or hidden together. A null goodsInfo, a null
    * campus or an empty name hides all three, because TextUtils.isEmpty treats null as empty.
    */
   public final void updateCampusHeader() {
      ErrandGoodsDetail goodsInfo = ((OrderDetailBean) data).getGoodsInfo();
      ErrandCampus campus;
      String campusName;
      if (goodsInfo != null && (campus = goodsInfo.getCampus()) != null) {
         campusName = campus.getCampusName();
      } else {
         campusName = null;
      }

      if (!TextUtils.isEmpty(campusName)) {
         campusHeader.setVisibility(0);
         campusNameView.setVisibility(0);
         campusNameView.setText(campusName);
         campusDivider.setVisibility(0);
      } else {
         campusHeader.setVisibility(8);
         campusNameView.setVisibility(8);
         campusDivider.setVisibility(8);
      }
   }

   /**
    * Returns null unless both the board id and the name are non-empty. Otherwise it returns the
    * name text covered by a rounded tag span and a link span. Inside OrderCenterActivity the tag
    * gets a translucent background with 20dp corners, and elsewhere a solid background with 4dp
    * corners. Both variants are borderless.
    */
   public final SpannableStringBuilder buildBoardTag(String boardId, String boardName) {
      if (!TextUtils.isEmpty(boardName) && !TextUtils.isEmpty(boardId)) {
         RoundedTagSpan2.StyleConfig builder = new RoundedTagSpan2.StyleConfig();
         if (this.context instanceof OrderCenterActivity) {
            builder.setHasBorder(false);
            builder.setBackgroundColor("#1A3BC2F9");
            // Unit 1 is COMPLEX_UNIT_DIP, so dp values become pixels and the int cast truncates
            // them, for example 20dp at density 3 gives 60px.
            builder.setCornerRadius((int) TypedValue.applyDimension(1, 20.0F, this.itemView.getResources().getDisplayMetrics()));
         } else {
            builder.setHasBorder(false);
            builder.setBackgroundColor("#3BC2F9");
            builder.setCornerRadius((int) TypedValue.applyDimension(1, 4.0F, this.itemView.getResources().getDisplayMetrics()));
         }

         builder.setTextColor("#3BC2F9");
         builder.setText(boardName);
         builder.setTextSize((int) TypedValue.applyDimension(1, 11.0F, this.itemView.getResources().getDisplayMetrics()));
         builder.setPaddingStart((int) TypedValue.applyDimension(1, 4.0F, this.itemView.getResources().getDisplayMetrics()));
         // The end padding and the start margin reuse the 4dp start padding, and the top margin
         // reuses the 2dp top padding.
         builder.setPaddingEnd(builder.getPaddingStart());
         builder.setMarginStart(builder.getPaddingStart());
         builder.setPaddingTop((int) TypedValue.applyDimension(1, 2.0F, this.itemView.getResources().getDisplayMetrics()));
         builder.setMarginTop(builder.getPaddingTop());
         builder.setStrokeWidth((int) TypedValue.applyDimension(1, 1.5F, this.itemView.getResources().getDisplayMetrics()));
         builder.setIconPadding((int) TypedValue.applyDimension(1, 5.0F, this.itemView.getResources().getDisplayMetrics()));
         RoundedTagSpan2 tagSpan = new RoundedTagSpan2(Objects.requireNonNull(this.itemView.getContext()), builder);
         SpannableStringBuilder builder1 = new SpannableStringBuilder(boardName);
         // Flag 17 is SPAN_INCLUSIVE_EXCLUSIVE. Both spans cover the whole board name, so the
         // drawn tag and its link share the same range.
         builder1.setSpan(tagSpan, 0, builder1.length(), 17);
         builder1.setSpan(new LinkSpan3(boardId, boardName), 0, builder1.length(), 17);
         return builder1;
      } else {
         return null;
      }
   }

   @Override
   public void init() {
      super.init();
      this.moreView = (IconTextView) this.itemView.findViewById(R.id.tv_more);
      this.descView = (HyExpandableTextView) this.itemView.findViewById(R.id.tv_errand_desc);
      this.campusNameView = (TextView) this.itemView.findViewById(R.id.tv_campus_name);
      this.campusHeader = this.itemView.findViewById(R.id.view_campus_header);
      this.startAddressView = (TextView) this.itemView.findViewById(R.id.tv_errand_start_address);
      this.endAddressView = (TextView) this.itemView.findViewById(R.id.tv_errand_end_address);
      this.statusView = (TextView) this.itemView.findViewById(R.id.tv_status);
      this.priceView = (TextView) this.itemView.findViewById(R.id.tv_errand_price);
      this.auditFailView = (TextView) this.itemView.findViewById(R.id.tv_audit_unsuccess);
      this.addressContainer = this.itemView.findViewById(R.id.ctl);
      this.locationIcon = (ImageView) this.itemView.findViewById(R.id.iv_address_location);
      this.arrowIcon = (ImageView) this.itemView.findViewById(R.id.iv_1);
      this.itemDivider = this.itemView.findViewById(R.id.feed_item_divider);
      this.typeface = ResourcesCompat.getFont(HyApp.getContext(), R.font.avenir_heavy_oblique);
      this.priceView.setTypeface(this.typeface);
      this.campusDivider = this.itemView.findViewById(R.id.view_campus_divider);
      // Gives the description a starting width of screen width minus 28dp, for example 1080px −
      // 84px = 996px at density 3.
      this.descView.setInitWidth(DensityUtils.getScreenWidth(HyApp.getContext()) - DensityUtils.dp2px(HyApp.getContext(), 28.0F));
   }

   /**
    * Builds a new event around the holder's current data at click time, so a recycled holder posts
    * whatever order it is currently bound to.
    */
   public static void sendOrderEvent(ErrandOrderViewHolder holder, View view) {
      GoodsUpdateEvent event = new GoodsUpdateEvent();
      event.setOrder((OrderDetailBean) holder.data);
      LiveDataBus.INSTANCE.post(event);
   }

   /**
    * Returns early on a fast click. Otherwise it launches the detail screen with the order id
    * through the generated launcher.
    */
   public static void openOrderDetail(ErrandOrderViewHolder holder, View view) {
      if (ClickGuard.isFastClick()) {
         return;
      }
      new ErrandOrderDetailActivityLauncher.Builder().setOrderId(((OrderDetailBean) holder.data).getOrderId()).lunch(holder.context);
   }

   /**
    * Inflates item_errand_order into the parent through the base class.
    */
   public ErrandOrderViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
      super(inflater, parent, R.layout.item_errand_order);
   }

   public static final class Companion {
      public Companion() {
      }
   }
}
