/*
 * Connects an ICloudTagView to its own ICloudTagModelImpl. doUpdate shows loading and asks the
 * model for tag options. When the callback arrives, it either pushes the data to the view or, on
 * failure, just ends the loading state. The view reference is set once in the constructor and is
 * checked for null in each callback.
 */
package com.sohu.kan.userguide.presenter;

import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.framework.mvpbase.MvpResultListener;
import com.sohu.kan.userguide.model.ICloudTagModelImpl;
import com.sohu.kan.userguide.view.ICloudTagView;

public class ICloudTagPresenterImpl implements ICloudTagPresenter {
    private ICloudTagView iCloudTagView;
    private ICloudTagModelImpl cloudTagModel;

    public ICloudTagPresenterImpl(ICloudTagView iCloudTagView) {
        this.iCloudTagView = iCloudTagView;
        // Each presenter creates its own model instance.
        cloudTagModel = new ICloudTagModelImpl();

    }


    @Override
    public void doUpdate() {
        // Loading is hidden after the tags have been handed to the view, or when the request fails.
        iCloudTagView.showLoading();
        cloudTagModel.getTagData(new MvpResultListener<ApiBeans.InttOptions>() {
            @Override
            public void onSuccess(ApiBeans.InttOptions cloudTagData, String rawData) {
                if ( iCloudTagView != null) {
                    iCloudTagView.updateTagCloudView(cloudTagData);
                    iCloudTagView.hideLoading();
                }
            }

            @Override
            public void onFail(int errCode, String errBody) {
                if (iCloudTagView != null) {
                    iCloudTagView.hideLoading();
                }
            }
        });
    }
}
