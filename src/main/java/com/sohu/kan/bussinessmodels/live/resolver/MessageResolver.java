/*
 * Routes incoming websocket messages to the player and sends outgoing ones. The constants are bcmd
 * command codes, SEND ones for outgoing and RECEIVE ones for incoming messages. Incoming messages
 * with any other code are dropped.
 */
package com.sohu.kan.bussinessmodels.live.resolver;

import com.sohu.kan.bussinessmodels.live.player.PlayerManager;
import com.sohu.kan.sns_requests.websocket.WebSocketRequest;

public class MessageResolver {

    public static final int BCMD_SEND_LIKE = 1;
    public static final int BCMD_SEND_IN = 2;
    public static final int BCMD_SEND_OUT = 3;
    public static final int BCMD_RECEIVE_LIKE = 4;
    public static final int BCMD_RECEIVE_PERSON_CHANGE = 5;
    public static final int BCMD_RECEIVE_LIVE_END = 6;
    public static final int BCMD_SEND_MESSAGE_LIVING = 7;
    public static final int BCMD_RECEIVE_LIVING = 10;

    public static void onMessageReceive(WebSocketRequest.Message message) {
        // The message itself must be non-null. Messages that arrive before the player is
        // initialised, or that carry no data, are discarded rather than queued.
        if(PlayerManager.isPlayerInited() && message.data != null) {
            switch (message.data.bcmd) {
                case BCMD_RECEIVE_LIKE:
                case BCMD_RECEIVE_PERSON_CHANGE:
                case BCMD_RECEIVE_LIVE_END:
                case BCMD_RECEIVE_LIVING:
                    PlayerManager.getInstance().onMessageReceive(message);
                    break;
            }
        }
    }


    public static void sendMessage(int bcmd, String room_id) {
        // Builds the message for the given command and room, then sends it in one step.
        WebSocketRequest.doMessageSend(WebSocketRequest.getMessage(bcmd, room_id));
    }
}
