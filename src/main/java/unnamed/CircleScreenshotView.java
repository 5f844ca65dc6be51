/*
 * Builds a share card for a circle and fills it through a chain of asynchronous callbacks.
 * setupViews inflates the layout into this view, caches its children in the public fields and
 * scales the top and bottom images to the screen width. bindCircle loads the circle logo first.
 * For an anonymous circle it then loads user info; otherwise it loads members, and
 * MemberVisibilityConsumer loads user info after them. QR loading reports a
 * CircleShareUtil.ShareResult instead of a Boolean. The bind and load methods dereference the
 * child fields, so setupViews must run before them.
 */
package unnamed;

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

import com.sohu.sohuhy.R;

import hy.sohu.com.app.circle.bean.CircleBean;
import hy.sohu.com.app.circle.bean.CircleLogoBean;
import hy.sohu.com.app.circle.util.CircleShareUtil;
import hy.sohu.com.app.circle.view.widgets.AvatarListView;
import hy.sohu.com.app.feeddetail.view.widgets.RelayoutWithBg;
import hy.sohu.com.app.user.bean.UserDataBean;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;
import hy.sohu.com.ui_lib.avatar.HyRoundedImageView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public final class CircleScreenshotView extends RelativeLayout {
    public ScrollView scrollView;
    /**
     * Circle last given to bindCircle or setMBean. The bindCircle callbacks read it back through
     * getMBean rather than using their argument, so replacing it mid-chain changes which circle
     * the later steps use.
     */
    public CircleBean mBean;

    public CircleScreenshotView(Context context) {
        this(context, null);
    }

    public CircleScreenshotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleScreenshotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A ViewGroup skips its own onDraw by default; setWillNotDraw(false) makes the framework
        // call it.
        setWillNotDraw(false);
    }


    public ImageView topImageView;
    public TextView memberTitleView;
    public AvatarListView avatarListView;
    public LinearLayout memberLayout;
    public ImageView qrImageView;
    public TextView qrTextView;
    public LinearLayout qrLayout;
    public TextView usernameView;
    public TextView descView;
    public HyAvatarView avatarView;
    public RelativeLayout userLayout;
    public TextView circleNameView;
    public View dividerView;
    public HyRoundedImageView circleImageView;
    public RelativeLayout contentLayout;
    public ImageView bottomBgView;
    public RelativeLayout outLayout;
    public RelayoutWithBg shareLayout;
    /**
     * Root returned by inflate. Because inflate attaches to this view, it is this view itself, and
     * every child field above stays null until findViews runs.
     */
    public View mRootView;


    public final void findViews() {
        topImageView = (ImageView) mRootView.findViewById(R.id.image_top);
        memberTitleView = (TextView) mRootView.findViewById(R.id.memberTitle);
        avatarListView = (AvatarListView) mRootView.findViewById(R.id.circleAvatarLayout);
        memberLayout = (LinearLayout) mRootView.findViewById(R.id.circleMemberLayout);
        qrImageView = (ImageView) mRootView.findViewById(R.id.qrImageView);
        qrTextView = (TextView) mRootView.findViewById(R.id.qrTextView);
        qrLayout = (LinearLayout) mRootView.findViewById(R.id.qrLayout);
        usernameView = (TextView) mRootView.findViewById(R.id.usernameView);
        descView = (TextView) mRootView.findViewById(R.id.descView);
        avatarView = (HyAvatarView) mRootView.findViewById(R.id.avatarView);
        userLayout = (RelativeLayout) mRootView.findViewById(R.id.userLayout);
        circleNameView = (TextView) mRootView.findViewById(R.id.circleNameView);
        dividerView = mRootView.findViewById(R.id.divider);
        circleImageView = (HyRoundedImageView) mRootView.findViewById(R.id.circleImageView);
        contentLayout = (RelativeLayout) mRootView.findViewById(R.id.content_layout);
        bottomBgView = (ImageView) mRootView.findViewById(R.id.cirleBottomBg);
        outLayout = (RelativeLayout) mRootView.findViewById(R.id.out_layout);
        shareLayout = (RelayoutWithBg) mRootView.findViewById(R.id.share_layout);
        scrollView = (ScrollView) mRootView.findViewById(R.id.circle_screenshot_scrollview);
    }


    public final void inflateLayout() {
        mRootView = inflate(getContext(), R.layout.layout_circle_screenshot, this);
        findViews();
    }

    /**
     * The height adjustments run after inflation because they edit the layout params of inflated
     * children.
     */
    public final void setupViews() {
        inflateLayout();
        adjustBottomBgHeight();
        adjustTopImageHeight();
    }

    public final CircleBean getMBean() {
        return this.mBean;
    }

    public final RelativeLayout getShareView() {
        // Looks up from this view on each call and returns null before setupViews has inflated the
        // layout.
        View view = this.findViewById(R.id.share_layout);
        return (RelativeLayout) view;
    }


    public final RelativeLayout getView() {
        View view = this.findViewById(R.id.out_layout);
        return (RelativeLayout) view;
    }


    public final void adjustBottomBgHeight() {
        // Height is screen width times 39/286, truncated by the int cast: a 1080-pixel-wide screen
        // gives 1080 × 39 / 286 ≈ 147.27, so 147.
        float bottomHeight = DensityUtils.getScreenWidth(getContext()) * 39.0F / 286.0F;
        View view = mRootView.findViewById(R.id.cirleBottomBg);
        if (view != null) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.height = (int) bottomHeight;
            view.setLayoutParams(lp);
        }
    }

    public final void adjustTopImageHeight() {
        // Same scaling with 68/286: 1080 pixels wide gives about 256.78, stored as 256.
        float topHeight = DensityUtils.getScreenWidth(getContext()) * 68.0F / 286.0F;
        View view = mRootView.findViewById(R.id.image_top);
        if (view != null) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.height = (int) topHeight;
            view.setLayoutParams(lp);
        }
    }

    public final void loadImage(ImageView imageView, String url, Consumer callback) {
        try {
            Logger2.log("lh", "--------> loadImage = " + url);
            // An empty or null url counts as success. The callback gets true at once and nothing
            // is loaded, so a missing image never stalls the bind chain.
            if (TextUtils.isEmpty(url)) {
                Logger2.log("lh", "--------> url empty url = " + url);
                callback.accept(true);
                return;
            }
            ImageLoadUtils.loadImageWithListener(imageView, url, new ScreenshotImageListener(callback, url));
        } catch (Throwable thrown) {
            // Rethrows whatever the callback threw, checked exceptions included, without wrapping
            // it.
            throw sneakyThrow(thrown);
        }
    }

    public final void loadImageWithShareUrl(ImageView imageView, String url, String shareUrl, Consumer callback) throws Exception {
        Logger2.log("lh", "--------> loadImage = " + url);
        // With no url the result is a failed ShareResult that still carries shareUrl.
        if (TextUtils.isEmpty(url)) {
            Logger2.log("lh", "--------> url empty url = " + url);
            callback.accept(new CircleShareUtil.ShareResult(null, false, shareUrl));
            return;
        }
        ImageLoadUtils.loadImageWithListener(imageView, url, new ShareImageLoadListener(shareUrl, callback, url));
    }

    public final void loadQrCode(String qrUrl, String shareUrl, Consumer callback) throws Exception {
        this.loadImageWithShareUrl(qrImageView, qrUrl, shareUrl, callback);
    }

    public final void bindCircleInfo(CircleBean circle, Consumer callback) {
        circleNameView.setText(circle.getCircleName());
        CircleLogoBean circleLogo = circle.getCircleLogo();
        // A missing logo or logo url becomes an empty string, which loadImage reports as success.
        loadImage(circleImageView, circleLogo == null || circleLogo.url == null ? "" : circleLogo.url, callback);
    }

    public final void loadUserInfo(Consumer callback) {
        usernameView.setText(UserManager2.getInstance().getUserName());
        loadImage(avatarView, UserManager2.getInstance().getAvatar(), callback);
    }

    public final void loadMembers(CircleBean circle, Consumer callback) throws Exception {
        this.memberTitleView.setText(circle.getUserCount() + "人在圈内互动");
        List memberList = circle.getCircleMemberList();
        if (memberList != null && memberList.size() > 0) {
            ArrayList<String> avatars = new ArrayList<String>();
            // collect avatars from the last member to the first
            int index = memberList.size() - 1;
            if (index >= 0) {
                do {
                    avatars.add(((UserDataBean) memberList.get(index)).getAvatar());
                    if (index == 0) {
                        break;
                    }
                    --index;
                } while (true);
            }
            // For members [a, b, c] the list holds [c, b, a] when it is handed to the avatar view.
            avatarListView.setReverse(true);
            avatarListView.setAvatars(avatars);
            callback.accept(true);
        } else {
            // A null or empty member list hides the avatars and reports false.
            // MemberVisibilityConsumer passes that on without loading user info.
            avatarListView.setVisibility(View.GONE);
            callback.accept(false);
        }
    }

    /**
     * With a null circle, mBean is cleared and the callback is never called.
     */
    public final void bindCircle(CircleBean circleBean, Consumer callback) {
        this.mBean = circleBean;
        if (circleBean != null) {
            bindCircleInfo(circleBean, new Consumer<Boolean>() {

                @Override
                public void accept(Boolean isSuccess) throws Exception {
                    if (Boolean.TRUE.equals(isSuccess)) {
                        CircleBean mBean = getMBean();
                        // getClass() throws NullPointerException here if mBean was set to null
                        // after bindCircle started.
                        mBean.getClass();
                        // Anonymous circles skip the member list. Avatars and title are hidden,
                        // the callback is told true, and loadUserInfo then reports to the same
                        // callback.
                        if (mBean.getAnonymous()) {
                            avatarListView.setVisibility(View.GONE);
                            memberTitleView.setVisibility(View.GONE);
                            callback.accept(true);
                            loadUserInfo(callback);
                        } else {
                            CircleBean currentBean = getMBean();
                            currentBean.getClass();
                            // User info is loaded only if this member step reports true, so it is
                            // always the last step of this branch.
                            loadMembers(currentBean, new MemberVisibilityConsumer(CircleScreenshotView.this, callback));
                        }
                    } else {
                        // A false logo result ends the chain here and nothing else is loaded.
                        callback.accept(false);
                    }
                }
            });
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Cancels the share timeout kept by the CircleShareUtil singleton once this view leaves
        // the window.
        CircleShareUtil.INSTANCE.cancelTimeout();
        super.onDetachedFromWindow();
    }

    public final void setMBean(CircleBean mBean) {
        this.mBean = mBean;
    }

    public final void setQrText(CharSequence text) {
        qrTextView.setText(text);
    }

    // Lets checked exceptions from Consumer.accept pass through undeclared
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
