/*
 * Fetches one page of a circle's black list for a score request and reports the outcome through a
 * repository callback. save hands the request and LiveData to the base repository's
 * processDataForResponse. getNetData turns the score request into a black-list request and signs
 * it. It sends the request on the network executor and delivers the reply on the main thread.
 */
package unnamed;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.circle.bean.CircleMemberBean;
import hy.sohu.com.app.circle.bean.CircleMemberBlackRequest;
import hy.sohu.com.app.circle.bean.UpdateScoreRequest;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.net.BaseRequest;
import hy.sohu.com.app.common.net.BaseResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the page of a circle's black room after the given score (circle/user/black/list).
 */
public class CircleScoreRepository extends BaseRepository<UpdateScoreRequest, BaseResponse<CircleMemberBean>> {

    public void save(UpdateScoreRequest request, MutableLiveData<BaseResponse<CircleMemberBean>> liveData) {
        processDataForResponse(request, liveData);
    }

    @Override
    protected void getNetData(UpdateScoreRequest request, RepoCallback<BaseResponse<CircleMemberBean>> callback) {
        super.getNetData(request, callback);
        // Only the circle id and score carry over, and no other field of the score request is
        // sent.
        CircleMemberBlackRequest page = new CircleMemberBlackRequest();
        page.setCircle_id(request.getCircle_id());
        page.setScore(request.getScore());
        ApiServiceLocator.getCircleApi().getBlackList(BaseRequest.getBaseHeader(), page.makeSignMap())
                .subscribeOn(Schedulers.from(HyApp.getExecutors().networkIO()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // A reply that arrives with a non-OK status goes to onFailure with the
                    // server's status and message. An error signalled by the observable reaches
                    // onError instead.
                    if (response.isStatusOk()) {
                        callback.onSuccess(response);
                    } else {
                        callback.onFailure(response.status, response.message);
                    }
                }, callback::onError);
    }
}
