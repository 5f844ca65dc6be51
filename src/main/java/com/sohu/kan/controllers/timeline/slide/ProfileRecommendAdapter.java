/*
 * Binds slide recommendation cards, user entries (type 2) and other entries, for a
 * ProfileRecommendItem. Each bind fills the avatar, name, reason and button label. It stores the
 * adapter position in view tags, sets click listeners, applies the theme and logs an exposure
 * event. onClick reads the position back from those tags. Delete removes the card and reports
 * feedback, the button follows a user or opens a link for type 1, and the avatar or content area
 * opens the entry's page. When the last card is removed, the owning item's callback drops the
 * whole slide.
 */
package com.sohu.kan.controllers.timeline.slide;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.LoginClickManager;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.bussinessmodels.common.beans.modle.SlideRecommendBean;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.ColorModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.bussinessmodels.relation.RelationDataManager;
import com.sohu.kan.common.callbacks.ClickCallback;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.DoubleOnClickListener;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.controllers.activity.ProfileActivity;
import com.sohu.kan.sns_bi.sns.collector.CareActionBIUtil;
import com.sohu.kan.sns_bi.sns.collector.ToProfileBIUtil;
import com.sohu.kan.sns_bi.sns_mixpanel_bi.bi.MixPanelBIAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_bi.snsbi.SnsBiProfileAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiRecAgent;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

import java.util.ArrayList;

public class ProfileRecommendAdapter extends BasicRecyclerAdapter<SlideRecommendBean> implements View.OnClickListener{
    /**
     * Owning item; it supplies slideFeedBack, moveItemListener, callBack, mFeed and position, all
     * used on click and removal.
     */
    private ProfileRecommendItem mItem;
    /**
     * When set and the user is not logged in to SNS, the follow button is handed to this manager
     * instead of being wired to onClick.
     */
    private LoginClickManager clickManager;

    public ProfileRecommendAdapter(Context mContext, ArrayList<SlideRecommendBean> mList,
                                   ProfileRecommendItem mItem, LoginClickManager clickManager) {
        super(mList, mContext);
        this.mItem = mItem;
        this.clickManager = clickManager;
    }

