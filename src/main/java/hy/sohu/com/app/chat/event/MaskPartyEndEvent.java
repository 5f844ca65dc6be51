/*
 * Names the ended activity and session by id, both taken unchanged from the constructor.
 */
package hy.sohu.com.app.chat.event;

/**
 * 匿名派对活动结束（倒计时到点）
 */
public class MaskPartyEndEvent {
    public String activityId;
    public String sessionId;

    public MaskPartyEndEvent(String activityId, String sessionId) {
        this.activityId = activityId;
        this.sessionId = sessionId;
    }
}
