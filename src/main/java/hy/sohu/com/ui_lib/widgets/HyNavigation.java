/*
 * Builds a title bar by inflating R.layout.hy_navigation into this RelativeLayout, looking up its
 * child views, and reading the HyNavigation XML attributes into fields that applyLayout then
 * applies as container margins, texts, icons, background, divider and the root's double-click
 * hook. Callers reconfigure the bar afterwards through setters, each acting directly on one
 * looked-up child view, so initView must have run before any of them. onLayout keeps the title
 * centred across the whole width by padding its container against the uneven side areas. A bottom
 * progress bar is added lazily the first time a progress method is called.
 */
package hy.sohu.com.ui_lib.widgets;


import hy.sohu.com.ui_lib.R;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.ui_lib.common.utils.StateListModel;
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils;
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.DoubleClickToTopListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import unnamed.ClickListenerWrapper;
import unnamed.DoubleClickListener;
import unnamed.IconBitmapFactory;
import unnamed.ViewUtil;
import unnamed.ViewUtils2;

public class HyNavigation extends RelativeLayout {

    public View bottomDivider;
    public View rightContainer;
    public RelativeLayout leftContainer;
    public TextView contentBelowTitle;
    public TextView closeForWebText;
    public TextView titleView;
    public IconTextView rightText;
    public View titleBottomDivider;
    public HyNormalButton rightNormalButton;
    public TextView leftText;
    /**
     * Filled from the background_color attribute with DEFAULT_BACKGROUND as fallback and painted
     * onto rootLayout by applyLayout; it stays 0 when the bar is built without attributes.
     */
    public int backgroundColor;

    public ConstraintLayout rootLayout;
    public ConstraintLayout titleContainer;
    public FrameLayout rightCustomContainer;
    public ImageView goBackIcon;
    public ImageView imageLeft, imageRight1, imageRight2, imageRightToTitle;
    public LinearLayout searchBar;
    public ImageView searchBarIcon;
    public TextView searchBarHint;
    public Context context;

    public DoubleClickToTopListener doubleClickToTopListener;
    /**
     * Resource ids from the icon attributes; 0 means the attribute was absent, and applyLayout
     * then leaves the matching icon as the layout had it.
     */
    public int imageLeftResId;
    public int imageRight1ResId;
    public int imageRight2ResId;
    public int imageRightToTitleResId;
    /**
     * Read from nav_mode: 0 selects the compact branch of applyLayout (7 or 9 dp side margins,
     * back button, close label and side texts handled), any other value selects 12 dp margins with
     * only the left icon handled.
     */
    public int layoutMode = 0;
    /**
     * TypedArray.getString returns null for an absent attribute, so these text fields can be null
     * after initView; applyLayout checks them with TextUtils.isEmpty, which accepts null.
     */
    public String leftTextValue = "";
    public String rightTextValue = "";
    public String rightNormalButtonText = "";
    public String title = "";
    public boolean goBackVisible = true;
    public boolean closeForWebVisible = false;
    public boolean showDivider = false;
    public ArrayList<View> itemList = new ArrayList<>();
    public ArrayList otherItemList = new ArrayList<>();
    public int newMsgType = 0;
    public ChatRedPointView redPointView;
    /**
     * Held weakly so the go-back listener does not keep the Activity reachable; set by
     * setDefaultGoBackClickListener and read on every click.
     */
    public WeakReference activityRef;


    public HyNavigation(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HyNavigation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // initView inflates and binds every child before the constructor returns, so all setters
        // are usable once construction ends.
        initView(context, attrs);
    }

    /**
     * 隐藏底部分割线
     */
    public void hideDivider() {
        // Only bottomDivider is affected; titleBottomDivider keeps the visibility the layout gave
        // it.
        bottomDivider.setVisibility(GONE);
    }

