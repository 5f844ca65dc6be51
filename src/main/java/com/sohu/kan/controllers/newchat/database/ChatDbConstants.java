/*
 * Holds the SQLite vocabulary of the chat store: the database name and schema version, one nested
 * holder of column names per table, key prefixes, placeholder text for non-text messages, and
 * ready-made SQL strings. Callers bind each string's ? markers by position, in the order they
 * appear in the text. Some strings take UserRelation values through concatenation when the class
 * is initialised. Two delete statements only change C_STATUS, and the list queries filter on it,
 * so writers and readers must agree on these codes. Two trigger statements recompute
 * T_CONVERSATION.C_UNREAD from T_MESSAGE after each insert or update.
 */
package com.sohu.kan.controllers.newchat.database;

import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.constants.UserRelation;

/**
 * Final so it cannot be subclassed; every member is static and is read without an instance.
 */
public final class ChatDbConstants {

    public static final String DB_NAME = "sns_chat";

    /* Message_Cache */
    public static final String DB_NATIVE_CACHE_KEY = "Native_";

    /* Self */
    public static final String DB_SELF_ID_KEY = "SLEF*";

    /* Other */
    public static final String DB_SELF_RECEIVE_ID_KEY = "SLEFRECEIVE_";

    /**
     * The bare star used when building an id string; splitting that string again needs
     * DB_SELF_SPLITE_STAR rather than this value.
     */
    public static final String DB_SELF_ID_CENTER_STAR_KEY = "*";

    /**
     * A regex-escaped star for String.split, because a bare "*" is a regex quantifier and
     * split("*") throws PatternSyntaxException; for example "a*b".split(DB_SELF_SPLITE_STAR)
     * yields ["a", "b"].
     */
    public static final String DB_SELF_SPLITE_STAR = "\\*";

    /** 用于说明如果禁用userId 临时表示一个用户的信息 **/
    public static final String DB_USER_DEF = "搜狐网友";

    /** 群id前缀 */
    public static final String DB_GROUP_ID_KEY = "Group_";

    public static final String DB_SELF_CID_KEY = "Slef_Cid_";

    /**
     * Text stored or shown in place of the content of an image message.
     */
    public static final String DB_MSG_PIC_CONTENT = "[图片]";

    /**
     * GIF messages get the same placeholder text as still pictures, so a summary built from it
     * shows no difference between the two.
     */
    public static final String DB_MSG_GIF_CONTENT = "[图片]";

    public static final String DB_MSG_RED_PACKET_CONTENT = "[狐友红包]";

    public static final String DB_MSG_STICKER_CONTENT = "[贴图]";

    public static final String DB_MSG_VOICE_CONTENT = "[语音]";

    /**
     * Schema versions run from 1 to 10 and rise by exactly one per schema step, so any older
     * version is smaller than every later step.
     */
    public static final int DB_VERSION_V1_1_0 = 1;

    public static final int DB_VERSION_V1_2_0 = 2;

    public static final int DB_VERSION_V1_2_1 = 3;

    public static final int DB_VERSION_V1_2_1_RED_POINT = 4;

    public static final int DB_VERSION_V1_3_0_GROUP = 5;

    public static final int DB_VERSION_V1_5_0_AT = 6;

    public static final int DB_VERSION_V1_7_0_FRIENDS = 7;

    public static final int DB_VERSION_V1_8_0_NICKNAME = 8;

    public static final int DB_VERSION_V1_9_0_RED_PACKET = 9;

    public static final int DB_VERSION_V1_10_0_GROUP = 10;

    /**
     * Alias for the newest step. A new schema change needs a new constant one higher, and this
     * alias must move to it, or the change never shows up as a higher version number.
     */
    public static final int DB_VERSION = DB_VERSION_V1_10_0_GROUP;

    /**
     * Column names of T_CONVERSATION. Abstract, so it cannot be instantiated directly. The queries
     * below locate a row by PULL_USER together with CONVERSATION_ID.
     */
    public abstract static class ConversationTable {
        public static final String TABLE_NAME = "T_CONVERSATION";

        public static final String ID = "_ID";

        /**
         * The local account that owns the row. Every conversation query filters on it first, so
         * the conversations of several accounts can share the table.
         */
        public static final String PULL_USER = "C_PULL_USER";

        /**
         * Unique only together with PULL_USER. It is also the join key to T_MESSAGE in the
         * unread-count queries.
         */
        public static final String CONVERSATION_ID = "C_CONVERSATION_ID";

        /** 发送/接受id; TEXT */
        public static final String JOIN_IDS = "C_JOIN_IDS";

        /** 用户关系 */
        public static final String USER_RELATION = "C_USER_RELATION";

        /**
         * SQL_QUERY_COUNT_FRIENDS leaves out conversations whose NOTIFY_TYPE is 0.
         * SQL_QUERY_COUNT_FANS does not test this column at all.
         */
        public static final String NOTIFY_TYPE = "C_NOTIFY_TYPE";

        public static final String GROUP_ID = "C_GROUP_ID";

        public static final String GROUP_NAME = "C_GROUP_NAME";

        public static final String GROUP_NICKNAME = "C_GROUP_NICKNAME";

        /** 群公告 */
        public static final String GROUP_NOTICE_CONTENT = "C_GROUP_NOTICE";

        /** 群公共创建时间 */
        public static final String GROUP_NOTICE_CREATE_TIME = "C_GROUP_CREATE_TIME";

        /** 群公共是否显示 */
        public static final String GROUP_NOTICE_HAS_SHOW = "C_GROUP_NOTICE_HAS_SHOW";

        public static final String GROUP_SIZE = "C_GROUP_SIZE";

        /**
         * SQL_QUERY_GROUP_WAIT_LOAD picks group rows where this is NULL or an empty string, so
         * both must mean "not yet filled in".
         */
        public static final String CREATE_USER_ID = "C_CREATE_USER_ID";

