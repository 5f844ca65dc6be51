/*
 * View side of the tag cloud: receives tag options and toggles a loading indicator.
 */
package com.sohu.kan.userguide.view;

import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;

public interface ICloudTagView {
    public void updateTagCloudView(ApiBeans.InttOptions cloudTagData);
    public void showLoading();
    public void hideLoading();
}
