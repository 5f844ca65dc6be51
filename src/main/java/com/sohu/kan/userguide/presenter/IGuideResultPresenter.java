/*
 * Presenter contract for loading recommendations and following a chosen user.
 */
package com.sohu.kan.userguide.presenter;

public interface IGuideResultPresenter {
    void doUpdate();

    void doCare(String userId);
}
