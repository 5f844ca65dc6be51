/*
 * Repository that fetches a share QR code from the network only. getNetData signs the request into
 * two parameter maps and calls fetchShareQrCode with them. The request is subscribed on the app
 * executor and observed on the Android main thread. A ShareQrObserver wrapping the caller's
 * callback receives the result.
 */
package unnamed;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.qrcode.bean.ShareQrRequest;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import kotlin.Pair;

public final class ShareQrRepository extends BaseRepository {
    @Override 
    public DataStrategy getStrategy() {
        return this.strategy;
    }

    /**
     * NET_GET_ONLY is what getStrategy reports for this repository.
     */
    public DataStrategy strategy = DataStrategy.NET_GET_ONLY;

    @Override
    public void getNetData(Object req, RepoCallback callback) {
        // Casts to ShareQrRequest, so a request of any other type throws ClassCastException.
        getNetData((ShareQrRequest) req, callback);
    }

    public void getNetData(ShareQrRequest req, RepoCallback callback) {
        super.getNetData(req, callback);
        // The first map of the returned pair becomes the first argument to fetchShareQrCode, and
        // the second map the second.
        Pair pair = RequestSignUtil.COMPANION.buildSignedParams(req, null, null);
        // subscribeOn and unsubscribeOn move network work and disposal to the app executor.
        // observeOn delivers ShareQrObserver's callbacks on the main thread.
        ApiServiceLocator.getCommentApi().fetchShareQrCode((Map) pair.getFirst(), (Map) pair.getSecond()).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.from(HyApp.getExecutors().getExecutor())).unsubscribeOn(Schedulers.from(HyApp.getExecutors().getExecutor())).subscribe(new ShareQrObserver(callback));
    }
}
