/*
 * Drives the views of the QR-code screen for MyQrCodeActivity. initUi must run first: it sets the
 * title, themes the header shadow, looks up every view, fills the name from the global user detail
 * and wires the back button to the activity's goBack. loadData then shows the QR image and, when
 * given, the avatar and name. Only from then on does the download button call the activity's
 * getQrImage. The loading and toast methods give the activity feedback while the image is fetched
 * and saved.
 */
package com.sohu.kan.views.user;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.ImageModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.imageview.RoundedImageView;
import com.sohu.kan.common.view.loading.LoadingViewSns;
import com.sohu.kan.controllers.user.MyQrCodeActivity;
import com.sohu.snsbridge.StringUtils;

public class QRview {

    private String TAG = "QRview";

    public RelativeLayout rlQrCodeView;
    private ImageView rqCodeImageView;// 二维码
    private LoadingViewSns loadingView;// 刷新

    private MyQrCodeActivity myQrCodeActivity;

    private RelativeLayout share;
    private RelativeLayout download;
    /** 头部 */
    private View mShadow;

    public RelativeLayout rlBack;

    private RoundedImageView userAvatar;// 用户头像
    private TextView userName;// 用户昵称
    private TextView bottomTitle;// 底部的说明
    public QRviewHandler qRviewHandler;

    /**
     * The activity serves both as the source of views and as the Context used for the handler,
     * strings and toasts.
     */
    public QRview (MyQrCodeActivity myQrCodeActivity) {
        this.myQrCodeActivity = myQrCodeActivity;
        context = this.myQrCodeActivity;
    }

    private Context context;

    public void initUi() {
        myQrCodeActivity.getTitleView().setText(R.string.qrcode);

        qRviewHandler = new QRviewHandler(context);
        mShadow = myQrCodeActivity.findViewById(R.id.shadow_qr_code_activity);
        ThemeUtility.setDrawableBackground(mShadow, R.drawable.header_shadow_light, R.drawable.header_shadow_night);

        userAvatar = (RoundedImageView) myQrCodeActivity.findViewById(R.id.iv_user_avatar);
        userName = (TextView) myQrCodeActivity.findViewById(R.id.user_name);
        bottomTitle = (TextView) myQrCodeActivity.findViewById(R.id.bottom_title);
        rqCodeImageView = (ImageView) myQrCodeActivity.findViewById(R.id.iv_rq_code);
        download = (RelativeLayout) myQrCodeActivity.findViewById(R.id.footer_for_download);
        loadingView = (LoadingViewSns) myQrCodeActivity.findViewById(R.id.rl_loading_view);
        rlQrCodeView = (RelativeLayout) myQrCodeActivity.findViewById(R.id.rl_qrInfo);
        rlBack = (RelativeLayout) myQrCodeActivity.findViewById(R.id.base_footer_left);


        // The name from the global user detail is only a first value; loadData replaces it when it
        // receives a non-empty name.
        if (Global.getUserDetail() != null && !StringUtils.isEmpty(Global.getUserDetail().userName)) {
            userName.setText(Global.getUserDetail().userName);
        }
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myQrCodeActivity.goBack();
            }
        });
    }

    /**
     * A null or empty avatarUrl or userNameStr leaves the current avatar or name in place, while
     * the QR URL is passed on without a check.
     */
    public void loadData(String qrUrl, String avatarUrl, String userNameStr) {

        GlideUtils.setImageBmp(qrUrl, rqCodeImageView);


        if (!StringUtils.isEmpty(avatarUrl)) {
            ImageModel.setUserAvatarForSetting(userAvatar, avatarUrl );
        }

        if (!StringUtils.isEmpty(userNameStr)) {
            userName.setText(userNameStr);
        }

        // The listener is set here and not in initUi, so download taps do nothing until data is
        // loaded; each further call replaces the listener.
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                myQrCodeActivity.getQrImage();
            }
        });
    }

    public class QRviewHandler extends Handler {
        private Context mContext;



        public QRviewHandler(Context context) {
            this.mContext = context;
        }

        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {

            }
        }
    }

    /**
     * showLoading and endLoading both act on the loading view found in initUi, so neither may run
     * before it.
     */
    public void showLoading() {
        loadingView.showLoadingViewDelay();
    }

    public void endLoading() {
        loadingView.dismissLoadingView();
    }

    public void showSaveSuccess() {
        ToastModel.showGreen(context, context.getString(R.string.save_rqcode_success));
    }

    public void showSaveError() {
        ToastModel.showError(context, context.getString(R.string.save_rqcode_unsuccess));
    }
}
