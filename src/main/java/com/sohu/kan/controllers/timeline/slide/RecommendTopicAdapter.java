/*
 * Adapter for the horizontal row inside RecommendTopicItem: one view per SlideRecommendBean, plus
 * a trailing "more" view unless the card's templateCard.showMore is 1. Every row uses the same
 * layout, and bindHolder shows either its more part or its content part, fills the texts and
 * image, tags clickable views with their position and logs a show-time event. Clicks land in
 * onClick, which opens the entry's url or the card's queryMoreUrl through
 * ActivityModel.toHUYOUBrowser. The adapter reads mFeed, position and callBack straight from the
 * owning item, so that item must be bound before the adapter is used.
 */
package com.sohu.kan.controllers.timeline.slide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.modle.SlideRecommendBean;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.ColorModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.DoubleOnClickListener;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_bi.snsbi.SnsBiRecAgent;

import java.util.ArrayList;

public class RecommendTopicAdapter extends BasicRecyclerAdapter<SlideRecommendBean>
        implements View.OnClickListener {

    private RecommendTopicItem mItem;

    public RecommendTopicAdapter(final Context context, final ArrayList<SlideRecommendBean> list,
                                   RecommendTopicItem item) {
        super(list, context);
        mItem = item;
    }

    // one extra slot for more_layout unless showMore is 1
    @Override
    public int getItemCount() {
        // Example: 5 entries with showMore 0 give 6 rows, and with showMore 1 they give 5.
        // templateCard must be non-null whenever this is called.
        return mItem.mFeed.templateCard.showMore != 1 ? mList.size() + 1 : mList.size();
    }

    private void initListeners(SlideHolder mHolder, int position) {
        // The position is stored in the tag so onClick can find the bean; it goes stale after a
        // removal unless the rows are rebound, see dealRemove.
        mHolder.content_layout.setTag(position);
        mHolder.content_layout.setOnClickListener(new DoubleOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecommendTopicAdapter.this.onClick(v);
            }
        }));
        mHolder.iv_bkg.setTag(position);
        mHolder.iv_bkg.setOnClickListener(new DoubleOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecommendTopicAdapter.this.onClick(v);
            }
        }));
        // No tag here, because the more view is not tied to an entry.
        mHolder.more_layout.setOnClickListener(new DoubleOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecommendTopicAdapter.this.onClick(v);
            }
        }));
        mHolder.tv_btn.setTag(position);
        mHolder.tv_btn.setOnClickListener(new DoubleOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecommendTopicAdapter.this.onClick(v);
            }
        }));
    }

    private void applyTheme(SlideHolder mHolder) {
        ThemeUtility.setColorBackground(mHolder.cardView, R.drawable.shape_rect_divider_light,
                R.drawable.shape_rect_divider_night);
        ColorModel.setGray1DoubleClickable(mHolder.tv_name);
        ThemeUtility.setTextViewColor(mHolder.tv_desc, R.color.Blk_5,
                R.color.Blk_5_night);
        ThemeUtility.setImageViewSrc(mHolder.iv_more, R.drawable.ic_slide_more,
                R.drawable.ic_slide_more_night);
        ThemeUtility.setTextViewColorFromeXml(mHolder.tv_more, R.color.sel_blue_1_light, R.color.sel_blue_1_night);
    }

    @Override
    BasicHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_topic_recommend, parent, false);
        return new SlideHolder(itemView, 19);
    }

    @Override
    void bindHolder(BasicHolder holder, int position) {
        SlideHolder mHolder = (SlideHolder) holder;
        // Example with 5 entries and showMore 0: position 5 equals getItemCount() - 1 and becomes
        // the more row, while positions 0 to 4 read mList. With showMore 1, the last position is a
        // normal entry.
        if (position == getItemCount() - 1 && mItem.mFeed.templateCard.showMore != 1) {
            mHolder.more_layout.setVisibility(View.VISIBLE);
            mHolder.content_layout.setVisibility(View.GONE);
            // On the more row, the click listener is this adapter itself, not wrapped.
            mHolder.more_layout.setOnClickListener(this);
            applyTheme(mHolder);
        } else {
            mHolder.more_layout.setVisibility(View.GONE);
            mHolder.content_layout.setVisibility(View.VISIBLE);
            SlideRecommendBean bean = mList.get(position);
            GlideUtils.setImageBmpSimple(bean.backgroundPic, null, mHolder.iv_bkg);
            mHolder.tv_name.setText(bean.name);
            mHolder.tv_desc.setText(bean.reason);
            mHolder.tv_btn.setText(bean.buttonText);
            initListeners(mHolder, position);
            applyTheme(mHolder);
            // Logged on every bind of a content row, so rebinding after scrolling logs the same
            // entry again.
            SnsBiRecAgent.container5_feed_show_time(mContext, Global.getUserId(), bean.infoId, "" + position, bean.recoId);
        }
    }

    public void setData(ArrayList<SlideRecommendBean> list) {
        // Only swaps the reference; the caller must notify the adapter, as
        // RecommendTopicItem.updateListUI does.
        mList = list;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.content_layout:
            case R.id.tv_btn:
            case R.id.iv_background: {
                // The tag is set in initListeners; it is null if the view was never bound as a
                // content row.
                Integer pos = (Integer) v.getTag();
                if (pos != null) {
                    ActivityModel.toHUYOUBrowser(mContext, mList.get(pos).url, SnsBiPages.TimeLine, "slide5", "" + pos, mList.get(pos).recoId);
                }
                break;
            }
            case R.id.more_layout:
                // Position and recoId are passed as null because the more row is not an entry.
                ActivityModel.toHUYOUBrowser(mContext, mItem.mFeed.templateCard.queryMoreUrl, SnsBiPages.TimeLine, "slide5", null, null);
                break;
        }
    }

    public void dealRemove(int pos) {
        // The argument is an int, so ArrayList.remove(int) drops the entry by index, not by value.
        mList.remove(Integer.parseInt(pos + ""));
        if (mList.size() > 0) {
            notifyItemRemoved(pos);
            // Rebinding from pos onward refreshes the position tags: removing entry 1 of 4 shifts
            // the old rows 2 and 3 to 1 and 2, and their tags must follow.
            notifyItemRangeChanged(pos, mList.size());
        } else {
            // When the last entry is gone, the whole card is removed; callBack is not null-checked
            // here, unlike in updateUI.
            mItem.callBack.onRemove(mItem.mFeed, mItem.position);
        }
    }
}
