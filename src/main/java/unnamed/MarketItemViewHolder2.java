/*
 * Binds a feed item that carries a secondhand market listing to a list row. The constructor looks
 * up the row's views and a CircleMarketViewModel. updateUI fills the picture, avatar, category,
 * tagged title, price, seller, date and closed state, and updatePartUI refreshes only the closed
 * state. Each view sits in a field behind a getter that throws when the field is null, and mData
 * must be a NewFeedBean. The chat button, when shown, opens a chat with the feed author through
 * openChat, which also sends a statistics report.
 */
package unnamed;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import hy.sohu.com.report_module.ReportManager;

import hy.sohu.com.comm_lib.utils.DensityUtils;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.circle.market.bean.MarketItemBean;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.bean.PicFeedBean;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class MarketItemViewHolder2 extends BaseRecycleViewHolder
{
    public HyAvatarView avatarImg;
    public HyAvatarView avatarView;
    public ImageView chatButton;
    public TextView category;
    public TextView date;
    public TextView price;
    public TextView sellerName;
    public ImageView state;
    public TextView title;
    /**
     * openChat builds its report message from this model's publish id and circle id.
     */
    public CircleMarketViewModel viewModel;

    public MarketItemViewHolder2(LayoutInflater inflater, ViewGroup parent, int layoutRes)
    {
        super(inflater, parent, layoutRes);

        // Each lookup is cast to its field's view type. If the layout lacks an id the field stays
        // null, and the matching getter throws on first use.
        View imageView = this.itemView.findViewById(R.id.market_item_img);

        setAvatarImg((HyAvatarView) imageView);

        imageView = this.itemView.findViewById(R.id.market_item_categoey);

        setCategory((TextView) imageView);

        imageView = this.itemView.findViewById(R.id.market_item_title);

        setTitle((TextView) imageView);

        imageView = this.itemView.findViewById(R.id.market_item_price);

        setPrice((TextView) imageView);

        imageView = this.itemView.findViewById(R.id.market_item_avater);

        setAvatarView((HyAvatarView) imageView);

        imageView = this.itemView.findViewById(R.id.market_item_name);

        setSellerName((TextView) imageView);

        imageView = this.itemView.findViewById(R.id.market_item_date);

        setDate((TextView) imageView);

        imageView = this.itemView.findViewById(R.id.market_item_state);

        setState((ImageView) imageView);

        imageView = this.itemView.findViewById(R.id.market_item_chat);

        setChatButton((ImageView) imageView);

        Context context = this.itemView.getContext();

        // The item view's context is cast to ViewModelStoreOwner, so this holder can only be built
        // under a context of that type.
        ViewModelStoreOwner owner = (ViewModelStoreOwner) context;

        // ViewModelProvider.get returns the instance already held for this class in the owner's
        // store and creates one only on the first request, so all holders under the same owner
        // share one model.
        setViewModel((CircleMarketViewModel) new ViewModelProvider(owner).get(CircleMarketViewModel.class));
    }

    /**
     * Runs as the chat button's click handler and reads holder.mData at click time. It first opens
     * a single chat with the author of the bound feed, then reports a StatEvent with source 343,
     * the feed id from FeedBeanUtils as page URL, the author id as its only tag, and status 83.
     */
    public static final void openChat(MarketItemViewHolder2 holder, View view)
    {
        ActivityModel.toSingleChatActivity(holder.itemView.getContext(), ((NewFeedBean) holder.mData).sourceFeed.userId, 0);

        StatEvent event = new StatEvent();

        event.setSourceId(343);

        String feedId = FeedBeanUtils.resolveFeedId((NewFeedBean) holder.mData);

        event.setPageUrl(feedId);

        String[] tags = new String[1];
        tags[0] = ((NewFeedBean) holder.mData).sourceFeed.userId;

        event.setTags(tags);

        CircleMarketViewModel viewModel = holder.getViewModel();

        // For publish id 12 and circle id 7 the message is "12_7".
        String message = viewModel.getPublishId() + "_" + holder.getViewModel().getCircleId();

        event.setMessage(message);

        event.setStatus(83);

        ReportManager mgr = ReportManager.getInstance();

        // When ReportManager has no instance the report is skipped rather than failing; the chat
        // has already been opened by then.
        if (mgr != null)
        {
            mgr.report(event);
        }
    }

    public final void setDate(TextView textView)
    {
        this.date = textView;
    }

    public final void setAvatarImg(HyAvatarView imageView)
    {
        this.avatarImg = imageView;
    }

    public final void setSellerName(TextView textView)
    {
        this.sellerName = textView;
    }

    public final void setPrice(TextView textView)
    {
        this.price = textView;
    }

    public final void setState(ImageView imageView)
    {
        this.state = imageView;
    }

    public final void setTitle(TextView textView)
    {
        this.title = textView;
    }

    public final void setViewModel(CircleMarketViewModel viewModel)
    {
        this.viewModel = viewModel;
    }

    /**
     * Like the other getters, this calls Intrinsics.throwUninitializedPropertyAccessException with a label when the field is null. Some labels
     * differ from the field names: "chat", "img", "name".
     */
    public final HyAvatarView getAvatarView()
    {
        HyAvatarView view = this.avatarView;

        if (view == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("avatarView");
        }

        return view;
    }

    public final TextView getCategory()
    {
        TextView textView = this.category;

        if (textView == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("category");
        }

        return textView;
    }

    public final ImageView getChatButton()
    {
        ImageView imageView = this.chatButton;

        if (imageView == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("chat");
        }

        return imageView;
    }

    public final TextView getDate()
    {
        TextView textView = this.date;

        if (textView == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("date");
        }

        return textView;
    }

    public final HyAvatarView getAvatarImg()
    {
        HyAvatarView view = this.avatarImg;

        if (view == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("img");
        }

        return view;
    }

    public final TextView getSellerName()
    {
        TextView textView = this.sellerName;

        if (textView == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("name");
        }

        return textView;
    }

    public final TextView getPrice()
    {
        TextView textView = this.price;

        if (textView == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("price");
        }

        return textView;
    }

    public final ImageView getState()
    {
        ImageView imageView = this.state;

        if (imageView == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("state");
        }

        return imageView;
    }

    @Override
    public void updatePartUI(List indexes)
    {
        if (indexes != null)
        {
            for (Object index : indexes)
            {
                if (Intrinsics.areEqual(index, BaseRecycleViewHolder.UPDATE_PART))
                {
                    Object bean = this.mData;

                    // Assumes mData is a NewFeedBean with a non-null sourceFeed; a null secondhand
                    // listing leaves the row untouched.
                    MarketItemBean item = ((NewFeedBean) bean).sourceFeed.secondhand;

                    if (item != null)
                    {
                        // Same closed-state mapping as updateUI: a closed listing selects the
                        // price and title and shows the state icon.
                        if (item.isClose())
                        {
                            this.getPrice().setSelected(true);
                            this.getTitle().setSelected(true);
                            this.getState().setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            this.getPrice().setSelected(false);
                            this.getTitle().setSelected(false);
                            this.getState().setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void updateUI()
    {
        Object bean = this.mData;

        MarketItemBean item = ((NewFeedBean) bean).sourceFeed.secondhand;

        if (item != null)
        {
            // Only the first picture's bp is loaded into the img view. With no pictures the img
            // view is not reloaded and keeps whatever it showed before.
            PicFeedBean picFeed = ((NewFeedBean) bean).sourceFeed.picFeed;

            MediaFileBean mediaFile = null;

            if (picFeed != null)
            {
                List pics = picFeed.pics;

                if (pics != null && !pics.isEmpty())
                {
                    mediaFile = (MediaFileBean) pics.get(0);
                }
            }

            if (mediaFile != null)
            {
                ImageLoadUtils.loadImageLogError(this.getAvatarImg(), mediaFile.bp);
            }

            ImageLoadUtils.loadImageDefault(this.getAvatarView(), ((NewFeedBean) this.mData).sourceFeed.avatar);

            // A blank category name hides the category view. It is made VISIBLE again in the other
            // branch because rows are recycled.
            if (StringUtil2.isBlankText(item.getCategoryName()))
            {
                this.getCategory().setVisibility(View.GONE);
            }
            else
            {
                this.getCategory().setVisibility(View.VISIBLE);
                this.getCategory().setText(item.getCategoryName());
            }

            // Without a deal-type name the title is the plain item name; with one, the name is
            // prefixed by a colored tag and a space.
            if (StringUtil2.isBlankText(item.getDealTypeName()))
            {
                this.getTitle().setText(item.getName());
            }
            else
            {
                int dealType = item.getDealType();

                int backColor;
                int textColor;

                // Tag colors by deal type: 3 = send, 2 = buy, anything else = sale
                if (dealType == 3)
                {
                    backColor = R.color.market_tag_send;
                    textColor = R.color.market_tag_send_txt;
                }
                else if (dealType == 2)
                {
                    backColor = R.color.market_tag_buy;
                    textColor = R.color.market_tag_buy_txt;
                }
                else
                {
                    backColor = R.color.market_tag_sale;
                    textColor = R.color.market_tag_sale_txt;
                }

                // Example: for a tag name of length 2 the text is "<tag> <name>", and the span
                // covers indices 0 to 3, the tag plus its trailing space.
                SpannableString span = new SpannableString(item.getDealTypeName() + " " + item.getName());

                int backgroundColor = HyApp.getContext().getResources().getColor(backColor);

                Context context = HyApp.getContext();

                // 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE. The background color is resolved to a
                // color value before the call, while the text color is passed as a resource id.
                // The 8 dp value is converted to pixels with the application context.
                span.setSpan(new BaseBackgroundSpan(backgroundColor, DensityUtils.dp2px(context, 8.0F), textColor), 0, item.getDealTypeName().length() + 1, 17);
                this.getTitle().setText(span);
            }

            // A closed listing shows the state icon, and its chat button is always hidden.
            if (item.isClose())
            {
                this.getPrice().setSelected(true);
                this.getTitle().setSelected(true);
                this.getState().setVisibility(View.VISIBLE);
                this.getChatButton().setVisibility(View.GONE);
            }
            else
            {
                this.getPrice().setSelected(false);
                this.getTitle().setSelected(false);
                this.getState().setVisibility(View.GONE);

                // An open listing hides the chat button when the author id equals the current
                // user's id from UserManager2. Otherwise the button is shown and gets a new
                // listener on every bind.
                if (Intrinsics.areEqual(((NewFeedBean) this.mData).sourceFeed.userId, UserManager2.getInstance().getUserIdOrAlternative()))
                {
                    this.getChatButton().setVisibility(View.GONE);
                }
                else
                {
                    this.getChatButton().setVisibility(View.VISIBLE);
                    MarketItemViewHolder2 holder = this;
                    // The listener goes through openChat, which reads mData when the click
                    // happens, so it uses the bean bound at that moment.
                    this.getChatButton().setOnClickListener(view -> MarketItemViewHolder2.openChat(holder, view));
                }
            }

            TextView textView = this.getPrice();
            // The price text is the item's price appended to a fixed one-character prefix.
            String priceText = "\uffe5" + item.getPrice();
            textView.setText(priceText);
            this.getSellerName().setText(((NewFeedBean) this.mData).sourceFeed.userName);
            // The post time from FeedBeanUtils is formatted by TimeUtils.formatTodayYesterdayTime.
            this.getDate().setText(TimeUtils.formatTodayYesterdayTime(FeedBeanUtils.getPostTime((NewFeedBean) this.mData)));
        }

    }

    public final TextView getTitle()
    {
        TextView textView = this.title;

        if (textView == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("title");
        }

        return textView;
    }

    public final CircleMarketViewModel getViewModel()
    {
        CircleMarketViewModel model = this.viewModel;

        if (model == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        return model;
    }

    public final void setAvatarView(HyAvatarView view)
    {
        this.avatarView = view;
    }

    public final void setCategory(TextView textView)
    {
        this.category = textView;
    }

    public final void setChatButton(ImageView imageView)
    {
        this.chatButton = imageView;
    }
}
