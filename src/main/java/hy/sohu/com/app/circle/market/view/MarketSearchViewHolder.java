/*
 * Renders one second-hand market search result as a list row and lets the viewer chat with its
 * poster. The constructor finds each child view by id, stores it through its setter and fetches
 * CircleMarketViewModel from the row's context. bindData then fills those views from the
 * CircleContentSearchItem held in data: a tag-prefixed title, category, price, poster name and
 * formatted time, and whether a chat button shows. Tapping that button runs openChat, which reads
 * the same data and view model. Each getter returns its stored field, or hands the field name to
 * ar5.S while it is still null.
 */
package hy.sohu.com.app.circle.market.view;

import android.content.Context;
import android.text.SpannableString;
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
import hy.sohu.com.app.search.circle_content.CircleContentSearchItem;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ar5;
import unnamed.dr2;
import unnamed.ImageLoader;
import unnamed.StringUtil2;
import unnamed.TimeUtils;
import unnamed.TagBackgroundSpan;
import unnamed.StatEvent;
import hy.sohu.com.app.actions.base.ActivityModel;
import unnamed.UserManager2;
import hy.sohu.com.report_module.ReportManager;
import unnamed.SecondHandInfo;
import hy.sohu.com.comm_lib.utils.DensityUtils;

/**
 * Description: 搜索跳转交易市场的搜索结果item
 */
public final class MarketSearchViewHolder extends HyBaseViewHolder<CircleContentSearchItem> {
    /**
     * Child views looked up once in the constructor; img shows the item picture and avatarView the
     * poster's avatar.
     */
    public HyAvatarView img;

    public TextView category;

    public TextView title;

    public TextView price;

    public HyAvatarView avatarView;

    public TextView name;

    public TextView date;

    public ImageView state;

    public ImageView chat;

    /**
     * Taken from the context's ViewModelStore, so anything asking the same owner for
     * CircleMarketViewModel gets this instance; openChat reads its circle ename and board id.
     */
    public CircleMarketViewModel circleViewModel;

    /**
     * The item view's context must implement ViewModelStoreOwner, or the cast on the last line
     * throws ClassCastException. A layout lacking one of these ids leaves that field null.
     */
    public MarketSearchViewHolder(@Nullable LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, int layoutId) {
        super(layoutInflater, viewGroup, layoutId);
        View imgView = this.itemView.findViewById(R.id.market_item_img);
        setImg((HyAvatarView) imgView);
        View categoryView = this.itemView.findViewById(R.id.market_item_categoey);
        setCategory((TextView) categoryView);
        View titleView = this.itemView.findViewById(R.id.market_item_title);
        setTitle((TextView) titleView);
        View priceView = this.itemView.findViewById(R.id.market_item_price);
        setPrice((TextView) priceView);
        View avatarImageView = this.itemView.findViewById(R.id.market_item_avater);
        setAvatarView((HyAvatarView) avatarImageView);
        View nameView = this.itemView.findViewById(R.id.market_item_name);
        setName((TextView) nameView);
        View dateView = this.itemView.findViewById(R.id.market_item_date);
        setDate((TextView) dateView);
        View stateView = this.itemView.findViewById(R.id.market_item_state);
        setState((ImageView) stateView);
        View chatView = this.itemView.findViewById(R.id.market_item_chat);
        setChat((ImageView) chatView);
        Context context = this.itemView.getContext();
        setCircleViewModel((CircleMarketViewModel) new ViewModelProvider((ViewModelStoreOwner) context).get(CircleMarketViewModel.class));
    }

