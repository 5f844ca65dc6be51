/*
 * Gathers user-profile operations for the app. Most methods forward to ApiRequest after light
 * argument checks. A few read or write the locally stored user through Repo and the in-memory user
 * in Global, and others build avatar pop-up menus or validate and shorten user names. Two
 * requests, the profile fetch and the generic profile update, go through RequestAgent instead.
 * They report back by posting an android Message to the Handler given at construction, and
 * getMessageWithData and getMessage turn each LightResponse into that Message. The shared instance
 * from getInstance is built without a Handler, so those two requests post nothing unless the model
 * was created with the two-argument constructor.
 */
package com.sohu.kan.bussinessmodels.models;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.sohu.kan.R;
import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.bussinessmodels.common.beans.RequestBeans;
import com.sohu.kan.bussinessmodels.common.beans.UserAccessor;
import com.sohu.kan.bussinessmodels.common.beans.userinfo.BasicUserInfo;
import com.sohu.kan.bussinessmodels.common.beans.userinfo.UserDetail;
import com.sohu.kan.bussinessmodels.common.beans.userinfo.UserDetailWithEx;
import com.sohu.kan.bussinessmodels.database.Repo;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.SharedPrefUtil;
import com.sohu.kan.common.view.popdialog.PopItemDialog;
import com.sohu.kan.sns_news_intfc.SnsServiceForNews;
import com.sohu.kan.sns_requests.ApiAddress;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestAgent;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.snsbridge.LightResponse;
import com.sohu.snsbridge.Models;
import com.sohu.snsbridge.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 用户主要逻辑控制
 */
public class UserModel extends BaseModel<UserModel> {
    /**
     * Created lazily by getInstance under the class lock and bound to the application object from
     * SnsApplication, not to an activity.
     */
    private static UserModel instance;
    // 请求URL的type
    // 1. 个人信息
    public static int TYPE_SHOW = 13695;
    // 2. 修改用户名
    public static int TYPE_UPDATE_USERNAME = UserModel.TYPE_SHOW + 1;
    // 3. 修改用户所在城市
    public static int TYPE_UPDATE_CITY = UserModel.TYPE_UPDATE_USERNAME + 1;
    // 4. 修改用户的个人资料中的个性签名信息
    public static int TYPE_UPDATE_SIGNATURE = UserModel.TYPE_UPDATE_CITY + 1;
    // 5. 修改用户手机号
    public static int TYPE_UPDATE_MOBILE = UserModel.TYPE_UPDATE_SIGNATURE + 1;
    /**
     * Receives the Messages built by getUserBasicInfo and updateUserInfo; it is null for the
     * singleton, and then results are dropped. The request type ids seen in msg.what count up from
     * TYPE_SHOW = 13695, so TYPE_UPDATE_USERNAME is 13696 and TYPE_UPDATE_MOBILE is 13699.
     */
    private Handler handler;
    private static String TAG = "UserModel";

    /**
     * Synchronized so that two threads calling at the same moment cannot each create an instance.
     */
    public static synchronized UserModel getInstance() {
        if (instance == null) {
            instance = new UserModel(SnsApplication.getInstance());
        }
        return instance;
    }

    public UserModel(Context context) {
        super(context);
    }

    public UserModel(Context context, Handler handler) {
        this(context);
        this.handler = handler;
    }

    /**
     * 获取性别
     *
     * @param gender 从用户基本信息获取的性别
     * @return male/female
     */
    public static final String getGender(int gender) {
        // Maps 0 to the female string and every other value, including 3, to the male string,
        // reading resources through the application context held by ValuesModel.
        return ValuesModel.getString(gender == 0 ? R.string.female : R.string.male);
    }

    public static void setEverTweetEmpty(Context mContext, String uid) {
        // Stores a true flag under a per-user key, e.g. uid "42" gives "tweeted_empty_42"; the
        // application context is used so no activity is held.
        SharedPrefUtil.getDefault(mContext.getApplicationContext()).setValue("tweeted_empty_" + uid, true);
    }

    public static void checkBandMobile(String log_user_id, boolean need_mobile, RequestCallBackListener<ApiBeans.CheckMobile> httpCallback) {
        ApiRequest.checkMobile(log_user_id, need_mobile, httpCallback);
    }

    public static void storeUserInfoForSns(Context mContext) {
        // Copies the current in-memory user detail from Global into the local store, saving
        // whatever Global holds at that moment.
        Repo.getUser(mContext).saveUserBean(Global.getUserDetail());
    }

