/*
 * Deprecated per-user chat database with the same schema and open counting as ChatDbHelper, stored
 * in a file named from the user id, so id 42 gives sns_chat42.db.
 */
package com.sohu.kan.controllers.newchat.database.helper;

import android.content.Context;
import android.support.annotation.NonNull;

@Deprecated
public class ChatUserDbHelper extends ChatDbHelper {

    private String mUserId;

    ChatUserDbHelper(Context context, @NonNull String userId) {
        super(context, "sns_chat" + userId + ".db");
        mUserId = userId;
    }

    public String getUserId() {
        return mUserId;
    }
}
