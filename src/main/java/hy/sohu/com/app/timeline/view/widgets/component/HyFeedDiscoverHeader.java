/*
 * Fills the header of a discover feed item with the circle's logo and name, the passer's avatar
 * and name, expandable text and tags. The constructor inflates discover_feed_header and caches the
 * child views through bindViews. bind fills those views from the NewFeedBean. It wires taps on the
 * logo and circle name to onCircleClick, and taps on the avatar and name to the user profile, each
 * through ClickListenerWrapper. setMargins moves only the circle logo.
 */
package hy.sohu.com.app.timeline.view.widgets.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import hy.sohu.com.app.R;
import hy.sohu.com.app.common.widget.HyExpandableTextView;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;
import hy.sohu.com.ui_lib.avatar.HyRoundedImageView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.CircleInfoImpl;
import unnamed.CircleLogo;
import unnamed.ClickListenerWrapper;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import unnamed.FeedBeanUtils;
import unnamed.ImageLoader;
import unnamed.StringUtil2;

public final class HyFeedDiscoverHeader extends HyBaseFeedHeader {
    /**
     * Set once by bindViews from the constructor. bind uses these views without null checks, so
     * the layout must contain every id.
     */
    public HyRoundedImageView discoverCircleImg;
    public TextView circleNameTv;
    public HyAvatarView discoverItemAvatar;
    public TextView discoverHeaderUserName;
    public HyExpandableTextView mExpandTv;
    /**
     * The circle of the last bound feed, readable through getClrcleMark; it is null when that feed
     * had no circle.
     */
    @Nullable
    public CircleInfoImpl clrcleMark;

    public HyFeedDiscoverHeader(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View view = View.inflate(context, R.layout.discover_feed_header, this);
        bindViews(view);
    }

    public HyFeedDiscoverHeader(@NotNull Context context) {
        this(context, null);
    }

    public final void bindViews(@NotNull View view) {
        View viewTmp = view.findViewById(R.id.discover_circle_img);
        discoverCircleImg = (HyRoundedImageView) viewTmp;
        viewTmp = view.findViewById(R.id.circle_name_tv);
        circleNameTv = (TextView) viewTmp;
        viewTmp = view.findViewById(R.id.discover_item_avatar);
        discoverItemAvatar = (HyAvatarView) viewTmp;
        viewTmp = view.findViewById(R.id.discover_header_user_name);
        discoverHeaderUserName = (TextView) viewTmp;
        viewTmp = view.findViewById(R.id.expand_tv);
        mExpandTv = (HyExpandableTextView) viewTmp;
    }

    @Override
    public void bind(@NotNull NewFeedBean feed, int pos) {
        super.bind(feed, pos);
        // Requires sourceFeed to be non-null. When the circle is null, the logo, name and circle
        // listeners keep whatever an earlier bind set.
        CircleInfoImpl circle = feed.sourceFeed.circle;
        clrcleMark = circle;
        if (circle != null) {
            CircleLogo circleLogo = circle.getCircleLogo();
            if (circleLogo != null) {
                ImageLoader.loadImage(discoverCircleImg, circleLogo.url, R.drawable.img_avatarfang);
            }
            String circleName = circle.getCircleName();
            // A name over 18 characters is cut to 17 and "..." is appended, so a 20-character name
            // is shown as 20 characters. The quanzi string is then added after it.
            if (circleName.length() > 18) {
                circleName = circleName.substring(0, 17).concat("...");
            }
            circleNameTv.setText(circleName + StringUtil2.getString(R.string.ic_quanzi_1));
            discoverCircleImg.setOnClickListener(new ClickListenerWrapper(v -> onCircleClick(circle, feed)));
            circleNameTv.setOnClickListener(new ClickListenerWrapper(v -> onCircleClick(circle, feed)));
        }
        ImageLoader.loadAvatar(discoverItemAvatar, FeedBeanUtils.getAvatar(feed));
        // Uses passedUserName rather than FeedBeanUtils.getUserName; the toString call requires it
        // to be non-null.
        discoverHeaderUserName.setText(feed.passedUserName.toString());
        discoverItemAvatar.setOnClickListener(new ClickListenerWrapper(v -> openUserProfile()));
        discoverHeaderUserName.setOnClickListener(new ClickListenerWrapper(v -> openUserProfile()));
        bindExpandText(mExpandTv, pos);
        bindTags(feed);
    }

    @Nullable
    public final CircleInfoImpl getClrcleMark() {
        return clrcleMark;
    }

    public final void setClrcleMark(@Nullable CircleInfoImpl circleInfoImpl) {
        clrcleMark = circleInfoImpl;
    }

    @Override
    public void setMargins(int top, int left, int right, int bottom) {
        // The cast requires the logo's params to be ConstraintLayout params. The margins are
        // written into that params object directly.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) discoverCircleImg.getLayoutParams();
        layoutParams.topMargin = top;
        layoutParams.leftMargin = left;
        layoutParams.rightMargin = right;
        layoutParams.bottomMargin = bottom;
    }
}
