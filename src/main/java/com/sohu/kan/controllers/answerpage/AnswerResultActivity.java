/*
 * Shows the result of an answer submission full screen and animates it in and out. onCreate reads
 * the server's AnswerResult from the intent, binds views, hides the card and posts
 * extractMyCardLayout so it runs after layout, when view positions are measured. That method
 * slides the header images in, fills the card from the result, drops the card into place and then
 * pops up to five star views one after another. A click on one of three views slides the buttons,
 * card and header away and then finishes, first opening a web question page for the middle option.
 * The isInAnimation flag, shared by these callbacks, stops clicks from starting a second exit.
 */
package com.sohu.kan.controllers.answerpage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.sohu.kan.bussinessmodels.models.StateListModel;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.model.GoNewUrlDispatcher;
import com.sohu.kan.common.callbacks.AnimationCallback;
import com.sohu.kan.common.evaluator.BounceFloatEvaluator;
import com.sohu.kan.common.utils.JsonUtils;
import com.sohu.kan.common.utils.UriUtils;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.sns_bi.sns_mixpanel_bi.bi.MixPanelBIAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_pay.widget.cardview.CardView;
import com.valsaro.player.util.StringUtil;

/**
 * Answer Result Page
 */

public class AnswerResultActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = AnswerResultActivity.class.getSimpleName();
    /**
     * Milliseconds used for the card drop and for both exit stages.
     */
    private static final int ANIMATION_DURATION = 300;
    private static final int RESET_DURATION = 50;

    @BindView(R.id.rootView)
    RelativeLayout mRootView;
    @BindView(R.id.stars)
    RelativeLayout mStars;
    @BindView(R.id.img_top_2)
    ImageView mImgTop2;
    @BindView(R.id.star1)
    ImageView mStar1;
    @BindView(R.id.star2)
    ImageView mStar2;
    @BindView(R.id.star3)
    ImageView mStar3;
    @BindView(R.id.star4)
    ImageView mStar4;
    @BindView(R.id.star5)
    ImageView mStar5;
    @BindView(R.id.star6)
    ImageView mStar6;
    @BindView(R.id.star7)
    ImageView mStar7;
    @BindView(R.id.star8)
    ImageView mStar8;
    @BindView(R.id.star9)
    ImageView mStar9;
    @BindView(R.id.star10)
    ImageView mStar10;
    @BindView(R.id.background)
    ImageView mBackground;
    @BindView(R.id.status_ok)
    LinearLayout mStatusOk;
    @BindView(R.id.myCardView)
    CardView mMyCardView;
    @BindView(R.id.myCardLayout)
    RelativeLayout mMyCardLayout;
    @BindView(R.id.imgTitle)
    ImageView mImgTitle;
    @BindView(R.id.btn_jump)
    Button mBtnJump;
    @BindView(R.id.imgCameraOpen)
    ImageView mImgCameraOpen;
    @BindView(R.id.textgoon)
    TextView mTextgoon;
    @BindView(R.id.textother)
    TextView mTextother;
    @BindView(R.id.tvTagName)
    TextView mTvTagName;
    @BindView(R.id.star)
    ImageView mStar;
    @BindView(R.id.iv_answer_result_left)
    ImageView ivAnswerResultLeft;
    @BindView(R.id.tv_answer_result)
    TextView tvAnswerResult;
    @BindView(R.id.iv_answer_result_right)
    ImageView ivAnswerResultRight;
    @BindView(R.id.starCardView)
    CardView starCardView;

    /**
     * True while an entry or exit animation owns the screen, and onViewClicked returns early while
     * it is set. It is cleared after the card drop and after the first exit stage, but the second
     * exit stage sets it and leaves it set, since the activity then finishes.
     */
    private boolean isInAnimation = false;
    /**
     * Server response passed in under the "server_response" extra; it may be null, so the code
     * checks result, data and summary before reading the summary.
     */
    private ApiBeans.AnswerResult result;
    /**
     * Exit choice made in onViewClicked: 0 for btn_jump, 1 for textgoon, 2 for textother;
     * slideUpAndDownToTimeline acts on it once the exit slides end.
     */
    private int goToWhere = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // full screen
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The window feature and flags above must be set before setContentView, since a title
        // feature cannot be requested once content has been added.
        setContentView(R.layout.activity_answer_result);
        // Fills the @BindView fields and wires the @OnClick handler through
        // AnswerResultActivity_ViewBinding; every later step reads those fields.
        ButterKnife.bind(this);
        initData();
        initListener();
        // The card starts INVISIBLE rather than GONE, so it still takes part in layout and its
        // height can be read when the drop animation is built.
        hideAllCardLayout();
        // post runs the entry animation after the first layout pass; before that getTop, getBottom
        // and getHeight return 0 and every translation would start and end at the same place.
        mRootView.post(new Runnable() {
            @Override
            public void run() {
                extractMyCardLayout();
            }
        });
    }


    private void initData() {
        // Null when the extra is missing; the card data and star steps are then skipped, though
        // the slide animations still run.
        result = (ApiBeans.AnswerResult) getIntent().getSerializableExtra("server_response");//AnswerResult

    }

    private void initListener() {
        // Gives both bottom options the same rectangle background from StateListModel; their click
        // handling comes from @OnClick, not from here.
        mTextgoon.setBackgroundDrawable(StateListModel.setRectangleBackground(this, "Ylw_1", 4, true));
        mTextother.setBackgroundDrawable(StateListModel.setRectangleBackground(this, "Ylw_1", 4, true));
    }


    /**
     * 隐藏所有卡片布局
     */
    private void hideAllCardLayout() {
        mMyCardLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Same effect as hideAllCardLayout; INVISIBLE keeps the card's measured size.
     */
    private void hideMyCardLayout() {
        mMyCardLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * 我的卡信息曾现实
     */
    private void showMyCardLayout() {
        // Called from the drop animation's start, so the card appears only once it is already at
        // its start position.
        mMyCardLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 获取我的卡信息
     */
    private void updateMyCardData() {
        // Every step below reads the summary, so a missing result, data or summary leaves the card
        // with its layout defaults.
        if (result != null && result.data != null && result.data.summary != null) {
            // The tag name replaces the layout text only when it is non-empty.
            if (result.data.summary.tagName != null && StringUtil.isNotEmpty(result.data.summary.tagName)) {
                mTvTagName.setText(result.data.summary.tagName);
            }
            // historyScore 1 to 5 picks a star image; 0 or less hides the star card here. A value
            // above 5 passes this test but reaches the default branch below, which hides it again,
            // so for example 7 ends with the star card hidden.
            if(result.data.summary.historyScore>0){
                ViewUtils.show(starCardView);
            }else {
                ViewUtils.dismiss(starCardView);
            }
            switch (result.data.summary.historyScore) {
                case 5:
                    mStar.setImageResource(R.drawable.star_5);
                    break;
                case 4:
                    mStar.setImageResource(R.drawable.star_4);
                    break;
                case 3:
                    mStar.setImageResource(R.drawable.star_3);
                    break;
                case 2:
                    mStar.setImageResource(R.drawable.star_2);
                    break;
                case 1:
                    mStar.setImageResource(R.drawable.star_1);
                    break;
                default:
                    ViewUtils.dismiss(starCardView);
                    break;
            }

            // Reads the visibility left by the show and dismiss calls above, so it must stay after
            // the switch: 7dp right padding when the star card is GONE, 12dp when it sits beside
            // the tag.
            if (starCardView.getVisibility() == View.GONE){
                mTvTagName.setPadding(ScreenUtils.dp2Px(mContext, 7), ScreenUtils.dp2Px(mContext, 3), ScreenUtils.dp2Px(mContext, 7), ScreenUtils.dp2Px(mContext, 3));
            }else {
                mTvTagName.setPadding(ScreenUtils.dp2Px(mContext, 7), ScreenUtils.dp2Px(mContext, 3), ScreenUtils.dp2Px(mContext, 12), ScreenUtils.dp2Px(mContext, 3));
            }

            // Loads the summary's tagIcon into mBackground, with gray_bg_default as the fallback
            // image.
            GlideUtils.setSingleImage(result.data.summary.tagIcon, null, R.drawable.gray_bg_default, mBackground, -1, -1, null);
            // success == 1 shows the two side images and uses one text color; any other value
            // hides them and uses a second color. desc is shown in both cases.
            if (result.data.summary.success == 1) {
                ViewUtils.show(ivAnswerResultLeft, ivAnswerResultRight);
                tvAnswerResult.setText(result.data.summary.desc);
                tvAnswerResult.setTextColor(Color.parseColor("#FFBC2F"));
            } else {
                tvAnswerResult.setText(result.data.summary.desc);
                ViewUtils.dismiss(ivAnswerResultLeft, ivAnswerResultRight);
                tvAnswerResult.setTextColor(Color.parseColor("#454545"));
            }

        }

    }

    /**
     * 我的头像滑动顶部到正常位置的动画
     */
    private void extractMyCardLayout() {


        // Each header view starts shifted up by its own bottom coordinate, which puts it just
        // above its parent's top edge, and slides back to its laid-out place over 500 ms.
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(mImgTitle, "translationY", new float[]{-mImgTitle.getBottom(), 0f});
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(mImgTop2, "translationY", new float[]{-mImgTop2.getBottom(), 0f});
        ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(mImgCameraOpen, "translationY", new float[]{-mImgCameraOpen.getBottom(), 0f});

        AnimatorSet animatorSet1 = new AnimatorSet();
        animatorSet1.playTogether(objectAnimator1, objectAnimator2, objectAnimator3);
        animatorSet1.setDuration(500);
        animatorSet1.start();

        // Card contents are filled now so they are in place before the card becomes visible at the
        // drop's start.
        updateMyCardData();
        // from puts the card's bottom edge level with mImgCameraOpen's top; to is that top minus
        // the status bar height. For example top 800, card height 300 and status bar 60 give a
        // drop on Y from 500 to 740.
        final int from = (int) (mImgCameraOpen.getTop() - mMyCardLayout.getHeight());
        final int to = mImgCameraOpen.getTop() - ScreenUtils.getStatusBarHeight(this);
        ObjectAnimator translationDown = ObjectAnimator.ofFloat(mMyCardLayout, "Y", new float[]{from, to});
        translationDown.setDuration(ANIMATION_DURATION);
        translationDown.setInterpolator(new LinearInterpolator());
        translationDown.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Clicks are blocked while the card drops.
                isInAnimation = true;
                showMyCardLayout();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isInAnimation = false;
                // The star count is the summary's score capped at 5, the number of star views; a
                // score of 0 or less pops none.
                if (result != null && result.data != null && result.data.summary != null) {
                    if (result.data.summary.score <= 5) {
                        executeScaleAnim(result.data.summary.score, 0);
                    } else {
                        executeScaleAnim(5, 0);
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        AnimatorSet animatorSet2 = new AnimatorSet();
        // Orders the card drop after the header slide-in.
        animatorSet2.play(translationDown).after(animatorSet1);
        animatorSet2.start();
    }


    /**
     * Pops finalScore stars in turn, each star's end callback starting the next. With finalScore 3
     * it runs positions 0, 1 and 2 (mStar6 to mStar8) and stops when the callback gets 2, since 2
     * is not below 3 - 1. The caller caps finalScore at 5, so position stays within 0..4 and
     * getScaleAnimation returns an animator.
     */
    private void executeScaleAnim(final int finalScore, final int executePosition) {
        if (finalScore > 0) {
            ValueAnimator anim = getScaleAnimation(executePosition, new AnimationCallback() {
                @Override
                public void onAnimationEnd(Object obj) {
                    Integer pos = (Integer) obj;
                    if (pos < (finalScore - 1)) {
                        executeScaleAnim(finalScore, pos + 1);
                    }
                }
            });
            anim.start();
        }
    }


    /**
     * Builds a 275 ms bounce scale from 0 to 1 for the star at position (0 is mStar6, 4 is
     * mStar10), making the view visible first, and passes the position to callback when it ends. A
     * position outside 0..4 gives null.
     */
    private ValueAnimator getScaleAnimation(final int position, final AnimationCallback callback) {
        ValueAnimator animator = null;
        View[] animViews = new View[]{mStar6, mStar7, mStar8, mStar9, mStar10};
        if (position >= 0 && position <= 4) {
            final View view = animViews[position];
            view.setVisibility(View.VISIBLE);
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(275);
            animator.setEvaluator(new BounceFloatEvaluator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The same evaluated value drives both axes, so the star grows evenly from its
                    // pivot.
                    float currentValue = (Float) animation.getAnimatedValue();
                    view.setScaleX(currentValue);
                    view.setScaleY(currentValue);
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (callback != null) {
                        callback.onAnimationEnd(position);
                    }
                }
            });

        }
        return animator;
    }

    /**
     * Handles all three exit options. It ignores clicks during an animation and sets isInAnimation
     * at once, so a second tap before the exit animator has started is also dropped.
     */
    @OnClick({R.id.btn_jump, R.id.textgoon, R.id.textother})
    public void onViewClicked(View view) {
        if (isInAnimation) {
            return;
        }
        isInAnimation = true;
        switch (view.getId()) {
            case R.id.btn_jump:
                goToWhere = 0;
                break;
            case R.id.textgoon:
                goToWhere = 1;
                break;
            case R.id.textother:
                goToWhere = 2;
                break;
        }

        animForJump(goToWhere);

    }


    //gotoh5
    private void toH5QuestionPage(String tag) {// tag

        GoNewUrlDispatcher newUrlDispatcher = new GoNewUrlDispatcher();
        newUrlDispatcher.url = UriUtils.addUrlValue(result.data.summary.url, "tag", tag);//addtag
        newUrlDispatcher.isImmerse = 2;
        newUrlDispatcher.openNewBrowser = "1";
        String protocolUrl = "sns://browser/goto/" + JsonUtils.objToStr(newUrlDispatcher);
        ActivityModel.toHUYOUBrowser(this, protocolUrl, SnsBiPages.AnswerResult);
    }


    /**
     * First exit stage: slides both bottom options down by twice their height, plus the card when
     * it is visible, over 300 ms with acceleration, then calls slideUpAndDownToTimeline. The card
     * only becomes VISIBLE once its drop starts, so a click during the header slide-in takes the
     * branch without it.
     */
    private void animForJump(final int goToWhere) {
        View view = null;
        if (mMyCardLayout.getVisibility() == View.VISIBLE) {
            view = mMyCardLayout;
        }
        if (view == null) {
            ObjectAnimator obj1 = ObjectAnimator.ofFloat(mTextgoon, "translationY", new float[]{0f, mTextgoon.getHeight() * 2});
            ObjectAnimator obj2 = ObjectAnimator.ofFloat(mTextother, "translationY", new float[]{0f, mTextother.getHeight() * 2});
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
                    slideUpAndDownToTimeline(goToWhere);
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
            ObjectAnimator translationDown = ObjectAnimator.ofFloat(view, "translationY", new float[]{0f, view.getBottom()});
            ObjectAnimator obj1 = ObjectAnimator.ofFloat(mTextgoon, "translationY", new float[]{0f, mTextgoon.getHeight() * 2});
            ObjectAnimator obj2 = ObjectAnimator.ofFloat(mTextother, "translationY", new float[]{0f, mTextother.getHeight() * 2});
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
                    slideUpAndDownToTimeline(goToWhere);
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
     * 上滑，下滑退出
     *
     * @param goToWhere
     */

    private void slideUpAndDownToTimeline(final int goToWhere) {
        // Stays set through the final stage so no click can start another exit before finish().
        isInAnimation = true;

        // Each header view and the jump button moves up by its own bottom coordinate, ending just
        // above the parent's top edge, the reverse of the entry slide.
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(mImgTitle, "translationY", new float[]{0f, -mImgTitle.getBottom()});
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(mImgTop2, "translationY", new float[]{0f, -mImgTop2.getBottom()});
        ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(mImgCameraOpen, "translationY", new float[]{0f, -mImgCameraOpen.getBottom()});
        ObjectAnimator objectAnimator4 = ObjectAnimator.ofFloat(mBtnJump, "translationY", new float[]{0f, -mBtnJump.getBottom()});
        AnimatorSet animSet2 = new AnimatorSet();
        animSet2.playTogether(objectAnimator1, objectAnimator2, objectAnimator3, objectAnimator4);
        animSet2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Acts once the slide has ended: 0 and 2 only finish; 1 first opens the question
                // page for the summary's tag when the summary exists, and finishes in either case.
                switch (goToWhere) {
                    case 0://0退出
                        finish();
                        break;
                    case 1://1继续找
                        if (result != null && result.data != null && result.data.summary != null) {

                            toH5QuestionPage(result.data.summary.tag);
                        }
                        finish();
                        break;
                    case 2://2取消
                        finish();
                        break;
                }
            }
        });
        animSet2.setDuration(ANIMATION_DURATION);
        animSet2.start();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records the page exposure on every resume, not only the first.
        MixPanelBIAgent.app_answer_result_exposure();

    }
}
