package com.valsaro.qfsdkpomelo.model;

/**
 * The anchor's side of an audio link, mapped from the chat message body and passed on to the
 * room's handler.
 */
public class LinkAudioAuMessage {
}
