/*
 * Feeds SlideRecommendBean cards into SlideHolder views for a recycler list, and sends every tap
 * on a card through one onClick switch keyed on view id. bindHolder picks a round or rectangular
 * avatar by bean type, sets the name, reason and button text, stores the position in view tags,
 * applies the theme and reports an impression. onClick reads the position back from those tags.
 * Avatar or content taps open the bean's url in the in-app browser, and delete taps report
 * feedback and remove the card. The button either opens the url for type 1 or sends a care
 * request. The SlideRecommendFeedItem given to the constructor receives feedback, care success and
 * the removal of the last card.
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
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.bussinessmodels.relation.RelationDataManager;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.DoubleOnClickListener;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.sns_bi.sns.collector.CareActionBIUtil;
import com.sohu.kan.sns_bi.sns.collector.ToProfileBIUtil;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_bi.snsbi.SnsBiRecAgent;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

import java.util.ArrayList;

public class RecyclerViewAdapter extends BasicRecyclerAdapter<SlideRecommendBean> implements View.OnClickListener {
    /**
     * The owning feed item: it gets negative feedback, the move-to-next callback after a
     * successful care, and the removal call when no cards remain.
     */
    private SlideRecommendFeedItem mItem;

    public RecyclerViewAdapter(Context context, ArrayList<SlideRecommendBean> data, SlideRecommendFeedItem item) {
        super(data, context);
        mItem = item;
    }

    /**
     * Each view stores its bind-time position under its own key: the plain tag for the delete
     * views, slide_avatar_second for avatar and content, care_position for the button. onClick
     * must read it back with the same key. Tags are rewritten on every bind, so rebinding after a
     * removal keeps them in step with mList.
     */
    private void initListeners(SlideHolder mHolder, final int position) {
        mHolder.iv_delete.setTag(position);
        mHolder.iv_delete.setOnClickListener(new DoubleOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecyclerViewAdapter.this.onClick(v);
            }
        }));
        mHolder.iv_delete_layout.setTag(position);
        mHolder.iv_delete_layout.setOnClickListener(new DoubleOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecyclerViewAdapter.this.onClick(v);
            }
        }));
        mHolder.iv_avatar.setTag(R.id.slide_avatar_second, position);
        mHolder.iv_avatar.setOnClickListener(new DoubleOnClickListener(new View.OnClickListener() {
                                                                           @Override
                                                                           public void onClick(View v) {
                                                                               RecyclerViewAdapter.this.onClick(v);
                                                                           }
                                                                       }
        ));

        mHolder.iv_avatar_rect.setTag(R.id.slide_avatar_second, position);
        mHolder.iv_avatar_rect.setOnClickListener(new DoubleOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecyclerViewAdapter.this.onClick(v);
            }
        }));

        mHolder.tv_btn.setTag(R.id.care_position, position);
        mHolder.tv_btn.setOnClickListener(new DoubleOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecyclerViewAdapter.this.onClick(v);
            }
        }));

        mHolder.content_layout.setTag(R.id.slide_avatar_second, position);
        mHolder.content_layout.setOnClickListener(new DoubleOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecyclerViewAdapter.this.onClick(v);
            }
        }));
    }

    private void applyTheme(SlideHolder mHolder, boolean isCare) {
        ThemeUtility.setColorBackground(mHolder.cardView, R.drawable.shape_rect_divider_light, R.drawable.shape_rect_divider_night);
        ColorModel.setGray1DoubleClickable(mHolder.tv_name);
        ColorModel.setGray2Double(mHolder.tv_desc.getContext(), mHolder.tv_desc);

        // A cared card gets the grey button background and text colour; any other card gets the
        // yellow selector versions.
        if (isCare) {
            ThemeUtility.setDrawableBackground(mHolder.tv_btn, R.drawable.gray_care_btn_light, R.drawable.gray_care_btn_night);
            ThemeUtility.setTextViewColor(mHolder.tv_btn, R.color.Blk_5, R.color.Blk_5_night);
        } else {
            ThemeUtility.setDrawableBackground(mHolder.tv_btn, R.drawable.sel_ylw2_care_btn_light, R.drawable.sel_ylw2_care_btn_night);
            ThemeUtility.setTextViewColorFromeXml(mHolder.tv_btn, R.color.sel_ylw_2_light, R.color.sel_ylw_2_night);
        }

        ThemeUtility.setImageViewSrc(mHolder.iv_delete, R.drawable.sel_feed_item_close_icon_light, R.drawable.sel_feed_item_close_icon_night);

    }

    @Override
    BasicHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the item view itself.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_slide_recommend, parent, false);
        SlideHolder mHolder = new SlideHolder(itemView);
        return mHolder;
    }


    @Override
    void bindHolder(BasicHolder holder, final int position) {
        final SlideRecommendBean bean = mList.get(position);
        SlideHolder mHolder = (SlideHolder) holder;

        // Type 2 cards show the round portrait and hide the rectangular image; every other type
        // does the reverse.
        if (bean.type == 2) {
            GlideUtils.setPortraitBmp(bean.avatar, mHolder.iv_avatar);
            mHolder.iv_avatar.setVisibility(View.VISIBLE);
            mHolder.iv_avatar_rect.setVisibility(View.GONE);
        } else {
            GlideUtils.setImageBmp(bean.avatar, mHolder.iv_avatar_rect);
            mHolder.iv_avatar.setVisibility(View.GONE);
            mHolder.iv_avatar_rect.setVisibility(View.VISIBLE);
        }

        mHolder.tv_name.setText(bean.name);
        mHolder.tv_desc.setText(bean.reason);
        // For type 2, a cared bean shows the mutual or cared label. Otherwise it shows buttonText,
        // and an empty value is replaced with the default follow text and written back into the
        // bean, so later binds reuse it. Other types show buttonText unchanged.
        if (bean.type == 2) {
            if (bean.isCare()) {
                if (bean.isFriend()) {
                    mHolder.tv_btn.setText("互关");
                } else {
                   mHolder.tv_btn.setText("已关注");
                }
            } else {
                if (TextUtils.isEmpty(bean.buttonText)) {
                    bean.buttonText = "关注";
                }
                mHolder.tv_btn.setText(bean.buttonText);

            }
        } else {
            mHolder.tv_btn.setText(bean.buttonText);
        }
        // Listeners are set on every bind so their position tags match this bind's position.
        initListeners(mHolder, position);
        applyTheme(mHolder, bean.isCare());
        // Sent on every bind, so a card rebound after scrolling or a removal is reported again.
        SnsBiRecAgent.container6_cards_show(mContext, Global.getUserId(), bean.infoId, position + "", bean.recoId);
    }

    public void setData(ArrayList<SlideRecommendBean> list) {
        // Only swaps the list reference without notifying, so the caller must refresh the adapter.
        mList = list;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_avatar:
            case R.id.content_layout:
            case R.id.iv_avatar_rect:
                // A null tag means the view was never bound; the tap is then ignored.
                Integer avatarPos = (Integer) v.getTag(R.id.slide_avatar_second);
                if (avatarPos != null) {
                    CareActionBIUtil.setmActionPage(SnsBiPages.TimeLine.toString(), CareActionBIUtil.temp13, mList.get(avatarPos).recoId);
                    ToProfileBIUtil.setOpenWay(SnsBiPages.TimeLine.toString());
                    //卡片内容的话题站内跳转上报
                    if (1 == mList.get(avatarPos).type) {
                        // Only type 1 cards also report the in-app topic jump before the browser
                        // opens.
                        SnsBiRecAgent.container_to_topic(mContext, Global.getUserId(), mList.get(avatarPos).infoId, avatarPos + "", mList.get(avatarPos).recoId);
                    }

                    ActivityModel.toHUYOUBrowser(
                            mContext,
                            mList.get(avatarPos).url,
                            SnsBiPages.TimeLine,
                            "slide",
                            avatarPos + "",
                            mList.get(avatarPos).recoId);
                }
                break;
            case R.id.iv_delete:
            case R.id.iv_delete_layout:
                // The delete views store the position under the plain tag, not a keyed one.
                Integer pos = (Integer) v.getTag();
                if (pos != null) {
                    SnsBiRecAgent.Other_tl_slide_negative_click(mContext, Global.getUserId(), mList.get(pos).infoId, pos + "", mList.get(pos).recoId);
                    // Feedback is sent before dealRemove, while pos still indexes the tapped card.
                    mItem.slideFeedBack(mList.get(pos).infoId, mList.get(pos).recoId);
                    dealRemove(Integer.parseInt("" + pos));
                }
                break;

            case R.id.tv_btn:
                final Integer carePos = (Integer) v.getTag(R.id.care_position);
                // The tap time is stored on the button and captured as a final, so the care
                // callback reports the time of this tap even if the button is tapped again.
                final long careTimeStamp = System.currentTimeMillis();
                v.setTag(R.id.care_time_stamp, careTimeStamp);

                if (carePos != null) {
                    // A type 1 button opens the url and leaves the switch through this break,
                    // without any care request.
                    if (mList.get(carePos).type == 1) {
                        if (!TextUtils.isEmpty(mList.get(carePos).url)) {

                        }
                        ActivityModel.toHUYOUBrowser(
                                mContext,
                                mList.get(carePos).url,
                                SnsBiPages.TimeLine);
                        break;
                    }
                    // A care request is sent only for a bean not yet cared; tapping a cared card's
                    // button does nothing.
                    if (carePos != null && !mList.get(carePos).isCare()) {
                        //关注  BI 上报
                        SnsBiRecAgent.Pay_attention_tl_slide_follow_click(mContext, Global.getUserId(), mList.get(carePos).infoId, carePos + "", mList.get(carePos).recoId);
                        //关注信息流item
                        RelationDataManager.getInstance().careOtherAsync(mContext, mList.get(carePos).infoId, 0, "relation", SnsBiPages.TimeLine.toString(), CareActionBIUtil.temp13, mList.get(carePos).recoId, new RequestCallBackListener<ApiStatus>() {
                            @Override
                            public void onResponse(ApiStatus response, String id) {
                                // On success only the position and tap time are passed to
                                // onMoveToNext; the bean's care state is not changed here.
                                if (response != null && response.isStatusOk()) {
                                    //关注成功发出回调机制
                                    mItem.moveItemListener.onMoveToNext(carePos, careTimeStamp);
                                } else if (mContext != null) {
                                    ToastModel.showError(mContext);
                                }
                            }

                            @Override
                            public void onErrorResponse(Exception e) {
                                // The toast is skipped when the adapter has no context.
                                if (mContext != null) {
                                    ToastModel.showNetworkError(mContext);
                                }
                            }
                        });
                    }
                }

                break;
            default:
                break;
        }
    }

    public void dealRemove(int pos) {
        // parseInt returns an int, so this calls the index-based remove, not remove-by-object.
        mList.remove(Integer.parseInt("" + pos));
        // While cards remain, the removal is animated and every item from pos to the end is
        // rebound so their position tags shift down. For example, deleting position 1 of 3 cards
        // leaves a size of 2 and rebinds the range starting at 1 with count 2. When the list
        // empties, the owner is asked to remove the whole feed entry instead.
        if (mList.size() > 0) {
            notifyItemRemoved(pos);
            notifyItemRangeChanged(pos, mList.size());
        } else {
            mItem.callBack.onRemove(mItem.mFeed, mItem.position);
        }
    }
}
