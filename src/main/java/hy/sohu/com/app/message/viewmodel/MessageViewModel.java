/*
 * View model for the message screens, with two data paths. Message lists and details go through
 * MessageRepository, with lists posted to msgListLiveData. Score messages go through
 * ScoreMessageRepository into scoreLiveData. Deletion builds its own MessageApi request and posts
 * the response to deleteLiveData. Every LiveData field is read when a call starts, so replacing
 * one through its setter redirects only the results of later calls.
 */
package hy.sohu.com.app.message.viewmodel;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;

import unnamed.ApiConfig;
import unnamed.ApiServiceLocator;
import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.BaseRepository;
import unnamed.BaseRequest;
import unnamed.DeleteMessageRequest;
import unnamed.LiveDataRequest;
import unnamed.MessageApi;
import unnamed.MessageListBean;
import unnamed.MessageListRequest;
import unnamed.MessageRepository;
import unnamed.ScoreMessageBean;
import unnamed.ScoreMessageRepository;

public final class MessageViewModel extends BaseViewModel<String, String> {
    @NotNull
    public MutableLiveData<BaseResponse<Object>> deleteLiveData = new MutableLiveData<>();
    @NotNull
    public MutableLiveData<BaseResponse<MessageListBean>> msgListLiveData = new MutableLiveData<>();
    @NotNull
    public final MessageRepository msgRepository = new MessageRepository();
    @NotNull
    public MutableLiveData<BaseResponse<ScoreMessageBean>> scoreLiveData = new MutableLiveData<>();
    @NotNull
    public final ScoreMessageRepository scoreRepository = new ScoreMessageRepository();

    /**
     * Default-argument bridge: when bit 2 of i is set, str is replaced by "1". For example, i = 2
     * loads type "1", and i = 0 keeps the caller's str.
     */
    public static void loadScoreMessagesWithDefaults(MessageViewModel messageViewModel, double d, String str, int i, Object obj) {
        if ((i & 2) != 0) {
            str = "1";
        }
        messageViewModel.loadScoreMessages(d, str);
    }

    public final void deleteMessage(@NotNull String str) {
        str.getClass();
        DeleteMessageRequest deleteMessageRequest = new DeleteMessageRequest();
        deleteMessageRequest.setMsg_id(str);
        // The request is tagged with the message id. The response is not returned; it is posted to
        // deleteLiveData below.
        BaseRequest request = new LiveDataRequest<>().setTag(str);
        MessageApi messageApi = ApiServiceLocator.getMessageApi();
        ApiConfig.Companion companion = ApiConfig.Companion;
        // Both the header and the body come from ApiConfig, with the body built from
        // deleteMessageRequest.
        Observable<BaseResponse<Object>> observable = messageApi.deleteMessage(companion.getBaseHeader(), companion.getRequestBody(deleteMessageRequest));
        ((LiveDataRequest) request.setObservable(observable)).postTo(this.deleteLiveData);
    }

    @NotNull
    public final MutableLiveData<BaseResponse<Object>> getDeleteLiveData() {
        return this.deleteLiveData;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<MessageListBean>> getMsgListLiveData() {
        return this.msgListLiveData;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<ScoreMessageBean>> getScoreLiveData() {
        return this.scoreLiveData;
    }

    public final void loadMessageDetail(@NotNull String str) {
        str.getClass();
        // This method only delegates to the repository and posts to none of this model's LiveData
        // fields itself.
        this.msgRepository.loadDetail(str);
    }

    public final void loadMessagesByType(@NotNull String str, double d) {
        str.getClass();
        MessageListRequest messageListRequest = new MessageListRequest();
        messageListRequest.setType(str);
        messageListRequest.setScore(d);
        // Results go to whichever msgListLiveData instance is current at this call.
        this.msgRepository.fetch(messageListRequest, this.msgListLiveData);
    }

    public final void loadScoreMessages(double d, @NotNull String str) {
        str.getClass();
        MessageListRequest messageListRequest = new MessageListRequest();
        messageListRequest.setScore(d);
        messageListRequest.setType(str);
        // Same request shape as loadMessagesByType, but it goes through the score repository into
        // scoreLiveData.
        this.scoreRepository.fetch(messageListRequest, this.scoreLiveData);
    }

    public final void refreshMessages() {
        // Each refresh method works on its own repository with NET_GET_AND_STORE_ONLY.
        this.msgRepository.refresh(BaseRepository.LoadStrategy.NET_GET_AND_STORE_ONLY);
    }

    public final void refreshScores() {
        this.scoreRepository.refresh(BaseRepository.LoadStrategy.NET_GET_AND_STORE_ONLY);
    }

    public final void setDeleteLiveData(@NotNull MutableLiveData<BaseResponse<Object>> mutableLiveData) {
        mutableLiveData.getClass();
        // After the swap, observers still attached to the old instance receive nothing from later
        // deleteMessage calls.
        this.deleteLiveData = mutableLiveData;
    }

    public final void setMsgListLiveData(@NotNull MutableLiveData<BaseResponse<MessageListBean>> mutableLiveData) {
        mutableLiveData.getClass();
        this.msgListLiveData = mutableLiveData;
    }

    public final void setScoreLiveData(@NotNull MutableLiveData<BaseResponse<ScoreMessageBean>> mutableLiveData) {
        mutableLiveData.getClass();
        this.scoreLiveData = mutableLiveData;
    }

    public final void deleteScoreRecord(@NotNull String str) {
        str.getClass();
        // Goes through the score repository, unlike deleteMessage, which calls MessageApi directly
        // and reports through deleteLiveData.
        this.scoreRepository.deleteRecord(str);
    }
}
