/*
 * Renders the signed-in user's home header: a name line built from spans, an avatar, five count
 * buttons and a new-fans red point. It sends taps to the profile, relation list, mutual-follow and
 * circle screens. bindProfile fills everything. Its name step starts an asynchronous chain: an
 * optional certificate icon load, then an optional badge icon load, each append to one
 * SpannableStringBuilder before appendGenderIcon adds the gender icon and sets the text.
 * currentNameBuilder is the shared token that lets only the newest chain reach the TextView.
 * Red-point placement needs the fans button to be measured, so updateFansCount retries until it
 * has been.
 */
package hy.sohu.com.app.home.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sohu.generate.BadgeDetailActivityLauncher;
import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.circle.view.CircleSquareV6Activity;
import hy.sohu.com.app.profile.bean.UserProfileBean;
import hy.sohu.com.app.relation.mutual_follow.view.RelationMutualFragment;
import hy.sohu.com.app.timeline.bean.OfficialMark;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;
import hy.sohu.com.ui_lib.custombutton.HyCustomButton;
import hy.sohu.com.ui_lib.widgets.ChatRedPointView;

import unnamed.Action2;
import unnamed.ClickGuard;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.EmojiImageSpan;
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils;
import unnamed.HighlightLinkMovementMethod;
import unnamed.IconBitmapFactory;
import unnamed.ImageLoadUtils;
import unnamed.LinkSpan2;
import unnamed.Logger2;
import unnamed.MqttDataManager;
import com.bumptech.glide.Glide;
import unnamed.NumberFormats;
import unnamed.OfficialMarkPopup;
import hy.sohu.com.report_module.ReportManager;
import unnamed.StringUtil2;
import unnamed.TextLayer;
import unnamed.TimeUtils;
import kotlin.Unit;
import unnamed.UserManager2;

public class HomeHeaderView extends RelativeLayout {

    public Context context;
    public View rootView; // 当前视图
    public RelativeLayout container;
    public TextView nameView;
    public HyAvatarView avatarView; // 头像
    public HyCustomButton dynamicButton; // 动态
    public HyCustomButton careButton; // 关注
    public HyCustomButton fansButton; // 粉丝
    public HyCustomButton mutualButton; // 互关
    public HyCustomButton circleButton; // 圈子
    public View operationView; // 操作面板
    public ImageView arrowView;
    /**
     * Right edge and top of the operation panel in window coordinates. Both stay -1 until the
     * one-shot layout listener in initView fills them.
     */
    public int operationTop = -1;
    public int operationRight = -1;
    public int spacingPx = DensityUtils.dp2px(HyApp.getAppContext(), 10f);
    public int extraOffset = 0;
    public ChatRedPointView redPointView;
    /**
     * Builder of the most recent setSpannableName call, or null after a blank-profile bind.
     * appendGenderIcon compares against it by reference, so a slow image load from an older bind
     * never replaces newer text.
     */
    private SpannableStringBuilder currentNameBuilder;

