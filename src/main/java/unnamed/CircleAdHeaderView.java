/*
 * Header row of a circle ad in the feed. The constructor inflates its layout into this view, and
 * each setFeedData call looks up the child views again and rebinds them from the given feed. It
 * shows avatar, user name, post time, ad title and the circle level badge, paints the container
 * white and wires clicks: avatar and name call the inherited onAvatarClick, the title opens the ad
 * link through CircleAdClickListener, and the close icon reports a stat event and asks the shared
 * CircleAdViewModel to remove this ad. Most child views are null-checked, so a layout lacking one
 * of the ids just skips that part.
 */
package unnamed;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import hy.sohu.com.report_module.ReportManager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.circle.bean.CircleUser;
import hy.sohu.com.app.circle.view.widgets.CircleLevelView;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.bean.NewSourceFeedBean;

public final class CircleAdHeaderView extends BaseFeedView {
    /**
     * Null when no ViewModelStoreOwner is found for the context; if it is still null when the
     * close icon is tapped, the tap only reports and removes nothing.
     */
    public CircleAdViewModel adViewModel;
    public ConstraintLayout container;
    public ImageView imgAvatar;
    public ImageView imgClose;
    public CircleLevelView level;
    public TextView tvAdTitle;
    public TextView tvPublishTime;
    public TextView tvUserName;

    public CircleAdHeaderView(Context context) {
        this(context, null);
    }

