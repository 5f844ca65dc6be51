/*
 * A share card showing a user's name, feed count, follower count and avatar, built as a
 * FrameLayout that inflates its layout into itself and caches its children in initViews. bind
 * returns an Observable whose subscription fills the text views on the main thread and then starts
 * the avatar load. AvatarLoadListener then emits whether that load succeeded and completes the
 * stream, so a subscriber learns when the whole card, avatar included, has been filled. onLayout
 * stretches the inner container to the card's height when the card is taller.
 */
package hy.sohu.com.app.profile.view.share;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;

import kotlin.jvm.JvmOverloads;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.ContentBinder;
import unnamed.ImageLoader;
import unnamed.NumberFormats;
import unnamed.ShareData2;
import unnamed.UserInfo;
import hy.sohu.com.app.profile.bean.UserProfileBean;

public final class ProfileShareContentView extends FrameLayout implements ContentBinder<ShareData2> {

    @Nullable
    public HyAvatarView avatarView;

    @Nullable
    public TextView nameView;

    @Nullable
    public TextView dynamicsCountView;

    @Nullable
    public TextView fansCountView;

    @Nullable
    public View dividerView;

    @Nullable
    public TextView hintView;
    @Nullable
    public ConstraintLayout containerLayout;

    @NotNull
    public final String logTag;

    @JvmOverloads
    public ProfileShareContentView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        logTag = "PFShareContentView_ViewStep";
        LayoutInflater.from(context).inflate(R.layout.layout_profile_share_content_view, this, true);
        // This runs after inflation because the child views only exist once the layout is attached
        // to this view. Each field stays null if its id is absent from the layout.
        this.initViews();
    }


    public final void initViews() {
        this.avatarView = (HyAvatarView) this.findViewById(R.id.iv_avatar);
        this.nameView = (TextView) this.findViewById(R.id.tv_name);
        this.dynamicsCountView = (TextView) this.findViewById(R.id.tv_dynamics_count);
        this.fansCountView = (TextView) this.findViewById(R.id.tv_fans_count);
        this.dividerView = this.findViewById(R.id.line);
        this.hintView = (TextView) this.findViewById(R.id.tv_hint);
        this.containerLayout = (ConstraintLayout) this.findViewById(R.id.cl_container);
    }

    @Override
    @NotNull
    public Observable<Boolean> bind(@NotNull final ShareData2 shareData) {
        // Nothing runs until subscription, and subscribeOn moves the binding onto the Android main
        // thread, where view changes must be made.
        return Observable.<Boolean>create(emitter -> bindShareData(this, shareData, emitter))
                .subscribeOn(AndroidSchedulers.mainThread());
    }


    public static void bindShareData(ProfileShareContentView view, ShareData2 shareData, ObservableEmitter emitter) {

        final TextView nameView = view.nameView;
        if (nameView != null) {
            UserInfo userInfo = shareData.getUserInfo();
            nameView.setText(userInfo != null ? userInfo.userName : null);
        }

        int feeds = shareData.getFeedCount();

        // A feed count of -1 hides both the count and its divider. Any other value, 0 included,
        // shows them, so 12 gives "动态 · 12".
        if (feeds == -1) {
            final View dynamicsCountView = view.dynamicsCountView;
            if (dynamicsCountView != null) {
                dynamicsCountView.setVisibility(GONE);
            }

            final View dividerView = view.dividerView;
            if (dividerView != null) {
                dividerView.setVisibility(GONE);
            }
        } else {
            final View dividerView = view.dividerView;
            if (dividerView != null) {
                dividerView.setVisibility(VISIBLE);
            }

            final View dynamicsCountView = view.dynamicsCountView;
            if (dynamicsCountView != null) {
                dynamicsCountView.setVisibility(VISIBLE);
            }

            final TextView dynamicsCountView2 = view.dynamicsCountView;
            if (dynamicsCountView2 != null) {
                StringBuilder dynamicsText = (new StringBuilder("动态 · "));
                dynamicsCountView2.setText(dynamicsText.append(feeds).toString());
            }
        }

        final TextView fansCountView = view.fansCountView;
        if (fansCountView != null) {
            StringBuilder fansText = (new StringBuilder("粉丝 · "));
            UserProfileBean userStats = shareData.getUserInfo();
            // A missing user counts as 0 followers, and followerCount is narrowed to int before
            // NumberFormats.formatCount formats it.
            String fansCount = NumberFormats.formatCount(userStats != null ? (int) userStats.followerCount : 0);
            fansCountView.setText(fansText.append(fansCount).toString());
        }

        final HyAvatarView avatarView = view.avatarView;
        UserInfo userInfo = shareData.getUserInfo();
        // The stream's single value and its completion come from this load through
        // AvatarLoadListener, not from the text binding above.
        ImageLoader.loadWithListener(avatarView, userInfo != null ? userInfo.avatar : null, new AvatarLoadListener(view, emitter));
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        int minHeight = getHeight();
        int contentHeight = containerLayout != null ? containerLayout.getHeight() : 0;

        // This only ever grows the container. A card of 800 px with content of 600 px sets the
        // container to 800 and requests another layout, after which the heights match and the
        // condition stops the loop. Zero heights before measuring are skipped.
        if (minHeight > 0 && contentHeight > 0 && minHeight > contentHeight) {

            ViewGroup.LayoutParams params = containerLayout != null ? containerLayout.getLayoutParams() : null;
            if (params != null) {
                params.height = getHeight();
            }

            if (containerLayout != null) {
                containerLayout.requestLayout();
            }
        }

    }

    @JvmOverloads
    public ProfileShareContentView(@NotNull Context context, @Nullable AttributeSet attrs) {
        // Mask 4 marks defStyleAttr as defaulted, so it becomes 0.
        this(context, attrs, 0, 4, null);
    }

    @JvmOverloads
    public ProfileShareContentView(@NotNull Context context) {
        // Mask 6 sets bits 2 and 4, so attrs becomes null and defStyleAttr becomes 0.
        this(context, null, 0, 6, null);
    }

    // replaces the arguments flagged in mask with their defaults
    public ProfileShareContentView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        // Bit 2 covers attrs and bit 4 covers defStyleAttr, so mask 4 keeps attrs but forces
        // defStyleAttr to 0. marker is never read.
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

}
