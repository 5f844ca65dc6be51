/*
 * Callback contract through which the chat message list hands user actions to its host. These
 * cover resending, forwarding, copying, cancelling and deleting a message, and taps on system,
 * link, image, voice and red-packet messages. They also cover long-press menus, profile jumps by
 * target id, and group @-mentions. Each callback carries the affected ChatMessageBean, user or id,
 * and the implementer decides what follows.
 */
package com.sohu.kan.controllers.newchat.ui.chatmsg;

import com.sohu.kan.controllers.newchat.bean.dbbean.ChatMessageBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatUserBean;

/**
 * 聊天界面事件通知
 */
public interface OnChatActionListener {
    /**
     * 重发按钮事件
     */
    void onMsgResend(ChatMessageBean info);

    /**
     * 转发
     */
    void onMsgForward(ChatMessageBean info);

    /**
     * 复制
     */
    void onMsgPaste(ChatMessageBean info);

    /**
     * 取消
     */
    void onMsgCancel(ChatMessageBean info);

    /**
     * 删除
     */
    void onMsgDelete(ChatMessageBean info);

    /**
     * 系统消息点击
     */
    void onSystemMsgClick(ChatMessageBean info);

    /**
     * 跳转个人主页
     */
    void onJumpProfile(boolean needShowDefaultTitle, String targetId);

    /**
     * 点击H5
     */
    void onJumpH5(ChatMessageBean info);

    /**
     * 点击图片
     */
    void onJumpPhoto(ChatMessageBean info);

    /**
     * 点击语音
     */
    void onMsgVoicePlay(ChatMessageBean info);

    /**
     * voice 重载
     */
    void onVoiceReload(ChatMessageBean info);

    /**
     * 红包消息点击
     */
    void onRedPacketMsgClick(ChatMessageBean info);

    /**
     * 长按列表弹出菜单
     *
     * @param info 长按选中的消息
     */
    void onLongLickMenuPop(ChatMessageBean info);

    /**
     * Unlike the message callbacks above, this one receives a ChatUserBean rather than a message.
     */
    void onGroupAtPerson(ChatUserBean user);
}
