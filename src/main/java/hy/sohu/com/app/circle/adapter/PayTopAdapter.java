/*
 * Displays a circle's paid pin orders in a list and lets a manager cancel them. Each row is
 * rebuilt by PayTopViewHolder.bindData from the holder's PayTopFeedBean. The feed preview depends
 * on the feed's status and type. The cancel button and its wording depend on the order status.
 * Payment state, payment time and amount fill the lower rows. Tapping the preview opens the feed
 * detail page. Tapping cancel shows a confirm dialog whose PayTopCancelDialogListener calls
 * operate(2). Actions 0 and 2 open PayTopManagerOperateDialog, and any other action goes to the
 * PayTopViewModel. That view model is looked up again each time a row is attached to the window.
 */
package hy.sohu.com.app.circle.adapter;

import hy.sohu.com.app.timeline.bean.NewSourceFeedBean;
import hy.sohu.com.app.timeline.bean.NewFeedBean;

import hy.sohu.com.app.circle.bean.PayTopFeedBean;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.view.PayTopManagerOperateDialog;
import hy.sohu.com.app.circle.viewmodel.PayTopViewModel;
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;
import hy.sohu.com.ui_lib.widgets.HyUIRoundImageView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ActivityUtils;
import unnamed.ClickListenerWrapper;
import unnamed.DialogUtils;
import unnamed.FeedNavigator;
import unnamed.GlobalConfig;
import unnamed.ImageLoader;
import unnamed.ReasonToggleHolder;
import unnamed.StringUtil2;
import unnamed.TimeUtils;

public final class PayTopAdapter extends HyBaseNormalAdapter<PayTopFeedBean, PayTopAdapter.PayTopViewHolder> {
   public static final int itemType = 1;

   @NotNull
   public static final PayTopAdapter.Companion companion = new PayTopAdapter.Companion();

   /**
    * Reassigned on every row attach, and stays null when the context gives no ViewModelStoreOwner;
    * operate then skips direct view-model requests.
    */
   @Nullable
   public PayTopViewModel viewModel;

   @NotNull
   public Context context;

   /**
    * Starts empty and is read by operate for both view-model requests and the dialog's "circle_id"
    * argument, so callers set it before users can act on rows.
    */
   @NotNull
   public String circleId;

   public PayTopAdapter(@NotNull Context context) {
      super(context);
      this.context = context;
      this.circleId = "";
   }

   @NotNull
   public final String getCircleId() {
      return this.circleId;
   }

   @NotNull
   public final Context getContext() {
      return this.context;
   }

   @Nullable
   public final PayTopViewModel getViewModel() {
      return this.viewModel;
   }

   /**
    * The item and position arguments are unused; the holder binds from its own data field.
    */
   @Override
   public void bindItem(@NotNull PayTopViewHolder holder, @Nullable PayTopFeedBean item, int position, boolean payloads) {
      holder.bindData();
   }

   @Override
   @NotNull
   public PayTopViewHolder createItemViewHolder(@NotNull ViewGroup parent, int viewType) {
      // attachToRoot is false because RecyclerView adds the row view to the parent itself.
      View view = LayoutInflater.from(this.context).inflate(R.layout.item_top_manager, parent, false);
      return new PayTopViewHolder(view, parent);
   }

   /**
    * ViewModelProvider returns the instance already held by the owner's store, so every row
    * attached under the same owner shares one PayTopViewModel.
    */
   @Override
   public void onViewAttachedToWindow(@NotNull PayTopViewHolder holder) {
      super.onViewAttachedToWindow(holder);
      Context context = this.context;
      PayTopViewModel model = null;
      if (context != null) {
         ViewModelStoreOwner owner = ActivityUtils.getOwner(context);
         if (owner != null) {
            model = new ViewModelProvider(owner).get(PayTopViewModel.class);
         }
      }

      this.viewModel = model;
   }

   public final void setCircleId(@NotNull String circleId) {
      this.circleId = circleId;
   }

