/*
 * A timeline list item that shows a handpicked task title above a nested feed, which FeedItem's
 * template logic renders. inflateContentView sets the inflated layout, then runs initUI and then
 * registers the cancel icon with this item as its click listener. initUI runs the parent's lookups
 * before finding this item's title, divider and cancel icon in the same layout. updateUI fills the
 * title, then either hands the nested tplShowList_12 feed to FeedItem as template 12 or asks the
 * callback to remove the item. applyTheme colours this item's own views before the parent themes
 * the rest.
 */
package com.sohu.kan.controllers.timeline.handpicked;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.controllers.timeline.feed.FeedItem;

/**
 * 时间线 推荐主题，这里显示标题做一个显示.  并且对模板的处理依赖于FeedItem中的逻辑
 */

public class HandPickedFeedItem extends FeedItem implements View.OnClickListener {
    private static final String TAG = HandPickedFeedItem.class.getSimpleName();
    private View divider;
    private ImageView mIvCancel;
    protected TextView title;

    public HandPickedFeedItem(Context context, ViewGroup parent) {
        super(context, parent);
    }


    @Override
    protected void inflateContentView(LayoutInflater mInflater, ViewGroup parent) {
        // Inflated with attachToRoot false, so the list owner attaches it. The layout must be
        // assigned here before initUI, because every lookup searches it.
        layout = mInflater.inflate(R.layout.feed_hand_picked_item, parent, false);
        initUI(mInflater, parent);
        initClickListener();
    }

    @Override
    protected void initUI(LayoutInflater mInflater, ViewGroup parent) {
        super.initUI(mInflater, parent);
        // These three views come from this item's own layout, so that layout must contain these
        // ids alongside the views the parent looks up.
        title = (TextView) layout.findViewById(R.id.tv_hand_picked);
        divider = layout.findViewById(R.id.feed_detail_divider);
        mIvCancel = (ImageView) layout.findViewById(R.id.feed_sns_hand_pick_cancel_image);
    }

    /**
     * 隐藏分割线
     */
    @Override
    public void hideDivider() {
        divider.setVisibility(View.GONE);
    }

    /**
     * 显示分割线
     */
    @Override
    public void showDivider() {
        divider.setVisibility(View.VISIBLE);
    }

    private void initClickListener() {
        mIvCancel.setOnClickListener(this);
    }

    @Override
    public void updateUI(Feed feed, int position) {
        // A null or empty taskTitle leaves the title view's current text unchanged.
        if (!TextUtils.isEmpty(feed.taskTitle)) {
            title.setText(feed.taskTitle);
        }
        if (feed.tplShowList_12 != null) {
            // The template is overwritten to 12 before delegating, so FeedItem renders the nested
            // feed with that template whatever value it arrived with. The same position is passed
            // through to the parent.
            feed.tplShowList_12.template = 12;
            super.updateUI(feed.tplShowList_12, position);
            layout.setVisibility(View.VISIBLE);
        } else {
            // With no nested feed, the callback is asked to remove this item at this position. If
            // no callback is set, the layout is left as it is.
            if (callBack != null) {
                this.callBack.onRemove(feed, position);
            }
        }
    }

    @Override
    public View getLayout() {
        return layout;
    }

    @Override
    public void applyTheme() {
        ThemeUtility.setTextViewColor(title, R.color.Blk_5, R.color.Blk_5_night);
        ThemeUtility.setColorBackground(divider, R.color.Blk_12, R.color.Blk_12_night);
        ThemeUtility.setImageViewSrc(mIvCancel, R.drawable.feed_sns_task_cancel_selector_light,
                R.drawable.feed_sns_task_cancel_selector_night);
        // This item's title, divider and icon are themed first, then the parent themes its own
        // views.
        super.applyTheme();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }
}