    /**
     * Positions are stored as tags at bind time, with a plain tag on the two delete views and
     * keyed tags on the rest; onClick must read each view with the same key. Every listener is
     * wrapped in a DoubleOnClickListener that forwards to this adapter's onClick.
     */
    private void initListeners(final SlideHolder mHolder, int position) {
        mHolder.iv_delete.setTag(position);
        mHolder.iv_delete.setOnClickListener(new DoubleOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfileRecommendAdapter.this.onClick(v);
            }
        }));
        mHolder.iv_delete_layout.setTag(position);
        mHolder.iv_delete_layout.setOnClickListener(new DoubleOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfileRecommendAdapter.this.onClick(v);
            }
        }));
        mHolder.iv_avatar.setTag(R.id.slide_avatar_second, position);
        mHolder.iv_avatar.setOnClickListener(new DoubleOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfileRecommendAdapter.this.onClick(v);
            }
        }));
        mHolder.iv_avatar_rect.setTag(R.id.slide_avatar_second, position);
        mHolder.iv_avatar_rect.setOnClickListener(new DoubleOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfileRecommendAdapter.this.onClick(v);
            }
        }));
        mHolder.tv_btn.setTag(R.id.care_position, position);
        // In this branch the button is given to clickManager with an empty callback, and no
        // onClick listener is set on it here.
        if (clickManager != null && !Global.isLoginSns()) {
            clickManager.addListener(mHolder.tv_btn, new ClickCallback() {
                @Override
                public void call(View view) {
                }
            });
        } else {
            mHolder.tv_btn.setOnClickListener(new DoubleOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProfileRecommendAdapter.this.onClick(v);
                }
            }));
        }
        mHolder.content_layout.setTag(R.id.slide_avatar_second, position);
        mHolder.content_layout.setOnClickListener(new DoubleOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfileRecommendAdapter.this.onClick(v);
            }
        }));
    }

    /**
     * A followed entry gets a disabled button, so it cannot be followed again from this card.
     */
    private void applyTheme(SlideHolder mHolder, boolean isCare) {
        ThemeUtility.setColorBackground(mHolder.cardView, R.drawable.shape_rect_divider_light, R.drawable.shape_rect_divider_night);
        ColorModel.setGray1DoubleClickable(mHolder.tv_name);
        ColorModel.setGray2Double(mHolder.tv_desc.getContext(),mHolder.tv_desc);

        if (isCare) {
            mHolder.tv_btn.setEnabled(false);
        } else {
            mHolder.tv_btn.setEnabled(true);
        }
        ThemeUtility.setImageViewSrc(mHolder.iv_delete, R.drawable.sel_feed_item_close_icon_light,
                R.drawable.sel_feed_item_close_icon_night);
    }

    @Override
    BasicHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_profile_slide_recommend_kan, parent, false);
        return new SlideHolder(itemView);
    }

    @Override
    void bindHolder(BasicHolder holder, int position) {
        SlideRecommendBean bean = mList.get(position);
        final SlideHolder mHolder = (SlideHolder) holder;
        // Type 2 shows the round portrait, other types the rectangular image, and exactly one of
        // the two avatar views is left visible.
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

        // For a user, a followed entry shows 互关 when mutual and otherwise 已关注. An unfollowed user
        // shows buttonText, which defaults to +关注 and is written back into the bean. Other types
        // show buttonText as given, even if empty.
        if (bean.type == 2) {//用户
            if (bean.isCare()) {//已经关注了
                if (bean.isFriend()) {//互关
                    mHolder.tv_btn.setText("互关");
                } else {
                    mHolder.tv_btn.setText("已关注");
                }
            } else {
                if (TextUtils.isEmpty(bean.buttonText)) bean.buttonText = "+关注";
                mHolder.tv_btn.setText(bean.buttonText);
            }
        } else {
            mHolder.tv_btn.setText(bean.buttonText);
        }

        // Listeners and tags are set again on every bind, so tags follow the position the holder
        // is bound to now.
        initListeners(mHolder, position);
        applyTheme(mHolder, bean.isCare());
        // The exposure event is logged on every bind, so a card that is rebound (for example after
        // a removal) is logged again.
        SnsBiProfileAgent.profile_recommend_item_exposure(mContext, Global.getUserId(),
                bean.infoId, position, bean.recoId);
    }

    /**
     * Replaces the list without notifying observers, so the RecyclerView keeps showing the old
     * items until a notify call is made.
     */
    public void setData(ArrayList<SlideRecommendBean> mList) {
        this.mList = mList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delete:
            case R.id.iv_delete_layout:
                // The delete views carry the position as their plain tag, set in initListeners.
                Integer pos = (Integer) v.getTag();
                if (pos != null) {
                    SnsBiRecAgent.Other_tl_slide_negative_click(mContext, Global.getUserId(),
                            mList.get(pos).infoId, pos + "", mList.get(pos).recoId);
                    mItem.slideFeedBack(mList.get(pos).infoId, mList.get(pos).recoId);
                    // Turns the boxed position into an int, so the removal is by index.
                    dealRemove(Integer.parseInt(pos + ""));
                }
                break;
            case R.id.tv_btn:
                Integer pos3 = (Integer) v.getTag(R.id.care_position);
                // The timestamp is taken on every button click, stored on the button, and passed
                // to onMoveToNext once a follow succeeds.
                final long careTimeStamp = System.currentTimeMillis();
                v.setTag(R.id.care_time_stamp, careTimeStamp);
                if (pos3 != null) {
                    // Type 1 entries open their url and return, so no follow request is sent for
                    // them.
                    if (mList.get(pos3).type == 1) {
                        if (!TextUtils.isEmpty(mList.get(pos3).url)) {

                        }
                        ActivityModel.toHUYOUBrowser(mContext, mList.get(pos3).url, SnsBiPages.TimeLine);
                        return;
                    }
                    // Only entries not yet followed send a follow request.
                    if (pos3 != null && !mList.get(pos3).isCare()) {
                        if (mContext instanceof ProfileActivity) {
                            MixPanelBIAgent.profile_follow_rcmd(null, mList.get(pos3).infoId, null,
                                    ((ProfileActivity) mContext).page);
                        }
                        SnsBiProfileAgent.profile_recommend_care(mContext, Global.getUserId(),
                                mList.get(pos3).infoId, pos3, mList.get(pos3).recoId);

                        RelationDataManager.getInstance().careOtherAsync(mContext,
                                mList.get(pos3).infoId, 0, "relation",
                                SnsBiPages.TimeLine.toString(),
                                CareActionBIUtil.temp13, mList.get(pos3).recoId,
                                new RequestCallBackListener<ApiStatus>() {
                                    @Override
                                    public void onResponse(ApiStatus response, String text) {
                                        if (response != null && response.isStatusOk()) {
                                            // pos3 is captured when the click happens, so the move
                                            // uses the position from that moment. A failed status
                                            // shows an error toast, and an exception shows a
                                            // network error toast.
                                            mItem.moveItemListener.onMoveToNext(pos3, careTimeStamp);
                                        } else if (mContext != null) {
                                            ToastModel.showError(mContext);
                                        }
                                    }

                                    @Override
                                    public void onErrorResponse(Exception e) {
                                        if (mContext != null)
                                            ToastModel.showNetworkError(mContext);
                                    }
                                });
                    }
                }
                break;
            case R.id.iv_avatar:
            case R.id.content_layout:
            case R.id.iv_avatar_rect:
                // The avatar and content views all store the position under the
                // slide_avatar_second key.
                Integer pos2 = (Integer) v.getTag(R.id.slide_avatar_second);
                if (pos2 != null) {
                    CareActionBIUtil.setmActionPage(SnsBiPages.TimeLine.toString(),
                            CareActionBIUtil.temp13, mList.get(pos2).recoId);
                    ToProfileBIUtil.setOpenWay(SnsBiPages.TimeLine.toString());
                    // Opening a type 1 entry also logs the care event before the to-profile event.
                    if (1 == mList.get(pos2).type) {
                        SnsBiProfileAgent.profile_recommend_care(mContext, Global.getUserId(),
                                mList.get(pos2).infoId, pos2, mList.get(pos2).recoId);
                    }
                    SnsBiProfileAgent.profile_recommend_to_profile(mContext,
                            Global.getUserId(), mList.get(pos2).infoId, pos2,
                            mList.get(pos2).recoId);
                    if (mContext instanceof ProfileActivity) {
                        MixPanelBIAgent.profile_follow_rcmd(null, null,
                                mList.get(pos2).infoId, ((ProfileActivity) mContext).page);
                    }
                    // Opens the entry's url with the source "slide", the position as a string and
                    // the recommendation id.
                    ActivityModel.toHUYOUBrowser(mContext, mList.get(pos2).url,
                            SnsBiPages.TimeLine, "slide", pos2 + "",
                            mList.get(pos2).recoId);
                }
                break;
        }
    }

    /**
     * Removes the entry at pos by index. If items remain, notifyItemRemoved animates the removal
     * and notifyItemRangeChanged rebinds from pos onward, which refreshes the stored tag
     * positions. For example, removing 0 from three items rebinds positions 0 and 1. If the list
     * becomes empty, this adapter is not notified; instead the owning item's callBack.onRemove
     * receives its feed and position so the whole slide can be dropped.
     */
    public void dealRemove(int pos) {
        mList.remove(Integer.parseInt(pos + ""));
        if (mList.size() > 0) {
            notifyItemRemoved(pos);
            notifyItemRangeChanged(pos, mList.size());
        } else {
            mItem.callBack.onRemove(mItem.mFeed, mItem.position);
        }
    }

    /**
     * Takes effect on the next bind, since the manager is only consulted in initListeners.
     */
    public void setClickManager(LoginClickManager clickManager){
        this.clickManager = clickManager;
    }
}
