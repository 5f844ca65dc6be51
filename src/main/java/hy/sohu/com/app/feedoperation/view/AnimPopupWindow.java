/*
 * PopupWindow that grows its content view in with a scale animation and shrinks it out before
 * really closing. The status field moves from DISMISSS to SHOW to SHOW2DISMISS. showAtLocation
 * acts only from DISMISSS, and the end of the grow animation sets SHOW. dismiss then plays the
 * shrink animators built at show time and posts a delayed message whose handler performs the real
 * close. dismissNoAnim closes the window at once.
 */
package hy.sohu.com.app.feedoperation.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.PopupWindow;

import hy.sohu.com.comm_lib.utils.DensityUtils;

public class AnimPopupWindow extends PopupWindow{
    ObjectAnimator scaleXDismiss;
    ObjectAnimator scaleYDismiss;
    private int triangleHalfWidth;
    public int status;
    private View contentView;
    private int duration = 300;

    /**
     * Set only by the handler; it makes the next dismiss call skip the animation branch and close
     * the window for real.
     */
    private boolean needDismiss = false;

    public static final int SHOW = 100;
    public static final int DISMISSS = 101;
    public static final int SHOW2DISMISS = 102;
    public static final int DISMISS2SHOW = 103;

    public AnimPopupWindow(View contentView, int width, int height, boolean focusable){
        super(contentView, width, height, focusable);

        this.contentView = contentView;

        // 9dp is taken as the triangle's half width and added to the caller's padding to place
        // pivot X. For example, with trianglePadding 20 px on a 3x screen, where 9dp is 27 px, the
        // pivot lands at 47 px.
        triangleHalfWidth = DensityUtils.dp2Px(contentView.getContext(), 9.0F);

        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
        // A non-null background drawable is set; older platform versions need one for outside
        // touches to dismiss the popup.
        setBackgroundDrawable(new BitmapDrawable());
        // Starting at DISMISSS lets the first showAtLocation go ahead.
        status = DISMISSS;
    }

    /**
     * The handler is bound to the Looper of the thread that creates the window; its only job is
     * the delayed real close after the shrink.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            needDismiss = true;
            AnimPopupWindow.this.dismiss();
        }
    };

    @Override
    public void dismiss() {
        // Only the first call from SHOW animates: it marks SHOW2DISMISS, plays the shrink and
        // schedules message 10 after duration (300 ms). A call while growing, shrinking or closed
        // does nothing here.
        if(!needDismiss){
            if(status == SHOW){
                status = SHOW2DISMISS;
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(scaleXDismiss).with(scaleYDismiss);
                animatorSet.start();

                handler.sendEmptyMessageDelayed(10, duration);
            }
        }
        // Reached only through the handler: it drops any message 10 still queued, resets the flag
        // and status, then closes.
        if(needDismiss){
            handler.removeMessages(10);
            needDismiss = false;
            status = DISMISSS;
            super.dismiss();
        }
    }

    /**
     * Closes at once from any status. A shrink already started keeps its queued message, which
     * later runs the handler path as usual.
     */
    public void dismissNoAnim(){
        status = DISMISSS;
        super.dismiss();
    }

    public void showAtLocation(View parent, int gravity, int x, int y, int direction, int trianglePadding, int contentHeight){
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(contentView,"scaleX",0.0f, 1.0f);
        scaleX.setDuration(duration);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(contentView,"scaleY",0.0f, 1.0f);
        scaleY.setDuration(duration);
        final AnimatorSet animatorSet = new AnimatorSet();
        // Ignored unless the window is fully dismissed, so repeated calls while it is showing or
        // animating do nothing.
        if(status == DISMISSS){
            // The window is shown first, then the content is scaled from 0 to 1 over duration.
            super.showAtLocation(parent, gravity, x, y);
            // direction 2 puts the pivot at the bottom (contentHeight), so the view grows up from
            // there; any other value puts it at the top. Pivot X is the same in both branches.
            if(direction == 2){
                // New shrink animators are made on each show, so dismiss always reverses the
                // latest pivot.
                scaleXDismiss = ObjectAnimator.ofFloat(contentView,"scaleX",1.0f, 0.0f);
                scaleX.setDuration(duration);
                scaleYDismiss = ObjectAnimator.ofFloat(contentView,"scaleY",1.0f, 0.0f);
                scaleY.setDuration(duration);
                contentView.setPivotX(trianglePadding + triangleHalfWidth);
                contentView.setPivotY(contentHeight);
            } else {
                scaleXDismiss = ObjectAnimator.ofFloat(contentView,"scaleX",1.0f, 0.0f);
                scaleX.setDuration(duration);
                scaleYDismiss = ObjectAnimator.ofFloat(contentView,"scaleY",1.0f, 0.0f);
                scaleY.setDuration(duration);
                contentView.setPivotX(trianglePadding + triangleHalfWidth);
                contentView.setPivotY(0);
            }
            animatorSet.play(scaleX).with(scaleY);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // dismiss becomes effective only from this point, because before it status is
                    // not SHOW. A window already closed by dismissNoAnim stays DISMISSS, so it can be
                    // shown again.
                    if (isShowing()) {
                        status = SHOW;
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animatorSet.start();
        }
    }
}
