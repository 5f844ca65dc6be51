/*
 * Builds the topic page header, which shows the topic text and the activity, feed and gallery
 * tabs, and routes tab taps to the owning TopicActivity. The constructor inflates the layout,
 * looks up its views, themes the divider and wires listeners in that order, because each later
 * step uses views found by findViews. Getters expose the tabs, slider and text views so the
 * activity can update them.
 */
package com.sohu.kan.controllers.adapter.viewholders;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ViewHolders;
import com.sohu.kan.common.view.SliderView;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.controllers.activity.TopicActivity;

public class TopicIntroAndTabViewHolder extends ViewHolders.Basic implements View.OnClickListener {
    private LinearLayout mLlActTab;
    private LinearLayout mLlFeedTab;
    private LinearLayout mLlGalleryTab;
    private LinearLayout mLlTab;
    private SliderView mSliderView;
    private TextView mTvAct, mTvFeed, mTvGallery, mTvTopicContent;
    private View mDivider;

    /**
     * Both the context used for inflation and the receiver of tab clicks.
     */
    TopicActivity mActivity;

    public TopicIntroAndTabViewHolder(TopicActivity context) {
        super();
        mActivity = context;
        // Inflated without a parent, so no layout params are attached here.
        layout =
                LayoutInflater.from(mActivity).inflate(R.layout.activity_topic_player_header, null, false);
        findViews();
        applyTheme();
        initListener();
    }

    private void findViews() {
        mTvTopicContent = (TextView) layout.findViewById(R.id.topic_content);

        mLlTab = (LinearLayout) layout.findViewById(R.id.tab_layout);

        mLlActTab = (LinearLayout) layout.findViewById(R.id.ll_topic_first_tab_activity);
        mTvAct = (TextView) layout.findViewById(R.id.topic_activity);

        mLlFeedTab = (LinearLayout) layout.findViewById(R.id.ll_topic_first_tab_feed);
        mTvFeed = (TextView) layout.findViewById(R.id.topic_new);

        mLlGalleryTab = (LinearLayout) layout.findViewById(R.id.ll_topic_first_tab_gallery);
        mTvGallery = (TextView) layout.findViewById(R.id.topic_gallery);

        mSliderView = (SliderView) layout.findViewById(R.id.topic_sliderview);

        mDivider = layout.findViewById(R.id.topic_header_divider);
    }
    private void applyTheme() {
        ThemeUtility.setColorBackground(mDivider, R.color.Blk_9, R.color.Blk_9_night);
    }

    public SliderView getSliderView() {
        return mSliderView;
    }

    public LinearLayout getLlActTab() {
        return mLlActTab;
    }

    public TextView getActTv() {
        return mTvAct;
    }

    public TextView getGalleryTv() {
        return mTvGallery;
    }

    public TextView getFeedTv() {
        return mTvFeed;
    }

    public TextView getTopicContentTv() {
        return mTvTopicContent;
    }

    public LinearLayout getLlGalleryTab() {
        return mLlGalleryTab;
    }
    public LinearLayout getLlFeedTab() {
        return mLlFeedTab;
    }
    public LinearLayout getLlTab() {
        return mLlTab;
    }
    /**
     * The activity tab's TextView is wired as well as its container, so taps on either reach
     * actTabClick; the feed and gallery tabs are wired through their containers only.
     */
    private void initListener() {
        mLlActTab.setOnClickListener(this);
        mTvAct.setOnClickListener(this);
        mLlGalleryTab.setOnClickListener(this);
        mLlFeedTab.setOnClickListener(this);
    }

    /**
     * Each tab calls its TopicActivity handler with false; ids without a case are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topic_activity:
            case R.id.ll_topic_first_tab_activity:
                mActivity.actTabClick(false);
                break;
            case R.id.ll_topic_first_tab_feed:
                mActivity.feedTabClick(false);
                break;
            case R.id.ll_topic_first_tab_gallery:
                mActivity.galleryTabClick(false);
                break;
        }
    }

}
