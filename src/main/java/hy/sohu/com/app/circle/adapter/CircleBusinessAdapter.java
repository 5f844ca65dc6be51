/*
 * Renders a circle's order records in a RecyclerView. Each CircleBusinessBean becomes an order
 * card, a fixed-height spacer or a placeholder page, chosen by its local type. getItemCount
 * reports one position more than the list holds, and getItem answers that extra position with a
 * newly built bean, so binding never reads past the list. An order card shows the feed's image and
 * text, the order fields, and an optional feedback block whose photos are shown by a nested
 * horizontal adapter. A payload update can switch a card to its feedback view without a full
 * rebind. Clicks open the detail or suggestion screens, copy the order id, or preview a photo.
 */
package hy.sohu.com.app.circle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sohu.generate.CircleBusinessDetailActivityLauncher;
import com.sohu.generate.MasterSuggestActivityLauncher;

import hy.sohu.com.app.R;
import hy.sohu.com.app.common.widget.HyExpandableTextView;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;
import hy.sohu.com.ui_lib.avatar.HyRoundedImageView;
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.BusinessFeedback;
import hy.sohu.com.app.circle.bean.CircleBusinessBean;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils;
import unnamed.RouterUtils;
import unnamed.StatEvent;
import unnamed.StatUtils;
import hy.sohu.com.report_module.ReportManager;
import unnamed.TimeUtils;
import unnamed.ToastUtil;

public final class CircleBusinessAdapter extends HyBaseNormalAdapter<CircleBusinessBean, AbsViewHolder<CircleBusinessBean>> {

    /**
     * View type ids returned by getItemViewType and switched on in createItemViewHolder.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_EMPTY = 1;
    public static final int TYPE_BLANK = 2;

    public CircleBusinessAdapter(@NotNull Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        // One extra trailing item used as a bottom spacer
        return getItems().size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Local type 1 maps to the spacer, 2 to the placeholder page, and any other value to a
        // normal order card.
        if (getItem(position).getLocalType() == 1) {
            return TYPE_EMPTY;
        } else if (getItem(position).getLocalType() == 2) {
            return TYPE_BLANK;
        } else {
            return TYPE_NORMAL;
        }
    }

    @Override
    @NotNull
    public CircleBusinessBean getItem(int position) {
        // Any position at or past the list size gets a fresh bean rather than an
        // IndexOutOfBoundsException. This serves the extra position counted by getItemCount, and
        // its view type comes from that bean's local type like any other item.
        if (position < getItems().size()) {
            return getItems().get(position);
        } else {
            return new CircleBusinessBean(null, 0, 0, null, 0, null, null, null, 0L, null, null, null, 0L, null, false, null, 1, null,
                    null, 458751, null);
        }
    }

    @Override
    public void bindItem(@NotNull AbsViewHolder<CircleBusinessBean> holder, @Nullable CircleBusinessBean data, int position, boolean isSelect) {
        // The data argument is not passed on. bindData reads the holder's own data field instead.
        holder.bindData();
    }

    @NotNull
    @Override
    public AbsViewHolder<CircleBusinessBean> createItemViewHolder(@NotNull ViewGroup parent, int type) {
        switch (type) {
            case TYPE_BLANK:
                // Inflates the placeholder-page layout, which binds no data.
                return new BlanlPageViewHolder(Objects.requireNonNull(LayoutInflater.from(parent.getContext())), parent);
            case TYPE_EMPTY:
                // The spacer is a plain View built in code with full width and a fixed height of
                // 100dp converted to pixels, so no layout resource is inflated for it.
                View view = new View(getContext());
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(), 100.0f));
                view.setLayoutParams(lp);
                return new EmptyViewHolder(view, parent);
            case TYPE_NORMAL:
            // Unknown view types fall back to a normal order card.
            default:
                return new CircleBusinessViewHolder(Objects.requireNonNull(LayoutInflater.from(parent.getContext())), parent);
        }
    }

    public static final class CircleBusinessViewHolder extends AbsViewHolder<CircleBusinessBean> {

        /**
         * Partial-update payload. Objects.equals compares against the boxed Integer 1, so only an
         * Integer payload equal to 1 matches; a Long 1 would not.
         */
        public static final int VALUE_ONE = 0x00001;

        @NotNull
        public static final Companion Companion = new Companion();

