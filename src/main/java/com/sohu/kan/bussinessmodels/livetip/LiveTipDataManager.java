/*
 * Shows the dialogs needed before starting a live in the external streaming client: one asks to
 * open the client, the other offers to install it. One eagerly created instance keeps a boolean in
 * cached shared preferences; after the user confirms opening once, isStartQfLive stops asking.
 * Each check returns at once, and the user's later choice reaches the caller only through the
 * dialog listeners.
 */
package com.sohu.kan.bussinessmodels.livetip;

import android.content.Context;
import android.content.DialogInterface;

import com.sohu.kan.R;
import com.sohu.kan.common.utils.AsyncTasker;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.cachetofile.utils.CacheSharedPreferencesUtil;
import com.sohu.kan.common.view.dialog.SelectDialog;
import com.valsaro.qfsdksns.api.QianfanSnsSDK;

public class LiveTipDataManager {
    private static final String TAG = LiveTipDataManager.class.getSimpleName();
    /**
     * The preference key is the class's simple name.
     */
    private static final String FILE_NAME = TAG;
    private static final LiveTipDataManager single = new LiveTipDataManager();

    // 静态工厂方法
    public static LiveTipDataManager getInstance() {
        return single;
    }

    private LiveTipDataManager(){

    }
    
    /**
     * Returns true when the context is null or the flag was already saved; otherwise shows the
     * dialog and returns false right away, before the user answers.
     */
    public boolean isStartQfLive(final Context context, final SelectDialog.OnPopSelectDialogClick listener){
        boolean canStart = true;
    	if(null != context){
	    	boolean flag = getCachedShowFlag(context);
	    	if(!flag){
		    	new SelectDialog.Builder(context)
                .setMessage("您需要打开千帆直播客户端，来发起直播")
                .setNegativeBtn(context.getResources().getString(R.string.cancel_sns), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if(null != listener){
                        	listener.OnLeftClicked();
                        }
                    }
                })
                .setPositiveBtn("打开", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Only the positive button saves the flag; cancelling leaves it unset, so
                        // the dialog appears again next time.
                        cacheShownFlag(context);
                        if(null != listener){
                        	listener.OnRightClicked();
                        }
                    }
                }).onCreate().show();
		    	
		    	canStart = false;
	    	}
    	}
    	
    	return canStart;
    }
    
    public boolean isQfAppInstalled(final Context context){
    	boolean isInstalled = false;
    	// Checked on each call; false means the install dialog is now showing.
    	if(QianfanSnsSDK.getInstance().isQianfanAppInstalled()){
    		isInstalled = true;
    	}else{
    		new SelectDialog.Builder(context)
            .setMessage("您需要先下载安装千帆直播客户端，来发起直播")
            .setNegativeBtn(context.getResources().getString(R.string.cancel_sns), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            })
            .setPositiveBtn("安装", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    LogUtils.d(TAG, "start download");
                    // The install starts with the caller's context after this method has already
                    // returned false.
                    QianfanSnsSDK.getInstance().startInstallQianfanApk(context);
                }
            }).onCreate().show();
    		isInstalled = false;
    	}
    	
    	
    	return isInstalled;
    }

    public boolean getCachedShowFlag(Context context){
        boolean flag = false;
        if(null != context){
	        // init runs on every read with the given context; a null context reads as false.
	        CacheSharedPreferencesUtil.getInstance().init(context);
	        flag = CacheSharedPreferencesUtil.getInstance().getBooleanValue(FILE_NAME, false);
        }
        return flag;
    }

    private void cacheShownFlag(final Context mContext){
    	if(null != mContext){
	    	// The write runs on a background task, so a read right after confirming may still
	    	// return false.
	    	AsyncTasker.newTask().setDoInBackground(new AsyncTasker.DoInBackground() {
	            @Override
	            public Object doInBackground() {
	                CacheSharedPreferencesUtil.getInstance().init(mContext);
	                CacheSharedPreferencesUtil.getInstance().putBooleanValue(FILE_NAME, true);
	                return null;
	            }
	        }).execute();
    	}
    }
    
}