    public HomeHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * 更新新粉丝红点数
     *
     */
    public void updateFansCount(int showCount) {
        // A measured height of 0 means the fans label has not been laid out, so the red point
        // cannot be positioned and the call retries in 300 ms. This early return also skips
        // setShowCount below, so the count is applied only on the retry.
        if (fansButton.getTextView1().getMeasuredHeight() == 0) {
            fansButton.postDelayed(() -> {
                delayedUpdateFansCount(showCount);
            }, 300);
            return;
        } else {
            //位数变化 或 从0到非0 或 从非0到0 更新下右边距
            boolean wChanged = (int) (Math.log10(showCount)) != (int) (Math.log10(redPointView.getLastShowCount()));
            // The product is zero whenever either the new or the previous count is zero, including
            // both.
            boolean zeroChanged = redPointView.getLastShowCount() * showCount == 0;
            // A negative count means re-position only. In that case, and when the digit count or
            // zero state changes, the margin is recomputed on the next layout pass, which measures
            // the red point after the count is set below.
            if (showCount < 0 || wChanged || zeroChanged) {
                redPointView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed first so the margin is computed for one layout pass only, rather
                        // than on every later layout of the tree.
                        redPointView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        ViewGroup.MarginLayoutParams params =  (ViewGroup.MarginLayoutParams) redPointView.getLayoutParams();
                        float btHomeFansRight = ((View)fansButton.getTextView1()).getX();

                        Logger2.debug("zf+++","btHomeFans x = "+((View)fansButton.getTextView1()).getX() + ",y = " + ((View)fansButton.getTextView1()).getY());
                        btHomeFansRight += DensityUtils.dp2px(context, 22);

                        int w = redPointView.getMeasuredWidth();
                        Logger2.debug("zf+++" ,"mChatRedPointView w = "+ w);

                        // Right margin is the fans label's x plus 22 dp minus the red point width,
                        // clamped at 0. For example, x = 30 px, 22 dp = 66 px at density 3, width
                        // 40 px gives 56 px.
                        params.rightMargin = (int)Math.max(0,(btHomeFansRight - w));
                        redPointView.setLayoutParams(params);
                    }
                });
            }
        }
        // A negative value re-applies the last shown count instead of changing it.
        redPointView.setShowCount(showCount < 0 ? redPointView.getLastShowCount() : showCount);
    }

    public final void delayedUpdateFansCount(int count) {
        updateFansCount(count);
    }

    /**
     * Starts from the plain user name and records the builder as current before any image load
     * begins, so only this chain's final step will be accepted.
     */
    public void setSpannableName(UserProfileBean userProfileBean) {
        SpannableStringBuilder builder = new SpannableStringBuilder(userProfileBean.userName);
        currentNameBuilder = builder;
        // This placeholder goes on to the badge step, while the certificate gets its own copy s
        // below, so the two icons never share one SpannableString.
        SpannableString string = new SpannableString("占位 ");
        Runnable appendGenderRunnable = () ->  appendBadgeIcon(userProfileBean, string, builder);
        OfficialMark officialMark = userProfileBean.officialMark;
        if (officialMark != null && !TextUtils.isEmpty(officialMark.getIconUrl())) {
            // Icons are fetched at 20 dp square. When the certificate bitmap arrives,
            // CertificateImageTarget appends it and then runs appendGenderRunnable. Without an
            // icon URL that runnable runs at once.
            int size = DensityUtils.dp2px(context, 20);
            SpannableString s = new SpannableString("占位 ");
            Glide.with(context).asBitmap().load(officialMark.getIconUrl()).override(size, size).into(new CertificateImageTarget(this, s, officialMark, builder, appendGenderRunnable));
        } else appendGenderRunnable.run();
    }

    public void appendGenderIcon(UserProfileBean userProfileBean , SpannableStringBuilder builder){
        // Last step of the name chain; it returns without touching the view when a newer bind or a
        // blank-profile bind has replaced the current builder.
        if (builder != currentNameBuilder) return;
        SpannableString s = new SpannableString("占位");
        EmojiImageSpan imageSpan = null;
        // sex 0 maps to the female icon and 1 to the male icon; any other value adds no icon but
        // the text is still set.
        switch (userProfileBean.sex) {
            case 0:
                imageSpan = new EmojiImageSpan(context, R.drawable.ic_female_norma);
                break;
            case 1:
                imageSpan = new EmojiImageSpan(context, R.drawable.ic_male_norma);
                break;
        }
        if (imageSpan != null) {
            s.setSpan(imageSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            // Without a badge a space is put before the gender icon; with a badge, the trailing
            // space of the badge placeholder already separates them.
            if (userProfileBean.badge == null) builder.append(" ");
            builder.append(s);
        }
        nameView.setMovementMethod(HighlightLinkMovementMethod.getInstance());
        nameView.setText(builder);
    }

    /**
     * Maps the span's character range to screen pixels. The layout gives the x offsets of its
     * start and end and the bottom of its line, then the view's screen position and padding are
     * added, so the popup sits just below the icon and matches its width. Does nothing when the
     * view has no layout yet, the text is not a Spannable, or the span is no longer in the text
     * (start is -1).
     */
    public final void showCertificateBadge(TextView textView, ImageSpan imageSpan, String text) {
        Layout layout = textView.getLayout();
        if (layout != null) {
            CharSequence text1 = textView.getText();
            if (text1 instanceof Spannable) {
                Spannable spannable = (Spannable) text1;
                int start = spannable.getSpanStart(imageSpan);
                int end = spannable.getSpanEnd(imageSpan);
                if (start >= 0) {
                    int line = layout.getLineForOffset(start);
                    int xStart = (int) layout.getPrimaryHorizontal(start);
                    int xEnd = (int)layout.getPrimaryHorizontal(end);
                    int yBottom = layout.getLineBottom(line);

                    int[] loc = new int[2];
                    textView.getLocationOnScreen(loc);

                    xStart += loc[0] + textView.getPaddingLeft();
                    xEnd += loc[0] + textView.getPaddingLeft();
                    yBottom += loc[1] + textView.getPaddingTop();

                    OfficialMarkPopup pop = new OfficialMarkPopup(context);
                    pop.showIfValid(textView,text,xStart,yBottom,xEnd - xStart);
                }
            }
        }
    }

    public final void saveFollowerCount(UserProfileBean userProfileBean) {
        // Writes the fresh follower count into the profile cached by UserManager2.
        UserManager2.getInstance().getUserProfile().followerCount = userProfileBean.followerCount;
    }

    public void bindProfile(UserProfileBean userProfileBean) {
        // Null or blank-name profiles fall back to the cached name and avatar with zero counts,
        // except follows, which come from the cached extended profile. Clearing currentNameBuilder
        // makes any pending name chain drop its result.
        if (userProfileBean == null || StringUtil2.isBlankText(userProfileBean.userName)) {
            currentNameBuilder = null;
            nameView.setText(UserManager2.getInstance().getUserName());
            GlideUtils.loadAvatar(avatarView, UserManager2.getInstance().getAvatar(), null);
            dynamicButton.getTextView1().setContentText("0");
            mutualButton.getTextView1().setContentText("0");
            careButton.getTextView1().setContentText(UserManager2.getInstance().getUserProfileEx().followCount+"");
            fansButton.getTextView1().setContentText("0");
            circleButton.getTextView1().setContentText("0");
        } else {
            // The plain name shows at once. setSpannableName replaces it when its chain ends,
            // synchronously when there is neither a certificate icon nor a badge.
            nameView.setText(userProfileBean.userName);
            GlideUtils.loadAvatar(avatarView, userProfileBean.avatar, null);

            setSpannableName(userProfileBean);

            dynamicButton.getTextView1().setContentText(NumberFormats.formatWanShort(
                    userProfileBean.feedCount));
            mutualButton.getTextView1().setContentText(NumberFormats.formatWanShort(
                    userProfileBean.munum));
            careButton.getTextView1().setContentText(NumberFormats.formatWanShort((int) userProfileBean.followCount));
            fansButton.getTextView1().setContentText(NumberFormats.formatWanShort((int) userProfileBean.followerCount));
            circleButton.getTextView1().setContentText(NumberFormats.formatWanShort(userProfileBean.joinedCircleNum));


            saveFollowerCount(userProfileBean);
        }
        //统一设置文字加粗
        setTextStyle(dynamicButton.getTextView1());
        setTextStyle(mutualButton.getTextView1());
        setTextStyle(careButton.getTextView1());
        setTextStyle(fansButton.getTextView1());
        setTextStyle(circleButton.getTextView1());

        // Night time picks both the name color and the arrow tint, and both are reapplied on every
        // bind.
        if (TimeUtils.isNightTime()) {
            nameView.setTextColor(context.getResources().getColor(R.color.Blk_12));
        } else {
            nameView.setTextColor(context.getResources().getColor(R.color.Blk_1));
        }

        if (TimeUtils.isNightTime()) {
            arrowView.setImageBitmap(IconBitmapFactory.create(
                    R.string.ic_gengduo_1, 20, com.sohu.scad.R.color.white));
        } else {
            arrowView.setImageBitmap(IconBitmapFactory.create(
                    R.string.ic_gengduo_1, 20, R.color.Blk_4));
        }

        // -1 keeps the red point's last count and forces its margin to be recomputed against the
        // newly set fans label.
        updateFansCount(-1);
        avatarView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick()) {
                    return;
                }
                // Opens the signed-in user's profile from UserManager2's cached values, not from
                // the bound bean.
                ActivityModel.toProfileActivity(context, 12,
                        UserManager2.getInstance().getUserIdOrAlternative(),
                        UserManager2.getInstance().getUserProfile().userName, UserManager2.getInstance().getUserProfile().avatar);
            }
        });

    }

    /**
     * Receives the badge bitmap and makes the placeholder's first two characters a 0.66-scaled
     * image span plus a tappable link span. It then appends the result and hands on to
     * appendGenderIcon. If the load fails, onResourceReady never runs and the name keeps its
     * earlier text.
     */
    private static class BadgeImageTarget extends SimpleTarget<Bitmap> {

        private final SpannableString string;
        private final HomeHeaderView headerView;
        private final UserProfileBean bean;
        private final SpannableStringBuilder builder;

        public BadgeImageTarget(HomeHeaderView headerView, SpannableString s, UserProfileBean userProfileBean, SpannableStringBuilder builder) {
            string = s;
            this.headerView = headerView;
            bean = userProfileBean;
            this.builder = builder;
        }

        @Override
        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
            EmojiImageSpan imageSpan = new EmojiImageSpan(headerView.context, resource);
            imageSpan.setScale(0.66f);
            string.setSpan(imageSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            string.setSpan(new LinkSpan2("", "", 0, 0, "0",
                            com.sohu.sohuhy.R.color.Blu_1,
                            new BadgeClickAction(this)), 0, 2,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.append(string);
            headerView.appendGenderIcon(bean, builder);
        }
    }

    /**
     * Opens the badge detail screen for the bound user. bean.badge is non-null here because a
     * BadgeImageTarget is only created when a badge exists. It returns null in place of Unit.
     */
    private static class BadgeClickAction implements Action2 {
        private final BadgeImageTarget target;

        public BadgeClickAction(BadgeImageTarget badgeImageTarget) {
            target = badgeImageTarget;
        }

        @Override
        public Unit invoke() {
            new BadgeDetailActivityLauncher.Builder()
                    .setBadgeId(target.bean.badge.getBadgeId())
                    .setUserId(target.bean.userId)
                    .lunch(target.headerView.context);
            return null;
        }
    }

    /**
     * Middle step of the name chain. It loads the badge at 20 dp and continues through
     * BadgeImageTarget, or goes straight to appendGenderIcon when there is no badge.
     */
    public final void appendBadgeIcon(UserProfileBean userProfileBean , SpannableString string, SpannableStringBuilder builder) {
        if (userProfileBean.badge != null) {
            int size = DensityUtils.dp2px(context, 20);
            Glide.with(context).asBitmap().load(userProfileBean.badge.getBadgeImage()).override(size, size).into(new BadgeImageTarget(this, string, userProfileBean, builder));
        } else appendGenderIcon(userProfileBean, builder);
    }

    /**
     * Same span setup as the badge target, but it puts a space before the certificate and
     * continues with the runnable (the badge step) instead of the gender step.
     */
    private static class CertificateImageTarget extends SimpleTarget<Bitmap> {

        private final SpannableString string;
        private final OfficialMark mark;
        private final HomeHeaderView headerView;
        private final SpannableStringBuilder builder;
        private final Runnable runnable;

        public CertificateImageTarget(HomeHeaderView homeHeaderView, SpannableString s, OfficialMark officialMark,
                                      SpannableStringBuilder builder, Runnable runnable) {
            headerView = homeHeaderView;
            string = s;
            mark = officialMark;
            this.builder = builder;
            this.runnable = runnable;
        }

        @Override
        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
            EmojiImageSpan imageSpan = new EmojiImageSpan(headerView.context, resource);
            imageSpan.setScale(0.66f);
            string.setSpan(imageSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            string.setSpan(new LinkSpan2("", "", 0, 0, "0",
                            com.sohu.sohuhy.R.color.Blu_1,
                            new CertificateClickAction(this, imageSpan)), 0, 2,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.append(" ");
            builder.append(string);
            runnable.run();
        }
    }

    /**
     * On tap, shows the certificate text in a popup anchored at this span's current position
     * inside nameView.
     */
    private static class CertificateClickAction implements Action2 {
        private final CertificateImageTarget target;
        private final EmojiImageSpan span;

        public CertificateClickAction(CertificateImageTarget certificateImageTarget, EmojiImageSpan emojiImageSpan) {
            target = certificateImageTarget;
            span = emojiImageSpan;
        }

        @Override
        public Unit invoke() {
            target.headerView.showCertificateBadge(target.headerView.nameView, span,
                    target.mark.getCertificateText());
            return null;
        }
    }

    /**
     * Every handler bound here ignores taps in teen mode and rapid repeat taps.
     */
    public final void bindClickListeners() {
        mutualButton.setOnClickListener((View v) -> {
            onMutualClick(v);
        });
        careButton.setOnClickListener((View v) -> {
            onCareClick(v);
        });
        fansButton.setOnClickListener((View v) -> {
            onFansClick(v);
        });
        dynamicButton.setOnClickListener((View v) -> {
            onDynamicClick(v);
        });
        circleButton.setOnClickListener((View v) -> {
            onCircleClick(v);
        });
    }

    public void initView(Context context) {
        // Called once from the constructor, so every view field is set before bindProfile or
        // updateFansCount reads it. The layout is inflated directly into this view.
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_home_header, this);
        container = rootView.findViewById(R.id.rl_home_header);
        arrowView = (ImageView) rootView.findViewById(R.id.iv_home_header_arrow);
        nameView = rootView.findViewById(R.id.tv_home_name);
        avatarView = (HyAvatarView) rootView.findViewById(R.id.iv_home_avatar);
        dynamicButton = (HyCustomButton) rootView.findViewById(R.id.bt_home_dynamic);
        careButton = (HyCustomButton) rootView.findViewById(R.id.bt_home_care);
        fansButton = (HyCustomButton) rootView.findViewById(R.id.bt_home_fans);
        mutualButton = (HyCustomButton) rootView.findViewById(R.id.bt_home_mutal);
        circleButton = rootView.findViewById(R.id.bt_home_circle);

        operationView = rootView.findViewById(R.id.ll_operation);
        operationView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // One-shot measurement of the panel's right edge, including its right margin, and
                // its top. For example, x 800, width 200 and margin 30 give operationRight 1030.
                operationView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int[] loc = new int[2];
                operationView.getLocationInWindow(loc);
                operationRight = loc[0] + operationView.getMeasuredWidth();
                operationTop = loc[1];

                if (operationView.getLayoutParams() != null){
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) operationView.getLayoutParams();
                    operationRight += lp.rightMargin;
                }

            }
        });
        redPointView = rootView.findViewById(R.id.new_fans_red_point);
        // Container and name taps open the signed-in user's profile; ClickGuard drops rapid
        // repeats.
        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick()) {
                    return;
                }
                ActivityModel.toProfileActivity(HomeHeaderView.this.context, 12,
                        UserManager2.getInstance().getUserIdOrAlternative(),
                        UserManager2.getInstance().getUserName(), UserManager2.getInstance().getAvatar());
            }
        };
        container.setOnClickListener(onClickListener);
        nameView.setOnClickListener(onClickListener);
        bindClickListeners();
    }

    /**
     * Requires a TextView; any other TextLayer throws ClassCastException.
     */
    public void setTextStyle(TextLayer view) {
        ((TextView)view).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    public final void onMutualClick(View v) {
        if (UserManager2.getInstance().isTeenMode()) {
            return;
        }
        if (ClickGuard.isFastClick()) {
            return;
        }
        ActivityModel.toContainActivity(context, RelationMutualFragment.class.getName(), null);
    }

    public final void onCareClick(View v) {
        if (UserManager2.getInstance().isTeenMode()) {
            return;
        }
        if (ClickGuard.isFastClick()) {
            return;
        }
        ActivityModel.toUserRelationsListActivity(context, 1,
                12, UserManager2.getInstance().getUserIdOrAlternative());
    }

    public final void onFansClick(View v) {
        if (UserManager2.getInstance().isTeenMode()) {
            return;
        }
        if (ClickGuard.isFastClick()) {
            return;
        }
        // Clears the MqttDataManager counts for 900 and zeroes the red point before opening the
        // fans list.
        MqttDataManager.clearAllCounts(900);
        updateFansCount(0);
        ActivityModel.toUserRelationsListActivity(context, 3,
                12, UserManager2.getInstance().getUserIdOrAlternative());
    }

    public final void onDynamicClick(View v) {
        if (UserManager2.getInstance().isTeenMode()) {
            return;
        }
        if (ClickGuard.isFastClick()) {
            return;
        }
        ActivityModel.toProfileActivity(context, 12,
                UserManager2.getInstance().getUserIdOrAlternative(), UserManager2.getInstance().getUserName(),
                UserManager2.getInstance().getAvatar());
    }

    public final void onCircleClick(View v) {
        if (UserManager2.getInstance().isTeenMode()) {
            return;
        }
        if (ClickGuard.isFastClick()) {
            return;
        }
        ActivityModel.toCircleSquareActivity(context, 12
                , 0, "", CircleSquareV6Activity.Companion.getTYPE_DEFAULT());
        // The report event 225 is sent after the circle screen is requested.
        ReportManager.getInstance().report(225);
    }
}
