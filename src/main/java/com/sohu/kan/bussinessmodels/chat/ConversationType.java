/*
 * Message content types with integer codes. Gson reads and writes them as the code strings in
 * SerializedName. getType scans the values and returns TEXT for unknown codes, and values()
 * follows declaration order rather than code order.
 */
package com.sohu.kan.bussinessmodels.chat;

import com.google.gson.annotations.SerializedName;

public enum ConversationType {

  @SerializedName("-1")
  LOCAL_SYSTEM_HINT(-1),

  @SerializedName("1")
  PICTURE(1),

  @SerializedName("0")
  TEXT(0),

  @SerializedName("100")
  SERVER_SYSTEM_INFO(100);

  private int code;

  ConversationType(int code) {
    this.code = code;
  }

  public int toInteger() {
    return code;
  }

  public static ConversationType getType(int code) {
    for (ConversationType type : ConversationType.values()) {
      if (type.toInteger() == code) {
        return type;
      }
    }
    return TEXT;
  }
}
