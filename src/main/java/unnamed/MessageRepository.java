/*
 * Loads message notices for a request type either from the local HyDatabase DAO or from the
 * message API, and writes network results back to the database. The base repository reads
 * getStrategy to decide which loaders run; the default here is
 * LOCAL_GET_THEN_ALWAYS_NET_GET_AND_STORE. Database work runs inside Observable.create and uses
 * RxSchedulers.ioToMain, so DAO calls happen off the caller's thread and observers are called back
 * later. The local cache is kept to 30 notices per type, and a network page with score 0 replaces
 * all stored notices of its type.
 */
package unnamed;

import hy.sohu.com.comm_lib.net.BaseObserver;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.db.HyDatabase;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.common.net.errorcode.ServerErrorCode;
import hy.sohu.com.app.message.bean.MessageNoticeBean;
import hy.sohu.com.app.message.bean.MessageNoticeDataResponseBean;
import hy.sohu.com.app.message.bean.MessageRequestBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

public final class MessageRepository
        extends BaseRepository<MessageRequestBean, BaseResponse<MessageNoticeDataResponseBean>> {

    /**
     * Obtained once, in the constructor, from the application context; every DAO call in this
     * class goes through it.
     */
    public final HyDatabase database;

    /**
     * Mutable through setStrategy, and read by the base class through getStrategy.
     */
    public DataStrategy dataStrategy;

    public MessageRepository() {
        this.database = HyDatabase.getInstance(HyApp.getContext());
        this.dataStrategy = DataStrategy.LOCAL_GET_THEN_ALWAYS_NET_GET_AND_STORE;
    }

    @Override
    public DataStrategy getStrategy() {
        return dataStrategy;
    }

    public final void setStrategy(DataStrategy strategy) {
        dataStrategy = strategy;
    }

    // get msg from local db
    @Override
    public void getLocalData(MessageRequestBean bean, RepoCallback callback) {
        super.getLocalData(bean, callback);
        Logger2.debug("debugtag", "messageBean: getLocalData");
        // get msg from db

        Observable.create(emitter -> {
            // 30 is the same cap that saveResponse enforces when storing. A null request passes a
            // null type to the DAO.
            List<MessageNoticeBean> msgList = database.getMessageNoticeDao().loadNotices(30,bean !=null?bean.getType():null);

            MessageNoticeDataResponseBean responseBean = new MessageNoticeDataResponseBean();
            // A null DAO result becomes an empty list, so the observer and the callback always get
            // a list object.
            if (msgList != null) {
                responseBean.setMsgList(msgList);
            } else {
                responseBean.setMsgList(new ArrayList<>());
            }
            emitter.onNext(responseBean);
            emitter.onComplete();
        })
                .compose(RxSchedulers.ioToMain())
                .subscribe(new MessageLoadObserver(callback, this));
    }

    // get msg from net
    @Override
    public void getNetData(MessageRequestBean e, RepoCallback f) {
        super.getNetData(e, f);
        // Signs the request's fields; both returned maps are passed to the API call unchanged.
        Pair<Map<String, Object>, Map<String, Object>> pair = RequestSignUtil.buildSignedParams(e);
        Map<String, Object> varMap = pair.component1();
        Map<String, Object> sortMap = pair.component2();
        // The request runs on the app's network executor and disposes there too; results are
        // delivered on the main thread.
        ApiServiceLocator.getMessageApi().getMessageList(varMap, sortMap)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.from(HyApp.getExecutors().getNetExecutor()))
                .unsubscribeOn(Schedulers.from(HyApp.getExecutors().getNetExecutor()))
                .subscribe(new BaseObserver<BaseResponse<MessageNoticeDataResponseBean>>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(BaseResponse<MessageNoticeDataResponseBean> response) {
                        // On an OK status the save is started before the callback, but it finishes
                        // asynchronously, so onSuccess can run before the database holds the new
                        // page.
                        if (response.isStatusOk()) {
                            saveResponse(response, e.getType(),e.getScore());
                            f.onSuccess(response);
                        } else {
                            // A non-OK status stores nothing and reports the server's status and
                            // message.
                            f.onFailure(response.status, response.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Here e is the Throwable, which shadows the request parameter of the same
                        // name.
                        f.onError(e);
                    }
                });
    }

    // 将response数据的信息保存至本地数据库
    public final void saveResponse(BaseResponse<MessageNoticeDataResponseBean> responseBean, String type,double score) {
        Observable.create(emitter -> {
            // A score of 0 marks a first page, so every stored notice of this type is deleted
            // before the new ones are inserted; any other score appends.
            if(score==0){
                Logger2.debug("debugtag","messageBean: saveMsgs");
                database.getMessageNoticeDao().deleteAll(type);
            }
            if(responseBean != null && responseBean.data !=null && responseBean.data.getMsgList() != null
            && responseBean.data.getMsgList().size()>0){
                for(int i=0;i<responseBean.data.getMsgList().size();i++){
                    if(responseBean != null && responseBean.data != null && responseBean.data.getMsgList() !=null && responseBean.data.getMsgList().get(i) != null){
                        // Each notice is tagged with the request type so that loadNotices,
                        // countNotices and queryNotices can filter by it.
                        responseBean.data.getMsgList().get(i).type = type;
                    }
                    // The count is checked again before every insert. For example, if 28 rows are
                    // stored and each insert adds one, only the first two notices of the page are
                    // written.
                    if(database.getMessageNoticeDao().countNotices(type)<30){

                        // A null element is passed to insertNotice as null.
                        database.getMessageNoticeDao().insertNotice(responseBean != null && responseBean.data != null && responseBean.data.getMsgList() != null &&
                                responseBean.data.getMsgList().get(i) !=null?responseBean.data.getMsgList().get(i):null);
                    }
                }
            }
            // The "" only tells MessageSaveObserver that the job is done.
            emitter.onNext("");
            emitter.onComplete();
        })
                .compose(RxSchedulers.ioToMain())
                .subscribe(new MessageSaveObserver());
    }

    @Override
    protected void saveLocalData(BaseResponse<MessageNoticeDataResponseBean> data, RepoCallback<BaseResponse<MessageNoticeDataResponseBean>> a) {
        // Only delegates to the base class; network pages are persisted through saveResponse
        // instead.
        super.saveLocalData(data, a);
    }

    /**
     * Fetches this type's notices with queryNotices(type, true), clears isNewMsg on each one, and
     * writes it back with insertNotice. It runs asynchronously, and the result is ignored by
     * MessageMarkReadObserver.
     */
    public final void markMessagesRead(String type) {
        Observable.create(emitter -> {
                    List<MessageNoticeBean> msgList = database.getMessageNoticeDao()
                            .queryNotices(type,true);
                    if (msgList != null && msgList.size() > 0) {
                        for (int i = 0; i < msgList.size(); i++) {
                            msgList.get(i).isNewMsg = false;
                            database.getMessageNoticeDao().insertNotice(msgList.get(i));
                        }
                    }
                    emitter.onNext("");
                    emitter.onComplete();
                })
                .compose(RxSchedulers.ioToMain())
                .subscribe(new MessageMarkReadObserver());
    }

    /**
     * Wraps o as a response with status SERVER_SUCCESS whatever its source, so cached data looks
     * like a server success. If o is not a MessageNoticeDataResponseBean, the cast throws.
     */
    public static final BaseResponse<MessageNoticeDataResponseBean> toResponse(
            MessageRepository repository, Object o) {
        BaseResponse<MessageNoticeDataResponseBean> response = new BaseResponse<>();
        response.status = ServerErrorCode.SERVER_SUCCESS;
        response.data = (MessageNoticeDataResponseBean) o;
        return response;
    }
}
