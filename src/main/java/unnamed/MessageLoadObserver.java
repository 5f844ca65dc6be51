/*
 * Takes the result of a local message-list load and passes it to a repository callback as a
 * successful response. Each onNext item is cast to MessageNoticeDataResponseBean and handed to
 * handleMessages, which logs the list size and calls callback.onSuccess through
 * MessageRepository.toResponse. onError also calls onSuccess, with an empty response bean, so a
 * failed load reaches the callback as a success with no data rather than as an error.
 */
package unnamed;

import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.message.bean.MessageNoticeBean;
import hy.sohu.com.app.message.bean.MessageNoticeDataResponseBean;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public final class MessageLoadObserver implements Observer<Object> {

    public final BaseRepository.RepoCallback callback;
    public final MessageRepository repository;

    public MessageLoadObserver(BaseRepository.RepoCallback callback, MessageRepository repository) {
        this.callback = callback;
        this.repository = repository;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    public void handleMessages(MessageNoticeDataResponseBean messageBean) {
        List<MessageNoticeBean> msgList = messageBean.getMsgList();
        // A missing list is logged as "null" rather than throwing, so the callback is still
        // reached.
        Logger2.debug("debugtag",
                "load msg success : " + (msgList != null ? msgList.size() : null));
        if (callback != null) {
            callback.onSuccess(MessageRepository.toResponse(repository, messageBean));
        }
    }

    @Override
    public void onNext(Object o) {
        // Any item that is not a MessageNoticeDataResponseBean throws ClassCastException here.
        MessageNoticeDataResponseBean messageBean = (MessageNoticeDataResponseBean) o;
        handleMessages(messageBean);
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        Logger2.debug("debugtag", "load msg error : " + e);
        if (callback != null) {
            callback.onSuccess(MessageRepository.toResponse(repository, new MessageNoticeDataResponseBean()));
        }
    }

    @Override
    public void onComplete() {
    }
}
