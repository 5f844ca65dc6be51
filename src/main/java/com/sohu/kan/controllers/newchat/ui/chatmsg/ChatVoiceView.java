/*
 * Runs a press-and-hold voice recording button. onTouch turns press, drag and release into mode
 * requests, and refreshMode acts only on set pairs of current mMode and requested mode, running
 * the animations, tip text and listener callbacks for each. updateTime and updateAmplitude feed
 * timing and loudness in: past 50 seconds a countdown shows, at 60 recording auto-finishes, and
 * amplitude picks how far the background ring pulses next. Animations chain through a shared end
 * listener that starts whatever animatorBkNext holds, so pulses loop until animatorBkNext becomes
 * animatorCenterUp, which has no listener. setTextViewTipInput must be called before the first
 * press, because refreshMode uses that view without a null check.
 */
package com.sohu.kan.controllers.newchat.ui.chatmsg;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.permissions.PermissionUtility;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.controllers.newchat.model.ChatVoiceManager;
import com.sohu.kan.controllers.newchat.widget.TextSwitcherVoiceNotice;

public class ChatVoiceView extends RelativeLayout implements View.OnTouchListener {

    private Context mContext;
    private View mBaseView;

    private View mViewBtnVoice;
    private View mViewBtnAniBk;
    private TextView mTextViewTip;
    private View mViewIconVoice;

    private TextSwitcherVoiceNotice mTextViewTipInput;

    private OnChatVoiceMessageInputListener mListener;

    private AnimatorSet animatorCenterUp;
    private AnimatorSet animatorCenterDown;
    private AnimatorSet animatorBkFirst;
    private AnimatorSet animatorBkSecond;
    private AnimatorSet animatorBkThird;
    private AnimatorSet animatorBkFourth;
    /**
     * The animator the shared end listener starts next; updateAmplitude swaps it among the four
     * pulse sets, and refreshMode sets it to animatorCenterUp to end the loop.
     */
    private Animator animatorBkNext;
    private ObjectAnimator animatorTipShow;
    private ObjectAnimator animatorTipHide;
    private Animation animationTipUp;

    /**
     * MODE_SORT is requested when a release comes at one second or less, and refreshMode leaves it
     * at MODE_NORMAL; MODE_AUTO_FINISH is held after the 60-second stop, and refreshMode ignores
     * every request in it until startRecord resets mMode.
     */
    public static final int MODE_NORMAL = 1;
    public static final int MODE_PLAYING = 2;
    public static final int MODE_CANCEL = 3;
    public static final int MODE_SORT = 4;
    public static final int MODE_AUTO_FINISH = 5;

    /**
     * Pixel sizes converted from dp in initSize; the pulse sizes grow from 126 to 201 dp, all
     * larger than the 91 dp pressed button they start from.
     */
    private int sizeCenterNormal, sizeCenterDown;
    private int sizeBkFirst, sizeBkSecond, sizeBkThird, sizeBkFourth;
    private int heightCancel, heightAll;
    private int mMode = MODE_NORMAL;

    private boolean isWorking;
    private boolean isTouching;

    /**
     * Last elapsed second passed to updateTime; reset to 0 when a recording starts.
     */
    private int seconds;

    public ChatVoiceView(Context context) {
        super(context);
        init(context);
    }

