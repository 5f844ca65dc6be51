package hy.sohu.com.app.chat.net;

import hy.sohu.com.app.common.net.BaseResponse;

import io.reactivex.Observer;

/**
 * Observer of a chat service response. A response saying the chat session is gone (401, 800100,
 * or 800101 for a banned account) is handed to the chat page in front, which opens the chat
 * login; every other response goes to onResult.
 */
public abstract class BaseChatCallback<T> implements Observer<BaseResponse<T>> {

    public interface ForceLogoutListener {
        void onForceLogout(String msg, int code);
    }

    private static ForceLogoutListener forceLogoutListener;

    public static void registerCallback(ForceLogoutListener listener) {
        forceLogoutListener = listener;
    }

    public static void unregisterCallback() {
        forceLogoutListener = null;
    }

    public static boolean isForceLogout(int status) {
        return status == 401 || status == 800100 || status == 800101;
    }

    public abstract void onMessageFail(String msg);

    public abstract void onResult(BaseResponse<T> resp);

    @Override
    public void onNext(BaseResponse<T> resp) {
        if (resp != null && isForceLogout(resp.status)) {
            ForceLogoutListener listener = forceLogoutListener;
            if (listener != null) {
                listener.onForceLogout(resp.getShowMessage(), resp.status);
            }
            onMessageFail(resp.getShowMessage());
            return;
        }
        onResult(resp);
    }
}
