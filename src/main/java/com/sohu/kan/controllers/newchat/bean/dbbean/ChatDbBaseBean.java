package com.sohu.kan.controllers.newchat.bean.dbbean;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.sohu.kan.controllers.newchat.bean.ChatBaseBean;

/**
 * Base for beans that map one database row. Subclasses read rows in load and copy a same-typed
 * bean in cloneBy.
 */
public abstract class ChatDbBaseBean extends ChatBaseBean {

    protected ChatDbBaseBean() {
        super();
    }

    @Deprecated
    public abstract <T extends ChatDbBaseBean> T save(SQLiteDatabase db) throws SQLException;

    public abstract <T extends ChatDbBaseBean> T load(Cursor cursor) throws SQLException;

    /**
     * Copies the source's fields into this object and returns this.
     */
    public abstract <T extends ChatDbBaseBean> T cloneBy(T sourceBean);
}
