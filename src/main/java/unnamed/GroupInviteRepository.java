/*
 * Sends a signed invite request and relays the result to a RepoCallback, reached through
 * getNetData. Requests run on the network IO executor and results come back on the main thread.
 * One error status also posts a GroupDismissEvent on RxBus before the callback sees the error.
 */
package unnamed;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.chat.bean.GroupLinkInviteRequest;
import hy.sohu.com.app.chat.event.GroupDismissEvent;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.db.HyDatabase;
import hy.sohu.com.app.common.net.BaseResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import kotlin.Pair;

public final class GroupInviteRepository extends BaseRepository {
    public final HyDatabase database = HyDatabase.getInstance(HyApp.getContext());

    public void requestInvite(DeviceRequestParams params, RepoCallback callback) {
        // The pair from buildSignedParams supplies invite's two arguments in order: the first map
        // as the first argument, the second map as the second.
        Pair<Map<String, Object>, Map<String, Object>> pair = RequestSignUtil.COMPANION.buildSignedParams(params, null, null);
        InviteApi api = ApiServiceLocator.getInviteApi();
        // subscribeOn and unsubscribeOn put the request and its disposal on networkIO, and
        // observeOn moves every observer callback below to the main thread, so callback may touch
        // UI.
        api.invite(pair.component1(), pair.component2())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.from(HyApp.getExecutors().networkIO()))
                .unsubscribeOn(Schedulers.from(HyApp.getExecutors().networkIO()))
                .subscribe(new BaseResponseObserver2(){
                    @Override
                    public void onSuccess(BaseResponse result) {
                        Logger2.logInfo("mintfox","onsuccess");
                        Logger2.logInfo("mintfox","response: "+GsonUtils.toJson(result));
                        callback.onSuccess(result);
                    }
                    @Override
                    public void onError(Throwable t) {
                        // the invite link no longer points to an existing group
                        if(getErrorStatus(t)== 802428){
                            // Casts params to GroupLinkInviteRequest, so this status must only
                            // follow a request of that type; callback.onError still runs
                            // afterwards.
                            RxBus.getInstance().post(new GroupDismissEvent(((GroupLinkInviteRequest)params).group_id,t.getMessage()));
                        }
                        Logger2.logError("mintfox", "onError: " + t);
                        callback.onError(t);
                    }

                    // Within this observer, callback is called only from onSuccess and onError;
                    // logout, completion and subscription are ignored.
                    @Override
                    public void onLogout(String logoutMsg) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }


    @Override
    public void getNetData(Object params, RepoCallback callback) {
        requestInvite((DeviceRequestParams) params,callback);
    }

    @Override
    public DataStrategy getStrategy() {
        return DataStrategy.NET_GET_ONLY;
    }
}
