/*
 * Builds one reusable list row for people and conversations: it inflates a fixed layout, and a
 * Style number then decides which child views start visible and which setters take effect.
 * Construction runs init, then bindViews, initDefaults and setStyle; setStyle runs resetViews,
 * then applyStyle, whose showStyle helpers act only while styleApplied is false. Callers then
 * chain setters that each switch on the current style, so a setter may change a view's visibility
 * yet skip its content for styles it does not list. Check state lives in the checked field or the
 * check box, toggled by setCheckChangeListener and optionally vetoed by a SelectInterceptor. A
 * group avatar can also arrive later through the view model's observer.
 */
package hy.sohu.com.app.common.holderview;

import static hy.sohu.com.app.common.holderview.HyRelationFaceHolderView.Style.*;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.chat.dao.ChatConversationBean;
import hy.sohu.com.app.common.widget.OfficialMarkView;
import hy.sohu.com.app.timeline.bean.OfficialMark;
import hy.sohu.com.app.user.bean.UserDataBean;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.ui_lib.avatar.HyRoundedImageView;
import hy.sohu.com.ui_lib.commonbutton.HyButtonWithLoading;
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;
import hy.sohu.com.ui_lib.emojitextview.EmojiTextView;
import hy.sohu.com.ui_lib.widgets.CircleNumberSelector;
import hy.sohu.com.ui_lib.widgets.IconTextView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import unnamed.ActivityUtils;
import unnamed.BaseResponseObserver;
import unnamed.ConversationListViewModel;
import unnamed.ImageLoadUtils;
import androidx.lifecycle.LifecycleOwner;
import unnamed.Logger2;
import unnamed.StringUtil2;
import unnamed.ViewUtils2;
import unnamed.ViewUtil;

/**
 * 关系列表中显示的人物holderview
 */

public class HyRelationFaceHolderView extends FrameLayout {
    /**
     * Row holding the title text; bindViews inserts the official mark as its second child, and
     * adjustTitleLayout and showStyle9Views switch its width to wrap content.
     */
    public LinearLayout titleContainer;
    /**
     * Inner row view; for styles that are not check styles, setCheckChangeListener puts the toggle
     * on it and the item click listener forwards to it.
     */
    public View container;
    /**
     * Read again inside the item click listener on every tap, so setting it to false later
     * disables forwarding without removing the listener.
     */
    public boolean clickEnabled = false;  // 默认不能点击
    /**
     * Logical check state for styles that keep it here; in the check box styles 1/5/7 a click
     * toggles the box directly and leaves this field unchanged.
     */
    public boolean checked = false;
    /**
     * When true together with checked, the row is locked: setChecked2 refuses to uncheck it and
     * the item click listener ignores taps.
     */
    public boolean checkDisabled = false;
    /**
     * Gate for the showStyle helpers: applyStyle sets it to true, and only setStyleIfChanged
     * clears it before a new style is applied.
     */
    public boolean styleApplied;
    /**
     * Created lazily by setItemClickEnabled and reused by setHeaderListener; it stays null until
     * the item click is first enabled.
     */
    public View.OnClickListener clickListener; // container点击的listener
    /**
     * These four static values are shared by every instance; initDefaults fills each one the first
     * time it is still zero or negative.
     */
    public static int avatarPadding;
    public static int smallMargin;
    public static int titleMaxWidth;
    public static int descMaxWidth;
    /**
     * Computed once at class load from the application context, so they are fixed pixel sizes
     * shared by every row.
     */
    public static int smallAvatarSize = DensityUtils.dpToPx(HyApp.getContext(), 26);
    public static int timeMarginLeft = DensityUtils.dpToPx(HyApp.getContext(), 30);
    public static int avatarSize = DensityUtils.dpToPx(HyApp.getContext(), 44);
    public static int iconSize = DensityUtils.dpToPx(HyApp.getContext(), 20);
    public static int bigAvatarSize = DensityUtils.dpToPx(HyApp.getContext(), 40);
    /**
     * Current Style value; nearly every setter switches on it, so it must be set through setStyle
     * before those setters are called.
     */
    public @Style
    int style;
    public TextView sectionLetter;// 字母分区的分区头
    public ImageView avatar;// 头像
    public HyRoundedImageView circleAvatar;
    public ImageView smallAvatar;// 头像
    public EmojiTextView title;// 标题
    public TextView time;// 时间
    public TextView timeText;// 时间或自定义文案
    public EmojiTextView description;// 副标题
    public FrameLayout operationContainer;
    public HyButtonWithLoading operationButton;// 操作按钮
    public TextView repostTimes;// 转发次数
    public CheckedTextView checkBox;
    public ImageView leftIcon;// 左侧icon
    public IconTextView moreIcon;// 更多的icon
    public ImageView rightIcon;
    public ImageView rightPicture;
    public FrameLayout moreButton;// 更多按钮
    public ImageView groupAvatar;
    public View divider;// 分割线
    public OfficialMarkView officialMark;// 官方标签
    public CircleNumberSelector numberSelector;
    public IconTextView searchIcon;// search icon

    /**
     * Optional veto consulted before each toggle; it gets the state from before the toggle.
     */
    public SelectInterceptor selectListener;

