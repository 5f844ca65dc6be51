/*
 * A popup for a copy action: the constructor inflates its layout with no parent, keeps the copy
 * layout and comment text view in public fields for callers to use, colors the text for day or
 * night, sets a transparent background and sizes the window to its content.
 */
package com.sohu.kan.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;

public class PopWindowTextView extends PopupWindow {
	
	public LinearLayout copyOperateLayout;
	
	public View layout;
	
	private Context mContext ;
	
	public TextView copyComment;
	
	public PopWindowTextView(Context context) {
		super(context);
		
		mContext = context;
		
		layout = LayoutInflater.from(context).inflate(R.layout.pop_window_textview, null);
		
		copyOperateLayout = (LinearLayout) layout.findViewById(R.id.copy_operate_layout);
		
		copyComment = (TextView)layout.findViewById(R.id.copy_comment);
		
		ThemeUtility.setTextViewColor(copyComment, R.color.white, R.color.Blk_11_night);
		
		setContentView(layout);
		
		ThemeUtility.setPopupwindowBackground(this, R.drawable.transparent,
				R.drawable.transparent);
		
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		
	}

	
}
