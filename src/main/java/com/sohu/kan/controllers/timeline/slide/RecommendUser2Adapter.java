/*
 * Binds a horizontal strip of recommended-user cards from a list of SlideRecommendBean, optionally
 * followed by one trailing cell that opens a full list URL. bindHolder fills each card, stores its
 * list position as a view tag, and wires the card's clicks through DoubleOnClickListener back to
 * onClick, which reads that tag to pick the bean. Tapping the follow button sends an asynchronous
 * follow request and, on success, asks the owning RecommendUser2Item to scroll on to the next
 * card. dealRemove drops a card and asks the item to remove the whole feed once the list is empty.
 * The list itself is shared with that item, which swaps it in through setData.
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
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.DoubleOnClickListener;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.sns_bi.sns.collector.CareActionBIUtil;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_bi.snsbi.SnsBiRecAgent;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

import java.util.ArrayList;

/**
 * @Description: 慢慢看slide 2 adapter
 */

public class RecommendUser2Adapter extends BasicRecyclerAdapter<SlideRecommendBean> implements View.OnClickListener {

    /**
     * Owning card holder; it supplies the feed's templateCard flags and URLs, the move listener
     * used after a follow, and the callback that removes the whole feed.
     */
    private RecommendUser2Item mItem;

    public RecommendUser2Adapter(Context mContext, ArrayList<SlideRecommendBean> mList, RecommendUser2Item mItem) {
        super(mList, mContext);
        this.mItem = mItem;
    }

    @Override
    public int getItemCount() {
        // When showMore is anything other than 1, one extra trailing cell is added for the more
        // entry; for example 5 beans with showMore 0 give 6 items, and position 5 renders the more
        // cell.
        if(mItem.mFeed.templateCard.showMore != 1){
            return mList.size() + 1;
        }else{
            return mList.size();
        }
    }

