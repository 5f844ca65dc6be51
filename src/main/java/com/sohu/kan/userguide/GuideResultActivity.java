/*
 * Shows the end of a guide in a fixed sequence of animated cards. First comes the user's own
 * result card, filled from JSON in the "link" intent extra with an avatar, a title and up to three
 * hobby tags. A tap on findYourFriend replaces it with a queue of recommended users, one card at a
 * time. Each card leaves when the user skips it, or once a care request succeeds. When the queue
 * runs out, or the jump button is tapped, the header slides away and the main tab screen opens.
 * The isInAnimation flag, set while a card or button animation runs, makes onViewClicked ignore
 * taps. pendingCareUser stops a second care request for the same card.
 */
package com.sohu.kan.userguide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.JsonUtils;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.sns_bi.sns_mixpanel_bi.bi.MixPanelBIAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_pay.widget.cardview.CardView;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.userguide.presenter.IGuideResultPresenterImpl;
import com.sohu.kan.userguide.view.CareCardView;
import com.sohu.kan.userguide.view.IGuideResultView;

import java.util.List;
import java.util.UUID;

public class GuideResultActivity extends BaseActivity implements View.OnClickListener, IGuideResultView, CareCardView.FlingCallback {
    private static final String TAG = "GuideResultActivity";
    /**
     * Length in milliseconds of most card, button and header moves; the header drop-in in
     * extractMyCardLayout uses 500 ms instead.
     */
    private static final int ANIMATION_DURATION = 300;
    /**
     * Delay in milliseconds between resetting a flung card and starting the next card or the
     * ending animation.
     */
    private static final int RESET_DURATION = 50;
    /**
     * In dp, converted with dp2Px; lets the recommended card's lower edge reach this far below the
     * Next button's top before it is clamped.
     */
    private static final int BUTTON_SHADOW_FIX_TOP_VALUE = 12;
    /**
     * True from an animator's start callback to its end callback; while true, onViewClicked
     * ignores every tap.
     */
    private boolean isInAnimation = false;
    /**
     * Created in onCreate only after the views are bound and hidden, because its first call can
     * lead to updateCardData, which animates those views.
     */
    private IGuideResultPresenterImpl iGuideResultPresenter;

    // 通过link传进来
    private String link;
    /**
     * Null until updateCardData runs; its data list is walked in order through currentIndex.
     */
    private ApiBeans.RecommendHobbyUser recommendHobbyUser;
    /**
     * Index of the next user to show, not the shown one: updateOtherCardData reads
     * data.get(currentIndex) and then increments, so the visible user is data.get(currentIndex -
     * 1). A value equal to data.size() means the last card is on screen.
     */
    private int currentIndex = 0;
    /**
     * User on the visible recommended card, used by the care actions; stays null until the first
     * card is filled far enough.
     */
    private ApiBeans.RecommendHobbyUser.User currentOtherUser;
    // User whose care request is waiting for a reply.
    private ApiBeans.RecommendHobbyUser.User pendingCareUser;