   public final void setContext(@NotNull Context context) {
      this.context = context;
   }

   public final void setViewModel(@Nullable PayTopViewModel viewModel) {
      this.viewModel = viewModel;
   }

   public static final class Companion {
      public Companion() {
      }
   }

   /**
    * Declared as an inner class so it can reach PayTopAdapter.this for the context, circle id and
    * view model.
    */
   public final class PayTopViewHolder extends HyBaseViewHolder<PayTopFeedBean> {
      @Nullable
      public HyUIRoundImageView image;
      @Nullable
      public TextView text;
      @Nullable
      public View divider;
      public View itemDivider;
      public TextView orderStateValue;
      public TextView payStateValue;
      public TextView timeValue;
      public TextView timeTv;
      public TextView payValue;
      public HyNormalButton pass;
      public HyNormalButton noPass;
      public HyNormalButton cancelTop;
      public View videoTag;
      public View buttonLayout;
      public View feedLayout;
      public View flMsg;

      public PayTopViewHolder(@Nullable View itemView, @Nullable ViewGroup parent) {
         super(itemView, parent);
      }

      /**
       * The adapter context is cast to FragmentActivity, so the adapter must be created with one.
       * The tips text is read from the holder when the click happens.
       */
      public static final void onCancelTopClick(PayTopAdapter adapter, ReasonToggleHolder.Holder<String> cancelTips, PayTopViewHolder holder, View view) {
         DialogUtils.showConfirmDialog((FragmentActivity) adapter.getAdapterContext(), cancelTips.element, "不取消", "确定取消", new PayTopCancelDialogListener(holder));
      }

      /**
       * Only the feed id is copied into a fresh NewFeedBean, with an empty source feed and
       * circleBilateral set to 1, so the detail page receives just the id.
       */
      public static final void onFeedClick(PayTopAdapter adapter, PayTopFeedBean.Feed feed, View view) {
         Context context = adapter.getAdapterContext();
         NewFeedBean feedItem = new NewFeedBean();
         feedItem.sourceFeed = new NewSourceFeedBean();
         feedItem.feedId = feed.getFeedId();
         feedItem.circleBilateral = 1;
         // call with the remaining arguments left at their defaults (mask 1996)
         FeedNavigator.openFeedDetail(context, feedItem, null, null, GlobalConfig.getReferPage(), GlobalConfig.getReferSource(), false, 0, 0, null, false, 1996, null);
      }

