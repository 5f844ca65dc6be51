/*
 * Binds one market search result, held in mData as a CircleSearchContentBean, to a row of views.
 * The constructor looks up every child view once and fetches the CircleMarketViewModel. updateUI
 * then fills the views from the result's secondhand item, and the chat button opens a one-to-one
 * chat and reports a statistics event. Each view field must be set before its getter is read, so
 * updateUI and the click handler depend on construction having finished.
 */
package unnamed;

import hy.sohu.com.report_module.ReportManager;

import androidx.lifecycle.ViewModelStoreOwner;

import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.internal.Intrinsics;

import hy.sohu.com.comm_lib.utils.DensityUtils;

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
import hy.sohu.com.app.search.circle_content.CircleSearchContentBean;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;

public final class MarketItemViewHolder extends BaseRecycleViewHolder {
    /**
     * These start null and are filled by the constructor; reading one through its getter before
     * then throws an uninitialized-property exception.
     */
    public HyAvatarView imgView;
    public TextView titleView;
    public TextView priceView;
    public TextView categoryView;
    public HyAvatarView avatarView;
    public TextView nameView;
    public TextView dateView;
    public ImageView stateView;
    public ImageView chatView;

    /**
     * ViewModelProvider returns one instance per owner and class, so holders under the same owner
     * share this view model; it supplies the publish and circle ids for the chat report.
     */
    public CircleMarketViewModel circleViewModel;


    /**
     * Either returns the view model or throws UninitializedPropertyAccessException; the null
     * return after the throw is never reached, because that call always throws.
     */
    public final CircleMarketViewModel getCircleViewModel() {
        CircleMarketViewModel circleMarketViewModel = circleViewModel;
        if (circleMarketViewModel != null) {
            return circleMarketViewModel;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("circleViewModel");
            return null;
        }
    }

    public final void setCircleViewModel(CircleMarketViewModel circleMarketViewModel) {
        circleViewModel = circleMarketViewModel;
    }

    public MarketItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        super(inflater, parent, viewType);


