/*
 * Fills one team-up feed row from a TeamUpBean.TeamUp. The header shows the avatar, name, role
 * epithet, circle level and school mark, the body shows the description with an optional board
 * tag, and the footer shows photos, member avatars, the free-seat count and an ended overlay.
 * bindData does all the binding and finishes with updateBadgeAndTitle, which posts
 * adjustHeaderLayout so the name is measured only after the title row has a width. The content
 * text's touch, long-click and click handlers share the last touch point, the open popup and the
 * clickFlags map, so a tag click or a long-press stops the row click from opening the detail page.
 */
package hy.sohu.com.app.circle.teamup.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sohu.generate.BadgeDetailActivityLauncher;
import com.sohu.generate.TeamUpDetailActivityLauncher;

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.view.widgets.CircleLevelView;
import hy.sohu.com.app.common.widget.HyExpandableTextView;
import hy.sohu.com.app.timeline.view.widgets.component.HyFeedImage;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Ref;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import android.widget.PopupWindow;
import hy.sohu.com.app.badge.bean.BadgeBaseInfo;
import unnamed.BitmapUtil;
import unnamed.LinkSpan3;
import hy.sohu.com.app.circle.bean.CircleUser;
import unnamed.ClickListenerWrapper;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.DrawableBuilder;
import unnamed.RxBus;
import unnamed.ImageLoadUtils;
import unnamed.Logger2;
import unnamed.HighlightLinkMovementMethod;
import hy.sohu.com.app.timeline.bean.PicFeedBean;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import unnamed.PopupMenuHelper;
import unnamed.StringUtil2;
import hy.sohu.com.app.actions.base.ActivityModel;
import unnamed.StatEvent;
import hy.sohu.com.report_module.ReportManager;
import unnamed.TagClickEvent;
import unnamed.RoundedTagSpan2;
import hy.sohu.com.app.circle.teamup.bean.TeamUpBean;
import unnamed.TextLayoutBuilder;
import unnamed.TimeUtils;

/**
 * Binds one TeamUpBean.TeamUp into item_teamup_feed. Every view field is looked up in init() and
 * may be null, so most uses are guarded. updateBadgeAndTitle and the header helpers are the
 * exception: they need userNameView, titleRowLayout, levelView and biView to exist.
 */
public final class TeamupFeedViewHolder extends HyBaseViewHolder<TeamUpBean.TeamUp> {

    /**
     * Tag passed to Logger2 when the free-seat count is logged.
     */
    @NotNull
    public final String logTag = "TeamupFeedViewHolder";
    @Nullable
    public HyAvatarView avatarView;
    @Nullable
    public TextView userNameView;
    @Nullable
    public TextView biView;
    @Nullable
    public CircleLevelView levelView;
    @Nullable
    public ImageView schoolIdentityView;
    @Nullable
    public TextView timeView;

    @Nullable
    public HyExpandableTextView contentText;
    @Nullable
    public HyFeedImage photoView;

    @Nullable
    public TextView waitText;
    @Nullable
    public TextView endText;
    @Nullable
    public LinearLayout waitLayout;
    @Nullable
    public LinearLayout memberLayout;
    @Nullable
    public ImageView badgeView;
    @Nullable
    public ConstraintLayout headerContainer;
    @Nullable
    public ConstraintLayout contentLayout;
    @Nullable
    public ConstraintLayout footerLayout;

    /**
     * Its measured width is the space that the name, level and epithet in the header share.
     */
    @Nullable
    public LinearLayout titleRowLayout;

    /**
     * Clickable span for a tag: a click posts a TagClickEvent on the default RxBus with the id as
     * a string, and the span draws in the paint's link colour with no underline.
     */
    public final class TagClickSpan extends ClickableSpan {
        public int tagId;
        @NotNull
        public String tagName;

        public TagClickSpan(int tagId, @NotNull final String tagName) {
            super();
            this.tagId = tagId;
            this.tagName = tagName;
        }

