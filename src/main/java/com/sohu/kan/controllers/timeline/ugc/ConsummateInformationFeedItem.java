/*
 * A timeline card that guides the user to fill in personal information. It inflates its layout and
 * logs an exposure event once, when the holder is created. On each bind, updateUI fills the title
 * and content from a Feed and applies day or night colors. The button opens the feed's link in a
 * browser activity, and the more icon opens a popup with a single close entry. Choosing close
 * animates the card away, then posts a delete event carrying the feed's template. bindWindowHolder
 * must run before the more icon is tapped, because the popup is shown through that holder.
 */
package com.sohu.kan.controllers.timeline.ugc;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.SnsConfig;
import com.sohu.kan.bussinessmodels.common.beans.ViewHolders;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.StateListModel;
import com.sohu.kan.common.callbacks.AnimationCallback;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.view.AnimationUtils;
import com.sohu.kan.common.view.emotion.EmojiTextView;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper2;
import com.sohu.kan.controllers.timeline.feed.FeedItemWindowViewHolder;
import com.sohu.kan.events.DeleteFeedEvent;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_bi.snsbi.SnsBiTimelineAgent;

import java.util.ArrayList;
import java.util.List;

public class ConsummateInformationFeedItem extends ViewHolders.Basic implements View.OnClickListener,
        FeedItemWindowViewHolder.OnItemClickListener {
    protected Context mContext;
    public EmojiTextView mTitle;
    public EmojiTextView mContent;
    public TextView imgCommit;
    public Feed mFeed;
    public ImageView mMoreIcon;
    /**
     * Null until bindWindowHolder is called, yet moreIconClick dereferences it without a check.
     */
    private FeedItemWindowViewHolder mWindowViewHolder;
    public int position;
    public View mDivider;

    /**
     * Inflation happens here, so the layout and every view field are ready as soon as the object
     * exists.
     */
    public ConsummateInformationFeedItem(Context context, ViewGroup parent) {
        mContext = context;
        inflateContentView(LayoutInflater.from(context), parent);
    }

    protected void inflateContentView(LayoutInflater mInflater, ViewGroup parent) {
        // Passing false for attachToRoot means the parent only supplies layout params; attaching
        // the view is left to whoever owns the parent.
        layout = mInflater.inflate(R.layout.layout_information, parent, false);
        initUI();
    }

    private void initUI() {
        mTitle = (EmojiTextView) layout.findViewById(R.id.introduce_title);
        mMoreIcon = (ImageView) layout.findViewById(R.id.more_icon);
        mContent = (EmojiTextView) layout.findViewById(R.id.introduce_content);
        imgCommit = (TextView) layout.findViewById(R.id.commit);
        mDivider = layout.findViewById(R.id.feed_detail_divider);

        // Must follow the findViewById calls, since the listeners are set on imgCommit and
        // mMoreIcon.
        initListeners();

        // 个人信息填写引导曝光
        SnsBiTimelineAgent.tl_instruct_feed_fillinfo_exposure(mContext, Global.getUserId(),
                Global.getCid(), SnsConfig.PLUGIN_UPDATE_VERSION);
    }

    private void initListeners() {
        imgCommit.setOnClickListener(this);
        mMoreIcon.setOnClickListener(this);
    }

    /**
     * The position is stored but is not read anywhere in this class.
     */
    public void updateUI(Feed feed, int position) {
        mFeed = feed;
        this.position = position;
        // Empty fields clear the previous text, so a reused holder does not show stale title
        // or content.
        if (!TextUtils.isEmpty(mFeed.templateDesc)) {
            mTitle.setText(mFeed.templateDesc);
        } else {
            mTitle.setText("");
        }
        if (!TextUtils.isEmpty(mFeed.intrContent)) {
            mContent.setText(mFeed.intrContent);
        } else {
            mContent.setText("");
        }
        // The button label is the same fixed text for every feed.
        imgCommit.setText("去看看");
        // Colors are applied again on every bind, so a reused holder follows the current day or
        // night mode.
        applyTheme();
    }

    private void applyTheme() {
        ThemeUtility.setColorBackground(layout, R.color.Blk_11, R.color.Blk_11_night);
        ThemeUtility.setTextViewColor(imgCommit, R.color.Ylw_2, R.color.Ylw_2_night);
        ThemeUtility.setTextViewColor(mTitle, R.color.Blk_1, R.color.Blk_1_night);
        ThemeUtility.setTextViewColor(mContent, R.color.Blk_1, R.color.Blk_1_night);
        imgCommit.setBackgroundDrawable(StateListModel.setRectangleBackground(mContext, "transparent", "Ylw_2", 0.5f, 4.0f, true));

        ThemeUtility.setImageViewSrc(mMoreIcon, R.drawable.feed_item_header_more_light, R.drawable.feed_item_header_more_night);
        ThemeUtility.setColorBackground(mDivider, R.color.Blk_12, R.color.Blk_12_night);
    }

    public void bindWindowHolder(FeedItemWindowViewHolder windowViewHolder) {
        mWindowViewHolder = windowViewHolder;
    }

    public View getLayout() {
        return layout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.more_icon:
                moreIconClick();
                break;
            case R.id.commit:
                // With a null link, a tap does nothing at all, and no click event is logged.
                if (mFeed.link != null) {
                    SnsBiTimelineAgent.tl_instruct_feed_firstfeed_click(mContext, Global.getUserId(),
                            Global.getCid());
                    ActivityModel.toHUYOUBrowser(mContext, mFeed.link, SnsBiPages.TimeLine);
                }
                break;
        }
    }

    private void moreIconClick() {

        // Rapid repeated taps are ignored, so the popup cannot be opened twice in a row.
        if (!SnsUtil.isFastDoubleClick()) {
            List<FeedItemWindowViewHolder.Item> datas = new ArrayList<>();
            FeedItemWindowViewHolder.Item item = new FeedItemWindowViewHolder.Item.Builder(R.string.close).build();
            datas.add(item);
            // Passing this as the listener routes the chosen entry back to onItemClick below.
            mWindowViewHolder.setMoreInfoWindow(mMoreIcon, datas, this);
        }
    }

    @Override
    public void onItemClick(int position, String resString, int resId, Object tag) {
        // The entry is matched by its string resource id, and close is the only entry offered, so
        // other ids fall through silently.
        switch (resId) {
            case R.string.close:
                // The delete event and the analytics call wait for the collapse animation to
                // finish, so the card disappears visually before it is removed from the feed.
                AnimationUtils.deleteCell(layout, new AnimationCallback() {
                    @Override
                    public void onAnimationEnd(Object obj) {
                        EventHelper2.getDefault().post(new DeleteFeedEvent(mFeed.template));
                        SnsBiTimelineAgent.other_tl_instruct_feed_fillinfo_click(mContext, Global.getUserId(), Global.getCid());
                    }
                });
                break;
        }
    }
}
