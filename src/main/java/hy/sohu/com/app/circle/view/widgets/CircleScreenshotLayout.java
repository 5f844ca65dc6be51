/*
 * Inflates a circle share card layout into itself, caches its child views, scales two decorative
 * images to the screen width, and fills in circle and user details. It reports through an RxJava
 * Consumer once the image loads it starts have settled. Callers must run initView before any bind
 * or load method, because the cached view fields stay null until findViews runs. bindData drives a
 * chain: circle name and logo, then either the anonymous branch or the member avatar list, then
 * the current user's name and avatar, with later steps started from earlier steps' callbacks.
 * Image loads go through Glide with ImageLoadListener or ShareImageLoadListener, which feed
 * results back into those callbacks.
 */
package hy.sohu.com.app.circle.view.widgets;

import hy.sohu.com.app.circle.bean.CircleBean;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.util.CircleShareUtil;
import hy.sohu.com.app.feeddetail.view.widgets.RelayoutWithBg;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;
import hy.sohu.com.ui_lib.avatar.HyRoundedImageView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.circle.bean.CircleLogoBean;
import hy.sohu.com.app.user.bean.UserDataBean;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils;
import unnamed.Logger2;
import unnamed.UserManager2;

public final class CircleScreenshotLayout extends RelativeLayout {
    /**
     * Set by bindData or setMBean. The bindData callback rereads it through getMBean when the logo
     * load reports, so it must still be non-null at that point.
     */
    @Nullable
    public CircleBean mBean;
    /**
     * Assigned in inflateLayout. Because inflate attaches the layout to this view, the returned
     * view is this layout itself, so lookups through it search this view's own tree.
     */
    public View mRootView;
    public ImageView qrImageView;
    public TextView qrTextView;
    public LinearLayout qrLayout;

    public TextView usernameView;
    public TextView descView;
    public HyAvatarView avatarView;
    public RelativeLayout userLayout;

    public TextView circleNameView;
    public View divider;
    public HyRoundedImageView circleImageView;
    public RelativeLayout contentLayout;
    public ImageView cirleBottomBg;
    public RelativeLayout outLayout;
    public RelayoutWithBg shareLayout;
    public ScrollView scrollView;

    public ImageView imageTop;
    public TextView memberTitle;
    public AvatarListView circleAvatarLayout;
    public LinearLayout circleMemberLayout;

    public CircleScreenshotLayout(@NotNull final Context context) {
        this(context, null);
    }

