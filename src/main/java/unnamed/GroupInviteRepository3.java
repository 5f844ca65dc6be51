/*
 * Sends a signed group invite request over the network and delivers the outcome to a repository
 * callback. getStrategy reports NET_GET_ONLY, and getNetData passes its parameter on to
 * requestGroupInvite. That method signs the request into a pair of maps, hands both to
 * InviteApi.invite, and subscribes a GroupInviteObserver that forwards the response or the error
 * to the callback.
 */
package unnamed;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import kotlin.Pair;

public final class GroupInviteRepository3 extends BaseRepository {

    @Override
    public DataStrategy getStrategy() {
        return DataStrategy.NET_GET_ONLY;
    }

    @Override
    public void getNetData(Object o, RepoCallback callback) {
        // The parameter must be a DeviceRequestParams; any other object throws ClassCastException
        // here, before anything is signed or sent.
        requestGroupInvite((DeviceRequestParams) o, callback);
    }

    public void requestGroupInvite(DeviceRequestParams request, RepoCallback callback) {
        RequestSignUtil.Companion companion = RequestSignUtil.COMPANION;
        // mask 6: both optional map arguments take their default values
        Pair r = RequestSignUtil.COMPANION.buildSignedParams(request, null, null);
        // The signed pair is split by position, and the two maps are passed to invite in the same
        // order, first map then second map.
        Map m = (Map) r.getFirst();
        Map d = (Map) r.getSecond();

        InviteApi service = ApiServiceLocator.getInviteApi();
        Observable o = service.invite(m, d);

        // Results arrive on the Android main thread. Subscription and disposal both run on the
        // executor from HyApp.getExecutors().networkIO().
        o.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.from(
                HyApp.getExecutors().networkIO()
        ))
                .unsubscribeOn(Schedulers.from(
                HyApp.getExecutors().networkIO()
        ))
                .subscribe(new GroupInviteObserver(
                callback,
                request
        ));
    }
}