    /**
     * Inflating with this as parent makes the layout's views children of this RelativeLayout,
     * which is why the findViewById calls below can reach them.
     */
    public final void initView(Context context, AttributeSet attrs) {

        LayoutInflater.from(context).inflate(R.layout.hy_navigation, this);

        this.context = context;

        rootLayout = findViewById(R.id.navRoot);

        goBackIcon = findViewById(R.id.navGoBack);//返回按钮
        //返回按钮图标
        StateListDrawable drawable = IconBitmapFactory.createIconDrawable(R.string.ICON_CODE, 20, R.color.ICON_GRAY);
        // Replaces whatever source the layout gave the back button; setmIvGoBackSrc and
        // setmIvGoBackBitmap can override it later.
        ViewUtils2.setImageDrawableSafely(goBackIcon, drawable);

        titleView = findViewById(R.id.navTitle);//标题栏
        ViewUtil.applyBoldStyle(titleView);//标题字体变为加粗

        imageLeft = findViewById(R.id.navImageLeft);//标题左边图标
        titleContainer = findViewById(R.id.navTitleContainer);//标题所在的容器
        //标题栏字体加粗
        titleView.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        // The 1 px stroke on a FILL_AND_STROKE paint thickens each glyph beyond what
        // applyBoldStyle gives.
        titleView.getPaint().setStrokeWidth(1);

        closeForWebText = findViewById(R.id.navCloseForWeb);

        bottomDivider = findViewById(R.id.navBottomDivider);//底部分割线

        //图标
        imageRight1 = findViewById(R.id.navImageRight1);
        imageRight2 = findViewById(R.id.navImageRight2);
        imageRightToTitle = findViewById(R.id.navImageRightToTitle);//标题栏右边区域图标

        rightNormalButton = findViewById(R.id.navRightNormalButton);
        titleBottomDivider = findViewById(R.id.navTitleBottomDivider);
        rightText = findViewById(R.id.navRightText);//标题右边文字
        leftText = findViewById(R.id.navLeftText);//标题左边文字
        leftContainer = findViewById(R.id.navLeftContainer);//标题左边容器
        rightContainer = findViewById(R.id.navRightContainer);//标题右边容器
        contentBelowTitle = findViewById(R.id.navContentBelowTitle);
        redPointView = findViewById(R.id.navRedPoint);//标题红点
        searchBar = findViewById(R.id.navSearchBar);//搜索条
        searchBarIcon = findViewById(R.id.navSearchBarIcon);//搜索图标
        searchBarHint = findViewById(R.id.navSearchBarHint);//搜索提示
        rightCustomContainer = findViewById(R.id.navRightCustomContainer);//标题栏右边容器

        // With null attrs nothing in this block runs, so applyLayout is skipped: margins,
        // background color and the double-click hook stay as the inflated layout left them.
        if (attrs != null) {
            // Every value is copied into a field before recycle, so applyLayout works only from
            // fields and never touches the recycled TypedArray.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HyNavigation);

            title = a.getString(R.styleable.HyNavigation_title);//标题
            goBackVisible = a.getBoolean(R.styleable.HyNavigation_go_back_visible, true);//是否显示返回按钮图标
            closeForWebVisible = a.getBoolean(R.styleable.HyNavigation_close_for_web_visible, false);//默认不显示关闭按钮
            leftTextValue = a.getString(R.styleable.HyNavigation_left_text);//标题栏左边文字，默认为空
            imageLeftResId = a.getResourceId(R.styleable.HyNavigation_left_iv_src, 0);//标题左边图标，默认无
            imageRight1ResId = a.getResourceId(R.styleable.HyNavigation_right_iv1_src, 0);//标题右边图标一，默认无
            imageRight2ResId = a.getResourceId(R.styleable.HyNavigation_right_iv2_src, 0);//标题右边图标二，默认无
            imageRightToTitleResId = a.getResourceId(R.styleable.HyNavigation_right_iv_to_title_src, 0);//标题右边区域图标，默认无
            rightTextValue = a.getString(R.styleable.HyNavigation_right_text);//标题栏右边文字
            rightNormalButtonText = a.getString(R.styleable.HyNavigation_right_normal_button_text);
            showDivider = a.getBoolean(R.styleable.HyNavigation_show_divider, false);//底部分割线默认不显示
            backgroundColor = a.getColor(R.styleable.HyNavigation_background_color, this.context.getResources().getColor(R.color.DEFAULT_BACKGROUND));
            layoutMode = a.getInt(R.styleable.HyNavigation_nav_mode, 0);//默认区域为0

            a.recycle();

            applyLayout();
        }
    }

