/*
 * Drives the guide result screen. doUpdate loads recommended users into the view's cards, and
 * doCare follows a user and reports the outcome to the view. Model results arrive through
 * MvpResultListener callbacks. Load failures are only logged, while follow failures are split by
 * error code.
 */
package com.sohu.kan.userguide.presenter;

import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.framework.mvpbase.MvpResultListener;
import com.sohu.kan.userguide.model.IGuideResultModelImpl;
import com.sohu.kan.userguide.view.IGuideResultView;

public class IGuideResultPresenterImpl implements IGuideResultPresenter {
    private static final String TAG = "IGuideResultPresenterImpl";

    private IGuideResultModelImpl iGuideResultModel;
    private IGuideResultView iGuideResultView;

    public IGuideResultPresenterImpl(IGuideResultView iGuideResultView) {
        iGuideResultModel = new IGuideResultModelImpl();
        this.iGuideResultView = iGuideResultView;
    }

    @Override
    public void doUpdate() {
        iGuideResultModel.getRecommendData(new MvpResultListener<ApiBeans.RecommendHobbyUser>() {
            @Override
            public void onSuccess(ApiBeans.RecommendHobbyUser recommendUser, String rawData) {
                iGuideResultView.updateCardData(recommendUser);
            }

            @Override
            public void onFail(int errCode, String errBody) {
                // Nothing reaches the view on failure, so the cards keep whatever they showed
                // before.
                LogUtils.d(TAG, "onFail errCode: " + errCode + " errMsg: " + errBody);
            }
        });
    }

    @Override
    public void doCare(String userId) {
        iGuideResultModel.doCare(userId, new MvpResultListener<ApiStatus>() {
            @Override
            public void onSuccess(ApiStatus apiStatus, String rawData) {
                iGuideResultView.careSuccess();
            }

            @Override
            public void onFail(int errCode, String errBody) {
                switch (errCode) {
                    // The model reports 0 for a request error or a missing response, so this case
                    // is shown as a network problem.
                    case 0:
                        iGuideResultView.showNetworkTips();
                        break;
                    // Any non-zero server status counts as a rejected follow.
                    default:
                        iGuideResultView.careFailed();
                }
            }
        });
    }
}
