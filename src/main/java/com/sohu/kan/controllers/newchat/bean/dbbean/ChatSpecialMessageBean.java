/*
 * Stands in as a message identified only by the type code passed to the constructor. Its overrides
 * disable the parent's behaviour: time 0, empty status text, and false for every recall, sender,
 * unknown and native check. save, load and cloneBy change nothing and return this, so it is never
 * written to or filled from the database.
 */
package com.sohu.kan.controllers.newchat.bean.dbbean;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.sohu.kan.controllers.newchat.bean.netbean.ChatNetInit;
import com.sohu.kan.controllers.newchat.common.ChatNetConfig;

/**
 * 特殊消息类
 */

public class ChatSpecialMessageBean extends ChatMessageBean {

    public ChatSpecialMessageBean(final int specialType) {
        this.type = specialType;
    }

    @Override
    public Long getSignKey() {
        // The key comes from the type, not a row id, so two instances built with the same type
        // share a key.
        return (long) type;
    }

    @Override
    @Deprecated
    public long getTime() {
        return 0;
    }

    @Override
    @Deprecated
    public String getStatusShow(String userName) {
        return "";
    }

    @Override
    @Deprecated
    public boolean isRecall() {
        return false;
    }

    @Override
    @Deprecated
    public boolean isCanRecall() {
        return false;
    }

    @Override
    @Deprecated
    public boolean isSelfSend() {
        return false;
    }

    @Override
    @Deprecated
    public boolean isOldUnknownMsg(Context context) {
        return false;
    }

    @Override
    @Deprecated
    public ChatNetInit.UnknownMsg getUnknownType() {
        // Returns the config's default show type rather than looking one up by this type.
        return ChatNetConfig.getInstance().getDefaultShowType();
    }

    @Override
    @Deprecated
    public boolean isUnknownMsg() {
        return false;
    }

    @Override
    @Deprecated
    public boolean isFromNativeConversation() {
        return false;
    }

    @Override
    @Deprecated
    public boolean isNativeMsg() {
        return false;
    }

    @Override
    @Deprecated
    public ChatSpecialMessageBean save(SQLiteDatabase db) throws SQLException {
        return this;
    }

    @Override
    @Deprecated
    public ChatSpecialMessageBean load(Cursor cursor) throws SQLException {
        return this;
    }

    @Override
    @Deprecated
    public ChatSpecialMessageBean cloneBy(ChatDbBaseBean bean) {
        return this;
    }
}
