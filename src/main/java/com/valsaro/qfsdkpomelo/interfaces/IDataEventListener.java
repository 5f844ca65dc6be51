/*
 * Listener contract with one method per kind of pushed data event, each taking that event's
 * DataEvent except the error notice. No method has a default body, so an implementer must supply
 * all of them.
 */
package com.valsaro.qfsdkpomelo.interfaces;

import com.valsaro.qfsdkpomelo.pomelo.DataEvent;

/**
 * 网络层数据返回监听
 */
public interface IDataEventListener {

    /**
     * Reports a failure with no payload, so the listener learns nothing about its cause from this
     * call.
     */
    void receiveDataOnError();

    void receiveDataUserLogin(DataEvent data);

    void receiveDataUserLogout(DataEvent data);

    void receiveDataGuestChat(DataEvent data);

    void receiveDataGroupChat(DataEvent data);

    void receiveDataPrivateChat(DataEvent data);

    void receiveDataBroadcast(DataEvent data);

    void receiveDataFlashScreen(DataEvent data);

    /**
     * Spelled Forbit as it stands; an implementation must use this exact name to override it.
     */
    void receiveDataForbitUser(DataEvent data);

    void receiveDataKickOut(DataEvent data);

    void receiveDataArchorShow(DataEvent data);

    void receiveDataAnchorGuard(DataEvent data);

    void receiveDataAnchorAdmin(DataEvent data);

    void receiveDataGift(DataEvent data);

    void receiveDataViewsNum(DataEvent data);

    void receiveDataFocusNum(DataEvent data);

    void receiveDataExplosionLight(DataEvent data);

    void receiveDataCommonBroadcast(DataEvent data);

    void receiveDataCommonRoomBroadcast(DataEvent data);

    void receiveDataCommonPersonBroadcast(DataEvent data);

    void receiveDataHeadLine(DataEvent data);

    void receiveDataLinkShow(DataEvent data);

    void receiveDataLinkShowAu(DataEvent data);

    void receiveDataLinkShowUser(DataEvent data);

    void receiveDataLinkShowUserAnchor(DataEvent data);

    void receiveBubbleHit(DataEvent data);
}
