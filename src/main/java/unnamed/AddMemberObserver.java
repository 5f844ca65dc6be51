/*
 * Turns the result of an add-member network call into a RepoCallback result, and reports failures
 * through onSuccess as well. An error gets a fixed failure message and a synthetic response with
 * status -1. The group-dismiss error status also posts a GroupDismissEvent on RxBus. A response is
 * logged and passed on, and when its status is not OK, any show message is toasted first.
 */
package unnamed;

import android.text.TextUtils;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.chat.bean.AddMemberRequest;
import hy.sohu.com.app.chat.event.GroupDismissEvent;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.net.BaseResponse;

import io.reactivex.disposables.Disposable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AddMemberObserver extends BaseResponseObserver2 {
    public final BaseRepository.RepoCallback callback;
    public final DeviceRequestParams request;

    public AddMemberObserver(BaseRepository.RepoCallback callback, DeviceRequestParams request) {
        this.callback = callback;
        this.request = request;
    }

    
      @Override
      public void onError(@NotNull Throwable e) {
        // This error status means the group no longer exists.
        if (BaseResponseObserver2.getErrorStatus(e) == 802428) {
            // The cast to AddMemberRequest requires the request given to the constructor to be of
            // that type; any other DeviceRequestParams throws ClassCastException here.
            DeviceRequestParams memberRequest = this.request;
            String groupId = ((AddMemberRequest) memberRequest).group_id;
            RxBus.getInstance().post(new GroupDismissEvent(groupId, e.getMessage()));
        }

        Logger2.log("dev_user", "error: " + e);
        this.setDefaultServerMsgAndSpecialNetMsg("添加失败，请检查网络连接");
        // Callers never receive onError from this observer: a failure arrives as onSuccess with
        // status -1, so the callback must check the status.
        BaseResponse baseResponse = new BaseResponse();
        baseResponse.status = -1;
        this.callback.onSuccess(baseResponse);
    }

    
     @Override
     public void onSuccess(@Nullable BaseResponse response) {
        Logger2.log("dev_user", "response: " + GsonUtils.toJson(response));
        if (response != null && response.isStatusOk200()) {
            this.callback.onSuccess(response);
        } else if (response != null) {
            if (!TextUtils.isEmpty(response.getShowMessage())) {
                ToastUtil.showToastText(HyApp.getContext(), response.getShowMessage());
            }

            this.callback.onSuccess(response);
        } else {
            // A null response is still forwarded, so the callback must accept null.
            this.callback.onSuccess((BaseResponse) null);
        }
    }

    
     @Override
     public void onSubscribe(@NotNull Disposable d) {
    }

    
     @Override
     public void onLogout(@Nullable String message) {
    }

   
     @Override
     public void onComplete() {
    }
}
