/*
 * Declares the one presenter action, doUpdate, that refreshes the card screen.
 */
package com.sohu.kan.mycard.presenter;

public interface IMyCardPresenter {

    void doUpdate();
}
