/*
 * Sends a signed device-records request and routes its outcome to a repository callback; every
 * callback call is skipped when the callback is null.
 */
package unnamed;

import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.net.BaseResponse;

import java.util.Map;
import java.util.Objects;

import kotlin.Pair;

public final class NetGetRepository extends BaseRepository {
    public static void notifyError(BaseRepository.RepoCallback repoCallback, Throwable throwable) {
        if (repoCallback != null) {
            repoCallback.onError(throwable);
        }
    }

    /**
     * A null response reports status 0 with an empty message, an OK response goes to onSuccess,
     * and any other response reports its own status and message.
     */
    public static void notifyResponse(BaseRepository.RepoCallback repoCallback, BaseResponse response) {
        if (response == null) {
            if (repoCallback != null) {
                repoCallback.onStatus(0, "");
            }
        } else if (response.isStatusOk200()) {
            if (repoCallback != null) {
                repoCallback.onSuccess(response);
            }
        } else if (repoCallback != null) {
            repoCallback.onStatus(response.status, response.message);
        }
    }

    public void fetchRecords(DeviceRequestParams deviceRequestParams, BaseRepository.RepoCallback repoCallback) {
        RequestSignUtil.Companion companion = RequestSignUtil.COMPANION;
        // A null request throws NullPointerException here, before anything is signed or sent.
        Objects.requireNonNull(deviceRequestParams);
        Pair buildParamsDefault = RequestSignUtil.COMPANION.buildSignedParams(deviceRequestParams, null, null);
        ApiServiceLocator.getApi().fetch((Map) buildParamsDefault.component1(), (Map) buildParamsDefault.component2()).compose(RxSchedulers
            .<BaseResponse>ioToMain()).subscribe(obj -> notifyResponse(repoCallback, (BaseResponse) obj), obj -> notifyError(repoCallback, (Throwable) obj));
    }

    @Override
    public DataStrategy getStrategy() {
        return DataStrategy.NET_GET_ONLY;
    }

    @Override
    public void getNetData(Object params, RepoCallback repoCallback) {
        // The untyped params must be a DeviceRequestParams, or the cast throws ClassCastException.
        fetchRecords((DeviceRequestParams) params, repoCallback);
    }
}
