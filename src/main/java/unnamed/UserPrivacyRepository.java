/*
 * Fetches user privacy data through judgePrivacy, network only, and reports it through a
 * repository callback. The request is signed into two maps, sent on the app's executor and
 * observed on the main thread. On an ok reply, when currentUser is set and the first entry has
 * canAtTa equal to 1, a UserInsertEvent with canAt 1 is posted on RxBus before onSuccess runs.
 */
package unnamed;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.profile.bean.ProfileUserPrivacyBean;
import hy.sohu.com.app.user.bean.UserDataBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

public class UserPrivacyRepository extends BaseRepository {

    /**
     * Must be set before the fetch for the event to be posted; a null value skips only the event,
     * not the callback.
     */
    public UserDataBean currentUser;

    @Override
    public void getNetData(Object params, BaseRepository.RepoCallback callback) {
        // params must be a DeviceRequestParams or the cast throws.
        fetchPrivacy((DeviceRequestParams) params, callback);
    }

    @Override
    public BaseRepository.DataStrategy getStrategy() {
        return BaseRepository.DataStrategy.NET_GET_ONLY;
    }

    public void fetchPrivacy(final DeviceRequestParams params, BaseRepository.RepoCallback callback) {
        super.getNetData(params, callback);
        Pair map = RequestSignUtil.COMPANION.sign(params);
        ApiServiceLocator.getProfileInfoApi().judgePrivacy((Map) map.getFirst(), (Map) map.getSecond())
                .subscribeOn(Schedulers.from(HyApp.getExecutors().getExecutor()))
                .unsubscribeOn(Schedulers.from(HyApp.getExecutors().getExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    public void handleResponse(BaseResponse response) {
                        if (response.isStatusOk()) {
                            if (currentUser != null) {
                                Object data = response.data;
                                // data is treated as a list of ProfileUserPrivacyBean. Only its
                                // first element is checked, and null or empty data skips the
                                // event.
                                if (data != null && !CollectionUtils2.isEmpty((Collection) data)
                                        && ((ProfileUserPrivacyBean) ((List) response.data).get(0)).canAtTa == 1) {
                                    UserInsertEvent event = new UserInsertEvent(currentUser);
                                    event.canAt = 1;
                                    RxBus.getInstance().post(event);
                                }
                            }
                            callback.onSuccess(response);
                        } else {
                            // A non-ok status goes to onFailure with the server's status and
                            // message; transport errors reach onError instead.
                            callback.onFailure(response.status, response.message);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object response) {
                        handleResponse((BaseResponse) response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
