/*
 * Holds one in-memory list of square channel entities, which can be filled from a string-array
 * resource, replaced by a caller's list, or rebuilt from network entities. getChannelDataFromLocal
 * uses the default resource only when the list is null or empty, so an earlier non-empty setter
 * call takes priority. Both setters catch and print any exception instead of passing it on.
 */
package com.sohu.kan.common.utils;

import android.content.Context;
import android.content.res.Resources;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.SquareChannelEntity;
import com.sohu.kan.bussinessmodels.common.beans.SquareChannelEntityFromNet;

import java.util.ArrayList;
import java.util.List;

public class SquareChannelMgr {
	/** 频道列表 */
	private List<SquareChannelEntity> allChannelList;

	/**
	 * Returns the live internal list, not a copy. It is null until a setter or
	 * getChannelDataFromLocal has run.
	 */
	public List<SquareChannelEntity> getAllDefaultChannelList() {
		return allChannelList;
	}

	public List<SquareChannelEntity> getChannelDataFromLocal(Context context) {

		List<SquareChannelEntity> list = allChannelList;
		// A list that is present but empty also triggers the default channels.
		if (list == null || list.size() == 0) {
			list = getDefaultChannel(context, R.array.default_square_channel_value);
		}
		allChannelList = list;
		return allChannelList;
	}

	/**
	 * Each resource string becomes one entity, passed with its 1-based position. For example, the
	 * array {"a","b"} yields entities built from (1,"a") and (2,"b"). An arrayId of 0 or a missing
	 * resource gives an empty list.
	 */
	public static ArrayList<SquareChannelEntity> getDefaultChannel(Context mContext, int arrayId) {
		ArrayList<SquareChannelEntity> channelList = new ArrayList<SquareChannelEntity>();

		// 获取频道名称列表
		try {
			if (arrayId != 0) {
				String[] defaultChannelValue = mContext.getResources().getStringArray(arrayId);

				for (int i = 0; i < defaultChannelValue.length; i++) {
					SquareChannelEntity entity = new SquareChannelEntity(i + 1, defaultChannelValue[i]);
					channelList.add(entity);
				}
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}

		return channelList;
	}

	public void setAllChannelList(List<SquareChannelEntity> allChannelList) {
		try {
			if (this.allChannelList == null) {
				this.allChannelList = new ArrayList<SquareChannelEntity>();
			}
			
			// A null or empty argument leaves the current contents unchanged.
			if(allChannelList != null && allChannelList.size() > 0) {
				// Copying first matters when the argument is the same list object as the field.
				// Without the copy, clear() would empty both lists before addAll.
				List<SquareChannelEntity> copy = new ArrayList<SquareChannelEntity>(allChannelList);
				this.allChannelList.clear();
				this.allChannelList.addAll(copy);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 用网络频道数据替换频道列表
	 * 
	 * @param list
	 */
	public void setAllChannelListFromNet(List<SquareChannelEntityFromNet> list) {
		try {
			if (this.allChannelList == null) {
				this.allChannelList = new ArrayList<SquareChannelEntity>();
			} else {
				// The list is cleared before the input is checked, so a null or empty network list
				// leaves an empty channel list, unlike setAllChannelList.
				allChannelList.clear();
			}
			
			if (list != null && list.size() > 0) {
				for (SquareChannelEntityFromNet channelItem : list) {
					this.allChannelList.add(new SquareChannelEntity(channelItem));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