    /**
     * Margins are written into the containers' existing ConstraintLayout params and committed
     * together by setLayoutParams after the branch; a later setMargins call in the same branch
     * overwrites an earlier one, so the last matching case decides the margin.
     */
    public final void applyLayout() {
        ConstraintLayout.LayoutParams leftContainerParams = (ConstraintLayout.LayoutParams) leftContainer.getLayoutParams();
        ConstraintLayout.LayoutParams rightContainerParams = (ConstraintLayout.LayoutParams) rightContainer.getLayoutParams();

        //区域为0时的情况
        if (layoutMode == 0) {
            //左右容器各留出7dp的边距
            leftContainerParams.setMargins(DensityUtils.dpToPx(context, 7.0F), 0, 0, 0);
            rightContainerParams.setMargins(0, 0, DensityUtils.dpToPx(context, 7.0F), 0);
            // The close label is set first so that a non-empty left text below can hide it again;
            // in mode 0 the left text and the close label never show together.
            if (closeForWebVisible) {
                setCloseForWebVisibility(VISIBLE);
            } else {
                setCloseForWebVisibility(GONE);
            }
            // Example: with left_text set, the left margin moves from 7 dp to 9 dp; an empty or
            // absent value keeps leftText at its layout visibility and the 7 dp margin.
            if (!TextUtils.isEmpty(leftTextValue)) {
                setLeftText(leftTextValue);
                setTextLeftVisibility(VISIBLE);
                setCloseForWebVisibility(GONE);
                leftContainerParams.setMargins(DensityUtils.dpToPx(context, 9.0F), 0, 0, 0);
            }
            if (!TextUtils.isEmpty(rightTextValue)) {
                setRightText(rightTextValue);
                setTextRightVisibility(VISIBLE);
                rightContainerParams.setMargins(0, 0, DensityUtils.dpToPx(context, 9.0F), 0);
            }
            // Right text and right button both set the right margin to 9 dp and may show together;
            // the button is also enabled here.
            if (!TextUtils.isEmpty(rightNormalButtonText)) {
                setRightNormalButtonText(rightNormalButtonText);
                setRightNormalButtonVisibility(VISIBLE);
                setRightNormalButtonEnabled(true);
                rightContainerParams.setMargins(0, 0, DensityUtils.dpToPx(context, 9.0F), 0);
            }
            if (goBackVisible) {
                setGoBackVisibility(VISIBLE);
            } else {
                setGoBackVisibility(GONE);
            }
            // In mode 0 the left icon is shown only when the back button is hidden; with the back
            // button visible, left_iv_src has no effect.
            if (imageLeftResId != 0) {
                if (!goBackVisible) {
                    setImageLeftResource(imageLeftResId);
                    setImageLeftVisibility(VISIBLE);
                }
            }
        } else {
            //区域不为0时的情况
            //左右容器各留出12dp的边距
            leftContainerParams.setMargins(DensityUtils.dpToPx(context, 12.0F), 0, 0, 0);
            rightContainerParams.setMargins(0, 0, DensityUtils.dpToPx(context, 12.0F), 0);
            // In other modes the left icon shows whenever an id was given, while the back button,
            // close label and side texts stay at their layout defaults.
            if (imageLeftResId != 0) {
                setImageLeftResource(imageLeftResId);
                setImageLeftVisibility(VISIBLE);
            }
        }

        // The params were changed in place; setLayoutParams is what makes the containers request a
        // layout with the new margins.
        leftContainer.setLayoutParams(leftContainerParams);
        rightContainer.setLayoutParams(rightContainerParams);

        // title is null when the attribute is absent, and setText then shows empty text.
        setTitle(title);

        rootLayout.setBackgroundColor(backgroundColor);

        // The two right icons and the icon beside the title behave alike in every mode: each is
        // shown only when a resource id was given.
        if (imageRight1ResId != 0) {
            setImageRight1Resource(imageRight1ResId);
            setImageRight1Visibility(VISIBLE);
        }

        if (imageRight2ResId != 0) {
            setImageRight2Resource(imageRight2ResId);
            setImageRight2Visibility(VISIBLE);
        }

        if (imageRightToTitleResId != 0) {
            setImageRightToTitleResource(imageRightToTitleResId);
            setImageRightToTitleVisibility(VISIBLE);
        }

        // show_divider defaults to false, so without that attribute the bottom divider is hidden.
        if (showDivider) {
            showDivider();
        } else {
            hideDivider();
        }

        //绑定根布局的双击事件
        DoubleClickListener.bind(rootLayout, v -> onRootClicked(v));
    }

