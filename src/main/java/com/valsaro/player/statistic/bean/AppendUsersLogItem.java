/*
 * Builds a statistics record of app and device identity values and flags it for real-time sending
 * but not for heartbeat sending. fillRarams gathers the values from Constants, DeviceConstants,
 * the Android build version, the StatisticItem SIM helper and DCHelper, and stores them in the
 * public string fields. fillParams then copies those fields, in a fixed order, into a
 * LinkedHashMap of request parameters. Every field starts as an empty string, so fillParams sends
 * "" for anything that neither fillRarams nor a setter has filled.
 */
package com.valsaro.player.statistic.bean;

import android.os.Build;
import android.text.TextUtils;

import com.sohu.valsaro.sdk.android.jni.DCHelper;
import com.valsaro.player.base.AppContext;
import com.valsaro.player.base.DeviceConstants;
import com.valsaro.player.config.Constants;
import com.valsaro.player.statistic.StatisticItem;

import java.util.LinkedHashMap;
import java.util.Map;

public class AppendUsersLogItem extends StatisticItem {

	private static final long serialVersionUID = 1L;

	public String api_key;

	public String poid;

	public String plat;

	public String sver;

	public String partner;

	public String sysver;

	public String uid;

	public String gentype;

	public String nettype;

	public String netname;

	public String pid;

	public String unittype;

	public String sim;

	public String mfo;

	public String idfa;

	public String subpartner;

	public String tkey;

	public AppendUsersLogItem() {
		super();

		api_key = "";
		poid = "";
		plat = "";
		sver = "";
		partner = "";
		sysver = "";
		uid = "";
		gentype = "";
		nettype = "";
		netname = "";
		pid = "";
		unittype = "";
		sim = "";
		mfo = "";
		idfa = "";
		subpartner = "";
		tkey = "";

		// Item type code kept by StatisticItem; the classes in this package use 3, 8, 2, 6 and 0.
		mItemType = 3;
	}

	@Override
	public Map<String, String> fillParams() {
		// LinkedHashMap keeps insertion order, so the parameters come out exactly in the order of
		// the puts below, and a new map is built on each call.
		Map<String, String> params = new LinkedHashMap<String, String>();

		params.put("api_key", getApi_key());

		params.put("poid", getPoid());

		params.put("plat", getPlat());

		params.put("sver", getSver());

		params.put("partner", getPartner());

		params.put("sysver", getSysver());

		params.put("uid", getUid());

		params.put("gentype", getGentype());

		params.put("nettype", getNettype());

		params.put("netname", getNetname());

		params.put("pid", getPid());

		params.put("unittype", getUnittype());

		params.put("sim", getSim());

		params.put("mfo", getMfo());

		params.put("subpartner", getSubpartner());

		params.put("tkey", getTkey());

		return params;

	}

	/**
	 * Returns the same value on every call without looking at the connection; fillRarams stores it
	 * in nettype, and getNetName below does the same for netname.
	 */
	private String getNetType() {
		return "1";
	}

	private String getNetName() {
		return "WiFi";
	}

	/**
	 * Strips every space from the device name held by DeviceConstants, so "Model X 2" becomes
	 * "ModelX2". TextUtils.isEmpty covers both null and "", and either gives "". replaceAll reads
	 * its first argument as a regex, here a single space, so tabs and other whitespace stay.
	 */
	private String getUnitType() {
		// 去掉所有的空格
		String device_name = DeviceConstants.getInstance().mDeviceName;
		if (!TextUtils.isEmpty(device_name)) {
			return device_name.replaceAll(" ", "");
		} else {
			return "";
		}
	}

	/**
	 * Returns true, while needSendByHeartbeat below returns false, so this item asks only for
	 * real-time sending.
	 */
	@Override
	public boolean needSendRealtime() {
		return true;
	}

	@Override
	public boolean needSendByHeartbeat() {
		return false;
	}

	/**
	 * Captures current app and device state into the fields at the moment of the call. fillParams
	 * only reads the fields, so this must run first, and values that change later are not picked
	 * up until it runs again.
	 */
	@Override
	public void fillRarams() {
		setApi_key("YOUR_API_KEY");
		setPoid(Constants.POID);
		setPlat(Constants.PLAT);
		setSver("5.1.40");
		setPartner(Constants.getRealPartner());
		setSysver(Build.VERSION.RELEASE);
		setUid(DeviceConstants.getInstance().getmUID());
		// Concatenating with "" turns the getGenType() result into its decimal string form.
		setGentype(DeviceConstants.getInstance().getGenType() + "");
		setNettype(getNetType());
		setNetname(getNetName());
		setPid(DeviceConstants.getInstance().mPID);
		setUnittype(getUnitType());
		// The SIM state comes from the StatisticItem helper, which reads it through the
		// application context.
		setSim(getSimStateFromAppContext());
		setMfo(DeviceConstants.getInstance().getManufacturer());

		setSubpartner(Constants.SUB_PARTNER);
		// tkey is computed by DCHelper.getKey from the context, PLAT and POID parsed as ints, the
		// same version literal passed to setSver, the real partner and the uid. These arguments
		// must change together with the setters above, or the key stops matching the values sent
		// beside it. Integer.parseInt throws NumberFormatException if PLAT or POID is not a plain
		// decimal integer.
		setTkey(DCHelper.getKey(AppContext.getContext(),
				Integer.parseInt(Constants.PLAT),
				Integer.parseInt(Constants.POID),
				"5.1.40", Constants.getRealPartner(),
				DeviceConstants.getInstance().getmUID()));
	}

	public String getApi_key() {
		return api_key;
	}

	public void setApi_key(String api_key) {
		this.api_key = api_key;
	}

	public String getPoid() {
		return poid;
	}

	public void setPoid(String poid) {
		this.poid = poid;
	}

	public String getPlat() {
		return plat;
	}

	public void setPlat(String plat) {
		this.plat = plat;
	}

	public String getSver() {
		return sver;
	}

	public void setSver(String sver) {
		this.sver = sver;
	}

	public String getPartner() {
		return partner;
	}

	public void setPartner(String partner) {
		this.partner = partner;
	}

	public String getSysver() {
		return sysver;
	}

	public void setSysver(String sysver) {
		this.sysver = sysver;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getGentype() {
		return gentype;
	}

	public void setGentype(String gentype) {
		this.gentype = gentype;
	}

	public String getNettype() {
		return nettype;
	}

	public void setNettype(String nettype) {
		this.nettype = nettype;
	}

	public String getNetname() {
		return netname;
	}

	public void setNetname(String netname) {
		this.netname = netname;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getUnittype() {
		return unittype;
	}

	public void setUnittype(String unittype) {
		this.unittype = unittype;
	}

	public String getSim() {
		return sim;
	}

	public void setSim(String sim) {
		this.sim = sim;
	}

	public String getMfo() {
		return mfo;
	}

	public void setMfo(String mfo) {
		this.mfo = mfo;
	}

	public String getIdfa() {
		return idfa;
	}

	public void setIdfa(String idfa) {
		this.idfa = idfa;
	}

	public String getSubpartner() {
		return subpartner;
	}

	public void setSubpartner(String subpartner) {
		this.subpartner = subpartner;
	}

	public String getTkey() {
		return tkey;
	}

	public void setTkey(String tkey) {
		this.tkey = tkey;
	}

}
