package message;

/**
 * The messages inbox service as NetManager builds it; its endpoints are those of unnamed.MessageApi.
 */
public interface MessageApi extends unnamed.MessageApi {
}
