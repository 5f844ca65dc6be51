/*
 * Shows the current user's QR code and can save it as an image. onCreate builds a QRview on this
 * activity, then getQrUrl starts the request with the stored user id, device gid and token,
 * handing the reply to rqCallback. The callback loads the code URL, avatar and user name into the
 * view, and every path through it ends the loading state that getQrUrl started. getQrImage takes
 * the rendered QR layout from its drawing cache, saves it to the gallery and reports success or
 * failure through the view.
 */
package com.sohu.kan.controllers.user;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.common.SnsBiz;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.device_info.DeviceInfoDataManager;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.bussinessmodels.models.UserModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.kan.views.user.QRview;

public class MyQrCodeActivity extends BaseActivity {

    private QRview qRview;
    private MyQrCodeActivity mActivity;
    private UserModel userModel;
    private String TAG = "HomeActivity";
    TextView tvHeaderRight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both references are set before the view and the request use them.
        mContext = this;
        mActivity = this;
        setContentView(R.layout.activity_qrcode);
        qRview = new QRview(this);
        // The view is set up before showLoading is called in getQrUrl.
        qRview.initUi();
        getQrUrl();
        setHeaderBar();
        showQrCodePopWindow();
    }

    public void setHeaderBar() {
        getTitleView().setText(R.string.qrcode);
    }

    private void showQrCodePopWindow() {
    }

    public void getQrUrl() {

        qRview.showLoading();
        // The reply does not come through this model: the static call below delivers it to
        // rqCallback.
        userModel = new UserModel(mContext, qRview.qRviewHandler);
        UserModel.getQrUrl(Global.getUserId(),
                DeviceInfoDataManager.getInstance().getGid(SnsApplication.getInstance().getApplicationContext()),
                Global.getToken(),
                Global.getUserId(),
                rqCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void getQrImage() {
        qRview.showLoading();

        try {
            if (qRview.rlQrCodeView != null) {

                // The QR width and height come from integer resources and are converted with
                // px2dip.
                int w = SnsBiz.getIns().px2dip(mContext, mContext.getResources()
                        .getInteger(R.integer.rqcode_with));
                int h = SnsBiz.getIns().px2dip(mContext, mContext.getResources()
                        .getInteger(R.integer.rqcode_hight));

                Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

                // The bitmap that is saved is the layout's drawing cache, taken once the cache is
                // enabled; the blank bitmap created above is replaced by it.
                qRview.rlQrCodeView.setDrawingCacheEnabled(true);
                bmp = qRview.rlQrCodeView.getDrawingCache();

                SnsBiz.getIns();
                SnsBiz.saveImageToGallery(mContext, bmp);
                qRview.showSaveSuccess();
            } else {
                qRview.showSaveError();
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e);
            qRview.showSaveError();
        }
        // Runs on every path, so loading always ends after a save attempt.
        qRview.endLoading();
    }

    RequestCallBackListener<ApiBeans.QRcodeInfo> rqCallback = new RequestCallBackListener<ApiBeans.QRcodeInfo>() {
        @Override
        public void onResponse(ApiBeans.QRcodeInfo response, String url) {
            try {
                // A reply that is not OK, or has no data, loads nothing; loading still ends below.
                if (response.isStatusOk()) {
                    LogUtils.i(TAG, "rqCallback  timefortest: " + System.currentTimeMillis());
                    if (response.data != null) {
                        // user_profile is dereferenced here, so a reply without it throws and the
                        // catch below only ends loading.
                        qRview.loadData(response.data.QRcode_url, response.data.user_profile.avatar, response.data.user_profile.userName);
                    }
                }

                qRview.endLoading();
            } catch (Exception e) {
                LogUtils.e(TAG, e);
                qRview.endLoading();
            }

        }

        @Override
        public void onErrorResponse(Exception e) {
            // Transport failure ends loading and shows the network error toast.
            qRview.endLoading();
            ToastModel.showNetworkError(mContext);
        }
    };

}
