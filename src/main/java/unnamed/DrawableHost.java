/*
 * Contract for an object that holds a Drawable, exposes its View, and accepts paddings along with
 * padding and inset switches.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 定义了一个Drawable模式的接口
 */
public interface DrawableHost {
	void setDrawable(Drawable drawable);
	boolean isPaddingEnabled();
	Drawable getDrawable();
	void setPaddings(int left, int top, int right, int bottom);
	boolean isInsetEnabled();
	View getView();
}
