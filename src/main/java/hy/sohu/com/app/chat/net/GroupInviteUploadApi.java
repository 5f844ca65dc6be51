package hy.sohu.com.app.chat.net;

/**
 * The group invite service as NetManager builds it; its endpoint is that of unnamed.GroupInviteApi.
 */
public interface GroupInviteUploadApi extends unnamed.GroupInviteApi {
}