    public static void storeBasicUserInfo(Context mContext) {
        Repo.getUser(mContext).setBasicUserBean(Global.getNewsUserInfo());
    }

    public static BasicUserInfo getBasicUserInfo(Context mContext) {
        return Repo.getUser(mContext).getBasicUserBean();
    }

    public static boolean isMediaUser(final UserDetail user) {
        // A null user counts as not a media user; any non-zero userType counts as one.
        return user != null && user.userType != 0;
    }

    public static UserAccessor getUserInfo(Context mContext) {
        // Builds a new UserAccessor on each call; the context argument is not read here.
        return new UserAccessor();
    }


    // region 数据请求
    public boolean getUserBasicInfo(String userId) {
        HashMap<String, String> data = new HashMap<String, String>();
        // The viewer id comes from Global while the profile shown is the argument, so fetching
        // one's own profile sends the same id twice.
        data.put("user_id", Global.getUserId());
        data.put("profile_user_id", userId);
        RequestAgent.get(ApiAddress.Show, null, data, ApiStatus.class, new RequestCallBackListener<ApiStatus>() {
            @Override
            public void onResponse(ApiStatus response, String text) {
                LightResponse res = new LightResponse();
                // The tag carries the request type as text so the receiver can tell which request
                // answered; here it is TYPE_SHOW, "13695".
                res.tag = "" + TYPE_SHOW;
                res.url = ApiAddress.Show;
                res.status = Models.StatusCode.NetworkSuccess;
                res.setData(text);
                // msg.arg1 reports whether a body arrived and msg.arg2 the API status; see
                // getMessageWithData.
                Message msg = getMessageWithData(res, TYPE_SHOW);
                // Without a Handler the response is parsed but then discarded.
                if (handler != null)
                    handler.sendMessage(msg);
            }

            @Override
            public void onErrorResponse(Exception e) {
                LightResponse res = new LightResponse();
                res.tag = "" + TYPE_SHOW;
                res.url = ApiAddress.Show;
                res.status = Models.StatusCode.NetworkError;
                // No body is set on failure, so getMessageWithData gives arg1 = -1 and leaves arg2
                // at 0.
                res.message = e.getMessage();
                Message msg = getMessageWithData(res, TYPE_SHOW);
                if (handler != null)
                    handler.sendMessage(msg);
            }
        });
        // Always true, because the result arrives later through the Handler and the call itself
        // never refuses.
        return true;
    }

    public void updateUserGender(String userId, String token, int gender, RequestCallBackListener<ApiStatus> callback) {
        // Only gender 0, 1 or 3 with a non-empty user id is sent. Anything else returns silently
        // without invoking the callback, so callers must not wait on it. The token is not checked
        // here.
        if (!StringUtils.isEmpty(userId) && (gender == 0 || gender == 1 || gender == 3))
            ApiRequest.updateUserGender(userId, token, gender, callback);
    }

    public void updateUsername(String userId, String token, String username, RequestCallBackListener<ApiStatus> callback) {
        // All three values must be non-empty; otherwise nothing is sent and the callback is never
        // called.
        if (!StringUtils.isAnyNullOrEmpty(userId, token, username))
            ApiRequest.updateUsername(userId, token, username, callback);
    }

    public void checkMpUsername(String passPortId, String userName, RequestCallBackListener<ApiBeans.CheckMpUsername> httpCallback) {
        ApiRequest.checkMpUsername(passPortId, userName, httpCallback);
    }

    public void updateUsernameWithThirdParty(String userId, String token, String username, String avatarUrl, String source, RequestCallBackListener<ApiStatus> callback) {
        // Logged before validation, so rejected inputs also appear in the log.
        LogUtils.e(TAG, "username=" + username + "  avatarUrl=" + avatarUrl + "  source=" + source);
        if (!StringUtils.isAnyNullOrEmpty(userId, token, username, avatarUrl, source))
            ApiRequest.updateUsernameWithThirdParty(userId, token, username, avatarUrl, source, callback);
    }


    public void updateSignature(String userId, String token, String description, RequestCallBackListener<ApiStatus> callback) {
        // Only the user id and token are checked; the description is passed through even when
        // empty or null.
        if (!StringUtils.isAnyNullOrEmpty(userId, token))
            ApiRequest.updateUserSignature(userId, token, description, callback);
    }

    public void searchUser(String userId, String keyword, final int pageIndex, int pageSize, RequestCallBackListener<ApiBeans.SearchResult> callback) {
        // A missing user id or keyword sends nothing; pageIndex and pageSize are passed through
        // unchecked.
        if (!StringUtils.isAnyNullOrEmpty(userId, keyword))
            ApiRequest.searchUser(userId, keyword, pageIndex, pageSize, callback);
    }