        /**
         * List queries show only rows with status 0. SQL_DELETE_CONVERSATION writes 1 here instead
         * of removing the row, which keeps the row's other columns in place.
         */
        public static final String STATUS = "C_STATUS";

        /**
         * SQL_QUERY_CONVERSATION_GROUP still lists a group whose status is not 0 when this is 1.
         */
        public static final String SAVE_TYPE = "C_SAVE_TYPE";

        public static final String CREATE_TIME = "C_CREATE_TIME";

        public static final String UPDATE_TIME = "C_UPDATE_TIME";

        public static final String LAST_SEND_TIME = "C_LAST_SEND_TIME";

        /**
         * Overwritten by SQL_UPDATE_CONVERSATION_UNREAD and by both triggers with a sum over
         * matching messages. SQLite's sum() returns NULL when no row matches, so this column can
         * become NULL rather than 0.
         */
        public static final String UNREAD = "C_UNREAD";

        /** 1 is group */
        public static final String TYPE = "C_TYPE";

        public static final String LAST_MSG = "C_LAST_MSG";

        /**
         * SQL_DELETE_CONVERSATION resets it to an empty string together with the status change.
         */
        public static final String DRAFT = "C_DRAFT";

        /** 置顶 */
        public static final String TOP = "C_TOP";

    }

    /**
     * Column names of T_USER. The queries below find a row by USER_ID, not by _ID.
     */
    public abstract static class UserTable {
        public static final String TABLE_NAME = "T_USER";

        public static final String ID = "_ID";

        public static final String USER_ID = "C_USER_ID";

        public static final String USER_NAME = "C_USER_NAME";

        public static final String USER_NAME_PINYIN = "C_USER_NAME_PINYIN";

        public static final String USER_AVATAR = "C_USER_AVATAR";

        public static final String USER_TYPE = "C_USER_TYPE";

        public static final String CREATE_TIME = "C_CREATE_TIME";

        public static final String UPDATE_TIME = "C_UPDATE_TIME";
    }

    /**
     * Column names of T_GROUP_JOIN, one row per user per group. Rows are removed per user and
     * group, per list of users, or for the whole group.
     */
    public abstract static class JoinTable {
        public static final String TABLE_NAME = "T_GROUP_JOIN";

        public static final String ID = "_ID";

        public static final String CONVERSATION_ID = "C_CONVERSATION_ID";

        public static final String GROUP_ID = "C_GROUP_ID";

        public static final String USER_ID = "C_USER_ID";

        public static final String USER_LEVEL = "C_USER_LEVEL";

        public static final String GROUP_NICKNAME = "C_GROUP_NICKNAME";

        public static final String CREATE_TIME = "C_CREATE_TIME";

        public static final String UPDATE_TIME = "C_UPDATE_TIME";
    }

    /**
     * Column names of T_MESSAGE. Like conversations, rows are scoped by PULL_USER and grouped by
     * CONVERSATION_ID.
     */
    public abstract static class MessageTable {
        public static final String TABLE_NAME = "T_MESSAGE";

        /**
         * Every message list query sorts on _ID and uses it as the paging cursor, so a larger _ID
         * is treated as a newer message.
         */
        public static final String ID = "_ID";

        public static final String PULL_USER = "C_PULL_USER";

        public static final String CONVERSATION_ID = "C_CONVERSATION_ID";

        /** 网络MID */
        public static final String MESSAGE_ID = "C_MESSAGE_ID";

        /** 资源ID:预留字段 */
        public static final String RES_ID = "C_RES_ID";

        public static final String TYPE = "C_TYPE";

        public static final String FROM_ID = "C_FROM_ID";

        public static final String TO_ID = "C_TO_ID";

        /**
         * List queries hide rows with status 4, 7 or -1, and SQL_DELETE_MESSAGES writes 4. Unread
         * counting considers only rows with status 5.
         */
        public static final String STATUS = "C_STATUS";

        public static final String CREATE_TIME = "C_CREATE_TIME";

        public static final String UPDATE_TIME = "C_UPDATE_TIME";

        public static final String SEND_TIME = "C_SEND_TIME";

        public static final String MARK = "C_MARK";

        public static final String CONTENT = "C_CONTENT";

        public static final String IS_SEND = "C_IS_SEND";

        /**
         * Summed directly by the count and unread statements, so each row's value is added as
         * stored; any value other than 0 or 1 changes the totals by that amount.
         */
        public static final String IS_UNREAD = "C_IS_UNREAD";

        /** 0 为没有At ， 1 为有At ，2 为At 我 */
        public static final String GROUP_AT = "C_GROUP_AT";

        public static final String GROUP_ID = "C_GROUP_ID";

        /**
         * Rows with value 3 are excluded from every list and from SQL_UPDATE_CONVERSATION_UNREAD.
         * SQL_QUERY_MESSAGE_LIST_AT instead requires the value 4.
         */
        public static final String SEVER_STATUS = "C_SEVER_STATUS";
    }

    /**
     * Column names of T_MEDIA. The queries below find a row by MEDIA_ID.
     */
    public abstract static class MediaTable {
        public static final String TABLE_NAME = "T_MEDIA";

        public static final String ID = "_ID";

        /** 网络MeM */
        public static final String MEDIA_ID = "C_MEDIA_ID";

        public static final String URL_NET = "C_URL";

        /** 自定义 */
        public static final String URL_NATIVE = "C_URL_NATIVE";

        public static final String URL_ORIGINAL = "C_URL_ORIGINAL";

        public static final String URL_THRUM = "C_URL_THRUM";

        public static final String NAME_NET = "C_NAME";

        public static final String NAME_ORIGINAL = "C_NAME_ORIGINAL";

        public static final String NAME_THRUM = "C_NAME_THRUM";

        public static final String SIZE_ORIGINAL = "C_SIZE_ORIGINAL";

        public static final String THRUM_H = "C_THRUM_H";

        public static final String THRUM_W = "C_THRUM_W";

        /** 文件类型(0图片，1视频，2文件) */
        public static final String FILE_TYPE = "C_FILE_TYPE";

