/*
 * Sends a signed URL recognition request built from a URL, a service id and a ticket, and posts
 * the response into recognizeResult for observers.
 */
package unnamed;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.webview.bean.RecognizeUrlRequest;

import io.reactivex.Observable;

import java.util.Map;

import kotlin.Pair;

public final class RecognizePresenter extends BaseViewModel {
    public final AuthRepository repository = new AuthRepository();
    public final MutableLiveData loadingLiveData = new MutableLiveData<>();
    public final MutableLiveData recognizeResult = new MutableLiveData<>();

    public final MutableLiveData getRecognizeResult() {
        return this.recognizeResult;
    }

    public final void recognizeUrl(String url, String serviceId, String wxTicket) {
        // Calling getClass() on each argument throws NullPointerException at once when any of them
        // is null, before a request is built.
        url.getClass();
        serviceId.getClass();
        wxTicket.getClass();
        RecognizeUrlRequest recognizeUrlRequest = new RecognizeUrlRequest(url, serviceId, wxTicket);
        // The first map of the signed pair becomes the query parameters and the second the body.
        Pair pair = RequestSignUtil.buildSignedParams(recognizeUrlRequest);
        Map queryParams = (Map) pair.component1();
        Map bodyParams = (Map) pair.component2();
        BaseRequest request = new LiveDataRequest();
        Observable observable = ApiServiceLocator.getWebViewApi().recognizeUrl(queryParams, bodyParams);
        request.setObservable(observable).postTo(this.recognizeResult);
    }
}
