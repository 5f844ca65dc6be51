/*
 * Pairs a room id with its new status value, both set in the constructor.
 */
package hy.sohu.com.app.chat.event;

/**
 * 匿名派对房间状态变化
 */
public class RoomStatusEvent {
    public String roomId;
    public int status;

    public RoomStatusEvent(String roomId, int status) {
        this.roomId = roomId;
        this.status = status;
    }
}
