/*
 * Reports click events from the group chat screens through SnsBiAgent.addSnsBI, with one static
 * method per UI action. Each method passes the application context from
 * SnsApplication.getInstance() and a fixed numeric event id written as a string. Methods that have
 * no extra data pass null as the parameter map. The rest build a fresh HashMap on each call,
 * holding a user count, a status flag, a manager flag, a pid, an identity or an activity id. The
 * only shared state is the constant placeholder for empty pids, so the methods can be called in
 * any order.
 */
package com.sohu.kan.sns_bi.snsbi;

import android.text.TextUtils;

import com.sohu.kan.SnsApplication;

import java.util.HashMap;

/**
 * Holds only static methods. Unlike the other agents in this package, it never takes a Context
 * argument; every method fetches the application instance itself.
 */
public class SnsBiGroupAgent {
    /**
     * Placeholder sent as the pid value when the pid is null or empty. Only the two invitation
     * methods use it; the later pid methods put the argument in as given.
     */
    private static final String BI_CLICK_KEY_EMPTY = "-";
	
	/**
	 * 点击新建群聊图标
	 */
	public static void interaction_msg_list_group_creating_icon_click() {
		// Event "156" with no parameters. A null map is how every no-argument method here signals
		// that there is nothing extra to attach.
		SnsBiAgent.addSnsBI(SnsApplication.getInstance(),"156", null);
	}

	/**
	 * 选择群聊区域
	 */
	public static void interaction_msg_list_contacts_list1_group_chosen_area_click() {
		SnsBiAgent.addSnsBI(SnsApplication.getInstance(),"157", null);
	}

	/**
	 * 完成按钮
	 */
	public static void interaction_msg_list_contacts_list1_finish_button_click() {
		SnsBiAgent.addSnsBI(SnsApplication.getInstance(),"158", null);
	} 

	/**
	 * 确定按钮
	 */
	public static void interaction_msg_list_contacts_list1_confirm_button_click(int user_number) {
		// The count is sent as its decimal string, so 3 selected users becomes {"user_number":
		// "3"} under event "159". The value is not range-checked, so zero or a negative count
		// passes through unchanged.
		String user_number_str = String.valueOf(user_number);
		HashMap<String, String> params = new HashMap<>();
		params.put("user_number", user_number_str);
		SnsBiAgent.addSnsBI(SnsApplication.getInstance(),"159", params);
	} 

	/**
	 * “群详情”按钮（单聊页面右上方）
	 */
	public static void interaction_chat_chat_details_button_click() {
		SnsBiAgent.addSnsBI(SnsApplication.getInstance(),"160", null);
	} 

	/**
	 * 用户头像
	 */
	public static void interaction_1n1_chat_details_user_avatar_click() {
		SnsBiAgent.addSnsBI(SnsApplication.getInstance(),"161", null);
	} 

	/**
	 * “+”按钮
	 */
	public static void interaction_1n1_chat_details_adding_button_click() {
		SnsBiAgent.addSnsBI(SnsApplication.getInstance(),"162", null);
	} 

	/**
	 * 联系人列表群选区域
	 */
	public static void interaction_msg_list_contacts_list1_group_chosen_list_group_click() {
		// This contact-list event uses "292", outside the "156"–"162" block used by the earlier
		// message-list and chat-details events.
		SnsBiAgent.addSnsBI(SnsApplication.getInstance(),"292", null);
	} 

	/**
	 * “查找聊天内容”入口
	 */
	public static void interaction_1n1_chat_details_chat_log_empty_button_click() {
		SnsBiAgent.addSnsBI(SnsApplication.getInstance(),"293", null);
	}

	/**
	 * “清空聊天记录”入口
	 */
	public static void interaction_1n1_chat_details_empty_button_click() {
		SnsBiAgent.addSnsBI(SnsApplication.getInstance(),"294", null);
	}

	/**
	 *  联系人列表确定按钮所在区域
	 */
	public static void interaction_1n1_chat_details_contacts_list2_finish_button_click() {
		SnsBiAgent.addSnsBI(SnsApplication.getInstance(),"295", null);
	} 