        /** 文件状态(0编辑中，1发送中，2发送完成，3删除） */
        public static final String FILE_STATUS = "C_FILE_STATUS";

        /** 语音 */
        public static final String AUDIO_URL = "C_AUDIO_URL";

        public static final String AUDIO_SECOND = "C_AUDIO_SECOND";

        public static final String AUDIO_UNREAD = "C_AUDIO_UNREAD";

        /** H5 */
        public static final String H5_URL = "C_H5_URL";

        public static final String H5_TITLE = "C_H5_TITLE";

        public static final String H5_CONTENT = "C_H5_CONTENT";

        public static final String H5_TYPE = "C_H5_TYPE";

        public static final String H5_IMG_URL = "C_H5_IMG_URL";

        /** 贴图 */
        public static final String STICKER_PACKAGE_ID = "C_STICKER_PACKAGE_ID";

        public static final String STICKER_NAME = "C_STICKER_NAME";

        public static final String STICKER_GIF_URL = "C_STICKER_GIF_URL";

        public static final String STICKER_IMG_URL = "C_STICKER_IMG_URL";

        public static final String STICKER_NUM = "C_STICKER_NUM";

        public static final String STICKER_VERSION = "C_STICKER_VERSION";

        /** 0表情 1贴图*/
        public static final String STICKER_TYPE = "C_STICKER_TYPE";

        /** 如果是群信息存频道的，否则存对方id */
        public static final String RED_PKT_RECEIPT_ID = "C_RED_PKT_RECEIPT_ID";

        /** 总金额， null说明不是红包消息 */
        public static final String RED_PKT_AMOUNT = "C_RED_PKT_AMOUNT";

        public static final String RED_PKT_CONTENT = "C_RED_PKT_CONTENT";

        /** 0 是未读，1 是已读 */
        public static final String RED_PKE_READ_STATE = "C_RED_PKT_READ_STATE";

        /** 红包id */
        public static final String RED_PKT_ID = "C_RED_PKT_ID";

        /** 红包总数 */
        public static final String RED_PKT_COUNT = "C_RED_PKT_COUNT";

        /** 红包类型: 1 ,2 随机 */
        public static final String RED_PKT_TYPE = "C_RED_PKT_TYPE";

    }

    /** 表情包 */
    public abstract static class StickerDetailTable {
        /**
         * Column names of T_STICKER_DETAIL. Each statement on this table filters by
         * STICKER_DETAIL_PULL_USER_ID, so each account keeps its own copy of a package row.
         */
        public static final String TABLE_NAME = "T_STICKER_DETAIL";

        public static final String ID = "_ID";

        /** 网络表情包ID */
        public static final String STICKER_DETAIL_ID = "C_STICKER_DETAIL_ID";

        /** 表情包名称 */
        public static final String STICKER_DETAIL_NAME = "C_STICKER_DETAIL_NAME";

        /** 设计者名称 */
        public static final String STICKER_DETAIL_DESIGNER_NAME = "C_STICKER_DETAIL_DESIGNER_NAME";

        /** 设计者 */
        public static final String STICKER_DETAIL_DESIGNER = "C_STICKER_DETAIL_DESIGNER";

        /** 设计者简介 */
        public static final String STICKER_DETAIL_INTRO = "C_STICKER_DETAIL_INTRO";

        /** 详情页大图 */
        public static final String STICKER_DETAIL_BIG_IMG_URL = "C_STICKER_DETAIL_BIG_IMG_URL";

        /** 键盘上小图 */
        public static final String STICKER_DETAIL_KEYBOARD_IMG_URL = "C_STICKER_DETAIL_KEYBOARD_IMG_URL";

        /** 商店中小图 */
        public static final String STICKER_DETAIL_SMALL_IMG_URL = "C_STICKER_DETAIL_SMALL_IMG_URL";

        /** 版权 */
        public static final String STICKER_DETAIL_COPYRIGHT = "C_STICKER_DETAIL_COPYRIGHT";

        /** 表情包下载状态 */
        public static final String STICKER_DETAIL_DOWNLOADING_STATE = "C_STICKER_DETAIL_DOWNLOADING_STATE";

        /** 表情包版本 ，默认为0*/
        public static final String STICKER_DETAIL_VERSION = "C_STICKER_DETAIL_VERSION";

        /** 价格（为0时是免费的） 默认为0*/
        public static final String STICKER_DETAIL_PRICE = "C_STICKER_DETAIL_PRICE";

        /** 标签:0:普通表情包直接购买1派发表情包, 2包月表情包,3特殊表情包, 4.新的标签 */
        public static final String STICKER_DETAIL_STATUS = "C_STICKER_DETAIL_STATUS";

        /** 购买状态 (未购买0,已购买1,已过期2)*/
        public static final String STICKER_DETAIL_PURCHASE_STATUS = "C_STICKER_DETAIL_PURCHASE_STATUS";

        /** 1 沙盒 2 网盘*/
        public static final String STICKER_DETAIL_STORAGE = "C_STICKER_DETAIL_STORAGE";

        /** 下载表情包时间  */
        public static final String STICKER_DETAIL_DOWNLOAD_TIME = "C_STICKER_DETAIL_DOWNLOAD_TIME";

        /** 所属用户ID */
        public static final String STICKER_DETAIL_PULL_USER_ID = "C_STICKER_DETAIL_PULL_USER_ID";
    }

    /**
     * Column names of T_STICKER. Rows belong to a package through STICKER_DETAIL_ID and to an
     * account through STICKER_DETAIL_PULL_USER_ID.
     */
    public abstract static class StickerTable {
        public static final String TABLE_NAME = "T_STICKER";

        public static final String ID = "_ID";

        /** 网络贴图ID */
        public static final String STICKER_ID = "C_STICKER_ID";

        /** 表情包ID */
        public static final String STICKER_DETAIL_ID = "C_STICKER_DETAIL_ID";

        /** GIF地址 */
        public static final String STICKER_IMAGE = "C_STICKER_IMAGE";

