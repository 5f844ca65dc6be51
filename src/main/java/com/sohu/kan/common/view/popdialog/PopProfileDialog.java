/*
 * Shows a centered profile card dialog with an avatar and labelled fields for birthday,
 * constellation, school, industry, career, location and hometown, filled from a
 * ProfileDialogModel. build(ProfileDialogModel) binds the views, wires the events and creates the
 * animators. It runs initEvents before initAnimator, and both must finish before any click or drag
 * is handled. A small state machine in mCurrentStatus is driven by MovableScrollView callbacks and
 * the arrow button, and switches the info panel between collapsed and expanded. Expanding slides
 * and shrinks the avatar and turns the arrow; click-driven changes also animate the scroll view's
 * top margin and scroll offset, while mIsAnimating blocks new transitions until the running set
 * ends.
 */
package com.sohu.kan.common.view.popdialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.userinfo.UserDetailWithEx;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.ImageModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.view.ClickUtils;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.imageview.RoundedImageView;
import com.sohu.kan.controllers.photos.photogallery.ImageUrlData;
import com.sohu.kan.controllers.photos.photogallery.PhotoImageInfoUtil;
import com.sohu.kan.controllers.photos.photogallery.PhotoImageView;
import com.sohu.kan.views.MovableScrollView;

import java.util.ArrayList;
import java.util.List;

public class PopProfileDialog extends PopDialog {

    /**
     * Plain holder that the caller fills before build(ProfileDialogModel). Any field may be null
     * or empty, since the text fields go through fillInStr, which shows a placeholder for them.
     * When mEduInfoList is empty, mSchoolDisplay is shown in the first school row instead.
     */
    public static class ProfileDialogModel {
        public String mAvatarUrl;//头像url
        public String mAvatarHd;//高清头像

        public String mBirthDay;//生日
        public String mConstellation;//星座
        public List<UserDetailWithEx.Education> mEduInfoList;//学校信息
        public String mIndustry;//行业
        public String mCareer;//职位
        public String mLocation;//所在地
        public String mHometown;//家乡
        public String mSchoolDisplay;//学校信息
    }

    private RelativeLayout mRlBody;
    private LinearLayout mLlUserInfo;
    private RelativeLayout mRlLocAndHome;
    private RelativeLayout mRlMoreBar;
    private ImageView mMoreIcon;
    private RelativeLayout mRlMoreIcon;

    private RoundedImageView mImgAvatar;

    private ImageView mImgCancel;
    private View mLlCancel;
    private View mOutsideView;

    private MovableScrollView mScrollView;

    private TextView mTvBirthDayConst, mTvBirthday;
    private TextView mTvConstellationConst, mTvConstellation;
    private TextView mTvIndustryConst, mTvIndustry;
    private TextView mTvCareerConst, mTvCareer;
    private TextView mTvLocationConst, mTvLocation;
    private TextView mTvHometownConst, mTvHometown;
    private TextView mTvSchoolNameConst;
    private TextView mTvSchoolName1, mTvSchoolName2, mTvSchoolName3;
    private LinearLayout mLlSchool1, mLlSchool2, mLlSchool3;
    private TextView mTvSchoolEntryTime1, mTvSchoolEntryTime2, mTvSchoolEntryTime3;

    /**
     * Length in milliseconds of every animator set, and also the end value of the scroll
     * ValueAnimators, so with the linear interpolator the animated value tracks elapsed
     * milliseconds from 0 to 300.
     */
    private static final int ANIMATE_DURATION = 300;

    /**
     * Values held in mCurrentStatus. Only setStatus writes it: the two layout states show the
     * arrow and let the scroll view move, while MORE_LAYOUT_DISMISS hides the arrow and pins the
     * view.
     */
    private static final int MORE_LAYOUT_DISMISS = 0; // 初始状态（dialog出现）
    private static final int EXPANDED_LAYOUTS = 1; // 用户上滑、用户点击展开动画彻底展开后
    private static final int SHRINK_LAYOUTS = 2; // 用户下滑、用户点击收缩动画彻底收缩后

