/*
 * Holds the LiveData for the message screens and starts their requests. Deletes and notice pages
 * go straight to the message API with signed parameters, while type and score loads go through two
 * separate MessageRepository instances. Each kind of result lands in its own LiveData, so
 * observers of one never see another's answers. The refresh methods only change a repository's
 * strategy and send nothing themselves.
 */
package unnamed;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.message.bean.MessageDeleteRequestBean;
import hy.sohu.com.app.message.bean.MessageRequestBean;
import hy.sohu.com.app.message.bean.HyNoticeDataResponseBean;

import java.util.Map;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

public final class MessageViewModel extends BaseViewModel {
    /**
     * Type and score each have their own repository, so a strategy set on one leaves the other's
     * loads untouched.
     */
    @NotNull
    public final MessageRepository typeRepository;
    @NotNull
    public MutableLiveData typeResult;
    @NotNull
    public final MessageRepository scoreRepository;
    @NotNull
    public MutableLiveData scoreResult;
    @NotNull
    public MutableLiveData<BaseResponse<Object>>deleteResult;
    @NotNull
    public final MutableLiveData<BaseResponse<HyNoticeDataResponseBean>> noticeListResult = new MutableLiveData<>();
    private boolean noticesLoaded;

    public MessageViewModel() {
        typeResult = new MutableLiveData<>();
        typeRepository = new MessageRepository();
        scoreResult = new MutableLiveData<>();
        scoreRepository = new MessageRepository();
        deleteResult = new MutableLiveData();
    }

    public final void deleteMessage(@NotNull String id) {
        MessageDeleteRequestBean deleteRequestBean = new MessageDeleteRequestBean();
        deleteRequestBean.setMsg_id(id);
        // buildSignedParams returns a pair of maps, passed as the first and second arguments of
        // the API call; the request is tagged with the message id.
        Pair paramPair = RequestSignUtil.buildSignedParams(deleteRequestBean);
        new LiveDataRequest<Object>().withTag(id).fromObservable(ApiServiceLocator.getMessageApi().deleteMessages((Map<String, Object>) paramPair.getFirst(), (Map<String, Object>) paramPair.getSecond())).bindLiveData(deleteResult);
    }

    /**
     * One page of notices of a type (1 hy notices, 2 errand notices) from score on; the answer goes
     * to noticeListResult.
     */
    public final void loadNoticeList(double score, @NotNull String type) {
        // The page takes its first answer as the one the device keeps and hides its loading page
        // on the next, the server's; the app keeps no notices, so a first load answers an empty
        // list before the server's.
        if (!noticesLoaded) {
            noticesLoaded = true;
            noticeListResult.setValue(new BaseResponse<>());
        }
        MessageRequestBean requestBean = new MessageRequestBean();
        requestBean.setScore(score);
        requestBean.setType(type);
        Pair paramPair = RequestSignUtil.buildSignedParams(requestBean);
        new LiveDataRequest<Object>().fromObservable(ApiServiceLocator.getMessageApi().getNotificationList((Map<String, Object>) paramPair.getFirst(), (Map<String, Object>) paramPair.getSecond())).bindLiveData(noticeListResult);
    }

    @NotNull
    public final MutableLiveData<BaseResponse<HyNoticeDataResponseBean>> getNoticeListLiveData() {
        return noticeListResult;
    }

    @NotNull
    public final MutableLiveData getDeleteResult() {
        return deleteResult;
    }

    @NotNull
    public final MutableLiveData getTypeResult() {
        return this.typeResult;
    }

    @NotNull
    public final MutableLiveData getScoreResult() {
        return this.scoreResult;
    }

    /**
     * Builds the same request as loadByScore; the two differ only in which repository and LiveData
     * they use.
     */
    public final void loadByType(@NotNull String str, double d) {
        MessageRequestBean messageRequestBean = new MessageRequestBean();
        messageRequestBean.setType(str);
        messageRequestBean.setScore(d);
        this.typeRepository.processDataForResponse(messageRequestBean, this.typeResult);
    }

    public final void loadByScore(double d, @NotNull String str) {
        MessageRequestBean messageRequestBean = new MessageRequestBean();
        messageRequestBean.setScore(d);
        messageRequestBean.setType(str);
        this.scoreRepository.processDataForResponse(messageRequestBean, this.scoreResult);
    }

    /**
     * Only sets the strategy; no request goes out until the next loadByType.
     */
    public final void refreshTypes() {
        this.typeRepository.setStrategy(BaseRepository.DataStrategy.NET_GET_AND_STORE_ONLY);
    }

    /**
     * Only sets the strategy; no request goes out until the next loadByScore.
     */
    public final void refreshScores() {
        this.scoreRepository.setStrategy(BaseRepository.DataStrategy.NET_GET_AND_STORE_ONLY);
    }

    /**
     * Marks messages read through the type repository; nothing is loaded or posted to the LiveData
     * here.
     */
    public final void queryType( String id) {
        this.typeRepository.markMessagesRead(id);
    }

    public final void queryScore(String id) {
        this.scoreRepository.markMessagesRead(id);
    }
}