	/**
	 * “确定”按钮
	 */
	public static void interaction_1n1_chat_details_contacts_list2_confirm_button_click(int user_number) {
		// Same user_number payload shape as event "159", but reported as "296", which keeps this
		// contact-list flow separate in the reports.
		String user_number_str = String.valueOf(user_number);
		HashMap<String, String> params = new HashMap<>();
		params.put("user_number", user_number_str);
		SnsBiAgent.addSnsBI(SnsApplication.getInstance(),"296", params);
	} 
	
	/**
	 * 群头像及群名称一栏
	 */
	public static void interaction_group_chat_group_details_icon_click() {
		SnsBiAgent.addSnsBI(SnsApplication.getInstance(),"297", null);
	} 

	/**
	 * 点击用户头像
	 */
	public static void interaction_group_chat_details_user_avatar_click() {
		SnsBiAgent.addSnsBI(SnsApplication.getInstance(),"298", null);
	}

	/**
	 * 群详情页面“+”按钮
	 */
	public static void interaction_group_chat_details_adding_icon_click() {
		SnsBiAgent.addSnsBI(SnsApplication.getInstance(),"299", null);
	}

	/**
	 *  “查找聊天内容”入口
	 */
	public static void interaction_group_chat_details_chat_log_empty_button_click() {
		SnsBiAgent.addSnsBI(SnsApplication.getInstance(),"300", null);
	}

	/**
	 * “清空聊天记录”入口
	 */
	public static void interaction_group_chat_details_empty_button_click() {
		SnsBiAgent.addSnsBI(SnsApplication.getInstance(),"301", null);
	}
	
	/**
	 * 确定按钮所在位置
	 */
	public static void interaction_group_chat_details_contacts_list2_finish_button_click() {
		SnsBiAgent.addSnsBI(SnsApplication.getInstance(),"302", null);
	}

	/**
	 * “完成”按钮
	 */
	public static void interaction_group_chat_details_contacts_list2_confirm_button_click(int user_number) {
		// Third use of the user_number payload, this one reported as "303" for the group details
		// contact list.
		String user_number_str = String.valueOf(user_number);
		HashMap<String, String> params = new HashMap<>();
		params.put("user_number", user_number_str);
		SnsBiAgent.addSnsBI(SnsApplication.getInstance(),"303", params);
	}

	/**
	 * 群免打扰：更改群免打扰状态
	 */
	public static void interaction_group_chat_details_message_free_icon_click(int final_status) {
		// final_status is sent as the integer's string form, so 1 becomes {"final_status": "1"}
		// under "304". Any int the caller passes reaches the report unchecked.
		String final_status_str = String.valueOf(final_status);
		HashMap<String, String> params = new HashMap<>();
		params.put("final_status", final_status_str);
		SnsBiAgent.addSnsBI(SnsApplication.getInstance(),"304", params);
	} 
	
	/**
	 * 保存到通讯录：更改保存该群到通讯录状态
	 */
	public static void interaction_group_chat_details_save_to_address_list_icon_click(int final_status) {
		// Same final_status encoding as the do-not-disturb toggle, but reported under event "305".
		String final_status_str = String.valueOf(final_status);
		HashMap<String, String> params = new HashMap<>();
		params.put("final_status", final_status_str);
		SnsBiAgent.addSnsBI(SnsApplication.getInstance(),"305", params);
	}
	
	
	/**
	 * 退出并删除群聊
	 */
	public static void interaction_group_chat_details_exit_group_chat_icon_click(boolean group_manager) {
		HashMap<String, String> params = new HashMap<>();
		// The boolean is mapped to "1" for true and "0" for false. A manager tapping exit
		// therefore produces {"group_manager": "1"} under event "306".
		String group_maneger_str = group_manager ? "1" : "0";
		params.put("group_manager", group_maneger_str);
		SnsBiAgent.addSnsBI(SnsApplication.getInstance(),"306", params);
	}
	
	
	/**
	 * 退群/解散群
	 */
	public static void interaction_group_chat_details_exit_button_click(boolean group_manager) {
		HashMap<String, String> params = new HashMap<>();
		// Same 1/0 manager encoding as the exit-and-delete click, but reported as "307".
		String group_maneger_str = group_manager ? "1" : "0";
		params.put("group_manager", group_maneger_str);
		SnsBiAgent.addSnsBI(SnsApplication.getInstance(),"307", params);
	} 


