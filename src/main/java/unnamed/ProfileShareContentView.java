/*
 * A FrameLayout that inflates a profile share card and fills it from a ProfileViewStep when apply
 * is called. apply returns an Observable that, once subscribed, runs bindContent on the Android
 * main thread. bindContent sets the name, the feed count and the follower count, then starts
 * loading the avatar. It never signals the emitter itself. It hands the emitter to
 * ProfileAvatarLoadListener, whose output decides when the Observable yields its Boolean. onLayout
 * keeps the inner container at least as tall as this view.
 */
package unnamed;

import hy.sohu.com.app.feeddetail.view.comment.share.view.ApplyDataListner;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.profile.bean.UserProfileBean;
import hy.sohu.com.app.user.bean.UserInfoBean;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class ProfileShareContentView extends FrameLayout implements ApplyDataListner {

    public HyAvatarView avatarView;

    public ConstraintLayout containerView;

    public TextView dynamicsCountView;

    public TextView fansCountView;

    public TextView hintView;

    public TextView nameView;

    public View shareDividerView;

    public final String tag;

    /**
     * Looks each child view up once after inflation. A field stays null if the layout lacks that
     * id, which is why every later use checks for null.
     */
    public final void bindViews() {
        this.avatarView = (HyAvatarView) findViewById(R.id.iv_avatar);
        this.nameView = (TextView) findViewById(R.id.tv_name);
        this.dynamicsCountView = (TextView) findViewById(R.id.tv_dynamics_count);
        this.fansCountView = (TextView) findViewById(R.id.tv_fans_count);
        this.shareDividerView = findViewById(R.id.line);
        this.hintView = (TextView) findViewById(R.id.tv_hint);
        this.containerView = (ConstraintLayout) findViewById(R.id.cl_container);
    }

    @Override
    public Observable<Boolean> apply(ShareController controller) {
        return loadContent((ProfileViewStep) controller);
    }

    public Observable<Boolean> loadContent(ProfileViewStep step) {
        // subscribeOn the main thread makes the view updates in bindContent run there, whatever
        // thread subscribes.
        Observable<Boolean> subscribeOn = Observable.<Boolean>create(emitter -> bindContent(this, step, emitter))
                .subscribeOn(AndroidSchedulers.mainThread());
        return subscribeOn;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View view = this.containerView;
        int containerHeight = view != null ? view.getHeight() : 0;
        // Stretch the content container to fill this view when it is shorter
        if (getHeight() > 0 && containerHeight > 0 && getHeight() > containerHeight) {
            View view2 = this.containerView;
            ViewGroup.LayoutParams layoutParams = view2 != null ? view2.getLayoutParams() : null;
            if (layoutParams != null) {
                layoutParams.height = getHeight();
            }
            ConstraintLayout view3 = this.containerView;
            if (view3 != null) {
                view3.requestLayout();
            }
        }
    }

    public ProfileShareContentView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.tag = "PFShareContentView_ViewStep";
        LayoutInflater.from(context).inflate(R.layout.layout_profile_share_content_view, this, true);
        bindViews();
    }

    /**
     * Bit 2 of defaultsMask replaces attributeSet with null, and bit 4 replaces defStyleAttr with
     * 0. A mask of 6 gives (context, null, 0).
     */
    public ProfileShareContentView(Context context, AttributeSet attributeSet, int defStyleAttr, int defaultsMask, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (defaultsMask & 2) != 0 ? null : attributeSet, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
    }

    public static final String access$getTag(ProfileShareContentView profileShareContentView) {
        return profileShareContentView.tag;
    }

    public static void bindContent(ProfileShareContentView profileShareContentView, ProfileViewStep profileViewStep, ObservableEmitter<Boolean> emitter) {
        TextView textView = profileShareContentView.nameView;
        if (textView != null) {
            UserInfoBean userInfoBean = profileViewStep.getProfile();
            textView.setText(userInfoBean != null ? userInfoBean.userName : null);
        }
        int feedCount = profileViewStep.getFeedCount();
        // A feed count of -1 hides the count and its divider with GONE (8). Any other value shows
        // both with VISIBLE (0) and sets the text to 动态 · count.
        if (feedCount == -1) {
            View view = profileShareContentView.dynamicsCountView;
            if (view != null) {
                view.setVisibility(8);
            }
            View view2 = profileShareContentView.shareDividerView;
            if (view2 != null) {
                view2.setVisibility(8);
            }
        } else {
            View view3 = profileShareContentView.shareDividerView;
            if (view3 != null) {
                view3.setVisibility(0);
            }
            View view4 = profileShareContentView.dynamicsCountView;
            if (view4 != null) {
                view4.setVisibility(0);
            }
            TextView textView2 = profileShareContentView.dynamicsCountView;
            if (textView2 != null) {
                textView2.setText("动态 · " + feedCount);
            }
        }
        TextView textView3 = profileShareContentView.fansCountView;
        if (textView3 != null) {
            UserProfileBean profileBean = profileViewStep.getProfile();
            // A missing profile shows 0 followers. Otherwise followerCount is cast to int before
            // formatWanShort formats it.
            textView3.setText("粉丝 · " + NumberFormats.formatWanShort(profileBean != null ? (int) profileBean.followerCount : 0));
        }
        HyAvatarView hyAvatarView = profileShareContentView.avatarView;
        UserInfoBean userInfo = profileViewStep.getProfile();
        // The avatar address may be null. The listener gets this view and the emitter.
        ImageLoadUtils.loadImageWithListenerDefault(hyAvatarView, userInfo != null ? userInfo.avatar : null, new ProfileAvatarLoadListener(profileShareContentView, emitter));
    }
}
