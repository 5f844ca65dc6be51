/*
 * Saves the condition update. The signed parameter map and the shared base header go to the cp API
 * on the network-IO executor. The reply is handed to RepositoryResultUtil.handleResponse on the
 * main thread.
 */
package hy.sohu.com.app.cp.model;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.base.repository.RepositoryResultUtil;
import hy.sohu.com.app.common.net.BaseRequest;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.common.net.NetManager;
import hy.sohu.com.app.cp.bean.CpUpdateConditionRequest;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Saves the caller's card matching conditions (cp/condition/update); the answer carries no data.
 */
public class MatchFilterRepository extends BaseRepository<CpUpdateConditionRequest, BaseResponse<Object>> {

    @Override
    protected void getNetData(CpUpdateConditionRequest request, RepoCallback<BaseResponse<Object>> callback) {
        super.getNetData(request, callback);
        // Both the result and error paths use callback, so it must not be null here; the method
        // reference callback::onError dereferences it at once.
        NetManager.getCpApi().updateCondition(BaseRequest.getBaseHeader(), request.makeSignMap())
                .subscribeOn(Schedulers.from(HyApp.getExecutors().networkIO()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> RepositoryResultUtil.handleResponse(response, callback), callback::onError);
    }
}