    private void initListeners(final SlideHolder mHolder, int position) {
        // The position is stored on the view so the shared onClick can find the bean; it goes
        // stale if rows shift without rebinding, which is why dealRemove rebinds the remaining
        // range.
        mHolder.iv_avatar.setTag(R.id.slide_avatar_second,position);
        // Each listener is wrapped in DoubleOnClickListener and forwards to this adapter's
        // onClick, so all click handling lives in one switch keyed on view id.
        mHolder.iv_avatar.setOnClickListener(new DoubleOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecommendUser2Adapter.this.onClick(v);
            }
        }));
        mHolder.content_layout.setTag(R.id.slide_avatar_second,position);
        mHolder.content_layout.setOnClickListener(new DoubleOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecommendUser2Adapter.this.onClick(v);
            }
        }));
        mHolder.more_layout.setOnClickListener(new DoubleOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecommendUser2Adapter.this.onClick(v);
            }
        }));
        // The follow button uses its own tag key, read back under care_position in onClick.
        mHolder.tv_btn.setTag(R.id.care_position, position);
        mHolder.tv_btn.setOnClickListener(new DoubleOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecommendUser2Adapter.this.onClick(v);
            }
        }));
    }

    private void applyTheme(SlideHolder mHolder, boolean isCare) {
        ThemeUtility.setColorBackground(mHolder.cardView, R.drawable.shape_rect_divider_light, R.drawable.shape_rect_divider_night);
        ColorModel.setGray1DoubleClickable(mHolder.tv_name);
        ColorModel.setGray2Double(mHolder.tv_desc.getContext(),mHolder.tv_desc);

        // A followed user's button is disabled; onClick also refuses a second follow by checking
        // isCare.
        if(isCare){
            mHolder.tv_btn.setEnabled(false);
        }else{
            mHolder.tv_btn.setEnabled(true);
        }

        ThemeUtility.setTextViewColor(mHolder.tv_reason,R.color.Blk_5,R.color.Blk_5_night);
        ThemeUtility.setTextViewColorFromeXml(mHolder.tv_more, R.color.sel_blue_1_light, R.color.sel_blue_1_night);
        ThemeUtility.setImageViewSrc(mHolder.iv_more, R.drawable.ic_slide_more, R.drawable.ic_slide_more_night);
    }

    @Override
    BasicHolder createHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_user2_recommend, parent, false);
        return new SlideHolder(itemView, 17);
    }

    @Override
    void bindHolder(BasicHolder holder, int p) {
        final int position = p;
        SlideHolder mHolder = (SlideHolder) holder;

        // The more cell is only the last position and only when getItemCount added it, so this
        // condition must stay in step with getItemCount.
        if(position == getItemCount() - 1 && mItem.mFeed.templateCard.showMore != 1){  //show more
            mHolder.more_layout.setVisibility(View.VISIBLE);
            mHolder.content_layout.setVisibility(View.GONE);
            // initListeners is not called for the more cell, so its click handler is attached here
            // directly.
            mHolder.more_layout.setOnClickListener(this);
            applyTheme(mHolder,false);
        }else{
            mHolder.more_layout.setVisibility(View.GONE);
            mHolder.content_layout.setVisibility(View.VISIBLE);

            // Other positions, or every position when showMore is 1, map straight to mList
            // indices.
            SlideRecommendBean bean = mList.get(position);
            GlideUtils.setImageBmpSimple(bean.avatar, DrawableModel.getDefaultAvatar(mContext), mHolder.iv_avatar);
            mHolder.tv_name.setText(bean.name);
            mHolder.tv_desc.setText(bean.reason);

            // Followed users get a mutual label when isFriend is also true; unfollowed users get
            // the bean's own button text.
            if (bean.isCare()){
                //已关注
                if(bean.isFriend()){
                    mHolder.tv_btn.setText("互关");
                }else{
                    mHolder.tv_btn.setText("已关注");
                }
            }else{
                if (TextUtils.isEmpty(bean.buttonText)) {
                    // The default is written back into the bean, so it sticks for later binds.
                    bean.buttonText = "关注";
                }
                mHolder.tv_btn.setText(bean.buttonText);
            }

            initListeners(mHolder, position);
            // The theme is applied after the text is set, and the show event that follows fires on
            // every bind, so a card scrolled back into view is reported again.
            applyTheme(mHolder,bean.isCare());

            //慢慢看内抽屉：个人页面展示
            SnsBiRecAgent.container3_feed_show_time(mContext, Global.getUserId(), bean.userId,""+position, bean.recoId);
        }
    }

    /**
     * Only swaps the reference; the caller must notify the adapter afterwards, as
     * RecommendUser2Item.updateListUI does.
     */
    public void setData(ArrayList<SlideRecommendBean> list){
        this.mList = list;
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()){

            case R.id.iv_avatar:
            case R.id.content_layout:
                //点击到个人页面
                Integer pos2 = (Integer) v.getTag(R.id.slide_avatar_second);
                // A missing tag leaves the click ignored; the tag indexes mList directly.
                if (pos2 != null) {
                    // Records the action page with the bean's recoId, then reports the profile
                    // visit and opens the bean's url in the in-app browser.
                    CareActionBIUtil.setmActionPage(SnsBiPages.TimeLine.toString(), "17", mList.get(pos2).recoId);

                    SnsBiRecAgent.container3_to_profile(mContext, Global.getUserId(), mList.get(pos2).userId,""+pos2,
                            mList.get(pos2).recoId);
                    ActivityModel.toHUYOUBrowser(mContext, mList.get(pos2).url,
                            SnsBiPages.Container_3, "slide3", "" + pos2,mList.get(pos2).recoId);
                }
                break;

            // The more cell opens templateCard.queryMoreUrl with no position or recoId.
            case R.id.more_layout:
                SnsBiRecAgent.container3_more_login_center(mContext,Global.getUserId());
                ActivityModel.toHUYOUBrowser(mContext,mItem.mFeed.templateCard.queryMoreUrl,
                        SnsBiPages.TimeLine, "slide3", null, null);
                break;

            case R.id.tv_btn:
                final Integer pos3 = (Integer) v.getTag(R.id.care_position);
                // Ignored when the tag is missing or the user is already followed.
                if (pos3 != null && !mList.get(pos3).isCare()) {

                    // The timestamp is written onto the tapped button so that shouldMove can later
                    // find that button among the attached children by matching this value.
                    final long careTimeStamp = System.currentTimeMillis();
                    v.setTag(R.id.care_time_stamp,careTimeStamp);

                    //关注
                    SnsBiRecAgent.container3_square_care(mContext, Global.getUserId(),mList.get(pos3).userId,
                            ""+pos3, mList.get(pos3).recoId);
                    // Success only asks the item to scroll on; a failed status shows a generic
                    // error toast and a thrown error a network error toast, both skipped when
                    // mContext is null.
                    RelationDataManager.getInstance().careOtherAsync(mContext, mList.get(pos3).userId,
                            0, "relation", SnsBiPages.TimeLine.toString(),
                           "17", mList.get(pos3).recoId,new RequestCallBackListener<ApiStatus>() {
                        @Override
                        public void onResponse(ApiStatus response, String cachedData) {
                            if (response != null && response.isStatusOk()) {
                                //关注成功，移动到下一项
                                mItem.moveItemListener.onMoveToNext(pos3,careTimeStamp);
                            } else {
                                if (mContext != null) {
                                    ToastModel.showError(mContext);
                                }
                            }
                        }

                        @Override
                        public void onErrorResponse(Exception ex) {
                            if (mContext != null) {
                                ToastModel.showNetworkError(mContext);
                            }
                        }
                    });
                }
                break;
        }
    }

    public void dealRemove(int pos){
        // parseInt yields an int, so List.remove(int) removes by index rather than by value.
        mList.remove(Integer.parseInt("" + pos));
        if (mList.size() > 0) {
            notifyItemRemoved(pos);
            // Rebinds every row from pos onward so their stored position tags match their new
            // indices; removing index 2 of 5 rebinds the former rows 3 and 4 as 2 and 3.
            notifyItemRangeChanged(pos, mList.size());
        } else {
            // When the last card goes, the whole feed entry is removed through the item's
            // callBack, using the feed's own position in the outer list.
            mItem.callBack.onRemove(mItem.mFeed,mItem.position);
        }
    }
}
