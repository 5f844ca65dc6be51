/*
 * Asks CidModel for the unbanned status and maps the reply onto ICidView, with loading shown from
 * subscription until the stream ends. observeOn hands the model's io-thread results back to the
 * Android main thread, so every view call except showLoading happens there. Error details are
 * dropped, and a failed request only hides the loading state.
 */
package com.sohu.kan.cid_banned.presenter;

import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.cid_banned.model.CidModel;
import com.sohu.kan.cid_banned.view.ICidView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class CidPresenter {
    private CidModel mCidModel = new CidModel();
    private ICidView mCidView ;

    public CidPresenter(ICidView iCidView){
        this.mCidView = iCidView ;
    }

    public void showUIByStatus(){
        mCidModel.getUnbannedStatus()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiStatus>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // onSubscribe runs synchronously on the thread that called showUIByStatus,
                        // before the request starts on the io scheduler.
                        mCidView.showLoading();
                    }

                    @Override
                    public void onNext(ApiStatus apiStatus) {
                        // The model emits only 200 or 1005, so the default branch is not reached
                        // from it; other statuses go to onError.
                        switch (apiStatus.status){
                            case 200:
                                mCidView.showNormalUI();
                                break;
                            case 1005:
                                mCidView.showRequestedUI();
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Hiding loading is the only reaction to a failure, whether it is a
                        // StatusThrowable or an exception thrown by the request.
                        mCidView.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        mCidView.hideLoading();
                    }
                });

    }

}