    public CircleScreenshotLayout(@NotNull final Context context, @Nullable final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleScreenshotLayout(@NotNull final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A ViewGroup skips drawing by default, and clearing the flag lets onDraw run for this
        // view.
        setWillNotDraw(false);
    }

    /**
     * Caches each child by id from mRootView. A missing id leaves its field null, and a view of
     * another type throws ClassCastException at the cast.
     */
    public final void findViews() {
        View view = mRootView.findViewById(R.id.image_top);
        imageTop = (ImageView) view;

        view = mRootView.findViewById(R.id.memberTitle);
        memberTitle = (TextView) view;

        view = mRootView.findViewById(R.id.circleAvatarLayout);
        circleAvatarLayout = (AvatarListView) view;

        view = mRootView.findViewById(R.id.circleMemberLayout);
        circleMemberLayout = (LinearLayout) view;

        view = mRootView.findViewById(R.id.qrImageView);
        qrImageView = (ImageView) view;
        view = mRootView.findViewById(R.id.qrTextView);
        qrTextView = (TextView) view;
        view = mRootView.findViewById(R.id.qrLayout);
        qrLayout = (LinearLayout) view;
        view = mRootView.findViewById(R.id.usernameView);
        usernameView = (TextView) view;
        view = mRootView.findViewById(R.id.descView);
        descView = (TextView) view;
        view = mRootView.findViewById(R.id.avatarView);
        avatarView = (HyAvatarView) view;
        view = mRootView.findViewById(R.id.userLayout);
        userLayout = (RelativeLayout) view;
        view = mRootView.findViewById(R.id.circleNameView);
        circleNameView = (TextView) view;
        view = mRootView.findViewById(R.id.divider);
        divider = view;
        view = mRootView.findViewById(R.id.circleImageView);
        circleImageView = (HyRoundedImageView) view;
        view = mRootView.findViewById(R.id.content_layout);
        contentLayout = (RelativeLayout) view;
        view = mRootView.findViewById(R.id.cirleBottomBg);
        cirleBottomBg = (ImageView) view;
        view = mRootView.findViewById(R.id.out_layout);
        outLayout = (RelativeLayout) view;
        view = mRootView.findViewById(R.id.share_layout);
        shareLayout = (RelayoutWithBg) view;
        view = mRootView.findViewById(R.id.scrollView);
        scrollView = (ScrollView) view;
    }

    /**
     * Calling this a second time appends another copy of the layout to this view.
     */
    public final void inflateLayout() {
        View view = inflate(getContext(), R.layout.layout_circle_screenshot, this);

        mRootView = view;
        findViews();
    }

    public final void initView() {
        // The order matters here: both adjust methods read mRootView, which inflateLayout sets.
        inflateLayout();
        adjustBottomBgHeight();
        adjustTopImageHeight();
    }

    @Nullable
    public final CircleBean getMBean() {
        return this.mBean;
    }

    @NotNull
    public final RelativeLayout getShareView() {
        // Looks the view up on every call instead of using the shareLayout field, so it works
        // before findViews as long as the layout is inflated. Before inflation it returns null.
        View view = findViewById(R.id.share_layout);
        return (RelativeLayout) view;
    }

    @NotNull
    public final RelativeLayout getView() {
        View view = findViewById(R.id.out_layout);
        return (RelativeLayout) view;
    }

    public final void adjustBottomBgHeight() {
        final float HEIGHT = 39f;
        final float WIDTH_ORI = 286f;

        // Keeps a 39:286 height-to-width ratio against the screen width. For a 1080-pixel-wide
        // screen, 39 * 1080 / 286 = 147.27, which truncates to 147 pixels.
        final int bottomBgHeight = (int) ((HEIGHT * DensityUtils.getScreenWidth(getContext())) / WIDTH_ORI);
        View bottomBg = mRootView.findViewById(R.id.cirleBottomBg);
        // The null check only covers an absent id; mRootView itself must already be set.
        if (bottomBg != null) {
            ViewGroup.LayoutParams params = bottomBg.getLayoutParams();
            params.height = bottomBgHeight;
            bottomBg.setLayoutParams(params);
        }
    }

    public final void adjustTopImageHeight() {
        final float HEIGHT = 68f;
        final float WIDTH_ORI = 286f;

        // Same scaling with 68 units: a 1080-pixel screen gives 68 * 1080 / 286 = 256.78, which
        // truncates to 256 pixels.
        final int bottomBgHeight = (int) ((HEIGHT * DensityUtils.getScreenWidth(getContext())) / WIDTH_ORI);
        View bottomBg = mRootView.findViewById(R.id.image_top);
        if (bottomBg != null) {
            ViewGroup.LayoutParams params = bottomBg.getLayoutParams();
            params.height = bottomBgHeight;
            bottomBg.setLayoutParams(params);
        }
    }

    /**
     * An empty or null url reports true at once without touching the view. Otherwise the result
     * arrives later from ImageLoadListener, which also reports true when Glide fails, so true
     * means the load finished, not that it succeeded.
     */
    public final void loadImage(ImageView imageView, String url, final Consumer<Boolean> consumer) {
        try {
            Logger2.e("lh","--------> loadImage = " + url);
            if (TextUtils.isEmpty(url)) {
                Logger2.e("lh","--------> url empty url = " + url);
                consumer.accept(true);
                return;
            }

            GlideUtils.loadWithListener(imageView, url, new ImageLoadListener(consumer, url));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Unlike loadImage, an empty url counts as failure here: the consumer gets a ShareResult with
     * false and the given name, and checked exceptions propagate through the throws clause.
     */
    public final void loadShareImage(ImageView imageView, String url, final String name, final Consumer<CircleShareUtil.ShareResult> consumer) throws Exception {
        Logger2.e("lh","--------> loadImage = " + url);
        if (TextUtils.isEmpty(url)) {
            Logger2.e("lh","--------> url empty url = " + url);
            consumer.accept(new CircleShareUtil.ShareResult(null, false, name));
            return;
        }

        GlideUtils.loadWithListener(imageView, url, new ShareImageLoadListener(name, consumer, url));
    }

    public final void loadQrImage(@Nullable String url, @NotNull final String name, @NotNull final Consumer<CircleShareUtil.ShareResult> consumer) throws Exception {
        // The QR view field is set only by findViews, so this depends on initView having run.
        loadShareImage(qrImageView, url, name, consumer);
    }

    public final void bindCircleInfo(CircleBean item, final Consumer<Boolean> consumer) {
        circleNameView.setText(item.getCircleName());

        CircleLogoBean logo = item.getCircleLogo();
        // A missing logo or logo url becomes an empty string, which loadImage reports as true
        // immediately.
        loadImage(circleImageView, logo != null && logo.url != null ? logo.url : "", consumer);
    }

    public final void bindMemberAvatars(CircleBean item, final Consumer<Boolean> consumer) throws Exception {
        memberTitle.setText(item.getUserCount()   + "人在圈内互动");
        List<UserDataBean> items = item.getCircleMemberList();

        if (items != null && items.size() > 0) {
            ArrayList<String> avatars = new ArrayList<>();
            // Walks the member list from the end, so members A, B, C yield avatars C, B, A.
            // setReverse(true) is then applied to the avatar view.
            for (int idx = items.size() - 1; idx > -1; idx--) {
                avatars.add(items.get(idx).getAvatar());
            }

            circleAvatarLayout.setReverse(true);
            circleAvatarLayout.setAvatars(avatars);

            // An empty or null list instead hides the avatar row and reports false, which
            // UserInfoLoadCallback passes on without binding the user.
            consumer.accept(true);
        } else {
            circleAvatarLayout.setVisibility(GONE);

            consumer.accept(false);
        }
    }

    public final void bindData(@Nullable final CircleBean bean, @NotNull final Consumer<Boolean> consumer) {
        // A null bean is stored, but nothing is bound and the consumer is never called.
        mBean = bean;
        if (bean != null) {
            bindCircleInfo(bean, new Consumer<Boolean>() {
                @Override
                public void accept(Boolean success) throws Exception {
                    if (Boolean.TRUE.equals(success)) {
                        // Reads the field rather than the bean argument, so a setMBean call made
                        // before the logo load reports changes which bean decides this branch.
                        if (getMBean().getAnonymous()) {
                            circleAvatarLayout.setVisibility(GONE);
                            memberTitle.setVisibility(GONE);

                            // In this branch the consumer receives true here and then again from
                            // the avatar load that bindUserInfo starts.
                            consumer.accept(true);

                            bindUserInfo(consumer);
                        } else {
                            // UserInfoLoadCallback binds the current user only when member avatars
                            // were shown. Otherwise it passes false straight to the consumer.
                            bindMemberAvatars(getMBean(), new UserInfoLoadCallback(CircleScreenshotLayout.this, consumer));
                        }
                    } else {
                        consumer.accept(false);
                    }
                }
            });
        }
    }

    /**
     * The avatar comes from UserManager2's current user. An empty avatar url reports true without
     * loading.
     */
    public final void bindUserInfo(final Consumer<Boolean> consumer) {
        // The result of this avatar load is the last value the bindData chain hands to the
        // consumer.
        usernameView.setText(UserManager2.getInstance().getUserName());
        loadImage(avatarView, UserManager2.getInstance().getAvatarUrl(), consumer);
    }

    public final void setMBean(@Nullable final CircleBean bean) {
        this.mBean = bean;
    }

    public final void setQrText(@NotNull final CharSequence text) {
        this.qrTextView.setText(text);
    }

    @Override
    public void onDetachedFromWindow() {
        // Calls release on the shared CircleShareUtil instance each time this view leaves the
        // window, before the framework's own detach handling.
        CircleShareUtil.INSTANCE.release();

        super.onDetachedFromWindow();
    }

    // Rethrows checked exceptions from Consumer.accept without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as is. The
        // RuntimeException return type only lets callers write throw in front of the call.
        throw (T) throwable;
    }
}
