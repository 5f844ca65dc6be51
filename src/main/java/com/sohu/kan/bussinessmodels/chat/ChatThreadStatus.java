/*
 * Maps chat thread states to integer codes; getStatus scans all values linearly and falls back to
 * NORMAL for any unknown code.
 */
package com.sohu.kan.bussinessmodels.chat;

public enum ChatThreadStatus {

  NORMAL(0),
  DELETED(1),
  NOT_ESTABLISHED(2);

  private int code;

  ChatThreadStatus(int code) {
    this.code = code;
  }

  public int toInt() {
    return code;
  }

  public static ChatThreadStatus getStatus(int status) {
    for (ChatThreadStatus item : ChatThreadStatus.values()) {
      if (item.toInt() == status) {
        return item;
      }
    }
    return NORMAL;
  }
}
