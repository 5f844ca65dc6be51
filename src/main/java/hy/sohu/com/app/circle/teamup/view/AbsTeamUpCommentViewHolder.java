/*
 * Binds one team-up comment row: the layout layout_teamup_comment with avatar, name, time,
 * expandable content, a school-identity icon and a badge. The constructor finds the views once.
 * bindData takes the row's values from the subclass through getCommentData and binds nothing if
 * that returns null. Otherwise it first applies fixed avatar size and row paddings. It then fills
 * the texts, sizes the content text from screen width, sets the school icon's visibility and wires
 * the listeners. Tapping the avatar opens the profile, tapping the content clicks the row, and the
 * badge shows and opens badge details only when badge info exists. The static methods are the
 * targets of those listeners, so each receives the holder and data it needs as arguments.
 */
package hy.sohu.com.app.circle.teamup.view;

import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sohu.generate.BadgeDetailActivityLauncher;

import hy.sohu.com.app.R;
import hy.sohu.com.app.common.widget.HyExpandableTextView;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.badge.bean.BadgeBaseInfo;
import unnamed.ClickListenerWrapper;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.ImageLoadUtils;
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils;
import hy.sohu.com.app.actions.base.ActivityModel;
import unnamed.SpanTouchListener;
import unnamed.TimeUtils;

/**
 * T is the bound item type; subclasses turn it into CommentData in getCommentData.
 */
public abstract class AbsTeamUpCommentViewHolder<T> extends AbsViewHolder<T> {
    @Nullable
    public HyAvatarView avatarView;
    @Nullable
    public TextView nameView;
    @Nullable
    public TextView timeView;
    @Nullable
    public HyExpandableTextView contentView;
    @Nullable
    public ImageView schoolIdentityView;
    @Nullable
    public ImageView badgeView;


    /**
     * Has an empty body, so a span tap passed on by SpanTouchListener starts nothing here.
     */
    public static final void onSpanClick( ClickableSpan it) {

    }
    /**
     * Content taps are turned into a click on the whole row, so they reach whatever listener is
     * set on itemView.
     */
    public static final void performItemClick( AbsTeamUpCommentViewHolder ths, View it) {
        ths.itemView.performClick();
    }
    /**
     * Opens the profile of the comment's author with its id, name and avatar URL, using the
     * context of the holder passed in.
     */
    public static final void onAvatarClick(final AbsTeamUpCommentViewHolder ths,
                                      final CommentData data, View it) {
        ActivityModel.toProfileActivity(ths.context, 0,
                data.getUserId(),
                data.getUserName(),
                data.getAvatarUrl());
    }
    /**
     * Only wired when badge info was non-null at bind time, and the captured data object is the
     * same one, so getBadgeInfo here returns that badge unless it is changed later.
     */
    public static final void onBadgeClick(final CommentData data, AbsTeamUpCommentViewHolder ths, View it) {
        String userId = data.getUserId();
        BadgeDetailActivityLauncher.Builder builder = (new BadgeDetailActivityLauncher.Builder()).setUserId(userId);
        BadgeBaseInfo badgeInfo = data.getBadgeInfo();
        builder.setBadgeId(badgeInfo.getBadgeId()).lunch(ths.context);
    }

