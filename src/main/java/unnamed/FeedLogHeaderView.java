/*
 * Feed header that shows the poster's avatar, name and post time above an expandable text. The
 * constructor inflates the layout into this view; each setFeedData call looks the child views up
 * again, fills them from the feed, routes avatar and name taps to the inherited onAvatarClick, and
 * finally hands the text view and the content to the inherited bindExpandTv and bindContent.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.common.widget.HyExpandableTextView;
import hy.sohu.com.app.timeline.bean.NewFeedBean;

public final class FeedLogHeaderView extends BaseFeedView {
    public ImageView imgAvatar;
    public HyExpandableTextView expandTv2;
    public TextView tvPublishTime;
    public TextView tvUserName;

    public FeedLogHeaderView(Context context) {
        this(context, null);
    }

    public FeedLogHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_feed_log_header, this);
    }

    @Override
    public void setFeedData(NewFeedBean feed, int position) {
        super.setFeedData(feed, position);
        // Views are reassigned on each bind, so values set through the setters last only until the
        // next setFeedData.
        imgAvatar = findViewById(R.id.feed_item_avatar);
        tvUserName = findViewById(R.id.feed_item_source_user);
        tvPublishTime = findViewById(R.id.feed_item_time);
        expandTv2 = findViewById(R.id.expand_tv);
        ImageLoadUtils.loadImageDefault(imgAvatar, FeedBeanUtils.getAvatar(feed));
        if (tvUserName != null) {
            tvUserName.setText(FeedBeanUtils.getUserName(feed));
        }
        if (tvPublishTime != null) {
            // Post time comes from the inherited getMFeed() rather than from the feed argument.
            tvPublishTime.setText(TimeUtils.formatTodayYesterdayTime(FeedBeanUtils.getPostTime(this.getMFeed())));
        }

        if (tvUserName != null){
            // setOnClickListener replaces any earlier handler, so rebinding a recycled view does
            // not stack listeners.
            tvUserName.setOnClickListener(v -> onAvatarClick());
        }

        if (imgAvatar != null){
            imgAvatar.setOnClickListener(v -> onAvatarClick());
        }

        // expandTv2 is passed as found and is null if the layout has no expand_tv.
        this.bindExpandTv(this.expandTv2, position);
        this.bindContent(feed);
    }

    public final ImageView getImgAvatar() {
        return imgAvatar;
    }

    /**
     * getMExpandTv and setMExpandTv read and write expandTv2.
     */
    public final HyExpandableTextView getMExpandTv() {
        return expandTv2;
    }

    public final TextView getTvPublishTime() {
        return tvPublishTime;
    }

    public final TextView getTvUserName() {
        return tvUserName;
    }

    public final void setImgAvatar(ImageView imgAvatar) {
        this.imgAvatar = imgAvatar;
    }

    public final void setMExpandTv(HyExpandableTextView expandTv) {
        this.expandTv2 = expandTv;
    }

    public final void setTvPublishTime(TextView tvPublishTime) {
        this.tvPublishTime = tvPublishTime;
    }

    public final void setTvUserName(TextView tvUserName) {
        this.tvUserName = tvUserName;
    }
}
