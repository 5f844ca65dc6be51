/*
 * Reports location-related clicks and list selections through SnsBiAgent. Most methods send a
 * fixed event id. The location-area click instead takes its id from the mutable static field
 * current, which callers set to one of the page constants "140"–"145" beforehand. The three
 * list-selection methods add one to the given position before sending it as "order".
 */
package com.sohu.kan.sns_bi.snsbi;

import android.content.Context;

import java.util.HashMap;

/**
 * 位置信息
 */
public class SnsBiLocation {
	public static final int TIMELINE = 140;
	public static final int EASY_SQUARE = 141;
	public static final int LOGIN_SQUARE = 142;
	public static final int PROFILE_SELF = 143;
	public static final int PROFILE_OTHER = 144;
	public static final int FEED_DETAIL = 145;

	/**
	 * A shared, unsynchronized static. Whichever caller assigned it last decides the event id of
	 * the next area click, and it defaults to 0 if never set.
	 */
	public static int current;

	public static String TAG = "SnsBiLocation";

	/**
	 * 位置区域点击，事件编号取 current（该类中的常量值）
	 */
	public static void look_over_location_area_click(Context context) {
		// String.valueOf(current) turns, for example, PROFILE_SELF into "143". If current is still
		// at its default 0, the event id sent is "0".
		SnsBiAgent.addSnsBI(context, String.valueOf(current), null);
	}

	/**
	 * 位置小图点击，跳转到地图
	 */
	public static void look_over_loc_map_shot_click(Context context) {
		SnsBiAgent.addSnsBI(context, "146", null);
	}

	/**
	 * 位置控件中的[+]按钮
	 */
	public static void feed_publish_feed_edit_location_adding_button_click(Context context) {
		SnsBiAgent.addSnsBI(context, "147", null);
	}

	/**
	 * 发布新鲜事（编辑）的地址选取选择某条地理位置
	 */
	public static void feed_publish_feed_edit_location_name_click(Context context, int order) {
		HashMap<String, String> hashMap = new HashMap<>();
		// The position is shifted by one, so the item at position 0 is reported as order "1" and
		// position 4 as "5".
		hashMap.put("order", String.valueOf(order + 1));
		SnsBiAgent.addSnsBI(context, "148", hashMap);
	}

	/**
	 * 发布新鲜事（编辑）的地址选取页面点击[更多]按钮
	 */
	public static void feed_publish_feed_edit_more_button_click(Context context) {
		SnsBiAgent.addSnsBI(context, "149", null);
	}

	/**
	 * 发布新鲜事（编辑）的地址选取选择定位携带的位置名称
	 */
	public static void feed_publish_feed_edit_selected_location_name_click(Context context) {
		SnsBiAgent.addSnsBI(context, "150", null);
	}

	/**
	 * 选择位置后，位置控件中的[x]清除按钮
	 */
	public static void feed_publish_feed_edit_location_clear_button_click(Context context) {
		SnsBiAgent.addSnsBI(context, "151", null);
	}

	/**
	 * 发布新鲜事（地址选取）的搜索框
	 */
	public static void feed_publish_loc_list_location_search_box_click(Context context) {
		SnsBiAgent.addSnsBI(context, "152", null);
	}

	/**
	 * 发布新鲜事（地址选取）选择位置的某条地理位置
	 */
	public static void feed_publish_loc_list_location_name_click(Context context, int order) {
		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put("order", String.valueOf(order + 1));
		// Same plus-one shift as the edit-page list, but reported under "153".
		SnsBiAgent.addSnsBI(context, "153", hashMap);
	}

	/**
	 * 页面中的列表，滑到下部时出现在附近页面
	 */
	public static void feed_publish_loc_list_location_list_down_screen(Context context) {
		SnsBiAgent.addSnsBI(context, "154", null);
	}

	/**
	 * 搜索结果页面选择地理位置的列表项
	 */
	public static void feed_publish_loc_search_result_location_name_click(Context context, int order) {
		HashMap<String, String> hashMap = new HashMap<>();
		// Same plus-one shift again, reported for search results as "155".
		hashMap.put("order", String.valueOf(order + 1));
		SnsBiAgent.addSnsBI(context, "155", hashMap);
	}
}
