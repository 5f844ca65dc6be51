/*
 * An ImageView that loads a light or night frame-animation drawable to match the app theme, and
 * shows and starts or stops and hides that animation on request; both constructors call
 * applyTheme, and stopAnima only stops an animation that startAnima has fetched.
 */
package com.sohu.kan.common.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sohu.kan.R;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.view.ViewUtils;

public class VideoAnimaImageView extends ImageView { 
	private static final String TAG = VideoAnimaImageView.class.getSimpleName();
	
	Context mContext = null;
	private int mCurrentTheme = -1;
	
    private AnimationDrawable animationDrawable = null;
    
    
	public VideoAnimaImageView(Context context) {
		super(context);
		mContext = context;
		applyTheme();
	}
	
	public VideoAnimaImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		applyTheme();
	}
	
	public void applyTheme() {
		int newTheme = SnsUtil.getAppTheme(mContext);
		// Reloads the drawable only when the theme differs from the last one applied; starting
		// mCurrentTheme at -1 lets the first call load one.
		if(mCurrentTheme != newTheme) {
			mCurrentTheme = newTheme;
			if(R.style.AppTheme_Light == mCurrentTheme) {
				setImageResource(R.drawable.video_animation);
			} else {
				setImageResource(R.drawable.night_video_animation);
			}
		}
	}
	
	public void startAnima() {
		ViewUtils.show(this);
		// Fetched on each start, so the drawable set by the latest applyTheme is the one animated.
		animationDrawable = (AnimationDrawable) getDrawable();
		if (animationDrawable != null) {
			animationDrawable.start();
		}
	}
	
	public void stopAnima() {
		if (animationDrawable != null) {
			animationDrawable.stop();
		}
		ViewUtils.dismiss(this);
	}
}
