/*
 * Static helpers shared across the SDK: they hold a process-wide context and a cached version
 * name, delete inline image spans in an edit field, control the soft keyboard, check for running
 * processes and an installed companion package, and launch login or recharge screens through
 * implicit intents. init must run before getAppVersion can look anything up, because that lookup
 * is skipped while the stored context is null. startLogin and startRechargePage choose one of two
 * launch helpers by partner code. Every launch helper catches exceptions from startActivity, so a
 * target that cannot be resolved fails without a crash.
 */
package com.valsaro.qfsdkbase.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.Editable;
import android.text.style.DynamicDrawableSpan;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.util.List;

public class AppUtil {
	
    /**
     * Cached after the first successful lookup. A failed lookup leaves it as an empty string, and
     * because an empty string counts as blank, the next call tries again.
     */
    private static String mAppVersion;
    /**
     * Set only by init; getAppVersion skips its lookup while this is null.
     */
    private static Context mContext;

    private static final String QIANFAN_PACKAGE_NAME = "com.sohu.qianfan";
    
    private static final String TAG = AppUtil.class.getSimpleName();
    public static void init(Context mContext) {
    	AppUtil.mContext = mContext;
    }

    public static Context getContext() {
    	return AppUtil.mContext;
	}

    /**
     * 删除editext中的影音符号<br>
     * (用SpannableStringBuilder来展示的影音符号）
     * 
     * @param editText
     */
    public static void deleteEditTextSelectionSpan(EditText editText) {
        Editable edit_text = editText.getEditableText();
        if (edit_text == null) {
            return;
        }
        // The batch edit groups the span lookup and the deletion into one change for the input
        // method, and every exit path below calls endBatchEdit to pair with it.
        editText.beginBatchEdit();
        int curIndex = editText.getSelectionStart();
        int curIndex2 = editText.getSelectionEnd();
        
    	// The range starts one character before the caret so that a span ending exactly at the
    	// caret is found. Example: in 'ab' followed by an image spanning 2..3, with the caret at
    	// 3, the range becomes 2..3.
    	curIndex = curIndex - 1;
        final int length = edit_text.length();
        int index = curIndex;
        int index2 = curIndex2;

        DynamicDrawableSpan[] spans = edit_text.getSpans(index, index2, DynamicDrawableSpan.class);
        // Overlapping spans widen the range to the union of their extents, so an image is removed
        // whole. With no span, the range stays one character before the caret up to the selection
        // end, so the call acts like a backspace.
        if (spans != null && spans.length > 0) {
            index = edit_text.getSpanStart(spans[0]);
            index2 = edit_text.getSpanEnd(spans[0]);

            for (int index1_i = 0; index1_i < spans.length; index1_i++) {
                if (edit_text.getSpanStart(spans[index1_i]) < index) {
                    index = edit_text.getSpanStart(spans[index1_i]);
                }
                if (edit_text.getSpanEnd(spans[index1_i]) > index2) {
                    index2 = edit_text.getSpanEnd(spans[index1_i]);
                }
            }
        }
        // A caret at 0 makes index -1. Clamping it gives the empty range 0..0, which deletes
        // nothing.
        if (index < 0) {
            index = 0;
        }
        if (index2 < 0) {
            index2 = 0;
        }
        // This rejects a reversed range or one past the end of the text, and still ends the batch
        // edit before returning.
        if (index2 < index || index2 > length) {
            editText.endBatchEdit();
            return;
        }
        edit_text.delete(index, index2);
        editText.endBatchEdit();
    }
    