    @BindView(R.id.rootView)
    RelativeLayout mRootView;
    @BindView(R.id.myCardView)
    CardView mMyCardView;
    @BindView(R.id.imgTitle)
    ImageView mImgTitle;
    @BindView(R.id.img_top_2)
    ImageView mImgTop2;
    @BindView(R.id.imgCameraOpen)
    ImageView mImgCameraOpen;
    @BindView(R.id.myAvatar)
    ImageView mMyAvatar;
    @BindView(R.id.tip)
    TextView mTip;
    @BindView(R.id.myGuideResult1)
    View mMyGuideResult1;
    @BindView(R.id.myGuideResult2)
    View mMyGuideResult2;
    @BindView(R.id.myGuideResult3)
    View mMyGuideResult3;
    @BindView(R.id.myGuideResultTagLayout)
    RelativeLayout mMyGuideResultTagLayout;
    @BindView(R.id.myCardLayout)
    RelativeLayout mMyCardLayout;
    @BindView(R.id.otherCardLayout)
    RelativeLayout mOtherCardLayout;
    @BindView(R.id.otherCardView)
    CareCardView mOtherCardView;
    @BindView(R.id.findYourFriend)
    RelativeLayout mFindYourFriend;
    @BindView(R.id.avatar)
    ImageView mAvatar;
    @BindView(R.id.userName)
    TextView mUserName;
    @BindView(R.id.userSex)
    ImageView mUserSex;
    @BindView(R.id.userSchool)
    TextView mUserSchool;
    @BindView(R.id.divider_school_address)
    View mDividerSchoolAddress;
    @BindView(R.id.userAddress)
    TextView mUserAddress;
    @BindView(R.id.userDescLayout)
    LinearLayout mUserDescLayout;
    @BindView(R.id.userNameLayout)
    LinearLayout mUserNameLayout;
    @BindView(R.id.guideResult1)
    View mGuideResult1;
    @BindView(R.id.guideResult2)
    View mGuideResult2;
    @BindView(R.id.guideResult3)
    View mGuideResult3;
    @BindView(R.id.care)
    RelativeLayout mCare;
    @BindView(R.id.next)
    RelativeLayout mNext;
    @BindView(R.id.btn_jump)
    Button mBtnJump;
    @BindView(R.id.textNext)
    TextView mTextNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window feature requests once
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_guide_result);
        // Binding has to happen before initListener and hideAllCardLayout, which use the bound
        // views.
        ButterKnife.bind(this);
        closeSlide = true;
        initData();
        initListener();
        // The cards and buttons stay invisible until their drop-in animations make them visible in
        // onAnimationStart.
        hideAllCardLayout();

        iGuideResultPresenter = new IGuideResultPresenterImpl(this);
        // Until updateCardData is invoked, the screen shows only the header with all cards hidden.
        iGuideResultPresenter.doUpdate();
    }




    private void initData() {
        ApiRequest.saveUserGuideStep(3, null);
        link = getIntent().getStringExtra("link");
        // Keeps the text from the first "{" to the last "}", braces included, so anything around
        // the JSON object is dropped: x?d={"a":{"b":1}}&y becomes {"a":{"b":1}}. The extra must be
        // present and hold a "{" before a "}"; a null extra or a missing brace throws here.
        link = link.substring(link.indexOf("{"), link.lastIndexOf("}") + 1);
    }

    private void initListener() {
        mOtherCardView.setFlingCallback(this);
        // Moves the recommended card when the root view's height changes, so the card stays clear
        // of the Next button.
        mRootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // 1 means the root's bottom grew; 0 means it shrank.
                int orientation = 0;
                if (bottom > oldBottom) {
                    // 收缩，键盘收起，（类似隐藏）
                    orientation = 1;
                }
                int value = Math.abs(bottom - oldBottom);
                if (value == 0) {
                    return;
                }
                int[] location = new int[2];
                mOtherCardView.getLocationOnScreen(location);
                // Screen Y of the card's lower edge, from its on-screen top plus its height.
                int cardBottom = location[1] + mOtherCardView.getHeight();
                int statusBar = ScreenUtils.getStatusBarHeight(GuideResultActivity.this);
                int buttonTopFix = ScreenUtils.dp2Px(GuideResultActivity.this, BUTTON_SHADOW_FIX_TOP_VALUE);
                // When the root grew and the Next button's top, plus the fix, lies at or below the
                // card's bottom shifted down by the gap to mImgTop2, the card is moved back toward
                // mImgTop2. If the card sits above mImgTop2, the target is mImgTop2.getTop() minus
                // the status bar. For example, top 500 and status bar 60 give 440, the same
                // resting Y that extractOtherCardLayout computes before clamping.
                if (orientation == 1 && ((mNext.getTop() + buttonTopFix) >= (Math.abs(mImgTop2.getTop() - location[1]) + cardBottom - statusBar))) {
                    moveCardByValue(mOtherCardLayout, location[1], location[1] + Math.abs(mImgTop2.getTop() - location[1]) - statusBar);
                } else if (orientation == 0 && ((mNext.getTop() + buttonTopFix) < cardBottom)) {
                    LogUtils.d("cx_onLayoutChange", "location[1]=" + location[1]);
                    LogUtils.d("cx_onLayoutChange", "location[1] + cardBottom - mNext.getTop()=" + (location[1] + cardBottom - mNext.getTop()));
                    // When the root shrank and the card's bottom passes the Next button's top plus
                    // the fix, the card is lifted by that overlap. Example: card top 400, card
                    // bottom 1200 and Next top 1000 move the card's Y from 400 to 200.
                    moveCardByValue(mOtherCardLayout, location[1], location[1] - (cardBottom - mNext.getTop()));
                }
            }
        });
    }

    private void hideAllCardLayout() {
        // INVISIBLE rather than GONE, so these layouts keep their measured size and position,
        // which the drop-in animations read through getHeight and getTop.
        mMyCardLayout.setVisibility(View.INVISIBLE);
        mOtherCardLayout.setVisibility(View.INVISIBLE);
        mNext.setVisibility(View.INVISIBLE);
        mCare.setVisibility(View.INVISIBLE);
    }

    private void hideMyCardLayout() {
        mMyCardLayout.setVisibility(View.INVISIBLE);
    }

    private void showMyCardLayout() {
        mMyCardLayout.setVisibility(View.VISIBLE);
    }

    private void showOtherCardLayout() {
        mOtherCardLayout.setVisibility(View.VISIBLE);
    }

    private void hideOtherCardLayout() {
        mOtherCardLayout.setVisibility(View.INVISIBLE);
    }


    private void showOtherCardLayoutFunctionButton() {
        // Care and Next each start one own height below their layout spot and rise to it together.
        // They are made visible in onAnimationStart because hideAllCardLayout left them invisible.
        // isInAnimation is not touched here.
        ObjectAnimator obj1 = ObjectAnimator.ofFloat(mCare, "translationY", mCare.getHeight(), 0f);
        ObjectAnimator obj2 = ObjectAnimator.ofFloat(mNext, "translationY", mNext.getHeight(), 0f);
        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(ANIMATION_DURATION);
        animSet.playTogether(obj1, obj2);
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mCare.setVisibility(View.VISIBLE);
                mNext.setVisibility(View.VISIBLE);
            }
        });
        animSet.start();
    }

    /**
     * 更新我的Card相关的数据
     */
    private void updateMyCardData() {
        // The whole path server_response.data must be present, and its tags list non-null, since
        // tags.size() is read without a check.
        ApiBeans.UserTagResponse user = (ApiBeans.UserTagResponse) JsonUtils.getFromStr(ApiBeans.UserTagResponse.class, link);
        GlideUtils.setSingleImage(user.server_response.data.avatar, null, R.drawable.gray_bg_default, mMyAvatar, -1, -1, null);
        List<ApiBeans.RecommendHobbyUser.Tag> tag = user.server_response.data.tags;
        mTip.setText(user.server_response.data.title);
        // One row per tag, in list order; rows with no tag are set GONE so the card shrinks to
        // fit.
        switch (tag.size()) {
            case 0:
                mMyGuideResult1.setVisibility(View.GONE);
                mMyGuideResult2.setVisibility(View.GONE);
                mMyGuideResult3.setVisibility(View.GONE);
                break;
            case 1:
                updateHobby(mMyGuideResult1, tag.get(0));
                mMyGuideResult2.setVisibility(View.GONE);
                mMyGuideResult3.setVisibility(View.GONE);
                break;
            case 2:
                updateHobby(mMyGuideResult1, tag.get(0));
                updateHobby(mMyGuideResult2, tag.get(1));
                mMyGuideResult3.setVisibility(View.GONE);
                break;
            case 3:
                updateHobby(mMyGuideResult1, tag.get(0));
                updateHobby(mMyGuideResult2, tag.get(1));
                updateHobby(mMyGuideResult3, tag.get(2));
                break;
            // On my card, more than three tags shows the first three, as the other card's switch
            // does.
            default:
                updateHobby(mMyGuideResult1, tag.get(0));
                updateHobby(mMyGuideResult2, tag.get(1));
                updateHobby(mMyGuideResult3, tag.get(2));
                break;
        }

    }


    /**
     * 更新other_card的数据
     */
    private void updateOtherCardData() {
        try {
            // 如果这里崩溃了，可以捕获一下，但是有可能隐藏真正的问题
            ApiBeans.RecommendHobbyUser.User user = recommendHobbyUser.data.get(currentIndex); // 取出当前用户数据
            // The increment happens before any field is filled, so a user counts as shown even if
            // filling throws later.
            currentIndex++; // 指向下一位用户
            GlideUtils.setSingleImage(user.avatar, null, R.drawable.gray_bg_default, mAvatar, -1, -1, null);
            mUserName.setText(user.userName);
            // With neither grade nor school, the school line and its divider both disappear.
            if (TextUtils.isEmpty(user.grade) && TextUtils.isEmpty(user.school)) {
                mUserSchool.setVisibility(View.GONE);
                mDividerSchoolAddress.setVisibility(View.GONE);
            } else {
                // Builds "grade school"; the trim drops the trailing space when there is no
                // school, so grade "Year 2" alone gives "Year 2".
                StringBuilder temp = new StringBuilder();
                if (!TextUtils.isEmpty(user.grade)) {
                    temp.append(user.grade);
                    temp.append(" ");
                }
                if (!TextUtils.isEmpty(user.school)) {
                    temp.append(user.school);
                }
                mUserSchool.setText(temp.toString().trim());
                mUserSchool.setVisibility(View.VISIBLE);
                mDividerSchoolAddress.setVisibility(View.VISIBLE);
            }
            // This check runs after the school check and can hide the divider again, so the
            // divider shows only when both the school line and the area are present.
            if (TextUtils.isEmpty(user.area)) {
                mUserAddress.setVisibility(View.GONE);
                mDividerSchoolAddress.setVisibility(View.GONE);
            } else {
                mUserAddress.setText(user.area);
                mUserAddress.setVisibility(View.VISIBLE);
            }
            // 当前索引等于用户总大小表示最后一位用户
            if (currentIndex >= recommendHobbyUser.data.size()) {
                // Only relabels the Next button; dropOtherCardLayout2 checks the same condition to
                // end the screen after this card is flung.
                mTextNext.setText("去狐友");
            }
            // -1 and 3 hide the icon, 0 and 1 pick icon_female_light or icon_male_light. Any other
            // value leaves the icon as it was for the previous user.
            switch (user.sex) {
                case -1:
                case 3:
                    mUserSex.setVisibility(View.GONE);
                    break;
                case 0:
                    mUserSex.setVisibility(View.VISIBLE);
                    mUserSex.setImageResource(R.drawable.icon_female_light);
                    break;
                case 1:
                    mUserSex.setVisibility(View.VISIBLE);
                    mUserSex.setImageResource(R.drawable.icon_male_light);
                    break;
                default:
                    break;
            }

            // Set before the tags are handled, so a user with no tags can still receive a care
            // request.
            currentOtherUser = user; // 保存当前操作的用户对象，以便进行关注操作

            // 有时候user.tags为空
            List<ApiBeans.RecommendHobbyUser.Tag> tag = user.tags;
            // A null tag list hides all three rows and returns early, unlike an empty list, which
            // goes through the switch.
            if (tag == null) {
                mGuideResult1.setVisibility(View.GONE);
                mGuideResult2.setVisibility(View.GONE);
                mGuideResult3.setVisibility(View.GONE);
                return;
            }
            switch (tag.size()) {
                case 0:
                    mGuideResult1.setVisibility(View.GONE);
                    mGuideResult2.setVisibility(View.GONE);
                    mGuideResult3.setVisibility(View.GONE);
                    break;
                case 1:
                    updateHobby(mGuideResult1, tag.get(0));
                    mGuideResult2.setVisibility(View.GONE);
                    mGuideResult3.setVisibility(View.GONE);
                    break;
                case 2:
                    updateHobby(mGuideResult1, tag.get(0));
                    updateHobby(mGuideResult2, tag.get(1));
                    mGuideResult3.setVisibility(View.GONE);
                    break;
                // Three or more tags show only the first three.
                default:
                    updateHobby(mGuideResult1, tag.get(0));
                    updateHobby(mGuideResult2, tag.get(1));
                    updateHobby(mGuideResult3, tag.get(2));
                    break;
            }
        } catch (Exception e) {
            // Any exception while reading or filling is printed and swallowed; the card keeps
            // whatever fields were already set, and the caller still animates it in.
            e.printStackTrace();
        }

    }

    /**
     * 方便更新兴趣数据
     */
    private void updateHobby(View v, ApiBeans.RecommendHobbyUser.Tag tag) {
        // v must be a tag row containing tvTagName and star views.
        TextView tvTagName = (TextView) v.findViewById(R.id.tvTagName);
        ImageView star = (ImageView) v.findViewById(R.id.star);
        // tagName is preferred, and name is used only when tagName is empty.
        String value = TextUtils.isEmpty(tag.tagName) ? tag.name : tag.tagName;
        if (TextUtils.isEmpty(value)) {
            // With neither name, the row is passed to ViewUtils.dismiss instead of being filled.
            ViewUtils.dismiss(v);
        } else {
            ViewUtils.show(v);
            tvTagName.setText(value);
            // Scores 0 to 5 pick a star image; any other score leaves the row's previous image,
            // which matters because the rows are reused from card to card.
            switch (tag.score) {
                case 0:
                    star.setImageResource(R.drawable.star_0);
                    break;
                case 1:
                    star.setImageResource(R.drawable.star_1);
                    break;
                case 2:
                    star.setImageResource(R.drawable.star_2);
                    break;
                case 3:
                    star.setImageResource(R.drawable.star_3);
                    break;
                case 4:
                    star.setImageResource(R.drawable.star_4);
                    break;
                case 5:
                    star.setImageResource(R.drawable.star_5);
                    break;
                default:
                    break;

            }
        }
    }


    /**
     * 提取，并更新我的数据
     */
    private void extractMyCardLayout() {
        // Each header image starts shifted up by its own bottom coordinate, fully above its spot,
        // and slides down into place.
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(mImgTitle, "translationY", -mImgTitle.getBottom(), 0f);
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(mImgTop2, "translationY", -mImgTop2.getBottom(), 0f);
        ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(mImgCameraOpen, "translationY", -mImgCameraOpen.getBottom(), 0f);


        AnimatorSet animatorSet1 = new AnimatorSet();
        animatorSet1.playTogether(objectAnimator1, objectAnimator2, objectAnimator3);
        animatorSet1.setDuration(500);
        animatorSet1.start();

        // The card is filled before the positions are computed, so the card layout reflects the
        // new content.
        updateMyCardData();
        // The card starts with its lower edge at the camera image's top, so it appears to come out
        // of that image.
        int from = mImgCameraOpen.getTop() - mMyCardLayout.getHeight();
        // 计算的位置需要减去状态栏的高度
        int to = mImgCameraOpen.getTop() - ScreenUtils.getStatusBarHeight(GuideResultActivity.this);

        // Clamp so the card's lower edge, measured with mMyCardLayout's height, ends 20dp above
        // the screen height. Example: a 1920px screen, 20dp = 60px and a height of 900 give to =
        // 960.
        if ((to + mMyCardLayout.getHeight()) > SnsUtil.getScreenHeight(GuideResultActivity.this)) {
            to = SnsUtil.getScreenHeight(GuideResultActivity.this)
                    - ScreenUtils.dp2Px(GuideResultActivity.this, 20)
                    - mMyCardLayout.getHeight();
        }

        // The "Y" property sets the absolute Y inside the parent, so from and to are positions,
        // not offsets.
        ObjectAnimator translationDown = ObjectAnimator.ofFloat(mMyCardLayout, "Y", from, to);
        translationDown.setDuration(ANIMATION_DURATION);
        translationDown.setInterpolator(new LinearInterpolator());
        translationDown.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The card becomes visible only when it starts moving, so it never shows at its
                // layout spot first.
                isInAnimation = true;
                showMyCardLayout();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isInAnimation = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        AnimatorSet animatorSet2 = new AnimatorSet();
        // The card drop is sequenced after the header set, so the card falls only once the header
        // is in place.
        animatorSet2.play(translationDown).after(animatorSet1);
        animatorSet2.start();
    }

    private void extractOtherCardLayout() {
        // 此处拿的card高度需要停留一段时间再获取，否则获取到的card高度值很有可能为0
        updateOtherCardData();
        // The 20 ms delay lets the card take the new content's size before getHeight is read.
        mOtherCardLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Starts with the card's lower edge at mImgTop2's top and rests at mImgTop2's top
                // minus the status bar.
                int from = mImgTop2.getTop() - mOtherCardView.getHeight();
                int to = mImgTop2.getTop() - ScreenUtils.getStatusBarHeight(GuideResultActivity.this);
                int buttonTopFix = ScreenUtils.dp2Px(GuideResultActivity.this, BUTTON_SHADOW_FIX_TOP_VALUE);
                // Keeps the card's bottom from passing the Next button's top plus the fix.
                // Example: Next top 1500, fix 36 px and card height 900 turn to = 700 into 1536 -
                // 900 = 636.
                if ((to + mOtherCardView.getHeight()) > (mNext.getTop() + buttonTopFix)) {
                    to = (mNext.getTop() + buttonTopFix) - mOtherCardView.getHeight();
                }
                LogUtils.d("cx_extractOtherCardLayout", "final to=" + to);
                ObjectAnimator translationDown = ObjectAnimator.ofFloat(mOtherCardLayout, "Y", from, to);
                translationDown.setDuration(ANIMATION_DURATION);
                translationDown.setInterpolator(new AccelerateDecelerateInterpolator());
                translationDown.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        showOtherCardLayout();
                        isInAnimation = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        isInAnimation = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                translationDown.start();
            }
        }, 20);
    }

    /**
     * 我的卡片向下移出屏幕，随后移入推荐用户的卡片
     */
    private void dropMyCardLayout() {
        // Slides the own card down by its bottom coordinate, out of view.
        ObjectAnimator translationDown = ObjectAnimator.ofFloat(mMyCardLayout, "translationY", 0f, mMyCardLayout.getBottom());
        translationDown.setDuration(ANIMATION_DURATION);
        translationDown.setInterpolator(new AccelerateInterpolator());
        translationDown.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                showMyCardLayout();
                isInAnimation = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The translation is reset before hiding, so the layout is back at its spot for
                // any later use. The next user's card and the Care and Next buttons then start
                // together.
                mMyCardLayout.setTranslationY(0f);
                hideMyCardLayout();
                extractOtherCardLayout();
                showOtherCardLayoutFunctionButton();
                isInAnimation = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        translationDown.start();
    }

    /**
     * @param direction 1为关不感兴趣（left），2为关心（right）
     */
    private void dropOtherCardLayout2(final int direction, final int[] srcLocation) {
        // LEFT pivots on the card's top-left, rotates it 45 degrees and shifts it left by half its
        // right edge; RIGHT is the mirror image. Any other direction returns without animating,
        // leaving the card as it is.
        int pivotX = 0;
        int pivotY = 0;
        int translationX = 0;
        float rotation = 0;
        switch (direction) {
            case LEFT:
                pivotX = mOtherCardLayout.getLeft();
                pivotY = mOtherCardLayout.getTop();
                translationX = -mOtherCardLayout.getRight() / 2;
                rotation = 45;
                break;
            case RIGHT:
                pivotX = mOtherCardLayout.getRight();
                pivotY = mOtherCardLayout.getTop();
                rotation = -45;
                translationX = mOtherCardLayout.getRight() / 2;
                break;
            default:
                return;
        }
        mOtherCardLayout.setPivotX(pivotX); // 设置旋转中心点
        mOtherCardLayout.setPivotY(pivotY); // 设置旋转中心点

        PropertyValuesHolder pvh1 = PropertyValuesHolder.ofFloat("rotation", 0f, rotation);
        // Integer division: a bottom of 1600 drops the card 400 px while it turns, and a right
        // edge of 1080 shifts it 540 px sideways.
        PropertyValuesHolder pvh2 = PropertyValuesHolder.ofFloat("translationY", 0f, mOtherCardLayout.getBottom() / 4);
        PropertyValuesHolder pvh3 = PropertyValuesHolder.ofFloat("translationX", 0f, translationX);

        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(mOtherCardLayout, pvh1, pvh2, pvh3);

        objectAnimator.setDuration(ANIMATION_DURATION);
        objectAnimator.setInterpolator(new AccelerateInterpolator());
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isInAnimation = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isInAnimation = false;
                hideOtherCardLayout();
                // Rotation and translation are reset after hiding, so the next drop-in starts
                // upright at the layout spot.
                mOtherCardLayout.setTranslationY(0f);
                mOtherCardLayout.setRotation(0f); // 重置角度
                mOtherCardLayout.setTranslationX(0f); // 重置translationX
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // currentIndex was already advanced when this card was filled, so reaching
                        // data.size() means the card just flung was the last one.
                        if (currentIndex >= recommendHobbyUser.data.size()) {
                            animForJump();
                        } else {
                            extractOtherCardLayout();
                        }
                    }
                }, RESET_DURATION);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        objectAnimator.start();
    }

    /**
     * 切换下一位用户
     *
     * @param direction 1为关不感兴趣（left），2为关心（right）
     */
    private void switchOtherCardLayout(int direction) {
        // Records the card's left, top, right and bottom edges before handing the direction to
        // dropOtherCardLayout2.
        int[] srcLocation = new int[4];
        srcLocation[0] = mOtherCardLayout.getLeft();
        srcLocation[1] = mOtherCardLayout.getTop();
        srcLocation[2] = mOtherCardLayout.getRight();
        srcLocation[3] = mOtherCardLayout.getBottom();

        dropOtherCardLayout2(direction, srcLocation);
    }

    private void animForJump() {
        View view = null;
        // The own card is checked first. After a card is flung, the recommended card is already
        // hidden, so neither card is visible and only the buttons move.
        if (mMyCardLayout.getVisibility() == View.VISIBLE) {
            view = mMyCardLayout;
        } else if (mOtherCardLayout.getVisibility() == View.VISIBLE) {
            view = mOtherCardLayout;
        }
        if (view == null) {
            // Care and Next slide down by twice their height; when the animation ends, the header
            // slides out.
            ObjectAnimator obj1 = ObjectAnimator.ofFloat(mCare, "translationY", 0f, mCare.getHeight() * 2);
            ObjectAnimator obj2 = ObjectAnimator.ofFloat(mNext, "translationY", 0f, mNext.getHeight() * 2);
            AnimatorSet animSet = new AnimatorSet();
            animSet.setDuration(ANIMATION_DURATION);
            animSet.setInterpolator(new AccelerateInterpolator());
            animSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    isInAnimation = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isInAnimation = false;
                    slideUpAndDownToTimeline();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            animSet.playTogether(obj1, obj2);
            animSet.start();
        } else {
            // The visible card slides down by its bottom coordinate together with the two buttons.
            ObjectAnimator translationDown = ObjectAnimator.ofFloat(view, "translationY", 0f, view.getBottom());
            ObjectAnimator obj1 = ObjectAnimator.ofFloat(mCare, "translationY", 0f, mCare.getHeight() * 2);
            ObjectAnimator obj2 = ObjectAnimator.ofFloat(mNext, "translationY", 0f, mNext.getHeight() * 2);
            AnimatorSet animSet = new AnimatorSet();
            animSet.setDuration(ANIMATION_DURATION);
            animSet.setInterpolator(new AccelerateInterpolator());
            animSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    isInAnimation = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isInAnimation = false;
                    slideUpAndDownToTimeline();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            animSet.playTogether(obj1, obj2, translationDown);
            animSet.start();
        }
    }

    /**
     * 滑入时间线
     */
    private void slideUpAndDownToTimeline() {
        // The header images and the jump button slide up by their own bottoms, off the top edge.
        // Only when this ends does the main tab screen open and this activity finish.
        // isInAnimation is not set here.
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(mImgTitle, "translationY", 0f, -mImgTitle.getBottom());
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(mImgTop2, "translationY", 0f, -mImgTop2.getBottom());
        ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(mImgCameraOpen, "translationY", 0f, -mImgCameraOpen.getBottom());
        ObjectAnimator objectAnimator4 = ObjectAnimator.ofFloat(mBtnJump, "translationY", 0f, -mBtnJump.getBottom());

        AnimatorSet animSet2 = new AnimatorSet();
        animSet2.playTogether(objectAnimator1, objectAnimator2, objectAnimator3, objectAnimator4);
        animSet2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ActivityModel.toMainTabActivity(mContext);
                GuideResultActivity.this.finish();
            }
        });
        animSet2.setDuration(ANIMATION_DURATION);
        animSet2.start();
    }


    @Override
    public void updateCardData(ApiBeans.RecommendHobbyUser recommendHobbyUser) {
        // The list is only stored here; it is first read when findYourFriend drops the own card
        // and fills the first recommended card.
        this.recommendHobbyUser = recommendHobbyUser;
        extractMyCardLayout();
    }

    @Override
    public void showNetworkTips() {
        // Clearing the pending user lets the same card send its care request again.
        pendingCareUser = null;
        ToastModel.showNetworkError(this);
    }

    @Override
    public void careSuccess() {
        // The card leaves to the right only after the request succeeds; until then it stays, and
        // repeat requests are blocked by pendingCareUser.
        switchOtherCardLayout(RIGHT);
    }

    @Override
    public void careFailed() {
        // Clears the block, so the user can retry the care request on the same card.
        pendingCareUser = null;
    }

    /**
     * Direction codes for dropOtherCardLayout2; it ignores any other value.
     */
    private static final int LEFT = 1;
    private static final int RIGHT = 2;

    @Override
    public void left() {
        // The skip is reported for the shown user before currentIndex moves on, because the next
        // card is filled only after the fling animation.
        feedBackLeft();
        switchOtherCardLayout(LEFT);
    }

    @Override
    public void right() {
        // A care request for this card is still pending, so a second fling right does nothing.
        if (currentOtherUser != null && currentOtherUser == pendingCareUser) {
            return;
        }
        feedBackRight();
        // Without a filled card there is nothing to care about, so the card is skipped.
        if (currentOtherUser != null) {
            pendingCareUser = currentOtherUser;
            iGuideResultPresenter.doCare(currentOtherUser.userId);
        } else {
            switchOtherCardLayout(LEFT);
        }
    }

    /**
     * 根据间距移动视图
     */
    private void moveCardByValue(View view, int from, int to) {
        // A 10 ms "Y" animation, so the card almost jumps to the new position.
        ObjectAnimator translation = ObjectAnimator.ofFloat(view, "Y", from, to);
        translation.setDuration(10);
        translation.setInterpolator(new LinearInterpolator());
        translation.start();
    }

    /**
     * ButterKnife wires these four views to this method.
     */
    @OnClick({R.id.btn_jump, R.id.care, R.id.next, R.id.findYourFriend})
    public void onViewClicked(View view) {
        // Every button is ignored while a card or button animation runs.
        if (!isInAnimation) {
            switch (view.getId()) {
                case R.id.btn_jump:
                    animForJump();
                    break;
                case R.id.findYourFriend:
                    dropMyCardLayout();
                    MixPanelBIAgent.app_guide_click_6();
                    break;
                case R.id.next:
                    feedBackLeft();
                    switchOtherCardLayout(LEFT);
                    break;
                case R.id.care:
                    // The same card already has a pending care request, so the tap is dropped.
                    if (currentOtherUser != null && currentOtherUser == pendingCareUser) {
                        break;
                    }
                    feedBackRight();
                    // Without a user or a user id, the tap is reported and then treated as a skip,
                    // so the queue still advances.
                    if (currentOtherUser != null && !TextUtils.isEmpty(currentOtherUser.userId)) {
                        pendingCareUser = currentOtherUser;
                        iGuideResultPresenter.doCare(currentOtherUser.userId);
                    } else {
                        LogUtils.e(TAG, "currentOtherUser or userid is null");
                        switchOtherCardLayout(LEFT);
                    }
                    break;
            }
        }
    }

    private void feedBackRight() {
        // Reports the shown user, data.get(currentIndex - 1), in the care position; the bounds 1
        // to size rule out any lookup before the first card, for example currentIndex 0.
        if (recommendHobbyUser != null && recommendHobbyUser.data != null && currentIndex <= recommendHobbyUser.data.size() && currentIndex >= 1) {
            MixPanelBIAgent.server_user_guide(page,  null, recommendHobbyUser.data.get(currentIndex - 1).userId);
        }
    }

    private void feedBackLeft() {
        if (recommendHobbyUser != null && recommendHobbyUser.data != null && currentIndex <= recommendHobbyUser.data.size() && currentIndex >= 1) {
            // Same as feedBackRight, but the shown user's id is passed in the skip position.
            MixPanelBIAgent.server_user_guide(page, recommendHobbyUser.data.get(currentIndex - 1).userId, null);
        }
    }

    /**
     * Page label passed with every guide report; null until updatePage runs.
     */
    private String page;
    @Override
    protected void updatePage() {
        super.updatePage();
        Global.mixPanelPage = SnsBiPages.AnswerResult;
        // A random UUID is added, so each instance reports under its own page string.
        this.page = SnsBiPages.AnswerResult.getName() + UUID.randomUUID();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sends the exposure event on every resume, not only the first.
        MixPanelBIAgent.app_guide_exposure_5();
    }

}
