/*
 * Sends an unban request with a description and a contact through CidModel and reports the outcome
 * on IUnbannedView. Loading is shown at subscription. On success, sendSuccess runs in onNext
 * before onComplete hides loading. On error, loading is hidden before the failure text is shown.
 * Results are delivered on the Android main thread.
 */
package com.sohu.kan.cid_banned.presenter;

import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.cid_banned.model.CidModel;
import com.sohu.kan.cid_banned.model.StatusThrowable;
import com.sohu.kan.cid_banned.view.IUnbannedView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class UnbannedPresenter {
    private CidModel mCidModel = new CidModel();
    private IUnbannedView mUnbannedView ;


    public UnbannedPresenter(IUnbannedView unbannedView){
        this.mUnbannedView = unbannedView ;
    }

    public void sendUnbannedRequest(String description,String contact){
        // The description is passed on as the model's msg argument.
        mCidModel.sendUnbannedRequest(description,contact)
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe(new Observer<ApiStatus>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            mUnbannedView.showLoading();
                        }

                        @Override
                        public void onNext(ApiStatus apiStatus) {
                            // Reached only for status 200, since the model turns every other
                            // status into an error.
                            mUnbannedView.sendSuccess();
                        }

                        @Override
                        public void onError(Throwable e) {
                            mUnbannedView.hideLoading();
                            // The error is read as a StatusThrowable to get its status code and
                            // message.
                            StatusThrowable result = (StatusThrowable) e;
                            switch (result.getStatus()){
                                // Status 0 shows a fixed network-connection hint instead of the
                                // server message; any other status, e.g. 500, shows
                                // result.getMsg().
                                case 0:
                                    mUnbannedView.sendFailed("请检查网络连接");
                                    break;
                                default:
                                    mUnbannedView.sendFailed(result.getMsg());
                                    break;
                            }
                        }

                        @Override
                        public void onComplete() {
                            mUnbannedView.hideLoading();
                        }
                    });

    }

}
