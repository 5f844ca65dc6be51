/*
 * Forwards each chat and group-chat address request to the matching static getter on ApiAddress.
 * It keeps no cached URLs, so each call returns whatever ApiAddress gives at that moment. Besides
 * the forwarding methods, it holds only three string constants used as field names for uploaded
 * files.
 */
package com.sohu.kan.controllers.newchat.common;

import com.sohu.kan.sns_requests.ApiAddress;

public class ChatURLConstants {
    public static String getChatLoginUrl() {
        return ApiAddress.getChatloginUrl();
    }

    public static String getChatLoginStatusUrl() {
        return ApiAddress.getChatLoginStatusUrl();
    }

    public static String getChatMsgListUrl() {
        return ApiAddress.getChatMsgListUrl();
    }

    public static String getChatMessageUrl() {
        return ApiAddress.getChatMessageUrl();
    }

    public static String getChatAckUrl() {
        return ApiAddress.getChatAckUrl();
    }

    public static String getChatInputUrl() {
        return ApiAddress.getChatInputUrl();
    }

    public static String getChatInitUrl() {
        return ApiAddress.getChatInitUrl();
    }

    public static String getChatChunkUploadUrl() {
        return ApiAddress.getChatChunkUploadUrl();
    }

    public static String getChatChunkMd5Url() {
        return ApiAddress.getChatChunkMd5Url();
    }

    /**
     * These are form field names for file uploads: image, audio and group avatar.
     */
    public static final String HTTP_PARAM_FILE = "image";
    public static final String HTTP_PARAM_FILE_AUDIO = "audio";
    public static final String HTTP_PARAM_FILE_GROUP = "group_avatar";

    public static String getChatForwardUrl() {
        return ApiAddress.getChatForwardUrl();
    }

    public static String getChatRecallUrl() {
        return ApiAddress.getChatRecallUrl();
    }

    // 长轮询
    public static String getChatPollUrl() {        
        return ApiAddress.getChatPollUrl();
    }

    //获取用户信息
    public static String getChatUserUrl() {
        return ApiAddress.getChatUserUrl();
    }

    // 通知接口
    public static String getChatNoticeUrl() {
        return ApiAddress.getChatNoticeUrl();
    }

    /****************** 群聊api ***************/
    //1.群信息
    public static String getGroupInfoUrl() {
        return ApiAddress.getGroupInfoUrl();
    }

    //1.创建 修改群
    public static String createGroupUrl() {
        return ApiAddress.createGroupUrl();
    }

    public static String updateGroupNameUrl() {
        return ApiAddress.updateGroupNameUrl();
    }

    //8.群加人
    public static String addGroupMembersUrl() {
        return ApiAddress.addGroupMembersUrl();
    }
    //2.群公告
    public static String getGroupNoticeUrl() {
        // The method name differs from the ApiAddress getter it calls, getGroupNotice.
        return ApiAddress.getGroupNotice();
    }

    //群管理
    public static String getGroupManageUrl() {
        // Forwards to ApiAddress.getGroupManage, whose name also lacks the Url suffix.
        return ApiAddress.getGroupManage();
    }

    //7.群发送消息
    public static String getChatGroupMessageUrl() {
        return ApiAddress.getChatGroupMessageUrl();
    }
    //10.群聊转发
    public static String getChatGroupForwardUrl() {
        return ApiAddress.getChatGroupForwardUrl();
    }
    //9.群聊撤回
    public static String getChatGroupRecallUrl() {
        return ApiAddress.getChatGroupRecallUrl();
    }
    //3.群聊配置
    public static String getChatGroupConfUrl() {
        return ApiAddress.getChatGroupConfUrl();
    }

    //11.退出群聊
    public static String getChatQuitGroupUrl() {
        return ApiAddress.getChatQuitGroupUrl();
    }
    //群聊置顶/取消置顶/免打扰/取消免打扰
    public static String getNewChatEditGroupActive() {
        return ApiAddress.getNewChatEditGroupActive();
    }

    /****************** 群聊api ***************/

    //登出
    public static String getNewChatLogoutUrl() {
        return ApiAddress.getNewChatLogoutUrl();
    }

    /***************** 群存档 ****************/
    public static String getChatSavedGroupUrl() {
        return ApiAddress.getChatSavedGroupUrl();
    }

    // 删除群成员
    public static String getChatRemoveUserUrl() {
        // This returns the same address as getChatInviteUserUrl, both coming from
        // inviteMembersIntoGroupUrl.
        return ApiAddress.inviteMembersIntoGroupUrl();
    }

    // 添加群成员
    public static String getChatInviteUserUrl() {
        return ApiAddress.inviteMembersIntoGroupUrl();
    }

    // 检查邀请卡片
    public static String getChatInviteCardUrl() {
        // The invitation-card check goes to ApiAddress.checkInvitationCardUrl.
        return ApiAddress.checkInvitationCardUrl();
    }

    //获取具体群的群信息(带code),通过邀请码接受邀请使用
    public static String getChatInviteByCodeUrl() {
        // Forwards to getGroupInfoByCode.
        return ApiAddress.getGroupInfoByCode();
    }

    //通过邀请码接受群邀请
    public static String getChatAcceptInviteCodeUrl() {        
        // Forwards to acceptGroupInviteByCode.
        return ApiAddress.acceptGroupInviteByCode();
    }

    //生成群二维码
    public static String getChatGroupQRCodeUrl() {
        return ApiAddress.getChatGroupQRCodeUrl();
    }

    //查询群活动信息
    public static String getChatGroupActiveAll() {
        return ApiAddress.getChatGroupActiveAll();
    }

    //查询已创建的活动
    public static String getChatGroupActivePublished() {
        return ApiAddress.getChatGroupActivePublished();
    }

    //查询已参加的活动
    public static String getChatGroupActiveJoined() {
        return ApiAddress.getChatGroupActiveJoined();
    }

    /***************** 群存档 ****************/


    //群成员权限
    public static String getMemberPermission(){
        // Unlike most methods here, its name has no Chat prefix or Url suffix, but it returns the
        // group member permission address.
        return ApiAddress.getChatGroupMemberPermission();
    }

}