      @Override
      public void bindData() {
         // When the item has no feed, the feed views are cleared and their click listeners removed.
         PayTopFeedBean.Feed feed = ((PayTopFeedBean) this.data).getFeed();
         if (feed != null) {
            PayTopAdapter adapter = PayTopAdapter.this;
            // Status 0 replaces the preview with the deleted label and hides the media and
            // buttons. The feed click listener below is still attached.
            if (feed.getStatus() == 0) {
               this.flMsg.setVisibility(8);
               this.text.setText("【动态被删除】");
               this.buttonLayout.setVisibility(8);
            } else {
               // Types without a case here leave the image, media frame and video tag unchanged
               // from the last bind.
               switch (feed.getType()) {
                  case 14:
                  case 27:
                     this.flMsg.setVisibility(0);
                     this.videoTag.setVisibility(8);
                     ImageLoader.loadImage(this.image, feed.getCoverUrl());
                     // setContent writes the placeholder into the bean itself, so later binds of
                     // the same item see non-empty content and skip this step.
                     if (feed.getContent().length() == 0) {
                        if (feed.getType() == 14) {
                           feed.setContent("【图片动态】");
                        } else if (feed.getType() == 27) {
                           feed.setContent("【链接动态】");
                        }
                     }
                     break;
                  case 17:
                     this.flMsg.setVisibility(0);
                     this.videoTag.setVisibility(0);
                     ImageLoader.loadImage(this.image, feed.getCoverUrl());
                     if (feed.getContent().length() == 0) {
                        feed.setContent("【视频动态】");
                     }
                     break;
                  case 24:
                     this.flMsg.setVisibility(8);
                     break;
                  case 31:
                     this.flMsg.setVisibility(0);
                     this.videoTag.setVisibility(8);
                     ImageLoader.loadResource(this.image, R.drawable.img_soundrecording_normal);
                     if (feed.getContent().length() == 0) {
                        feed.setContent("【语音动态】");
                     }
                     break;
                  case 46:
                     this.flMsg.setVisibility(0);
                     this.videoTag.setVisibility(8);
                     ImageLoader.loadResource(this.image, R.drawable.img_vote_normal);
                     break;
                  default:
                     break;
               }

               // Spannable content takes priority, so a placeholder written above only shows when
               // getContentSb returns null.
               SpannableStringBuilder contentSb = feed.getContentSb();
               if (contentSb != null) {
                  this.text.setText(feed.getContentSb());
               } else {
                  this.text.setText(feed.getContent());
               }

               // Only order statuses 3 and 4 can be cancelled, so the button row is hidden for
               // every other status.
               if (((PayTopFeedBean) this.data).getOrderStatus() != 4 && ((PayTopFeedBean) this.data).getOrderStatus() != 3) {
                  this.buttonLayout.setVisibility(8);
               } else {
                  this.buttonLayout.setVisibility(0);
                  // A mutable holder is used because the tips string is assigned inside the
                  // switch, and a reassigned local could not be captured by the click lambda.
                  ReasonToggleHolder.Holder<String> cancelTips = new ReasonToggleHolder.Holder<>();
                  cancelTips.element = "";
                  switch (((PayTopFeedBean) this.data).getOrderStatus()) {
                     // Status 3 gets the order-cancel label and the circle_order_cancel_tips text.
                     // Status 4 gets the pin-cancel label and the circle_paytop_cancel_tips text.
                     case 3:
                        this.cancelTop.setText("取消订单");
                        cancelTips.element = StringUtil2.getString(R.string.circle_order_cancel_tips);
                        break;
                     case 4:
                        this.cancelTop.setText("取消置顶");
                        cancelTips.element = StringUtil2.getString(R.string.circle_paytop_cancel_tips);
                        break;
                     default:
                        break;
                  }

                  this.cancelTop.setOnClickListener(new ClickListenerWrapper(view -> onCancelTopClick(adapter, cancelTips, this, view)));
               }
            }

            // A new listener is set on each bind, replacing one left by a recycled row, so a tap
            // always opens the feed currently shown.
            this.feedLayout.setOnClickListener(new ClickListenerWrapper(view -> onFeedClick(adapter, feed, view)));
         } else {
            this.flMsg.setVisibility(8);
            this.text.setText("");
            this.buttonLayout.setVisibility(8);
            this.cancelTop.setOnClickListener(null);
            this.feedLayout.setOnClickListener(null);
         }

         // Status 4 is highlighted in Ylw_2 and all other statuses use Blk_2, whether or not a
         // feed is present.
         if (((PayTopFeedBean) this.data).getOrderStatus() == 4) {
            this.orderStateValue.setTextColor(ContextCompat.getColor(PayTopAdapter.this.getAdapterContext(), R.color.Ylw_2));
         } else {
            this.orderStateValue.setTextColor(ContextCompat.getColor(PayTopAdapter.this.getAdapterContext(), R.color.Blk_2));
         }

         PayTopFeedBean.Companion itemCompanion = PayTopFeedBean.Companion;
         this.orderStateValue.setText(itemCompanion.getOrderStatusText(((PayTopFeedBean) this.data).getOrderStatus()));
         this.payStateValue.setText(itemCompanion.getPayStatusText(((PayTopFeedBean) this.data).getPayStatus()));
         // A pay time of 0 or less means no payment time, so both the label and the value are
         // hidden.
         if (((PayTopFeedBean) this.data).getPayTime() > 0L) {
            this.timeTv.setVisibility(0);
            this.timeValue.setVisibility(0);
            this.timeValue.setText(TimeUtils.formatTime(((PayTopFeedBean) this.data).getPayTime()));
         } else {
            this.timeTv.setVisibility(8);
            this.timeValue.setVisibility(8);
         }

         // The amount is joined to the currency sign as text, so an amount of 10 shows as ¥10.
         this.payValue.setText("¥" + ((PayTopFeedBean) this.data).getTotalAmount());
      }

