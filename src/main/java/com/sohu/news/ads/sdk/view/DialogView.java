/*
 * Builds in code the rounded white body of a two-button confirmation dialog: a bold centered
 * message, a thin gray divider, and a row holding a cancel and a confirm button split by a short
 * vertical divider. The host supplies the message and the two click listeners through the setters
 * after construction.
 */
package com.sohu.news.ads.sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.news.ads.sdk.utils.Utils;

public class DialogView extends LinearLayout {

	private TextView cancleTextView;
	private TextView confirmTextView;
	private TextView mNotifyTextView;

	public DialogView(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		// White background with 30 pixel radii on every corner and no border inset.
		Drawable img = createRoundCornerShapeDrawable(30, 30, 0, Color.WHITE);
		setBackgroundDrawable(img);
		// content
		mNotifyTextView = new TextView(context);
		mNotifyTextView.setBackgroundColor(Color.TRANSPARENT);
		// Sizes go through Utils.dipToPx, so the 25 dp padding and the 280 dp message width scale
		// with screen density.
		mNotifyTextView.setPadding(Utils.dipToPx(25), Utils
				.dipToPx(25), Utils.dipToPx(25), Utils.dipToPx(25));
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(Utils.dipToPx(280),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mNotifyTextView.setLayoutParams(layoutParams);
		mNotifyTextView.setTextColor(Color.BLACK);
		mNotifyTextView.setGravity(Gravity.CENTER);
		mNotifyTextView.setTextSize(17);
		mNotifyTextView.setTypeface(Typeface.DEFAULT_BOLD);
		addView(mNotifyTextView);

		ImageView imageView = new ImageView(context);
		// The horizontal divider is one raw pixel tall, not density scaled, and spans the full
		// width.
		ViewGroup.LayoutParams layoutParams2 = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 1);
		imageView.setBackgroundColor(Color.parseColor("#e5e5e5"));
		imageView.setLayoutParams(layoutParams2);
		addView(imageView);

		LinearLayout linearLayout = new LinearLayout(context);
		ViewGroup.LayoutParams layoutParams3 = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, Utils.dipToPx(50));
		linearLayout.setLayoutParams(layoutParams3);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setBackgroundColor(Color.TRANSPARENT);
		cancleTextView = new TextView(context);
		// Width 0 with weight 1 on both buttons splits the row evenly around the one pixel
		// vertical divider.
		LayoutParams layoutParams4 = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT);
		cancleTextView.setLayoutParams(layoutParams4);
		// Setting the weight after setLayoutParams still takes effect, because the view keeps this
		// same params object.
		layoutParams4.weight = 1;
		cancleTextView.setText("取消");
		cancleTextView.setTextColor(Color.parseColor("#a6a6a6"));
		cancleTextView.setGravity(Gravity.CENTER);
		cancleTextView.setTextSize(17);
		linearLayout.addView(cancleTextView);

		ImageView imageView2 = new ImageView(context);
		LayoutParams layoutParams5 = new LinearLayout.LayoutParams(1,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// The vertical margins stop the divider 15 dp short of the row's top and bottom.
		layoutParams5.setMargins(0, Utils.dipToPx(15), 0, Utils.dipToPx(15));
		imageView2.setBackgroundColor(Color.parseColor("#e5e5e5"));
		imageView2.setLayoutParams(layoutParams5);
		linearLayout.addView(imageView2);

		confirmTextView = new TextView(context);
		LayoutParams layoutParams6 = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT);
		confirmTextView.setLayoutParams(layoutParams6);
		layoutParams6.weight = 1;
		confirmTextView.setText("继续");
		confirmTextView.setTextColor(Color.BLACK);
		confirmTextView.setGravity(Gravity.CENTER);
		confirmTextView.setTextSize(17);
		linearLayout.addView(confirmTextView);
		addView(linearLayout);
	}

	/**
	 * Each array holds an x and a y radius for each of the four corners, so all corners get the
	 * same rounding; borderLength insets the inner rectangle on every side, and the paint color
	 * given as borderColor fills the shape.
	 */
	private static ShapeDrawable createRoundCornerShapeDrawable(float radiusOut, float radiusIn, float borderLength,
			int borderColor) {
		float[] outer = new float[8];
		float[] inner = new float[8];
		for (int i = 0; i < 8; i++) {
			outer[i] = radiusOut;
			inner[i] = radiusIn;
		}
		ShapeDrawable sd = new ShapeDrawable(new RoundRectShape(outer, new RectF(borderLength, borderLength,
				borderLength, borderLength), inner));
		sd.getPaint().setColor(borderColor);
		return sd;
	}

	public void setNotifyText(String notifyText) {
		if (mNotifyTextView != null) {
			mNotifyTextView.setText(notifyText);
		}
	}

	public void setCancleOnclickListener(View.OnClickListener onclickListener) {
		if (cancleTextView != null) {
			cancleTextView.setOnClickListener(onclickListener);
		}
	}

	public void setConfirmOnclickListener(View.OnClickListener onclickListener) {
		if (confirmTextView != null) {
			confirmTextView.setOnClickListener(onclickListener);
		}
	}
}