    /**
     * Built once in initAnimator and shared, so the drag-driven sets and the click-driven auto
     * sets play the same instances over the same property ranges.
     */
    private ObjectAnimator mAvatarTransLeftAnim;
    private ObjectAnimator mAvatarTransRightAnim;
    private ObjectAnimator mAvatarScaleDownX, mAvatarScaleDownY, mAvatarScaleUpX, mAvatarScaleUpY;

    private ObjectAnimator mRotationDownToUp, mRotationUpToDown;

    private AnimatorSet mExpandAnim;
    private AnimatorSet mShrinkAnim;

    /**
     * Recreated on every click-driven transition, because their update listeners capture the
     * scroll view's margin and scroll offset at the moment the animation starts.
     */
    private ValueAnimator mScrollUpAnim;
    private ValueAnimator mScrollDownAnim;
    private AnimatorSet mAutoExpandAnim;
    private AnimatorSet mAutoShrinkAnim;

    private int mStatusBarHeight;
    /**
     * True from the start of any of the four animator sets until that set ends or is cancelled.
     * While it is set, expandLayout, shrinkLayout and the drag callback start nothing new.
     */
    private boolean mIsAnimating;

    /**
     * Top-margin bounds for the scroll view, set in initEvents. The max comes from a dimension
     * resource and the min is 29 dp smaller; both are also handed to the scroll view as its
     * movement limits.
     */
    private int mMaxScrollTopMargin;
    private int mMinScrollTopMargin;
    private int mCurrentStatus;

    private Context mContext;
    private View mRootView;

