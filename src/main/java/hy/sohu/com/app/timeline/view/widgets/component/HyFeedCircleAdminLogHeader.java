/*
 * Fills the header of a circle admin log feed item with the poster's avatar, name and post time,
 * plus expandable text and tags. The constructor inflates layout_feed_log_header. Each call to
 * bind looks up the child views, fills them from the NewFeedBean and points taps on the name and
 * avatar at the user profile. The text and tags are handed to the base header's bindExpandText and
 * bindTags.
 */
package hy.sohu.com.app.timeline.view.widgets.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import hy.sohu.com.app.R;
import hy.sohu.com.app.common.widget.HyExpandableTextView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.timeline.bean.NewFeedBean;
import unnamed.FeedBeanUtils;
import unnamed.ImageLoader;
import unnamed.TimeUtils;

public final class HyFeedCircleAdminLogHeader extends HyBaseFeedHeader {
    /**
     * These fields are null until bind looks the views up, and remain null after it if the layout
     * lacks the id.
     */
    @Nullable
    public ImageView imgAvatar;
    @Nullable
    public TextView tvUserName;
    @Nullable
    public TextView tvPublishTime;
    @Nullable
    public HyExpandableTextView mExpandTv;

    /**
     * Only inflates the layout; the child views are found later, in bind.
     */
    public HyFeedCircleAdminLogHeader(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_feed_log_header, this);
    }

    public HyFeedCircleAdminLogHeader(@NotNull Context context) {
        this(context, null);
    }

    /**
     * Calls super.bind first and then rebinds all child views. Each call replaces the listeners
     * instead of stacking them.
     */
    @Override
    public void bind(@NotNull NewFeedBean feed, int pos) {
        super.bind(feed, pos);

        imgAvatar = findViewById(R.id.feed_item_avatar);
        tvUserName = findViewById(R.id.feed_item_source_user);
        tvPublishTime = findViewById(R.id.feed_item_time);
        mExpandTv = findViewById(R.id.expand_tv);
        ImageLoader.loadAvatar(imgAvatar, FeedBeanUtils.getAvatar(feed));
        if (tvUserName != null) {
            tvUserName.setText(FeedBeanUtils.getUserName(feed));
        }
        if (tvPublishTime != null) {
            // The post time comes from getMFeed, the base class's feed, not from the feed
            // argument.
            tvPublishTime.setText(TimeUtils.formatTime(FeedBeanUtils.getPostTime(getMFeed())));
        }
        if (tvUserName != null) {
            tvUserName.setOnClickListener(v -> openUserProfile());
        }
        if (imgAvatar != null) {
            imgAvatar.setOnClickListener(v -> openUserProfile());
        }
        // mExpandTv is passed even when the lookup returned null; the row position goes with it.
        bindExpandText(mExpandTv, pos);
        bindTags(feed);
    }

    @Nullable
    public final ImageView getImgAvatar() {
        return imgAvatar;
    }

    public final void setImgAvatar(@Nullable ImageView imageView) {
        imgAvatar = imageView;
    }

    @Nullable
    public final HyExpandableTextView getMExpandTv() {
        return mExpandTv;
    }

    public final void setMExpandTv(@Nullable HyExpandableTextView hyExpandableTextView) {
        mExpandTv = hyExpandableTextView;
    }

    @Nullable
    public final TextView getTvPublishTime() {
        return tvPublishTime;
    }

    public final void setTvPublishTime(@Nullable TextView textView) {
        tvPublishTime = textView;
    }

    @Nullable
    public final TextView getTvUserName() {
        return tvUserName;
    }

    public final void setTvUserName(@Nullable TextView textView) {
        tvUserName = textView;
    }
}