        public final int getTagId() {
            return tagId;
        }

        @NotNull
        public final String getTagName() {
            return tagName;
        }

        public final void setTagId(int id) {
            this.tagId = id;
        }

        public final void setTagName(@NotNull final String name) {
            this.tagName = name;
        }

        @Override
        public void onClick(@NotNull View widget) {
            // The int id is turned into a string before it goes on the bus, so an id of 12 is sent
            // as "12".
            RxBus.getDefault().post(new TagClickEvent(String.valueOf(tagId), tagName));
        }

        @Override
        public void updateDrawState(@NotNull TextPaint ds) {
            // Takes the link colour the TextView already set on the paint, so the colour follows
            // the view's theme and is not fixed here.
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }
    }

    /**
     * The base class inflates item_teamup_feed, and init then finds the child views in it.
     */
    public TeamupFeedViewHolder(@Nullable LayoutInflater mLayoutInflater, @Nullable ViewGroup mParentViewGroup) {
        super(mLayoutInflater, mParentViewGroup, R.layout.item_teamup_feed);
    }


    @Override
    public void onReset() {
        super.onReset();
    }

    /**
     * Looks up each child view by id. A layout without one of the ids leaves that field null,
     * which is why most later uses check for null first.
     */
    @Override
    public void init() {
        super.init();
        avatarView = itemView.findViewById(R.id.feed_item_avatar);
        userNameView = itemView.findViewById(R.id.feed_item_source_user);

        titleRowLayout = itemView.findViewById(R.id.layout);
        biView = itemView.findViewById(R.id.tv_teamup_bi);

        levelView = itemView.findViewById(R.id.view_circle_level);
        timeView = itemView.findViewById(R.id.feed_item_time);
        headerContainer = itemView.findViewById(R.id.cl_teamup_header);
        contentText = itemView.findViewById(R.id.hy_expandTextView);
        contentLayout =  itemView.findViewById(R.id.cl_teamup_content);
        footerLayout = itemView.findViewById(R.id.cl_footer);
        photoView = itemView.findViewById(R.id.teamup_photo);
        memberLayout = itemView.findViewById(R.id.ll_member);
        waitText = itemView.findViewById(R.id.tv_has_wait);
        endText = itemView.findViewById(R.id.tv_has_end);
        waitLayout = itemView.findViewById(R.id.ll_hasWait);
        schoolIdentityView = itemView.findViewById(R.id.iv_school_identity);
        badgeView = itemView.findViewById(R.id.img_badge);
    }

