/*
 * Binds a list of recommended-user cards (avatar, name, description, reason text, feed picture and
 * a follow button) inside a timeline recommendation item, with an optional trailing "more" cell.
 * Each clickable view carries its adapter position as a view tag, and all of them route through
 * one onClick. That method first dismisses any bound feed window, then logs a BI event and opens a
 * profile or feed page, follows the user, removes the card, or opens the full recommendation list.
 * Removal and a successful follow are reported back through the RecommendSlideFeedItem given to
 * the constructor, whose feed, callback and move listener this adapter reads.
 */
package com.sohu.kan.controllers.timeline.slide;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.bussinessmodels.common.beans.modle.SlideRecommendBean;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.ColorModel;
import com.sohu.kan.bussinessmodels.models.DrawableModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.bussinessmodels.relation.RelationDataManager;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.model.OpenFeedDetailDispatcher;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.DoubleOnClickListener;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.utils.webview.WebviewInsideUtil;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.loading.VideoLoadingBar;
import com.sohu.kan.controllers.timeline.feed.FeedItemWindowViewHolder;
import com.sohu.kan.sns_bi.sns.collector.CareActionBIUtil;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_bi.snsbi.SnsBiRecAgent;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.snsbridge.JsonUtils;

import java.util.ArrayList;

public class RecommendSlideFeedAdapter extends BasicRecyclerAdapter<SlideRecommendBean> implements View.OnClickListener {
    /**
     * Optional window holder set through bindFeedWindowHolder; it may stay null, and every click
     * dismisses it first.
     */
    private FeedItemWindowViewHolder mWindowHolder;
    /**
     * Owning item; its mFeed.templateCard.showMore decides whether the trailing "more" cell
     * exists, and its listeners receive removal and follow results.
     */
    private RecommendSlideFeedItem mItem;

    public RecommendSlideFeedAdapter(Context mContext, ArrayList<SlideRecommendBean> data,
                                     RecommendSlideFeedItem itemCb) {
        super(data, mContext);
        mItem = itemCb;
    }

    @Override
    public int getItemCount() {
        // Any showMore value other than 1 adds one extra trailing cell. For example, 3 beans with
        // showMore 0 give 4 positions, and position 3 becomes the "more" cell.
        return mItem.mFeed.templateCard.showMore != 1 ? mList.size() + 1 : mList.size();
    }

