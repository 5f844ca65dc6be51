/*
 * Holds a single field with the affected user's id, set by the constructor.
 */
package hy.sohu.com.app.chat.event;

/**
 * 用户被移出黑名单
 */
public class RemoveBlackEvent {
    public String userId;

    public RemoveBlackEvent(String userId) {
        this.userId = userId;
    }
}
