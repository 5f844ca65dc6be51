/*
 * Routes app messages into a few toast styles. The green methods go to showHookToast with no
 * button or listener, and the red and yellow methods go to showTextToast; there are also icon and
 * loading toasts and a dismiss. Every display method branches on API level: above Android M it
 * uses the shared SnsToast instance, and otherwise it builds a centered toast through ToastUtils.
 * Each path gets the same trailing style number from its method.
 */
package com.sohu.kan.bussinessmodels.models;

import android.content.Context;
import android.os.Build;
import android.view.View;

import com.sohu.kan.R;
import com.sohu.kan.common.utils.view.ToastUtils;
import com.sohu.kan.common.view.toast.SnsToast;

public final class ToastModel {

    /*
    网络错误
     */
    public static void showNetworkError(Context context) {
        showRed(context, R.string.tip_network_error);
    }

    /**
     * Success messages use the hook-style toast, with null button text and a null listener.
     */
    public static void showUpdateSuccess(Context context, int id) {
        showGreen(context, id);
    }
    public static void showUpdateSuccess(Context context, String content) {
        showGreen(context, content);
    }

    public static void showUpdateFail(Context context, int id) {
        showRed(context, id);
    }

    /**
     * 显示网络响应的数据格式错误
     */
    public static void showParserResponseError(Context context) {
        showRed(context, R.string.tip_request_response_data_parser_error);
    }

    /*
    刷新失败
     */
    public static void showRefreshFail(Context context) {
        showRed(context, R.string.tip_refresh_fail);
    }


    /*
    未知原因错误
     */
    public static void showError(Context context) {
        showRed(context, R.string.tip_un_know_error);
    }

    public static void showError(Context context, int rid) {
        showRed(context, rid);
    }

    public static void showError(Context context, String rid) {
        showRed(context, rid);
    }

    public static void showOk(Context context, int rid) {
        showGreen(context, rid);
    }

    public static void showParserResponseError(Context context, int id) {
        showRed(context, id);
    }

    public static void showResponseCodeError(Context context, String message) {
        showRed(context, message);
    }

    /*
    加载更多失败
     */
    public static void showLoadMoreError(Context mContext) {
        showRed(mContext, R.string.tip_un_know_error);
    }

    /*
    刷新的count
     */
    public static void showRefreshCount(Context mContext, int count) {
        // Zero or negative counts show nothing. A count of 5 shows the fixed text with 5 inserted,
        // through the text toast.
        if (count > 0) {
            showRedMessage(mContext, "为您更新了" + count + "条新动态");
        }
    }

    public static void showGreen(Context context, int id) {
        showHookToast(context, id, null, null);
    }

    public static void showGreen(Context context, String id) {
        showHookToast(context, id, null, null);
    }

    public static void showRed(Context context, int id) {
        showTextToast(context, id);
    }

    public static void showRedMessage(Context context, String message) {
        showTextToast(context, message);
    }

    public static void showRed(Context context, String id) {
        showTextToast(context, id);
    }

    /**
     * Same path as showRed(Context, int), so the two look identical.
     */
    public static void showYellow(Context context, int id) {
        showTextToast(context, id);
    }

    public static void showHookToast(Context context, String content, String btnName, View.OnClickListener listener) {
        // The test is strictly greater than M, so devices on M itself take the ToastUtils branch.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            SnsToast.getInstance().showToast(context, 0, content, btnName, listener, 1);
        } else {
            ToastUtils.makeCenterToast(context, 0, content, btnName, listener, 1).show();
        }
    }

    public static void showHookToast(Context context, int contentId, String btnName, View.OnClickListener listener) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            // The int overload resolves the text with context.getString before either branch. An
            // invalid id throws Resources.NotFoundException.
            SnsToast.getInstance().showToast(context, 0, context.getString(contentId), btnName, listener, 1);
        } else {
            ToastUtils.makeCenterToast(context, 0, context.getString(contentId), btnName, listener, 1).show();
        }
    }

    public static void showTextToast(Context context, String content) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            SnsToast.getInstance().showToast(context, content, 3);
        } else {
            ToastUtils.makeCenterToast(context, 0, content, null, null, 3).show();
        }
    }

    public static void showTextToast(Context context, int contentId) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            // Above M the raw resource id is handed to SnsToast. Below M it is resolved with
            // getString before the toast is built.
            SnsToast.getInstance().showToast(context, contentId, 3);
        } else {
            ToastUtils.makeCenterToast(context, 0, context.getString(contentId), null, null, 3).show();
        }
    }

    public static void showIconToast(Context context, String content, int iconId) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            // The icon id fills the slot that the hook and text toasts pass as 0.
            SnsToast.getInstance().showToast(context, iconId, content, null, null, 2);
        } else {
            ToastUtils.makeCenterToast(context, iconId, content, null, null, 2).show();
        }
    }

    public static void showLoadingToast(Context context, String message) {
        // A null context skips the toast entirely here, while the other methods pass the context
        // straight on.
        if (context != null) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                SnsToast.getInstance().showToast(context, message, 4);
            } else {
                // The loading toast is started with showLoading rather than show.
                ToastUtils.makeCenterLoadingToast(context, message, 4).showLoading();
            }
        }
    }

    public static void dismissToast() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            // Uses the same API check as the display methods, so it cancels through the same
            // mechanism that showed the toast on that device.
            SnsToast.getInstance().cancel();
        } else {
            ToastUtils.dismiss();
        }
    }

}