    /**
     * Positions are stored as tags at bind time, so a later rebind is what keeps them current
     * after items shift. Every listener is wrapped in DoubleOnClickListener and forwards to the
     * adapter's onClick.
     */
    private void initListeners(final SlideHolder holder, int position) {
        holder.iv_delete.setTag(position);
        holder.iv_delete.setOnClickListener(new DoubleOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecommendSlideFeedAdapter.this.onClick(v);
            }
        }));
        holder.iv_delete_layout.setTag(position);
        holder.iv_delete_layout.setOnClickListener(new DoubleOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecommendSlideFeedAdapter.this.onClick(v);
            }
        }));
        // The avatar and user area use the keyed tag R.id.slide_avatar_second, and onClick reads
        // that same key; reading the plain tag instead would give null and the click would be
        // ignored.
        holder.iv_avatar.setTag(R.id.slide_avatar_second, position);
        holder.iv_avatar.setOnClickListener(new DoubleOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecommendSlideFeedAdapter.this.onClick(v);
            }
        }));
        holder.user_layout.setTag(R.id.slide_avatar_second, position);
        holder.user_layout.setOnClickListener(new DoubleOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecommendSlideFeedAdapter.this.onClick(v);
            }
        }));
        holder.feed_layout.setTag(position);
        holder.feed_layout.setOnClickListener(new DoubleOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecommendSlideFeedAdapter.this.onClick(v);
            }
        }));
        holder.iv_pic.setTag(position);
        holder.iv_pic.setOnClickListener(new DoubleOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecommendSlideFeedAdapter.this.onClick(v);
            }
        }));
        // The follow button's position lives under R.id.care_position, apart from the
        // care_time_stamp tag that onClick writes on the same view.
        holder.tv_btn.setTag(R.id.care_position, position);
        holder.tv_btn.setOnClickListener(new DoubleOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecommendSlideFeedAdapter.this.onClick(v);
            }
        }));
        // No tag is set here because the "more" action needs no position.
        holder.more_layout.setOnClickListener(new DoubleOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecommendSlideFeedAdapter.this.onClick(v);
            }
        }));
    }

    /**
     * The follow button is enabled only for users not yet followed. This is set on every bind, so
     * a recycled holder does not keep a previous card's state.
     */
    private void applyTheme(SlideHolder holder, boolean isCare) {
        ThemeUtility.setColorBackground(holder.cardView,
                R.drawable.shape_rect_divider_light, R.drawable.shape_rect_divider_night);
        ColorModel.setGray1DoubleClickable(holder.tv_name);
        ColorModel.setGray2Double(holder.tv_desc.getContext(), holder.tv_desc);
        if (isCare) {
            holder.tv_btn.setEnabled(false);
        } else {
            holder.tv_btn.setEnabled(true);
        }
        ThemeUtility.setImageViewSrc(holder.iv_delete,
                R.drawable.sel_feed_item_close_icon_light, R.drawable.sel_feed_item_close_icon_night);
        ThemeUtility.setTextViewColorFromeXml(holder.tv_reason, R.color.sel_text3_light, R.color.sel_text3_night);
        ThemeUtility.setTextViewColorFromeXml(holder.tv_more,
                R.color.sel_blue_1_light, R.color.sel_blue_1_night);
        ThemeUtility.setTextViewColor(holder.tv_desc,
                R.color.Blk_4, R.color.Blk_6_night);
        ThemeUtility.setTextViewColor(holder.tv_reason,
                R.color.Blk_4, R.color.Blk_6_night);
        ThemeUtility.setColorBackground(holder.divider_mid,
                R.color.divider_color_light, R.color.Blk_7_night);
        ThemeUtility.setImageViewSrc(holder.iv_more,
                R.drawable.ic_slide_more, R.drawable.ic_slide_more_night);
    }

    @Override
    BasicHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_feed_recommend, parent, false);
        // One layout serves both the content card and the "more" cell; bindHolder switches between
        // them by visibility.
        return new SlideHolder(view, 16);
    }

    @Override
    void bindHolder(BasicHolder holder, final int position) {
        SlideHolder mHolder = (SlideHolder) holder;
        // Both conditions are needed: when showMore is 1, the last position is a real bean and
        // must not become the "more" cell.
        if (position == getItemCount() - 1 && mItem.mFeed.templateCard.showMore != 1) {
            mHolder.more_layout.setVisibility(View.VISIBLE);
            mHolder.content_layout.setVisibility(View.GONE);
            // On the "more" cell the adapter itself is the plain listener, replacing any wrapped
            // listener left on a recycled holder.
            mHolder.more_layout.setOnClickListener(this);
            applyTheme(mHolder, false);
        } else {
            mHolder.more_layout.setVisibility(View.GONE);
            mHolder.content_layout.setVisibility(View.VISIBLE);
            SlideRecommendBean data = mList.get(position);
            GlideUtils.setImageBmpSimple(data.avatar, DrawableModel.getDefaultAvatar(mContext),
                    mHolder.iv_avatar);
            GlideUtils.setImageBmpSimple(data.feedPic, null,
                    mHolder.iv_pic);
            mHolder.tv_name.setText(data.name);
            mHolder.tv_reason.setText(data.feedContent);
            // An empty or null description falls back to a fixed placeholder text.
            if (TextUtils.isEmpty(data.description)) {
                mHolder.tv_desc.setText("暂无简介");
            } else {
                mHolder.tv_desc.setText(data.description);
            }
            // 视频类型 feedType=17
            if (data.feedType == 17) {
                // Both the status and the visibility are set in each branch, because a recycled
                // holder may have shown a video card before.
                mHolder.videoBar.setStatus(VideoLoadingBar.Status.RESET);
                mHolder.videoBar.setVisibility(View.VISIBLE);
            } else {
                mHolder.videoBar.setStatus(VideoLoadingBar.Status.SUCCESS);
                mHolder.videoBar.setVisibility(View.GONE);
            }
            mHolder.videoBar.applyTheme();
            // A followed user shows a mutual or a followed label. Otherwise buttonText is shown,
            // and a missing value is written back into the bean with a default, so later binds
            // reuse it.
            if (data.isCare()) {
                if (data.isFriend()) {
                    mHolder.tv_btn.setText("互关");
                } else {
                    mHolder.tv_btn.setText("已关注");
                }
            } else {
                if (TextUtils.isEmpty(data.buttonText)) {
                    data.buttonText = "关注";
                }
                mHolder.tv_btn.setText(data.buttonText);
            }
            // Rebinding refreshes every position tag, which is what keeps clicks correct after
            // dealRemove shifts items.
            initListeners(mHolder, position);
            applyTheme(mHolder, data.isCare());
            OpenFeedDetailDispatcher feedDetail = (OpenFeedDetailDispatcher) JsonUtils.getFromStr(OpenFeedDetailDispatcher.class,
                    WebviewInsideUtil.getDefaultData("sns://feedDetail/open/", data.feedDetailUrl));
            if (feedDetail != null) {
                SnsBiRecAgent.container2_feed_showtime(mContext, Global.getUserId(),
                        feedDetail.feed_id == null ? "" : feedDetail.feed_id, "" + position, data.recoId);
            }
        }
    }


    /**
     * Only replaces the list reference; no change notification is issued here, so the caller must
     * refresh the view.
     */
    public void setData(ArrayList<SlideRecommendBean> data) {
        mList = data;
    }

    @Override
    public void onClick(View v) {
        // Runs for every click id, including ones the switch ignores.
        dismissWindow();
        switch (v.getId()){
            case R.id.iv_avatar:
            case R.id.user_layout:
                Integer position = (Integer) v.getTag(R.id.slide_avatar_second);
                if (position != null) {
                    CareActionBIUtil.setmActionPage(SnsBiPages.TimeLine.toString(),
                            "16", mList.get(position).recoId);
                    ActivityModel.toHUYOUBrowser(mContext, mList.get(position).userProfileUrl,
                            SnsBiPages.Container_2, "slide2", "" + position, mList.get(position).recoId);
                }
                break;
            // Delete clicks log a close event with the user and position, then drop the card
            // through dealRemove.
            case R.id.iv_delete:
            case R.id.iv_delete_layout:
                Integer pos = (Integer) v.getTag();
                if (pos != null) {
                    SnsBiRecAgent.container2_feed_close(mContext, Global.getUserId(),
                            mList.get(pos).userId, "" + pos, mList.get(pos).recoId);
                    dealRemove(Integer.parseInt("" + pos));
                }
                break;
            case R.id.more_layout:
                SnsBiRecAgent.container2_more(mContext, Global.getUserId());
                ActivityModel.toRecommendNewFeedActivity(mContext, mItem.mFeed);
                break;
            case R.id.tv_btn:
                final Integer carePos = (Integer) v.getTag(R.id.care_position);
                // Clicks on an already-followed user do nothing, in addition to the button being
                // disabled by applyTheme.
                if (carePos != null && !(mList.get(carePos).isCare())) {
                    final long careTimeStamp = System.currentTimeMillis();
                    // The same timestamp is saved on the button and later passed to onMoveToNext,
                    // so both sides refer to one value.
                    v.setTag(R.id.care_time_stamp, careTimeStamp);
                    SnsBiRecAgent.container2_feed_care(mContext, Global.getUserId(),
                            mList.get(carePos).userId, "" + carePos, mList.get(carePos).recoId);
                    // The follow runs asynchronously. carePos and careTimeStamp are final so the
                    // callback can use them after onClick returns.
                    RelationDataManager.getInstance().careOtherAsync(mContext, mList.get(carePos).userId,
                            0, "relation",
                            SnsBiPages.TimeLine.toString(), "16",
                            mList.get(carePos).recoId,
                            new RequestCallBackListener<ApiStatus>() {
                                @Override
                                public void onResponse(ApiStatus response, String fullUrl) {
                                    // Only a non-null, OK status advances the item; a null or
                                    // failed status shows a generic error toast.
                                    if (response != null
                                            && response.isStatusOk()) {
                                        mItem.moveItemListener.onMoveToNext(carePos, careTimeStamp);
                                    } else {
                                        if (mContext != null) {
                                            ToastModel.showError(mContext);
                                        }
                                    }
                                }

                                @Override
                                public void onErrorResponse(Exception exception) {
                                    // A transport failure shows the network-error toast instead;
                                    // no state is changed.
                                    if (mContext != null) {
                                        ToastModel.showNetworkError(mContext);
                                    }
                                }
                            });
                }
                break;
            // The feed area and the picture both open the same feed detail page.
            case R.id.feed_layout:
            case R.id.iv_pic:
                Integer posFeed = (Integer) v.getTag();
                if (posFeed != null) {
                    ActivityModel.toHUYOUBrowser(mContext, mList.get(posFeed).feedDetailUrl,
                            SnsBiPages.Container_2, "slide2", "" + posFeed, mList.get(posFeed).recoId);
                }
                break;
            default:
                break;
        }
    }

    public void bindFeedWindowHolder(FeedItemWindowViewHolder holder) {
        this.mWindowHolder = holder;
    }

    private void dismissWindow() {
        if (mWindowHolder != null) {
            mWindowHolder.dismiss();
        }
    }

    /**
     * pos must be a valid index into mList. The feedback request runs first because it reads
     * recoId and userId from the bean that is about to be removed.
     */
    public void dealRemove(int pos) {
        ApiRequest.templateCardFeedback(mItem.mFeed.template,
                mList.get(pos).recoId, mList.get(pos).userId);
        // The string round-trip yields a primitive int, so List.remove(int) removes by index
        // rather than by object.
        mList.remove(Integer.parseInt("" + pos));
        // With 3 beans, removing index 0 calls notifyItemRemoved(0) and then
        // notifyItemRangeChanged(0, 2), which rebinds the remaining cells so their tags match
        // their new positions. When the last bean goes, onRemove receives the feed and the item's
        // position, so the owner can drop the whole card.
        if (mList.size() > 0) {
            notifyItemRemoved(pos);
            notifyItemRangeChanged(pos, mList.size());
        } else {
            mItem.callBack.onRemove(mItem.mFeed, mItem.position);
        }
    }

}
