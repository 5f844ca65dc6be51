/*
 * Fills the header of a circle ad feed item with the poster's avatar, name and post time, plus the
 * ad title, circle level and a close icon. The constructor only inflates the layout. Each call to
 * bind looks up the child views, fills them from the NewFeedBean and sets the click handlers.
 * Tapping the name or avatar opens the poster's profile, and tapping the title goes through
 * AdClickListener. Tapping close reports a stat event and passes the feed id to the shared
 * CircleAdViewModel.
 */
package hy.sohu.com.app.timeline.view.widgets.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.view.widgets.CircleLevelView;
import hy.sohu.com.app.circle.viewmodel.CircleAdViewModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.BitmapUtil;
import unnamed.ActivityUtils;
import hy.sohu.com.app.circle.bean.CircleUser;
import unnamed.ClickListenerWrapper;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import unnamed.FeedBeanUtils;
import unnamed.ImageLoader;
import unnamed.StringUtil2;
import unnamed.StatEvent;
import hy.sohu.com.report_module.ReportManager;
import unnamed.TimeUtils;

/**
 * 兴趣圈的广告组件
 */
public final class HyCircleAdHeaderView extends HyBaseFeedHeader {
    /**
     * The child views are looked up in bind, not in the constructor. They stay null until the
     * first bind, and stay null after it if the layout lacks the id.
     */
    @Nullable
    public ImageView imgAvatar;
    @Nullable
    public TextView tvUserName;
    @Nullable
    public TextView tvPublishTime;
    @Nullable
    public TextView tvAdTitle;
    @Nullable
    public ImageView imgClose;
    @Nullable
    public ConstraintLayout container;
    /**
     * Fetched from the context's ViewModelStoreOwner on every bind. If no owner is found, the
     * field keeps its old value, which may be null or left over from an earlier bind.
     */
    @Nullable
    public CircleAdViewModel adViewModel;
    @Nullable
    public CircleLevelView level;

    /**
     * Inflates layout_circle_ad_header as this view's children and binds no data yet.
     */
    public HyCircleAdHeaderView(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_circle_ad_header, this);
    }

    public HyCircleAdHeaderView(@NotNull Context context) {
        this(context, null);
    }

    /**
     * Calls super.bind first and then rebinds every child view. Each call replaces the click
     * listeners rather than adding to them, because a view holds a single OnClickListener.
     */
    @Override
    public void bind(@NotNull NewFeedBean feed, int pos) {
        super.bind(feed, pos);
        Context context1 = getContext();
        ViewModelStoreOwner viewModelStoreOwner = ActivityUtils.getViewModelStoreOwner(context1);
        if (viewModelStoreOwner != null) {
            // ViewModelProvider returns the same CircleAdViewModel instance for the same owner, so
            // all headers under one owner share it.
            ViewModelProvider provider = new ViewModelProvider(viewModelStoreOwner);
            adViewModel = provider.get(CircleAdViewModel.class);
        }
        imgAvatar = findViewById(R.id.feed_item_avatar);
        imgClose = findViewById(R.id.img_close);
        tvUserName = findViewById(R.id.feed_item_source_user);
        tvPublishTime = findViewById(R.id.feed_item_time);
        tvAdTitle = findViewById(R.id.tv_ad_title);
        container = findViewById(R.id.container);
        level = findViewById(R.id.view_circle_level);

        if (imgClose != null) {
            // Builds the close icon bitmap from R.string.ic_close_1 at size 18 in color Blk_5.
            imgClose.setImageBitmap(BitmapUtil.getIconBitmap(R.string.ic_close_1, 18, R.color.Blk_5));
        }

        ImageLoader.loadAvatar(imgAvatar, FeedBeanUtils.getAvatar(feed));
        if (tvUserName != null) {
            tvUserName.setText(FeedBeanUtils.getUserName(feed));
        }
        if (tvPublishTime != null) {
            // The post time is read through getMFeed, the base class's feed, not through the feed
            // argument.
            tvPublishTime.setText(TimeUtils.formatTime(FeedBeanUtils.getPostTime(getMFeed())));
        }
        if (tvUserName != null) {
            tvUserName.setOnClickListener(v -> openUserProfile());
        }
        if (imgAvatar != null) {
            imgAvatar.setOnClickListener(v -> openUserProfile());
        }
        if (tvAdTitle != null) {
            // A null sourceFeed or title becomes an empty string, and the next step then hides the
            // title.
            tvAdTitle.setText(feed.sourceFeed != null && feed.sourceFeed.title != null ? feed.sourceFeed.title : "");
        }
        if (tvAdTitle != null) {
            tvAdTitle.setVisibility(StringUtil2.isEmpty(feed.sourceFeed != null && feed.sourceFeed.title != null ? feed.sourceFeed.title : "") ? GONE : VISIBLE);
        }
        if (container != null) {
            container.setBackgroundColor(getContext().getResources().getColor(R.color.white));
        }
        if (imgClose != null) {
            // Reports stat event 356 with the extra circleName_circleId, for example "Books_42".
            // It then forwards the feed id only if a view model was found.
            imgClose.setOnClickListener(v -> {
                StatEvent event = new StatEvent();
                event.setEventId(356);
                event.setFeedId(FeedBeanUtils.getFeedId(feed));
                // Requires sourceFeed and its circle to be non-null when close is tapped.
                event.setExtra(feed.sourceFeed.circle.getCircleName() + "_" + feed.sourceFeed.circle.getCircleId());
                ReportManager statisticsManager = ReportManager.getInstance();
                if (statisticsManager != null) {
                    statisticsManager.report(event);
                }
                if (adViewModel != null) {
                    adViewModel.requestFeedEvent(FeedBeanUtils.getFeedId(feed));
                }
            });
        }
        if (tvAdTitle != null) {
            // AdClickListener does nothing unless the circle position has a jump URL.
            tvAdTitle.setOnClickListener(new ClickListenerWrapper(new AdClickListener(feed, this)));
        }
        // The level view is shown with the circleUser's level, or hidden when there is no
        // circleUser.
        CircleUser circleUser = feed.sourceFeed != null ? feed.sourceFeed.circleUser : null;
        if (level != null) {
            if (circleUser != null) {
                level.setVisibility(VISIBLE);
                level.setLevel(circleUser);
            } else {
                level.setVisibility(GONE);
            }
        }
    }

    @Nullable
    public final CircleAdViewModel getAdViewModel() {
        return adViewModel;
    }

    public final void setAdViewModel(@Nullable CircleAdViewModel circleAdViewModel) {
        adViewModel = circleAdViewModel;
    }

    @Nullable
    public final ConstraintLayout getContainer() {
        return container;
    }

    public final void setContainer(@Nullable ConstraintLayout constraintLayout) {
        container = constraintLayout;
    }

    @Nullable
    public final ImageView getImgAvatar() {
        return imgAvatar;
    }

    public final void setImgAvatar(@Nullable ImageView imageView) {
        imgAvatar = imageView;
    }

    @Nullable
    public final ImageView getImgClose() {
        return imgClose;
    }

    public final void setImgClose(@Nullable ImageView imageView) {
        imgClose = imageView;
    }

    @Nullable
    public final CircleLevelView getLevel() {
        return level;
    }

    public final void setLevel(@Nullable CircleLevelView circleLevelView) {
        level = circleLevelView;
    }

    @Nullable
    public final TextView getTvAdTitle() {
        return tvAdTitle;
    }

    public final void setTvAdTitle(@Nullable TextView textView) {
        tvAdTitle = textView;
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