    /**
     * One instance per row; initDefaults observes its selected conversation, and bindConversation
     * asks it for an avatar when the bean has none.
     */
    public ConversationListViewModel viewModel = new ConversationListViewModel();


    /**
     * Source-only int constants, numbered 0 to 9, so LIST_n holds the value n-1; for example
     * LIST_3 is 2.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Style {
        int LIST_1 = 0;
        int LIST_2 = 1;
        int LIST_3 = 2;
        int LIST_4 = 3;
        int LIST_5 = 4;
        int LIST_6 = 5;
        int LIST_7 = 6;
        int LIST_8 = 7;
        int LIST_9 = 8;
        int LIST_10 = 9;
    }

    /**
     * Called with the state after a toggle by the click handlers that setCheckChangeListener
     * installs.
     */
    public interface CheckChangeListener {
        void onCheckChanged(boolean isChecked);
    }

    /**
     * Returning true cancels the toggle, so neither the check state nor the CheckChangeListener is
     * touched.
     */
    public interface SelectInterceptor {
        boolean onSelectIntercept(boolean check);
    }

    /**
     * Adds a callback that carries the user; the handlers in this class only call onCheckChanged.
     */
    public interface CheckChangeListenerWithUser extends CheckChangeListener {
        void onCheckChangedWithUser(boolean isChecked, UserDataBean user);
    }

    /**
     * Factory equivalent to the (context, style) constructor, which inflates and applies the style
     * immediately.
     */
    public static HyRelationFaceHolderView create(Context context, @Style int style) {
        return new HyRelationFaceHolderView(context, style);
    }

    public HyRelationFaceHolderView(Context context, @Style int style) {
        this(context);
        init(context, style);
    }

    /**
     * Inflates nothing, so every view field stays null until init is called with a style.
     */
    public HyRelationFaceHolderView(Context context) {
        super(context);

    }

