/*
 * Network-only repository that sends an invite. getNetData casts the request to
 * DeviceRequestParams and hands it to sendInvite, which signs it, posts it and reports to the
 * caller's callback through DirectInviteObserver.
 */
package unnamed;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.db.HyDatabase;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

public final class GroupInviteRepository2 extends BaseRepository {
    public final HyDatabase database;

    public void sendInvite(@NotNull DeviceRequestParams params, @NotNull BaseRepository.RepoCallback callback) {
        // buildSignedParams returns a pair of a header map and a signed parameter map, and both
        // are passed to postInvite.
        Pair maps = RequestSignUtil.COMPANION.buildSignedParams(params, null, null);
        Map headMap = (Map) maps.component1();
        Map signParams = (Map) maps.component2();
        InviteApi inviteApi = ApiServiceLocator.getInviteApi();
        // The request runs on the app's IO executor, and the observer is called on the main
        // thread.
        inviteApi.postInvite(headMap, signParams).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.from(HyApp.getAppExecutors().getIoExecutor()))
                .unsubscribeOn(Schedulers.from(HyApp.getAppExecutors().getIoExecutor()))
                .subscribe(new DirectInviteObserver(callback, params));
    }

    @NotNull
    @Override
    public DataStrategy getStrategy() {
        return DataStrategy.NET_GET_ONLY;
    }

    @Override
    public void getNetData(@NotNull Object request, @NotNull BaseRepository.RepoCallback callback) {
        this.sendInvite((DeviceRequestParams) request, callback);
    }

    public GroupInviteRepository2() {
        this.database = HyDatabase.getInstance(HyApp.getContext());
    }
}