    /**
     * Binds every part of the row from data. Holders are reused, so each branch sets both the
     * shown and the hidden state rather than relying on defaults.
     */
    @Override
    public void bindData() {
        // The context is wrapped in a Ref so the static handlers below can share it with the
        // lambdas.
        Ref.ObjectRef<Context> context = new Ref.ObjectRef<>();
        context.element = itemView.getContext();

        ImageLoadUtils.loadImageSimple(avatarView, data.getAvatar());
        if (avatarView != null) {
            avatarView.setOnClickListener(v -> onAvatarClick(this, v));
        }

        if (userNameView != null) {
            userNameView.setOnClickListener(v -> onSourceNameClick(this, v));
        }
        // A null name or description is replaced by an empty string, so setText, the append in the
        // tag branch and the name read back in updateBadgeAndTitle always get a non-null value.
        if (data.getPublishUserName() == null) {
            data.setPublishUserName("");
        }
        if (data.getActivityDesc() == null) {
            data.setActivityDesc("");
        }
        if (userNameView != null) {
            userNameView.setText(data.getPublishUserName());
        }
        // A bilateral value of 1 shows the master epithet and 4 shows the admin epithet; any other
        // value, such as 2, hides biView.
        if (data.getPublisherCircleBilateral() == 1) {
            if (biView != null) {
                biView.setText(data.getMaster_Epithet());
            }
            if (biView != null) {
                biView.setVisibility(View.VISIBLE);
            }
        } else if (data.getPublisherCircleBilateral() == 4) {
            if (biView != null) {
                biView.setText(data.getAdmin_Epithet());
            }
            if (biView != null) {
                biView.setVisibility(View.VISIBLE);
            }
        } else {
            if (biView != null) {
                biView.setVisibility(View.GONE);
            }
        }
        ((ViewGroup.MarginLayoutParams) (biView != null ? biView.getLayoutParams() : null)).leftMargin = DensityUtils.dp2px(context.element, 3);
        ((ViewGroup.MarginLayoutParams) (levelView != null ? levelView.getLayoutParams() : null)).leftMargin = DensityUtils.dp2px(context.element, 3);
        // The CircleUser is built only for the level view. A null colour or short icon URL becomes
        // an empty string before it is passed on.
        if (levelView != null) {
            CircleUser user = new CircleUser();
            user.setTitle(data.getPublisherCircleTitle());
            user.setLevel(data.getPublisherCircleLevel());
            String colour = data.getIconColour();
            if (colour == null) {
                colour = "";
            }
            user.setIconColour(colour);
            String url = data.getShortIconUrl();
            if (url == null) {
                url = "";
            }
            user.setShortIconUrl(url);
            levelView.setVisibility(View.VISIBLE);
            // The level page address carries the circle id and the publisher's user id as query
            // parameters.
            user.setCircleUserLevelH5Url("https://h5.example/super-h5/circle/level?circleId=" +
                    data.getCircleId() + "&userId=" + data.getPublishUserId());
            levelView.setLevel(user);
        }
        // The school identity mark shows only when the publisher's school identity is
        // authenticated and is hidden otherwise.
        boolean schoolAuthed = data.getPublisherSchoolIdentAuthed();
        if (schoolAuthed) {
            if (schoolIdentityView != null) {
                schoolIdentityView.setVisibility(View.VISIBLE);
            }
        } else {
            if (schoolIdentityView != null) {
                schoolIdentityView.setVisibility(View.GONE);
            }
        }

        if (timeView != null) {
            timeView.setText(TimeUtils.formatTime(data.getCreateTimeId()));
        }
        // Returns null when the board id or name is empty, and the description is then shown
        // without a tag.
        SpannableString span = buildBoardTag(data.getBoardId(), data.getBoardName());
        // Width available to the text: screen width minus 28dp. On a 1080px screen at density 3
        // that is 1080 − 84 = 996px.
        int textWidth = DensityUtils.getScreenWidth(itemView.getContext()) - DensityUtils.dp2px(context.element,28);
        if(contentText != null) {
            contentText.setInitWidth(textWidth);
        }
        if(contentText != null) {
            // The text collapses to 5 lines, and the empty close suffix adds nothing after the
            // expanded text.
            contentText.setMaxLines( 5);
        }
        if(contentText != null) {
            contentText.setCloseSuffix("");
        }
        // The tag is put in front of the description only when icons may show and a tag was built.
        // The movement method is needed so the tag's clickable spans receive taps.
        if (data.getCanShowIcon() && span != null){
            SpannableStringBuilder name = new SpannableStringBuilder().append(span).append(data.getActivityDesc());
            if(contentText != null) {
                contentText.setMovementMethod(HighlightLinkMovementMethod.getInstance());
            }
            if(contentText != null) {
                contentText.setOriginalText(name);
            }
        }else{
            if(contentText != null) {
                contentText.setOriginalText(data.getActivityDesc());
            }
        }

        // Touch position and popup are shared by the content text's touch and long-click handlers
        Ref.ObjectRef<PopupWindow> popupWindow = new Ref.ObjectRef<>();
        // Raw screen position of the last ACTION_DOWN, written by the touch listener and read when
        // the long-press popup is placed.
        Ref.FloatRef x = new Ref.FloatRef();
        Ref.FloatRef y = new Ref.FloatRef();
        if(contentText != null) {
            // The listener returns false, so recording the point does not consume the event and
            // click and long-click still fire.
            contentText.setOnTouchListener((v, event) -> onContentTouch(x, y, v, event));
        }
        if(contentText != null) {
            // The popup ref, context and touch point are captured so the popup opens where the
            // finger went down.
            contentText.setOnLongClickListener(v -> onContentLongClick(popupWindow, context, this, x, y, v));
        }
        if (contentText != null) {
            // A content click opens the detail page unless a tag click or long-press flagged it
            // first.
            contentText.setOnClickListener(new ClickListenerWrapper(v -> onContentClick(this, context, v)));
        }

        // Photos are hidden when there is no picture feed, or when its list is null or empty;
        // otherwise the view is shown with the picture list.
        if (data.getPicFeed() == null || data.getPicFeed().pics == null
                || data.getPicFeed().pics.isEmpty()) {
            if(photoView != null) {
                photoView.setVisibility(View.GONE);
            }
        } else {
            PicFeedBean picFeed = data.getPicFeed();
            if (picFeed != null) {
                List<MediaFileBean> picUrls = picFeed.pics;
                if (picUrls != null) {
                    if(photoView != null) {
                        photoView.setVisibility(View.VISIBLE);
                    }
                    if (photoView != null) {
                        photoView.setImageDatas(picUrls, null);
                    }
                }
            }
        }
        // Free seats are the user limit minus the participant count. A limit of 5 with 3 joined
        // gives 2, which is formatted into team_up_wait_member; 0 or less shows the full text
        // instead.
        int wait = data.getUsersLimit() - data.getParticipantNum();
        Logger2.e(logTag, "updateUI:  wait " + wait);
        if (wait > 0) {
            if (waitText != null) {
                String res = StringUtil2.getString(R.string.team_up_wait_member);
                waitText.setText(String.format(res, wait));
            }
        } else if (waitText != null) {
            waitText.setText(StringUtil2.getString(R.string.team_up_join_full));
        }
        if (memberLayout != null) {
            // Clears the avatars from a previous bind of this reused holder; without it, members
            // would pile up on each rebind.
            memberLayout.removeAllViews();
        }
        if (waitLayout != null) {
            // A rounded 12dp background in the team_up_order colour is built fresh on each bind.
            waitLayout.setBackground((new DrawableBuilder()).setColor(itemView.getContext().getResources().getColor(R.color.team_up_order))
                    .setCornerRadius(DensityUtils.dp2px(itemView.getContext(), 12)).build());
        }
        if (waitLayout != null) {
            Drawable background = waitLayout.getBackground();
            if (background != null) {
                // The alpha, 78 out of 255, is applied to the drawable just set, so only the
                // background fades and not the child views.
                background.setAlpha(78);
            }
        }
        List<TeamUpBean.ParticipantBean> participants = data.getParticipants();
        if (participants != null) {
            // Each participant gets a 16dp avatar with a white border, a 2dp right gap and a
            // centre-crop image loaded from the participant's avatar.
            for (TeamUpBean.ParticipantBean participant : participants) {
                HyAvatarView memberAvatar = createAvatarView(context.element, R.color.white);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) memberAvatar.getLayoutParams();
                params.rightMargin = DensityUtils.dp2px(context.element, 2);
                memberAvatar.setBorderWidth(DensityUtils.dp2px(itemView.getContext(), 1));
                memberAvatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoadUtils.loadImageSimple(memberAvatar, participant.getAvatar());
                if (memberLayout != null) {
                    memberLayout.addView(memberAvatar);
                }
            }
        }