    /**
     * 跳转到sohuVideo登录
     * 
     * @param mContext
     */
    public static void startValsaRoLogin(Context mContext) {
        JsonObject jsondata = new JsonObject();
        // The payload nests as {"sourcedata":{"loginFrom":27}}. It is URL-encoded as UTF-8 into
        // the more parameter of a view-intent URI.
        jsondata.addProperty("loginFrom", Integer.valueOf(27));

        JsonObject json_memo = new JsonObject();
        json_memo.add("sourcedata", jsondata);

        Intent intent = new Intent();
        
        if (intent == null) {
            return;
        }
        try {
            String loginUri = "sva://action.cmd?action=2.6&more=" + URLEncoder.encode(json_memo.toString(), "UTF-8");
            Uri uri = Uri.parse(loginUri);
            intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
            // Any exception, such as no activity handling the URI, is logged and ignored.
            mContext.startActivity(intent);
        } catch (Exception e) {
			LogUtils.printStackTrace(e);
		}
        
    }
    

    
    /**
     * 获得应用的版本名称
     * 
     * @return
     */
    public static String getAppVersion() {
        // The version name is read from the package info of this app's own package name.
        if (StringUtils.isBlank(mAppVersion) && mContext != null) {
            try {
                Context c = mContext.getApplicationContext();
                PackageInfo packInfo = mContext.getPackageManager().getPackageInfo(c.getPackageName(), 0);
                mAppVersion = packInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
            	LogUtils.e(TAG, "getAppVersion NameNotFoundException !!!");
            } catch (Exception e) {
            	LogUtils.e(TAG, "getAppVersion Exception !!!");
            }
            
        }
        // A blank or failed lookup yields an empty string, so callers never receive null.
        if (StringUtils.isBlank(mAppVersion)) {
        	LogUtils.e(TAG, "!!!!!!!!!!AppVersion is null !!!!!!!!!!!!");
            mAppVersion = "";
        }
        return mAppVersion;
    }

    
    /**
     * 显示键盘 输入框必须获取到焦点才生效 否则不起作用
     * 
     * @param mInput
     */
    public static void showKeyboard(Context ctx, EditText mInput) {
        InputMethodManager m1 = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED asks the input method to show the keyboard even without an explicit user
        // request.
        m1.showSoftInput(mInput, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 隐藏键盘
     */
    public static void hideKeyboard(Activity ctx) {
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        try {
            // getCurrentFocus returns null when nothing has focus. The resulting exception is
            // swallowed like any other here, so the call then does nothing.
            View view = ctx.getCurrentFocus();
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {

        }

    }
    /**
     * 隐藏键盘
     */
    public static void hideFragmentKeyboard(Activity ctx,Window window) {
    	// peekDecorView returns null until the window's decor view exists, and in that case
    	// nothing is hidden.
    	View view = window.peekDecorView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
            try {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            } catch (Exception e) {

            }
        }

    }
    /**
     * 判断键盘是否显示
     * 
     * @param mInput
     */
    public static boolean isKeyboardShowing(Context context, EditText mInput) {
        InputMethodManager imm = (InputMethodManager)context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // isActive reports whether this view is the input method's current target, which is what
        // this method treats as showing.
        return imm.isActive(mInput);
    }

    /**
     * Returns true only when hiding actually took effect for this view's window, in which case the
     * keyboard is shown again. When hiding reports no change, the keyboard stays hidden and the
     * method returns false.
     */
    public static boolean isShowKeyboard(Context context, View edittext) {
        boolean isSuccess = false;

        InputMethodManager m = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        // 先隐藏键盘
        if (m.hideSoftInputFromWindow(edittext.getWindowToken(), 0)) {
            // 再展示键盘
            m.showSoftInput(edittext, 0);
            isSuccess = true;

        }
        return isSuccess;
    }

    /**
     * 千帆相关的次进程是否存在
     */
    public static boolean isQianfanProcessRunning(Context ctx) {
        // A private secondary process is named with the package name, a colon, and then the
        // suffix.
        String processName = ctx.getPackageName() + ":qianfanshow";
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        // On newer platform versions this list may hold only the caller's own processes, which is
        // enough to match its own process names.
        List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
        for (int i = 0; i < procInfos.size(); i++) {
            if (procInfos.get(i).processName.equals(processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 主进程是否存在
     */
    public static boolean isMainProcessRunning(Context ctx) {
        // The main process carries the bare package name, so an exact match excludes the
        // colon-suffixed processes.
        String processName = ctx.getPackageName();
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
        for (int i = 0; i < procInfos.size(); i++) {
            if (procInfos.get(i).processName.equals(processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否安装千帆APP
     * @return
     */
    public static boolean isQianfanInstalled(Context ctx) {
        try {

            // Flag 0 requests no extra details; only whether the lookup throws matters.
            ctx.getPackageManager().getPackageInfo(QIANFAN_PACKAGE_NAME,
                0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }

    }

    public static void startRechargeActivity(Context context) {
        try {
            // Opens whatever activity handles this fixed view URI. A resolution failure is
            // ignored.
            Uri uri = Uri.parse("qfsdk://action.cmd?action=1.5&from=3");
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } catch (Exception e) {

        }
    }


    /**
     * 跳转到千帆APP充值
     * @param context
     */
    public static void startQianfanAppRecharegeActivity(Context context) {
        try {
            Intent i = new Intent();
            // The intent has an action but no package, so any installed app that declares this
            // action can receive it. isQianfanInstalled can be checked first.
            i.setAction("com.sohu.qianfan.intent.action.CHARGE");
            context.startActivity(i);
        } catch (Exception e) {

        }
    }
    
    /**
     * 跳转到千帆APP登录
     * @param context
     */
    public static void startQianfanAppLoginActivity( Context context) {
        try {
            Intent i = new Intent();
            // Same pattern as the recharge intent, using the login action instead.
            i.setAction("com.sohu.qianfan.intent.action.LOGIN");
            context.startActivity(i);
        } catch (Exception e) {

        }
    }

    public static void startLogin(Context context, int partner){
    	// Codes match BuildConstant.PARTNER_QIANFAN and PARTNER_VALSARO; any other partner does
    	// nothing.
    	switch (partner) {
		case 10000:
			// 千帆对内sdk
			startQianfanAppLoginActivity(context);
			break;
		case 10051:
			startValsaRoLogin(context);
			break;
		default:
			break;
		}
    }
    
    /**
     * 根据不同的partner 跳转到不同的充值界面
     * @param context
     * @param partner
     */
    public static void startRechargePage(Context context, int partner) {
		// Uses the same partner codes as startLogin. Partner codes 10052 and 10056, which
		// BuildConstant also declares, fall to the default case and open no page.
		switch (partner) {
		case 10000:
			// 千帆对内sdk
			startQianfanAppRecharegeActivity(context);
			break;
		case 10051:
			startRechargeActivity(context);
			break;
		default:
			break;
		}
	}
}