      /**
       * Views are looked up once per holder. Pass and no-pass are hidden here, leaving cancel as
       * the only action button on a row.
       */
      @Override
      public void init() {
         super.init();
         this.image = (HyUIRoundImageView) this.itemView.findViewById(R.id.image);
         this.text = (TextView) this.itemView.findViewById(R.id.text);
         this.divider = this.itemView.findViewById(R.id.divider);
         this.orderStateValue = (TextView) this.itemView.findViewById(R.id.order_state_value);
         this.payStateValue = (TextView) this.itemView.findViewById(R.id.pay_state_value);
         this.timeValue = (TextView) this.itemView.findViewById(R.id.time_value);
         this.timeTv = (TextView) this.itemView.findViewById(R.id.time_tv);
         this.payValue = (TextView) this.itemView.findViewById(R.id.pay_value);
         this.pass = (HyNormalButton) this.itemView.findViewById(R.id.pass);
         this.noPass = (HyNormalButton) this.itemView.findViewById(R.id.no_pass);
         this.cancelTop = (HyNormalButton) this.itemView.findViewById(R.id.cancel_top);
         this.itemDivider = this.itemView.findViewById(R.id.item_divider);
         this.videoTag = this.itemView.findViewById(R.id.video_tag);
         this.buttonLayout = this.itemView.findViewById(R.id.button_layout);
         this.flMsg = this.itemView.findViewById(R.id.fl_msg);
         this.feedLayout = this.itemView.findViewById(R.id.feed_layout);
         this.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
         this.pass.setVisibility(8);
         this.noPass.setVisibility(8);
         this.cancelTop.setVisibility(0);
      }

      @SuppressLint("SuspiciousIndentation")
      public final void operate(int action) {
         // actions 0 and 2 go through the operate dialog, the rest go straight to the view model
         if (action != 0 && action != 2) {
            PayTopViewModel model = PayTopAdapter.this.getViewModel();
            if (model != null) {
               String circleId = PayTopAdapter.this.getCircleId();
               PayTopFeedBean.Feed feed = ((PayTopFeedBean) this.data).getFeed();
               // A missing feed or a null feed id becomes an empty string, so the request is never
               // given a null feed id.
               String feedId = "";
               if (feed != null) {
                  String value = feed.getFeedId();
                  feedId = value;
                  if (value == null) {
                     feedId = "";
                  }
               }

               // The action code is forwarded unchanged along with the circle, feed and order ids.
               PayTopViewModel.requestPayTopWithDefaults(model, circleId, feedId, ((PayTopFeedBean) this.data).getOrderId(), action, null, 16, null);
            }
         } else {
            // The dialog receives its ids and the action through the fragment arguments bundle.
            // "feed_id" is left out when the item has no feed.
            PayTopManagerOperateDialog dialog = new PayTopManagerOperateDialog();
            Bundle bundle = new Bundle();
            bundle.putString("circle_id", PayTopAdapter.this.getCircleId());
            PayTopFeedBean.Feed feed = ((PayTopFeedBean) this.data).getFeed();
            if (feed != null) {
               bundle.putString("feed_id", feed.getFeedId());
            }

            bundle.putString("order_id", ((PayTopFeedBean) this.data).getOrderId());
            bundle.putInt("action", action);
            dialog.setArguments(bundle);
            Context context = PayTopAdapter.this.getAdapterContext();
            // Like the cancel click, this needs the adapter context to be a FragmentActivity.
            dialog.showDialog((FragmentActivity) context);
         }
      }
   }
}