        /** 贴图下载状态 */
        public static final String STICKER_DOWNLOAD_STATE = "C_STICKER_DOWNLOAD_STATE";

        /** 本地GIF地址 */
        public static final String STICKER_DOWNLOAD_PATH_GIF = "C_STICKER_DOWNLOAD_PATH_GIF";

        /** 本地PNG地址 */
        public static final String STICKER_DOWNLOAD_PATH_PNG = "C_STICKER_DOWNLOAD_PATH_PNG";

        /** 贴图名称,如果是贴图为空 */
        public static final String STICKER_NAME = "C_STICKER_NAME";

        /** 预览图地址 */
        public static final String STICKER_PREVIEW_IMG = "C_STICKER_PREVIEW_IMG";

        /** 贴图版本 默认值0*/
        public static final String STICKER_VERSION = "C_STICKER_VERSION";

        /** 贴图类型 空为静态 1为动态*/
        public static final String STICKER_TYPE = "C_STICKER_TYPE";

        /** 1 沙盒 2 网盘*/
        public static final String STICKER_STORAGE = "C_STICKER_STORAGE";

        /** 所属用户ID */
        public static final String STICKER_DETAIL_PULL_USER_ID = "C_STICKER_DETAIL_PULL_USER_ID";
    }

    /** 未读数 */
    @Deprecated
    public abstract static class CountTable {
        /**
         * Deprecated, though SQL_QUERY_UNREAD_COUNT still reads this table.
         */
        public static final String TABLE_NAME = "T_COUNT";
        public static final String ID = "_ID";
        public static final String PULL_USER = "C_PULL_USER";
        public static final String UNREAD = "C_UNREAD";
        public static final String UNREAD_FRIEND = "C_UNREAD_FRIEND";
        public static final String UNREAD_FANS = "C_UNREAD_FANS";
    }

    /**
     * 表示联系人的数据库
     *
     * */
    public abstract static class FriendsTable {
        /**
         * Column names of T_FRIENDS, one row per contact per owning account.
         * SQL_FRIENDS_DELETE_ALL_FRIENDS and SQL_FRIENDS_INSERT_FRIENDS allow the list to be
         * cleared and written again.
         */
        public static final String TABLE_NAME = "T_FRIENDS";
        public static final String ID = "_ID";
        public static final String PULL_USER_ID = "C_PULL_USER_ID";
        public static final String FRIEND_USER_ID = "C_FRIEND_USER_ID";
        public static final String FRIEND_USER_NAME = "C_FRIEND_USER_NAME";
        public static final String FRIEND_USER_AVAR = "C_FRIEND_USER_AVAR";
        public static final String FRIEND_USER_PINYIN = "C_FRIEND_USER_PINYIN";
        public static final String FRIEND_CREATE_TIME = "C_FRIEND_CREATE_TIME";
    }


    /**
     * Returns only _ID, enough to test whether a user row exists; an absent user gives an empty
     * result.
     */
    public static final String SQL_QUERY_ID_USER =
            "SELECT _ID FROM T_USER WHERE C_USER_ID = ? ; ";

    /**
     * Binds the owner first, then the conversation id, in the same order as
     * SQL_QUERY_CONVERSATION_BY_ID.
     */
    public static final String SQL_QUERY_ID_CONVERSATION =
            "SELECT _ID FROM T_CONVERSATION " + "WHERE C_PULL_USER = ? " + " AND C_CONVERSATION_ID = ? ;";

    public static final String SQL_QUERY_CONVERSATION_BY_ID =
            "SELECT * FROM T_CONVERSATION WHERE C_PULL_USER = ? " + " AND C_CONVERSATION_ID = ? ; ";

    /**
     * Finds a one-to-one conversation by exact string equality on C_JOIN_IDS. Ids joined in a
     * different order or with different separators will not match.
     */
    public static final String SQL_QUERY_CONVERSATION_BY_USER =
            "SELECT * FROM T_CONVERSATION WHERE C_PULL_USER = ? "
                    + " AND C_TYPE != 1 AND C_JOIN_IDS = ? ; ";

    /**
     * Finds a group conversation by group id. C_TYPE 1 marks group rows here and in the other
     * group queries.
     */
    public static final String SQL_QUERY_CONVERSATION_BY_GROUP =
            "SELECT * FROM T_CONVERSATION WHERE C_PULL_USER = ? "
                    + " AND C_TYPE == 1 AND C_GROUP_ID = ? ; ";

    /**
     * Returns only the group ids of group conversations whose creator column is still NULL or
     * empty.
     */
    public static final String SQL_QUERY_GROUP_WAIT_LOAD =
            "SELECT C_GROUP_ID FROM T_CONVERSATION WHERE C_PULL_USER = ? "
                    + " AND C_TYPE == 1 AND ( C_CREATE_USER_ID IS NULL " + " OR C_CREATE_USER_ID = '' ) ;";

    public static final String SQL_QUERY_USER_BY_ID =
            "SELECT * FROM T_USER WHERE C_USER_ID = ? ; ";

    public static final String SQL_QUERY_USER_BY_IDS =
            "SELECT * FROM T_USER WHERE C_USER_ID  IN ( ? ) ; ";

    public static final String SQL_QUERY_ID_MESSAGE =
            "SELECT _ID FROM T_MESSAGE WHERE C_PULL_USER = ? " + " AND C_MESSAGE_ID = ? ;";

    /**
     * Like SQL_QUERY_ID_USER, returns only _ID, for an existence check by media id.
     */
    public static final String SQL_QUERY_ID_MEDIA = "SELECT _ID FROM T_MEDIA WHERE C_MEDIA_ID = ? ; ";

    public static final String SQL_QUERY_MEDIA_BY_ID =
            "SELECT * FROM T_MEDIA WHERE C_MEDIA_ID = ? ; ";

    /**
     * Finds one message by owner and network message id, both bound in that order.
     */
    public static final String SQL_QUERY_MESSAGE_BY_ID =
            "SELECT * FROM T_MESSAGE WHERE C_PULL_USER = ? " + " AND C_MESSAGE_ID = ? ; ";

