/*
 * Full-screen user agreement sheet. Its card animates in, and the activity closes only through its
 * agree button. setListener starts the show animation, which lifts, fades in and shrinks the card
 * while a mask dims the background. A click on the button ends any running show animation and
 * plays the hide animation, whose end callback calls finish. finish() and onCreate both turn off
 * the window transitions, so only these view animations are seen. The last part of the agreement
 * text becomes a tappable link that opens the privacy page in a web view. Back is blocked and
 * swipe-back is turned off, so the button is the only exit.
 */
package hy.sohu.com.app.login.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;

import unnamed.ClickGuard;
import unnamed.CubicBezierInterpolator;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.WebPageLauncher;

/**
 * The animators are kept in fields so a click can end the show animation before the hide animation
 * starts.
 */
public class UserAgreementActivity extends BaseActivity {
    public RelativeLayout animView;
    public View maskView;
    public HyNormalButton agreeButton;
    public TextView agreementTextView;

    public AnimatorSet showAnimator;
    public AnimatorSet hideAnimator;

    @Override
    public void initData() {

    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_user_agreement;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to be called before any content is added, so it comes before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Turns off the enter transition, so only playShowAnimation is seen.
        overridePendingTransition(0, 0);
    }

    @Override
    public int getStatusBarColorId() {
        return R.color.transparent;
    }

    @Override
    public int getLayoutType() {
        return 1;
    }

    @Override
    public void initView() {

        animView = findViewById(R.id.anim_view);
        maskView = findViewById(R.id.mask_view);
        agreeButton = (HyNormalButton) findViewById(R.id.bt_usergreement);
        agreementTextView = (TextView) findViewById(R.id.tv_user_agreement_more);
        setupLinkText();
        // Together with the blocked back key, this leaves the agree button as the only way to
        // close the page.
        setSwipeBackEnable(false);
        agreeButton.setOnClickListener(this::onAgreeButtonClick);
    }

    @Override
    public void setListener() {
        // The show animation starts from setListener rather than from onResume, so it plays once
        // per creation.
        playShowAnimation();

    }

    /**
     * All five animators run together for 310 ms. The card moves from 0 to -60 dp (upward), its
     * alpha goes from 0 to 1 and both scales go from 1.12 to 1.0. The mask alpha goes from 0 to
     * 0.4. The card's curves are cubic Béziers, and the mask and scales use linear interpolation.
     */
    public final void playShowAnimation() {
        showAnimator = new AnimatorSet();
        Animator translationYAnim = ObjectAnimator.ofFloat(animView, "translationY", 0, -DensityUtils.dp2px(mContext, 60.0f)).setDuration(310);
        translationYAnim.setInterpolator(new CubicBezierInterpolator(0.17f, 0.17f, 0.14f, 1.0f));
        Animator alphaAnim = ObjectAnimator.ofFloat(animView, "alpha", 0, 1.0f).setDuration(310);
        alphaAnim.setInterpolator(new CubicBezierInterpolator(0.17f, 0.17f, 0.51f, 1.0f));
        Animator maskByAnim = ObjectAnimator.ofFloat(maskView, "alpha", 0, 0.4f).setDuration(310);
        maskByAnim.setInterpolator(new LinearInterpolator());
        Animator scaleXAnim = ObjectAnimator.ofFloat(animView,"scaleX",1.12f,1.0f).setDuration(310);
        scaleXAnim.setInterpolator(new LinearInterpolator());
        Animator scaleYAnim = ObjectAnimator.ofFloat(animView,"scaleY",1.12f,1.0f).setDuration(310);
        scaleYAnim.setInterpolator(new LinearInterpolator());
        showAnimator.playTogether(translationYAnim,alphaAnim,maskByAnim,scaleXAnim,scaleYAnim);
        showAnimator.start();
    }

    /**
     * Each call builds a new set. The card moves from translation 0 to +38 dp and fades from 1 to
     * 0 over 200 ms. The mask fades from 0.4 to 0 over 170 ms, so the set ends after 200 ms.
     */
    public final void playHideAnimation() {
        hideAnimator = new AnimatorSet();
        Animator translationYAnim = ObjectAnimator.ofFloat(animView, "translationY", 0, DensityUtils.dp2px(mContext, 38.0f)).setDuration(200);
        translationYAnim.setInterpolator(new CubicBezierInterpolator(0.17f, 0.17f, 0.54f, 1.0f));
        Animator alphaAnim = ObjectAnimator.ofFloat(animView, "alpha", 1.0f, 0f).setDuration(200);
        alphaAnim.setInterpolator(new LinearInterpolator());
        Animator maskAlphaAnim = ObjectAnimator.ofFloat(maskView,"alpha",0.4f,0f).setDuration(170);
        maskAlphaAnim.setInterpolator(new LinearInterpolator());
        hideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // finish runs on end. On Android a cancelled animator also reports end, so finish
                // runs in that case as well.
                finish();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        hideAnimator.playTogether(translationYAnim,alphaAnim,maskAlphaAnim);
        hideAnimator.start();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void onAgreeButtonClick(View view) {
        // Ending it snaps the card and mask to their final shown values, so two sets are not
        // driving the same properties at once.
        if (showAnimator != null && showAnimator.isRunning()) {
            showAnimator.end();
        }
        playHideAnimation();
    }

    public final void setupLinkText() {
        // The span covers six characters: it starts seven from the end and stops just before the
        // last character. For example, a 20-character text gets characters 13 to 18 linked, and
        // the final character (index 19) stays plain. A text shorter than 7 characters gives a
        // negative start, and setSpan throws.
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(agreementTextView.getText());
        // Without LinkMovementMethod, the TextView would not send taps to the ClickableSpan.
        agreementTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // Sets the color shown behind the link while it is pressed.
        agreementTextView.setHighlightColor(getResources().getColor(R.color.Blk_11));
        ClickableSpan clickableSpanForgetPwd = new AgreementLinkSpan();
        stringBuilder
                .setSpan(clickableSpanForgetPwd, agreementTextView.getText().length() - 7, agreementTextView.getText().length() - 1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
        agreementTextView.setText(stringBuilder);
    }

    /**
     * A non-static inner class, so it can reach mContext and getResources of the activity.
     */
    public class AgreementLinkSpan extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            // Repeated fast taps are ignored, so the web page does not open more than once.
            if (ClickGuard.isFastClick()) {
                return;
            }
            Bundle bundle = new Bundle();
            // The bundle passes "canShare" as "0" to the web page launcher.
            bundle.putString("canShare", "0");
            WebPageLauncher.openWithBundle(mContext, "https://h5-ol.sns.example/hy-super-h5/in/protocol/privacy", bundle);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super is not called, so the default link styling (link color and underline) is
            // replaced by a plain Blu_1 color with no underline.
            ds.setColor(getResources().getColor(R.color.Blu_1));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Checks the event's key code and consumes back, so the sheet cannot be closed without
        // agreeing.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        // Turns off the exit transition after the hide animation, so the sheet does not animate a
        // second time.
        super.finish();
        overridePendingTransition(0, 0);
    }
}
