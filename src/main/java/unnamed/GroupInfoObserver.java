/*
 * Receives the group-info response and reports it to a repository callback. A 200 response gets
 * the requested group id copied into its data before onSuccess, and other statuses go to onFailure
 * with their status and message. Errors are forwarded to the listener, and for status 802428 a
 * GroupDismissEvent for the requested group is posted on RxBus first. Subscribe, complete and
 * logout events are ignored.
 */
package unnamed;

import android.text.TextUtils;

import hy.sohu.com.app.chat.bean.ChatGroupInfoRequest;
import hy.sohu.com.app.chat.bean.ChatGroupInfoResponse;
import hy.sohu.com.app.chat.event.GroupDismissEvent;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.net.BaseResponse;

import io.reactivex.disposables.Disposable;

public final class GroupInfoObserver extends BaseResponseObserver2 {

    public final BaseRepository.RepoCallback listener;
    public final ChatGroupInfoRequest request;

    public GroupInfoObserver(final BaseRepository.RepoCallback listener, final ChatGroupInfoRequest request) {
        super(false);
        this.listener = listener;
        this.request = request;
    }

    @Override
    public void onError(final Throwable t) {
        int code = getErrorStatus(t);
        if (code == 802428) {
            RxBus.getInstance().post(new GroupDismissEvent(this.request.group_id, t.getMessage()));
        }
        if (this.listener != null) {
            this.listener.onError(t);
        }
    }

    @Override
    public void onLogout(String message) {

    }

    @Override
    public void onSubscribe(final Disposable d) {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onSuccess(final BaseResponse t) {
        // A null response or a missing listener drops the result silently. A 200 response must
        // carry ChatGroupInfoResponse data, because it is cast and written without a null check.
        if (t != null && this.listener != null) {
            if (t.isStatusOk200()) {
                if (!TextUtils.isEmpty(this.request.group_id)) {
                    ((ChatGroupInfoResponse)t.data).group_id = this.request.group_id;
                }

                this.listener.onSuccess(t);
            } else {
                this.listener.onFailure(t.getStatus(), t.getMessage());
            }
        }

    }
}