    @Override
    public void bindData() {
        final AbsTeamUpCommentViewHolder ths = this;
        // The subclass maps the bound item to this plain holder; bindData reads only from it,
        // never from T directly.
        AbsTeamUpCommentViewHolder.CommentData data = this.getCommentData();
        if (data != null) {
            // Must run before the width sum below, which reads the avatar's layout width that this
            // call sets to 36 dp.
            this.applyLayoutParams(this);
            GlideUtils.loadAvatar(this.avatarView, data.getAvatarUrl());
            TextView textView = this.nameView;
            if (textView != null) {
                textView.setText((CharSequence)data.getUserName());
            }

            textView = this.timeView;
            if (textView != null) {
                textView.setText((CharSequence)TimeUtils.formatTime(data.getCreateTime()));
            }

            // width left for the content: screen minus side paddings, avatar and the name's left margin
            int parentWidth = DensityUtils.getScreenWidth(this.context);
            // The two 14 dp terms match the left and right item padding set in applyLayoutParams.
            int margins = DensityUtils.dp2px(this.context, 14.0F) + DensityUtils.dp2px(this.context, 14.0F);
            View avatar = this.avatarView;
            int avatarWidth;
            ViewGroup.LayoutParams avatarParams;
            if (avatar != null && (avatarParams = avatar.getLayoutParams()) != null) {
                // After applyLayoutParams this is a pixel width; a missing avatar or missing
                // params count as 0.
                avatarWidth = avatarParams.width;
            } else {
                avatarWidth = 0;
            }
            int occupiedWidth = margins + avatarWidth;

            ViewGroup.LayoutParams nameParams = this.nameView != null ? this.nameView.getLayoutParams() : null;
            int paddings = ((ViewGroup.MarginLayoutParams)nameParams).leftMargin;
            // For example, a 1080 px screen, 84 px of paddings, a 108 px avatar and a 30 px name
            // left margin leave 1080 - (192 + 30) = 858 px for the content.
            int contentWidth = parentWidth - (occupiedWidth + paddings);
            HyExpandableTextView expandableView = this.contentView;
            if (expandableView != null) {
                // Width, the 5-line limit and the close suffix are all set ahead of
                // setOriginalText, so they are in place when the text is given.
                expandableView.setInitWidth(contentWidth);
            }

            expandableView = this.contentView;
            if (expandableView != null) {
                expandableView.setMaxLines(5);
            }

            expandableView = this.contentView;
            if (expandableView != null) {
                expandableView.setCloseSuffix("");
            }

            expandableView = this.contentView;
            if (expandableView != null) {
                expandableView.setOriginalText(data.getContent());
            }

            // Routes taps on spans inside the content to onSpanClick.
            SpanTouchListener pressListener = new SpanTouchListener((ClickableSpan it) -> {
                onSpanClick(it);
            }, true);
            View touchView = (View)this.contentView;
            if (touchView != null) {
                touchView.setOnTouchListener(pressListener);
            }

            expandableView = this.contentView;
            if (expandableView != null) {
                expandableView.setOnContentClickListener( (it) -> {
                    performItemClick(ths, it);
                });

            }

            boolean schoolIdentity = data.isSchoolIdentity();
            ImageView identityView = ths.schoolIdentityView;

            // 0 is View.VISIBLE and 8 is View.GONE, and both branches run so a reused row never
            // keeps an earlier comment's icon state.
            if (schoolIdentity) {
                identityView.setVisibility(0);
            } else {
                identityView.setVisibility(8);
            }

            View clickView = (View)ths.avatarView;
            if (clickView != null) {
                // The lambda captures this bind's data, so each rebind replaces the listener with
                // one for the new comment.
                clickView.setOnClickListener(new ClickListenerWrapper((it) -> {
                    onAvatarClick(ths, data, it);
                }));
            }

            BadgeBaseInfo badgeInfo = data.getBadgeInfo();
            // Visibility, image and click listener are all set only here; without badge info the
            // view is hidden instead.
            if (badgeInfo != null) {
                clickView = (View)ths.badgeView;
                if (clickView != null) {
                    clickView.setVisibility(0);
                }

                // The inner null check repeats the one above, so the image URL passed is the
                // badge's image.
                ImageLoadUtils.loadImageDefault(ths.badgeView,
                        data.getBadgeInfo() != null
                                ?data.getBadgeInfo().getBadgeImage():null);
                clickView = (View)ths.badgeView;
                if (clickView != null) {
                    clickView.setOnClickListener((it) -> {
                        onBadgeClick(data, ths, it);
                    });
                }
            } else {
                clickView = (View)ths.badgeView;
                if (clickView != null) {
                    // Only hidden; a listener set by an earlier bind stays attached but cannot be
                    // tapped while the view is gone.
                    clickView.setVisibility(8);
                }
            }
        }
    }

    /**
     * May return null despite the annotation; bindData then leaves the row untouched.
     */
    @NotNull
    public abstract CommentData getCommentData();

    @Nullable
    public final HyAvatarView getAvatarView() {
        return this.avatarView;
    }

    @Nullable
    public final ImageView getBadgeView() {
        return this.badgeView;
    }

    @Nullable
    public final ImageView getSchoolIdentityView() {
        return this.schoolIdentityView;
    }

    @Nullable
    public final HyExpandableTextView getContentView() {
        return this.contentView;
    }

    @Nullable
    public final TextView getNameView() {
        return this.nameView;
    }

    @Nullable
    public final TextView getTimeView() {
        return this.timeView;
    }

    public final void setAvatarView(@Nullable HyAvatarView avatarView) {
        this.avatarView = avatarView;
    }

    public final void setBadgeView(@Nullable ImageView badgeView) {
        this.badgeView = badgeView;
    }

