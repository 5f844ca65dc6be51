/*
 * Pairs a room id with the room's new score, as given to the constructor.
 */
package hy.sohu.com.app.chat.event;

/**
 * 匿名派对房间心动值变化
 */
public class ScoreChangedEvent {
    public String roomId;
    public int score;

    public ScoreChangedEvent(String roomId, int score) {
        this.roomId = roomId;
        this.score = score;
    }
}
