/*
 * Text badge that shows a capped count followed by a resource string. It slides in from the right
 * when the count turns positive and out when the count returns to zero. resetState loads the
 * suffix and zeroes the count, and a one-shot layout listener parks the view one width to the
 * right if it has no count. onSizeChanged rebuilds the two 200 ms translationX animators for the
 * current width. When hiding, the old number stays visible during the slide and the hide end
 * listener then rewrites the text.
 */
package hy.sohu.com.app.chat.view.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

import com.sohu.sohuhy.R;

public class ChatOldCountPopView extends AppCompatTextView implements ViewTreeObserver.OnGlobalLayoutListener {

    public int count;
    /**
     * Appended after the number in every text this view sets.
     */
    public String popText;

    public ChatOldCountPopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public ChatOldCountPopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    public ObjectAnimator showAnimator;
    public ObjectAnimator hideAnimator;

    private void playHideAnimator() {
        if (showAnimator != null && showAnimator.isRunning()) {
            showAnimator.cancel();
        }
        if (hideAnimator != null && !hideAnimator.isRunning()) {
            hideAnimator.start();
        }
    }

    private void init(AttributeSet attrs, int defStyle) {
        resetState();
        getViewTreeObserver().addOnGlobalLayoutListener(this);
        postInvalidate();
    }

    private void resetState() {
        // Loaded before setCount because setCount appends popText to the text.
        popText = getContext().getString(R.string.newchat_msglist_pop_new);
        setCount(0);
    }

    private void playShowAnimator() {
        if (hideAnimator != null && hideAnimator.isRunning()) {
            hideAnimator.cancel();
        }
        if (showAnimator != null && !showAnimator.isRunning()) {
            showAnimator.start();
        }
    }

    public int getCount() {
        return count;
    }

    @Override
    public void onGlobalLayout() {
        // Skips parking when a count was set before the first layout, so a badge with a count
        // stays visible.
        if(!hasCount()){
            setTranslationX(getWidth());
        }
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //动画效果
        showAnimator = new ObjectAnimator();
        showAnimator.setTarget(this);
        showAnimator.setPropertyName("translationX");
        showAnimator.setDuration(200);
        // Show decelerates from w to 0 and hide accelerates from 0 to w, each over 200 ms.
        showAnimator.setFloatValues(w, 0);
        showAnimator.setInterpolator(new DecelerateInterpolator());

        hideAnimator = new ObjectAnimator();
        hideAnimator.setTarget(this);
        hideAnimator.setPropertyName("translationX");
        hideAnimator.setDuration(200);
        hideAnimator.setFloatValues(0, w);
        hideAnimator.setInterpolator(new AccelerateInterpolator());

        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // After the slide-out, count already holds the new value, so the text becomes, for
                // example, "0" plus popText. This number is not capped at "99+".
                setText(count + popText);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable[] drawables = getCompoundDrawables();
        Drawable left = drawables[0];
        // Pressing dims the left drawable and the text alpha to 0x4d. Unlike ChatCountPopView, the
        // view's own alpha is untouched. Every event is consumed.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if (left != null) {
                    left.setAlpha(0x4d);
                }
                setTextColor(0x4dffffff & getCurrentTextColor());
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (left != null) {
                    left.setAlpha(0xff);
                }
                setTextColor((0xffffff & getCurrentTextColor()) | 0xff000000);
                break;
            }
        }
        super.onTouchEvent(event);
        return true;
    }

    public void setCount(int nextCount) {
        String nowText = nextCount > 99 ? "99+" : nextCount + "";
        // Same zero-crossing rule as ChatCountPopView: 0 to 3 slides in. 3 to 0 slides out showing
        // "3" plus popText until the hide ends.
        if (count <= 0 && nextCount > 0) {
            playShowAnimator();
        } else if (count > 0 && nextCount <= 0) {
            nowText = count <= 99 ? count + "" : "99+";
            playHideAnimator();
        }
        setText(nowText + popText);
        count = nextCount;
    }

    public boolean hasCount() {
        return count > 0;
    }
}