    /**
     * The argument is not read; all work uses this holder's own views. It sets the avatar to a 36
     * dp square, then item paddings of 14 dp on each side, 24 dp on top and 4 dp at the bottom.
     */
    public void applyLayoutParams(@NotNull AbsTeamUpCommentViewHolder<T> ths) {
        View view = this.avatarView;
        ViewGroup.LayoutParams params;
        if (view != null) {
            params = view.getLayoutParams();
        } else {
            params = null;
        }

        // Assumes the avatar sits inside a ConstraintLayout, as layout_teamup_comment provides.
        ConstraintLayout.LayoutParams avatarParams = (ConstraintLayout.LayoutParams)params;
        // Width and height get the same value, so the avatar is always square.
        avatarParams.width = avatarParams.height = DensityUtils.dp2px(this.avatarView != null ? this.avatarView.getContext() : null, 36.0F);
        int padding = DensityUtils.dp2px(this.avatarView != null ? this.avatarView.getContext() : null, 14.0F);
        view = this.itemView;
        if (view != null) {
            view.setPadding(padding, 0, padding, 0);
        }

        view = this.itemView;
        // The second call keeps the horizontal padding from the first and only changes top and
        // bottom.
        view.setPadding(view.getPaddingLeft(), DensityUtils.dp2px(this.context, 24.0F), this.itemView.getPaddingRight(), DensityUtils.dp2px(this.context, 4.0F));
    }

    public final void setSchoolIdentityView(@Nullable ImageView schoolIdentityView) {
        this.schoolIdentityView = schoolIdentityView;
    }

    public final void setContentView(@Nullable HyExpandableTextView contentView) {
        this.contentView = contentView;
    }

    public final void setNameView(@Nullable TextView nameView) {
        this.nameView = nameView;
    }

    public final void setTimeView(@Nullable TextView timeView) {
        this.timeView = timeView;
    }

    /**
     * Inflates layout_teamup_comment through the base class; each view field stays null if its id
     * is absent from that layout.
     */
    public AbsTeamUpCommentViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        super(inflater, parent,R.layout.layout_teamup_comment);
        this.avatarView = (HyAvatarView)this.itemView.findViewById(R.id.iv_avatar);
        this.nameView = (TextView)this.itemView.findViewById(R.id.tv_name);
        this.timeView = (TextView)this.itemView.findViewById(R.id.tv_time);
        this.contentView = (HyExpandableTextView)this.itemView.findViewById(R.id.tv_content);
        this.schoolIdentityView = (ImageView)this.itemView.findViewById(R.id.iv_school_identity);
        this.badgeView = (ImageView)this.itemView.findViewById(R.id.img_badge);
    }

    /**
     * Plain value holder for one comment, built by subclasses and read by bindData; it has no
     * behaviour of its own.
     */
    public static final class CommentData {
        /**
         * Carried along with the values; bindData does not read it.
         */
        public int position;
        @Nullable
        public BadgeBaseInfo badgeInfo;
        @NotNull
        public String avatarUrl;

        @NotNull
        public String userName;
        public long createTime;
        @NotNull
        public String content;
        @NotNull
        public String userId;
        public boolean schoolIdentity;

        public final int getPosition() {
            return this.position;
        }

        @NotNull
        public final String getContent() {
            return this.content;
        }

        public final boolean isSchoolIdentity() {
            return this.schoolIdentity;
        }

        public final long getCreateTime() {
            return this.createTime;
        }

        @NotNull
        public final String getUserId() {
            return this.userId;
        }

        @NotNull
        public final String getUserName() {
            return this.userName;
        }

        public final void setPosition(int position) {
            this.position = position;
        }

        public final void setContent(@NotNull String content) {
            this.content = content;
        }

        public final void setSchoolIdentity(boolean schoolIdentity) {
            this.schoolIdentity = schoolIdentity;
        }

        public final void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public final void setUserId(@NotNull String userId) {
            this.userId = userId;
        }

        public final void setUserName(@NotNull String userName) {
            this.userName = userName;
        }

        @NotNull
        public final String getAvatarUrl() {
            return this.avatarUrl;
        }

        public final void setAvatarUrl(@NotNull String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        @Nullable
        public final BadgeBaseInfo getBadgeInfo() {
            return this.badgeInfo;
        }

        public final void setBadgeInfo(@Nullable BadgeBaseInfo badgeInfo) {
            this.badgeInfo = badgeInfo;
        }

        /**
         * avatarUrl and username are adjacent String parameters, so callers must keep this order;
         * identity is stored as schoolIdentity.
         */
        public CommentData(int position, @NotNull String avatarUrl,  @NotNull String username, long createTime,
                           @NotNull String content, @NotNull String userId, boolean identity, @Nullable BadgeBaseInfo badgeInfo) {
            this.position = position;
            this.userName = username;
            this.avatarUrl = avatarUrl;
            this.createTime = createTime;
            this.content = content;
            this.userId = userId;
            this.schoolIdentity = identity;
            this.badgeInfo = badgeInfo;
        }
    }
}
