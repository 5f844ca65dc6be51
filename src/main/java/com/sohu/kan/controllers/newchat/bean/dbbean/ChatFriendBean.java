/*
 * A chat contact record that load fills from one database cursor row and that a contact list
 * indexes by the userPinyin string. getSignKey returns the row id, so it is null until load or
 * setId runs. save and cloneBy write nothing and copy nothing; both just return this. load does
 * not read userPinyinFirstChar or isFirstInGroup, so those keep whatever values they already had.
 */
package com.sohu.kan.controllers.newchat.bean.dbbean;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.sohu.kan.common.view.contactlist.ContactItemInterface;

import java.io.Serializable;

/**
 * ChatFriendBean
 */
public class ChatFriendBean extends ChatDbBaseBean implements Serializable, ContactItemInterface {

    /**
     * A fixed UID keeps Java serialization from rejecting older serialized forms after the class
     * changes.
     */
    public static final long serialVersionUID = -1L;

    /**
     * Boxed so that "no row yet" is null rather than a number; getSignKey and getId hand back this
     * null as is.
     */
    public Long id = null;
    public String pullUserId; // 拉取消息的用户编号
    public String userId; // 联系人id
    public String userName; // 联系人姓名
    public String avatar; // 联系人头像
    public String userPinyin; // 联系人姓名拼音
    public String userPinyinFirstChar; // 联系人姓名拼音首字母
    public String createTime; // 创建时间
    /**
     * No method here reads or writes this flag, and load leaves it untouched, so it is only
     * meaningful if a caller sets it.
     */
    public boolean isFirstInGroup;

    public ChatFriendBean() {
        super();
    }
    
    /**
     * Sets every field that load reads, plus userPinyinFirstChar; isFirstInGroup stays false.
     */
    public ChatFriendBean(Long id, String pullUserId, String userId, String userName, String avatar, String userPinyin, String userPinyinFirstChar, String createTime) {
        this.id = id;
        this.pullUserId = pullUserId;
        this.userId = userId;
        this.userName = userName;
        this.avatar = avatar;
        this.userPinyin = userPinyin;
        this.userPinyinFirstChar = userPinyinFirstChar;
        this.createTime = createTime;
    }

    public static ChatFriendBean newInstance() {
        return new ChatFriendBean();
    }

    @Override
    public Long getSignKey() {
        return id;
    }

    @Override
    @Deprecated
    public ChatFriendBean save(SQLiteDatabase db) throws SQLException {
        // Nothing is written to db; the bean is returned unchanged.
        return this;
    }

    @Override
    public ChatFriendBean load(Cursor cursor) throws SQLException {
        // The cursor must already be on a row and must project every column named here, because
        // getColumnIndex returns -1 for a missing column. userPinyinFirstChar is not among them.
        id = cursor.getLong(cursor.getColumnIndex("_ID"));
        pullUserId = cursor.getString(cursor.getColumnIndex("C_PULL_USER_ID"));
        userId = cursor.getString(cursor.getColumnIndex("C_FRIEND_USER_ID"));
        userName = cursor.getString(cursor.getColumnIndex("C_FRIEND_USER_NAME"));
        avatar = cursor.getString(cursor.getColumnIndex("C_FRIEND_USER_AVAR"));
        userPinyin = cursor.getString(cursor.getColumnIndex("C_FRIEND_USER_PINYIN"));
        createTime = cursor.getString(cursor.getColumnIndex("C_FRIEND_CREATE_TIME"));
        return this;
    }

    @Override
    public ChatFriendBean cloneBy(ChatDbBaseBean otherBean) {
        // otherBean is ignored, so no field changes.
        return this;
    }

    @Override
    public String getItemForIndex() {
        // The full pinyin string is the index key, so it is null for a bean whose pinyin was never
        // loaded or set.
        return userPinyin;
    }

    public Long getId() {
        return id;
    }

    /**
     * This overload takes a primitive, which is autoboxed into the Long field, and it cannot clear
     * the id; the Long overload below can.
     */
    public void setId(long id) {
        this.id = id;
    }

    public String getPullUserId() {
        return pullUserId;
    }

    public void setPullUserId(String pullUserId) {
        this.pullUserId = pullUserId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUserPinyin() {
        return userPinyin;
    }

    public void setUserPinyin(String userPinyin) {
        this.userPinyin = userPinyin;
    }

    public String getUserPinyinFirstChar() {
        return userPinyinFirstChar;
    }

    public void setUserPinyinFirstChar(String userPinyinFirstChar) {
        this.userPinyinFirstChar = userPinyinFirstChar;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
