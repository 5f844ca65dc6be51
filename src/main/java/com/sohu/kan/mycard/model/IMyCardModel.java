/*
 * Contract for loading card data and reporting it to an MvpResultListener.
 */
package com.sohu.kan.mycard.model;

import com.sohu.kan.framework.mvpbase.MvpResultListener;

public interface IMyCardModel {

    void getMyCardData(MvpResultListener listener);

}