    /**
     * Newest visible messages first. Binds owner, conversation and row limit; for example a limit
     * of 20 returns the 20 highest-_ID rows that pass the status filters.
     */
    public static final String SQL_QUERY_MESSAGE_LIST =
            "SELECT * FROM T_MESSAGE WHERE C_PULL_USER = ? "
                    + " AND C_CONVERSATION_ID = ? " + " AND C_STATUS != 4 AND C_STATUS != 7 AND C_STATUS != -1 AND C_SEVER_STATUS != 3 ORDER BY _ID DESC "
                    + " LIMIT ?";

    /**
     * Returns every visible row above a given _ID with no limit, so it fetches all messages newer
     * than the newest one already loaded.
     */
    public static final String SQL_QUERY_MESSAGE_LIST_ADD =
            "SELECT * FROM T_MESSAGE WHERE C_PULL_USER = ? "
                    + " AND C_CONVERSATION_ID = ? "
                    + " AND _ID > ? "
                    + " AND C_STATUS != 4 AND C_STATUS != 7 AND C_STATUS != -1 AND C_SEVER_STATUS != 3 ORDER BY _ID DESC ";

    /**
     * Same visibility filter as the list query, restricted to rows with C_IS_UNREAD 1, with no
     * limit.
     */
    public static final String SQL_QUERY_MESSAGE_LIST_UNREAD =
            "SELECT * FROM T_MESSAGE WHERE C_PULL_USER = ? "
                    + " AND C_CONVERSATION_ID = ? "
                    + " AND C_STATUS != 4 AND C_STATUS != 7 AND C_STATUS != -1 AND C_IS_UNREAD == 1 AND C_SEVER_STATUS != 3 ORDER BY _ID DESC ";

    /**
     * Has no ORDER BY, so SQLite returns the matching rows in no defined order. It also omits the
     * C_STATUS exclusions used by the other lists, relying on C_STATUS == 5 instead.
     */
    public static final String SQL_QUERY_MESSAGE_LIST_AT =
            "SELECT * FROM T_MESSAGE WHERE C_PULL_USER = ? "
                    + " AND C_CONVERSATION_ID = ? "
                    + " AND C_TYPE == 0 AND C_STATUS == 5 AND C_IS_UNREAD == 1 AND C_SEVER_STATUS == 4";

    /**
     * Pages backwards. If _IDs 120 down to 101 are loaded, binding 101 and 20 as the cursor and
     * limit returns 100 down to 81.
     */
    public static final String SQL_QUERY_MESSAGE_LIST_HISTORY =
            "SELECT * FROM T_MESSAGE WHERE C_PULL_USER = ? "
                    + " AND C_CONVERSATION_ID = ? " + " AND _ID < ? "
                    + " AND C_STATUS != 4 AND C_STATUS != 7 AND C_STATUS != -1 AND C_SEVER_STATUS != 3 ORDER BY _ID DESC "
                    + " LIMIT ?";

    /**
     * Highest _ID across every account and conversation. It returns no row at all on an empty
     * table.
     */
    public static final String SQL_QUERY_LAST_TAG_ALL =
            "SELECT _ID FROM T_MESSAGE ORDER BY _ID DESC " + " LIMIT 1";

    /**
     * The single newest visible message of a conversation, using the same filters as the list
     * queries.
     */
    public static final String SQL_QUERY_MESSAGE_LAST =
            "SELECT * FROM T_MESSAGE WHERE C_PULL_USER = ? "
                    + " AND C_CONVERSATION_ID = ? "
                    + " AND C_SEVER_STATUS != 3 AND C_STATUS != 4 AND C_STATUS != 7 AND C_STATUS != -1 ORDER BY _ID DESC LIMIT 1";

    /**
     * Reads the deprecated T_COUNT row of one account.
     */
    public static final String SQL_QUERY_UNREAD_COUNT = "SELECT * FROM T_COUNT WHERE C_PULL_USER = ? ;";

    public static final String SQL_DELETE_CONVERSATION =
            "UPDATE T_CONVERSATION SET C_STATUS = 1 , C_DRAFT = '' "
                    + " WHERE C_PULL_USER = ? " + " AND C_CONVERSATION_ID = ? ;";

    /**
     * The only statement that physically removes a message row; it matches on local _ID alone.
     */
    public static final String SQL_DELETE_MESSAGE = "DELETE FROM T_MESSAGE WHERE _ID = ? ";

    /**
     * Hides every message of a conversation by setting status 4, which the list queries then
     * exclude. Rows already marked 7 or -1 are also set to 4.
     */
    public static final String SQL_DELETE_MESSAGES =
            "UPDATE T_MESSAGE SET C_STATUS = 4 WHERE C_PULL_USER = ? "
                    + " AND C_CONVERSATION_ID = ? ;";

    /**
     * Binds user id first, then group id.
     */
    public static final String SQL_DELETE_JOIN =
            "DELETE FROM T_GROUP_JOIN WHERE C_USER_ID = ? " + " AND C_GROUP_ID = ? ;";

    /** %s 为以逗号分隔的用户id */
    public static final String SQL_DELETE_JOIN_BATCH =
            "DELETE FROM T_GROUP_JOIN WHERE C_USER_ID IN (%s) " + " AND C_GROUP_ID = ? ;";

    /**
     * Removes every membership row of one group.
     */
    public static final String SQL_DELETE_JOIN_GROUP = "DELETE FROM T_GROUP_JOIN WHERE C_GROUP_ID = ? ;";

    /**
     * Removes all stickers of one package for one account. SQL_DELETE_STICKERDETAIL removes the
     * package row itself with the same bind order.
     */
    public static final String SQL_DELETE_STICKER =
            "DELETE FROM T_STICKER WHERE C_STICKER_DETAIL_ID = ? "
                    + " AND C_STICKER_DETAIL_PULL_USER_ID = ? ;";

