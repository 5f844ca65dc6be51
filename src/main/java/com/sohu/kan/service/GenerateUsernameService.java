/*
 * An IntentService that sets up a username for a user in two chained server calls. First it asks
 * the server to generate a name from the user id, token and optional current name. If that
 * succeeds with data, it sends the generated name to the update endpoint. Only after that call
 * reports success is the name saved locally through UserModel. pushToQueue is the entry point, and
 * it starts the service only when both the user id and the token are non-empty.
 */
package com.sohu.kan.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.bussinessmodels.models.UserModel;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.snsbridge.StringUtils;

public class GenerateUsernameService extends IntentService {
    /**
     * These extras keys are used both by pushToQueue to write the values and by onHandleIntent to
     * read them back.
     */
    public static final String Key_Username = "com.sohu.kan.service.GenerateUsernameService.Key_Username";
    public static final String Key_User_Id = "com.sohu.kan.service.GenerateUsernameService.userid";
    public static final String Key_Token = "com.sohu.kan.service.GenerateUsernameService.token";

    private String tag = "GenerateUsernameService";

    public GenerateUsernameService() {
        // The string passed to super names the IntentService worker thread.
        super("push info to server");
    }

    public static void pushToQueue(Context context, String userId, String username,String token) {
        Intent intent = new Intent(context, GenerateUsernameService.class);
        // The username is not checked, so it may be null or empty; only a missing user id or token
        // stops the service from starting.
        if (!StringUtils.isAnyNullOrEmpty(userId, token)) {
            intent.putExtra(Key_User_Id, userId);
            intent.putExtra(Key_Token, token);
            intent.putExtra(Key_Username, username);
            context.startService(intent);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
       final String userId = intent.getStringExtra(Key_User_Id);
       final String token = intent.getStringExtra(Key_Token);
       final String username = intent.getStringExtra(Key_Username);
       // This repeats the check from pushToQueue, because an intent delivered another way might
       // lack the extras.
       if (!StringUtils.isAnyNullOrEmpty(userId, token)) {
           ApiRequest.generateUsername(userId, token, username, new RequestCallBackListener<ApiBeans.ApiGenerateUsername>() {
               @Override
               public void onResponse(ApiBeans.ApiGenerateUsername response, String transitInfo) {
                   if (response.isStatusOk()) {
                       if (response.data != null) {
                           // The new name from the generate call is passed on with the same user
                           // id and token.
                           updateUsername(userId,response.data.newName,token);
                           LogUtils.e("===newUsername====",response.data.newName);
                       }
                   }
               }

               @Override
               public void onErrorResponse(Exception exception) {
                   LogUtils.e(tag,"====用户名生成失败===");
               }
           });

       }
    }

    private void updateUsername(String userId, final String username, String token) {
        ApiRequest.updateUsername(userId, token, username, new RequestCallBackListener<ApiStatus>() {
            @Override
            public void onResponse(ApiStatus response, String transitInfo) {
                if (response.isStatusOk()) {
                    // The local copy changes only after the server confirms the update, so a
                    // failed update leaves the stored username as it was.
                    UserModel.updateLocalUsername(GenerateUsernameService.this,username);
                    LogUtils.e(tag,"===用户名更新成功==== "+username);
                }
            }

            @Override
            public void onErrorResponse(Exception exception) {
                LogUtils.e(tag,"====用户名更新失败===");
            }
        });
    }

}