        // Each lookup is cast to its expected type, so a layout whose id maps to a different view
        // type fails here with ClassCastException rather than later in updateUI.
        View view = this.itemView.findViewById(R.id.market_item_img);
        this.setImgView((HyAvatarView) view);
        View view2 = this.itemView.findViewById(R.id.market_item_categoey);
        this.setCategoryView((TextView) view2);
        View view3 = this.itemView.findViewById(R.id.market_item_title);
        this.setTitleView((TextView) view3);
        View view4 = this.itemView.findViewById(R.id.market_item_price);
        this.setPriceView((TextView) view4);
        View view5 = this.itemView.findViewById(R.id.market_item_avater);
        this.setAvatarView((HyAvatarView) view5);
        View view6 = this.itemView.findViewById(R.id.market_item_name);
        this.setNameView((TextView) view6);
        View view7 = this.itemView.findViewById(R.id.market_item_date);
        this.setDateView((TextView) view7);
        View view8 = this.itemView.findViewById(R.id.market_item_state);
        this.setStateView((ImageView) view8);
        View view9 = this.itemView.findViewById(R.id.market_item_chat);
        this.setChatView((ImageView) view9);
        // The item view's context must itself be a ViewModelStoreOwner, such as a
        // FragmentActivity; any other context fails this cast.
        ViewModelStoreOwner viewModelStoreOwner = (ViewModelStoreOwner) this.itemView.getContext();
        this.setCircleViewModel((CircleMarketViewModel) new ViewModelProvider(viewModelStoreOwner).get(CircleMarketViewModel.class));
    }

    /**
     * Runs when the chat button is clicked and reads mData at that moment, so it always uses the
     * result currently bound to this holder.
     */
    public static final void onChatClick_$lambda$1(MarketItemViewHolder this$0, View it) {

        ActivityModel.toSingleChatActivity(this$0.itemView.getContext(), ((CircleSearchContentBean) this$0.mData).getUserId(), 0);
        StatEvent event = new StatEvent();
        event.setSourceId(343);
        event.setPageUrl(((CircleSearchContentBean) this$0.mData).getFeedId());
        event.setTags(new String[]{((CircleSearchContentBean) this$0.mData).getUserId()});
        // Joins the publish id and the circle id with an underscore; for example, publish 12 and
        // circle 7 give "12_7".
        event.setMessage(this$0.getCircleViewModel().getPublishId() + "_" + this$0.getCircleViewModel().getCircleId());
        event.setStatus(86);
        ReportManager.Companion companion = ReportManager.Companion;
        ReportManager instance = companion.getInstance();
        // The event is dropped without error when ReportManager has no instance.
        if (instance != null) {
            instance.report(event);
        }
    }

    @Override
    public void updateUI() {
        // Nothing is updated when the result carries no secondhand item, so the views keep
        // whatever they showed before.
        MarketItemBean marketBean = ((CircleSearchContentBean) this.mData).getSecondhand();

        if (marketBean != null) {
            ImageLoadUtils.loadImageLogError(this.getImgView(), ((CircleSearchContentBean) this.mData).getPicUrl());
            ImageLoadUtils.loadImageDefault(this.getAvatarView(), ((CircleSearchContentBean) this.mData).getAvatar());
            // 8 and 0 are View.GONE and View.VISIBLE; a blank category name removes the category
            // label from the layout entirely.
            if (StringUtil2.isBlankText(marketBean.getCategoryName())) {
                this.getCategoryView().setVisibility(8);
            } else {
                this.getCategoryView().setVisibility(0);
                this.getCategoryView().setText((CharSequence) marketBean.getCategoryName());
            }
            int color = 0;
            int textColor = 0;
            // Without a deal type name, the title is the plain item name and no tag colors are
            // applied.
            if (StringUtil2.isBlankText(marketBean.getDealTypeName())) {
                this.getTitleView().setText((CharSequence) marketBean.getName());
            } else {
                // Deal type 2 gets the buy colors, 3 the send colors, and 1 or any other value the
                // sale colors.
                switch (marketBean.getDealType()) {
                    case 2:
                        color = R.color.market_tag_buy;
                        textColor = R.color.market_tag_buy_txt;
                        break;
                    case 3:
                        color = R.color.market_tag_send;
                        textColor = R.color.market_tag_send_txt;
                        break;
                    case 1:
                    default:
                        color = R.color.market_tag_sale;
                        textColor = R.color.market_tag_sale_txt;
                        break;
                }
                SpannableString spanString = new SpannableString(marketBean.getDealTypeName() + " " + marketBean.getName());
                // The background span covers the deal type name plus the following space, so for
                // "Buy Lamp" it spans characters 0 to 4, end exclusive. The 8 dp value is
                // converted to pixels for the current display, and flag 17 is
                // Spanned.SPAN_INCLUSIVE_EXCLUSIVE.
                spanString.setSpan(new BaseBackgroundSpan(HyApp.getInstance().getResources().getColor(color), DensityUtils.dpToPx(HyApp.getInstance(), 8.0f), textColor), 0, marketBean.getDealTypeName().length() + 1, 17);
                this.getTitleView().setText((CharSequence) spanString);
            }

            // A closed item marks price and title as selected, shows the state icon and hides the
            // chat button, so no chat can start from a closed item.
            if (marketBean.isClose()) {
                this.getPriceView().setSelected(true);
                this.getTitleView().setSelected(true);
                this.getStateView().setVisibility(0);
                this.getChatView().setVisibility(8);

            } else {
                this.getPriceView().setSelected(false);
                this.getTitleView().setSelected(false);
                this.getStateView().setVisibility(8);
                // The chat button is hidden for the viewer's own items; this compares the item's
                // user id with UserManager2's user id or its alternative.
                if (Intrinsics.areEqual(((CircleSearchContentBean) this.mData).getUserId(), UserManager2.getInstance().getUserIdOrAlternative())) {
                    this.getChatView().setVisibility(8);
                } else {
                    this.getChatView().setVisibility(0);

                    // The listener is attached on each bind that shows the button and replaces any
                    // earlier one.
                    this.getChatView().setOnClickListener(view -> onChatClick_$lambda$1(this, view));
                }
            }

            // The price is shown as the currency sign followed by the value exactly as returned,
            // with no formatting; for example, 25 becomes "￥25".
            this.getPriceView().setText((CharSequence) ("￥" + marketBean.getPrice()));
            this.getNameView().setText((CharSequence) ((CircleSearchContentBean) this.mData).getUserName());
            // The result's score is the value formatted into the date label.
            this.getDateView().setText((CharSequence) TimeUtils.formatTodayYesterdayTime(((CircleSearchContentBean) this.mData).getScore()));
        }
    }

    /**
     * Each getter below returns its view or throws UninitializedPropertyAccessException with a
     * short label, which is not always the field name, such as "img" for imgView.
     */
    public final HyAvatarView getImgView() {
        HyAvatarView view = imgView;
        if (view != null) {
            return view;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("img");
            return null;
        }
    }

    public final void setImgView(HyAvatarView view) {
        imgView = view;
    }

    public final TextView getTitleView() {
        TextView view = titleView;
        if (view != null) {
            return view;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("title");
            return null;
        }
    }

    public final void setTitleView(TextView view) {
        titleView = view;
    }

    public final TextView getPriceView() {
        TextView view = priceView;
        if (view != null) {
            return view;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("price");
            return null;
        }
    }

    public final void setPriceView(TextView view) {
        priceView = view;
    }

    public final TextView getCategoryView() {
        TextView view = categoryView;
        if (view != null) {
            return view;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("category");
            return null;
        }
    }

    public final void setCategoryView(TextView view) {
        categoryView = view;
    }

    public final HyAvatarView getAvatarView() {
        HyAvatarView view = avatarView;
        if (view != null) {
            return view;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("avatarView");
            return null;
        }
    }

    public final void setAvatarView(HyAvatarView view) {
        avatarView = view;
    }

    public final TextView getNameView() {
        TextView view = nameView;
        if (view != null) {
            return view;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("name");
            return null;
        }
    }

    public final void setNameView(TextView view) {
        nameView = view;
    }

    public final TextView getDateView() {
        TextView view = dateView;
        if (view != null) {
            return view;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("date");
            return null;
        }
    }

    public final void setDateView(TextView view) {
        dateView = view;
    }

    public final ImageView getStateView() {
        ImageView view = stateView;
        if (view != null) {
            return view;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("state");
            return null;
        }
    }

    public final void setStateView(ImageView view) {
        stateView = view;
    }

    public final ImageView getChatView() {
        ImageView view = chatView;
        if (view != null) {
            return view;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("chat");
            return null;
        }
    }

    public final void setChatView(ImageView view) {
        chatView = view;
    }
}
