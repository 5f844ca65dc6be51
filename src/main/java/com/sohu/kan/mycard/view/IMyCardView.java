/*
 * Screen callbacks the card presenter drives: turn the loading indicator on and off, and render
 * fetched user details.
 */
package com.sohu.kan.mycard.view;

import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;

public interface IMyCardView {

    void showLoading();

    void hideLoading();

    void updateMyCardView(ApiBeans.UserShowDetialWithExData myCardData);

}
