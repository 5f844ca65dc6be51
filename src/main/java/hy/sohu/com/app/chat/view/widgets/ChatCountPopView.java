/*
 * Text badge that shows a message count capped at "99+". It pops up from below when the count
 * turns positive and drops away when the count returns to zero. A one-shot global layout listener
 * parks it one height below its place, and onSizeChanged rebuilds the show and hide AnimatorSets
 * with the current height. setCount chooses which animation to play by comparing the old and new
 * counts. Touches dim the left drawable, the text and the view while pressed.
 */
package hy.sohu.com.app.chat.view.widgets;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 底部弹起的数字计数pop window
 */
public class ChatCountPopView extends AppCompatTextView implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Last value passed to setCount; zero or less counts as empty.
     */
    public int count;

    public ChatCountPopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatCountPopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    public AnimatorSet slideInAnimator;
    public AnimatorSet scaleUpAnimator;
    public AnimatorSet settleAnimator;
    public AnimatorSet showAnimator;
    public AnimatorSet hideAnimator;

    /**
     * Cancels a running show so the two animations never fight over translation. Does nothing
     * before the first onSizeChanged, since both animators are null until then.
     */
    private void playHideAnimator() {
        if (showAnimator != null && showAnimator.isRunning()) {
            showAnimator.cancel();
        }
        if (hideAnimator != null && !hideAnimator.isRunning()) {
            hideAnimator.start();
        }
    }

    private void init(AttributeSet attrs, int defStyle) {
        // count starts at 0, so this setCount(0) only writes the text and plays no animation.
        reset();
        getViewTreeObserver().addOnGlobalLayoutListener(this);
        postInvalidate();
    }

    private void playShowAnimator() {
        if (hideAnimator != null && hideAnimator.isRunning()) {
            hideAnimator.cancel();
        }
        if (showAnimator != null && !showAnimator.isRunning()) {
            showAnimator.start();
        }
    }

    @Override
    public void onGlobalLayout() {
        // Runs once after the first layout, when getHeight() is known, so the view starts hidden
        // below. The listener removes itself so later layouts keep the animated position.
        setTranslationY(getHeight());
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Recreated on every size change so the slide distance h matches the current height.
        showAnimator = new AnimatorSet();
        slideInAnimator = new AnimatorSet();
        scaleUpAnimator = new AnimatorSet();
        settleAnimator = new AnimatorSet();
        ObjectAnimator translateInY = ObjectAnimator.ofFloat(this, "translationY", h, 0);
        ObjectAnimator scaleXUp = ObjectAnimator.ofFloat(this, "scaleX", 0, 1.1f);
        ObjectAnimator scaleYUp = ObjectAnimator.ofFloat(this, "scaleY", 0, 1.1f);
        ObjectAnimator scaleXSettle = ObjectAnimator.ofFloat(this, "scaleX", 1.1f, 1);
        ObjectAnimator scaleYSettle = ObjectAnimator.ofFloat(this, "scaleY", 1.1f, 1);
        ObjectAnimator alphaIn = ObjectAnimator.ofFloat(this, "alpha", 0.3f, 1f);
        slideInAnimator.play(translateInY);// 瞬间并到达
        scaleUpAnimator.play(scaleXUp).with(scaleYUp).with(alphaIn);
        settleAnimator.play(scaleXSettle).with(scaleYSettle);
        showAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        // Slide-in (1 ms, h to 0) and scale-up (175 ms, scale 0 to 1.1 with alpha) start together.
        // Settle (100 ms, 1.1 to 1) follows scale-up, so a show lasts about 275 ms.
        showAnimator.play(slideInAnimator);
        showAnimator.play(scaleUpAnimator).before(settleAnimator);
        slideInAnimator.setDuration(1);
        scaleUpAnimator.setDuration(175);
        settleAnimator.setDuration(100);
        hideAnimator = new AnimatorSet();
        ObjectAnimator alphaOut = ObjectAnimator.ofFloat(this, "alpha", 0.3f, 1f);
        ObjectAnimator translateOutY = ObjectAnimator.ofFloat(this, "translationY", 0, h);
        alphaOut.setDuration(175);
        translateOutY.setDuration(1);
        hideAnimator.setInterpolator(new DecelerateInterpolator());
        // Hide plays its 175 ms alpha animator together with a 1 ms jump back to h, so the badge
        // drops out almost at once.
        hideAnimator.play(alphaOut).with(translateOutY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable[] drawables = getCompoundDrawables();
        Drawable left = drawables[0];
        // While pressed, the left drawable's alpha drops to 0x4d and masking caps the text
        // colour's alpha at 0x4d. Up or cancel forces both back to 0xff. The method always returns
        // true so the view keeps the gesture, after super handles clicks.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if (left != null) {
                    left.setAlpha(0x4d);
                }
                setTextColor(0x4dffffff & getCurrentTextColor());
                setAlpha(0.6f);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (left != null) {
                    left.setAlpha(0xff);
                }
                setTextColor((0xffffff & getCurrentTextColor()) | 0xff000000);
                setAlpha(1f);
                break;
            }
        }
        super.onTouchEvent(event);
        return true;
    }

    public void addCount(int v) {
        // Relative change: count 98 plus 3 gives 101 and shows "99+".
        int nextCount = count + v;
        setCount(nextCount);
    }

    public void setCount(int nextCount) {
        String nowText = nextCount > 99 ? "99+" : nextCount + "";
        setText(nowText);
        // Only crossing zero animates: 0 to 5 shows, 5 to 0 hides, and 3 to 7 just updates the
        // text. On hide the old number stays as the text, so 120 to 0 keeps "99+" while the badge
        // leaves.
        if (count <= 0 && nextCount > 0) {
            playShowAnimator();
        } else if (count > 0 && nextCount <= 0) {
            nowText = count <= 99 ? count + "" : "99+";
            playHideAnimator();
        }
        setText(nowText);
        // Stored after the comparisons, which need the previous value.
        count = nextCount;
    }

    public final void reset() {
        setCount(0);
    }

    public boolean hasCount() {
        return count > 0;
    }
}
