/*
 * Request carrying group chat details; every field has the same Exclude setting.
 */
package hy.sohu.com.app.chat.bean;

import hy.sohu.com.comm_lib.net.helper.Exclude;

import unnamed.DeviceRequestParams;

/**
 * Description : 聊天室详情请求类
 */
public class ChatGroupInfoRequest extends DeviceRequestParams {
    //群用户编号，用英文逗号拼接
    @Exclude(includeIfNotEmpty = 2)
    public String user_list;
    @Exclude(includeIfNotEmpty = 2)
    public String group_id;
    //群组名称
    @Exclude(includeIfNotEmpty = 2)
    public String name;
    @Exclude(includeIfNotEmpty = 2)
    public String gnickname; // 我在本群里的昵称
    /**
     * notify_type and save_group are boxed Integer, so leaving them unset keeps them null instead
     * of 0.
     */
    @Exclude(includeIfNotEmpty = 2)
    public Integer notify_type;//0：群消息提醒和通知; 1：群消息提醒不通知; 2：群消息不提醒和通知;
    @Exclude(includeIfNotEmpty = 2)
    public Integer save_group; // 是否保存到通讯录
}