    /**
     * Each constructor keeps the context for dp conversion, resources and launching the gallery;
     * nothing is inflated until a build method runs.
     */
    public PopProfileDialog(Context context, boolean cancelable,
                            DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    public PopProfileDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    public PopProfileDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * Inflates the layout, sizes the container to 300 by 458 dp centered on a transparent
     * background, and hands the root view to the base class. It binds no child views, wires no
     * events and creates no animators, so the click, drag and theme code is not ready after this
     * variant.
     */
    public void build() {
        mRootView = mInflater.inflate(R.layout.pop_dialog_profile, null);
        int width = ScreenUtils.dp2Px(mContext, 300);
        int height = ScreenUtils.dp2Px(mContext, 458);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        mContainerLayout.setLayoutParams(lp);
        mContainerLayout.setBackgroundColor(Color.TRANSPARENT);
        build(mRootView);
    }


    /**
     * Repeats the inflation and sizing of build(), then binds every child view, loads the avatar
     * and wires the cancel buttons. It calls initEvents and initAnimator only after
     * build(mRootView) installs the root. Colors are themed first and the text filled afterwards,
     * so fillInStr can override the default color for placeholder values.
     */
    public void build(final ProfileDialogModel data) {
        mRootView = mInflater.inflate(R.layout.pop_dialog_profile, null);
        int width = ScreenUtils.dp2Px(mContext, 300);
        int height = ScreenUtils.dp2Px(mContext, 458);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        mContainerLayout.setLayoutParams(lp);
        mContainerLayout.setBackgroundColor(Color.TRANSPARENT);

        mStatusBarHeight = ScreenUtils.getStatusBarHeight(mContext);
        mRlBody = mRootView.findViewById(R.id.rl_body);
        mImgAvatar = mRootView.findViewById(R.id.iv_avatar);
        mImgAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps for which SnsUtil.isFastDoubleClick returns true are ignored and do not
                // open the gallery.
                if (!SnsUtil.isFastDoubleClick()) {
                    gotoPhotoGalleryActivity(data,mImgAvatar);
                }
            }
        });
        mOutsideView = mRootView.findViewById(R.id.outside_view);

        mTvBirthDayConst = mRootView.findViewById(R.id.tv_birthday_const);
        mTvBirthday = mRootView.findViewById(R.id.tv_birthday);
        mTvConstellationConst = mRootView.findViewById(R.id.tv_constellation_const);
        mTvConstellation = mRootView.findViewById(R.id.tv_constellation);
        mTvIndustryConst = mRootView.findViewById(R.id.tv_industry_const);
        mTvIndustry = mRootView.findViewById(R.id.tv_industry);
        mTvCareerConst = mRootView.findViewById(R.id.tv_career_const);
        mTvCareer = mRootView.findViewById(R.id.tv_career);
        mTvLocationConst = mRootView.findViewById(R.id.tv_location_const);
        mTvLocation = mRootView.findViewById(R.id.tv_location);
        mTvHometownConst = mRootView.findViewById(R.id.tv_hometown_const);
        mTvHometown = mRootView.findViewById(R.id.tv_hometown);

        mLlSchool1 = mRootView.findViewById(R.id.ll_school_1);
        mLlSchool2 = mRootView.findViewById(R.id.ll_school_2);
        mLlSchool3 = mRootView.findViewById(R.id.ll_school_3);

        mTvSchoolNameConst = mRootView.findViewById(R.id.tv_school_const);
        mTvSchoolName1 = mRootView.findViewById(R.id.tv_school_name_1);
        mTvSchoolName2 = mRootView.findViewById(R.id.tv_school_name_2);
        mTvSchoolName3 = mRootView.findViewById(R.id.tv_school_name_3);

        mTvSchoolEntryTime1 = mRootView.findViewById(R.id.tv_school_entrytime_1);
        mTvSchoolEntryTime2 = mRootView.findViewById(R.id.tv_school_entrytime_2);
        mTvSchoolEntryTime3 = mRootView.findViewById(R.id.tv_school_entrytime_3);

        mRlLocAndHome = mRootView.findViewById(R.id.rl_location_and_hometown);
        mImgCancel = mRootView.findViewById(R.id.iv_cancel);
        mLlCancel = mRootView.findViewById(R.id.ll_cancel);
        mLlUserInfo = mRootView.findViewById(R.id.ll_user_infos);
        mRlMoreBar = mRootView.findViewById(R.id.rl_more_bar);
        mMoreIcon = mRootView.findViewById(R.id.icon_more);
        mRlMoreIcon = mRootView.findViewById(R.id.rl_more_icon);
        mScrollView = mRootView.findViewById(R.id.user_info_scroll_view);

        ImageModel.setUserAvatarLoadingImageNotUsed(mImgAvatar, data.mAvatarUrl);
        // The cancel icon and its container share one listener that dismisses the dialog.
        ClickUtils.setAll(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopProfileDialog.this.dismiss();
            }
        }, mLlCancel, mImgCancel);

        build(mRootView);
        initEvents();
        initAnimator();

        applyTheme();
        fillInStr(mTvBirthday, data.mBirthDay);
        fillInStr(mTvConstellation, data.mConstellation);
        fillInStr(mTvIndustry, data.mIndustry);
        fillInStr(mTvCareer, data.mCareer);
        fillInStr(mTvLocation, data.mLocation);
        fillInStr(mTvHometown, data.mHometown);
        // Schools are shown by list size: one, two or three entries fill that many rows in order.
        // The first row always exists, while rows two and three are made visible only when used. A
        // list of four or more matches the default branch and fills no row. An exception while
        // filling, such as an entry with a null schoolInfo, is caught, and rows already filled
        // stay as they are.
        if (CollectionUtils.isNotEmpty(data.mEduInfoList)) {
            try {
                switch (data.mEduInfoList.size()) {
                    case 1:
                        showSchoolInfo1(data.mEduInfoList.get(0));
                        break;
                    case 2:
                        showSchoolInfo1(data.mEduInfoList.get(0));
                        showSchoolInfo2(data.mEduInfoList.get(1));
                        break;
                    case 3:
                        showSchoolInfo1(data.mEduInfoList.get(0));
                        showSchoolInfo2(data.mEduInfoList.get(1));
                        showSchoolInfo3(data.mEduInfoList.get(2));
                        break;
                    default:

                        break;
                }
            } catch (Exception e) {
            }
        } else {
            // With no education list, the entry-time label is hidden and the first row shows the
            // display string, or the placeholder if that is empty too.
            ViewUtils.dismiss(mTvSchoolEntryTime1);
            fillInStr(mTvSchoolName1, data.mSchoolDisplay);
        }
    }

    /**
     * Row one's container is never toggled here; only its entry-time view is shown, the same view
     * the empty-list branch hides. It reads edu.schoolInfo.schoolName directly, so a null
     * schoolInfo throws into the caller's catch.
     */
    private void showSchoolInfo1(UserDetailWithEx.Education edu) {
        ViewUtils.show(mTvSchoolEntryTime1);
        mTvSchoolName1.setText(edu.schoolInfo.schoolName);
        mTvSchoolEntryTime1.setText(edu.entryTime);
    }

    /**
     * Makes the whole second row visible, then sets its name and entry time; showSchoolInfo3 does
     * the same for the third row.
     */
    private void showSchoolInfo2(UserDetailWithEx.Education edu) {
        ViewUtils.show(mLlSchool2);
        mTvSchoolName2.setText(edu.schoolInfo.schoolName);
        mTvSchoolEntryTime2.setText(edu.entryTime);
    }

    private void showSchoolInfo3(UserDetailWithEx.Education edu) {
        ViewUtils.show(mLlSchool3);
        mTvSchoolName3.setText(edu.schoolInfo.schoolName);
        mTvSchoolEntryTime3.setText(edu.entryTime);
    }

    /**
     * Picks light or night resources through ThemeUtility for every label, value and background.
     * Labels use the Blk_5 pair; values use Blk_4 by day and Blk_6_night at night. The null checks
     * cover only the views of rows two and three, and every other view is used unchecked.
     */
    private void applyTheme() {
        ThemeUtility.setDrawableBackground(mRlBody, R.drawable.top_rounded_rectangle_light, R.drawable.top_rounded_rectangle_night);
        ThemeUtility.setTextViewColor(mTvBirthDayConst, R.color.Blk_5, R.color.Blk_5_night);
        ThemeUtility.setTextViewColor(mTvBirthday, R.color.Blk_4, R.color.Blk_6_night);
        ThemeUtility.setTextViewColor(mTvConstellationConst, R.color.Blk_5, R.color.Blk_5_night);
        ThemeUtility.setTextViewColor(mTvConstellation, R.color.Blk_4, R.color.Blk_6_night);
        ThemeUtility.setTextViewColor(mTvSchoolNameConst, R.color.Blk_5, R.color.Blk_5_night);
        ThemeUtility.setTextViewColor(mTvSchoolName1, R.color.Blk_4, R.color.Blk_6_night);
        ThemeUtility.setTextViewColor(mTvSchoolEntryTime1, R.color.Blk_5, R.color.Blk_5_night);
        if (mTvSchoolName2 != null) {
            ThemeUtility.setTextViewColor(mTvSchoolName2, R.color.Blk_4, R.color.Blk_6_night);
        }
        if (mTvSchoolEntryTime2 != null) {
            ThemeUtility.setTextViewColor(mTvSchoolEntryTime2, R.color.Blk_5, R.color.Blk_5_night);
        }
        if (mTvSchoolName3 != null) {
            ThemeUtility.setTextViewColor(mTvSchoolName3, R.color.Blk_4, R.color.Blk_6_night);
        }
        if (mTvSchoolEntryTime3 != null) {
            ThemeUtility.setTextViewColor(mTvSchoolEntryTime3, R.color.Blk_5, R.color.Blk_5_night);
        }
        ThemeUtility.setTextViewColor(mTvIndustryConst, R.color.Blk_5, R.color.Blk_5_night);
        ThemeUtility.setTextViewColor(mTvIndustry, R.color.Blk_4, R.color.Blk_6_night);
        ThemeUtility.setTextViewColor(mTvCareerConst, R.color.Blk_5, R.color.Blk_5_night);
        ThemeUtility.setTextViewColor(mTvCareer, R.color.Blk_4, R.color.Blk_6_night);

        ThemeUtility.setTextViewColor(mTvLocationConst, R.color.Blk_5, R.color.Blk_5_night);
        ThemeUtility.setTextViewColor(mTvLocation, R.color.Blk_4, R.color.Blk_6_night);
        ThemeUtility.setTextViewColor(mTvHometownConst, R.color.Blk_5, R.color.Blk_5_night);
        ThemeUtility.setTextViewColor(mTvHometown, R.color.Blk_4, R.color.Blk_6_night);
        ThemeUtility.setDrawableBackground(mImgCancel, R.drawable.cancel_gray_light_src, R.drawable.cancel_gray_night_src);
        ThemeUtility.setDrawableBackground(mRlMoreBar, R.drawable.bottom_rounded_rectangle_light, R.drawable.bottom_rounded_rectangle_night);
        ThemeUtility.setImageViewSrc(mMoreIcon, R.drawable.down_arrows_icon, R.drawable.down_arrows_icon_night);
    }

    /**
     * Returns the placeholder text for null or empty input and the input itself otherwise; for
     * example "" gives the placeholder and "abc" stays "abc".
     */
    public String getDefaultIfEmpty(String str) {
        if (TextUtils.isEmpty(str))
            return "未填写";
        else
            return str;
    }

    /**
     * Handles three cases. Null or empty input shows the placeholder in the dimmed Blk_5 color.
     * The two placeholder strings, when passed in by the caller, are shown as they are and also
     * dimmed. Any other text is set without touching the color, so that case keeps the color
     * applyTheme chose, which is why applyTheme must run first.
     */
    private void fillInStr(TextView view, String str) {
        if (TextUtils.isEmpty(str)) {
            view.setText("未填写");
            ThemeUtility.setTextViewColor(view, R.color.Blk_5, R.color.Blk_5_night);
        } else if (str.equals("未填写") || str.equals("未生成")) {
            view.setText(str);
            ThemeUtility.setTextViewColor(view, R.color.Blk_5, R.color.Blk_5_night);
        } else {
            view.setText(str);
        }
    }

    /**
     * Replaces the base status-bar setup. When MIUISetImmersiveStatusBar returns false, the window
     * is laid out under the status bar and the translucent flag is swapped for drawing the bar
     * background itself. The day theme also adds the light-status-bar flag and the night theme
     * leaves it off. On Lollipop and later the bar color is then made transparent. Any Exception
     * or NoSuchMethodError is swallowed, leaving the flags applied up to that point.
     */
    @Override
    protected void setImmersiveStatusBar() {
        try {
            if (!MIUISetImmersiveStatusBar()) {
                Window window = getWindow();
                if (Global.skin == ThemeUtility.Theme_Night) {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                } else {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    //保证状态栏无半透明半阴影
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    window.setStatusBarColor(Color.TRANSPARENT);
                }
            }
        } catch (Exception | NoSuchMethodError e) {
        }
    }

    /**
     * Builds one-element lists for the gallery. The first holds the avatar's image info, taken
     * with its on-screen position. The second holds an ImageUrlData with the HD avatar as b_Url
     * and the regular avatar as s_Url. Position 0 selects that single entry; the remaining flags
     * and the empty string are passed through unchanged.
     */
    private void gotoPhotoGalleryActivity(ProfileDialogModel data,ImageView v) {
        ArrayList<ImageView> mShowImageView=new ArrayList<>();
        mShowImageView.add(v);
        int postion = 0;
        ArrayList<PhotoImageView.ImageInfo> mImageLocList = new ArrayList<PhotoImageView.ImageInfo>();

        for (int i = 0; i < mShowImageView.size(); i++) {
            //得到每个图片的坐标信息
            mImageLocList.add(PhotoImageInfoUtil.getImageInfo(mShowImageView
                    .get(i), true));
        }

        ArrayList<ImageUrlData> mPhotoDataList = new ArrayList<ImageUrlData>();
        for (int i = 0; i < mShowImageView.size(); i++) {
            ImageUrlData photoData = new ImageUrlData();
            photoData.b_Url = data.mAvatarHd;
            photoData.s_Url = data.mAvatarUrl;
            mPhotoDataList.add(photoData);
        }
        ActivityModel.toAnimaPhotoGalleryActivity(mContext, postion, mPhotoDataList, mImageLocList, false, false, true, false, false,"", Global.mCurrPage);
    }

    /**
     * Must run after the views are bound. It computes the margin bounds: for example, a 100 px max
     * on a screen where 29 dp is 58 px gives a 42 px min. It then registers the arrow, drag and
     * outside-tap listeners.
     */
    private void initEvents() {
        mMaxScrollTopMargin = (int) mContext.getResources().getDimension(R.dimen.profile_second_scroll_view_margin_top);
        mMinScrollTopMargin = mMaxScrollTopMargin-ScreenUtils.dp2Px(mContext,29);
        mScrollView.setMinMarginToMove(mMinScrollTopMargin);
        mScrollView.setMaxMarginToMove(mMaxScrollTopMargin);

        mRlMoreIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // In MORE_LAYOUT_DISMISS neither branch matches, so a click does nothing.
                if (mCurrentStatus == SHRINK_LAYOUTS) {
                    expandLayout();
                } else if (mCurrentStatus == EXPANDED_LAYOUTS) {
                    shrinkLayout();
                }
            }
        });

        mScrollView.setMoveStatusChangeListener(new MovableScrollView.MoveStatusChangeListener() {
            @Override
            public void onChanged(int status) {
                // Status 3 from the scroll view leads to expansion and status 2 to shrinking. A
                // still-running animation in the opposite direction, auto or drag, is cancelled
                // first. Its cancel listener clears mIsAnimating, so the new set can start at once
                // unless the panel is already in the target state. The drag sets move only the
                // avatar and arrow, not the scroll view's margin or offset.
                if (status == 3) {
                    if (mAutoShrinkAnim != null && mAutoShrinkAnim.isStarted()) {
                        mAutoShrinkAnim.cancel();
                    }
                    if (mShrinkAnim != null && mShrinkAnim.isStarted()) {
                        mShrinkAnim.cancel();
                    }
                    if (!mIsAnimating && mCurrentStatus != EXPANDED_LAYOUTS) {
                        mExpandAnim.start();
                    }
                } else if (status == 2) {
                    if (mAutoExpandAnim != null && mAutoExpandAnim.isStarted()) {
                        mAutoExpandAnim.cancel();
                    }
                    if (mExpandAnim != null && mExpandAnim.isStarted()) {
                        mExpandAnim.cancel();
                    }
                    if (!mIsAnimating && mCurrentStatus != SHRINK_LAYOUTS) {
                        mShrinkAnim.start();
                    }
                }
            }

            @Override
            public void onFinishLayout(boolean enableScroll) {
                // When enableScroll is true the dialog starts collapsed with the arrow visible;
                // otherwise it enters MORE_LAYOUT_DISMISS, which hides the arrow and stops the
                // scroll view from moving.
                int status=0;
                if (enableScroll)
                {
                    status = SHRINK_LAYOUTS;
                }
                else
                {
                    status = MORE_LAYOUT_DISMISS;
                }
                setStatus(status);
            }
        });

        // Taps on the view outside the card dismiss the dialog.
        mOutsideView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PopProfileDialog.this.dismiss();
            }
        });
    }

    /**
     * The only writer of mCurrentStatus; it also syncs the arrow's visibility and whether the
     * scroll view accepts moves. An unknown value is stored but changes no view.
     */
    private void setStatus(int status)
    {
        mCurrentStatus=status;
        switch (mCurrentStatus)
        {
            case MORE_LAYOUT_DISMISS:
            {
                mMoreIcon.setVisibility(View.GONE);
                mScrollView.setMovable(false);
            }
            break;
            case EXPANDED_LAYOUTS:
            {
                mMoreIcon.setVisibility(View.VISIBLE);
                mScrollView.setMovable(true);
            }
            break;
            case SHRINK_LAYOUTS:
            {
                mMoreIcon.setVisibility(View.VISIBLE);
                mScrollView.setMovable(true);
            }
            break;
        }
    }

    /**
     * Click path to the expanded state. The status is set right away rather than waiting for the
     * end callback, which sets it again. resetStatus(0) matches the value the auto-expand end
     * listener passes.
     */
    private void expandLayout() {
        if (!mIsAnimating) {
            startAutoExpandAnim();
            setStatus(EXPANDED_LAYOUTS);
            mScrollView.resetStatus(0);
        }
    }

    /**
     * Mirror of expandLayout for collapsing; it passes 1 to resetStatus, as the auto-shrink end
     * listener does.
     */
    private void shrinkLayout() {
        if (!mIsAnimating) {
            startAutoShrinkAnim();
            setStatus(SHRINK_LAYOUTS);
            mScrollView.resetStatus(1);
        }
    }

    /**
     * Expanding moves the avatar 103 dp left and scales it by one factor on both axes, and
     * shrinking plays the exact reverse. The arrow turns 0 to 180 degrees on expand and 180 to 360
     * on shrink, so it always turns the same way and ends at an angle equal to zero.
     */
    private void initAnimator() {
        mAvatarTransLeftAnim = ObjectAnimator.ofFloat(mImgAvatar, "translationX", 0f, ScreenUtils.dp2Px(mContext, -103));
        mAvatarTransRightAnim = ObjectAnimator.ofFloat(mImgAvatar, "translationX", ScreenUtils.dp2Px(mContext, -103), 0f);
        mAvatarScaleDownX = ObjectAnimator.ofFloat(mImgAvatar, "scaleX", 1, 0.5689655f);
        mAvatarScaleDownY = ObjectAnimator.ofFloat(mImgAvatar, "scaleY", 1, 0.5689655f);
        mAvatarScaleUpX = ObjectAnimator.ofFloat(mImgAvatar, "scaleX", 0.5689655f, 1);
        mAvatarScaleUpY = ObjectAnimator.ofFloat(mImgAvatar, "scaleY", 0.5689655f, 1);

        mRotationDownToUp = ObjectAnimator.ofFloat(mMoreIcon, "rotation", 0f, 180f);
        mRotationUpToDown = ObjectAnimator.ofFloat(mMoreIcon, "rotation", 180f, 360f);

        mExpandAnim = new AnimatorSet();
        mExpandAnim.play(mAvatarTransLeftAnim)
                .with(mRotationDownToUp)
                .with(mAvatarScaleDownX)
                .with(mAvatarScaleDownY);
        mExpandAnim.setDuration(ANIMATE_DURATION).setInterpolator(new LinearInterpolator());
        // Only a normal end updates mCurrentStatus. A cancel, as when a drag the other way
        // interrupts, clears the flag but leaves the status unchanged.
        mExpandAnim.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                mIsAnimating = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mIsAnimating = false;
                setStatus(EXPANDED_LAYOUTS);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mIsAnimating = false;
            }
        });

        mShrinkAnim = new AnimatorSet();
        mShrinkAnim.play(mAvatarTransRightAnim)
                .with(mRotationUpToDown)
                .with(mAvatarScaleUpX)
                .with(mAvatarScaleUpY);
        mShrinkAnim.setDuration(ANIMATE_DURATION).setInterpolator(new LinearInterpolator());
        // Same listener shape as the expand set; a normal end lands in SHRINK_LAYOUTS.
        mShrinkAnim.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                mIsAnimating = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mIsAnimating = false;
                setStatus(SHRINK_LAYOUTS);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mIsAnimating = false;
            }
        });
    }

    /**
     * Click-driven collapse that also animates the scroll view: the top margin grows back to the
     * max and the scroll offset falls to zero. For example, margin 42, max 100 and scrollY 200
     * give dy 58. At animated value 150 the margin is 42 + 58 * 150 / 300 = 71, and scrollY is 200
     * - 200 * 150 / 300 = 100.
     */
    private void startAutoShrinkAnim() {

        final int marginTop = ((RelativeLayout.LayoutParams) mScrollView.getLayoutParams()).topMargin;
        final int dy = mMaxScrollTopMargin - marginTop;
        final int dScrollY = mScrollView.getScrollY();

        mScrollDownAnim = ValueAnimator.ofFloat(0, ANIMATE_DURATION);
        mScrollDownAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentValue = (Float) animation.getAnimatedValue();
                // The last frame reports exactly 300, so it snaps to the exact max margin and top
                // scroll position, dropping any truncation from the int casts in the other branch.
                if (currentValue == ANIMATE_DURATION) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mScrollView
                            .getLayoutParams();
                    lp.topMargin = mMaxScrollTopMargin;
                    mScrollView.setLayoutParams(lp);
                    mScrollView.scrollTo(0, 0);
                } else {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mScrollView
                            .getLayoutParams();
                    lp.topMargin = (int) (marginTop + dy * currentValue
                            / ANIMATE_DURATION);
                    mScrollView.setLayoutParams(lp);
                    mScrollView.scrollTo(0, (int) (dScrollY - dScrollY * currentValue
                            / ANIMATE_DURATION));
                }
            }
        });

        // Plays the scroll animation together with the shared avatar and arrow animators;
        // setDuration on the set gives every child 300 ms.
        mAutoShrinkAnim = new AnimatorSet();
        mAutoShrinkAnim.play(mScrollDownAnim)
                .with(mAvatarTransRightAnim)
                .with(mRotationUpToDown)
                .with(mAvatarScaleUpX)
                .with(mAvatarScaleUpY);
        mAutoShrinkAnim.setDuration(ANIMATE_DURATION).setInterpolator(new LinearInterpolator());
        mAutoShrinkAnim.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                mIsAnimating = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            // A normal end sets the same status and resetStatus value that shrinkLayout already
            // applied.
            @Override
            public void onAnimationEnd(Animator animation) {
                mIsAnimating = false;
                setStatus(SHRINK_LAYOUTS);
                mScrollView.resetStatus(1);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mIsAnimating = false;
            }
        });

        mAutoShrinkAnim.start();
    }

    /**
     * Click-driven expansion: the margin shrinks to the min while the scroll offset climbs from
     * zero to the child's height minus the view's height. For example, margin 100, min 42, a 500
     * px child and a 300 px view give dy 58 and dScrollY 200, so halfway the margin is 71 and
     * scrollY is 100. The scroll view needs a child at index 0, or getChildAt returns null.
     */
    private void startAutoExpandAnim() {

        final int marginTop = ((RelativeLayout.LayoutParams) mScrollView.getLayoutParams()).topMargin;
        final int dy = marginTop - mMinScrollTopMargin;
        final int dScrollY = mScrollView.getChildAt(0).getHeight() - mScrollView.getHeight();

        mScrollUpAnim = ValueAnimator.ofFloat(0, ANIMATE_DURATION);
        mScrollUpAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentValue = (Float) animation.getAnimatedValue();
                // The last frame snaps to the exact min margin and full scroll offset.
                if (currentValue == ANIMATE_DURATION) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mScrollView
                            .getLayoutParams();
                    lp.topMargin = mMinScrollTopMargin;
                    mScrollView.setLayoutParams(lp);
                    mScrollView.scrollTo(0, dScrollY);
                } else {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mScrollView
                            .getLayoutParams();
                    lp.topMargin = (int) (marginTop - dy * currentValue
                            / ANIMATE_DURATION);
                    mScrollView.setLayoutParams(lp);
                    mScrollView.scrollTo(0, (int) (dScrollY * currentValue
                            / ANIMATE_DURATION));
                }
            }
        });

        mAutoExpandAnim = new AnimatorSet();
        mAutoExpandAnim.play(mScrollUpAnim)
                .with(mAvatarTransLeftAnim)
                .with(mRotationDownToUp)
                .with(mAvatarScaleDownX)
                .with(mAvatarScaleDownY);
        mAutoExpandAnim.setDuration(ANIMATE_DURATION).setInterpolator(new LinearInterpolator());
        mAutoExpandAnim.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                mIsAnimating = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            // A normal end repeats the expanded status and resetStatus(0) that expandLayout
            // already applied.
            @Override
            public void onAnimationEnd(Animator animation) {
                mIsAnimating = false;
                setStatus(EXPANDED_LAYOUTS);
                mScrollView.resetStatus(0);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mIsAnimating = false;
            }
        });

        mAutoExpandAnim.start();
    }
}
