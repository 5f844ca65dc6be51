/*
 * The view slides sideways by its own width. The first layout moves it off to the right if no
 * count is set yet. setCount only animates when the count crosses between zero and positive: 0 to
 * 3 slides it in, 3 to 5 only changes the text, and 5 to 0 slides it out. mCount holds the last
 * count and drives isShowing.
 */
package com.sohu.kan.controllers.newchat.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.sohu.kan.R;

/**
 * 聊天页右上角“N条新消息”提示：有数目时从右侧滑入，数目清零时滑出。
 */
public class ChatOldCountPopView extends TextView implements ViewTreeObserver.OnGlobalLayoutListener {

    private int mCount;

    public ChatOldCountPopView(Context context) {
        this(context, null);
    }

    public ChatOldCountPopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        // 没有数目时先停在视图外
        if (mCount <= 0) {
            setTranslationX(getWidth());
        }
        // The listener is removed after the first pass, so later layouts never push a visible pop
        // back out.
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    public void setCount(int count) {
        if (count > 0) {
            // Text changes only for positive counts, so the old number stays visible while the
            // view slides out.
            setText(count + getContext().getString(R.string.newchat_msglist_pop_new));
        }
        if (mCount <= 0 && count > 0) {
            ObjectAnimator.ofFloat(this, "translationX", getWidth(), 0).setDuration(200).start();
        } else if (mCount > 0 && count <= 0) {
            ObjectAnimator.ofFloat(this, "translationX", 0, getWidth()).setDuration(200).start();
        }
        mCount = count;
    }

    public boolean isShowing() {
        return mCount > 0;
    }
}
