/*
 * Network-only repository that signs a circle share request, asks the circle API for share QR code
 * data, and hands the response or the error to the caller's callback.
 */
package unnamed;

import hy.sohu.com.app.common.base.repository.RepositoryResultUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import hy.sohu.com.app.circle.bean.CircleShareRequest;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.base.repository.ResponseHandler;

import java.util.Map;

import kotlin.Pair;

public final class CircleShareRepository extends BaseRepository {
    @Override
    public void getNetData(@Nullable Object param, @NonNull RepoCallback callback) {
        // A non-null param of any type other than CircleShareRequest throws ClassCastException
        // here.
        requestCircleShare((CircleShareRequest)param, callback);
    }

    @Override
    public DataStrategy getStrategy() {
    	return DataStrategy.NET_GET_ONLY;
    }

    public void requestCircleShare(CircleShareRequest request, final RepoCallback callback) {
        // mask 6: the second and third parameters take their default values
        Pair maps = RequestSignUtil.COMPANION.sign(request);
        Map<String, Object> map = (Map<String, Object>) maps.component1();
        Map<String, Object> headers = (Map<String, Object>) maps.component2();
         // The first signed map is sent as the request map and the second as headers; the stream
         // is composed with RxSchedulers.ioToMain() before either handler runs.
         ApiServiceLocator.getCircleApi().getShareQrCode(map, headers)
        	.compose(RxSchedulers.ioToMain())
            .subscribe(rsp -> RepositoryResultUtil.handleResponse(rsp, callback, null, true),
                       throwable -> RepositoryResultUtil.handleError(throwable, callback));

    }
}