        public ImageView icon;
        public HyExpandableTextView contentText;
        /**
         * 订单
         */
        public TextView orderNumText;
        /**
         * 复制按钮
         */
        public TextView copyText;
        /**
         * 演出时间
         */
        public TextView showTimeText;
        /**
         * 付款时间
         */
        public TextView payTimeText;
        /**
         * 订单状态
         */
        public TextView orderStatusText;
        /**
         * 支付状态
         */
        public TextView payStatusText;
        /**
         * 支付金额
         */
        public TextView payAmountText;
        /**
         * 大师建议入口
         */
        public HyNormalButton actionButton;
        /**
         * 大师建议文本
         */
        public TextView suggestionText;
        /**
         * 大师建议图片
         */
        public RecyclerView photoList;

        /**
         * Rebuilt on every bindData and null before the first bind, which is why bindPayloads
         * checks it before replacing photos.
         */
        @Nullable
        public CircleBusinessPhotoAdapter photoAdapter;

        public CircleBusinessViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parentView) {
            super(inflater, parentView, R.layout.item_business_list);
        }

        @Override
        public void bindPayloads(@Nullable List<Object> payloads) {
            super.bindPayloads(payloads);
            // Each matching payload switches the card to its feedback state: the suggestion button
            // is hidden, the text and photo list are shown, and they are refilled from the current
            // feedback. The visibility changes happen before the feedback null check, so they
            // apply even when there is no feedback.
            if (payloads != null) {
                for (Object payload : payloads) {
                    if (Objects.equals(payload, VALUE_ONE)) {
                        actionButton.setVisibility(View.GONE);
                        suggestionText.setVisibility(View.VISIBLE);
                        photoList.setVisibility(View.VISIBLE);
                        BusinessFeedback feedback = data.getFeedback();
                        if (feedback != null) {
                            // The line reads as formatted feedback time, a space, then the
                            // feedback text.
                            suggestionText.setText(TimeUtils.formatTime(feedback.getFeedbackTime()) + " " + feedback.getContent());
                            if (photoAdapter != null) {
                                photoAdapter.replaceAllData(feedback.getPics());
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void init() {
            // Looks up every view reference in the item layout. These fields stay null until this
            // runs.
            super.init();
            this.icon = itemView.findViewById(R.id.icon);
            this.contentText = itemView.findViewById(R.id.tvContent);
            this.orderNumText = itemView.findViewById(R.id.tv_num);
            this.copyText = itemView.findViewById(R.id.tv_copy);
            this.showTimeText = itemView.findViewById(R.id.tv_show_time);
            this.payTimeText = itemView.findViewById(R.id.tv_pay_time);
            this.orderStatusText = itemView.findViewById(R.id.tv_order_status);
            this.payStatusText = itemView.findViewById(R.id.tv_pay_status);
            this.payAmountText = itemView.findViewById(R.id.tv_pay_num);
            this.actionButton = itemView.findViewById(R.id.btn_suggestion);
            this.suggestionText = itemView.findViewById(R.id.tv_suggestion);
            this.photoList = itemView.findViewById(R.id.photo);
        }

        @Override
        public void bindData() {
            // With no feed, both the image URL and the content are null.
            GlideUtils.loadImage(icon, data.getFeed() != null ? data.getFeed().imageUrl : null);
            contentText.setText(data.getFeed() != null ? data.getFeed().content : null);
            orderNumText.setText("订单编号：" + data.getOrderId());
            showTimeText.setText(String.valueOf(data.getShowDateDesc()));
            payTimeText.setText("付款时间：" + TimeUtils.formatTimestamp(data.getPayTime()));
            orderStatusText.setText("订单状态：" + data.getOrderStatusName());
            payStatusText.setText("支付状态：" + data.getPayStatusName());
            payAmountText.setText("支付金额：" + data.getTotalAmount() + "元");

            // A new layout manager and photo adapter are created on each bind, so a recycled card
            // never keeps the previous row's photo adapter.
            photoList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            photoAdapter = new CircleBusinessPhotoAdapter(Objects.requireNonNull(context));
            photoList.setAdapter(photoAdapter);

            // The suggestion button shows only when the order supports feedback. The click
            // listener below is attached either way.
            boolean feedbackSupported = data.getFeedbackSupported();
            if (feedbackSupported) {
                actionButton.setVisibility(View.VISIBLE);
            } else {
                actionButton.setVisibility(View.GONE);
            }
            // The listeners read the data field when clicked, not when bound, so they act on
            // whatever bean the holder holds at that moment.
            actionButton.setOnClickListener(v -> {
                // Opens the suggestion screen for this order and circle. It then reports stat
                // event 403 with content built as circle name, underscore, circle id; for example,
                // name "A" and id "7" give "A_7".
                new MasterSuggestActivityLauncher.Builder()
                        .setOrder_id(data.getOrderId())
                        .setCircle_name(data != null ? data.getCircleName() : null)
                        .setCircle_id(data != null ? data.getCircleId() : null)
                        .lunch(context);
                StatEvent event = new StatEvent();
                event.setEventCode(403);
                event.setContent(data.getCircleName() + "_" + data.getCircleId());
                ReportManager.getInstance().report(event);
            });
            contentText.setOnClickListener(v -> new CircleBusinessDetailActivityLauncher.Builder()
                    .setFeed(data.getFeed())
                    .lunch(context));
            // The feedback block is shown only when feedback exists. Otherwise the text and photo
            // list are hidden so a recycled card does not show another order's feedback.
            BusinessFeedback feedback = data.getFeedback();
            if (feedback != null) {
                suggestionText.setText(TimeUtils.formatTime(data.getFeedback().getFeedbackTime()) + " " + data.getFeedback().getContent());
                if (photoAdapter != null) {
                    photoAdapter.replaceAllData(data.getFeedback().getPics());
                }
                suggestionText.setVisibility(View.VISIBLE);
                photoList.setVisibility(View.VISIBLE);
            } else {
                suggestionText.setVisibility(View.GONE);
                photoList.setVisibility(View.GONE);
            }
            copyText.setOnClickListener(v -> {
                // Copies the order id with the clip label "copy_orderId", then shows a "copy
                // succeeded" toast.
                StatUtils.copyToClipboard(context, data.getOrderId(), "copy_orderId");
                ToastUtil.show(context, "复制成功");
            });
        }

        public static final class Companion {
        }
    }


    /**
     * Nested adapter whose items are photo URL strings, filled through replaceAllData by the order
     * card.
     */
    public static final class CircleBusinessPhotoAdapter extends HyBaseNormalAdapter<String, CircleBusinessPhotoViewHolder> {

        public CircleBusinessPhotoAdapter(@NotNull Context context) {
            super(context);
        }

        @Override
        public void bindItem(@NotNull CircleBusinessPhotoViewHolder holder, @Nullable String item, int position, boolean isSelect) {
            // As with the outer adapter, binding relies on the holder's own data field, not the
            // item argument.
            holder.bindData();
        }

        @NotNull
        @Override
        public CircleBusinessPhotoViewHolder createItemViewHolder(@NotNull ViewGroup parent, int type) {
            return new CircleBusinessPhotoViewHolder(Objects.requireNonNull(LayoutInflater.from(parent.getContext())), parent);
        }
    }

    /**
     * Shows one feedback photo; tapping it opens a preview starting from that image view.
     */
    public static final class CircleBusinessPhotoViewHolder extends AbsViewHolder<String> {

        @NotNull
        public HyRoundedImageView image;

        public CircleBusinessPhotoViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parentView) {
            super(inflater, parentView, R.layout.item_business_photo);
            // The view is looked up once in the constructor rather than in init.
            this.image = (HyRoundedImageView) itemView.findViewById(R.id.img);
        }

        @Override
        public void bindData() {
            GlideUtils.loadImage(image, data);
            image.setOnClickListener(v -> {
                RouterUtils.previewImage(context, image, data);
            });
        }
    }

    /**
     * The holders for the spacer and the placeholder page have empty bindData methods, since
     * neither shows any bean fields.
     */
    public static final class EmptyViewHolder extends AbsViewHolder<CircleBusinessBean> {
        public EmptyViewHolder(@NotNull View view, @NotNull ViewGroup parentView) {
            super(view, parentView);
        }

        @Override
        public void bindData() {

        }
    }

    public static final class BlanlPageViewHolder extends AbsViewHolder<CircleBusinessBean> {
        public BlanlPageViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parentView) {
            super(inflater, parentView, R.layout.layout_business_placeholder);
        }

        @Override
        public void bindData() {

        }
    }


    @NotNull
    public static final Companion Companion = new Companion();

    public static final class Companion {
    }
}
