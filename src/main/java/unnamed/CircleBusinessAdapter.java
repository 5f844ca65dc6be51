/*
 * Displays a list of circle business orders in a RecyclerView and appends one extra row after the
 * data. Each item's local type picks one of three row kinds: a full order card, an empty
 * placeholder layout, or a fixed-height blank spacer. An order card shows the feed image and text,
 * the order and payment details, and any feedback. A nested horizontal adapter on the card shows
 * the feedback photos. Taps on a card open the feedback screen or the detail screen, or copy the
 * order id, and a partial update with payload 1 switches the card to its feedback-submitted state.
 */
package unnamed;

import com.sohu.kan.common.utils.CopyPasteUtils;

import hy.sohu.com.report_module.ReportManager;

import hy.sohu.com.comm_lib.utils.DensityUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sohu.generate.CircleBusinessDetailActivityLauncher;
import com.sohu.generate.MasterSuggestActivityLauncher;
import com.sohu.sohuhy.R;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.circle.bean.CircleBusinessBean;
import hy.sohu.com.app.circle.bean.FeedBackBean;
import hy.sohu.com.app.common.widget.HyExpandableTextView;
import hy.sohu.com.ui_lib.avatar.HyRoundedImageView;
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;

import java.util.List;
import java.util.Objects;

public final class CircleBusinessAdapter extends BaseListAdapter<Object, RecyclerView.ViewHolder> {

    public static final Companion Companion = new Companion();

    /**
     * Local-type codes that getItemViewType reads from each bean; any other value, including 0,
     * selects the order card.
     */
    private static final int TYPE_SPACE = 1;
    private static final int TYPE_LAST = 2;

    public CircleBusinessAdapter(Context context) {
        super(context);
    }

    /**
     * Order card: findViews looks up its views, and updateUI fills them from the
     * CircleBusinessBean held in mData.
     */
    public static final class BusinessHolder extends BaseRecycleViewHolder {
        public static final Companion Companion = new Companion();
        public HyExpandableTextView contentView;
        public TextView showTimeView;
        public TextView numView;
        public TextView payTimeView;
        public TextView orderStatusView;
        public TextView payStatusView;
        public TextView payNumView;
        public ImageView iconView;
        public TextView copyView;
        public HyNormalButton suggestionButton;
        public TextView suggestionView;
        public RecyclerView photoRecycler;
        /**
         * Replaced on every updateUI and reused by updatePartUI; it stays null until the first
         * full bind, and until then partial updates skip the photos.
         */
        public PhotoAdapter photoAdapter;