	/**
	 * 联系人群图标
	 */
	public static void interaction_msg_address_list_group_icon_click() {
		// The two address-list entry points, "308" and "309", carry no parameters.
		SnsBiAgent.addSnsBI(SnsApplication.getInstance(),"308", null);
	}

	/**
	 * 联系人群分组区域
	 */
	public static void interaction_msg_address_list_group_list_group_click() {
		SnsBiAgent.addSnsBI(SnsApplication.getInstance(),"309", null);
	}
	
	/**
	 * 聊天窗口中的群名片区域
	 */
	public static void interaction_chat_group_invitation_card_click(String pid) {
		HashMap<String, String> params = new HashMap<>();
		// TextUtils.isEmpty is true for both null and "", so either one yields {"pid": "-"}. The
		// report therefore always carries a pid key; any other pid is sent unchanged.
		if (TextUtils.isEmpty(pid)) {
			params.put("pid", BI_CLICK_KEY_EMPTY);
		}
		else {
			params.put("pid", pid);
		}
		SnsBiAgent.addSnsBI(SnsApplication.getInstance(),"310", params);
	} 
	
	/**
	 * 加入多人聊聊按钮
	 */
	public static void interaction_group_chat_invitation_Join_group_chat_button_click(String pid) {
		HashMap<String, String> params = new HashMap<>();
		// Same empty-pid substitution as the invitation card click, but reported under event
		// "311".
		if (TextUtils.isEmpty(pid)) {
			params.put("pid", BI_CLICK_KEY_EMPTY);
		}
		else {
			params.put("pid", pid);
		}
		SnsBiAgent.addSnsBI(SnsApplication.getInstance(),"311", params);
	}
	
	/**
	 * 群详情页面带群名添加二维码点击
	 */
	public static void group_detail_qrcode_click(String pid) {
	    // From here on the pid is put in as given, without the "-" substitution. A null or empty
	    // pid reaches addSnsBI as that very value, since HashMap accepts null values.
	    HashMap<String, String> params = new HashMap<>();
        params.put("pid", pid);
        SnsBiAgent.addSnsBI(SnsApplication.getInstance(), "434", params);
	}
	
	/**
	 * 群详情页面带群名添加二维码邀请
	 */
	public static void group_detail_qrcode_more_click(String pid) {
	    HashMap<String, String> params = new HashMap<>();
        params.put("pid", pid);
        SnsBiAgent.addSnsBI(SnsApplication.getInstance(), "438", params);
	}
	
	/**
	 * 群详情页面群管理点击
	 */
    public static void group_detail_manage_click(String pid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pid", pid);
        // Event ids in this later block run from "434" to "470" and are not in call order; for
        // example "438" is defined before "435".
        SnsBiAgent.addSnsBI(SnsApplication.getInstance(), "435", params);
    }
    
    /**
     * 群智库的群公告点击
     */
    public static void group_detail_notice_click(String identity) {
        // This method and several later ones key their value as "identity" instead of "pid". The
        // argument is stored exactly as passed.
        HashMap<String, String> params = new HashMap<>();
        params.put("identity", identity);
        SnsBiAgent.addSnsBI(SnsApplication.getInstance(), "436", params);
    }
    
    /**
     * 群详情页面群活动点击
     */
    public static void group_detail_active_click(String identity) {
        HashMap<String, String> params = new HashMap<>();
        params.put("identity", identity);
        SnsBiAgent.addSnsBI(SnsApplication.getInstance(), "437", params);
    }
    
    /**
     * 群名片带群名添加的新建群聊按钮点击
     */
    public static void group_create_btn_click(String pid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pid", pid);
        // The two group-creation buttons on the group card differ only in event id ("439" versus
        // "440"); the payload is the same single pid.
        SnsBiAgent.addSnsBI(SnsApplication.getInstance(), "439", params);
    }
    
    /**
     * 群名片点击新建群聊按钮
     */
    public static void group_create_group_btn_click(String pid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pid", pid);
        SnsBiAgent.addSnsBI(SnsApplication.getInstance(), "440", params);
    }
    
    /**
     * 群名片点击选择群聊按钮
     */
    public static void group_select_group_btn_click(String pid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pid", pid);
        SnsBiAgent.addSnsBI(SnsApplication.getInstance(), "441", params);
    }
    
