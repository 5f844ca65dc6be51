/*
 * Shows the avatar dialog and wires its two choices: picking from the photo wall or taking a
 * photo. Each choice acts through an AvatarManager that has to be supplied as
 * arguments.otherArguments. The check is made on each tap, not when the dialog opens, so the
 * dialog still shows when it is missing.
 */
package com.sohu.kan.bussinessmodels.secondgenerationprotocol.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.sohu.kan.bussinessmodels.models.AvatarManager;
import com.sohu.kan.bussinessmodels.models.UserModel;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.CallbackContext;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.ProtocolBaseDispatcher;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.tencent.smtt.sdk.WebView;

/**
 * 打开单选框选择头像：从图片墙中选择或者拍照
 * #主要用于修改头像信息
 */
public class PhotoSingleSelectDispatcher extends ProtocolBaseDispatcher {
    public CallbackContext CallbackContext;
    public String extra;
    public String backThumbNail;// 回调的时候是否需要返回缩略图信息
    public String serverUrl;// 服务器端接口


    @Override
    public void execute(@NonNull final Context mContext, @Nullable WebView mWebView, @NonNull String link) {
        super.execute(mContext, mWebView, link);
        //弹出框选择头像信息
        UserModel.showDialogAvatar(mContext,
                //从图片墙中选择
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If arguments or its otherArguments is absent, or otherArguments is not
                        // an AvatarManager, the tap does nothing; the instanceof test alone would
                        // also reject null.
                        if (arguments == null || arguments.otherArguments == null || !(arguments.otherArguments instanceof AvatarManager)) {
                            return;
                        }
                        ((AvatarManager) arguments.otherArguments).chosePhotoFromPhotoWall(mContext, SnsBiPages.Other, 64);
                    }
                },
                //拍照
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same guard as above, repeated because each listener checks arguments on
                        // its own tap.
                        if (arguments == null || arguments.otherArguments == null || !(arguments.otherArguments instanceof AvatarManager)) {
                            return;
                        }
                        ((AvatarManager) arguments.otherArguments).takePhoto(mContext, 63);
                    }
                }

        );
    }
}
