/*
 * Message send states with integer codes from -1 to 4; getStatus scans the values and returns
 * SENT, not NONE, for any code not listed.
 */
package com.sohu.kan.bussinessmodels.chat;

public enum ConversationStatus {

  NONE(-1),

  DRAFT(0),

  SENT(1),

  SENDING(2),

  SEND_FAIL(3),

  DELETED(4);

  private int code;

  ConversationStatus(int code) {
    this.code = code;
  }

  public int toInteger() {
    return code;
  }

  public static ConversationStatus getStatus(int code) {
    for (ConversationStatus status : ConversationStatus.values()) {
      if (status.toInteger() == code) {
        return status;
      }
    }
    return SENT;
  }
}
