package unnamed;

import org.json.JSONObject;

import io.reactivex.Observer;
import okhttp3.ResponseBody;

/**
 * Reads a response as raw JSON text. The logout statuses (401, 800100, 800101, as
 * BaseResponseObserver2 treats them) go to onLogout with the server's message, any other answer
 * to onSuccess; a body that can't be read goes to onError.
 */
public abstract class RawStringObserver implements Observer<ResponseBody> {

    public abstract void onSuccess(String data);

    public abstract void onLogout(String errTip);

    @Override
    public void onNext(ResponseBody body) {
        String data;
        int status;
        try {
            data = body.string();
            status = new JSONObject(data).optInt("status");
        } catch (Exception e) {
            onError(e);
            return;
        }
        if (status == 401 || status == 800100 || status == 800101) {
            try {
                onLogout(new JSONObject(data).optString("showMessage"));
            } catch (Exception e) {
                onLogout("");
            }
            return;
        }
        onSuccess(data);
    }
}
