/*
 * Binds one second-hand market feed to a list row. bindData fills the picture, avatar, category, a
 * title led by a coloured deal-type tag, the price, author and date, and switches the row between
 * open and closed looks. bindPayloads handles a partial refresh: on the INVALID_KEY payload it
 * re-applies only the open or closed look. The constructor looks up every child view once and gets
 * the CircleMarketViewModel of the hosting context. That view model supplies the circle name and
 * board id used in the chat-click report. Each getter throws if its field was never set, in the
 * way of a Kotlin lateinit property.
 */
package hy.sohu.com.app.circle.market.view;

import unnamed.FeedBeanUtils;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.market.viewmodel.CircleMarketViewModel;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.ImageInfo;
import unnamed.ImageLoader;
import kotlin.jvm.internal.Intrinsics;
import unnamed.PicFeed;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import unnamed.StringUtil2;
import unnamed.BaseBackgroundSpan;
import unnamed.RouterUtils;
import unnamed.SecondHandInfo;
import unnamed.StatEvent;
import hy.sohu.com.report_module.ReportManager;
import unnamed.TimeUtils;
import unnamed.UserManager2;

public final class MarketListViewHolder extends HyBaseViewHolder<NewFeedBean> {
    /**
     * The row's item picture, held as a HyAvatarView and filled from the first picture of the
     * feed.
     */
    public HyAvatarView imageView;
    public HyAvatarView avatarView;
    public TextView categoryView;
    public TextView titleView;
    public TextView priceView;
    public TextView nameView;
    public TextView dateView;
    public ImageView stateView;
    public ImageView chatView;
    /**
     * Obtained from the hosting owner's ViewModelProvider, so every row under the same owner
     * shares one instance.
     */
    public CircleMarketViewModel viewModel;

    public MarketListViewHolder(@Nullable LayoutInflater inflater, @Nullable ViewGroup parent, int layoutResId) {
        super(inflater, parent, layoutResId);

        View imageView = itemView.findViewById(R.id.market_item_img);
        this.setImageView((HyAvatarView) imageView);

        View categoryView = itemView.findViewById(R.id.market_item_categoey);
        this.setCategoryView((TextView) categoryView);

        View titleView = itemView.findViewById(R.id.market_item_title);
        this.setTitleView((TextView) titleView);

        View priceView = itemView.findViewById(R.id.market_item_price);
        this.setPriceView((TextView) priceView);

        View avatarView = itemView.findViewById(R.id.market_item_avater);
        this.setAvatarView((HyAvatarView) avatarView);

        View nameView = itemView.findViewById(R.id.market_item_name);
        this.setNameView((TextView) nameView);

        View dateView = itemView.findViewById(R.id.market_item_date);
        this.setDateView((TextView) dateView);

        View stateView = itemView.findViewById(R.id.market_item_state);
        this.setStateView((ImageView) stateView);

        View chatView = itemView.findViewById(R.id.market_item_chat);
        this.setChatView((ImageView) chatView);

        // The item view's context must itself be a ViewModelStoreOwner, or this cast throws
        // ClassCastException.
        ViewModelStoreOwner owner = (ViewModelStoreOwner) itemView.getContext();
        CircleMarketViewModel viewModel = new ViewModelProvider(owner).get(CircleMarketViewModel.class);
        this.setViewModel(viewModel);
    }

    // Falls back to the default item layout when the layout argument is omitted.
    public MarketListViewHolder(LayoutInflater inflater, ViewGroup parent, int layoutResId, int mask,
                                DefaultConstructorMarker marker) {
        // Bit 4 of the mask marks the third parameter as omitted. For example, a mask of 4 uses
        // R.layout.item_market whatever layoutResId holds, while a mask of 0 keeps the given id.
        this(inflater, parent, (mask & 4) != 0 ? R.layout.item_market : layoutResId);
    }