    public ChatVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChatVoiceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ChatVoiceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Order matters: sizes must exist before initAnims builds animators from them, and views must
     * be found before listeners and animators target them.
     */
    public void init(Context context) {
        mContext = context;
        mBaseView = inflate(mContext, R.layout.newchat_include_voice, null);

        addView(mBaseView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        initSize();
        initViews();
        initListeners();
        initAnims();
    }

    private void initSize() {
        sizeCenterNormal = ScreenUtils.dp2Px(mContext, 111);
        sizeCenterDown = ScreenUtils.dp2Px(mContext, 91);
        sizeBkFirst = ScreenUtils.dp2Px(mContext, 126);
        sizeBkSecond = ScreenUtils.dp2Px(mContext, 146);
        sizeBkThird = ScreenUtils.dp2Px(mContext, 171);
        sizeBkFourth = ScreenUtils.dp2Px(mContext, 201);

        heightCancel = ScreenUtils.dp2Px(mContext, 60);
        heightAll = ScreenUtils.dp2Px(mContext, 260);
    }

    private void initViews() {
        mViewBtnVoice = findSpecificViewById(R.id.newchat_view_voice);
        mViewBtnAniBk = findSpecificViewById(R.id.newchat_view_voice_anim_bk);
        mTextViewTip = findSpecificViewById(R.id.newchat_txtView_voice_tip);
        mViewIconVoice = findSpecificViewById(R.id.newchat_view_voice_icon);

        // The pulse background stays faint so the button remains visible over it.
        mViewBtnAniBk.setAlpha(0.1f);
        ThemeUtility.setTextViewColor(mTextViewTip, R.color.Blk_5, R.color.Blk_5_night);
    }

    private void initListeners() {
        mViewBtnVoice.setOnTouchListener(this);
    }

    public void setListener(OnChatVoiceMessageInputListener listener) {
        mListener = listener;
    }

    public boolean isWorking() {
        return isWorking;
    }

    /**
     * Returns this for chaining. The tip animators were built while this view was still null, so
     * they are retargeted here; alpha 0 keeps it visible but hidden until animatorTipShow runs.
     */
    public ChatVoiceView setTextViewTipInput(TextSwitcherVoiceNotice textViewTipInput) {
        mTextViewTipInput = textViewTipInput;
        mTextViewTipInput.setVisibility(VISIBLE);
        mTextViewTipInput.setAlpha(0);
        animatorTipShow.setTarget(textViewTipInput);
        animatorTipHide.setTarget(textViewTipInput);
        return this;
    }

    @SuppressWarnings("unchecked")
    protected final <T> T findSpecificViewById(int id) {
        View view = mBaseView.findViewById(id);
        return (T) view;
    }

    /**
     * If both permission checks pass within 500 ms and no recording is running, mMode is forced to
     * MODE_NORMAL so the NORMAL to PLAYING branch fires even after MODE_AUTO_FINISH. If the checks
     * take longer, the press is dropped by clearing isTouching. If permission is missing, the
     * listener is asked to request it instead.
     */
    private void startRecord() {
        long startTime = System.currentTimeMillis();
        if (PermissionUtility.isPermissionGranted(mContext, Manifest.permission.RECORD_AUDIO)
                && PermissionUtility.hasAudioPermission()) {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 500) {
                isTouching = false;
            } else {
                if (!ChatVoiceManager.getInstance(mContext).isRecording()) {
                    isWorking = true;
                    mMode = MODE_NORMAL;
                    refreshMode(MODE_PLAYING, false);
                }
            }
        } else {
            if (mListener != null) {
                mListener.onAskPermissions();
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false on a press means this listener does not consume it.
        boolean result = true;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 提示隐藏动画进行中时忽略按下
                if (animatorTipHide.isStarted() || animatorTipHide.isRunning()) {
                    result = false;
                    break;
                }

                // 开始录音
                if (!isTouching) {
                    isTouching = true;
                    startRecord();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Touch coordinates are relative to the button. Each axis is checked alone against
                // heightCancel from the point sizeCenterDown / 2 in. Example: with sizeCenterDown
                // 182 px and heightCancel 120 px, a y of -40 gives |91 - (-40)| = 131 > 120, so
                // cancel is requested. seconds >= 50 is passed so the countdown text stays up
                // while the finger moves.
                if (isWorking) {
                    if (Math.abs(sizeCenterDown / 2 - event.getX()) > (heightCancel)
                            || Math.abs((sizeCenterDown / 2 - event.getY())) > (heightCancel)) {
                        refreshMode(MODE_CANCEL, seconds >= 50 ? true : false);
                    } else {
                        refreshMode(MODE_PLAYING, seconds >= 50 ? true : false);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // isWorking is cleared before refreshMode, so later moves are ignored. After an
                // auto-finish this release changes nothing more, since refreshMode ignores
                // requests in MODE_AUTO_FINISH.
                isTouching = false;

                if (isWorking) {
                    isWorking = false;

                    // A release at 0 or 1 second counts as too short and goes through MODE_SORT,
                    // which reports a cancel rather than a finish.
                    if (seconds <= 1) {
                        refreshMode(MODE_SORT, false);
                    } else {
                        refreshMode(MODE_NORMAL, false);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                finishOnClosePage(true);
                break;
        }

        return result;
    }

    /**
     * Ends a recording from outside the touch stream. With isCancel, PLAYING is first moved to
     * CANCEL so the second call takes the CANCEL to NORMAL branch and reports
     * onChatVoiceMessageCancelInput; if already in CANCEL, the first call does nothing and the
     * second still cancels.
     */
    public void finishOnClosePage(boolean isCancel) {
        isTouching = false;

        if (isWorking) {
            isWorking = false;

            if (isCancel) {
                refreshMode(MODE_CANCEL, false);
                refreshMode(MODE_NORMAL, false);
            } else if (seconds <= 1) {
                refreshMode(MODE_SORT, false);
            } else {
                refreshMode(MODE_NORMAL, false);
            }
        }
    }

    /**
     * Only the pairs below do anything; any other pair, including any request while in
     * MODE_AUTO_FINISH, is ignored. isDelay60s selects the countdown text and the 60-second
     * auto-finish branch.
     */
    private void refreshMode(int nextMode, boolean isDelay60s) {
        if (mMode == MODE_NORMAL && nextMode == MODE_PLAYING) {
            seconds = 0;

            // Cancelling the hide first matters: Animator.cancel also fires its end callback,
            // which blanks the tip text, so the cancel hint must be set after it.
            if (animatorTipHide.isRunning() || animatorTipHide.isStarted()) {
                animatorTipHide.cancel();
            }

            animatorTipShow.start();

            if (animatorBkNext != null && animatorBkNext.isRunning()) {
                animatorBkNext.cancel();
            }

            // The center shrink's end listener starts animatorBkNext, so setting it to the first
            // pulse before starting the shrink begins the pulse loop.
            mTextViewTip.startAnimation(animationTipUp);
            animatorBkNext = animatorBkFirst;
            animatorCenterDown.start();

            mTextViewTipInput.setText(R.string.newchat_voice_tip_cancel, true, false);

            if (mListener != null) {
                mListener.onChatVoiceMessageStartInput();
            }

            mMode = nextMode;
        } else if (mMode == MODE_PLAYING && nextMode == MODE_PLAYING && isDelay60s) {
            // Countdown text, e.g. at second 53 the format receives "7".
            mTextViewTipInput.setText(String.format(mContext.getString(R.string.newchat_voice_tip_time), String.valueOf(60 - seconds)), false, true);
            mMode = nextMode;
        } else if ((mMode == MODE_PLAYING || mMode == MODE_CANCEL)
                && nextMode == MODE_NORMAL && isDelay60s) {

            if (animatorTipShow.isRunning()) {
                animatorTipShow.cancel();
            }

            // The same animator keeps the 1000 ms delay set by the MODE_SORT branch, so each other
            // branch resets it to 0.
            animatorTipHide.setStartDelay(0);
            animatorTipHide.start();
            // Queuing center-up makes the current pulse's end start the button's regrow, which has
            // no end listener, so the pulse loop stops there.
            animatorBkNext = animatorCenterUp;

            if (mListener != null) {
                mListener.onChatVoiceMessageFinishInput();
            }

            mMode = MODE_AUTO_FINISH;
        } else if (mMode == MODE_PLAYING && nextMode == MODE_CANCEL) {
            mTextViewTipInput.setText(R.string.newchat_voice_tip_cancel_ok, true, true);
            mMode = nextMode;
        } else if (mMode == MODE_CANCEL && nextMode == MODE_PLAYING) {
            if (isDelay60s) {
                mTextViewTipInput.setText(String.format(mContext.getString(R.string.newchat_voice_tip_time), String.valueOf(60 - seconds)), false, true);
            } else {
                mTextViewTipInput.setText(R.string.newchat_voice_tip_cancel, true, false);
            }

            mMode = nextMode;
        } else if (mMode == MODE_PLAYING && nextMode == MODE_NORMAL) {
            if (animatorTipShow.isRunning()) {
                animatorTipShow.cancel();
            }

            animatorTipHide.setStartDelay(0);
            animatorTipHide.start();
            animatorBkNext = animatorCenterUp;

            if (mListener != null) {
                mListener.onChatVoiceMessageFinishInput();
            }

            mMode = nextMode;
        } else if (mMode == MODE_CANCEL && nextMode == MODE_NORMAL) {
            if (animatorTipShow.isRunning()) {
                animatorTipShow.cancel();
            }

            animatorTipHide.setStartDelay(0);
            animatorTipHide.start();
            animatorBkNext = animatorCenterUp;

            if (mListener != null) {
                mListener.onChatVoiceMessageCancelInput(seconds);
            }

            mMode = nextMode;
        } else if ((mMode == MODE_PLAYING || mMode == MODE_CANCEL) && nextMode == MODE_SORT) {
            mTextViewTipInput.setText("", false, false);
            mTextViewTipInput.setText(R.string.newchat_voice_tip_time_short, false, true);

            // Delays the fade by one second so the too-short message stays readable before the
            // hide listener clears it.
            animatorTipHide.setStartDelay(1000);
            animatorTipHide.start();
            animatorBkNext = animatorCenterUp;

            if (mListener != null) {
                mListener.onChatVoiceMessageCancelInput(seconds);
            }

            // Goes straight back to MODE_NORMAL rather than staying in MODE_SORT, so the next
            // press can start a new recording.
            mMode = MODE_NORMAL;
        }
    }

    /**
     * Buckets amplitude by 25: 0 to 24 picks the first pulse, 25 to 49 the second, 50 to 74 the
     * third, 75 and up the fourth. The choice takes effect when the current pulse ends. Once
     * center-up is queued it is left alone so the loop can stop.
     */
    public void updateAmplitude(int amplitude) {
        if (animatorBkNext != animatorCenterUp) {
            switch (amplitude / 25) {
                case 0:
                    animatorBkNext = animatorBkFirst;
                    break;
                case 1:
                    animatorBkNext = animatorBkSecond;
                    break;
                case 2:
                    animatorBkNext = animatorBkThird;
                    break;
                default:
                    animatorBkNext = animatorBkFourth;
                    break;
            }
        }
    }

    /**
     * Above 50 seconds, re-requesting the current mode refreshes the countdown, which only the
     * PLAYING to PLAYING branch acts on. At 60 the countdown first shows 0, then the NORMAL
     * request with isDelay60s auto-finishes.
     */
    public void updateTime(int second) {
        seconds = second;

        if (second > 50) {
            refreshMode(mMode, true);
        }

        if (second == 60) {
            refreshMode(MODE_NORMAL, true);
        }
    }

    private void initAnims() {
        // Shared by the center shrink and all four pulse sets: each end starts animatorBkNext,
        // which is how a pulse repeats or hands over to a bigger or smaller one.
        Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animatorBkNext != null) {
                    animatorBkNext.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        };

        // Attached only to the tip hide: when the fade ends, the notice text is blanked and the
        // fill-after fade-up on mTextViewTip is cleared so that tip shows again.
        Animator.AnimatorListener animatorTipListener = new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mTextViewTipInput != null) {
                    mTextViewTipInput.setText("", false, false);
                }

                mTextViewTip.clearAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        };

        // The three parts of animatorCenterDown run together for 200 ms: the button dims to 0.8,
        // shrinks from normal to pressed size and its icon fades out.
        ObjectAnimator animCenterDownAlpha = new ObjectAnimator();
        animCenterDownAlpha.setPropertyName("alpha");
        animCenterDownAlpha.setDuration(200);
        animCenterDownAlpha.setFloatValues((float) 1, 0.8f);
        animCenterDownAlpha.setInterpolator(new AccelerateDecelerateInterpolator());
        animCenterDownAlpha.setTarget(mViewBtnVoice);

        ObjectAnimator animCenterDownSize = new ObjectAnimator();
        animCenterDownSize.setPropertyName("width");
        animCenterDownSize.setDuration(200);
        animCenterDownSize.setIntValues(sizeCenterNormal, sizeCenterDown);
        animCenterDownSize.setInterpolator(new AccelerateDecelerateInterpolator());
        animCenterDownSize.setTarget(mViewBtnVoice);
        // The int values reach the view only through this update listener, which lays the button
        // out centered in a screen-wide, heightAll-tall area.
        animCenterDownSize.addUpdateListener(new SizeChangeAnimatorUpdateListener(mViewBtnVoice, Global.screenWidth, heightAll));

        ObjectAnimator animCenterDownIconAlpha = new ObjectAnimator();
        animCenterDownIconAlpha.setPropertyName("alpha");
        animCenterDownIconAlpha.setDuration(200);
        animCenterDownIconAlpha.setFloatValues(1, 0);
        animCenterDownIconAlpha.setInterpolator(new AccelerateDecelerateInterpolator());
        animCenterDownIconAlpha.setTarget(mViewIconVoice);

        animatorCenterDown = new AnimatorSet();
        animatorCenterDown.play(animCenterDownAlpha).with(animCenterDownSize).with(animCenterDownIconAlpha);
        animatorCenterDown.addListener(animatorListener);

        ObjectAnimator animCenterUpAlpha = new ObjectAnimator();
        animCenterUpAlpha.setPropertyName("alpha");
        animCenterUpAlpha.setDuration(200);
        animCenterUpAlpha.setFloatValues(0.8f, 1);
        animCenterUpAlpha.setInterpolator(new AccelerateDecelerateInterpolator());
        animCenterUpAlpha.setTarget(mViewBtnVoice);

        ObjectAnimator animCenterUpSize = new ObjectAnimator();
        animCenterUpSize.setPropertyName("width");
        animCenterUpSize.setDuration(200);
        animCenterUpSize.setIntValues(sizeCenterDown, sizeCenterNormal);
        animCenterUpSize.setInterpolator(new AccelerateDecelerateInterpolator());
        animCenterUpSize.setTarget(mViewBtnVoice);
        animCenterUpSize.addUpdateListener(new SizeChangeAnimatorUpdateListener(mViewBtnVoice, Global.screenWidth, heightAll));

        ObjectAnimator animCenterUpIconAlpha = new ObjectAnimator();
        animCenterUpIconAlpha.setPropertyName("alpha");
        animCenterUpIconAlpha.setDuration(200);
        animCenterUpIconAlpha.setFloatValues(0, 1);
        animCenterUpIconAlpha.setInterpolator(new AccelerateDecelerateInterpolator());
        animCenterUpIconAlpha.setTarget(mViewIconVoice);

        // No end listener here, so when this regrow is what animatorBkNext started, the chain
        // stops.
        animatorCenterUp = new AnimatorSet();
        animatorCenterUp.play(animCenterUpAlpha).with(animCenterUpSize).with(animCenterUpIconAlpha);

        // Each pulse set grows the background from the pressed size to its own size, then shrinks
        // back; the two smaller pulses take 400 plus 125 ms, the two larger ones 350 plus 100 ms.
        ObjectAnimator animFirstSizeMax = new ObjectAnimator();
        animFirstSizeMax.setPropertyName("width");
        animFirstSizeMax.setDuration(400);
        animFirstSizeMax.setIntValues(sizeCenterDown, sizeBkFirst);
        animFirstSizeMax.setInterpolator(new AccelerateDecelerateInterpolator());
        animFirstSizeMax.setTarget(mViewBtnAniBk);
        animFirstSizeMax.addUpdateListener(new SizeChangeAnimatorUpdateListener(mViewBtnAniBk, Global.screenWidth, heightAll));

        ObjectAnimator animFirstSizeMin = new ObjectAnimator();
        animFirstSizeMin.setPropertyName("width");
        animFirstSizeMin.setDuration(125);
        animFirstSizeMin.setIntValues(sizeBkFirst, sizeCenterDown);
        animFirstSizeMin.setInterpolator(new AccelerateDecelerateInterpolator());
        animFirstSizeMin.setTarget(mViewBtnAniBk);
        animFirstSizeMin.addUpdateListener(new SizeChangeAnimatorUpdateListener(mViewBtnAniBk, Global.screenWidth, heightAll));

        animatorBkFirst = new AnimatorSet();
        animatorBkFirst.play(animFirstSizeMax).before(animFirstSizeMin);
        animatorBkFirst.addListener(animatorListener);

        ObjectAnimator animSecondSizeMax = new ObjectAnimator();
        animSecondSizeMax.setPropertyName("width");
        animSecondSizeMax.setDuration(400);
        animSecondSizeMax.setIntValues(sizeCenterDown, sizeBkSecond);
        animSecondSizeMax.setInterpolator(new AccelerateDecelerateInterpolator());
        animSecondSizeMax.setTarget(mViewBtnAniBk);
        animSecondSizeMax.addUpdateListener(new SizeChangeAnimatorUpdateListener(mViewBtnAniBk, Global.screenWidth, heightAll));

        ObjectAnimator animSecondSizeMin = new ObjectAnimator();
        animSecondSizeMin.setPropertyName("width");
        animSecondSizeMin.setDuration(125);
        animSecondSizeMin.setIntValues(sizeBkSecond, sizeCenterDown);
        animSecondSizeMin.setInterpolator(new AccelerateDecelerateInterpolator());
        animSecondSizeMin.setTarget(mViewBtnAniBk);
        animSecondSizeMin.addUpdateListener(new SizeChangeAnimatorUpdateListener(mViewBtnAniBk, Global.screenWidth, heightAll));

        animatorBkSecond = new AnimatorSet();
        animatorBkSecond.play(animSecondSizeMax).before(animSecondSizeMin);
        animatorBkSecond.addListener(animatorListener);

        ObjectAnimator animThirdSizeMax = new ObjectAnimator();
        animThirdSizeMax.setPropertyName("width");
        animThirdSizeMax.setDuration(350);
        animThirdSizeMax.setIntValues(sizeCenterDown, sizeBkThird);
        animThirdSizeMax.setInterpolator(new AccelerateDecelerateInterpolator());
        animThirdSizeMax.setTarget(mViewBtnAniBk);
        animThirdSizeMax.addUpdateListener(new SizeChangeAnimatorUpdateListener(mViewBtnAniBk, Global.screenWidth, heightAll));

        ObjectAnimator animThirdSizeMin = new ObjectAnimator();
        animThirdSizeMin.setPropertyName("width");
        animThirdSizeMin.setDuration(100);
        animThirdSizeMin.setIntValues(sizeBkThird, sizeCenterDown);
        animThirdSizeMin.setInterpolator(new AccelerateDecelerateInterpolator());
        animThirdSizeMin.setTarget(mViewBtnAniBk);
        animThirdSizeMin.addUpdateListener(new SizeChangeAnimatorUpdateListener(mViewBtnAniBk, Global.screenWidth, heightAll));

        animatorBkThird = new AnimatorSet();
        animatorBkThird.play(animThirdSizeMax).before(animThirdSizeMin);
        animatorBkThird.addListener(animatorListener);

        ObjectAnimator animFourthSizeMax = new ObjectAnimator();
        animFourthSizeMax.setPropertyName("width");
        animFourthSizeMax.setDuration(350);
        animFourthSizeMax.setIntValues(sizeCenterDown, sizeBkFourth);
        animFourthSizeMax.setInterpolator(new AccelerateDecelerateInterpolator());
        animFourthSizeMax.setTarget(mViewBtnAniBk);
        animFourthSizeMax.addUpdateListener(new SizeChangeAnimatorUpdateListener(mViewBtnAniBk, Global.screenWidth, heightAll));

        ObjectAnimator animFourthSizeMin = new ObjectAnimator();
        animFourthSizeMin.setPropertyName("width");
        animFourthSizeMin.setDuration(100);
        animFourthSizeMin.setIntValues(sizeBkFourth, sizeCenterDown);
        animFourthSizeMin.setInterpolator(new AccelerateDecelerateInterpolator());
        animFourthSizeMin.setTarget(mViewBtnAniBk);
        animFourthSizeMin.addUpdateListener(new SizeChangeAnimatorUpdateListener(mViewBtnAniBk, Global.screenWidth, heightAll));

        animatorBkFourth = new AnimatorSet();
        animatorBkFourth.play(animFourthSizeMax).before(animFourthSizeMin);
        animatorBkFourth.addListener(animatorListener);

        // Both tip animators start with a null target because the notice view is only given later
        // through setTextViewTipInput.
        animatorTipShow = new ObjectAnimator();
        animatorTipShow.setPropertyName("alpha");
        animatorTipShow.setDuration(200);
        animatorTipShow.setFloatValues(0, 1);
        animatorTipShow.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorTipShow.setTarget(mTextViewTipInput);

        animatorTipHide = new ObjectAnimator();
        animatorTipHide.setPropertyName("alpha");
        animatorTipHide.setDuration(200);
        animatorTipHide.setFloatValues(1, 0);
        animatorTipHide.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorTipHide.setTarget(mTextViewTipInput);
        animatorTipHide.addListener(animatorTipListener);

        // Fill-after keeps the tip faded out after the animation; the hide listener's
        // clearAnimation brings it back.
        animationTipUp = AnimationUtils.loadAnimation(mContext, R.anim.anim_fade_out_up);
        animationTipUp.setFillAfter(true);
    }

    /**
     * Lays out the target as a val-sided square centered in a width by height area. Example: width
     * 1080, height 520, val 182 gives left 449, top 169, right 631, bottom 351.
     */
    private static class SizeChangeAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        private View mTargetView;
        private int width, height;

        public SizeChangeAnimatorUpdateListener(View view, int width, int height) {
            mTargetView = view;
            this.width = width;
            this.height = height;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (null != mTargetView) {
                int val = (Integer) animation.getAnimatedValue();
                int left = (width - val) / 2;
                int top = (height - val) / 2;
                mTargetView.layout(
                        left,
                        top,
                        left + val,
                        top + val);
            }
        }
    }

    /**
     * Cancel reports the elapsed seconds and fires for a drag-off release, a too-short release or
     * an outside cancel; finish fires for a normal release or the 60-second stop.
     */
    public interface OnChatVoiceMessageInputListener {

        void onChatVoiceMessageStartInput();

        void onChatVoiceMessageCancelInput(int seconds);

        void onChatVoiceMessageFinishInput();

        void onAskPermissions();
    }
}
