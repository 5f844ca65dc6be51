/*
 * Opens the tag filter screen and, when the user finishes there, offers a dialog that leads to the
 * new friends page. Control passes through the launcher's callback: onSuccess builds and shows the
 * dialog, and onCancel does nothing. The dialog's title, message and button labels come from
 * string resources.
 */
package hy.sohu.com.app.actions.model;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.sohu.generate.CpFilterActivityLauncher;
import com.sohu.sohuhy.R;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.actions.base.PushBaseDispatcher;
import hy.sohu.com.app.cp.bean.Feature;

import java.util.List;

import unnamed.BaseDialogFragment;
import unnamed.BrowserView;
import unnamed.ButtonClickBinder;
import unnamed.CommonDialog2;

public class PersonalityTagDispatcher extends PushBaseDispatcher {

    @Override
    public void execute(Context mContext, BrowserView webView, String hy_app_data) {
        super.execute(mContext, webView, hy_app_data);

        // Request type 2 and source page -1 go to the filter launcher as given; the callback
        // object receives that screen's outcome.
        new CpFilterActivityLauncher.Builder()
                .setRequestType(2)
                .setSourcePage(-1)
                .setCallback(new CpFilterActivityLauncher.CallBack() {
                    @Override
                    public void onSuccess(List<Feature> featureList) {
                        // The dialog needs a FragmentActivity to be shown on, so with any other
                        // context a successful result produces no dialog.
                        if (!(mContext instanceof FragmentActivity)) {
                            return;
                        }

                        new CommonDialog2.Builder()
                                .setGravity2(2)
                                .setWidth(2)
                                .setIconRes(2)
                                .setContent(mContext.getResources().getString(R.string.tag_done_title))
                                .setMessage(mContext.getResources().getString(R.string.tag_done_content))
                                .setNeutralButton(mContext.getResources().getString(R.string.cp_integrating_degree_dialog_cannel), new ButtonClickBinder(){
                                    // The neutral button runs no action of its own.
                                    @Override
                                    public void onBtnClick(BaseDialogFragment dialog) {

                                    }
                                })
                                .setConfirmButton(mContext.getResources().getString(R.string.tag_to_newfriends), new ButtonClickBinder() {
                                    // Confirm opens the new friends screen with the arguments 53
                                    // and 0.
                                    @Override
                                    public void onBtnClick(BaseDialogFragment dialog) {
                                        ActivityModel.toNewFriendActivity(mContext, 53, 0);
                                    }
                                })
                                .build().show((FragmentActivity) mContext);

                    }

                    @Override
                    public void onCancel() {
                    }
                })
                .lunch(mContext);
    }
}
