/*
 * Logs the user out, calling the server only when a session exists. When no user is logged in, the
 * callback's doLogout runs at once. Otherwise signed headers and parameters are built and the
 * logout request runs on the app executor, with results delivered on the Android main thread. A
 * 200 status or a server-reported logout both run doLogout, reset the stored chat_status to 0 and
 * post an ApiErrorResult on the event bus. A non-OK response or an error calls onLogoutError
 * instead.
 */
package unnamed;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.net.BaseResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import kotlin.Pair;

public abstract class LogoutHelper {

    public static final void logout(final LogoutCallback callback) {
        // No request is sent in this case, so only the local logout runs.
        if(!UserManager2.getInstance().isLoggedIn()) {
            callback.doLogout();
            return;
        }

        DeviceRequestParams requestParams = new DeviceRequestParams();
        // mask 6: the last two arguments take their default values
        Pair pair = RequestSignUtil.COMPANION.buildSignedParams(requestParams, null, null);
        // The first element holds the headers and the second the body parameters, both passed to
        // logout.
        Map header = (Map) pair.component1();
        Map map = (Map) pair.component2();

        ChatApi chatApi = ApiServiceLocator.getChatApi();
        // subscribeOn runs the request on the app executor, while observeOn moves every observer
        // callback to the main thread.
        chatApi.logout(header, map)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.from(HyApp.getExecutors().getExecutor()))
            .unsubscribeOn(Schedulers.from(HyApp.getExecutors().getExecutor()))
              .subscribe(new BaseResponseObserver2() {
                 @Override
                 public void onSuccess(BaseResponse response) {
                   // A null response or one without a 200 status is handled as a failure.
                   if (response != null && response.isStatusOk200()) {
                      if (callback != null) {
                        callback.doLogout();
                        // This cleanup runs only when a callback is given.
                        SpUtilMigrations.getInstance().putInt("chat_status", 0);
                        RxBus.getInstance().post(new ApiErrorResult());
                      }
                   } else if (callback != null) {
                      callback.onLogoutError();
                   }
             
                 }

                 @Override
                 public void onLogout(String reason) {
                    if (callback != null) {
                      callback.doLogout();
                      SpUtilMigrations.getInstance().putInt("chat_status", 0);
                      RxBus.getInstance().post(new ApiErrorResult());
                    }
             
                 }
             
                 @Override
                 public void onError(Throwable e) {
                    if (callback != null) {
                      callback.onLogoutError();
                    }
             
                 }
             
                 @Override
                 public void onSubscribe(Disposable d) {
                 }
             
                 @Override
                 public void onComplete() {
                 }
              });
    }
}
