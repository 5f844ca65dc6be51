/*
 * Serves as the base for statistic items. It adds an overridable fillRarams hook, which is empty
 * here and which StatisticHelper.log calls before sending. It also adds static helpers that read
 * the network type and SIM state from AppContext.
 */
package com.valsaro.player.statistic;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.valsaro.player.base.AppContext;
import com.valsaro.player.util.NetworkUtil;

public abstract class StatisticItem extends StatisticAble {

	private static final long serialVersionUID = 1L;

	public void fillRarams(){

	}

	public static String getNetworkTypeFromAppContext() {

		int type = NetworkUtil.getNetworkType(AppContext.getContext());
		String netname = NetworkUtil.getNetworkStringByType(type);
		// Returns an empty string when the network name is "None".
		return "None".equals(netname) ? "" : netname;
	}

	/**
	 * Returns "-1" when there is no context, when the state is unknown or when an exception is
	 * thrown, "0" when no SIM is present, and "1" for any other state.
	 */
	public static String getSimStateFromAppContext() {

		if (AppContext.getContext() == null) {
			return "-1";
		}

		String isp = "-1";
		try {
			TelephonyManager manager = (TelephonyManager) AppContext
					.getContext().getSystemService(
							Context.TELEPHONY_SERVICE);
			if (manager != null) {
				if(manager.getSimState()==TelephonyManager.SIM_STATE_UNKNOWN){
					isp = "-1";
				}else if(manager.getSimState()==TelephonyManager.SIM_STATE_ABSENT){
					isp = "0";
				}else{
					isp = "1";
				}
			}
		} catch (Exception e) {
		}
		return isp;
	}
}
