/*
 * Implements IDataEventListener with every callback left empty, so each event, including the error
 * notice, is accepted and has no effect. Subclasses can override just the events they need,
 * because each override replaces a no-op rather than behaviour that would otherwise run.
 */
package com.valsaro.qfsdkpomelo.impl;

import com.valsaro.qfsdkpomelo.interfaces.IDataEventListener;
import com.valsaro.qfsdkpomelo.pomelo.DataEvent;

/**
 * 实现sdk监听接口
 */
public class DataEventImpl implements IDataEventListener {

	/**
	 * Unlike the other callbacks, the error notice carries no DataEvent, so an override gets no
	 * detail about what failed from this call alone.
	 */
	@Override
	public void receiveDataOnError() {

	}

	@Override
	public void receiveDataUserLogin(DataEvent data) {

	}

	@Override
	public void receiveDataUserLogout(DataEvent data) {

	}

	@Override
	public void receiveDataGuestChat(DataEvent data) {

	}

	@Override
	public void receiveDataGroupChat(DataEvent data) {

	}

	@Override
	public void receiveDataPrivateChat(DataEvent data) {

	}

	@Override
	public void receiveDataBroadcast(DataEvent data) {

	}

	@Override
	public void receiveDataFlashScreen(DataEvent data) {

	}

	@Override
	public void receiveDataForbitUser(DataEvent data) {

	}

	@Override
	public void receiveDataKickOut(DataEvent data) {

	}

	@Override
	public void receiveDataArchorShow(DataEvent data) {

	}

	@Override
	public void receiveDataAnchorGuard(DataEvent data) {

	}

	@Override
	public void receiveDataAnchorAdmin(DataEvent data) {

	}

	@Override
	public void receiveDataGift(DataEvent data) {

	}

	@Override
	public void receiveDataViewsNum(DataEvent data) {

	}

	@Override
	public void receiveDataFocusNum(DataEvent data) {

	}

	@Override
	public void receiveDataExplosionLight(DataEvent data) {

	}

	@Override
	public void receiveDataCommonBroadcast(DataEvent data) {

	}

	@Override
	public void receiveDataCommonRoomBroadcast(DataEvent data) {

	}

	@Override
	public void receiveDataCommonPersonBroadcast(DataEvent data) {

	}

	@Override
	public void receiveDataHeadLine(DataEvent data) {

	}

	@Override
	public void receiveDataLinkShow(DataEvent data) {

	}

	@Override
	public void receiveDataLinkShowAu(DataEvent data) {

	}

	@Override
	public void receiveDataLinkShowUser(DataEvent data) {

	}

	@Override
	public void receiveDataLinkShowUserAnchor(DataEvent data) {

	}

	/**
	 * Named without the receiveData prefix the other methods use, but ignored here in the same
	 * way.
	 */
	@Override
	public void receiveBubbleHit(DataEvent data) {
			
	}
}