    public static final String SQL_DELETE_STICKERDETAIL =
            "DELETE FROM T_STICKER_DETAIL WHERE C_STICKER_DETAIL_ID = ? "
                    + " AND C_STICKER_DETAIL_PULL_USER_ID = ? ;";

    /**
     * Sets the package download state to 3. SQL_UPDATE_STICKER_DETAIL_BUY sets 1 with the same
     * bind order.
     */
    public static final String SQL_UPDATE_STICKER_DETAIL = "UPDATE T_STICKER_DETAIL "
            + "SET C_STICKER_DETAIL_DOWNLOADING_STATE = 3 WHERE C_STICKER_DETAIL_ID = ? " +
            " AND C_STICKER_DETAIL_PULL_USER_ID = ? ;";

    public static final String SQL_UPDATE_STICKER_DETAIL_BUY = "UPDATE T_STICKER_DETAIL "
            + "SET C_STICKER_DETAIL_DOWNLOADING_STATE = 1 WHERE C_STICKER_DETAIL_ID = ? " +
            " AND C_STICKER_DETAIL_PULL_USER_ID = ? ;";

    /**
     * Binds the new status value first, then the package id, then the account.
     */
    public static final String SQL_UPDATE_STICKER_DETAIL_UNDER_SHOP = "UPDATE T_STICKER_DETAIL "
            + "SET C_STICKER_DETAIL_STATUS = ? " + " WHERE C_STICKER_DETAIL_ID = ? " +
            " AND C_STICKER_DETAIL_PULL_USER_ID = ? ;";

    /**
     * Sets state 3 and both local paths in one statement. It binds the GIF path, PNG path, sticker
     * id, package id and account, in that order.
     */
    public static final String SQL_UPDATE_STICKER =
            "UPDATE T_STICKER SET C_STICKER_DOWNLOAD_STATE = 3 , C_STICKER_DOWNLOAD_PATH_GIF = ? ,"
                    + "C_STICKER_DOWNLOAD_PATH_PNG = ? " + " WHERE C_STICKER_ID = ? " + " AND C_STICKER_DETAIL_ID = ? "
                     + " AND C_STICKER_DETAIL_PULL_USER_ID = ? ;";

    /**
     * Updates every conversation of the account whose C_JOIN_IDS equals the bound string. It binds
     * the relation value, then the owner, then the join ids.
     */
    public static final String SQL_UPDATE_RELATION = "UPDATE T_CONVERSATION "
            + "SET C_USER_RELATION = ? " + " WHERE C_PULL_USER = ? " + " AND C_JOIN_IDS = ? ;";

    /**
     * sqlite_sequence holds the last AUTOINCREMENT value per table. The next inserted row gets one
     * more than the larger of this seq and the table's current largest rowid. It binds the new seq
     * first, then the table name.
     */
    public static final String SQL_UPDATE_AUTOINCREMENT =
            "UPDATE sqlite_sequence SET seq=? WHERE name=?;";

    public static final String SQL_FRIENDS_DELETE_ALL_FRIENDS =
            "DELETE FROM T_FRIENDS WHERE C_PULL_USER_ID = ? ";

    /**
     * Binds six values in the listed column order. _ID is left out and assigned by SQLite.
     */
    public static final String SQL_FRIENDS_INSERT_FRIENDS = "INSERT INTO T_FRIENDS "
            + "( C_PULL_USER_ID, C_FRIEND_USER_ID, C_FRIEND_USER_NAME, C_FRIEND_USER_AVAR, "
            + "C_FRIEND_USER_PINYIN, C_FRIEND_CREATE_TIME ) VALUES ( ?, ?, ?, ?, ?, ?);";

    /**
     * Contacts of one account ordered by pinyin ascending. Rows with a NULL pinyin sort first in
     * SQLite.
     */
    public static final String SQL_QURY_CONTACTS_LIST = "SELECT * FROM T_FRIENDS "
            + "WHERE C_PULL_USER_ID = ? " + " ORDER BY C_FRIEND_USER_PINYIN ASC ";

    /**
     * One-to-one conversations with a follow, friends or me relation. The ordering is ascending
     * C_TOP, then newest update. It binds owner, limit and offset; a limit of 20 with offset 40
     * gives the third page.
     */
    public static final String SQL_QUERY_CONVERSATION_FRIEND =
            "SELECT * FROM T_CONVERSATION WHERE C_PULL_USER = ? "
                    + " AND C_STATUS = 0 AND C_USER_RELATION IN ("
                    + UserRelation.follow + "," + UserRelation.friends + "," + UserRelation.me + ") "
                    + " AND C_TYPE != 1 ORDER BY C_TOP , C_UPDATE_TIME DESC LIMIT ? OFFSET ?";

    /**
     * Deprecated, but kept with the same bind order as SQL_QUERY_CONVERSATION_FRIEND: owner,
     * limit, offset.
     */
    @Deprecated
    public static final String SQL_QUERY_CONVERSATION_FANS =
            "SELECT * FROM T_CONVERSATION WHERE C_PULL_USER = ? "
                    + " AND C_STATUS = 0 AND C_TYPE != 1"
                    + " AND C_USER_RELATION IN (" + UserRelation.follower + "," + UserRelation.clean + ") "
                    + "  ORDER BY C_TOP , C_UPDATE_TIME DESC LIMIT ? OFFSET ?";

    /**
     * Like SQL_QURY_CONTACTS_LIST but leaves out the row whose friend id equals the owner id.
     */
    public static final String SQL_QURY_CREATE_GROUP_LIST = "SELECT * FROM T_FRIENDS "
            + "WHERE C_PULL_USER_ID = ? AND C_FRIEND_USER_ID != C_PULL_USER_ID"
            + " ORDER BY C_FRIEND_USER_PINYIN ASC ";

    /**
     * Reads every package row of one account, ordered by package id ascending.
     */
    public static final String SQL_INSERT_STICKER_DETAIL =
            "SELECT * FROM T_STICKER_DETAIL WHERE C_STICKER_DETAIL_PULL_USER_ID = ? "
                    + " ORDER BY C_STICKER_DETAIL_ID ASC ";

