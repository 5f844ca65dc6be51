/*
 * Static view helpers: a global 800 ms click debounce and a visibility setter that tolerates a
 * null view.
 */
package com.valsaro.player.util;

import android.view.View;

public class ViewUtils {
		
	private static final String TAG = "ViewUtils";
	
	private static long lastClickTime;
	
	public static boolean isFastClick(){
		synchronized (ViewUtils.class) {
			long time = System.currentTimeMillis();   
			// A rejected click leaves lastClickTime alone: accepted at 1000, a click at 1500 is
			// fast, one at 1900 is accepted.
			if ( time - lastClickTime < 800) {    
			    return true; 
			}    
			lastClickTime = time; 
			return false;
		}
	}
	
	public static void setVisibility(View view, int value){
		if(view == null){
			LogManager.e(TAG, "dest view is null!!!");
			return;
		}
		if(view.getVisibility() != value) {
			view.setVisibility(value);
		}
	}
}
