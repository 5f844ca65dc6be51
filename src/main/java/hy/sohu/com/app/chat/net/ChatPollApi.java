package hy.sohu.com.app.chat.net;

/**
 * The chat service as NetManager builds it; its endpoints are those of unnamed.ChatApi.
 */
public interface ChatPollApi extends unnamed.ChatApi {
}
