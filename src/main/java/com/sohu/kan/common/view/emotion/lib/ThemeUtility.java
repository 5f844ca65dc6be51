/*
 * Chooses between paired light and night Android resources and either returns the chosen value or
 * applies it to a view, popup or card. Nearly every method asks SnsUtil.isThemeDefaultSimple() at
 * call time and takes the first, light id when it returns true and the second, night id otherwise.
 * No state is kept here, so a view that is already styled keeps its look until one of these
 * methods is called again. The methods marked deprecated resolve a single theme attribute through
 * obtainStyledAttributes instead of taking a light/night pair.
 */
package com.sohu.kan.common.view.emotion.lib;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.SnsApplication;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.sns_pay.widget.cardview.CardView;

public class ThemeUtility {

	public static int Theme_Default = 1;
	public static int Theme_Night = 2;

	public static void setBlue2DoubleClickable(TextView tv) {

		setTextViewColorFromeXml(tv, R.drawable.sel_blu_1_light, R.drawable.sel_blu_1_night);
	}

	/**
	 * Resolves against the application's resources, not a view's context, so any themed overrides
	 * on an activity are not seen.
	 */
	public static int getContextColor(int idLight, int idNight) {

		return SnsApplication.getInstance().getResources().getColor(SnsUtil.isThemeDefaultSimple() ? idLight : idNight);
	}

	@Deprecated
	public static int getColor(int attr) {
		return getColor(SnsApplication.getInstance().getApplicationContext(), attr);
	}

	@Deprecated
	public static int getColor(Context activity, int attr) {
		// A one-element attribute array means index 0 of the TypedArray holds the requested
		// attribute; the array is recycled right after the read.
		int[] attrs = new int[] { attr };
		TypedArray ta = activity.obtainStyledAttributes(attrs);
		// When the attribute is missing or not a color, the fallback 430 is returned rather than
		// 0, so callers cannot test for 0 to detect failure.
		int color = ta.getColor(0, 430);
		ta.recycle();
		return color;
	}

	@Deprecated
	public static Drawable getDrawable(int attr) {
		int[] attrs = new int[] { attr };
		TypedArray ta = SnsApplication.getInstance().obtainStyledAttributes(attrs);
		Drawable drawable = ta.getDrawable(0);
		ta.recycle();
		return drawable;
	}

	/**
	 * The value comes back already converted to whole pixels; defaultValue is returned when the
	 * activity's theme lacks the attribute.
	 */
	public static int getDimensionPixelSize(Activity activity, int attr, int defaultValue) {
		int[] attrs = new int[] { attr };
		TypedArray ta = activity.obtainStyledAttributes(attrs);
		int value = ta.getDimensionPixelSize(0, defaultValue);
		ta.recycle();
		return value;
	}

	public static void setTextViewsTextColor(int color, TextView... textViews) {
		// A color of 0 is taken to mean "no color", so nothing is changed; this also means fully
		// transparent black (0x00000000) can never be applied through this method.
		if (color != 0) {
			for (TextView v : textViews)
				v.setTextColor(color);
		}
	}

	/**
	 * @param idLight
	 *            普通模式所对应的XML的id
	 * @param idNight
	 *            夜间模式所对应的XML的id
	 */
	public static void setTextViewColorFromeXml(TextView tv, int idLight, int idNight) {
		if (tv != null) {
			XmlResourceParser xpp = null;
			try {
				if (SnsUtil.isThemeDefaultSimple()) {
					xpp = tv.getContext().getResources().getXml(idLight);
				} else {
					xpp = tv.getContext().getResources().getXml(idNight);
				}
				// The parser is read from the view's own resources, but the ColorStateList is
				// built against the application's resources; for a selector such as the one passed
				// by setBlue2DoubleClickable, this gives the text a color that changes with the
				// view's state.
				ColorStateList cl = ColorStateList.createFromXml(SnsApplication.getInstance().getResources(), xpp);

				tv.setTextColor(cl);

			} catch (Exception ex) {
				// A missing or malformed XML resource leaves the view's current text color
				// unchanged.
				ex.printStackTrace();
			} finally {
				// The parser is closed in finally so it is released even when createFromXml
				// throws.
				if (xpp != null) {
					xpp.close();
				}
			}
		}
	}

