package com.sohu.kan.common.view.pullrefreshview.pullzoom;

import android.view.View;
import android.widget.ImageView;

/**
 * Supplies the views and settings for a header that zooms with the pull gesture.
 */
public interface IZoomer {

	/**
	 * view that will zoom with your gesture
	 */
	public View getZoomView();

	public ImageView getZoomPicView();

	/**
	 * same root view cant have multi ontouch listener, use different root view
	 */
	public View getZoomRootView();

	public boolean isOnTop();
	public int getOriginHeight();
	/**
	 *
	 * @return the more you extend, the highly it will zoom
	 */
	float getMagnificationPower();

	public int useMatrix();

	boolean isZoomEnable();

}
