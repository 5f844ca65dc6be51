/*
 * Chat room kinds with integer codes. The SerializedName annotations make Gson read and write them
 * as the strings "1" and "2", while getType maps ints and defaults to One2One.
 */
package com.sohu.kan.bussinessmodels.chat;

import com.google.gson.annotations.SerializedName;

public enum ConversationRoomType {

  @SerializedName("1")
  One2One(1),

  @SerializedName("2")
  GROUP(2),;// 群聊

  private int code;

  ConversationRoomType(int code) {
    this.code = code;
  }

  public int toInt() {
    return code;
  }

  public static ConversationRoomType getType(int code) {
    for (ConversationRoomType type : ConversationRoomType.values()) {
      if (type.toInt() == code) {
        return type;
      }
    }
    return One2One;
  }
}