    public static void getUserDetail(String userId, String profileId, RequestCallBackListener<ApiBeans.UserShow> callback) {
        // The order flips here: ApiRequest.getUserDetail receives profileId first and userId
        // second.
        ApiRequest.getUserDetail(profileId, userId, callback);
    }

    public static void getUserDetailMedia(RequestBeans.ApiUserShow userShow, RequestCallBackListener<ApiBeans.UserShow> callback, String src) {
        ApiRequest.getMediaUserDetail(userShow, callback, src);
    }

    public static void getUserExData(String profile_user_id, RequestCallBackListener<ApiBeans.UserShowDetialWithExData> callback) {
        // The viewer id always comes from Global, so the request is made as the logged-in user.
        ApiRequest.getUserDetailWithEx(Global.getUserId(), profile_user_id, callback);
    }

    public static void getManageMedia(String profile_user_id, String gid, String token, RequestCallBackListener<ApiBeans.ManageMediaInfo> callback) {
        ApiRequest.getManageMediaInfo(profile_user_id, gid, token, callback);
    }

    public static void updateLocalUsername(Context context, String userName) {
        // Does nothing unless there is a context, a non-empty name and a loaded user, so it never
        // creates a user record.
        if (context == null || StringUtils.isEmpty(userName) || Global.getUserDetail() == null)
            return;
        // Changes the shared in-memory object first, then persists that same object, so memory and
        // storage hold the same name.
        Global.getUserDetail().userName = userName;
        LogUtils.d(TAG, "Global.getUserDetail().userName: " + Global.getUserDetail().userName);
        Repo.getUser(context).saveUserBean(Global.getUserDetail());
    }

    public static void getConfigInfo(String profile_user_id, String gid, String token, final String userId, RequestCallBackListener<ApiBeans.ConfigInfo> callback) {
        ApiRequest.getUserConfigInfo(profile_user_id, gid, token, userId, callback);
    }

    public static void getQrUrl(String profile_user_id, String gid, String token, final String user_id, RequestCallBackListener<ApiBeans.QRcodeInfo> callback) {
        ApiRequest.getQrUrl(profile_user_id, gid, token, user_id, callback);
    }

    public boolean updateMobile(UserAccessor user, String mobile) {
        // Sends only the mobile field; the outcome reaches the Handler with msg.what equal to
        // TYPE_UPDATE_MOBILE.
        return updateUserInfo(user, TYPE_UPDATE_MOBILE, "mobile", mobile);
    }

    private boolean updateUserInfo(UserAccessor user, final int type,
                                   String key, String value) {
        // False means nothing was sent. The value itself is not checked, so an empty or null value
        // is still sent.
        if (user == null || StringUtils.isNullOrEmpty(key))
            return false;
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("user_id", user.getUserId());
        data.put("token", user.getToken());
        data.put(key, value);
        RequestAgent.get(ApiAddress.UpdateUserinfo, null, data, ApiStatus.class, new RequestCallBackListener<ApiStatus>() {

            @Override
            public void onResponse(ApiStatus response, String text) {
                LightResponse res = new LightResponse();
                // The type is captured from the caller so one anonymous listener serves every kind
                // of update.
                res.tag = "" + type;
                res.url = ApiAddress.Show;
                res.status = Models.StatusCode.NetworkSuccess;
                res.setData(text);
                // Unlike the profile fetch, getMessage also treats a blank body as a transport
                // failure. Parsing the tag back yields the same type, e.g. "13699" becomes 13699.
                Message msg = getMessage(res, Integer.parseInt(res.tag));
                if (handler != null)
                    handler.sendMessage(msg);
            }

            @Override
            public void onErrorResponse(Exception e) {
                LightResponse res = new LightResponse();
                res.tag = "" + type;
                res.url = ApiAddress.Show;
                res.status = Models.StatusCode.NetworkError;
                res.message = e.getMessage();
                Message msg = getMessage(res, Integer.parseInt(res.tag));
                if (handler != null)
                    handler.sendMessage(msg);
            }
        });
        return true;
    }