    /**
     * Binds the account, then the download state to match. The most recently downloaded packages
     * come first.
     */
    public static final String SQL_QUERY_DOWNLOADED_STICKER_DETAIL =
            "SELECT * FROM T_STICKER_DETAIL WHERE C_STICKER_DETAIL_PULL_USER_ID = ? "
                    + " AND C_STICKER_DETAIL_DOWNLOADING_STATE = ?  "
                    + " ORDER BY C_STICKER_DETAIL_DOWNLOAD_TIME DESC ;";

    /**
     * Same filter as SQL_QUERY_STICKER_DETAIL but with no ORDER BY; an empty result means the
     * package is not stored for that account.
     */
    public static final String SQL_QUERY_STICKER_DETAIL_IS_SAVE =
            "SELECT * FROM T_STICKER_DETAIL WHERE C_STICKER_DETAIL_PULL_USER_ID = ? "
                    + " AND C_STICKER_DETAIL_ID = ? ; ";

    public static final String SQL_QUERY_STICKER_DETAIL =
            "SELECT * FROM T_STICKER_DETAIL WHERE C_STICKER_DETAIL_PULL_USER_ID = ? "
                    + " AND C_STICKER_DETAIL_ID = ?  "
                    + " ORDER BY C_STICKER_DETAIL_DOWNLOAD_TIME DESC ;";

    /**
     * Stickers of one package for one account, ordered by sticker id ascending.
     */
    public static final String SQL_QUERY_STICKER =
            "SELECT * FROM T_STICKER WHERE C_STICKER_DETAIL_PULL_USER_ID = ? "
                    + " AND C_STICKER_DETAIL_ID = ? "
                    + " ORDER BY C_STICKER_ID ASC ";

    /**
     * Sums unread flags of status-5 messages in friend or follow conversations with notifications
     * not 0. The join matches both conversation id and owner, so another account's conversation
     * with the same id is not counted. It binds the owner, then an _ID lower bound. A match on no
     * rows yields NULL, not 0.
     */
    public static final String SQL_QUERY_COUNT_FRIENDS = "SELECT "
            + "sum(t1.C_IS_UNREAD) FROM T_MESSAGE AS t1 "
            + " JOIN T_CONVERSATION AS t2 ON  ( t1." + MessageTable.CONVERSATION_ID
            + " = t2." + ConversationTable.CONVERSATION_ID + " "
            + "AND t1." + MessageTable.PULL_USER + " = t2." + ConversationTable.PULL_USER + " ) "
            + " WHERE t1." + MessageTable.PULL_USER + " = ? "
            + " AND t1." + MessageTable.STATUS + " = 5 "
            + "AND t1." + MessageTable.TYPE + " != 100"
            + " AND t1." + MessageTable.TYPE + " != 102"
            + " AND t1." + MessageTable.TYPE + " != 103"
            + " AND t1." + MessageTable.SEVER_STATUS + " != 3"
            + " AND t2." + ConversationTable.USER_RELATION
            + " IN (" + UserRelation.friends + "," + UserRelation.follow + " ) "
            + " AND t2." + ConversationTable.NOTIFY_TYPE
            + " != 0"
            + " AND t1._ID > ? ;";

    /**
     * Same sum over follower and clean relations. Unlike SQL_QUERY_COUNT_FRIENDS, it does not
     * check C_NOTIFY_TYPE.
     */
    public static final String SQL_QUERY_COUNT_FANS = "SELECT "
            + "sum(t1.C_IS_UNREAD) FROM T_MESSAGE AS t1 "
            + " JOIN T_CONVERSATION AS t2 ON  ( t1." + MessageTable.CONVERSATION_ID
            + " = t2." + ConversationTable.CONVERSATION_ID + " "
            + "AND t1." + MessageTable.PULL_USER + " = t2." + ConversationTable.PULL_USER + " ) "
            + " WHERE t1." + MessageTable.PULL_USER + " = ? "
            + " AND t1." + MessageTable.STATUS + " = 5 "
            + "AND t1." + MessageTable.TYPE + " != 100"
            + " AND t1." + MessageTable.TYPE + " != 102"
            + " AND t1." + MessageTable.TYPE + " != 103"
            + " AND t1." + MessageTable.SEVER_STATUS + " != 3"
            + " AND t2." + ConversationTable.USER_RELATION
            + " IN (" + UserRelation.follower + "," + UserRelation.clean + " ) "
            + " AND t1._ID > ? ;";

    /**
     * Unlike SQL_QUERY_CONVERSATION_FRIEND, it has no C_TYPE filter and no paging, so group rows
     * with a matching relation are included.
     */
    public static final String SQL_QUERY_CONVERSATION_FRIEND_GROUP =
            "SELECT * FROM T_CONVERSATION WHERE C_PULL_USER = ? "
                    + " AND C_STATUS = 0 AND C_USER_RELATION IN ("
                    + UserRelation.follow + "," + UserRelation.friends + "," + UserRelation.me + ") " +
                    " ORDER BY C_TOP , C_UPDATE_TIME DESC ";

    /**
     * Keyset paging of 50 rows by creation time. Passing the oldest C_CREATE_TIME already shown
     * fetches the next older 50. Rows sharing that exact time are skipped.
     */
    public static final String SQL_QUERY_CONVERSATION_FRIEND_GROUP_LIMIT =
            "SELECT * FROM T_CONVERSATION WHERE C_PULL_USER = ? "
                    + " AND C_STATUS = 0 AND C_USER_RELATION IN ("
                    + UserRelation.follow + "," + UserRelation.friends + "," + UserRelation.me + ") " +
                    " AND C_CREATE_TIME < ? " +
                    " ORDER BY C_CREATE_TIME DESC " +
                    " LIMIT 50";

