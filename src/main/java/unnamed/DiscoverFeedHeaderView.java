/*
 * Binds a feed item's header: the circle's logo and name, the poster's avatar and name, and an
 * expandable text block. The constructor inflates the header layout into this view and caches its
 * children through bindViews. setFeedData then reads the circle mark from the feed's source feed
 * and fills or clears the circle views. It also loads the avatar and user name and wires the click
 * handlers, then hands the position to bindExpandTv and the feed to bindContent. onLayoutChanged
 * moves the circle image by rewriting its margins.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.circle.bean.CircleLogoBean;
import hy.sohu.com.app.common.widget.HyExpandableTextView;
import hy.sohu.com.app.timeline.bean.CircleMarkBean;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;
import hy.sohu.com.ui_lib.avatar.HyRoundedImageView;

public final class DiscoverFeedHeaderView extends BaseFeedView {
    /**
     * Replaced on every setFeedData call with the source feed's circle, so it is null after
     * binding a feed that has none.
     */
    public CircleMarkBean circleMark;
    public TextView circleNameTv;
    public HyRoundedImageView discoverCircleImg;
    public TextView discoverHeaderUserName;
    public HyAvatarView discoverItemAvatar;
    public HyExpandableTextView mExpandTv;

    public DiscoverFeedHeaderView(Context context) {
        this(context, null);
    }

    public DiscoverFeedHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This view is the inflation root, so the layout's children attach directly here and
        // bindViews can find them in the returned view.
        View view = View.inflate(context, R.layout.discover_feed_header, this);
        bindViews(view);
    }

    public final CircleMarkBean getClrcleMark() {
        return this.circleMark;
    }

    public final void setClrcleMark(CircleMarkBean circleMarkBean) {
        this.circleMark = circleMarkBean;
    }

    /**
     * Has to run before setFeedData or onLayoutChanged, because every view field starts out null
     * and those methods fail on a field that is still unset.
     */
    public final void bindViews(View view) {
        View findViewById = view.findViewById(R.id.discover_circle_img);
        this.discoverCircleImg = (HyRoundedImageView) findViewById;
        View findViewById2 = view.findViewById(R.id.circle_name_tv);
        this.circleNameTv = (TextView) findViewById2;
        View findViewById3 = view.findViewById(R.id.discover_item_avatar);
        this.discoverItemAvatar = (HyAvatarView) findViewById3;
        View findViewById4 = view.findViewById(R.id.discover_header_user_name);
        this.discoverHeaderUserName = (TextView) findViewById4;
        View findViewById5 = view.findViewById(R.id.expand_tv);
        this.mExpandTv = (HyExpandableTextView) findViewById5;
    }

    @Override
    public void setFeedData(NewFeedBean newFeedBean, int i) {
        // The base class binds first; the next line reads newFeedBean.sourceFeed.circle, so a feed
        // without a sourceFeed fails here.
        super.setFeedData(newFeedBean, i);
        CircleMarkBean circleMarkBean = newFeedBean.sourceFeed.circle;
        this.circleMark = circleMarkBean;
        HyExpandableTextView hyExpandableTextView = null;
        if (circleMarkBean != null) {
            CircleLogoBean circleLogo = circleMarkBean.getCircleLogo();
            // The logo loads only when present; otherwise the image shows the placeholder.
            if (circleLogo != null) {
                HyRoundedImageView hyRoundedImageView = this.discoverCircleImg;
                if (hyRoundedImageView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("discoverCircleImg");
                }
                ImageLoadUtils.loadImageWithPlaceholder(hyRoundedImageView, circleLogo.url, R.drawable.img_avatarfang);
            } else {
                this.discoverCircleImg.setImageResource(R.drawable.img_avatarfang);
            }
            String circleName = circleMarkBean.getCircleName();
            // Names longer than 18 characters become their first 17 characters plus "...". For
            // example, a 20-character name becomes 17 characters and the ellipsis, while an
            // 18-character name stays as it is.
            if (circleName.length() > 18) {
                StringBuilder sb = new StringBuilder();
                String substring = circleName.substring(0, 17);
                sb.append(substring);
                sb.append("...");
                circleName = sb.toString();
            }
            TextView textView = this.circleNameTv;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("circleNameTv");
            }
            StringBuilder sb = new StringBuilder();
            sb.append(circleName);
            // A string resource is appended after the name, which may have been shortened.
            sb.append(StringUtil2.getStringRes(R.string.ic_quanzi_1));
            textView.setText(sb.toString());
            HyRoundedImageView hyRoundedImageView = this.discoverCircleImg;
            if (hyRoundedImageView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("discoverCircleImg");
            }
            // The logo and the name open the same circle. Each lambda captures this call's circle
            // mark and feed, and a later bind replaces the listener.
            hyRoundedImageView.setOnClickListener(new ClickListenerWrapper(v -> openCircle(circleMarkBean, newFeedBean)));
            textView = this.circleNameTv;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("circleNameTv");
            }
            textView.setOnClickListener(new ClickListenerWrapper(v -> openCircle(circleMarkBean, newFeedBean)));
        } else {
            // With no circle, the image, the name and both click listeners are cleared so a view
            // bound again does not keep the previous feed's circle.
            this.discoverCircleImg.setImageDrawable(null);
            this.discoverCircleImg.setOnClickListener(null);
            this.circleNameTv.setText("");
            this.circleNameTv.setOnClickListener(null);
        }
        HyAvatarView hyAvatarView = this.discoverItemAvatar;
        if (hyAvatarView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("discoverItemAvatar");
        }
        ImageLoadUtils.loadImageDefault(hyAvatarView, FeedBeanUtils.getAvatar(newFeedBean));
        TextView textView2 = this.discoverHeaderUserName;
        if (textView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("discoverHeaderUserName");
        }
        // The name is converted with toString, so a null passedUserName fails here.
        textView2.setText(newFeedBean.passedUserName.toString());
        HyAvatarView hyAvatarView2 = this.discoverItemAvatar;
        if (hyAvatarView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("discoverItemAvatar");
        }
        // The avatar and the user name both route taps to onAvatarClick.
        hyAvatarView2.setOnClickListener(new ClickListenerWrapper(v -> onAvatarClick()));
        TextView textView3 = this.discoverHeaderUserName;
        if (textView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("discoverHeaderUserName");
        }
        textView3.setOnClickListener(new ClickListenerWrapper(v -> onAvatarClick()));
        HyExpandableTextView hyExpandableTextView2 = this.mExpandTv;
        if (hyExpandableTextView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mExpandTv");
        } else {
            hyExpandableTextView = hyExpandableTextView2;
        }
        // The expandable text view is bound with the item position, and bindContent then fills in
        // the feed content.
        bindExpandTv(hyExpandableTextView, i);
        bindContent(newFeedBean);
    }

    @Override
    public void onLayoutChanged(int i, int i2, int i3, int i4) {
        HyRoundedImageView hyRoundedImageView = this.discoverCircleImg;
        if (hyRoundedImageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("discoverCircleImg");
        }
        ViewGroup.LayoutParams layoutParams = hyRoundedImageView.getLayoutParams();
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) layoutParams;
        params.topMargin = i;
        params.leftMargin = i2;
        params.rightMargin = i3;
        params.bottomMargin = i4;
    }
}