        public BusinessHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater, parent, R.layout.item_business_list);
        }

        @Override
        public void findViews() {
            super.findViews();
            iconView = itemView.findViewById(com.sohu.scad.R.id.icon);
            contentView = itemView.findViewById(R.id.tvContent);
            numView = itemView.findViewById(R.id.tv_num);
            copyView = itemView.findViewById(R.id.tv_copy);
            showTimeView = itemView.findViewById(R.id.tv_show_time);
            payTimeView = itemView.findViewById(R.id.tv_pay_time);
            orderStatusView = itemView.findViewById(R.id.tv_order_status);
            payStatusView = itemView.findViewById(R.id.tv_pay_status);
            payNumView = itemView.findViewById(R.id.tv_pay_num);
            suggestionButton = itemView.findViewById(R.id.btn_suggestion);
            suggestionView = itemView.findViewById(R.id.tv_suggestion);
            photoRecycler = itemView.findViewById(R.id.photo);
        }

        /**
         * Handles only payload 1, matched by Objects.equals against the boxed Integer 1, so a Long
         * 1 would not match. It hides the feedback button and shows the feedback text and photo
         * strip even when the bean has no feedback; the text and photos are refilled only when
         * feedback exists.
         */
        @Override
        public void updatePartUI(List payloads) {
            super.updatePartUI(payloads);
            if (payloads != null) {
                for (Object payload : payloads) {
                    if (Objects.equals(payload, 1)) {
                        suggestionButton.setVisibility(View.GONE);
                        suggestionView.setVisibility(View.VISIBLE);
                        photoRecycler.setVisibility(View.VISIBLE);
                        FeedBackBean feedBackBean = ((CircleBusinessBean) mData).getFeedback();
                        if (feedBackBean != null) {
                            // The text is the formatted feedback time, a space, then the feedback
                            // content.
                            suggestionView.setText(TimeUtils.formatDateTimeSeconds(feedBackBean.getFeedbackTime()) + " " + feedBackBean.getContent());
                            if (photoAdapter != null) {
                                photoAdapter.setData(feedBackBean.getPics());
                            }
                        }
                    }
                }
            }
        }

        /**
         * Full bind from mData; the feed image and text fall back to null when the bean has no
         * feed. Each label is a fixed prefix plus a bean value, and string concatenation renders a
         * null value as the text null.
         */
        @Override
        public void updateUI() {
            ImageLoadUtils.loadImageLogError(iconView, ((CircleBusinessBean) mData).getFeed() != null ? ((CircleBusinessBean) mData).getFeed().picUrl : null);
            contentView.setText(((CircleBusinessBean) mData).getFeed() != null ? ((CircleBusinessBean) mData).getFeed().content : null);
            numView.setText("\u8ba2\u5355\u7f16\u53f7\uff1a" + ((CircleBusinessBean) mData).getOrderId());
            showTimeView.setText(String.valueOf(((CircleBusinessBean) mData).getShowDateDesc()));
            payTimeView.setText("\u4ed8\u6b3e\u65f6\u95f4\uff1a" + TimeUtils.formatChineseDateTimeSeconds(((CircleBusinessBean) mData).getPayTime()));
            orderStatusView.setText("\u8ba2\u5355\u72b6\u6001\uff1a" + ((CircleBusinessBean) mData).getOrderStatusName());
            payStatusView.setText("\u652f\u4ed8\u72b6\u6001\uff1a" + ((CircleBusinessBean) mData).getPayStatusName());
            // The amount is appended exactly as returned, followed by a fixed suffix, with no
            // number formatting.
            payNumView.setText("\u652f\u4ed8\u91d1\u989d\uff1a" + ((CircleBusinessBean) mData).getTotalAmount() + "元");
            // A new layout manager and a new PhotoAdapter are attached on every bind, so photos
            // from a previously bound bean do not stay in the strip; the field now points to the
            // adapter that partial updates use.
            photoRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            photoAdapter = new PhotoAdapter(Objects.requireNonNull(context));
            photoRecycler.setAdapter(photoAdapter);
            if (((CircleBusinessBean) mData).getFeedbackSupported()) {
                suggestionButton.setVisibility(View.VISIBLE);
            } else {
                suggestionButton.setVisibility(View.GONE);
            }
            // The listeners capture this holder and read mData at click time, so they act on
            // whichever bean is bound when the tap happens.
            suggestionButton.setOnClickListener(v -> openSuggestion(this, v));
            contentView.setOnClickListener(v -> openDetail(this, v));
            // Feedback text and photos are shown only when the bean carries feedback and are
            // hidden otherwise; the button visibility above is set independently of this.
            FeedBackBean feedBackBean = ((CircleBusinessBean) mData).getFeedback();
            if (feedBackBean != null) {
                suggestionView.setText(TimeUtils.formatDateTimeSeconds(((CircleBusinessBean) mData).getFeedback().getFeedbackTime()) + " " + ((CircleBusinessBean) mData).getFeedback().getContent());
                if (photoAdapter != null) {
                    photoAdapter.setData(((CircleBusinessBean) mData).getFeedback().getPics());
                }
                suggestionView.setVisibility(View.VISIBLE);
                photoRecycler.setVisibility(View.VISIBLE);
            } else {
                suggestionView.setVisibility(View.GONE);
                photoRecycler.setVisibility(View.GONE);
            }
            copyView.setOnClickListener(v -> copyOrderId(this, v));
        }

        /**
         * Launches the feedback screen with the order id, circle name and circle id, then reports
         * a stat event with source id 403 and the message circleName_circleId; for example, name A
         * and id 7 give A_7. The order id and report lines cast mData without a null check, so
         * both need a bound bean.
         */
        public static void openSuggestion(BusinessHolder holder, View view) {
            MasterSuggestActivityLauncher.Builder builder = new MasterSuggestActivityLauncher.Builder();
            builder.setOrder_id(((CircleBusinessBean) holder.mData).getOrderId());
            builder.setCircle_name(holder.mData != null ? ((CircleBusinessBean) holder.mData).getCircleName() : null);
            builder.setCircle_id(holder.mData != null ? ((CircleBusinessBean) holder.mData).getCircleId() : null);
            builder.lunch(holder.context);

            StatEvent statEvent = new StatEvent();
            statEvent.setSourceId(403);
            statEvent.setMessage(((CircleBusinessBean) holder.mData).getCircleName() + "_" + ((CircleBusinessBean) holder.mData).getCircleId());
            ReportManager.getInstance().report(statEvent);
        }

        /**
         * Opens the detail screen for the bound bean's feed; a tap on the content text triggers
         * this.
         */
        public static void openDetail(BusinessHolder holder, View view) {
            CircleBusinessDetailActivityLauncher.Builder builder = new CircleBusinessDetailActivityLauncher.Builder();
            builder.setFeed(((CircleBusinessBean) holder.mData).getFeed());
            builder.lunch(holder.context);
        }

        /**
         * Copies the order id under the clip label copy_orderId, then shows a fixed confirmation
         * toast.
         */
        public static void copyOrderId(BusinessHolder holder, View view) {
            CopyPasteUtils.copy(holder.context, ((CircleBusinessBean) holder.mData).getOrderId(), "copy_orderId");
            ToastUtil.showToastText(holder.context, "\u590d\u5236\u6210\u529f");
        }

        public static final class Companion {
        }
    }

    /**
     * Nested adapter for the feedback photo strip; each item is a String image path, which
     * onHyBindViewHolder casts before binding.
     */
    public static final class PhotoAdapter extends BaseListAdapter<Object, RecyclerView.ViewHolder> {

        public PhotoAdapter(Context context) {
            super(context);
        }

        @Override
        public void onHyBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @Nullable Object data, int position, boolean isInWindow) {
            PhotoHolder photoHolder = (PhotoHolder) holder;
            String photoPath = (String) data;
            bindPhoto(photoHolder, photoPath, position, isInWindow);
        }

        /**
         * Ignores its arguments and calls updateUI, which reads the path from the holder's mData.
         */
        public void bindPhoto(@NonNull PhotoHolder holder, @Nullable String data, int position, boolean isInWindow) {
            holder.updateUI();
        }

        @NonNull
        @Override
        public PhotoHolder onHyCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PhotoHolder(Objects.requireNonNull(LayoutInflater.from(parent.getContext())), parent);
        }
    }

    /**
     * Holder for one feedback photo; it finds its image view in the constructor because it does
     * not override findViews.
     */
    public static final class PhotoHolder extends BaseRecycleViewHolder {
        public HyRoundedImageView imageView;

        public PhotoHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater, parent, R.layout.item_business_photo);
            imageView = itemView.findViewById(R.id.img);
        }

        @Override
        public void updateUI() {
            ImageLoadUtils.loadImageLogError(imageView, (String) mData);
            // A tap opens a single-image preview of the path in mData, anchored on this image
            // view.
            imageView.setOnClickListener(v -> openPreview(this, v));
        }

        public static void openPreview(PhotoHolder holder, View view) {
            ActivityModel.toSingleImagePreview(holder.context, holder.imageView, (String) holder.mData);
        }
    }

    /**
     * Row for local type TYPE_LAST: a fixed inflated layout with nothing to bind.
     */
    public static final class PlaceholderHolder extends BaseRecycleViewHolder {

        public PlaceholderHolder(LayoutInflater inflate, ViewGroup parent) {
            super(inflate, parent, R.layout.layout_business_placeholder);
        }

        @Override
        public void updateUI() {

        }
    }

    /**
     * Wraps a view that the adapter builds instead of inflating a layout; there is nothing to
     * bind.
     */
    public static final class SpacerHolder extends BaseRecycleViewHolder {
        public SpacerHolder(View itemView, ViewGroup parent) {
            super(itemView, parent);
        }

        @Override
        public void updateUI() {

        }
    }


    /**
     * TYPE_SPACE rows get a bare View of full width and 100 dp height, so the list ends in blank
     * space. TYPE_LAST inflates the placeholder layout, and every other type gets an order card.
     */
    @NonNull
    @Override
    public BaseRecycleViewHolder onHyCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_SPACE:
                final View itemView = new View(getMContext());
                itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(getMContext(), 100.0F)));
                return new SpacerHolder(itemView, parent);
            case TYPE_LAST:
                return new PlaceholderHolder(Objects.requireNonNull(LayoutInflater.from(parent.getContext())), parent);
            default:
                return new BusinessHolder(Objects.requireNonNull(LayoutInflater.from(parent.getContext())), parent);
        }
    }

    /**
     * One more than the data size, because the last position is the spacer that getItem builds.
     * With three orders the count is 4 and position 3 is the spacer.
     */
    @Override
    public int getItemCount() {
        return getDatas().size() + 1;
    }

    /**
     * Goes through getItem, so the extra position resolves to TYPE_SPACE and each real bean uses
     * its own local type.
     */
    @Override
    public int getItemViewType(int position) {
        if (getItem(position).getLocalType() == TYPE_SPACE) {
            return TYPE_SPACE;
        } else if (getItem(position).getLocalType() == TYPE_LAST) {
            return TYPE_LAST;
        }
        return 0;
    }

    /**
     * Casts data to CircleBusinessBean and delegates; placeholder and spacer rows also reach
     * bindBusinessHolder, where their empty updateUI does nothing.
     */
    @Override
    public void onHyBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @Nullable Object data, int position, boolean isInWindow) {
        BaseRecycleViewHolder businessHolder = (BaseRecycleViewHolder) holder;
        CircleBusinessBean entry = (CircleBusinessBean) data;
        bindBusinessHolder(businessHolder, entry, position, isInWindow);
    }

    /**
     * Positions inside the data return the stored element cast to CircleBusinessBean, which throws
     * ClassCastException for any other type. Positions past the data get a new spacer bean built
     * on each call.
     */
    @Override
    public CircleBusinessBean getItem(int position) {
        if (position < getDatas().size()) {
            return (CircleBusinessBean) (getDatas().get(position));
        }
        // trailing spacer item
        CircleBusinessBean footer = new CircleBusinessBean();
        footer.setLocalType(TYPE_SPACE);
        return footer;
    }

    /**
     * Uses only the holder: data, position and isInWindow are unused, and updateUI renders from
     * the holder's own mData.
     */
    public void bindBusinessHolder(@NonNull BaseRecycleViewHolder holder, @Nullable CircleBusinessBean data, int position, boolean isInWindow) {
        holder.updateUI();
    }

    public static final class Companion {
    }
}
