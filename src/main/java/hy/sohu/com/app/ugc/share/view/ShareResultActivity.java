/*
 * Shows a transparent screen with a two-item action sheet after an inner share returns, and toasts
 * the outcome for result codes 1 and 6. Choosing the first item moves the task to the back and
 * finishes, choosing the second just finishes, and dismissing the sheet finishes too. On destroy,
 * a callback broadcast built from resultCode and callBackKey is sent when the key is non-empty and
 * the code is not negative.
 */
package hy.sohu.com.app.ugc.share.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.sohu.hy.api.LauncherService;
import com.sohu.sohuhy.R;

import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.app.ugc.share.BaseShareActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionSheetBuilder;
import unnamed.ItemActionListener;
import unnamed.Logger2;
import hy.sohu.com.ui_lib.dialog.popdialog.PopDialogItem;
import hy.sohu.com.report_module.ReportManager;
import unnamed.StringUtil2;
import unnamed.ToastUtil;

/**
 * 接收内分享的返回结果
 */
public class ShareResultActivity extends BaseActivity {
    public final static String TAG = "ShareResultActivity";
    public String callBackKey;
    public String reportId;
    /**
     * -1 means no result: initView shows no toast and onDestroy sends no broadcast.
     */
    public int resultCode = -1;
    public String backTitle;

    @Override
    public int getContentViewResId() {
        return R.layout.activity_empty;
    }

    @Override
    public void initView() {
        LauncherService.bind(this);
        getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable
                .transparent));
        // The sheet is shown before any toast. Only code 1 (success message) and code 6 (content
        // check failure message) get a toast; any other code shows the sheet alone.
        showResultDialog();
        if (resultCode == 1) {
            ToastUtil.showToastText(this, "分享成功");
        } else if (resultCode == 6) {
            ToastUtil.showToastText(this, "抱歉，内容校验失败");
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void setListener() {
    }

    public final void showResultDialog() {
        ArrayList<PopDialogItem> list = new ArrayList<>();
        // A blank backTitle leaves only the fixed prefix, so the first item's text is never empty.
        String titleText = "返回" + (StringUtil2.isBlankText(backTitle) ? "" : backTitle);
        PopDialogItem backItem = new PopDialogItem(titleText);
        PopDialogItem stayItem = new PopDialogItem("留在狐友");
        list.add(backItem);
        list.add(stayItem);
        new ActionSheetBuilder().show(mContext, list, new ItemActionListener() {
            @Override
            public void onItemCheck(int position, boolean isCheck) {

            }

            @Override
            public void onItemClick(int position) {
                // Positions follow the list order above: 0 is the back item and 1 is the stay
                // item. Each reports its own event with reportId before finishing.
                switch (position) {
                    case 0:
                        ReportManager.getInstance().reportEvent(71, 0, null, null, null, null, false, reportId);
                        // moveTaskToBack(true) moves the whole task behind other tasks, so leaving
                        // does not just reveal the previous screen of this app.
                        moveTaskToBack(true);
                        finish();
                        break;
                    case 1:
                        ReportManager.getInstance().reportEvent(72, 0, null, null, null, null, false, reportId);
                        finish();
                        break;
                }
            }
        })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        ShareResultActivity.this.finish();
                    }
                });

    }

    @Override
    public int getOpenEnterAnim() {
        return 0;
    }

    @Override
    public int getCloseExitAnim() {
        return 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger2.log(TAG, "onDestroy:" + callBackKey + ":" + resultCode);
        // The broadcast is skipped when the key is empty, or when resultCode is still the default
        // -1 or any other negative value.
        if (!TextUtils.isEmpty(callBackKey) && resultCode >= 0) { // 有回调标记才发消息
            Intent intent = BaseShareActivity.getCallBackIntent(resultCode, callBackKey);
            sendBroadcast(intent);
        }
    }
}