    public CircleAdHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root attaches the children here, which the findViewById calls in
        // setFeedData rely on.
        LayoutInflater
                .from(context)
                .inflate(R.layout.layout_circle_ad_header, this);
    }

    @Override
    public void setFeedData(NewFeedBean feed, int position) {
        super.setFeedData(feed, position);
        Context context = getContext();
        ViewModelStoreOwner owner = ActivityUtils.findStoreOwner(context);
        if (owner != null) {
            // ViewModelProvider returns one instance per owner, so all ad headers under the same
            // owner share this CircleAdViewModel.
            adViewModel = new ViewModelProvider(owner).get(CircleAdViewModel.class);
        }
        // Fields are reassigned on every bind, replacing any view set through the setters.
        imgAvatar = (ImageView) findViewById(R.id.feed_item_avatar);
        imgClose = (ImageView) findViewById(R.id.img_close);
        tvUserName = (TextView) findViewById(R.id.feed_item_source_user);
        tvPublishTime = (TextView) findViewById(R.id.feed_item_time);
        tvAdTitle = (TextView) findViewById(R.id.tv_ad_title);
        container = (ConstraintLayout) findViewById(R.id.container);
        level = (CircleLevelView) findViewById(R.id.view_circle_level);
        ImageView imageView = this.imgClose;
        if (imageView != null) {
            imageView.setImageBitmap(IconBitmapFactory.createIconBitmap(R.string.ic_close_1, 18, R.color.Blk_5));
        }
        ImageLoadUtils.loadImageDefault(this.imgAvatar, FeedBeanUtils.getAvatar(feed));
        if (tvUserName != null) {
            tvUserName.setText(FeedBeanUtils.getUserName(feed));
        }
        if (tvPublishTime != null) {
            // The time is read through the inherited getMFeed() rather than from the feed
            // argument.
            tvPublishTime.setText(TimeUtils.formatTodayYesterdayTime(FeedBeanUtils.getPostTime(
                    getMFeed())));
        }
        if (tvUserName != null) {
            // Listeners are set on every bind; setOnClickListener replaces the previous one, so a
            // recycled view never stacks handlers.
            tvUserName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View it) {
                    CircleAdHeaderView.this.onAvatarClick();
                }
            });
        }
        if (imgAvatar != null) {
            imgAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View it) {
                    CircleAdHeaderView.this.onAvatarClick();
                }
            });
        }
        if (tvAdTitle != null) {
            TextView textView = tvAdTitle;
            NewSourceFeedBean sourceFeed = feed.sourceFeed;
            // Title falls back to an empty string when sourceFeed or its title is null.
            String title = "";
            if (sourceFeed != null) {
                String sourceTitle = sourceFeed.title;
                if (sourceTitle != null) {
                    title = sourceTitle;
                }
            }
            textView.setText(title);
        }
        if (tvAdTitle != null) {
            TextView textView = tvAdTitle;
            NewSourceFeedBean sourceFeed = feed.sourceFeed;
            String title = "";
            if (sourceFeed != null) {
                String sourceTitle = sourceFeed.title;
                if (sourceTitle != null) {
                    title = sourceTitle;
                }
            }
            // A blank title hides the view; for example a null sourceFeed yields "" and GONE,
            // while a title of "Sale" yields VISIBLE.
            textView.setVisibility(StringUtil2.isBlankText(title) ? GONE : VISIBLE);
        }
        ConstraintLayout constraintLayout = this.container;
        if (constraintLayout != null) {
            constraintLayout.setBackgroundColor(getContext().getResources().getColor(com.sohu.scad.R.color.white));
        }
        if (this.imgClose != null) {
            this.imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View it) {
                    // The stat event carries the resolved feed id as page url and the circle name
                    // and id joined by an underscore, e.g. name Books and id 12 give Books_12.
                    StatEvent statEvent = new StatEvent();
                    statEvent.setSourceId(356);
                    statEvent.setPageUrl(FeedBeanUtils.resolveFeedId(feed));
                    // feed.sourceFeed and its circle are dereferenced without checks, so they must
                    // be non-null when the close icon is tapped.
                    statEvent.setMessage(feed.sourceFeed.circle.getCircleName() + "_" + feed.sourceFeed.circle.getCircleId());
                    // When ReportManager.getInstance() is null the report is skipped, but the ad
                    // is still removed.
                    ReportManager companion = ReportManager.getInstance();
                    if (companion != null) {
                        companion.report(statEvent);
                    }
                    // The view model is read at click time, so whichever one is current then is
                    // used, not necessarily the one from this bind.
                    CircleAdViewModel adViewModel = CircleAdHeaderView.this.getAdViewModel();
                    if (adViewModel != null) {
                        adViewModel.removeFeedAd(FeedBeanUtils.resolveFeedId(feed));
                    }
                }
            });
        }
        TextView textView = this.tvAdTitle;
        if (textView != null) {
            // The wrapped handler holds this feed and header, and opens the link only if the
            // feed's jump URL is non-blank.
            textView.setOnClickListener(new ClickListenerWrapper(new CircleAdClickListener(feed, this)));
        }
        // Level badge is shown and filled only for a non-null circleUser. Otherwise the level view
        // is hidden.
        CircleUser circleUser = feed.sourceFeed != null ? feed.sourceFeed.circleUser : null;
        if (circleUser != null) {
            CircleLevelView circleLevelView = this.level;
            if (circleUser == null) {
                if (circleLevelView != null) {
                    circleLevelView.setVisibility(GONE);
                }
                return;
            }
            if (circleLevelView != null) {
                circleLevelView.setVisibility(VISIBLE);
            }
            CircleLevelView circleLevelView2 = this.level;
            if (circleLevelView2 != null) {
                // setLevel receives the whole CircleUser and runs only after the badge has been
                // made visible.
                circleLevelView2.setLevel(circleUser);
            }
        } else if (this.level != null) {
            this.level.setVisibility(GONE);
        }
    }

    public final CircleAdViewModel getAdViewModel() {
        return adViewModel;
    }

    public final ConstraintLayout getContainer() {
        return container;
    }

    public final ImageView getImgAvatar() {
        return imgAvatar;
    }

    public final ImageView getImgClose() {
        return imgClose;
    }

    public final CircleLevelView getLevel() {
        return level;
    }

    public final TextView getTvAdTitle() {
        return tvAdTitle;
    }

    public final TextView getTvPublishTime() {
        return tvPublishTime;
    }

    public final TextView getTvUserName() {
        return tvUserName;
    }

    /**
     * Values set through these setters last only until the next setFeedData, which reassigns every
     * view field and, when an owner is found, adViewModel.
     */
    public final void setAdViewModel(CircleAdViewModel adViewModel) {
        this.adViewModel = adViewModel;
    }

    public final void setContainer(ConstraintLayout container) {
        this.container = container;
    }

    public final void setImgAvatar(ImageView imgAvatar) {
        this.imgAvatar = imgAvatar;
    }

    public final void setImgClose(ImageView imgClose) {
        this.imgClose = imgClose;
    }

    public final void setLevel(CircleLevelView level) {
        this.level = level;
    }

    public final void setTvAdTitle(TextView tvAdTitle) {
        this.tvAdTitle = tvAdTitle;
    }

    public final void setTvPublishTime(TextView tvPublishTime) {
        this.tvPublishTime = tvPublishTime;
    }

    public final void setTvUserName(TextView tvUserName) {
        this.tvUserName = tvUserName;
    }
}
