/*
 * Sends two network requests and exposes each response through its own MutableLiveData: a call
 * request for a user and feed, and a user judgment query that uses the fixed judge type. Both
 * methods build a request object and pass it with the headers from ApiConfig.Companion to the API.
 * They hand the resulting Observable to a new LiveDataRequest and bind the result to a field. A
 * call response first goes through reportSuccessMsgs, which stores each returned success message
 * before observers see the response.
 */
package hy.sohu.com.app.timeline.viewmodel;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import io.reactivex.Observable;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.CallSuccessMsg;
import unnamed.ApiServiceLocator;
import unnamed.JudgeApi;
import unnamed.LiveDataRequest;
import unnamed.JudgeUserBean;
import unnamed.RequestManager;
import unnamed.CallResultBean;
import unnamed.JudgeUsersRequest;
import unnamed.CallApi;
import unnamed.CallRequest;
import unnamed.ConversationUtils;
import unnamed.MessageStore;
import unnamed.ApiConfig;

public final class DownloadPictureViewModel extends BaseViewModel<String, String> {
    /**
     * 判断用户时使用的类型
     */
    @NotNull
    public final String judgeType;

    /**
     * 判断用户的结果
     */
    @NotNull
    public MutableLiveData<BaseResponse<List<JudgeUserBean>>> userListLiveData;

    /**
     * 呼叫请求的结果
     */
    @NotNull
    public MutableLiveData<BaseResponse<CallResultBean>> msgLiveData;


    public DownloadPictureViewModel() {
        // Fixed for every instance and sent as judge_types by loadJudgeUsers.
        judgeType = "19";
        userListLiveData = new MutableLiveData<>();
        msgLiveData = new MutableLiveData<>();
    }

    @NotNull
    public final String getJudgeType() {
        return this.judgeType;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<List<JudgeUserBean>>> getUserListLiveData() {
        return this.userListLiveData;
    }

    /**
     * Requests started after a replacement bind to the new LiveData, because each request reads
     * the field at the moment it is made.
     */
    public final void setUserListLiveData(@NotNull MutableLiveData<BaseResponse<List<JudgeUserBean>>> userListLiveData) {
        this.userListLiveData = userListLiveData;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<CallResultBean>> getMsgLiveData() {
        return this.msgLiveData;
    }

    /**
     * Same rule as setUserListLiveData: only calls to requestCallStatus made after this post to
     * the new object.
     */
    public final void setMsgLiveData(@NotNull MutableLiveData<BaseResponse<CallResultBean>> msgLiveData) {
        this.msgLiveData = msgLiveData;
    }

    /**
     * 发起呼叫请求
     * call_user_id 被呼叫的用户
     * call_feed_id 关联的 feed
     */
    public final void requestCallStatus(@NotNull String userId, @NotNull String feedId) {
        CallRequest options = new CallRequest();
        options.setCall_feed_id(feedId);
        options.setCall_user_id(userId);
        RequestManager requestManager = new LiveDataRequest<>();
        CallApi api = ApiServiceLocator.getCallApi();
        ApiConfig.Helper holder = ApiConfig.Companion;
        // The map step runs reportSuccessMsgs on the response before it reaches msgLiveData, so
        // the success messages are already saved when observers are notified.
        Observable observable = api.requestCall(holder.getHeaders(), holder.toParams(options));
        ((LiveDataRequest) requestManager.request(observable))
                .map((Function1<BaseResponse, BaseResponse>) DownloadPictureViewModel::reportSuccessMsgs)
                .bindLiveData(msgLiveData);
    }

    /**
     * 把返回的成功消息逐条转换后保存
     */
    public static BaseResponse reportSuccessMsgs(BaseResponse response) {
        // A response with null data or a null successMsgs list passes through untouched. Otherwise
        // each message is converted and saved in list order, and the same response object is
        // returned.
        CallResultBean data = (CallResultBean) response.data;
        if (data != null) {
            List successMsgs = data.successMsgs;
            if (successMsgs != null) {
                Iterator iterator = successMsgs.iterator();

                while (iterator.hasNext()) {
                    CallSuccessMsg messageFeed = (CallSuccessMsg) iterator.next();
                    MessageStore.save(ConversationUtils.convertMessage(messageFeed));
                }
            }
        }
        return response;
    }

    /**
     * 判断用户信息
     *
     * @param userIds 用户 id
     */
    public final void loadJudgeUsers(@NotNull String userIds) {
        JudgeUsersRequest requestParams = new JudgeUsersRequest();
        requestParams.judge_types = judgeType;
        requestParams.user_ids = userIds;
        RequestManager requestManager = new LiveDataRequest<>();
        JudgeApi api = ApiServiceLocator.getJudgeApi();
        ApiConfig.Helper holder = ApiConfig.Companion;
        // The response is bound to userListLiveData with no map step.
        Observable observable = api.judgeUsers(holder.getHeaders(), holder.toParams(requestParams));
        ((LiveDataRequest) requestManager.request(observable)).bindLiveData(this.userListLiveData);
    }
}
