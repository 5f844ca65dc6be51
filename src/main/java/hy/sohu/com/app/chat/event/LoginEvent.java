package hy.sohu.com.app.chat.event;

/**
 * 聊天登录成功
 */
public class LoginEvent {
}
