/*
 * Presenter contract that reloads the tag cloud on demand.
 */
package com.sohu.kan.userguide.presenter;

public interface ICloudTagPresenter {
    void doUpdate();
}
