/*
 * Connects the card view to a model that the presenter creates itself. doUpdate shows the loading
 * state, asks IMyCardModelImpl for user detail data and gets the answer back through an
 * MvpResultListener. On success the view is given the data first and the loader is hidden after.
 * On failure only the loader is hidden: the code and message are ignored, so the view keeps
 * whatever it showed before.
 */
package com.sohu.kan.mycard.presenter;

import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.framework.mvpbase.MvpResultListener;
import com.sohu.kan.mycard.model.IMyCardModelImpl;
import com.sohu.kan.mycard.view.IMyCardView;

public class IMyCardPresenterImpl implements IMyCardPresenter {

    private IMyCardView iMyCardView;
    private IMyCardModelImpl iMyCardModel;

    public IMyCardPresenterImpl(IMyCardView myCardView) {
        iMyCardView = myCardView;
        iMyCardModel = new IMyCardModelImpl();
    }

    @Override
    public void doUpdate() {

        iMyCardView.showLoading();

        iMyCardModel.getMyCardData(new MvpResultListener<ApiBeans.UserShowDetialWithExData>() {
            @Override
            public void onSuccess(ApiBeans.UserShowDetialWithExData data, String result) {

                iMyCardView.updateMyCardView(data);

                iMyCardView.hideLoading();

            }

            @Override
            public void onFail(int code, String msg) {

                iMyCardView.hideLoading();

            }
        });
    }
}