        // While seats remain, one extra avatar with a Blu_2 border and an add icon is placed after
        // the members.
        if (wait > 0) {
            HyAvatarView addAvatar = createAvatarView(context.element, R.color.Blu_2);
            addAvatar.setScaleType(ImageView.ScaleType.FIT_CENTER);
            addAvatar.setImageBitmap(BitmapUtil.getIconFontBitmap(R.string.ic_tianjia_1, 10, R.color.Blk_4));
            if (memberLayout != null) {
                memberLayout.addView(addAvatar);
            }
        }

        // An ended team-up gets a white_alpha_70 foreground over the whole item and shows the end
        // label on a 3dp-rounded Blk_5 background.
        if (data.getEnd()) {
            itemView.setForeground((new DrawableBuilder())
                    .setColor(itemView.getContext().getResources().getColor(R.color.white_alpha_70)).build());
            if (endText != null) {
              endText.setBackground((new DrawableBuilder())
                        .setColor(itemView.getContext().getResources().getColor(R.color.Blk_5))
                        .setCornerRadius(DensityUtils.dp2px(itemView.getContext(), 3)).build());
            }
            if (endText != null) {
                endText.setVisibility(View.VISIBLE);
            }
        } else {
            // Clears the overlay that a previous ended item may have left on this reused holder.
            itemView.setForeground((Drawable)null);
            if (endText != null) {
                endText.setVisibility(View.GONE);
            }
        }

