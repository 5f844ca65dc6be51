/*
 * Holds a room id and a mask status, both stored as given by the constructor.
 */
package hy.sohu.com.app.chat.event;

/**
 * 匿名派对开面具状态变化 (status 2: opened)
 */
public class MaskOpenEvent {
    public String roomId;
    public int status;

    public MaskOpenEvent(String roomId, int status) {
        this.roomId = roomId;
        this.status = status;
    }
}