    /**
     * 群名片点击扫一扫按钮
     */
    public static void group_scan_qrcode_btn_click(String pid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pid", pid);
        SnsBiAgent.addSnsBI(SnsApplication.getInstance(), "442", params);
    }
    
    /**
     * 群公告发布按钮点击
     */
    public static void group_notice_send_click(String identity) {
        HashMap<String, String> params = new HashMap<>();
        // The notice publish and cancel buttons ("443", "444") report identity. The dialog events
        // that follow ("445"–"448") report pid instead.
        params.put("identity", identity);
        SnsBiAgent.addSnsBI(SnsApplication.getInstance(), "443", params);
    }
    
    /**
     * 群公告退出按钮点击
     */
    public static void group_notice_cancel_click(String identity) {
        HashMap<String, String> params = new HashMap<>();
        params.put("identity", identity);
        SnsBiAgent.addSnsBI(SnsApplication.getInstance(), "444", params);
    }
    
    /**
     * 群公告发布没编辑完成弹框点击退出
     */
    public static void group_notice_cancelwindow_exit_click(String pid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pid", pid);
        // Exit and keep-editing in the unfinished-notice dialog map to "445" and "446"; only the
        // pid is sent.
        SnsBiAgent.addSnsBI(SnsApplication.getInstance(), "445", params);
    }
    
    /**
     * 群公告发布没编辑完成弹框点击继续编辑
     */
    public static void group_notice_cancelwindow_cancel_click(String pid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pid", pid);
        SnsBiAgent.addSnsBI(SnsApplication.getInstance(), "446", params);
    }
    
    /**
     * 群公告确认发布弹窗点击发布
     */
    public static void group_notice_sendlwindow_send_click(String pid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pid", pid);
        SnsBiAgent.addSnsBI(SnsApplication.getInstance(), "447", params);
    }
    
    /**
     * 群公告确认发布弹窗点击取消
     */
    public static void group_notice_sendwindow_cancel_click(String pid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pid", pid);
        SnsBiAgent.addSnsBI(SnsApplication.getInstance(), "448", params);
    }
    
    /**
     * 群公告管理员点击编辑按钮
     */
    public static void group_notice_detail_edit_btn_click(String pid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pid", pid);
        SnsBiAgent.addSnsBI(SnsApplication.getInstance(), "449", params);
    }
    
    /**
     * 群聊显示群公告弹窗
     */
    public static void group_chat_show_notice_dialog(String pid) {
        HashMap<String, String> params = new HashMap<>();
        // The three notice-banner events in the chat ("450" show, "451" read more, "452" close)
        // each send only the pid.
        params.put("pid", pid);
        SnsBiAgent.addSnsBI(SnsApplication.getInstance(), "450", params);
    }
    
    /**
     * 群聊显示群公告查看全文点击
     */
    public static void group_chat_show_notice_to_readmore(String pid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pid", pid);
        SnsBiAgent.addSnsBI(SnsApplication.getInstance(), "451", params);
    }
    
    /**
     * 群聊显示群公告点击叉号
     */
    public static void group_chat_show_notice_cancel(String pid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pid", pid);
        SnsBiAgent.addSnsBI(SnsApplication.getInstance(), "452", params);
    }
    
    /**
     * 群管理点击管理员
     */
    public static void group_manage_manager_click(String pid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pid", pid);
        // The group-management events mix keys: the invite click sends identity, while the
        // manager, add and delete clicks send pid.
        SnsBiAgent.addSnsBI(SnsApplication.getInstance(), "453", params);
    }
    
    /**
     * 群管理点击邀请
     */
    public static void group_manage_invite_click(String identity) {
        HashMap<String, String> params = new HashMap<>();
        params.put("identity", identity);
        SnsBiAgent.addSnsBI(SnsApplication.getInstance(), "454", params);
    }
    
    /**
     * 群管理点击添加成员
     */
    public static void group_manage_add_manager_click(String pid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pid", pid);
        SnsBiAgent.addSnsBI(SnsApplication.getInstance(), "455", params);
    }
    
    /**
     * 群管理点击删除成员
     */
    public static void group_manage_delete_click(String pid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pid", pid);
        SnsBiAgent.addSnsBI(SnsApplication.getInstance(), "456", params);
    }
    