    /**
     * Callback registered on rootLayout through DoubleClickListener.bind in applyLayout; it
     * forwards to the listener from setOnDoubleClickToTopImpl and drops the event when none is
     * set. Bars built without attrs never register it.
     */
    public final void onRootClicked(View v) {
        if (doubleClickToTopListener != null) {
            doubleClickToTopListener.onDoubleClickToTop();
        }
    }

    /**
     * This and the two methods after it only switch rightNormalButton between its filled, ghost
     * and default styles; within this class they call nothing else.
     */
    public void startRightNormalButtonLoading() {
        rightNormalButton.applyFilledStyle();
    }

    public View getImageRight1() {
        return imageRight1;
    }

    public View getImageRight2() {
        return imageRight2;
    }

    public View getIvRightToTitle() {
        return imageRightToTitle;
    }

    public TextView getLeftTv() {
        return leftText;
    }

    public int getNewmsgType() {
        return newMsgType;
    }

    public HyNormalButton getRightNormalButton() {
        return rightNormalButton;
    }

    public View getRightTextView() {
        return rightText;
    }

    /**
     * 获取搜索栏
     */
    public View getSearchBarView() {
        return searchBar;
    }

    public View getTitleView() {
        return titleView;
    }

    public void stopRightNormalButtonLoading() {
        rightNormalButton.applyGhostStyle();
    }

    public void resetRightNormalButton() {
        rightNormalButton.applyDefaultStyle();
    }