        // Runs last because it reads the name text set above and measures biView and levelView
        // after their visibility is decided.
        this.updateBadgeAndTitle();
    }


    /**
     * Shared click state for the content text. It is handed to each LinkSpan3 built in
     * buildBoardTag, onContentClick skips opening the detail page when it holds a "span" key, and
     * it is cleared after every content click and popup dismissal.
     */
    @NotNull
    public Map<String, Boolean> clickFlags = new LinkedHashMap<>();
    /**
     * Gives one resource id per activity category and a resolve step that turns an id into the
     * value the caller needs.
     */
    public interface ResProvider<T> {
        int getStudyRes();

        int getGameRes();

        int getOrderRes();

        int getOtherRes();

        int getCarpoolRes();

        T resolve(int res);

        int getSportRes();
    }

    /**
     * Supplies the category illustration drawables, loaded from the item view's resources.
     */
    public final class DrawableResProvider implements ResProvider<Drawable> {
        @Override
        public int getStudyRes() {
            return R.drawable.img_bureau_study;
        }

        @Override
        public int getGameRes() {
            return R.drawable.img_bureau_game;
        }

        @Override
        public int getOrderRes() {
            return R.drawable.img_bureau_collage;
        }

        @Override
        public int getOtherRes() {
            return R.drawable.img_bureau_others;
        }

        @Override
        public int getCarpoolRes() {
            return R.drawable.img_bureau_carpool;
        }

        @Override
        public int getSportRes() {
            return R.drawable.img_bureau_sport;
        }

        @Override
        @NotNull
        public Drawable resolve(int res) {
            // Loads a new Drawable from the id on each call.
            Drawable drawable = itemView.getResources().getDrawable(res);
            return drawable;
        }
    }

    /**
     * Supplies the category colour resource ids.
     */
    public final class ColorResProvider implements ResProvider<Integer> {
        @Override
        public int getStudyRes() {
            return R.color.team_up_study;
        }

        @Override
        public int getGameRes() {
            return R.color.team_up_game;
        }

        @Override
        public int getOrderRes() {
            return R.color.team_up_order;
        }

        @Override
        public int getOtherRes() {
            return R.color.team_up_other;
        }

        @Override
        public int getCarpoolRes() {
            return R.color.team_up_share_car;
        }

        @Override
        public int getSportRes() {
            return R.color.team_up_sport;
        }

        @Override
        @NotNull
        public Integer resolve(int res) {
            // Returns the colour resource id unchanged, not a resolved colour value.
            return res;
        }
    }

    /**
     * Picks a category resource for the bound item's activity type through the provider it holds.
     */
    public final class ResProviderSelector<T> {
        @NotNull
        public ResProvider<T> provider;

        /**
         * Types 0 to 4 map to other, carpool, order, game and study. Any other value, such as 7 or
         * −1, falls through to sport.
         */
        public final T selectByActivityType() {
            switch(data.getActivityType()) {
                case 0:
                    return provider.resolve(provider.getOtherRes());
                case 1:
                    return provider.resolve(provider.getCarpoolRes());
                case 2:
                    return provider.resolve(provider.getOrderRes());
                case 3:
                    return provider.resolve(provider.getGameRes());
                case 4:
                    return provider.resolve(provider.getStudyRes());
                default:
                    return provider.resolve(provider.getSportRes());
            }
        }

        @NotNull
        public final ResProvider<T> getProvider() {
            return this.provider;
        }

        public final void setProvider(@NotNull ResProvider<T> provider) {
            this.provider = provider;
        }

        public ResProviderSelector(@NotNull ResProvider<T> provider) {
            super();
            this.provider = provider;
        }
    }

    /**
     * Shows or hides the badge, then sets the name view back to its natural width and posts
     * adjustHeaderLayout. It needs userNameView and titleRowLayout to be present.
     */
    public final void updateBadgeAndTitle() {
        // The name is copied into a builder so the posted layout pass measures the text as it was
        // bound.
        CharSequence name = userNameView.getText();

        SpannableStringBuilder nameBuilder = new SpannableStringBuilder(name);
        BadgeBaseInfo badge = data.getBadge();
        if (badge != null) {
            if (badgeView != null) {
                badgeView.setVisibility(View.VISIBLE);
            }
            // The badge image is loaded only after the badge was checked for null above, so
            // data.getBadge() is not null here.
            ImageLoadUtils.loadImageSimple(badgeView, data.getBadge().getBadgeImage());
            if (badgeView != null) {
                badgeView.setOnClickListener(v -> onBadgeClick(this, v));
            }
        } else {
            if (badgeView != null) {
                badgeView.setVisibility(View.GONE);
            }
        }

        // Resets the fixed 172dp width and the single line that adjustHeaderLayout may have set on
        // an earlier bind, so the name can be measured at its natural width again.
        userNameView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        userNameView.setSingleLine(false);
        // Posting waits until titleRowLayout has been laid out, so the measured widths used in
        // adjustHeaderLayout are not zero.
        titleRowLayout.post(() -> adjustHeaderLayout(nameBuilder, this));

    }

    /**
     * Builds a 16dp square avatar, centred vertically, with a 1dp border in the given colour, for
     * the member row. Its layout params are LinearLayout params, which the member loop casts back
     * to.
     */
    @NotNull
    public final HyAvatarView createAvatarView(@NotNull Context context, int borderColor) {
        HyAvatarView view = new HyAvatarView(context);
        view.setIsShowCeil(false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 16),
                DensityUtils.dp2px(itemView.getContext(), 16));
        // Gravity.CENTER_VERTICAL
        params.gravity = 16;
        view.setBorderWidth(DensityUtils.dp2px(context, 1));
        view.setBorderColor(borderColor);
        view.setLayoutParams(params);
        return view;
    }

    /**
     * Width left for the name: the row's measured width minus the level width, the epithet width
     * plus 3dp when the epithet is visible, and 19dp of icon padding. With a 900px row, a 120px
     * level, a 60px epithet and density 3, that is 900 − 120 − 69 − 57 = 654px.
     */
    public final int calcTitleWidth() {
        // Both views are measured with UNSPECIFIED specs, so their natural sizes are known even
        // before they are laid out.
        levelView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        biView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int headerIconPadding = DensityUtils.dp2px(itemView.getContext(), 19.0F);
        int levelWidth = levelView.getCircleLevelWidth();
        int bilWidth = biView.getVisibility() == View.VISIBLE ? biView.getMeasuredWidth() + DensityUtils.dp2px(itemView.getContext(), 3.0F) : 0;
        return titleRowLayout.getMeasuredWidth() - levelWidth - bilWidth - headerIconPadding;
    }

    /**
     * Opens the publisher's profile with their id, name and avatar. The avatar click and the name
     * click both end here.
     */
    public final void openUserProfile() {
        ActivityModel.toProfileActivity(itemView.getContext(),  32, data.getPublishUserId(), data.getPublishUserName(), data.getAvatar());

    }


    /**
     * Sums the same three parts that calcTitleWidth subtracts, so calcTitleWidth equals the row
     * width minus this value.
     */
    public final int calcOccupiedWidth() {
        levelView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        biView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int headerIconPadding = DensityUtils.dp2px(itemView.getContext(), 19.0F);
        int levelWidth = levelView.getCircleLevelWidth();
        int bilWidth = biView.getVisibility() == View.VISIBLE ? biView.getMeasuredWidth() + DensityUtils.dp2px(itemView.getContext(), 3.0F) : 0;
        return levelWidth + bilWidth + headerIconPadding;
    }

    /**
     * Reports a team-up click with the activity id as content and "circleName_circleId" as extra.
     * Nothing is sent when ReportManager returns no instance.
     */
    public final void reportTeamUpClick() {
        StatEvent s = new StatEvent();
        s.setEventId(330);
        s.setContent(data.getActivityId());
        s.setExtra(data.getCircleName() + '_' + data.getCircleId());
        ReportManager manager = ReportManager.getInstance();
        if (manager != null) {
            manager.report(s);
        }

    }



    /**
     * Builds the board tag text: a rounded, bordered span set in dp and turned into pixels, plus a
     * LinkSpan3 carrying the shared clickFlags. Both spans cover the whole name. It returns null
     * when the id or name is empty.
     */
    public final SpannableString buildBoardTag(String id, String name){
        if (name.length() <= 0 || id.length() <= 0) {
            return null;
        }
        Context context = itemView.getContext();
        RoundedTagSpan2.StyleConfig builder = new RoundedTagSpan2.StyleConfig();
        builder.setBorderColor("#3BC2F9");
        builder.setHasBorder(true);
        builder.setCornerRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.0F, context.getResources().getDisplayMetrics()));
        builder.setTextColor("#3BC2F9");
        builder.setText(name);
        builder.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11.0F, context.getResources().getDisplayMetrics()));
        builder.setPaddingStart((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.0F, context.getResources().getDisplayMetrics()));
        // The end padding copies the start padding and the bottom margin copies the top padding,
        // so each pair stays equal.
        builder.setPaddingEnd(builder.getPaddingStart());
        builder.setPaddingTop((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0F, context.getResources().getDisplayMetrics()));
        builder.setMarginBottom(builder.getPaddingTop());
        builder.setStrokeWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5F, context.getResources().getDisplayMetrics()));
        builder.setMarginStart((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0F, context.getResources().getDisplayMetrics()));
        RoundedTagSpan2 tag = new RoundedTagSpan2(context, builder);
        SpannableString span = new SpannableString(name);
        span.setSpan(tag, 0, span.length(), 17);
        span.setSpan(new LinkSpan3(id, name, clickFlags), 0, span.length(), 17);
        return span;
    }

    /**
     * The name click opens the same profile as the avatar click.
     */
    public static void onSourceNameClick(TeamupFeedViewHolder holder, View v) {
        holder.openUserProfile();
    }

    /**
     * Opens the badge detail page for the publisher and badge. It is only set as a listener when
     * the badge is present.
     */
    public static void onBadgeClick(TeamupFeedViewHolder pThis, View v) {
        (
                new BadgeDetailActivityLauncher.Builder()
        ).setUserId(pThis.data.getPublishUserId())
                .setBadgeId(pThis.data.getBadge().getBadgeId())
                .lunch(pThis.badgeView.getContext());
    }

    /**
     * The avatar click opens the publisher's profile.
     */
    public static void  onAvatarClick(TeamupFeedViewHolder holder, View v) {
        holder.openUserProfile();
    }

    /**
     * Shrinks the header step by step until the name fits. First it hides the level title; if the
     * name still wraps, it fixes the name at 172dp on one line and then hides the level, and after
     * that the badge, while the remaining row width is smaller than the occupied width.
     */
    public static void adjustHeaderLayout(
            SpannableStringBuilder nameBuilder,
            final TeamupFeedViewHolder pThis
    ) {
        // The name is laid out at the width calcTitleWidth allows, and more than one line means it
        // does not fit.
        Layout nameLayout = TextLayoutBuilder.INSTANCE.build(nameBuilder, pThis.userNameView, pThis.calcTitleWidth(), null, nameBuilder.length());
        if (nameLayout != null && nameLayout.getLineCount() > 1) {
            pThis.levelView.hideTitle();

            // The layout is rebuilt because hiding the level title can make the level narrower and
            // free up width.
            nameLayout = TextLayoutBuilder.INSTANCE.build(nameBuilder, pThis.userNameView, pThis.calcTitleWidth(), null, nameBuilder.length());
            // Still wrapping: fix the name width and drop the level, then the badge, if space runs out
            if (nameLayout != null && nameLayout.getLineCount() > 1) {
                ViewGroup.LayoutParams userNameParams = pThis.userNameView.getLayoutParams();
                userNameParams.width = DensityUtils.dp2px(pThis.itemView.getContext(), 172.0F);
                pThis.userNameView.setSingleLine();
                // The occupied width is recomputed after the level is hidden, and the badge goes
                // only if the space is still short.
                if (pThis.titleRowLayout.getMeasuredWidth() - userNameParams.width < pThis.calcOccupiedWidth()) {
                    pThis.levelView.setVisibility(View.GONE);
                    if (pThis.titleRowLayout.getMeasuredWidth() - userNameParams.width < pThis.calcOccupiedWidth()) {
                        pThis.badgeView.setVisibility(View.GONE);
                    }
                }
            }

        }
    }

    /**
     * Records the raw screen point of ACTION_DOWN into the shared refs. It returns false so the
     * text view keeps handling the touch.
     */
    public static boolean onContentTouch(
            Ref.FloatRef x,
            Ref.FloatRef y,
            View v, MotionEvent event
    ) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            x.element = event.getRawX();
            y.element = event.getRawY();
        }

        return false;
    }

    /**
     * Opens the detail page with the activity id and both epithets and reports the click, unless a
     * tag click set "span". The flags are cleared in both cases so the next click starts fresh.
     */
    public static void onContentClick(
            TeamupFeedViewHolder pThis,
            Ref.ObjectRef<Context> context,
            View v) {
        if (!pThis.clickFlags.containsKey("span")) {
            (
                    new TeamUpDetailActivityLauncher.Builder()
            ).setActivity_id(pThis.data.getActivityId())
                    .setMaster_Epithet(pThis.data.getMaster_Epithet())
                    .setAdmin_Epithet(pThis.data.getAdmin_Epithet()).
                    lunch((Context)context.element);
            pThis.reportTeamUpClick();
        }

        pThis.clickFlags.clear();
    }

    /**
     * Shows the popup menu at the stored touch point only if none is open and resets the shared
     * state when it is dismissed. It marks "longclick" and returns true, which consumes the press
     * so the row click does not also fire.
     */
    public static boolean  onContentLongClick(
            Ref.ObjectRef<PopupWindow> popupWindow,
            Ref.ObjectRef<Context> context,
            TeamupFeedViewHolder pThis,
            Ref.FloatRef x,
            Ref.FloatRef y,
            View v
    ) {
        if (popupWindow.element == null) {
            popupWindow.element = PopupMenuHelper.show(context.element, pThis.contentText, pThis.contentText, x.element, y.element);
        }
        if (popupWindow.element != null) {
            popupWindow.element.setOnDismissListener(() -> resetPopupState(popupWindow, pThis));
        }

        pThis.clickFlags.put("longclick", true);
        return true;
    }

    /**
     * Drops the popup reference so the next long-press creates a new one, and clears clickFlags.
     */
    public static final void resetPopupState(Ref.ObjectRef<PopupWindow> popupWindow, TeamupFeedViewHolder pThis) {
        popupWindow.element = null;
        pThis.clickFlags.clear();
    }
}
