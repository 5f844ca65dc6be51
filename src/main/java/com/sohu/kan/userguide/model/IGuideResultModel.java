/*
 * Contract for loading recommended users and for following one user, both asynchronous.
 */
package com.sohu.kan.userguide.model;

import com.sohu.kan.framework.mvpbase.MvpResultListener;

public interface IGuideResultModel {
    void getRecommendData(MvpResultListener listener);

    void doCare(String userId, MvpResultListener listener);
}