    /**
     * rightText's parent must supply ConstraintLayout params or the cast throws; values are pixels
     * and setLayoutParams applies them.
     */
    public void setRightTextMargin(int left, int top, int right, int bottom) {
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) rightText.getLayoutParams();
        lp.leftMargin = left;
        lp.rightMargin = right;
        lp.topMargin = top;
        lp.bottomMargin = bottom;
        rightText.setLayoutParams(lp);
    }

    /**
     * Values are pixels and replace all four paddings at once.
     */
    public void setRightTextPadding(int left, int top, int right, int bottom) {
        rightText.setPadding(left, top, right, bottom);
    }

    public void showDivider() {
        bottomDivider.setVisibility(VISIBLE);
    }

    public void setCloseForWebVisibility(int Visibility) {
        closeForWebText.setVisibility(Visibility);
    }

    /**
     * Centres the title in the whole bar rather than in the space between the side areas, by
     * padding titleContainer on the narrower side with the width difference plus 3 dp, and 3 dp on
     * the other side. Example at density 2 (defaultPadding 6 px): width 400 with the container
     * spanning 60 to 360 gives leftWidth 60 and rightWidth 40, so padding becomes left 6, right
     * 26; both sides then total 66.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int totalWidth = getMeasuredWidth();
        int leftWidth = titleContainer.getLeft();
        int rightWidth = totalWidth - titleContainer.getRight();
        int defaultPadding = DensityUtils.dpToPx(context, 3.0F);
        // setPadding requests another layout; once both sides match within 2 px this check returns
        // without touching the padding, which ends the layout loop.
        if (Math.abs((leftWidth + titleContainer.getPaddingLeft()) - (rightWidth + titleContainer.getPaddingRight())) < 2) {
            return;
        }
        if (leftWidth < rightWidth) {
            titleContainer.setPadding(rightWidth - leftWidth + defaultPadding, titleContainer.getPaddingTop(), defaultPadding, titleContainer.getPaddingBottom());
        } else {
            titleContainer.setPadding(defaultPadding, titleContainer.getPaddingTop(), leftWidth - rightWidth + defaultPadding, titleContainer.getPaddingBottom());
        }
    }

    /**
     * null or empty text hides the line (GONE) instead of leaving an empty row.
     */
    public void setContentBelowTitle(String belowTitle) {
        if (!TextUtils.isEmpty(belowTitle)) {
            contentBelowTitle.setVisibility(VISIBLE);
            contentBelowTitle.setText(belowTitle);
        } else {
            contentBelowTitle.setVisibility(GONE);
        }
    }

    /**
     * Plain setTextSize uses sp, as setTitleSize does, unlike setLeftTextSize and
     * setRightTextSize, which pass dip explicitly.
     */
    public void setContentBelowTitleSize(float size) {
        contentBelowTitle.setTextSize(size);
    }

    /**
     * Nothing is removed first, so repeated calls stack views in titleContainer next to titleView.
     */
    public void setCustomTitleView(View view) {
        titleContainer.addView(view);
    }

    /**
     * Replaces any earlier go-back listener and activity reference. A click is ignored once the
     * Activity has been collected or is already finishing, so repeated taps do not call finish
     * again.
     */
    public void setDefaultGoBackClickListener(Activity activity) {
        activityRef = new WeakReference(activity);
        goBackIcon.setContentDescription("退出");
        goBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activityRef == null || activityRef.get() == null || ((Activity) activityRef.get()).isFinishing()) {
                    return;
                }
                ((Activity) activityRef.get()).finish();
            }
        });
    }

    public void setDividerVisibility(int visibility) {
        bottomDivider.setVisibility(visibility);
    }

    /**
     * Switching to FILL drops the stroke added in initView, and the change persists for later
     * setTitle calls since no method here sets FILL_AND_STROKE again.
     */
    public void setEmojiTitle(String title) {
        titleView.getPaint().setStyle(Paint.Style.FILL);
        titleView.setText(title);
    }

    /**
     * Unlike setDefaultGoBackClickListener, this leaves activityRef as it was; only the listener
     * is replaced.
     */
    public void setGoBackClickListener(View.OnClickListener listener) {
        goBackIcon.setOnClickListener(listener);
        goBackIcon.setContentDescription("退出");
    }

    public void setGoBackVisibility(int visibility) {
        goBackIcon.setVisibility(visibility);
    }

    public void setImageLeftBitmap(Bitmap bitmap) {
        this.imageLeft.setImageBitmap(bitmap);
    }

    /**
     * Wraps the bitmap in a BitmapDrawable using this view's resources for density and passes it
     * through StateListModel.buildStateListDrawable, while setImageLeftBitmap sets the raw bitmap.
     */
    public void setImageLeftBitmapWithState(Bitmap bitmap) {
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        ViewUtils2.setImageDrawableSafely(this.imageLeft, StateListModel.buildStateListDrawable(drawable, true));
    }

    public void setImageLeftClickListener(View.OnClickListener listener) {
        this.imageLeft.setOnClickListener(listener);
    }

    public void setImageLeftEnable(boolean isEnable) {
        this.imageLeft.setEnabled(isEnable);
    }

    public void setImageLeftResource(int redId) {
        this.imageLeft.setImageResource(redId);
    }

    public void setImageLeftVisibility(int visibility) {
        this.imageLeft.setVisibility(visibility);
    }

    /**
     * Shows the avatar of url in the image left of the title (mask party chat).
     */
    public void setAvatar(String url) {
        // Forces imageLeft visible whatever layoutMode or goBackVisible chose, then hands the view
        // and url to GlideUtils.loadAvatar.
        imageLeft.setVisibility(VISIBLE);
        GlideUtils.loadAvatar(imageLeft, url);
    }

    /**
     * Fades the title in.
     */
    public void showTitleWithAnim() {
        // Alpha is reset to 0 first so the fade always runs the full 0 to 1 over one second, even
        // when the title was already visible.
        titleView.setAlpha(0f);
        titleView.animate().alpha(1f).setDuration(1000).start();
    }

    /**
     * Countdown bar along the bottom edge, made on first use. One unit of progress lasts 600 ms,
     * so a full bar of 100 runs down in a minute once started.
     */
    private ProgressBar progressBar;

    /**
     * Creates the bar on first call, adds it to this RelativeLayout at full width, 2 dp high and
     * aligned to the bottom, and returns that same instance afterwards; all three progress methods
     * go through here, so any of them creates it.
     */
    private ProgressBar progressBar() {
        if (progressBar == null) {
            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            progressBar.setMax(100);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2Px(context, 2f));
            params.addRule(ALIGN_PARENT_BOTTOM);
            addView(progressBar, params);
        }
        return progressBar;
    }

    public void setProgressVisibility(int visibility) {
        progressBar().setVisibility(visibility);
    }

    public void setProgress(int progress) {
        // With max 100, ProgressBar clamps the value into 0 to 100.
        progressBar().setProgress(progress);
    }

    public void startProgress() {
        // Animates the progress property from its current value down to 0, which ObjectAnimator
        // applies through setProgress(int). Example: from 25 the duration is 25 × 600 = 15000 ms;
        // from 0 it is 0 and the bar stays empty. The animator is not kept, so a later call starts
        // another without cancelling this one.
        ObjectAnimator animator = ObjectAnimator.ofInt(progressBar(), "progress", progressBar().getProgress(), 0);
        animator.setDuration(progressBar().getProgress() * 600L);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    public void setImageRight1Bitmap(Bitmap bitmap) {
        this.imageRight1.setImageBitmap(bitmap);
    }

    public void setImageRight1ClickListener(View.OnClickListener listener) {
        // Wrapped in ClickListenerWrapper, as are the rightNormalButton and searchBar listeners;
        // the other click setters here pass the listener on unwrapped.
        this.imageRight1.setOnClickListener(new ClickListenerWrapper(listener));
    }

    public void setImageRight1Description(String description) {
        this.imageRight1.setContentDescription(description);
    }

    public void setImageRight1Enable(boolean isEnable) {
        this.imageRight1.setEnabled(isEnable);
    }

    /**
     * The cast requires imageRight1's parent to be a LinearLayout; the margin, in pixels, is
     * written into the existing params object.
     */
    public void setImageRight1MarginRight(int margin) {
        ((LinearLayout.LayoutParams) this.imageRight1.getLayoutParams()).rightMargin = margin;
    }

    public void setImageRight1Resource(int resId) {
        this.imageRight1.setImageResource(resId);
    }

    public void setImageRight1Visibility(int visibility) {
        this.imageRight1.setVisibility(visibility);
    }

    public void setImageRight2Bitmap(Bitmap bitmap) {
        this.imageRight2.setImageBitmap(bitmap);
    }

    public void setImageRight2ClickListener(View.OnClickListener listener) {
        this.imageRight2.setOnClickListener(listener);
    }

    public void setImageRight2Description(String descrption) {
        this.imageRight2.setContentDescription(descrption);
    }

    public void setImageRight2Enable(boolean isEnable) {
        this.imageRight2.setEnabled(isEnable);
    }

    public void setImageRight2Resource(int resId) {
        this.imageRight2.setImageResource(resId);
    }

    public void setImageRight2Visibility(int visibility) {
        this.imageRight2.setVisibility(visibility);
    }

    public void setImageRightToTitleBitmap(Bitmap bitmap) {
        imageRightToTitle.setImageBitmap(bitmap);
    }

    public void setImageRightToTitleClickListener(View.OnClickListener listener) {
        imageRightToTitle.setOnClickListener(listener);
    }

    public void setImageRightToTitleResource(int id) {
        imageRightToTitle.setImageResource(id);
    }

    public void setImageRightToTitleVisibility(int visibility) {
        imageRightToTitle.setVisibility(visibility);
    }

    public void setImgLeftDrawble(Drawable drawable) {
        this.imageLeft.setImageDrawable(drawable);
    }

    public void setImgRight1Drawble(Drawable drawable) {
        this.imageRight1.setImageDrawable(drawable);
    }

    public void setImgRight2Drawble(Drawable drawable) {
        this.imageRight2.setImageDrawable(drawable);
    }

    public void setLeftText(String text) {
        this.leftText.setText(text);
    }

    /**
     * The value goes straight to setTextColor, so it must be a resolved color int;
     * setRightTextColor and setTitleColor instead take a color resource id and resolve it.
     */
    public void setLeftTextColor(int colorId) {
        this.leftText.setTextColor(colorId);
    }

    /**
     * Size is in dip, not sp, so it does not follow the system font scale; setRightTextSize works
     * the same way.
     */
    public void setLeftTextSize(float text) {
        this.leftText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, text);
    }

    /**
     * Stored for onRootClicked; passing null stops the forwarding.
     */
    public void setOnDoubleClickToTopImpl(DoubleClickToTopListener reportablePage) {
        doubleClickToTopListener = reportablePage;
    }

    /**
     * Earlier custom views are removed first, so the container holds only the latest one; it is
     * made visible here and not hidden again by any method of this class.
     */
    public void setRightCustomerView(View view) {
        rightCustomContainer.setVisibility(VISIBLE);
        rightCustomContainer.removeAllViews();
        rightCustomContainer.addView(view);
    }

    public void setRightNormalButtonClickListener(View.OnClickListener listener) {
        rightNormalButton.setOnClickListener(new ClickListenerWrapper(listener));
    }

    public void setRightNormalButtonEnabled(boolean enabled) {
        rightNormalButton.setEnabled(enabled);
    }

    public void setRightNormalButtonText(String text) {
        rightNormalButton.setText(text);
    }

    public void setRightNormalButtonVisibility(int visibility) {
        rightNormalButton.setVisibility(visibility);
    }

    public void setRightText(CharSequence text) {
        this.rightText.setText(text);
    }

    public void setRightText(String text) {
        this.rightText.setText(text);
    }

    public void setRightTextBackground(Drawable drawable) {
        rightText.setBackground(drawable);
    }

    public void setRightTextColor(int colorId) {
        this.rightText.setTextColor(getContext().getResources().getColor(colorId));
    }

    /**
     * The gap between the drawable and the text is in pixels.
     */
    public void setRightTextDrawablePadding(int dimensionPixelSize) {
        this.rightText.setCompoundDrawablePadding(dimensionPixelSize);
    }

    public void setRightTextSize(float text) {
        this.rightText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, text);
    }

    /**
     * setCompoundDrawables draws with the drawable's own bounds, so they are set to its minimum
     * size first; without them it would draw at zero size. The drawable takes the left slot and
     * the top, right and bottom slots are cleared.
     */
    public void setRightTextWithDrawable(int resId) {
        Drawable drawable = getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        this.rightText.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Overrides the color applied from background_color; it paints rootLayout, not this
     * RelativeLayout itself.
     */
    public void setRootBackgroundColor(int color) {
        rootLayout.setBackgroundColor(color);
    }

    public void setSearchBarClickListener(View.OnClickListener listener) {
        searchBar.setOnClickListener(new ClickListenerWrapper(listener));
    }

    public void setSearchBarHint(String hint) {
        searchBarHint.setText(hint);
    }

    public void setSearchBarIcon(Bitmap iconBitmap) {
        searchBarIcon.setImageBitmap(iconBitmap);
    }

    public void setSearchBarVisibility(int visibility) {
        searchBar.setVisibility(visibility);
    }

    public void setTextCloseForWebClickListener(View.OnClickListener listener) {
        this.closeForWebText.setOnClickListener(listener);
    }

    public void setTextLeftClickListener(View.OnClickListener listener) {
        this.leftText.setOnClickListener(listener);
    }


    public void setTextLeftVisibility(int visibility) {
        this.leftText.setVisibility(visibility);
    }

    public void setTextRightClickListener(View.OnClickListener listener) {
        this.rightText.setOnClickListener(listener);
    }

    public void setTextRightVisibility(int visibility) {
        this.rightText.setVisibility(visibility);
    }

    public void setTitle(String title) {
        this.titleView.setText(title);
    }

    public void setTitleClickListener(View.OnClickListener listener) {
        this.titleView.setOnClickListener(listener);
    }

    public void setTitleColor(int colorId) {
        this.titleView.setTextColor(getResources().getColor(colorId));
    }

    public void setTitleCompoundPadding(int dimensionPixelSize) {
        this.titleView.setCompoundDrawablePadding(dimensionPixelSize);
    }

    /**
     * A count above 0 shows the red point and 0 or below hides it; the count is passed to
     * redPointView in both cases.
     */
    public void setTitleRedPointCount(int count) {
        if (count > 0) {
            redPointView.setVisibility(VISIBLE);
        } else {
            redPointView.setVisibility(GONE);
        }
        redPointView.setShowCount(count);
    }

    public void setTitleSize(float textSize) {
        titleView.setTextSize(textSize);
    }

    public void setmIvGoBackBitmap(Bitmap bitmap) {
        goBackIcon.setImageBitmap(bitmap);
    }

    public void setmIvGoBackSrc(int resIdx) {
        goBackIcon.setImageResource(resIdx);
    }
}
