/*
 * Holds one red packet record from the paged API response, with every field kept as a string.
 * getSignKey turns rpid into a Long, or returns null when rpid is missing or not a number.
 * cloneBy, save and load all return this bean unchanged, so these methods neither copy nor store
 * anything.
 */
package com.sohu.kan.controllers.newchat.ui.redpacket.recorddetail;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.sohu.kan.controllers.newchat.bean.dbbean.ChatDbBaseBean;

import java.io.Serializable;

public class RedpacketRecordDetailBean extends ChatDbBaseBean implements Serializable {
	/** 金额 **/
	public String amount;
	/** 领取人数 **/
	public String finish_quantity;
	/** 群id **/
	public String group_id;
	/** 红包记录实体的id **/
	public String rpid;
	/** 发送红包的user_id **/
	public String from_user_id;
	/** 领取时间 **/
	public String receive_time;
	/** 红包类型 10：单聊 11：群均分 12：群随机 **/
	public String type;
	/** 目标id(群id或单聊user_id) **/
	public String to_user_id;
	/** 数量 **/
	public String quantity;
	/** 创建时间 **/
	public String create_time;

	/**
	 * For example, rpid "123" gives 123L, while a null or non-numeric rpid gives null instead of
	 * throwing.
	 */
	@Override
	public Long getSignKey() {
		if (rpid == null) {
			return null;
		}
		try {
			return Long.valueOf(rpid);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public static RedpacketRecordDetailBean newInstance() {
		return new RedpacketRecordDetailBean();
	}

	@Override
	public RedpacketRecordDetailBean cloneBy(ChatDbBaseBean otherBean) {
		return this;
	}

	@Override
	@Deprecated
	public RedpacketRecordDetailBean save(SQLiteDatabase db) throws SQLException {
		return this;
	}

	@Override
	public RedpacketRecordDetailBean load(Cursor cursor) throws SQLException {
		return this;
	}
}
