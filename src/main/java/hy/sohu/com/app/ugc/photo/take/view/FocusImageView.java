/*
 * Shows an image centred on a given point, plays a show animation and then hides itself after a
 * delay. showAt and hideAfterDelay share one Handler, and each clears every pending message on it
 * before posting its own hide, so only the most recently scheduled hide runs.
 */
package hy.sohu.com.app.ugc.photo.take.view;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.sohu.sohuhy.R;

public class FocusImageView extends AppCompatImageView {
    public Animation showAnimation;
    public Handler handler;
    public FocusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        showAnimation= AnimationUtils.loadAnimation(getContext(), R.anim.focusview_show);
        handler=new Handler();
    }

    public void hideAfterDelay(){
        // Clearing the handler also drops a 3.5 s hide posted by showAt, so after this call the
        // view hides 1 s from now.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
            }
        },1000);
    }


    public void showAt(Point point) {
        // The cast needs a RelativeLayout parent. Any other parent throws ClassCastException here.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        // Centres the view on the point. For a tap at (300, 400) and an 80×80 view, topMargin is
        // 360 and leftMargin is 260. Before the first layout the width and height are 0, so the
        // view's corner lands on the point instead.
        layoutParams.topMargin = point.y - getHeight() / 2;
        layoutParams.leftMargin = point.x - getWidth() / 2;
        setLayoutParams(layoutParams);
        setVisibility(VISIBLE);
        startAnimation(showAnimation);

        // Each call drops any pending hide and posts its own hide after 3.5 s.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
            }
        },3500);
    }
}
