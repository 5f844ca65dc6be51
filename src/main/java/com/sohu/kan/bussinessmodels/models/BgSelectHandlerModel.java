/*
 * Carries a cropped bitmap and its file path from handleCrop, plus a handler field that handleCrop
 * leaves unset.
 */
package com.sohu.kan.bussinessmodels.models;

import android.graphics.Bitmap;
import android.os.Handler;

public class BgSelectHandlerModel {

	public Bitmap mBitmap;
	public Handler mHandler;
	public String mPath;;
	
	public BgSelectHandlerModel()
	{
		
	}
	
}