	/**
	 * @param idLight
	 *            普通模式所对应的颜色的ID
	 * @param idNight
	 *            夜间模式所对应的颜色的ID
	 */
	public static void setTextViewColor(TextView tv, int idLight, int idNight) {
		if (tv != null) {
			try {
				int color;
				if (SnsUtil.isThemeDefaultSimple()) {
					color = tv.getContext().getResources().getColor(idLight);
				} else {
					color = tv.getContext().getResources().getColor(idNight);
				}
				tv.setTextColor(color);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public static void setEditTextHighlightColor(EditText et, int idLight, int idNight) {
		if (et != null) {
			try {
				int color;
				if (SnsUtil.isThemeDefaultSimple()) {
					color = et.getContext().getResources().getColor(idLight);
				} else {
					color = et.getContext().getResources().getColor(idNight);
				}
				et.setHighlightColor(color);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public static void setRadioButtonTextColor(RadioButton tv, int idLight, int idNight) {
		if (tv != null) {
			try {
				int color;
				if (SnsUtil.isThemeDefaultSimple()) {
					color = tv.getContext().getResources().getColor(idLight);
				} else {
					color = tv.getContext().getResources().getColor(idNight);
				}
				tv.setTextColor(color);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	@Deprecated
	public static void setTextColor(TextView tv, int attr) {
		try {
			// Any failure, including a null TextView, is silently ignored and leaves the color as
			// it was.
			tv.setTextColor(getColor(tv.getContext(), attr));
		} catch (Exception e) {
		}
	}

	public static void setDrawableBackground(ImageView imageView, int idLight, int idNight) {
		if (imageView != null) {
			try {
				Drawable drawable;
				if (SnsUtil.isThemeDefaultSimple()) {
					drawable = imageView.getContext().getResources().getDrawable(idLight);
				} else {
					drawable = imageView.getContext().getResources().getDrawable(idNight);
				}
				// The Drawable is loaded first and then set, so a bad id leaves the old background
				// in place; the exception is swallowed without logging.
				imageView.setBackgroundDrawable(drawable);
			} catch (Exception e) {
			}
		}
	}

	public static void setDrawableBackground(View view, int idLight, int idNight) {
		if (view != null) {
			try {
				if (SnsUtil.isThemeDefaultSimple()) {
					view.setBackgroundResource(idLight);
				} else {
					view.setBackgroundResource(idNight);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public static void setColorBackground(View view, int idLight, int idNight) {
		// Unlike the View overload of setDrawableBackground there is no null check, so a null view
		// raises a NullPointerException that the empty catch hides.
		try {
			if (SnsUtil.isThemeDefaultSimple()) {
				view.setBackgroundResource(idLight);
			} else {
				view.setBackgroundResource(idNight);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Color.parseColor expects strings such as "#FF0000" or "#80FF0000"; an unparsable or null
	 * string throws, is swallowed, and the card keeps its previous background color.
	 */
	public static void setColorBackgroundFromNet(CardView view, String idLight, String idNight) {
		try {
			if (SnsUtil.isThemeDefaultSimple()) {
				view.setCardBackgroundColor(Color.parseColor(idLight));
			} else {
				view.setCardBackgroundColor(Color.parseColor(idNight));
			}
		} catch (Exception e) {
		}
	}

	public static void setPopupwindowBackground(PopupWindow pop, int idLight, int idNight) {
		try {
			Drawable drawable;
			if (SnsUtil.isThemeDefaultSimple()) {
				// Loaded from the application's resources, so the popup does not need a context of
				// its own.
				drawable = SnsApplication.getInstance().getResources().getDrawable(idLight);
			} else {
				drawable = SnsApplication.getInstance().getResources().getDrawable(idNight);
			}
			pop.setBackgroundDrawable(drawable);
		} catch (Exception e) {
		}
	}

	public static Drawable getBackground(int idLight, int idNight) {
		Drawable drawable;
		if (SnsUtil.isThemeDefaultSimple()) {
			// Logs which branch was taken at error level on every call, through LogUtils.
			LogUtils.e("getBackground", "light");
			drawable = SnsApplication.getInstance().getResources().getDrawable(idLight);
		} else {
			LogUtils.e("getBackground", "night");
			drawable = SnsApplication.getInstance().getResources().getDrawable(idNight);
		}

		return drawable;
	}

	/**
	 * Same as getBackground except that the given context's resources are used, which respects
	 * that context's configuration.
	 */
	public static Drawable getBackgroundByContext(Context context, int idLight, int idNight) {
		Drawable drawable;
		if (SnsUtil.isThemeDefaultSimple()) {
			LogUtils.e("getBackground", "light");
			drawable = context.getResources().getDrawable(idLight);
		} else {
			LogUtils.e("getBackground", "night");
			drawable = context.getResources().getDrawable(idNight);
		}

		return drawable;
	}

	public static Drawable getDrawable(int idLight, int idNight) {
		return SnsUtil.isThemeDefaultSimple() ? SnsApplication.getInstance().getResources().getDrawable(idLight) : SnsApplication.getInstance().getResources()
				.getDrawable(idNight);
	}

	/**
	 * Returns only the chosen resource id with no lookup, so the caller resolves it later; for
	 * example, (idLight, idNight) yields idNight whenever isThemeDefaultSimple() is false.
	 */
	public static int getDrawableInteger(int idLight, int idNight) {
		return SnsUtil.isThemeDefaultSimple() ? idLight : idNight;
	}

	public static void setImageViewSrc(ImageView imageView, int lightInt, int nightInt) {
		if (imageView != null) {
			if (SnsUtil.isThemeDefaultSimple()) {
				// setImageResource loads and decodes on the UI thread; there is no try/catch here,
				// so a bad id is left to the framework.
				imageView.setImageResource(lightInt);
			} else {
				imageView.setImageResource(nightInt);
			}
		}
	}

	public static int getTextColor(int lightId, int nightId) {
		// Resource lookup errors are not caught here and propagate to the caller.
		return SnsUtil.isThemeDefaultSimple() ? SnsApplication.getInstance().getResources().getColor(lightId) : SnsApplication.getInstance().getResources()
				.getColor(nightId);
	}

	public static void setButtonTextColor(Button btn, int idLight, int idNight) {
		if (btn != null) {
			try {
				int color;
				if (SnsUtil.isThemeDefaultSimple()) {
					color = btn.getContext().getResources().getColor(idLight);
				} else {
					color = btn.getContext().getResources().getColor(idNight);
				}
				btn.setTextColor(color);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public static void setEditTextTextColor(EditText et, int idLight, int idNight) {
		if (et != null) {
			try {
				int color;
				if (SnsUtil.isThemeDefaultSimple()) {
					color = et.getContext().getResources().getColor(idLight);
				} else {
					color = et.getContext().getResources().getColor(idNight);
				}
				et.setTextColor(color);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public static void setEditTextHintColor(EditText editText, int idLight, int idNight) {
		// There is no null check; a null editText or bad id is caught and ignored, leaving the
		// hint color unchanged.
		try {
			int color;
			if (SnsUtil.isThemeDefaultSimple()) {
				color = editText.getContext().getResources().getColor(idLight);
			} else {
				color = editText.getContext().getResources().getColor(idNight);
			}
			editText.setHintTextColor(color);
		} catch (Exception e) {
		}
	}
}
