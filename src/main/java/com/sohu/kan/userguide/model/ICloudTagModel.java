/*
 * Contract for fetching the tag options, reported through an MvpResultListener.
 */
package com.sohu.kan.userguide.model;

import com.sohu.kan.framework.mvpbase.MvpResultListener;

public interface ICloudTagModel {
    void getTagData(MvpResultListener listener);
}