    /**
     * A null list changes nothing, and any payload other than INVALID_KEY is ignored. Repeated
     * INVALID_KEY entries only re-apply the same state. Unlike bindData, this never touches the
     * chat button, the texts or the images.
     */
    @Override
    public void bindPayloads(@Nullable List<Object> payloads) {
        if (payloads != null) {
            for (Object payload : payloads) {
                if (Intrinsics.areEqual(payload, INVALID_KEY)) {
                    // When the feed has no second-hand info, the payload leaves the row as it is.
                    SecondHandInfo secondhand = data.sourceFeed.secondhand;
                    if (secondhand != null) {
                        if (secondhand.isClose()) {
                            this.getPriceView().setSelected(true);
                            this.getTitleView().setSelected(true);
                            this.getStateView().setVisibility(View.VISIBLE);
                        } else {
                            this.getPriceView().setSelected(false);
                            this.getTitleView().setSelected(false);
                            this.getStateView().setVisibility(View.GONE);
                        }
                    }
                }
            }
        }

    }

    @Override
    public void bindData() {
        // Without second-hand info nothing is rebound, and every view keeps what it showed before.
        SecondHandInfo info = data.sourceFeed.secondhand;
        if (info != null) {
            PicFeed picFeed = data.sourceFeed.picFeed;
            // Only the first picture is used; when there is none, loadImage is not called and the
            // picture view is left as it was.
            ImageInfo imageInfo = null;
            if (picFeed != null) {
                List<MediaFileBean> pics = picFeed.pics;
                if (pics != null && !pics.isEmpty()) {
                    imageInfo = pics.get(0);
                }
            }
            if (imageInfo != null) {
                ImageLoader.loadImage(this.getImageView(), imageInfo.url);
            }
            ImageLoader.loadAvatar(this.getAvatarView(), data.sourceFeed.avatar);
            // An empty category name hides the category label; otherwise the label is shown with
            // that text.
            if (StringUtil2.isEmpty(info.getCategoryName())) {
                this.getCategoryView().setVisibility(View.GONE);
            } else {
                this.getCategoryView().setVisibility(View.VISIBLE);
                this.getCategoryView().setText(info.getCategoryName());
            }
            // With no deal-type name, the title is the plain item name with no tag span.
            if (StringUtil2.isEmpty(info.getDealTypeName())) {
                this.getTitleView().setText(info.getName());
            } else {
                // Starts with the sale colours, so a deal type other than 1, 2 or 3 gets the sale
                // tag colours.
                int colorBgId = R.color.market_tag_sale;
                int colorTextId = R.color.market_tag_sale_txt;

                switch (info.getDealType()) {
                    case 1: {
                        colorBgId = R.color.market_tag_sale;
                        colorTextId = R.color.market_tag_sale_txt;
                        break;
                    }
                    case 2: {
                        colorBgId = R.color.market_tag_buy;
                        colorTextId = R.color.market_tag_buy_txt;
                        break;
                    }
                    case 3: {
                        colorBgId = R.color.market_tag_send;
                        colorTextId = R.color.market_tag_send_txt;
                        break;
                    }
                }
                // The tag and the name are joined with one space, and the span covers the tag plus
                // that space. For example, a deal-type name of "Sale" and a name of "Lamp" give
                // "Sale Lamp", with the span running from 0 to 5. The background colour is
                // resolved to a colour value, while the text colour is passed as a resource id.
                SpannableString spannableString = new SpannableString(info.getDealTypeName() + " " + info.getName());
                spannableString.setSpan(
                        new BaseBackgroundSpan(
                                HyApp.getInstance().getResources().getColor(colorBgId), DensityUtils.dp2px(HyApp.getInstance(), 8.0F), colorTextId
                        ),
                        0,
                        info.getDealTypeName().length() + 1,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                );
                this.getTitleView().setText(spannableString);
            }
            // A closed listing puts the price and title into the selected state, shows the state
            // icon and hides the chat button.
            if (info.isClose()) {
                this.getPriceView().setSelected(true);
                this.getTitleView().setSelected(true);
                this.getStateView().setVisibility(View.VISIBLE);
                this.getChatView().setVisibility(View.GONE);
            } else {
                this.getPriceView().setSelected(false);
                this.getTitleView().setSelected(false);
                this.getStateView().setVisibility(View.GONE);
                // The chat button is hidden on the viewer's own listing; areEqual also treats two
                // null ids as equal.
                if (Intrinsics.areEqual(data.sourceFeed.userId, UserManager2.getInstance().getUserId())) {
                    this.getChatView().setVisibility(View.GONE);
                } else {
                    this.getChatView().setVisibility(View.VISIBLE);
                    // The listener is set on every bind and reads data when the button is clicked,
                    // so it always acts on the item that is bound at that moment.
                    this.getChatView().setOnClickListener((v) -> {
                        RouterUtils.openUserPage(this.itemView.getContext(),
                                data.sourceFeed.userId, 0);
                        StatEvent event = new StatEvent();
                        event.setEventId(343);
                        event.setFeedId(FeedBeanUtils.getFeedId(data));
                        event.setTargetIds(new String[]{data.sourceFeed.userId});
                        // Joins the circle ename and the board id with an underscore, for example
                        // "abc_12".
                        event.setExtra(this.getViewModel().getCircleEname() + "_" +
                                this.getViewModel().getBoardId());
                        event.setAction(83);
                        ReportManager statisticsManager = ReportManager.getInstance();
                        // When no ReportManager instance is available, the click still opens
                        // the user page and the report is skipped.
                        if (statisticsManager != null) {
                            statisticsManager.report(event);
                        }
                    });
                }
            }
            this.getPriceView().setText("\uffe5" + info.getPrice());
            this.getNameView().setText(data.sourceFeed.userName);
            // The date is formatted from the feed's creation time given by FeedBeanUtils.
            this.getDateView().setText(TimeUtils.formatDate(FeedBeanUtils.getCreateTime(data)));
        }
    }

