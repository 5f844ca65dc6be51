/*
 * Asks for the contacts read permission. Once it is granted, this opens the contact screen and
 * starts a contact sync; if it is denied, nothing further happens.
 */
package hy.sohu.com.app.actions.model;

import android.Manifest;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import unnamed.BrowserView;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.actions.base.PushBaseDispatcher;
import hy.sohu.com.app.relation.contact.model.ContactSyncModel;
import unnamed.PermissionRequester;

public class ToPhoneContactDispatcher extends PushBaseDispatcher {
    @Override
    public void execute(@NonNull final Context mContext, @Nullable BrowserView mWebView, @NonNull String h5Url) {
        super.execute(mContext, mWebView, h5Url);
        // The cast requires the context to be a FragmentActivity; any other context throws
        // ClassCastException here.
        new PermissionRequester((FragmentActivity) mContext)
                .request(Manifest.permission.READ_CONTACTS)
                .subscribe(allowed -> {
                    if (allowed) {
                        // Both steps run inside the callback, so they wait for the user's answer.
                        ActivityModel.toContactActivity(mContext);
                        ContactSyncModel.Companion.getInstance().syncContacts();
                    }
                });
    }
}