    /**
     * Only bit 4 of mask matters here: mask 4 or 6 inflates R.layout.item_market, while mask 0 or
     * 2 keeps the caller's layoutId.
     */
    public MarketSearchViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int layoutId, int mask, dr2 marker) {
        this(layoutInflater, viewGroup, (mask & 4) != 0 ? R.layout.item_market : layoutId);
    }

    /**
     * Opens a chat with the seller, then records the click. The stat is sent only when a
     * ReportManager instance exists. The circle name joins ename and board id with an
     * underscore, for example ename "abc" and board 12 give "abc_12".
     */
    public static final void openChat(MarketSearchViewHolder marketSearchViewHolder, View view) {
        // The chat target is the poster id of whatever item is bound when the click happens.
        ActivityModel.toSingleChatActivity(marketSearchViewHolder.itemView.getContext(), marketSearchViewHolder.data.getUserId(), 0);
        StatEvent event = new StatEvent();
        event.setEventId(343);
        // The event names the feed and, as a one-element array, the poster's user id.
        event.setFeedId(marketSearchViewHolder.data.getFeedId());
        event.setUserIds(new String[]{marketSearchViewHolder.data.getUserId()});
        event.setCircleName(marketSearchViewHolder.getCircleViewModel().getCircleEname() + "_" + marketSearchViewHolder.getCircleViewModel().getBoardId());
        event.setSourcePage(86);
        ReportManager manager = ReportManager.getInstance();
        if (manager != null) {
            manager.onEvent(event);
        }
    }

    /**
     * Every view change sits inside the secondhand check, so an item without secondhand info
     * leaves all views untouched.
     */
    @Override
    public void bindData() {
        SecondHandInfo secondhand = this.data.getSecondhand();
        if (secondhand != null) {
            ImageLoader.loadImage(getImg(), this.data.getPicUrl());
            ImageLoader.loadAvatar(getAvatarView(), this.data.getAvatar());
            // 8 is View.GONE and 0 is View.VISIBLE: an empty category name hides the label.
            if (StringUtil2.isEmpty(secondhand.getCategoryName())) {
                getCategory().setVisibility(8);
            } else {
                getCategory().setVisibility(0);
                getCategory().setText(secondhand.getCategoryName());
            }
            // With no deal type name the title is just the item name. Otherwise it becomes the
            // type name, a space and the name, with a coloured tag behind the type name.
            if (StringUtil2.isEmpty(secondhand.getDealTypeName())) {
                getTitle().setText(secondhand.getName());
            } else {
                // tag colours depend on the deal type: 2 buy, 3 send, otherwise sale
                int dealType = secondhand.getDealType();
                int tagColor = dealType != 1 ? dealType != 2 ? dealType != 3 ? R.color.market_tag_sale : R.color.market_tag_send : R.color.market_tag_buy : R.color.market_tag_sale;
                // Text colour follows the tag colour: buy gives market_tag_buy_txt, send gives
                // market_tag_send_txt and anything else market_tag_sale_txt. Deal type 2 picks
                // market_tag_buy and so market_tag_buy_txt; deal type 7 falls to the sale pair.
                int tagTextColor = tagColor != R.color.market_tag_buy ? tagColor != R.color.market_tag_send ? R.color.market_tag_sale_txt : R.color.market_tag_send_txt : R.color.market_tag_buy_txt;
                SpannableString spannableString = new SpannableString(secondhand.getDealTypeName() + ' ' + secondhand.getName());
                // The span runs from 0 to the type name's length plus one, covering the tag and
                // its trailing space. A two-character type name with name Bike gives seven
                // characters of text and a span over 0 to 3. Flag 17 is
                // Spanned.SPAN_INCLUSIVE_EXCLUSIVE.
                spannableString.setSpan(new TagBackgroundSpan(HyApp.getContext().getResources().getColor(tagColor), DensityUtils.dp2px(HyApp.getContext(), 8.0f), tagTextColor), 0, secondhand.getDealTypeName().length() + 1, 17);
                getTitle().setText(spannableString);
            }
            // Closed items select price and title and show the state icon; open ones unselect them
            // and hide it, so a reused row is reset either way.
            getPrice().setSelected(secondhand.isClose());
            getTitle().setSelected(secondhand.isClose());
            getState().setVisibility(secondhand.isClose() ? 0 : 8);
            // Chat is hidden for closed items, and when ar5.g returns true for the poster's id and
            // the current user's id. Only otherwise is it shown and given a listener.
            if (secondhand.isClose()) {
                getChat().setVisibility(8);
            } else if (ar5.g(this.data.getUserId(), UserManager2.getInstance().getUserId())) {
                getChat().setVisibility(8);
            } else {
                getChat().setVisibility(0);
                // The listener is set again on each bind, and openChat reads this holder's data at
                // click time.
                getChat().setOnClickListener(view -> openChat(this, view));
            }
            getPrice().setText("\uffe5" + secondhand.getPrice());
            getName().setText(this.data.getUserName());
            getDate().setText(TimeUtils.formatTime(this.data.getScore()));
        }
    }

    /**
     * Each getter below has this shape: return the field when set, otherwise pass the field's name
     * to ar5.S and return null.
     */
    @NotNull
    public final HyAvatarView getAvatarView() {
        HyAvatarView hyAvatarView = this.avatarView;
        if (hyAvatarView != null) {
            return hyAvatarView;
        }
        ar5.S("avatarView");
        return null;
    }

    @NotNull
    public final TextView getCategory() {
        TextView textView = this.category;
        if (textView != null) {
            return textView;
        }
        ar5.S("category");
        return null;
    }

    @NotNull
    public final ImageView getChat() {
        ImageView imageView = this.chat;
        if (imageView != null) {
            return imageView;
        }
        ar5.S("chat");
        return null;
    }

    @NotNull
    public final CircleMarketViewModel getCircleViewModel() {
        CircleMarketViewModel circleMarketViewModel = this.circleViewModel;
        if (circleMarketViewModel != null) {
            return circleMarketViewModel;
        }
        ar5.S("circleViewModel");
        return null;
    }

    @NotNull
    public final TextView getDate() {
        TextView textView = this.date;
        if (textView != null) {
            return textView;
        }
        ar5.S("date");
        return null;
    }

    @NotNull
    public final HyAvatarView getImg() {
        HyAvatarView hyAvatarView = this.img;
        if (hyAvatarView != null) {
            return hyAvatarView;
        }
        ar5.S("img");
        return null;
    }

    @NotNull
    public final TextView getName() {
        TextView textView = this.name;
        if (textView != null) {
            return textView;
        }
        ar5.S("name");
        return null;
    }

    @NotNull
    public final TextView getPrice() {
        TextView textView = this.price;
        if (textView != null) {
            return textView;
        }
        ar5.S("price");
        return null;
    }

    @NotNull
    public final ImageView getState() {
        ImageView imageView = this.state;
        if (imageView != null) {
            return imageView;
        }
        ar5.S("state");
        return null;
    }

    @NotNull
    public final TextView getTitle() {
        TextView textView = this.title;
        if (textView != null) {
            return textView;
        }
        ar5.S("title");
        return null;
    }

    public final void setAvatarView(@NotNull HyAvatarView hyAvatarView) {
        this.avatarView = hyAvatarView;
    }

    public final void setCategory(@NotNull TextView textView) {
        this.category = textView;
    }

    public final void setChat(@NotNull ImageView imageView) {
        this.chat = imageView;
    }

    public final void setCircleViewModel(@NotNull CircleMarketViewModel circleMarketViewModel) {
        this.circleViewModel = circleMarketViewModel;
    }

    public final void setDate(@NotNull TextView textView) {
        this.date = textView;
    }

    public final void setImg(@NotNull HyAvatarView hyAvatarView) {
        this.img = hyAvatarView;
    }

    public final void setName(@NotNull TextView textView) {
        this.name = textView;
    }

    public final void setPrice(@NotNull TextView textView) {
        this.price = textView;
    }

    public final void setState(@NotNull ImageView imageView) {
        this.state = imageView;
    }

    public final void setTitle(@NotNull TextView textView) {
        this.title = textView;
    }
}
