/*
 * Fetches the caller's matching conditions. The request's signed parameters and the base header go
 * to the cp API on the network-IO executor. The reply, whose data is a CpConditionBean, is passed
 * through RepositoryResultUtil.handleResponse on the main thread.
 */
package hy.sohu.com.app.cp.model;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.base.repository.RepositoryResultUtil;
import hy.sohu.com.app.common.net.BaseRequest;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.common.net.NetManager;
import hy.sohu.com.app.cp.bean.CpConditionBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import unnamed.DeviceRequestParams;

/**
 * Loads the caller's card matching conditions (cp/condition), with the education scale to pick from.
 */
public class MatchRepository extends BaseRepository<DeviceRequestParams, BaseResponse<CpConditionBean>> {

    @Override
    protected void getNetData(DeviceRequestParams request, RepoCallback<BaseResponse<CpConditionBean>> callback) {
        super.getNetData(request, callback);
        // The request holds only DeviceRequestParams' own fields; a stream error skips
        // handleResponse and reaches callback.onError directly, so callback must be non-null.
        NetManager.getCpApi().getCondition(BaseRequest.getBaseHeader(), request.makeSignMap())
                .subscribeOn(Schedulers.from(HyApp.getExecutors().networkIO()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> RepositoryResultUtil.handleResponse(response, callback), callback::onError);
    }
}
