package hy.sohu.com.app.chat.event;

/**
 * 关闭聊天登录页（聊天已登录或被要求退出时发出）
 */
public class ChatFinishEvent {
}