    /**
     * 群管理点击删除成员确定按钮
     */
    public static void group_manage_delete_manager_sure_click(String pid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pid", pid);
        // The delete-confirmation event "457" is separate from the delete click "456", so a delete
        // can be reported as opened and as confirmed.
        SnsBiAgent.addSnsBI(SnsApplication.getInstance(), "457", params);
    }
    
    /**
     * 群聊邀请切换按钮
     */
    public static void group_invite_change_click(String identity) {
        HashMap<String, String> params = new HashMap<>();
        params.put("identity", identity);
        // The invite toggle sends identity as given under "458".
        SnsBiAgent.addSnsBI(SnsApplication.getInstance(), "458", params);
    }
    
    /**
     * 聊天群活动列表当前群列表点击
     */
    public static void group_active_curr_group_list_tab_click(String pid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pid", pid);
        // The three activity-list tab events ("459", "460", "461") all carry the same single pid
        // key, and only the event id tells them apart.
        SnsBiAgent.addSnsBI(SnsApplication.getInstance(), "459", params);
    }
    
    /**
     * 聊天群活动列表我参与的点击
     */
    public static void group_active_my_join_tab_click(String pid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pid", pid);
        SnsBiAgent.addSnsBI(SnsApplication.getInstance(), "460", params);
    }
    
    /**
     * 聊天群活动列表我发布的点击
     */
    public static void group_active_my_publish_tab_click(String pid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pid", pid);
        SnsBiAgent.addSnsBI(SnsApplication.getInstance(), "461", params);
    }
    
    /**
     * 聊天群群活动+号点击新建群活动按钮
     */
    public static void group_active_create_click(String identity) {
        HashMap<String, String> params = new HashMap<>();
        params.put("identity", identity);
        // The activity create entry reports identity, while the create page's own buttons below
        // report pid.
        SnsBiAgent.addSnsBI(SnsApplication.getInstance(), "462", params);
    }
    
    /**
     * 聊天群进入群活动详情
     */
    public static void group_active_to_detail_click(String pid, String activity_id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pid", pid);
        // This is the only method in the class that puts two keys, pid and activity_id, both
        // stored as given under event "463".
        params.put("activity_id", activity_id);
        SnsBiAgent.addSnsBI(SnsApplication.getInstance(), "463", params);
    }
    
    /**
     * 群活动创建页发布按钮
     */
    public static void group_active_send_click(String pid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pid", pid);
        SnsBiAgent.addSnsBI(SnsApplication.getInstance(), "464", params);
    }
    
    /**
     * 群活动创建页取消按钮
     */
    public static void group_active_cancel_click(String pid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pid", pid);
        SnsBiAgent.addSnsBI(SnsApplication.getInstance(), "465", params);
    }
    
    /**
     * 群活动弹框点击发布
     */
    public static void group_active_sendlwindow_send_click(String pid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pid", pid);
        // The activity publish dialog mirrors the notice publish dialog pair "447"/"448", using
        // "466" for publish and "467" for cancel.
        SnsBiAgent.addSnsBI(SnsApplication.getInstance(), "466", params);
    }
    
    /**
     * 群活动弹框点击取消
     */
    public static void group_active_sendwindow_cancel_click(String pid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pid", pid);
        SnsBiAgent.addSnsBI(SnsApplication.getInstance(), "467", params);
    }
    
    /**
     * 群活动取消弹框点击退出
     */
    public static void group_active_cancelwindow_exit_click(String pid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pid", pid);
        // The activity cancel dialog mirrors "445"/"446", using "468" for exit and "469" for keep
        // editing.
        SnsBiAgent.addSnsBI(SnsApplication.getInstance(), "468", params);
    }
    
    /**
     * 群活动取消弹框点击继续编辑
     */
    public static void group_active_cancelwindow_cancel_click(String pid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pid", pid);
        SnsBiAgent.addSnsBI(SnsApplication.getInstance(), "469", params);
    }
    
    /**
     * 群活动点击上传封面
     */
    public static void group_active_upload_cover_click(String pid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pid", pid);
        // The cover upload click, "470", is the highest event id in this class and sends only the
        // pid.
        SnsBiAgent.addSnsBI(SnsApplication.getInstance(), "470", params);
    }
}
