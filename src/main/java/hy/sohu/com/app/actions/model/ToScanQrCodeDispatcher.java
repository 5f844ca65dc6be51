/*
 * Opens the QR code scanner with argument 12. For sourcePage 68 it first makes sure a MainActivity
 * exists and then requires the camera permission, stopping without the scanner if it is missing.
 */
package hy.sohu.com.app.actions.model;

import android.Manifest;
import android.content.Context;

import hy.sohu.com.app.MainActivity;
import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.actions.base.PushBaseDispatcher;

import unnamed.ActivityStack;
import unnamed.PermissionUtils;
import unnamed.BrowserView;

/**
 * 功能描述：打开二维码扫码
 */
public class ToScanQrCodeDispatcher extends PushBaseDispatcher {

    public int sourcePage;


    @Override
    public void execute(Context mContext, BrowserView webViewAdapter, String uriString) {
        super.execute(mContext, webViewAdapter, uriString);

        // Runs before the permission check, so the main activity can open even when the scanner
        // then does not.
        if (sourcePage == 68 && ActivityStack.getInstance().getActivity(MainActivity.class) == null) {
            ActivityModel.toMainActivity(mContext, 0);
        }

        // Only sourcePage 68 is gated on the camera permission; any other source page opens the
        // scanner regardless.
        if (sourcePage == 68 && !PermissionUtils.hasPermission(mContext, Manifest.permission.CAMERA)) {
            return;
        }

        ActivityModel.toScanQrCodeActivity(mContext, 12);

    }
}
