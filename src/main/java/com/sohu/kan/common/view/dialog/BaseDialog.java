/*
 * Dialog that animates its window's decor view: it grows and fades in when shown, and shrinks and
 * fades out before it is really dismissed. show also sets the window to two thirds of the screen
 * width and blocks outside-touch cancel. The dismiss animation is kept in a field so that
 * detaching from the window can end it and still finish the dismissal.
 */
package com.sohu.kan.common.view.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.interpolators.EaseCubicInterpolator;

public class BaseDialog extends Dialog{

	/**
	 * Holds only the dismiss animation, so onDetachedFromWindow can end it.
	 */
	AnimatorSet animSet;

	public BaseDialog(Context context, int theme) {
		super(context, theme);
	}

	public BaseDialog(Context context) {
		super(context);
	}

	@Override
	public void show() {
		// Set on every show, so it replaces any show listener a caller set earlier.
		setOnShowListener(new OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				startShowAnimation();
			}
		});
		super.show();
		// Window attributes are changed after super.show(), once the window exists.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Integer division runs first: a 1080-pixel screen gives 1080 / 3 * 2 = 720, and 1081 also
		// gives 720.
		params.width = SnsUtil.getScreenWidth(getContext()) / 3 * 2;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(params);
		setCanceledOnTouchOutside(false);
	}

	@Override
	public void dismiss() {
		// The real dismissal waits for the 238 ms animation and runs in the end listener, so the
		// dialog stays showing until the animation ends.
		animSet = new AnimatorSet();

		ObjectAnimator anim1 = ObjectAnimator.ofFloat(getWindow().getDecorView(),
                "alpha", new float[]{1.0f, 0.0f}).setDuration(238);
		ObjectAnimator anim2 = ObjectAnimator.ofFloat(getWindow().getDecorView(),
                "scaleX", new float[]{1.0f, 0.0f}).setDuration(238);
		ObjectAnimator anim3 = ObjectAnimator.ofFloat(getWindow().getDecorView(),
                "scaleY", new float[]{1.0f, 0.0f}).setDuration(238);

		anim1.setInterpolator(new LinearInterpolator());
		anim2.setInterpolator(new AccelerateInterpolator());
		anim3.setInterpolator(new AccelerateInterpolator());

		animSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				// Calling Dialog.dismiss directly stops this override from starting a new
				// animation again and again.
				BaseDialog.super.dismiss();
			}
		});
		animSet.play(anim1).with(anim2).with(anim3);
		animSet.start();
	}

	/**
	 * Closes the dialog at once, with no animation.
	 */
	public void dismissNoAnima() {
		super.dismiss();
	}

	@Override
	public void onDetachedFromWindow() {
		if (animSet != null) {
			// end() jumps to the final values and fires onAnimationEnd, so a pending animated
			// dismiss still completes.
			animSet.end();
		}
		super.onDetachedFromWindow();
	}

	private void startShowAnimation() {

		// This local set is not stored in the field, so detaching does not end the show animation.
		AnimatorSet animSet = new AnimatorSet();

		ObjectAnimator anim1 = ObjectAnimator.ofFloat(getWindow().getDecorView(),
                "alpha", new float[]{0.2f, 1.0f}).setDuration(266);
		ObjectAnimator anim2 = ObjectAnimator.ofFloat(getWindow().getDecorView(),
                "scaleX", new float[]{0.0f, 1.0f}).setDuration(266);
		ObjectAnimator anim3 = ObjectAnimator.ofFloat(getWindow().getDecorView(),
                "scaleY", new float[]{0.0f, 1.0f}).setDuration(266);

		anim1.setInterpolator(new EaseCubicInterpolator(0, 0, 0.68f, 0));
		anim2.setInterpolator(new EaseCubicInterpolator(0, 0, 0.68f, 0));
		anim3.setInterpolator(new EaseCubicInterpolator(0, 0, 0.68f, 0));

		animSet.play(anim1).with(anim2).with(anim3);
		animSet.start();
	}




}