    /**
     * Throws an UninitializedPropertyAccessException named "img" if the constructor has not yet
     * set the view; the other getters do the same, each with its own property name.
     */
    @NotNull
    public final HyAvatarView getImageView() {
        HyAvatarView view = this.imageView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("img");
        }
        return view;
    }

    public final void setImageView(@NotNull HyAvatarView view) {
        this.imageView = view;
    }

    @NotNull
    public final TextView getCategoryView() {
        TextView view = this.categoryView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("category");
        }
        return view;
    }

    public final void setCategoryView(@NotNull TextView view) {
        this.categoryView = view;
    }

    @NotNull
    public final TextView getTitleView() {
        TextView view = this.titleView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("title");
        }
        return view;
    }

    public final void setTitleView(@NotNull TextView view) {
        this.titleView = view;
    }

    @NotNull
    public final TextView getPriceView() {
        TextView view = this.priceView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("price");
        }
        return view;
    }

    public final void setPriceView(@NotNull TextView view) {
        this.priceView = view;
    }

    @NotNull
    public final HyAvatarView getAvatarView() {
        HyAvatarView view = this.avatarView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("avatarView");
        }
        return view;
    }

    public final void setAvatarView(@NotNull HyAvatarView view) {
        this.avatarView = view;
    }

    @NotNull
    public final TextView getNameView() {
        TextView view = this.nameView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("name");
        }
        return view;
    }

    public final void setNameView(@NotNull TextView view) {
        this.nameView = view;
    }

    @NotNull
    public final TextView getDateView() {
        TextView view = this.dateView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("date");
        }
        return view;
    }

    public final void setDateView(@NotNull TextView view) {
        this.dateView = view;
    }

    /**
     * The state icon is visible only while the listing is closed.
     */
    @NotNull
    public final ImageView getStateView() {
        ImageView view = this.stateView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("state");
        }
        return view;
    }

    public final void setStateView(@NotNull ImageView view) {
        this.stateView = view;
    }

    /**
     * The chat button is visible only on an open listing that belongs to another user.
     */
    @NotNull
    public final ImageView getChatView() {
        ImageView view = this.chatView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("chat");
        }
        return view;
    }

    public final void setChatView(@NotNull ImageView view) {
        this.chatView = view;
    }

    /**
     * Throws the same exception, named "viewModel", until the constructor has stored the shared
     * instance.
     */
    @NotNull
    public final CircleMarketViewModel getViewModel() {
        CircleMarketViewModel model = this.viewModel;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        return model;
    }

    public final void setViewModel(@NotNull CircleMarketViewModel model) {
        this.viewModel = model;
    }
}
