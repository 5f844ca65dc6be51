package hy.sohu.com.app.actions.model;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import unnamed.BrowserView;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.actions.base.PushBaseDispatcher;
import hy.sohu.com.app.relation.contact.model.ContactSyncModel;
import hy.sohu.com.comm_lib.permission.PermissionHelper;

public class ToPhoneContactDispatcher extends PushBaseDispatcher {
    @Override
    public void execute(@NonNull final Context mContext, @Nullable BrowserView mWebView, @NonNull String h5Url) {
        super.execute(mContext, mWebView, h5Url);
        // The context must be a FragmentActivity, or this cast throws ClassCastException.
        PermissionHelper.requestPermission((FragmentActivity) mContext, true, new PermissionHelper.PermissionGrantListener() {
            @Override
            public void onAllow() {
                ActivityModel.toContactActivity(mContext);
                ContactSyncModel.Companion.getInstance().syncContacts();
            }
            @Override
            public void onDeny() {

            }
        });
    }
}
