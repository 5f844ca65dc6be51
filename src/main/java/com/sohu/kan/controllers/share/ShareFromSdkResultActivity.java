/*
 * Shows a two-item pop-up over a transparent window after another app has shared content through
 * the SDK. The first item opens the timeline and posts an ExitAppForSdkEvent on the EventHelper2
 * bus; the second item only closes the pop-up. The source app's name comes from the
 * "share_from_sdk" intent extra, which onCreate reads before the dialog is built so the first
 * label can include it. Every way of closing the dialog ends in its dismiss listener, which
 * finishes the activity, and finish turns off the closing animation.
 */
package com.sohu.kan.controllers.share;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.common.view.popdialog.PopItemDialog;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper2;
import com.sohu.kan.events.ExitAppForSdkEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 其他应用通过SDK跳转过来分享后的结果页,提供返回来源应用和留下的按钮
 */

public class ShareFromSdkResultActivity extends BaseActivity {

    static final String TAG = ShareFromSdkResultActivity.class.getSimpleName();
    private PopItemDialog dialog;
    private String fromSdkName;

    private int status=0;
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A transparent window background makes only the pop-up visible over the previous screen.
        getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
        // This must run before showDialog, which reads fromSdkName to build the first label.
        getIntentData();
        setContentView(R.layout.activity_share_view);
        overridePendingTransition(0, 0);

        showDialog();
    }



    private void showDialog() {
        dialog = new PopItemDialog(mContext);
        List<PopItemDialog.PopItemModel> menuList = new ArrayList<PopItemDialog.PopItemModel>();

        PopItemDialog.PopItemModel item01 = new PopItemDialog.PopItemModel();

        // A null or empty name falls back to the bare back label. A name "X" gives the back label
        // followed directly by "X".
        if (fromSdkName!=null&&!TextUtils.isEmpty(fromSdkName)){
            item01.name ="返回"+ fromSdkName;
        }else{
            item01.name = "返回";
        }
        item01.listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the timeline and then broadcasts the exit event before the dialog closes
                // and finishes this page.
                ActivityModel.toTimeline(mContext);
                EventHelper2.getDefault().post(new ExitAppForSdkEvent());
                dialog.dismiss();
            }
        };
        PopItemDialog.PopItemModel item02 = new PopItemDialog.PopItemModel();
        item02.name = mContext.getString(R.string.stay_huyou);
        item02.listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
            menuList.add(item01);
            menuList.add(item02);
        dialog.build(menuList, true);
        dialog.show();
        // This is registered after show. Dismissal from either item, from cancel or from the back
        // key finishes the activity, so the page does not outlive its dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        // Cancel is routed through dismiss so it reaches the same finish path as the items.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });

    }



    private void getIntentData() {
        if (this.getIntent() != null) {
            fromSdkName = getIntent().getStringExtra("share_from_sdk");
        }
    }

    /*
     * 返回键操作
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean onKeyDownStatus = false;
        // The back key finishes the page directly and is reported as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            onKeyDownStatus = true;
        } else {
            onKeyDownStatus = super.onKeyDown(keyCode, event);
        }
        return onKeyDownStatus;
    }

    @Override
    public void goBack() {
        finish();
    }


    @Override
    public void finish() {
        super.finish();
        // This runs after super.finish so the exit transition is also suppressed, matching the
        // zero transition set in onCreate.
        overridePendingTransition(0, 0);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