    /**
     * Active one-to-one conversations with a follower or clean relation, without paging.
     */
    public static final String SQL_QUERY_CONVERSATION_FANS_GROUP =
            "SELECT * FROM T_CONVERSATION WHERE C_PULL_USER = ? "
                    + " AND C_STATUS = 0 AND C_USER_RELATION"
                    + " IN (" + UserRelation.follower + "," + UserRelation.clean + ") "
                    + "  AND C_TYPE != 1 ORDER BY C_TOP , C_UPDATE_TIME DESC ";

    /**
     * Group conversations that are active, or kept through C_SAVE_TYPE 1 even after being deleted.
     */
    public static final String SQL_QUERY_CONVERSATION_GROUP =
            "SELECT * FROM T_CONVERSATION WHERE C_PULL_USER = ? "
                    + " AND ( C_STATUS = 0 OR C_SAVE_TYPE = 1 ) AND C_TYPE = 1 ORDER BY C_TOP , C_UPDATE_TIME DESC ";

    public static final String SQL_QUERY_CONVERSATION_GROUP_SAVE =
            "SELECT * FROM T_CONVERSATION WHERE C_PULL_USER = ? "
                    + " AND C_SAVE_TYPE = 1 AND C_TYPE = 1 ORDER BY C_TOP , C_UPDATE_TIME DESC ";

    /**
     * Active conversations of every relation listed here, with group rows included.
     */
    public static final String SQL_QUERY_CONVERSATION_SENDTO =
            "SELECT * FROM T_CONVERSATION WHERE C_PULL_USER = ? "
                    + " AND C_STATUS = 0 AND C_USER_RELATION IN ("
                    + UserRelation.follow + "," + UserRelation.friends + "," + UserRelation.me + "," + UserRelation.follower + "," + UserRelation.clean + ") "
                    + " ORDER BY C_TOP , C_UPDATE_TIME DESC ";

    /**
     * GROUP BY C_USER_ID collapses duplicate membership rows to one per user. For a duplicated
     * user, SQLite leaves undefined which row supplies the other columns.
     */
    public static final String SQL_QUERY_GROUP_USER =
            "SELECT * FROM T_GROUP_JOIN WHERE C_GROUP_ID = ? "
                    + " GROUP BY C_USER_ID ORDER BY _ID ; ";

    /**
     * Binds four values: owner and conversation for the inner sum, then the same owner and
     * conversation for the outer WHERE. Its exclusions match the count queries.
     */
    public static final String SQL_UPDATE_CONVERSATION_UNREAD =
            " UPDATE T_CONVERSATION SET C_UNREAD = "
                    + " ( SELECT sum(C_IS_UNREAD) FROM T_MESSAGE WHERE C_PULL_USER = ? "
                    + " AND C_CONVERSATION_ID = ? " + " AND C_STATUS = 5 AND C_TYPE != 100"
                    + " AND C_TYPE != 102"
                    + " AND C_TYPE != 103 AND C_SEVER_STATUS != 3"
                    + " ) "
                    + " WHERE C_PULL_USER= ? AND C_CONVERSATION_ID = ? ; ";

    /**
     * Drops the trigger named T_MESSAGE_TRIGGER_UNREAD_INSERT. IF EXISTS makes this a no-op when
     * that trigger is absent.
     */
    public static final String SQL_DELETE_TRIGGER_UNREAD_CONVERSATION_UPDATE =
            "DROP TRIGGER IF EXISTS T_MESSAGE_TRIGGER_UNREAD_INSERT";

    /**
     * Drops the trigger named T_MESSAGE_TRIGGER_UNREAD_UPDATE, with the same IF EXISTS behaviour.
     */
    public static final String SQL_DELETE_TRIGGER_UNREAD_CONVERSATION_INSERT =
            "DROP TRIGGER IF EXISTS T_MESSAGE_TRIGGER_UNREAD_UPDATE";

    /**
     * Fires after every T_MESSAGE update, even one that touches unrelated columns, and refreshes
     * only the conversation named by the new row values. It excludes only type 100, while
     * SQL_UPDATE_CONVERSATION_UNREAD also excludes types 102 and 103 and server status 3, so
     * whichever runs last sets the stored count.
     */
    public static final String SQL_CREATE_TRIGGER_UNREAD_CONVERSATION_UPDATE =
            " CREATE TRIGGER IF NOT EXISTS T_MESSAGE_TRIGGER_UNREAD_UPDATE AFTER UPDATE "
                    + "ON T_MESSAGE BEGIN " + " UPDATE T_CONVERSATION SET C_UNREAD =  ( "
                    + "SELECT sum(C_IS_UNREAD) FROM T_MESSAGE WHERE C_PULL_USER = new.C_PULL_USER "
                    + "AND C_CONVERSATION_ID = new.C_CONVERSATION_ID AND C_STATUS = 5 "
                    + "AND C_TYPE != 100"
                    + " ) "
                    + " WHERE C_PULL_USER = new.C_PULL_USER AND C_CONVERSATION_ID = new.C_CONVERSATION_ID ; "
                    + " END; ";

    /**
     * Fires after each insert with the same recount as the update trigger, so the stored count
     * includes a newly arrived message without a separate call.
     */
    public static final String SQL_CREATE_TRIGGER_UNREAD_CONVERSATION_INSERT =
            " CREATE TRIGGER IF NOT EXISTS T_MESSAGE_TRIGGER_UNREAD_INSERT AFTER INSERT "
                    + "ON T_MESSAGE BEGIN "
                    + " UPDATE T_CONVERSATION SET C_UNREAD =  ( "
                    + "SELECT sum(C_IS_UNREAD) FROM T_MESSAGE WHERE C_PULL_USER = new.C_PULL_USER "
                    + "AND C_CONVERSATION_ID = new.C_CONVERSATION_ID AND C_STATUS = 5 "
                    + "AND C_TYPE != 100"
                    + " )  WHERE C_PULL_USER = new.C_PULL_USER AND C_CONVERSATION_ID = new.C_CONVERSATION_ID ; "
                    + " END; ";
}
