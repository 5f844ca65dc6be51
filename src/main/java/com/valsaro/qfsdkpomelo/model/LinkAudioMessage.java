package com.valsaro.qfsdkpomelo.model;

/**
 * A user's request or answer about an audio link with the anchor, mapped from the chat message
 * body and passed on to the room's handler.
 */
public class LinkAudioMessage {
}