    /**
     * Used from XML; the style comes from the view's styleable attribute through readStyleAttrs,
     * which then calls init.
     */
    public HyRelationFaceHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readStyleAttrs(context, attrs);
    }

    /**
     * The order matters: bindViews needs the inflated children, initDefaults fills the paddings
     * that resetViews applies, and setStyle must come last.
     */
    public final void init(Context context, @Style int style) {
        // Inflates into this FrameLayout itself, so the layout's children become children of this
        // view.
        LayoutInflater.from(context).inflate(R.layout.relation_face_holder_view, this);
        setBackgroundResource(R.drawable.item_bg_light_selector);
        bindViews(this);
        initDefaults(context);
        setStyle(style);
    }

    public final void initDefaults(Context context) {
        // The guards make only the first instance compute these dp values; later instances reuse
        // the static results.
        if (avatarPadding <= 0) avatarPadding = DensityUtils.dpToPx(context, 14);
        if (smallMargin <= 0) smallMargin = DensityUtils.dpToPx(context, 7);
        if (titleMaxWidth <= 0) titleMaxWidth = DensityUtils.dpToPx(context, 46);
        if (descMaxWidth <= 0) descMaxWidth = DensityUtils.dpToPx(context, 33);

        // Without a lifecycle owner no observer is registered, so a group avatar resolved later by
        // the view model never reaches this row.
        LifecycleOwner lifecycleOwner = ActivityUtils.getLifecycleOwner(context);
        if (lifecycleOwner != null) {
            //监听会话信息
            viewModel.getSelectedConversation().observe(lifecycleOwner, new BaseResponseObserver() {
                public void onAvatarChanged(ChatConversationBean conversationBean) {
                    // Logs the path and loads it into groupAvatar with the shared placeholder
                    // colour; the bean's other fields are not used here.
                    Logger2.log("faceholder:==", conversationBean.avatarPath);
                    ImageLoadUtils.loadImageWithPlaceholder(groupAvatar, conversationBean.avatarPath, ViewUtils2.getPlaceholderColorRes());
                }

                @Override
                public void onChanged(Object o) {
                    // Assumes every value the observed data delivers is a ChatConversationBean;
                    // any other type fails the cast.
                    onAvatarChanged((ChatConversationBean) o);
                }
            });
        }
    }


    /**
     * Finds every child by id from the inflated layout, then creates the official mark view in
     * code instead of finding it.
     */
    public final void bindViews(View view) {
        sectionLetter = view.findViewById(R.id.tv_section_letter);
        container = view.findViewById(R.id.container);
        checkBox = view.findViewById(R.id.ctv_check);
        avatar = view.findViewById(R.id.iv_avatar);
        circleAvatar = view.findViewById(R.id.ivCircle);
        groupAvatar = view.findViewById(R.id.acl_group_avatar);
        smallAvatar = view.findViewById(R.id.iv_avatar_small);
        searchIcon = view.findViewById(R.id.iv_search);
        title = view.findViewById(R.id.etv_title);

        titleContainer = view.findViewById(R.id.tl_title_container);
        // The mark is created hidden, with 3dp left and 14dp right margins, centred vertically;
        // setOfficialMark shows it.
        officialMark = new OfficialMarkView(view.getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = DensityUtils.dpToPx(getContext(), 3);
        params.rightMargin = DensityUtils.dpToPx(getContext(), 14);
        params.gravity = Gravity.CENTER_VERTICAL;
        officialMark.setVisibility(GONE);
        // Index 1 places the mark right after the container's first child.
        titleContainer.addView(officialMark, 1, params);
        time = view.findViewById(R.id.etv_time);
        timeText = view.findViewById(R.id.etv_time_tv);
        description = view.findViewById(R.id.etv_description);
        operationContainer = view.findViewById(R.id.rl_btn);
        operationButton = view.findViewById(R.id.btn_operation);
        // 禁用时不拦截点击事件
        operationButton.getBtn().setInterceptClickEventWhenDisabled(false);
        // rightIcon, leftIcon, rightPicture and the rest are found here but shown only by the
        // style helpers or their own setters.
        rightIcon = view.findViewById(R.id.ivRightIcon);

        numberSelector = view.findViewById(R.id.title_selector);
        divider = view.findViewById(R.id.view_divider);
        repostTimes = view.findViewById(R.id.tv_purerepost_times);
        leftIcon = view.findViewById(R.id.ivLeftIcon);
        moreButton = view.findViewById(R.id.btn_more);
        moreIcon = view.findViewById(R.id.iv_more);
        rightPicture = view.findViewById(R.id.ivRightPicture);

    }

    // 设置头像资源
    public HyRelationFaceHolderView setOperationIcon(@DrawableRes int icon) {
        // The resource goes to the large avatar for styles 1/2/7/8 and to the small avatar for
        // style 5; other styles show the avatar but load nothing.
        updateAvatarVisibility(true);
        switch (style) {
            case LIST_1:
            case LIST_2:
                ImageLoadUtils.loadResourceId(avatar, icon);
                break;
            case LIST_5:
                ImageLoadUtils.loadResourceId(smallAvatar, icon);
                break;
            case LIST_7:
            case LIST_8:
                ImageLoadUtils.loadResourceId(avatar, icon);
                break;
            default:
                break;
        }

        return this;
    }

    // 设置操作按钮
    public HyRelationFaceHolderView setOperationClickListener(OnClickListener listener) {
        operationButton.setOnClickListener(listener);
        return this;
    }

    // 设置操作按钮
    public HyRelationFaceHolderView setOperationStatus(HyNormalButton.Status status) {
        // Styles 1, 3 and 5 ignore the status entirely; for others the status is applied first,
        // then the style's show helper runs, and that helper does nothing once styleApplied is
        // true.
        if (style == LIST_1 || style == LIST_3 || style == LIST_5) {
            return this;
        }
        operationButton.setBtnStatus(status);
        if (style == LIST_2) {
            showStyle1Views();
        } else if (style == LIST_7) {
            showStyle6Views();
        } else if (style == LIST_8) {
            showStyle7Views();
        }
        return this;
    }

    // 设置操作按钮
    public HyRelationFaceHolderView setOperationTextRes(@StringRes int textRes) {
        // Resolves the string with the button's context and delegates to setOperationText.
        setOperationText(operationButton.getContext().getText(textRes));
        return this;
    }

    // 设置操作按钮
    public HyRelationFaceHolderView setOperationText(CharSequence text) {
        operationButton.setText(text);
        return this;
    }

    // 设置头像URL
    public HyRelationFaceHolderView loadAvatar(String url) {
        // Shows the avatar for the current style (which also hides the group avatar) before
        // loading; style 5 loads into the small avatar, and styles 3, 4 and 10 load nothing.
        updateAvatarVisibility(true);
        switch (style) {
            case LIST_1:
            case LIST_2:
            case LIST_6:
            case LIST_7:
            case LIST_8:
            case LIST_9:
                ImageLoadUtils.loadImageDefault(avatar, url);
                break;
            case LIST_5:
                ImageLoadUtils.loadImageDefault(smallAvatar, url);
                break;
            default:
                break;
        }
        return this;
    }

    // 设置头像URL
    public HyRelationFaceHolderView loadAvatarOrCircle(String url, boolean hasCircle) {
        // hasCircle picks between the round image and the plain avatar, hiding the other one so
        // only one is visible; unlike loadAvatar, style 9 is not handled here.
        updateAvatarVisibility(true);
        switch (style) {
            case LIST_1:
            case LIST_2:
            case LIST_6:
            case LIST_7:
            case LIST_8:
                if (hasCircle) {
                    avatar.setVisibility(GONE);
                    circleAvatar.setVisibility(VISIBLE);
                    ImageLoadUtils.loadImageLogError(circleAvatar, url);
                } else {
                    circleAvatar.setVisibility(GONE);
                    avatar.setVisibility(VISIBLE);
                    ImageLoadUtils.loadImageDefault(avatar, url);
                }
                break;
            case LIST_5:
                ImageLoadUtils.loadImageDefault(smallAvatar, url);
                break;
            default:
                break;
        }
        return this;
    }

    // 设置头像 style 1/2/7/8 的头像固定size
    public HyRelationFaceHolderView resetAvatarSize() {
        // Sets both sides to 40dp for styles 1/2/7/8 only, and only when the avatar already has
        // layout params to change.
        if (style == LIST_1 || style == LIST_2 || style == LIST_7 || style == LIST_8) {
            if (avatar != null && avatar.getLayoutParams() != null) {
                ViewGroup.LayoutParams layoutParams = avatar.getLayoutParams();
                layoutParams.width = DensityUtils.dpToPx(avatar.getContext(), 40);
                layoutParams.height = DensityUtils.dpToPx(avatar.getContext(), 40);
                avatar.requestLayout();
            }
        }
        return this;
    }

    // 设置左侧icon
    public void setLeftIcon(@DrawableRes int icon, boolean visible) {
        // The image resource is set in both branches, so the icon is already in place if the view
        // is shown later.
        if (visible) {
            leftIcon.setVisibility(VISIBLE);
            leftIcon.setImageResource(icon);
        } else {
            leftIcon.setVisibility(GONE);
            leftIcon.setImageResource(icon);
        }
    }

    // 设置右侧图片
    public HyRelationFaceHolderView setRightPicture(String url) {
        // Always makes the picture visible, whatever the style, before the load starts.
        rightPicture.setVisibility(View.VISIBLE);
        ImageLoadUtils.loadImageLogError(rightPicture, url);
        return this;
    }

    // 设置右侧icon
    public HyRelationFaceHolderView setRightIcon(Drawable icon, boolean isVisible) {
        // Visibility follows the flag for every style, but the drawable is only replaced for
        // styles 2, 4 and 6.
        rightIcon.setVisibility(isVisible ? VISIBLE : GONE);
        switch (style) {
            case LIST_2:
            case LIST_4:
            case LIST_6:
                rightIcon.setImageDrawable(icon);
                break;
            default:
                break;
        }
        return this;
    }


    // 设置按照固定style
    public HyRelationFaceHolderView setStyleIfChanged(int style) {
        // Clearing styleApplied first lets the showStyle helpers run again for the new style;
        // passing the current style changes nothing.
        if (style != this.style) {
            styleApplied = false;
            setStyle(style);
        }
        return this;
    }

    // 设置时间左边距
    public HyRelationFaceHolderView setTimeMarginLeft(boolean needMarginLeft) {
        // The cast requires the time view's parent to give it margin layout params; the left
        // margin is either 30dp or 0.
        MarginLayoutParams params = (MarginLayoutParams) time.getLayoutParams();
        if (needMarginLeft) {
            params.leftMargin = timeMarginLeft;
        } else {
            params.leftMargin = 0;
        }
        time.requestLayout();
        return this;
    }

    public final HyRelationFaceHolderView setTimeTextAppearance(@StyleRes int resId) {
        // Uses the context-taking setTextAppearance overload on the time view's own context.
        time.setTextAppearance(time.getContext(), resId);
        return this;
    }

    public HyRelationFaceHolderView setTimeText(CharSequence value) {
        // Style 10 writes to timeText and hides time; every other style does the opposite, so only
        // one of the two is visible.
        if (style == LIST_10) {
            time.setVisibility(GONE);
            timeText.setVisibility(VISIBLE);
            timeText.setText(value);
        } else {
            time.setVisibility(VISIBLE);
            timeText.setVisibility(GONE);
            time.setText(value);
        }
        return this;
    }

    public HyRelationFaceHolderView setNumberSelected(int number) {
        CircleNumberSelector selector = numberSelector;
        // Zero or negative values call reset instead of showing a number.
        if (number > 0) {
            selector.setNumber(number, 2);
        } else {
            selector.reset();
        }
        return this;
    }

    public HyRelationFaceHolderView setTitleText(CharSequence value) {
        // Measures the text in the title's paint; a null value throws here.
        float width = DensityUtils.measureTextWidth(title, value.toString());

        float maxWidth = DensityUtils.dpToPx(getContext(), 180);

        // At or above 180dp the title gets weight 1 and takes the row's remaining space; below it
        // wraps its text. For example, at density 2 the limit is 360px, so text measuring 300px
        // keeps weight 0.
        if (width >= maxWidth)
            ((LinearLayout.LayoutParams) title.getLayoutParams()).weight = 1;
        else
            ((LinearLayout.LayoutParams) title.getLayoutParams()).weight = 0;

        title.setText(value);
        return this;
    }

    /**
     * Switches the title to a weight-1, single-line, end-ellipsized layout; a later setTitleText
     * overwrites that weight from the measured width.
     */
    public HyRelationFaceHolderView adjustTitleLayout() {
        ViewGroup.LayoutParams titleContainerLayoutParams = titleContainer.getLayoutParams();
        titleContainerLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        titleContainer.setLayoutParams(titleContainerLayoutParams);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) title.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.weight = 1;
        title.setLayoutParams(layoutParams);
        title.setSingleLine();
        title.setEllipsize(TextUtils.TruncateAt.END);
        return this;
    }

    public HyRelationFaceHolderView setTitleTextAsync(final CharSequence value) {
        // Returns before the title changes; the HTML is parsed on the background executor and the
        // result is applied on the main executor.
        HyApp.getExecutors().backgroundThread().execute(() -> parseTitleTextAsync(value));
        return this;
    }

    // 后台线程解析html,主线程设置标题
    public final void parseTitleTextAsync(final CharSequence value) {
        // Parses with the single-argument Html.fromHtml, then posts setTitleSpannedCompat to the
        // main thread, where setTitleText measures and sets it.
        Spanned spanned = Html.fromHtml(value.toString());
        HyApp.getExecutors().mainThread().execute(() -> setTitleSpannedCompat(spanned));
    }

    /**
     * Runs on the main thread and goes through setTitleText, so the width check still applies to
     * the parsed text.
     */
    public final void setTitleSpannedCompat(Spanned spanned) {
        setTitleText(spanned);
    }


    /**
     * Parses on the caller's thread, which makes it the synchronous form of setTitleTextAsync.
     */
    public HyRelationFaceHolderView setTitleHtml(final CharSequence value) {
        Spanned spanned = Html.fromHtml(value.toString());
        setTitleText(spanned);
        return this;
    }

    public HyRelationFaceHolderView setDescription(CharSequence value) {
        // Visibility is decided for every style, null or empty meaning GONE, but the text is only
        // written for styles 2, 3, 5, 6, 8 and 9.
        description.setVisibility(value == null || value.length() == 0 ? GONE : VISIBLE);
        switch (style) {
            case LIST_2:
            case LIST_3:
            case LIST_5:
            case LIST_6:
            case LIST_8:
            case LIST_9:
                description.setText(value);
                break;
            default:
                break;
        }
        return this;
    }

    public HyRelationFaceHolderView setDescriptionRaw(CharSequence value) {
        // Skips the style check and sets the text for any style; unlike setDescription, a null
        // value throws on length().
        description.setVisibility(value.length() == 0 ? GONE : VISIBLE);
        description.setText(value);
        return this;
    }

    public HyRelationFaceHolderView setTitleStyle(@ColorRes int colorId) {
        // Resolves the colour with the Resources.getColor overload that takes no theme.
        title.setTextColor(getContext().getResources().getColor(colorId));
        return this;
    }

    /** Whether a tap on the avatar reaches the container's click listener. */
    public HyRelationFaceHolderView setHeaderListener(boolean enabled) {
        // If the item click has never been enabled, clickListener is still null and the avatar
        // gets no listener even when enabled is true.
        avatar.setClickable(enabled);
        avatar.setOnClickListener(enabled ? clickListener : null);
        return this;
    }

    public HyRelationFaceHolderView setDescriptionColor(@ColorRes int colorId) {
        // Same colour lookup as setTitleStyle, applied to the description.
        description.setTextColor(getContext().getResources().getColor(colorId));
        return this;
    }

    public HyRelationFaceHolderView setDescriptionAsync(final CharSequence value) {
        // Only styles 2, 3, 5, 6 and 8 start the background parse; style 9, which setDescription
        // accepts, is skipped here.
        switch (style) {
            case LIST_2:
            case LIST_3:
            case LIST_5:
            case LIST_6:
            case LIST_8:
                HyApp.getExecutors().backgroundThread().execute(() -> parseTitleAsync(value));
                break;
            default:
                break;
        }
        return this;
    }

    // 后台线程解析html,主线程设置副标题
    public final void parseTitleAsync(final CharSequence value) {
        Spanned spanned = Html.fromHtml(value.toString());
        HyApp.getExecutors().mainThread().execute(() -> setTitleSpanned(spanned));
    }

    /**
     * Despite the name, this hands the parsed text to setDescription, which applies its own style
     * filter again.
     */
    public final void setTitleSpanned(Spanned spanned) {
        setDescription(spanned);
    }


    /**
     * The listener is built once and attached to this whole view; later calls with false only flip
     * clickEnabled, which the listener checks on each tap.
     */
    public HyRelationFaceHolderView setItemClickEnabled(boolean enabled) {
        clickEnabled = enabled;
        if (clickEnabled && clickListener == null) {
            clickListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!clickEnabled) {
                        return;
                    }
                    if (checked && checkDisabled) {
                        return;
                    }
                    // Check styles 1/5/7 forward the tap to the check box, others to the
                    // container, so the handlers from setCheckChangeListener run in both cases.
                    if (style == LIST_1 || style == LIST_5 || style == LIST_7) {
                        checkBox.performClick();
                    } else {
                        container.performClick();
                    }
                }
            };
            setOnClickListener(clickListener);
        }
        return this;
    }


    // 设置header显示更多 指示
    public HyRelationFaceHolderView setMoreClickListener(OnClickListener listener) {
        // Showing the more button hides only the operation button itself, not its container.
        moreButton.setVisibility(View.VISIBLE);
        operationButton.setVisibility(View.GONE);
        moreButton.setOnClickListener(listener);
        return this;
    }

    // 设置官方标示
    public HyRelationFaceHolderView setOfficialMark(OfficialMark mark) {
        // bindViews always creates the mark, so this check only guards a row whose views were
        // never bound.
        if (officialMark != null) {
            officialMark.setVisibility(VISIBLE);
            officialMark.setData(mark, Boolean.TRUE);
        }
        return this;
    }

    public final void onTimeChanged(boolean input) {

    }

    /**
     * Installs the toggle on the check box for styles 1/5/7 and on the container for every other
     * style, so call it after the style is set.
     */
    public HyRelationFaceHolderView setCheckChangeListener(final CheckChangeListener listener) {
        if (style == LIST_1 || style == LIST_5 || style == LIST_7) {
            checkBox.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The interceptor sees the box state from before the toggle; a true answer
                    // stops both the toggle and the callback.
                    if (getSelectListener(HyRelationFaceHolderView.this) != null
                            && getSelectListener(HyRelationFaceHolderView.this).onSelectIntercept(getCheckBox(HyRelationFaceHolderView.this).isChecked())) {
                        return;
                    }
                    // Toggles the box itself and reports the new box state; the checked field is
                    // not updated in this branch.
                    getCheckBox(HyRelationFaceHolderView.this).setChecked(!getCheckBox(HyRelationFaceHolderView.this).isChecked());
                    listener.onCheckChanged(getCheckBox(HyRelationFaceHolderView.this).isChecked());
                }
            });
        } else {
            container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getSelectListener(HyRelationFaceHolderView.this) != null
                            && getSelectListener(HyRelationFaceHolderView.this).onSelectIntercept(isChecked2(HyRelationFaceHolderView.this))) {
                        return;
                    }
                    // setChecked2 refuses to uncheck a locked row, so the callback then reports
                    // the unchanged state: if checked and checkDisabled are both true, the
                    // listener gets true.
                    setChecked2(!isChecked2(HyRelationFaceHolderView.this));
                    listener.onCheckChanged(isChecked2(HyRelationFaceHolderView.this));
                }
            });

        }
        return this;
    }

    public HyRelationFaceHolderView setSelectListener(SelectInterceptor selectListener) {
        this.selectListener = selectListener;
        return this;
    }

    /**
     * Only styles 1/5/7 store the argument; passing true makes a checked row locked for
     * setChecked2 and the item click listener.
     */
    public HyRelationFaceHolderView setCheckEnabled(boolean enabled) {
        switch (style) {
            case LIST_1:
            case LIST_5:
            case LIST_7:
                this.checkDisabled = enabled;
                break;
            default:
                break;
        }
        return this;
    }

    public HyRelationFaceHolderView bindConversation(ChatConversationBean conversationBean, ImageLoadUtils.LoadCallback callback) {
        // Hiding the person avatar first and then showing the group avatar keeps the two mutually
        // exclusive for conversation rows.
        updateAvatarVisibility(false);
        groupAvatar.setVisibility(View.VISIBLE);
        avatar.setVisibility(View.GONE);
        // Writes a static field of the view model class, so the 40dp value applies to every user
        // of that class.
        ConversationListViewModel.AVATAR_SIZE = DensityUtils.dpToPx(getContext(), 40);
        // A non-blank path loads at once; otherwise the avatar is left to viewModel.ensureAvatar,
        // and the observer from initDefaults loads groupAvatar when the selected conversation
        // value changes.
        if (StringUtil2.isNotBlank(conversationBean.avatarPath)) {
            ImageLoadUtils.loadImageWithPlaceholder(groupAvatar, conversationBean.avatarPath, ViewUtils2.getPlaceholderColorRes());
            return this;
        } else {
            viewModel.ensureAvatar(conversationBean);
        }
        return this;
    }

    public HyRelationFaceHolderView setSelectedStyle(boolean isSelected) {
        // Selected rows get one text appearance and a visible time; unselected rows get the other
        // appearance and a hidden time.
        setTimeTextAppearance(isSelected ? R.style.Text_B5_T8 : R.style.Text_B4_T9);
        setTimeVisible(isSelected);
        onTimeChanged(isSelected);
        return this;
    }


    public HyRelationFaceHolderView setTimeVisible(boolean isVisible) {
        time.setVisibility(isVisible ? VISIBLE : GONE);
        return this;
    }

    public final void onStyleApplied() {

    }

    /**
     * Attribute values 1 to 9 map to LIST_1 to LIST_9, so XML cannot select LIST_10. A missing
     * attribute reads as 1, and an unknown value falls back to LIST_1; for example, 4 gives
     * LIST_4, whose value is 3.
     */
    public final void readStyleAttrs(Context context, AttributeSet attrs) {
        int styleId = LIST_1;
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HyRelationFaceHolderView);
            int input = ta.getInt(0, 1);
            switch (input) {
                case 1:
                    styleId = LIST_1;
                    break;
                case 2:
                    styleId = LIST_2;
                    break;
                case 3:
                    styleId = LIST_3;
                    break;
                case 4:
                    styleId = LIST_4;
                    break;
                case 5:
                    styleId = LIST_5;
                    break;
                case 6:
                    styleId = LIST_6;
                    break;
                case 7:
                    styleId = LIST_7;
                    break;
                case 8:
                    styleId = LIST_8;
                    break;
                case 9:
                    styleId = LIST_9;
                    break;
                default:
                    break;
            }
            // The typed array is recycled before init, since only the style value is needed.
            ta.recycle();
        }
        init(context, styleId);
    }


    //  设置转发标示的数量
    public HyRelationFaceHolderView setRepostCount(int number) {
        // Counts above 99 show as "99+", and counts of 1 or less hide the label; for example 150
        // shows "99+", 5 shows "5", and 1 hides it.
        String times = number > 99 ? "99+" : String.valueOf(number);
        if (number > 1) {
            ViewUtil.show(repostTimes);
            repostTimes.setText(String.format(repostTimes.getContext().getString(R.string.pure_repost_times), times));
        } else {
            ViewUtil.hide(repostTimes);
        }
        return this;
    }

        /* 外部暴露方法 */
    //  设置转发标示的文案
    public HyRelationFaceHolderView setTitleLabel(String text) {
        // Shows the same label view as setRepostCount, but with free text and no count check.
        ViewUtil.show(repostTimes);
        repostTimes.setText(text);
        return this;
    }

    public HyRelationFaceHolderView setChecked2(boolean it) {
        // Unchecking is ignored for a locked row; checking always goes through.
        if (!it && checkDisabled) {
            return this;
        }
        this.checked = it;
        switch (style) {
            case LIST_1:
            case LIST_5:
            case LIST_7:
            case LIST_10:
                // Only styles 1/5/7/10 mirror the state into the check box; other styles keep it
                // only in the checked field.
                checkBox.setChecked(it);
                // 控制本条样式 灰白不可点，白色可点击
                if (checked && checkDisabled) {
                    checkBox.setEnabled(false);
                } else {
                    checkBox.setEnabled(true);
                }
                break;
            default:
                break;
        }
        return this;
    }


    /* 内部初始化方法 */

    public final void setStyle(int style) {
        // The field is set first so the setters that run later see the new style; resetViews hides
        // everything before applyStyle shows the style's own views.
        this.style = style;
        resetViews();
        applyStyle(style);
        onStyleApplied();
    }

    /**
     * Person-avatar visibility is per style: style 5 uses the small avatar and styles 3, 4, 6 and
     * 10 change nothing. Making it visible always hides the group avatar.
     */
    public final void updateAvatarVisibility(boolean visible) {
        // 显示隐藏头像
        switch (style) {
            case LIST_1:
            case LIST_2:
                avatar.setVisibility(visible ? VISIBLE : GONE);
                break;
            case LIST_5:
                smallAvatar.setVisibility(visible ? VISIBLE : GONE);
                break;
            case LIST_7:
            case LIST_8:
            case LIST_9:
                avatar.setVisibility(visible ? VISIBLE : GONE);
            default:
                break;
        }
        if (visible) {
            groupAvatar.setVisibility(GONE);
        }
    }

    public final void resetViews() {
        // Restores the shared padding on every side. The title, title container, timeText, repost
        // label, number selector, left icon and official mark are not reset.
        container.setPadding(avatarPadding, avatarPadding, avatarPadding, avatarPadding);
        sectionLetter.setVisibility(GONE);
        checkBox.setVisibility(GONE);
        avatar.setVisibility(GONE);
        groupAvatar.setVisibility(GONE);
        smallAvatar.setVisibility(GONE);
        searchIcon.setVisibility(GONE);
        onTimeChanged(false);
        time.setVisibility(GONE);
        setTimeMarginLeft(false);
        description.setVisibility(GONE);
        operationContainer.setVisibility(GONE);
        moreButton.setVisibility(GONE);
        rightIcon.setVisibility(GONE);
        circleAvatar.setVisibility(GONE);
        divider.setVisibility(GONE);
        rightPicture.setVisibility(GONE);
    }

    /**
     * LIST_3 has no case, so it keeps only what resetViews left. LIST_7 runs the default helper
     * and then the operation helper.
     */
    public final void applyStyle(@Style int style) {
        switch (style) {
            case LIST_1:
                showStyleDefault();
                break;
            case LIST_2:
                showStyle1Views();
                break;
            case LIST_4:
                showStyle3Views();
                break;
            case LIST_5:
                showStyle4Views();
                break;
            case LIST_6:
                showStyle5Views();
                break;
            case LIST_7:
                showStyleDefault();
                showStyle6Views();
                break;
            case LIST_8:
                showStyle7Views();
                break;
            case LIST_9:
                showStyle8Views();
                break;
            case LIST_10:
                showStyle9Views();
                break;
            default:
                break;
        }
        // Set after the helpers run, so later calls to any showStyle helper, such as those from
        // setOperationStatus, do nothing until setStyleIfChanged clears the flag.
        styleApplied = true;
    }


    /**
     * Check box plus avatar, used by styles 1 and 7.
     */
    public final void showStyleDefault() {
        if (!styleApplied) {
            checkBox.setVisibility(VISIBLE);
            avatar.setVisibility(VISIBLE);
        }
    }

    /**
     * Style 2: avatar, description and operation area.
     */
    public final void showStyle1Views() {
        if (!styleApplied) {
            description.setVisibility(VISIBLE);
            avatar.setVisibility(VISIBLE);
            operationContainer.setVisibility(VISIBLE);
        }
    }

    /**
     * Style 4: search icon only, with both the operation area and the more button hidden.
     */
    public final void showStyle3Views() {
        if (!styleApplied) {
            searchIcon.setVisibility(VISIBLE);
            operationContainer.setVisibility(GONE);
            moreButton.setVisibility(GONE);
        }
    }

    /**
     * Style 5: check box, small avatar, description and time.
     */
    public final void showStyle4Views() {
        if (!styleApplied) {
            checkBox.setVisibility(VISIBLE);
            smallAvatar.setVisibility(VISIBLE);
            description.setVisibility(VISIBLE);
            time.setVisibility(VISIBLE);
        }
    }

    /**
     * Style 6 turns on both the round image and the plain avatar; loadAvatarOrCircle later hides
     * one of them.
     */
    public final void showStyle5Views() {
        if (!styleApplied) {
            circleAvatar.setVisibility(VISIBLE);
            avatar.setVisibility(VISIBLE);
            rightIcon.setVisibility(VISIBLE);
            description.setVisibility(VISIBLE);
        }
    }

    /**
     * Operation area without the more button; used by style 7 after the default helper.
     */
    public final void showStyle6Views() {
        if (!styleApplied) {
            operationContainer.setVisibility(VISIBLE);
            moreButton.setVisibility(GONE);
        }
    }


    /**
     * Style 8 also fixes the button label and button type here, so later setOperationText calls
     * override that label.
     */
    public final void showStyle7Views() {
        if (!styleApplied) {
            avatar.setVisibility(VISIBLE);
            description.setVisibility(View.VISIBLE);
            operationContainer.setVisibility(View.VISIBLE);
            operationButton.setText("移除");
            operationButton.getBtn().setButtonType(10);
        }
    }


    /**
     * Style 9: avatar, title, description and right picture.
     */
    public final void showStyle8Views() {
        if (!styleApplied) {
            avatar.setVisibility(View.VISIBLE);
            title.setVisibility(View.VISIBLE);
            description.setVisibility(View.VISIBLE);
            rightPicture.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the visibility part is gated by styleApplied; the layout changes below run on every
     * call.
     */
    public final void showStyle9Views() {
        if (!styleApplied) {
            checkBox.setVisibility(VISIBLE);
            avatar.setVisibility(VISIBLE);
        }
        // Wrap-content title row, a title capped at 11 ems on one line, and timeText in place of
        // time.
        ViewGroup.LayoutParams titleContainerLayoutParams = titleContainer.getLayoutParams();
        titleContainerLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        titleContainerLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        titleContainer.setLayoutParams(titleContainerLayoutParams);
        title.setMaxEms(11);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setSingleLine();
        timeText.setVisibility(View.VISIBLE);
        time.setVisibility(View.GONE);
        // The cast requires the container's parent to be a LinearLayout; it reserves 40dp on the
        // right.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) container.getLayoutParams();
        layoutParams.rightMargin = DensityUtils.dpToPx(container.getContext(), 40);
        container.setLayoutParams(layoutParams);
    }

    /**
     * holder view的控件的布局相关显隐
     */
    // 显示隐藏头像
    public HyRelationFaceHolderView setAvatarVisible(boolean isVisible) {
        // Every style except 5 ends up on the large avatar; the separate cases all pick the same
        // view.
        View avatarView = null;
        switch (style) {
            case LIST_1:
            case LIST_2:
                avatarView = avatar;
                break;
            case LIST_5:
                avatarView = smallAvatar;
                break;
            case LIST_7:
            case LIST_8:
                avatarView = avatar;
                break;
            default:
                avatarView = avatar;
                break;
        }
        if (isVisible) {
            ViewUtil.show(avatarView);
        } else {
            ViewUtil.hide(avatarView);
        }
        return this;
    }

    // 显隐Operation方法
    public HyRelationFaceHolderView setOperationVisible(boolean isVisible) {
        // Toggles only the button, not operationContainer, so the container stays visible if a
        // style showed it.
        HyButtonWithLoading operationView = operationButton;
        if (isVisible) {
            ViewUtil.show(operationView);
        } else {
            ViewUtil.hide(operationView);
        }
        return this;
    }

    public HyRelationFaceHolderView setCheckVisible(boolean isVisible) {
        CheckedTextView view = checkBox;
        if (isVisible) {
            ViewUtil.show(view);
        } else {
            ViewUtil.hide(view);
        }
        return this;
    }

    public HyRelationFaceHolderView setDividerVisible(boolean isVisible) {
        View view = divider;
        if (isVisible) {
            ViewUtil.show(view);
        } else {
            ViewUtil.hide(view);
        }
        return this;
    }

    public HyRelationFaceHolderView setNumberVisible(boolean isVisible) {
        // Unlike the neighbouring setters, this sets the visibility directly instead of going
        // through ViewUtil.
        numberSelector.setVisibility(isVisible ? VISIBLE : GONE);
        return this;
    }

    public View getMoreBtnView() {
        // Returns the icon inside the more button, not the moreButton frame that receives the
        // click listener.
        return moreIcon;
    }

    public View getCareBtn() {
        return operationButton;
    }

    public HyButtonWithLoading getBtnOperation() {
        return operationButton;
    }

    public int getStyle() {
        return this.style;
    }

    /**
     * Static accessors over instance fields; the anonymous click handlers above read the row's
     * state through them.
     */
    public static SelectInterceptor getSelectListener(HyRelationFaceHolderView view) {
        return view.selectListener;
    }

    public static boolean isChecked2(HyRelationFaceHolderView view) {
        return view.checked;
    }

    public static CheckedTextView getCheckBox(HyRelationFaceHolderView view) {
        return view.checkBox;
    }

    public static View getContainer(HyRelationFaceHolderView view) {
        return view.container;
    }

    public static boolean isCheckDisabled(HyRelationFaceHolderView view) {
        return view.checkDisabled;
    }

    public static ImageView getGroupAvatar(HyRelationFaceHolderView view) {
        return view.groupAvatar;
    }

    public static int getCurrentStyle(HyRelationFaceHolderView view) {
        return view.style;
    }
}
