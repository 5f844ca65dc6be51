/*
 * Feeds a horizontal list of topic or activity entries inside a RecommendTopicActivityItem card.
 * The showMore flag is read from the owning item's feed template card: unless it equals 1, one
 * extra last cell is a "more" tile. Content cells show a background image, a name and a label, and
 * they log an exposure event each time they are bound. Tapping a content cell opens its url in the
 * in-app browser, and tapping the more tile opens the card's queryMoreUrl.
 */
package com.sohu.kan.controllers.timeline.slide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.modle.SlideRecommendBean;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.DoubleOnClickListener;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_bi.snsbi.SnsBiRecAgent;

import java.util.ArrayList;

public class RecommendTopicActivityAdapter extends BasicRecyclerAdapter<SlideRecommendBean> implements View.OnClickListener {
    private RecommendTopicActivityItem mItem;

    public RecommendTopicActivityAdapter(Context mContext, ArrayList<SlideRecommendBean> mList, RecommendTopicActivityItem item) {
        super(mList, mContext);
        mItem = item;
    }

    @Override
    public int getItemCount() {
        // For example, 5 beans with showMore 0 give 6 cells, with index 5 as the more tile, while
        // showMore 1 gives 5 cells.
        return (mItem.mFeed.templateCard.showMore == 1) ?  mList.size() : mList.size() + 1;
    }

    private void initListeners(SlideHolder mHolder, int position){
        // The adapter position is stored as the view's tag so that onClick can find the bean.
        mHolder.content_layout.setTag(position);
        mHolder.content_layout.setOnClickListener(new DoubleOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecommendTopicActivityAdapter.this.onClick(v);
            }
        }));
        mHolder.more_layout.setOnClickListener(new DoubleOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecommendTopicActivityAdapter.this.onClick(v);
            }
        }));
    }

    private void applyTheme(SlideHolder mHolder){
        ThemeUtility.setTextViewColorFromeXml(mHolder.tv_name, R.color.sel_gray_8_light, R.color.sel_gray_8_night);
        ThemeUtility.setTextViewColorFromeXml(mHolder.tv_desc, R.color.sel_gray_8_light, R.color.sel_gray_8_night);
        ThemeUtility.setImageViewSrc(mHolder.iv_more, R.drawable.ic_slide_more, R.drawable.ic_slide_more_night);
        ThemeUtility.setTextViewColorFromeXml(mHolder.tv_more, R.color.sel_blue_1_light, R.color.sel_blue_1_night);
    }

    @Override
    BasicHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_topic_activity_recommend,
                parent, false);
        return new SlideHolder(itemView,18);
    }

    @Override
    void bindHolder(BasicHolder holder, final int position) {
        SlideHolder mHolder = (SlideHolder) holder;
        // Must use the same showMore test as getItemCount, or the last position would be read from
        // mList out of range.
        if (position == getItemCount() - 1 && mItem.mFeed.templateCard.showMore != 1) {
            mHolder.more_layout.setVisibility(View.VISIBLE);
            mHolder.content_layout.setVisibility(View.GONE);
            mHolder.more_layout.setOnClickListener(this);
            applyTheme(mHolder);
        } else {
            mHolder.more_layout.setVisibility(View.GONE);
            mHolder.content_layout.setVisibility(View.VISIBLE);
            SlideRecommendBean bean =  mList.get(position);
            GlideUtils.setImageBmpSimple(bean.backgroundPic,null,mHolder.iv_bkg);
            mHolder.tv_name.setText(bean.name);
            mHolder.tv_desc.setText(bean.label);
            initListeners(mHolder, position);
            applyTheme(mHolder);
            // Logged on every bind of a content cell, with the position sent as a string.
            SnsBiRecAgent.container4_feed_show(mContext,Global.getUserId(),mList.get(position).infoId,""+position,
                    mList.get(position).recoId);
        }
    }

    /**
     * Does not notify the list, so the caller must trigger a refresh.
     */
    public void setData(ArrayList<SlideRecommendBean> mList) {
        this.mList = mList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.content_layout:
                Integer pos = (Integer) v.getTag();
                if (pos!=null) {
                    // Only urls containing this prefix add the extra activity event, while the
                    // browser opens for every content tap.
                    if(mList.get(pos).url != null && mList.get(pos).url.contains("sohuhy://browser/goto/")){
                        SnsBiRecAgent.container4_to_activity(mContext,Global.getUserId(),mList.get(pos).infoId,""+pos,mList.get(pos).recoId);
                    }
                    ActivityModel.toHUYOUBrowser(mContext, mList.get(pos).url, SnsBiPages.TimeLine, "slide4", pos + "", mList.get(pos).recoId);
                }
                break;
            case R.id.more_layout:
                SnsBiRecAgent.container4_more_login_center(mContext,Global.getUserId());
                // Sends a null position and reco id, because the more tile has no bean.
                ActivityModel.toHUYOUBrowser(mContext, mItem.mFeed.templateCard.queryMoreUrl, SnsBiPages.TimeLine, "slide4", null, null);
            default:
                break;
        }
    }
}