    public static void showDialogAvatar(final Context mContext, final View.OnClickListener albumClick, final View.OnClickListener cameraClick) {
        // Declared final so the item listeners can close the dialog after a click.
        final PopItemDialog dialog = new PopItemDialog(mContext);
        List<PopItemDialog.PopItemModel> menuList = new ArrayList<PopItemDialog.PopItemModel>();
        PopItemDialog.PopItemModel item01 = new PopItemDialog.PopItemModel();
        item01.name = mContext.getString(R.string.reset_bg_take_photo);
        item01.listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Runs the caller's listener if one was given, then dismisses the dialog even when
                // none was passed.
                if (cameraClick != null) {
                    cameraClick.onClick(v);
                }
                dialog.dismiss();
            }
        };
        // The list order is the display order: take photo first, then choose from album.
        menuList.add(item01);
        PopItemDialog.PopItemModel item02 = new PopItemDialog.PopItemModel();
        item02.name = mContext.getString(R.string.reset_bg_select_photo);
        item02.listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (albumClick != null) {
                    albumClick.onClick(v);
                }
                dialog.dismiss();
            }
        };
        menuList.add(item02);
        dialog.build(menuList, true);
        dialog.show();
    }


    /**
     * Builds the same menu as showDialogAvatar plus a third item for viewing the avatar full size;
     * each item runs its listener, if any, and then closes the dialog.
     */
    public static void showDialogAvatarProfile(final Context mContext, final View.OnClickListener albumClick, final View.OnClickListener cameraClick, final View.OnClickListener avartarClick) {
        final PopItemDialog dialog = new PopItemDialog(mContext);
        List<PopItemDialog.PopItemModel> menuList = new ArrayList<PopItemDialog.PopItemModel>();
        PopItemDialog.PopItemModel item01 = new PopItemDialog.PopItemModel();
        item01.name = mContext.getString(R.string.reset_bg_take_photo);
        item01.listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (cameraClick != null) {
                    cameraClick.onClick(v);
                }
                dialog.dismiss();
            }
        };
        menuList.add(item01);
        PopItemDialog.PopItemModel item02 = new PopItemDialog.PopItemModel();
        item02.name = mContext.getString(R.string.reset_bg_select_photo);
        item02.listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (albumClick != null) {
                    albumClick.onClick(v);
                }
                dialog.dismiss();
            }
        };
        menuList.add(item02);
        PopItemDialog.PopItemModel item03 = new PopItemDialog.PopItemModel();
        // This label is a literal rather than a string resource, unlike the two items above.
        item03.name = "查看大图";
        item03.listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (avartarClick != null) {
                    avartarClick.onClick(v);
                }
                dialog.dismiss();
            }
        };
        menuList.add(item03);
        dialog.build(menuList, true);
        dialog.show();
    }

    /**
     * 获取性别
     *
     * @param gender 从用户基本信息获取的性别
     * @return male/female
     */
    public static final String getGender(Context context, int gender) {
        // Uses the opposite default from getGender(int): only 1 maps to male, and every other
        // value, including 0 and 3, maps to female; it reads through the caller's context.
        return context.getString((gender == 1 ? R.string.male : R.string.female));
    }

    // endregion 数据请求


    // region 验证
    public static String isUsernameValid(String username, String oldUsername, boolean isValiRepeated) {
        // 用户名不能为空
        if (StringUtils.isNullOrEmpty(username)) {
            // Returns a user-facing message for the first rule broken, or null when the name
            // passes every check. Checks run in order, so "a b" reports the space before its
            // length.
            return "请输入用户名";
        }
        // 用户名不能有空格
        int index = username.indexOf(' ');
        if (index >= 0) {
            return "用户名不能包含空格";
        }
        // 用户名不能与原名相同
        if (username.equals(oldUsername) && isValiRepeated) {
            // Compared only when isValiRepeated is true, so callers that skip this check may pass
            // any oldUsername.
            return "用户名不能和您现在的相同";
        }
        // 尽量大于一个字符
        if (username.length() < 2) {
            // Length counts UTF-16 chars, so each Chinese character counts as one: "张三" passes and
            // "a" fails.
            return "请至少输入两个字符";
        }
        // 不能超过15个字符
        if (username.length() > 15) {
            return "用户名不能多于15个字符";
        }
        // 只包含中文/英文/数字/下划线/破折号
        String pattern_course = "^([a-zA-Z0-9_\\u4e00-\\u9fa5]|[-])+$";
        // Allows letters, digits, underscore, hyphen and CJK characters from U+4E00 to U+9FA5; any
        // other symbol, as in "a.b", fails.
        if (!username.matches(pattern_course)) {
            return "只能使用中英文、数字、-或_";
        }
        return null;
    }

    public void getUniqueUsername(String user_id, String user_name, String passport, RequestCallBackListener<ApiBeans.UniqueName> httpCallback) {
        ApiRequest.getUniqueUsername(user_id, user_name, passport, httpCallback);
    }

    // endregion 验证

    public static String getDefaultUsername(Context context) {
        // With a context the resource string is read through ValuesModel rather than the given
        // context; a null context falls back to a fixed literal name.
        return context != null ? ValuesModel.getString(R.string.default_user_name) : "搜狐新闻端网友";
    }

    public static String getLimiteUsername(String userName, int length) {
        // Null or empty input becomes "" so callers can display the result directly.
        if (StringUtils.isEmpty(userName)) {
            userName = "";
        } else {
            if (userName.length() > length) {
                // Longer names are cut and marked, e.g. "abcdefgh" with length 5 gives "abcde...".
                userName = userName.substring(0, length) + "...";
            } else if (userName.length() > 15 && userName.length() > 0) {
                userName = "";
            }
        }
        return userName;
    }

    public static UserDetailWithEx getSavedUser(Context mContext) {
        // Reads the record written by saveUserBean, as in storeUserInfoForSns and
        // updateLocalUsername.
        return Repo.getUser(mContext).getUserBean();
    }

    public static void getUserVersionsFromServer(String userId, String token, final RequestCallBackListener<ApiBeans.DataUserVersion> callback) {
        String time = "3014-10-8 10:10:57.000";
        // The wrapper unwraps the envelope so the caller receives only response.data, or an
        // Exception carrying the raw text.
        ApiRequest.getUserVersions(userId, token, time, new RequestCallBackListener<ApiBeans.ApiUserVersion>() {
            @Override
            public void onResponse(ApiBeans.ApiUserVersion response, String text) {
                // Only an OK status reaches onResponse. Any other status is reported through
                // onErrorResponse.
                if (response.isStatusOk())
                    callback.onResponse(response.data, text);
                else
                    callback.onErrorResponse(new Exception(text));
            }

            @Override
            public void onErrorResponse(Exception e) {
                callback.onErrorResponse(e);
            }
        });
    }

    //region 添加一些处理数据相关的方法
    //获取带有数据的返回消息
    public static Message getMessageWithData(LightResponse res, int msgWhat) {
        // Sets what to the request type. arg1 is 1 when the network call returned a body and -1
        // otherwise. arg2 is 1 when the parsed status equals 100000 and -1 otherwise, with obj set
        // to the parsed ApiStatus, which is null if parsing failed.
        Message msg = new Message();
        msg.what = msgWhat;
        if (res.status == Models.StatusCode.NetworkSuccess && res.getText() != null) {
            msg.arg1 = 1;
            ApiStatus json = res.getFromJson(ApiStatus.class);
            if (json != null && json.status == 100000) {
                msg.arg2 = 1;
            } else {
                msg.arg2 = -1;
                msg.obj = json;
            }
        } else {
            // Here arg2 stays 0 and obj stays null, so receivers should test arg1 before arg2.
            msg.arg1 = -1;
        }
        return msg;
    }
    //endregion

    //获取不带数据的返回消息
    public static Message getMessage(LightResponse res, int msgWhat) {
        Message msg = new Message();
        msg.what = msgWhat;
        // Stricter than getMessageWithData: a body of only whitespace counts as failure and gives
        // arg1 = -1.
        if (res.status == Models.StatusCode.NetworkSuccess && res.getText() != null && res.getText().trim().length() > 0) {
            msg.arg1 = 1;
            ApiStatus json = res.getFromJson(ApiStatus.class);
            if (json != null && json.status == 100000) {
                msg.arg2 = 1;
            } else {
                msg.arg2 = -1;
                msg.obj = json;
            }
        } else {
            msg.arg1 = -1;
        }
        return msg;
    }


    /**
     * Passes the token check to the caller's listener when one is given. With no listener, a
     * response status of 205 logs the current user out through SnsServiceForNews, and any other
     * result is ignored.
     */
    public static void checkToken(String passport, String token, String gid, final RequestCallBackListener<ApiBeans.TokenResult> callBackListener) {

        ApiRequest.checkToken(passport, token, gid, new RequestCallBackListener<ApiBeans.TokenResult>() {
            @Override
            public void onResponse(ApiBeans.TokenResult response, String text) {
                if (callBackListener != null) {
                    callBackListener.onResponse(response, text);
                } else {
                    if (response != null && response.status == 205) {
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("user_id", Global.getUserId());
                        SnsServiceForNews.getInstance().loginOutWith(hashMap);
                    }
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                if (callBackListener != null) {
                    callBackListener.onErrorResponse(e);
                }
                // The stack trace is printed whether or not a listener was given.
                if (e != null) {
                    e.printStackTrace();
                }
            }
        });
    }
}
