/*
 * Shows an image scaled to cover the screen width and at least three quarters of that width in
 * height, then shifted so the image's bottom edge meets the view's bottom edge. The matrix is
 * applied only in mode 1, which setUseMatrix selects and which is applied again to each new
 * drawable.
 */
package com.sohu.kan.common.view.pullrefreshview.pullzoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.view.Callback;

public class MatrixImageView extends ImageView {

	Matrix matrix = new Matrix();
	private float scale;
	private float drawableHeight;
	private int type;

	public MatrixImageView(Context context) {
		super(context);
	}

	public MatrixImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MatrixImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setImageDrawable(final Drawable drawable) {
		super.setImageDrawable(drawable);
		if (type == 1) {
			showBottom(drawable);
		}
	}

	private void showBottom(final Drawable drawable) {
		if (drawable != null) {
			try {
				// Scale and image height are worked out from the first drawable only and reused
				// for later ones. Example: a screen width of 1080 and a 540 x 720 image give
				// max(810 / 720, 1080 / 540) = 2.
				if (this.scale <= 0) {
					float drawableWidth = drawable.getIntrinsicWidth();
					this.drawableHeight = drawable.getIntrinsicHeight();
					matrix.reset();
					scale = Math.max((Global.screenWidth * 3 / 4) * 1.0f / drawableHeight, Global.screenWidth * 1.0f / drawableWidth);
				}
				matrix.reset();
				matrix.postScale(scale, scale);
				// Shifts up by the scaled height minus the view height. A 1440 px scaled image in
				// an 810 px view moves by -630, which shows its bottom 810 px.
				matrix.postTranslate(0, -drawableHeight * scale + getHeight());
				setImageMatrix(matrix);
			} catch (Exception e) {
				Log.e("lxy123", "error occurred when using matrix to show image view");
			}
		}
	}

	public void setUseMatrix(int type){
		this.type=type;
		if (type == 1) {
			showBottom(getDrawable());
		}
	}

	/**
	 * A single tap on the image is reported to callback, with this view.
	 */
	public void singleCallBack(final Callback<View> callback) {
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.onCallback(v);
			}
		});
	}
}
