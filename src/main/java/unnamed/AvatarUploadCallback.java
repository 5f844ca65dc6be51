/*
 * Turns upload outcomes into calls on a two-argument consumer that takes a success flag and a
 * profile bean. Success with a non-null payload reports true with that payload, and every other
 * outcome reports false. The data is null in those cases, except for status 910011 with a message,
 * which is reported on the main thread after a toast. Each path catches exceptions thrown by the
 * consumer.
 */
package unnamed;

import android.text.TextUtils;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.profile.bean.UserProfileBean;

import io.reactivex.functions.BiConsumer;

/**
 * Descrip: 头像上传回调
 */
public class AvatarUploadCallback implements ResultCallback<BaseResponse<UserProfileBean>> {
    private final BiConsumer consumer;

    public AvatarUploadCallback(ProfileViewModel viewModel, BiConsumer consumer) {
        this.consumer = consumer;
    }

    @Override
    public void onStatus(int code, final String message) {
        try {
            // For this status with a non-empty message, the toast and the consumer call are posted
            // together to the main thread. The bean sent carries 910011 in uploadErrcode, so the
            // receiver can tell this case from a plain failure.
            if (code == 910011 && !TextUtils.isEmpty(message)){
                HyApp.getAppExecutors().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToastText(HyApp.getContext(), message);
                        try {
                            UserProfileBean data = new UserProfileBean();
                            data.uploadErrcode = 910011;
                            consumer.accept(false, data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
                // Returning here stops the consumer from also getting the plain false/null result
                // below.
                return;
            }
            consumer.accept(false, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(BaseResponse<UserProfileBean> data) {
       try {
           // A response with null data counts as failure, so the consumer never gets true paired
           // with null.
           if (data != null && data.data != null) {
               consumer.accept(true, data.data);
               return;
           }
           consumer.accept(false, null);
       }catch (Exception e) {

       }
    }

    @Override
    public void onError(Throwable t) {
        try {
            consumer.accept(false, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
