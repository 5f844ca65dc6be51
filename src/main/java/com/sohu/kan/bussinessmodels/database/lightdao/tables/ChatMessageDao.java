/*
 * Keeps chat messages in one SQLite table and converts between ConversationBean objects and rows:
 * getRowToInsert and update turn a bean into column values, and getBeanFromCursor reads a cursor
 * row back into a bean. Column descriptors are static fields built by initColumns, both in the
 * static initializer and again in every constructor. The constructor also replaces the static
 * SQLUtility, so all instances share the builder made by the most recent construction. Many reads
 * and writes go through request/response objects on SQLUtility and report via a GenericCallback;
 * readOldNew, clearTooOld and the two readLatest…/Sent methods that return a bean work on a cursor
 * directly instead. alterAtVersion6 and alterAtVersion12 add columns to an existing table only
 * when they are missing.
 */
package com.sohu.kan.bussinessmodels.database.lightdao.tables;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.sohu.kan.bussinessmodels.chat.ConversationStatus;
import com.sohu.kan.bussinessmodels.chat.ConversationType;
import com.sohu.kan.bussinessmodels.common.beans.LocalDeletedMessageManager;
import com.sohu.kan.bussinessmodels.database.dao.BaseDao;
import com.sohu.kan.bussinessmodels.database.dao.ConversationBean;
import com.sohu.kan.bussinessmodels.database.lightdao.DbUtility;
import com.sohu.kan.bussinessmodels.database.lightdao.SQLBuilder;
import com.sohu.kan.bussinessmodels.database.lightdao.interfaces.CreateRequest;
import com.sohu.kan.bussinessmodels.database.lightdao.interfaces.CreateResponse;
import com.sohu.kan.bussinessmodels.database.lightdao.interfaces.DeleteRequest;
import com.sohu.kan.bussinessmodels.database.lightdao.interfaces.DeleteResponse;
import com.sohu.kan.bussinessmodels.database.lightdao.interfaces.IndexCreator;
import com.sohu.kan.bussinessmodels.database.lightdao.interfaces.SelectRequest;
import com.sohu.kan.bussinessmodels.database.lightdao.interfaces.SelectResponse;
import com.sohu.kan.bussinessmodels.database.lightdao.interfaces.SqlRequest;
import com.sohu.kan.bussinessmodels.database.lightdao.interfaces.TableOptions;
import com.sohu.kan.bussinessmodels.database.lightdao.interfaces.UpdateRequest;
import com.sohu.kan.bussinessmodels.database.lightdao.interfaces.UpdateResponse;
import com.sohu.kan.bussinessmodels.database.lightdao.models.Column;
import com.sohu.kan.bussinessmodels.database.lightdao.models.DataType;
import com.sohu.kan.bussinessmodels.database.lightdao.models.PrimaryKeyColumn;
import com.sohu.kan.bussinessmodels.database.lightdao.models.UniqueConflicts;
import com.sohu.kan.common.callbacks.GenericCallback;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.TimeUtility;
import com.sohu.kan.common.utils.Tuples;
import com.sohu.kan.controllers.newchat.util.TimeFormatUtil;
import com.sohu.snsbridge.JsonUtils;
import com.sohu.snsbridge.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * 聊天记录
 * 
 */
public class ChatMessageDao extends BaseDao {

    /**
     * Not final, yet it is used in every SQL string and in the names built from it. The primary
     * key column becomes "dialogmessagedao_id", and INDEX_NAME becomes "DialogMessageDao_index".
     */
    public static String TABLE_NAME = "DialogMessageDao";
    /**
     * Read by getTableOptions for the schema and by getBeanFromCursor to fill bean.primaryKey.
     */
    private static PrimaryKeyColumn colPrimaryKey;
    /**
     * Static but set in the constructor, so it is null until the first ChatMessageDao is built.
     * Each later construction replaces it for every existing instance.
     */
    private static SQLBuilder SQLUtility;
    /**
     * Key of most single-row writes (update, delete, status, path and mark updates). Together with
     * thread id it forms the unique column pair declared in getTableOptions.
     */
    public static Column colServerId;
    // 和该条消息相关的threadid,方便读该条message时所需。
    public static Column colThreadId;
    // 来自用户id
    public static Column colFromUserId;
    // 发给用户id
    public static Column colToUserId;
    // 消息内容
    public static Column colContent;
    // 消息的图片uri
    public static Column colImageUri;
    // 消息的小图uri
    public static Column colImageUriSmall;
    /**
     * Small image size in pixels. Stored as INTEGER and added to older tables by alterAtVersion6.
     */
    public static Column colImageSmallWidth;
    public static Column colImageSmallHeight;
    // 附加字段
    public static Column colExtraContent;
    // 消息类型 ConversationType
    public static Column colType;
    // 消息状态 ConversationStatus
    public static Column colStatus;
    // 消息时间 （用来比较和排序）
    public static Column colTime;
    // 消息时间 （用来显示）
    public static Column colSendTime;
    // 客户端发送时间
    public static Column colClientSendTime;

    /**
     * Evaluated once at class load. getTableIndex builds the same text on its own, so both must
     * change together.
     */
    public static final String INDEX_NAME = TABLE_NAME + "_index";

    static {
        // Builds the column descriptors at class load, so the static methods (alterAtVersion6/12,
        // getTableOptions, getTableIndex) work before any instance exists.
        initColumns();
    }

    /**
     * Converts the current millisecond time to nanoseconds and adds a random offset in [0,
     * 999999]. Example: 1500 ms gives 1,500,000,000 ns, so the result falls in [1,500,000,000,
     * 1,500,999,999]. Any call in a later millisecond therefore returns a larger value.
     */
    public synchronized static long getMessageMark() {
        long time = System.currentTimeMillis();
        long nano = TimeUnit.MILLISECONDS.toNanos(time);
        Random random = new Random();
        int randomOffset = random.nextInt(1000000);
        return nano + randomOffset;
    }

    /**
     * Creates fresh Column objects on each call. It runs from the static block and from each
     * constructor, so every construction replaces the static column fields. Any new column must be
     * added here and also in getTableOptions, getRowToInsert, update, getBeanFromCursor and an
     * alter step.
     */
    private static void initColumns() {
        colPrimaryKey = new PrimaryKeyColumn(TABLE_NAME.toLowerCase() + "_id", true);
        colServerId = new Column("server_id", DataType.TEXT);
        colThreadId = new Column("thread_id", DataType.TEXT);
        colFromUserId = new Column("from_user_id", DataType.TEXT);
        colToUserId = new Column("to_user_id", DataType.TEXT);
        colContent = new Column("message_content", DataType.TEXT);
        colImageUri = new Column("image_uri", DataType.TEXT);
        colImageUriSmall = new Column("image_uri_small", DataType.TEXT);
        colImageSmallWidth = new Column("image_uri_small_width", DataType.INTEGER);
        colImageSmallHeight = new Column("image_uri_small_height", DataType.INTEGER);

        colExtraContent = new Column("message_content_extra", DataType.TEXT);
        colType = new Column("message_type", DataType.INTEGER);
        colStatus = new Column("message_status", DataType.INTEGER);
        // message_time holds the server send time in milliseconds and is the sort key for readOld,
        // readOldNew and readNewest. send_time is text and is the sort or compare key in the other
        // reads and in clearTooOld.
        colTime = new Column("message_time", DataType.LONG);
        colSendTime = new Column("send_time", DataType.TEXT);
        colClientSendTime = new Column("client_send_time", DataType.TEXT);
    }

    /**
     * Asks SQLBuilder in one call which of the four image columns are absent. Each column reported
     * as missing is added with its own ALTER TABLE ... ADD, using the column's type text. Columns
     * that already exist are skipped, so running this on an upgraded table adds nothing.
     */
    public static void alterAtVersion6(SQLiteDatabase db) {
        final String sql = "ALTER TABLE " + TABLE_NAME + " ADD ";
        HashMap<String, Boolean> ret = SQLBuilder.isFieldsNotExist(db, TABLE_NAME, colImageUri.name, colImageUriSmall.name,
                colImageSmallWidth.name, colImageSmallHeight.name);
        // Checks containsKey before get, so a name missing from the map yields false instead of
        // unboxing a null Boolean.
        if (ret.containsKey(colImageUri.name) && ret.get(colImageUri.name)) {
            db.execSQL(sql + colImageUri.name + " " + colImageUri.type.toString() + ";");
        }
        if (ret.containsKey(colImageUriSmall.name) && ret.get(colImageUriSmall.name)) {
            db.execSQL(sql + colImageUriSmall.name + " " + colImageUriSmall.type.toString() + ";");
        }
        if (ret.containsKey(colImageSmallWidth.name) && ret.get(colImageSmallWidth.name)) {
            db.execSQL(sql + colImageSmallWidth.name + " " + colImageSmallWidth.type.toString() + ";");
        }
        if (ret.containsKey(colImageSmallHeight.name) && ret.get(colImageSmallHeight.name)) {
            db.execSQL(sql + colImageSmallHeight.name + " " + colImageSmallHeight.type.toString() + ";");
        }
    }

    /**
     * Adds client_send_time only when SQLBuilder reports it missing, so repeating the upgrade
     * leaves the table unchanged.
     */
    public static void alterAtVersion12(SQLiteDatabase db) {
        boolean result = SQLBuilder.isFieldNotExist(db, TABLE_NAME, colClientSendTime.name);
        if (result) {
            String sql = "ALTER TABLE " + TABLE_NAME + " ADD " + colClientSendTime.name + " " + colClientSendTime.type.toString()
                    + " ; ";
            db.execSQL(sql);
        }
    }

    /**
     * Describes the schema SQLBuilder uses: the auto primary key, fifteen data columns, and a
     * unique pair (server_id, thread_id).
     */
    public static TableOptions getTableOptions() {
        TableOptions tableOptions = new TableOptions() {
            @Override
            public PrimaryKeyColumn getPrimaryKey() {
                return colPrimaryKey;
            }

            @Override
            public String getName() {
                return TABLE_NAME;
            }

            @Override
            public ArrayList<Column> getColumns() {
                ArrayList<Column> columns = new ArrayList<Column>();
                columns.add(colServerId);
                columns.add(colThreadId);
                columns.add(colFromUserId);
                columns.add(colToUserId);
                columns.add(colContent);
                columns.add(colImageUri);
                columns.add(colImageUriSmall);
                columns.add(colImageSmallWidth);
                columns.add(colImageSmallHeight);

                columns.add(colExtraContent);
                columns.add(colType);
                columns.add(colStatus);
                columns.add(colTime);
                columns.add(colSendTime);
                columns.add(colClientSendTime);
                return columns;
            }

            @Override
            public UniqueConflicts getUniqueOnConflict() {
                // ABORT is the conflict policy for the unique pair. In SQLite terms, a second row
                // with an existing server_id and thread_id fails its statement instead of
                // replacing the stored row.
                return UniqueConflicts.ABORT;
            }

            @Override
            public ArrayList<Column> getUniqueColumns() {
                ArrayList<Column> columns = new ArrayList<Column>();
                columns.add(colServerId);
                columns.add(colThreadId);
                return columns;
            }
        };
        return tableOptions;
    }

    /**
     * Indexes thread_id alone, the column that every per-thread read, delete and prune filters on.
     */
    public static IndexCreator getTableIndex() {
        IndexCreator indexCreator = new IndexCreator() {

            @Override
            public String getTableName() {
                return TABLE_NAME;
            }

            @Override
            public String getIndexName() {
                return TABLE_NAME + "_index";
            }

            @Override
            public ArrayList<Column> getIndexColumns() {
                ArrayList<Column> columns = new ArrayList<Column>();
                columns.add(colThreadId);
                return columns;
            }
        };
        return indexCreator;
    }

    public ChatMessageDao(Context context) {
        // Rebuilds the static columns before the builder is created, so getTableOptions hands
        // SQLBuilder the current Column objects.
        initColumns();
        SQLUtility = new SQLBuilder(context, getTableOptions());
        // init runs on the new builder right after construction, before this instance issues any
        // query.
        SQLUtility.init();
    }

    /**
     * 创建一个新的记录
     */
    public void create(final ConversationBean bean, final GenericCallback<Boolean> callback) {
        // Single-row insert: getColumnsToInsert carries the row and getRowsToInsert is null. The
        // callback fires only from onResponseEnd, with true. On a general or SQL error the stack
        // trace is printed and the callback is not called, so callers waiting on it get no answer
        // on failure.
        CreateRequest createRequest = new CreateRequest() {

            @Override
            public ArrayList<Column> getColumnsToInsert() {
                ArrayList<Column> columns = getRowToInsert(bean);
                return columns;
            }

            @Override
            public ArrayList<ArrayList<Column>> getRowsToInsert() {
                return null;
            }
        };
        SQLUtility.create(createRequest, new CreateResponse() {

            @Override
            public void onResponseEnd() {
                // Not null-checked, unlike in createRows, so create needs a non-null callback.
                callback.call(true);
            }

            @Override
            public void onResponseError(Exception exception) {
                exception.printStackTrace();
            }

            @Override
            public void onSQLException(SQLException exception, ArrayList<Column> rawData) {
                exception.printStackTrace();
            }
        });
    }

    /**
     * Maps one bean to the fifteen insert columns. The two enums are stored through toInteger, so
     * bean.type and bean.status must be non-null. message_time gets the server send time in
     * milliseconds, while send_time and client_send_time get the bean's strings as they are.
     */
    private ArrayList<Column> getRowToInsert(final ConversationBean bean) {
        ArrayList<Column> columns = new ArrayList<Column>();
        columns.add(colServerId.getInsertData().setStringData(bean.serverId));
        columns.add(colThreadId.getInsertData().setStringData(bean.threadId));
        columns.add(colFromUserId.getInsertData().setStringData(bean.fromUserId));
        columns.add(colToUserId.getInsertData().setStringData(bean.toUserId));
        columns.add(colContent.getInsertData().setStringData(bean.message));
        columns.add(colImageUri.getInsertData().setStringData(bean.imageUri));
        columns.add(colImageUriSmall.getInsertData().setStringData(bean.getSmallImageUri()));
        columns.add(colImageSmallWidth.getInsertData().setIntData(bean.getSmallImageWidth()));
        columns.add(colImageSmallHeight.getInsertData().setIntData(bean.getSmallImageHeight()));
        columns.add(colExtraContent.getInsertData().setStringData(bean.extraMessage));
        columns.add(colType.getInsertData().setIntData(bean.type.toInteger()));
        columns.add(colStatus.getInsertData().setIntData(bean.status.toInteger()));
        columns.add(colTime.getInsertData().setLongData(bean.getSendTimeOfServerInMilliSecond()));
        columns.add(colSendTime.getInsertData().setStringData(bean.sendTime));
        columns.add(colClientSendTime.getInsertData().setStringData(bean.clientSendTime));
        return columns;
    }

    /**
     * 批量创建记录
     */
    public void createRows(final ArrayList<ConversationBean> messages, final GenericCallback<Boolean> callback) {
        // Batch insert: the single-row slot is null and the rows are built only when the builder
        // calls getRowsToInsert. The callback may be null. Errors are ignored entirely: nothing is
        // printed and the callback is not called.
        CreateRequest createRequest = new CreateRequest() {

            @Override
            public ArrayList<Column> getColumnsToInsert() {
                return null;
            }

            @Override
            public ArrayList<ArrayList<Column>> getRowsToInsert() {
                ArrayList<ArrayList<Column>> rows = new ArrayList<ArrayList<Column>>();
                // Builds the rows in list order, with the same column layout as create.
                for (int i = 0; i < messages.size(); ++i) {
                    ConversationBean bean = messages.get(i);
                    ArrayList<Column> columns = getRowToInsert(bean);
                    rows.add(columns);
                }
                return rows;
            }
        };
        SQLUtility.createRows(createRequest, new CreateResponse() {

            @Override
            public void onResponseEnd() {
                if (callback != null) {
                    callback.call(true);
                }
            }

            @Override
            public void onResponseError(Exception exception) {
            }

            @Override
            public void onSQLException(SQLException exception, ArrayList<Column> rawData) {
            }
        });
    }

    /**
     * 读取更早的消息
     */
    public void readOld(final String threadId, final String timeStamp, final int limit, final boolean isDeletedInclude,
            final GenericCallback<ArrayList<ConversationBean>> callback) {
        // Pages backwards in a thread by the numeric message_time. Example: thread "t", timeStamp
        // "5000", limit 20, deleted rows excluded gives where thread_id = ? and message_time < ?
        // and message_status != ?, with args {"t", "5000", DELETED}. That returns up to 20 rows
        // older than 5000, newest first.
        SelectRequest sqlSelect = new SelectRequest() {

            @Override
            public ArrayList<Column> getColumnsToSelect() {
                return null;
            }

            @Override
            public String getWhereCause() {
                // Must start with " where" because the builder appends this text as it is. The
                // number of placeholders here must match getArgs: two, or three when deleted rows
                // are excluded.
                String res = " where " + colThreadId.name + " =  ? " + " and " + colTime.name + " < ? ";
                if (!isDeletedInclude) {
                    res += " and " + colStatus.name + " !=  ? ";
                }
                return res;
            }

            @Override
            public String getOrderByCause() {
                return "order by " + colTime.name + " desc";
            }

            @Override
            public String getLimit() {
                // The int limit goes straight into the text. Only the where values are bound as
                // arguments.
                return " limit " + limit;
            }

            @Override
            public String[] getArgs() {

                // Argument order follows placeholder order: thread id, time bound, then the
                // DELETED status number only when that filter was added.
                return isDeletedInclude ? new String[] { threadId, timeStamp + "" } : new String[] { threadId, timeStamp + "",
                        ConversationStatus.DELETED.toInteger() + "" };

            }
        };
        // Each row given to onResponse becomes one bean. onResponseEnd hands the whole list,
        // possibly empty, to the callback. onError only logs.
        final ArrayList<ConversationBean> messages = new ArrayList<ConversationBean>();
        SelectResponse sqlResponse = new SelectResponse() {

            @Override
            public void onResponse(ArrayList<Column> nullColumns, Cursor cursor) {
                ConversationBean bean = getBeanFromCursor(cursor);
                messages.add(bean);
            }

            @Override
            public void onError(Exception exception) {
                LogUtils.e("table", exception);
            }

            @Override
            public void onResponseEnd() {
                callback.call(messages);
            }
        };
        SQLUtility.read(sqlSelect, sqlResponse);
    }

    /**
     * Synchronous variant of readOld: it runs the query on the caller's thread and calls the
     * callback before returning. It filters on the text column send_time, so "< ?" compares
     * strings, but it still sorts by the numeric message_time.
     */
    public void readOldNew(final String threadId, final String timeStamp, final int limit, final boolean idDeletedIncluded,
            final GenericCallback<ArrayList<ConversationBean>> callback) {

        StringBuilder sql = new StringBuilder();
        sql.append(" select * from " + TABLE_NAME);
        sql.append(" where " + colThreadId.name + " =  ? " + " and " + colSendTime.name + " < ? ");

        if (!idDeletedIncluded) {
            sql.append(" and " + colStatus.name + " !=  ? ");
        }
        sql.append(" order by " + colTime.name + " desc");
        sql.append(" limit " + limit);
        // Same argument rule as readOld: two values, or three when deleted rows are excluded.
        String[] strings = null;
        if (idDeletedIncluded) {
            strings = new String[] { threadId, timeStamp };
        } else {
            strings = new String[] { threadId, timeStamp, ConversationStatus.DELETED.toInteger() + "" };
        }
        Cursor cursor = null;
        ArrayList<ConversationBean> resultList = new ArrayList<ConversationBean>();
        try {
            cursor = SQLUtility.getDb().rawQuery(sql.toString(), strings);
            // moveToFirst returns false on an empty result, so the loop is skipped and the list
            // stays empty.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    ConversationBean bean = getBeanFromCursor(cursor);
                    resultList.add(bean);
                    cursor.moveToNext();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Closes the cursor whether the loop finished or threw, so it never outlives the
            // method.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // Runs even after a caught exception, with whatever rows were read before the failure.
        callback.call(resultList);

    }

    /**
     * 读取最新的纪录
     */
    public void readNewest(final String threadId, final int limit, final boolean isDeletedInclude,
            final GenericCallback<ArrayList<ConversationBean>> callback) {
        // Newest-first read of one thread with no time bound. It has the same optional DELETED
        // filter and the same argument-count rule as readOld.
        SelectRequest sqlSelect = new SelectRequest() {

            @Override
            public ArrayList<Column> getColumnsToSelect() {
                return null;
            }

            @Override
            public String getWhereCause() {
                String res = " where " + colThreadId.name + " =  ? ";
                if (!isDeletedInclude) {
                    res += " and " + colStatus.name + " !=  ? ";
                }
                return res;
            }

            @Override
            public String getOrderByCause() {
                return "order by " + colTime.name + " desc";
            }

            @Override
            public String getLimit() {
                return " limit " + limit;
            }

            @Override
            public String[] getArgs() {
                return isDeletedInclude ? new String[] { threadId } : new String[] { threadId,
                        ConversationStatus.DELETED.toInteger() + "" };

            }
        };
        final ArrayList<ConversationBean> messages = new ArrayList<ConversationBean>();
        SelectResponse sqlResponse = new SelectResponse() {

            @Override
            public void onResponse(ArrayList<Column> nullColumns, Cursor cursor) {
                ConversationBean bean = getBeanFromCursor(cursor);
                messages.add(bean);
            }

            @Override
            public void onError(Exception exception) {
                LogUtils.e("table", exception);
            }

            @Override
            public void onResponseEnd() {
                callback.call(messages);
            }
        };
        SQLUtility.read(sqlSelect, sqlResponse);
    }

    /**
     * Exact match on the ordered pair: asking with (a, b) does not match rows stored as from b to
     * a.
     */
    public String readThreadId(final String fromUserId, final String toUserId) {
        String result = SQLUtility.queryAtomString(new SqlRequest() {
            @Override
            public String getSql() {
                String sql = "select " + colThreadId.name + " from " + TABLE_NAME + " where " + colFromUserId.name + " = ? "
                        + " and " + colToUserId.name + " = ? ";
                return sql;
            }

            @Override
            public String[] getArgs() {
                return new String[] { fromUserId, toUserId };
            }
        });
        return result;
    }

    /**
     * Counts how many of the list's server ids already have rows and reports new when the list is
     * longer than that count. Null ids are left out of the query but still counted in the list
     * size. Example: ids "a", null, "c" with only "a" stored gives placeholders "?,?", a count of
     * 1, and 3 > 1, so true.
     */
    public boolean hasNew(ArrayList<ConversationBean> list) {
        List<String> idList = new ArrayList<String>();
        for (ConversationBean bean : list) {
            idList.add(bean.serverId);
        }
        List<String> argList = new ArrayList<String>();
        StringBuilder placeholders = new StringBuilder();
        for (String id : idList) {
            if (id == null) {
                continue;
            }
            // Adds a comma only before the second and later placeholders. Three non-null ids give
            // "?,?,?", matching the three entries of argList.
            if (placeholders.length() > 0) {
                placeholders.append(",");
            }
            placeholders.append("?");
            argList.add(id);
        }
        final String[] args = argList.toArray(new String[argList.size()]);
        String sql = "select count(*) from " + TABLE_NAME + " where " + colServerId.name + " in (" + placeholders + ")";
        int temp = SQLUtility.queryAtomInt(new SqlRequest() {

            @Override
            public String getSql() {
                return sql;
            }

            @Override
            public String[] getArgs() {
                return args;
            }
        });
        // Duplicate ids make the list longer than the matching rows. Example: "a" twice with one
        // stored "a" row gives a count of 1, and 2 > 1, so true.
        return CollectionUtils.size(list) > temp;
    }

    /**
     * Finds the newest row of the thread that is not DELETED and whose server id is not in the id
     * list from LocalDeletedMessageManager. The callback gets that bean, or null when nothing
     * matches.
     */
    public void readLatestNotDeleted(final String threadId, final GenericCallback<ConversationBean> callback) {

        // 可能存在删除的动作在这之后
        String ids = LocalDeletedMessageManager.getInstance(threadId).getIds();

        SelectRequest sqlSelect = new SelectRequest() {

            @Override
            public ArrayList<Column> getColumnsToSelect() {
                return null;
            }

            @Override
            public String getWhereCause() {
                String res = " where " + colThreadId.name + " =  ? ";
                res += " and " + colStatus.name + " !=  ? ";
                // ids goes into the statement text, not into the arguments, so it must already be
                // a comma-separated list in SQL literal form. Only threadId and the status number
                // are bound.
                res += " and " + colServerId.name + " not in  ( " + ids + ") ";
                return res;
            }

            @Override
            public String getOrderByCause() {
                // Orders by the text column send_time, unlike readOld and readNewest, which sort
                // by message_time.
                return " order by " + colSendTime.name + " desc";
            }

            @Override
            public String getLimit() {
                return " limit 1";
            }

            @Override
            public String[] getArgs() {
                return new String[] { threadId, ConversationStatus.DELETED.toInteger() + "" };
            }
        };
        final ArrayList<ConversationBean> list = new ArrayList<ConversationBean>();
        SelectResponse sqlResponse = new SelectResponse() {

            @Override
            public void onResponse(ArrayList<Column> nullColumns, Cursor cursor) {
                ConversationBean result = getBeanFromCursor(cursor);
                list.add(result);
            }

            @Override
            public void onError(Exception exception) {
                LogUtils.e("table", exception);
            }

            @Override
            public void onResponseEnd() {
                // readOneRecord is given limit 1. Only the first bean collected is passed on, and
                // an empty list turns into a null result.
                if (CollectionUtils.isNotEmpty(list)) {
                    callback.call(list.get(0));
                } else {
                    callback.call(null);
                }
            }
        };
        SQLUtility.readOneRecord(sqlSelect, sqlResponse);
    }

    /**
     * 更新一条记录
     */
    public void update(final String oldServerId, final ConversationBean newData, final GenericCallback<Boolean> callback) {

        // Rewrites all fifteen columns of the row whose server_id equals oldServerId, so the
        // server id itself can be replaced by newData.serverId. The column list repeats
        // getRowToInsert and has to be kept in step with it.
        SQLUtility.update(new UpdateRequest() {
            @Override
            public ArrayList<Column> getColumns() {
                ArrayList<Column> columns = new ArrayList<Column>();
                columns.add(colServerId.getInsertData().setStringData(newData.serverId));
                columns.add(colThreadId.getInsertData().setStringData(newData.threadId));
                columns.add(colFromUserId.getInsertData().setStringData(newData.fromUserId));
                columns.add(colToUserId.getInsertData().setStringData(newData.toUserId));
                columns.add(colContent.getInsertData().setStringData(newData.message));
                columns.add(colImageUri.getInsertData().setStringData(newData.imageUri));
                columns.add(colImageUriSmall.getInsertData().setStringData(newData.getSmallImageUri()));
                columns.add(colImageSmallWidth.getInsertData().setIntData(newData.getSmallImageWidth()));
                columns.add(colImageSmallHeight.getInsertData().setIntData(newData.getSmallImageHeight()));

                columns.add(colExtraContent.getInsertData().setStringData(newData.extraMessage));
                columns.add(colType.getInsertData().setIntData(newData.type.toInteger()));
                columns.add(colStatus.getInsertData().setIntData(newData.status.toInteger()));
                columns.add(colTime.getInsertData().setLongData(newData.getSendTimeOfServerInMilliSecond()));
                columns.add(colSendTime.getInsertData().setStringData(newData.sendTime));
                columns.add(colClientSendTime.getInsertData().setStringData(newData.clientSendTime));
                return columns;
            }

            @Override
            public String getWhereClause() {
                return colServerId.name + " = ? ";
            }

            @Override
            public String[] getWhereArgs() {
                // Concatenating with "" turns a null oldServerId into the text "null", which only
                // matches a row whose server_id is that text.
                return new String[] { oldServerId + "" };
            }
        }, new UpdateResponse() {

            @Override
            public void onResponseEnd(Boolean isSuccess) {
                // Passes the builder's success flag straight through. Exceptions are only printed,
                // and the callback is not called from that path.
                callback.call(isSuccess);
            }

            @Override
            public void throwCatchedException(Exception exception) {
                exception.printStackTrace();
            }
        });
    }

    /**
     * Reads the row the cursor currently points at. It returns null when the cursor is null or
     * already past the last row, so callers must position the cursor first. Columns are found by
     * name, so a select * result in any column order works.
     */
    private ConversationBean getBeanFromCursor(Cursor cursor) {
        ConversationBean bean;
        if (cursor != null && !cursor.isAfterLast()) {
            bean = ConversationBean.build();
            bean.primaryKey = cursor.getInt(cursor.getColumnIndex(colPrimaryKey.name));
            bean.serverId = cursor.getString(cursor.getColumnIndex(colServerId.name));
            bean.threadId = cursor.getString(cursor.getColumnIndex(colThreadId.name));
            bean.fromUserId = cursor.getString(cursor.getColumnIndex(colFromUserId.name));
            bean.toUserId = cursor.getString(cursor.getColumnIndex(colToUserId.name));
            bean.message = cursor.getString(cursor.getColumnIndex(colContent.name));
            bean.imageUri = cursor.getString(cursor.getColumnIndex(colImageUri.name));
            bean.setSmallImageUri(cursor.getString(cursor.getColumnIndex(colImageUriSmall.name)));
            bean.setSmallImageWidth(cursor.getInt(cursor.getColumnIndex(colImageSmallWidth.name)));
            bean.setSmallImageHeight(cursor.getInt(cursor.getColumnIndex(colImageSmallHeight.name)));

            bean.extraMessage = cursor.getString(cursor.getColumnIndex(colExtraContent.name));
            // The stored numbers are turned back into enums by ConversationType.getType and
            // ConversationStatus.getStatus, the counterparts of toInteger in getRowToInsert.
            bean.type = ConversationType.getType(cursor.getInt(cursor.getColumnIndex(colType.name)));
            bean.status = ConversationStatus.getStatus(cursor.getInt(cursor.getColumnIndex(colStatus.name)));
            // sendTimeInLong is filled from message_time, the millisecond value written from
            // getSendTimeOfServerInMilliSecond.
            bean.sendTimeInLong = cursor.getLong(cursor.getColumnIndex(colTime.name));
            bean.sendTime = cursor.getString(cursor.getColumnIndex(colSendTime.name));
            bean.clientSendTime = cursor.getString(cursor.getColumnIndex(colClientSendTime.name));
        } else {
            return null;
        }
        return bean;
    }

    /**
     * 清除某一个threadid 下已发送的消息
     */
    public void clearThreadSent(final String threadId) {

        // Deletes only the thread's rows with SENT status; rows in every other status stay. An
        // empty threadId does nothing. The result goes to an empty response, so failures are not
        // reported.
        if (!StringUtils.isEmpty(threadId)) {
            SQLUtility.exeSql(new SqlRequest() {
                @Override
                public String getSql() {
                    String sql = "delete from " + TABLE_NAME;
                    String strWhere = " where " + colThreadId.name + " = ? and  " + colStatus.name + " = ? ";

                    return sql + strWhere;
                }

                @Override
                public String[] getArgs() {
                    return new String[] { threadId, ConversationStatus.SENT.toInteger() + "" };
                }
            }, DbUtility.getEmptyResponse());
        }
    }

    /**
     * 清除
     */
    public void clear() {
        // Deletes every row of the table with no arguments. The empty response means the outcome
        // is not reported.
        SQLUtility.exeSql(new SqlRequest() {
            @Override
            public String getSql() {
                String sql = "delete from " + TABLE_NAME;
                return sql;
            }

            @Override
            public String[] getArgs() {
                return new String[0];
            }
        }, DbUtility.getEmptyResponse());
    }

    /**
     * 清除旧数据
     */
    public void clearTooOld() {
        // Prunes in two passes. First it counts rows per thread and keeps the threads with more
        // than 20. Then, for each of those, it deletes rows whose send_time is before the cutoff
        // 30 days ago. Example: a thread of 25 rows, 10 of them older than the cutoff, keeps 15. A
        // thread of 20 rows is never touched.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(TimeUtility.getNow().getTime());
        // The cutoff is counted back 30 calendar days from TimeUtility.getNow, not from the device
        // clock read directly.
        calendar.add(Calendar.DAY_OF_MONTH, -30);

        String sql = "select " + colThreadId.name + ", count(" + colThreadId.name + ") from " + TABLE_NAME + " group by "
                + colThreadId.name;
        Cursor cursor = null;
        List<String> threads = new ArrayList<String>();
        LogUtils.chat("clear : start");
        try {
            cursor = SQLUtility.getDb().rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    // Column 0 is thread_id and column 1 is its count(), in the order the group-by
                    // select lists them.
                    String threadId = cursor.getString(0);
                    int count = cursor.getInt(1);
                    LogUtils.chat("threadid: " + threadId + " count:" + count);
                    // Strictly greater than 20, so a thread with exactly 20 rows is kept whole.
                    if (count > 20) {
                        threads.add(threadId);
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception ex) {
            LogUtils.chat("clear error: " + ex.getMessage());
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        if (!CollectionUtils.isEmpty(threads)) {
            LogUtils.chat("clear size: " + CollectionUtils.size(threads));
            LogUtils.chat("threads to delete: " + JsonUtils.objToStr(threads));

            // Formatted once for all threads. It is compared as text with send_time, so the two
            // must use the same string format.
            String timeMax = TimeFormatUtil.getTimeStampForChatOld(calendar.getTime().getTime());

            for (String curThreadId : threads) {
                sql = "delete from " + TABLE_NAME + " where " + colSendTime.name + " < ? and " + colThreadId.name + " = ? ";
                // Each thread's delete has its own try, so one failure does not stop pruning of
                // the remaining threads.
                try {
                    SQLUtility.getDb().execSQL(sql, new Object[] { timeMax, curThreadId });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * 根据id删除
     */
    public void delete(final String serverId, final GenericCallback<Boolean> callback) {
        // An empty serverId answers false at once, without touching the database.
        if (StringUtils.isEmpty(serverId)) {
            callback.call(false);
            return;
        }
        SQLUtility.delete(new DeleteRequest() {

            @Override
            public String getWhereClause() {
                return colServerId.name + " = ? ";
            }

            @Override
            public String[] getWhereArgs() {
                return new String[] { serverId };
            }
        }, new DeleteResponse() {
            @Override
            public void onResponseEnd(Boolean isSucceed) {
                callback.call(isSucceed);
            }

            @Override
            public void onResponseError(Exception exception) {
                exception.printStackTrace();
            }
        });
    }

    /**
     * Moves every row of the old thread to the new thread id in a single bound statement. No
     * callback or result is returned.
     */
    public void updateThreadId(String oldId, String newId) {

        String sql = "update " + TABLE_NAME + " set " + colThreadId.name + " = ? where " + colThreadId.name + " = ? ";
        SQLUtility.exeSql(sql, new Object[] { newId, oldId });
    }

    /**
     * Writes bean.getMessageMark() into client_send_time, a text column, for the row with the
     * bean's server id.
     */
    public void updateMarkId(ConversationBean bean) {
        String sql = "update " + TABLE_NAME + " set " + colClientSendTime.name + " = ? where " + colServerId.name + " = ? ";
        SQLUtility.exeSql(sql, new Object[] { bean.getMessageMark(), bean.serverId });
    }

    /**
     * Builds one of four update statements depending on whether date is null and whether
     * extraMessage is empty. An empty extraMessage leaves the extra column unchanged instead of
     * clearing it. Example: date null and extra "x" gives set message_status = ?,
     * message_content_extra = ? where server_id = ?, with args {status, "x", serverId}.
     */
    public void updateDialogMessageStatus(String serverId, ConversationStatus status, Date date, String extraMessage) {
        if (date == null) {
            String sql = "update " + TABLE_NAME + " set " + colStatus.name + " = ? ";
            if (StringUtils.isEmpty(extraMessage)) {
                sql += " where " + colServerId.name + " = ? ";
                SQLUtility.exeSql(sql, new Object[] { status.toInteger(), serverId });
            } else {
                sql += " , " + colExtraContent.name + " = ? ";
                sql += " where " + colServerId.name + " = ? ";
                SQLUtility.exeSql(sql, new Object[] { status.toInteger(), extraMessage, serverId });
            }
        } else {
            String sql = "update " + TABLE_NAME;
            sql += " set " + colStatus.name + " = ? , " + colTime.name + " = ? , " + colSendTime.name + " = ? ";

            if (StringUtils.isEmpty(extraMessage)) {
                sql += " where " + colServerId.name + " = ? ";
                // mValue1 fills message_time and mValue2 fills send_time, following the
                // placeholder order in the set clause.
                Tuples.Two tuple = ConversationBean.getSendTimeViaDate(date);
                SQLUtility
                        .exeSql(sql, new Object[] { status.toInteger(), tuple.mValue1, tuple.mValue2, serverId });
            } else {
                sql += " , " + colExtraContent.name + " = ? ";
                sql += " where " + colServerId.name + " = ? ";
                Tuples.Two tuple = ConversationBean.getSendTimeViaDate(date);
                SQLUtility.exeSql(sql,
                        new Object[] { status.toInteger(), tuple.mValue1, tuple.mValue2, extraMessage, serverId });

            }
        }
    }

    /**
     * 将消息更新为发送失败状态，同时更新时间和附加字段
     */
    public void updateDialogMessageStatusFail(ConversationBean conversationBean) {
        // Unlike updateDialogMessageStatus, it always writes extraMessage, so a null there clears
        // the stored extra content. Status becomes SEND_FAIL, and both time columns come from the
        // bean.
        String sql = "update " + TABLE_NAME;
        sql += " set " + colStatus.name + " = ? , " + colTime.name + " = ? , " + colSendTime.name + " = ? ";
        sql += " , " + colExtraContent.name + " = ? ";
        sql += " where " + colServerId.name + " = ? ";
        SQLUtility.exeSql(
                sql,
                new Object[] { ConversationStatus.SEND_FAIL.toInteger(), conversationBean.getSendTimeOfServerInMilliSecond(),
                        conversationBean.getSendTime(), conversationBean.extraMessage, conversationBean.serverId });
    }

    /**
     * Replaces only the full image uri. The small image uri and its size are left unchanged.
     */
    public void updateDialogMessagePath(String serverId, String path) {
        String sql = "update " + TABLE_NAME + " set " + colImageUri.name + " = ? where " + colServerId.name + " = ? ";
        SQLUtility.exeSql(sql, new Object[] { path, serverId });
    }

    public void updateDialogMessageExtraMessage(String serverId, String text) {
        String sql = "update " + TABLE_NAME + " set " + colExtraContent.name + " = ? where " + colServerId.name + " = ? ";
        SQLUtility.exeSql(sql, new Object[] { text, serverId });
    }

    /**
     * 根据threadid删除
     */
    public void deleteAll(final String threadId, final GenericCallback<Boolean> callback) {
        // Deletes every row of one thread regardless of status. An empty threadId answers false
        // without a query.
        if (StringUtils.isEmpty(threadId)) {
            callback.call(false);
            return;
        }
        SQLUtility.delete(new DeleteRequest() {

            @Override
            public String getWhereClause() {
                return colThreadId.name + " = ? ";
            }

            @Override
            public String[] getWhereArgs() {
                return new String[] { threadId };
            }
        }, new DeleteResponse() {
            @Override
            public void onResponseEnd(Boolean isSucceed) {
                callback.call(isSucceed);
            }

            @Override
            public void onResponseError(Exception exception) {
                exception.printStackTrace();
            }
        });
    }

    /**
     * Matches on exact message text across all threads. Rows are ordered by send_time descending,
     * so the newest match comes first.
     */
    public String getFromUserIdByMessage(final String lastMessage) {
        String result = SQLUtility.queryAtomString(new SqlRequest() {
            @Override
            public String getSql() {
                String sql = "select " + colFromUserId.name + " from " + TABLE_NAME + " where " + colContent.name + " = ? "
                        + " order by " + colSendTime.name + " desc ";
                return sql;
            }

            @Override
            public String[] getArgs() {
                return new String[] { lastMessage };
            }
        });
        return result;
    }

    /**
     * 当前用户最后一条发送中或发送失败、且未被本地删除的消息
     */
    public ConversationBean readLatestNotDeletedAndSent(final String threadId) {

        // 可能存在删除的动作在这之后
        String ids = LocalDeletedMessageManager.getInstance(threadId).getIds();

        // Finds the current user's newest message in the thread that is SENDING or SEND_FAIL and
        // not in the local deleted id list. Unlike the other reads it returns the bean directly:
        // readOneRecord returns a cursor, which is read once and closed in finally. It returns
        // null on no match or on any caught exception.
        SelectRequest sqlSelect = new SelectRequest() {

            @Override
            public ArrayList<Column> getColumnsToSelect() {
                return null;
            }

            @Override
            public String getWhereCause() {
                String res = " where " + colThreadId.name + " =  ? ";
                res += " and (" + colStatus.name + " =  ?" + " or " + colStatus.name + " = ? ) ";
                // Global.getUserId() fills this placeholder, the fourth argument after threadId
                // and the two status numbers.
                res += " and " + colFromUserId.name + " = ? ";
                res += " and " + colServerId.name + " not in  ( " + ids + ") ";
                return res;
            }

            @Override
            public String getOrderByCause() {
                return " order by " + colSendTime.name + " desc";
            }

            @Override
            public String getLimit() {
                return " limit 1";
            }

            @Override
            public String[] getArgs() {
                return new String[] { threadId, ConversationStatus.SENDING.toInteger() + "",
                        ConversationStatus.SEND_FAIL.toInteger() + "", Global.getUserId() };
            }
        };
        Cursor cursor = null;
        ConversationBean result;
        try {
            cursor = SQLUtility.readOneRecord(sqlSelect);
            result = getBeanFromCursor(cursor);
            return result;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 最后一条不在发送中、且未被本地删除的消息
     */
    public ConversationBean readLatestNotSent(final String threadId) {

        // 可能存在删除的动作在这之后
        String ids = LocalDeletedMessageManager.getInstance(threadId).getIds();

        // Synchronous newest-row read that excludes only SENDING by status. Other statuses,
        // including DELETED, can be returned unless their server id is in the local deleted list.
        // It returns null when no row matches or an exception is caught.
        SelectRequest sqlSelect = new SelectRequest() {

            @Override
            public ArrayList<Column> getColumnsToSelect() {
                return null;
            }

            @Override
            public String getWhereCause() {
                String res = " where " + colThreadId.name + " =  ? ";
                res += " and " + colStatus.name + " !=  ? ";
                res += " and " + colServerId.name + " not in  ( " + ids + ") ";
                return res;
            }

            @Override
            public String getOrderByCause() {
                return " order by " + colSendTime.name + " desc";
            }

            @Override
            public String getLimit() {
                return " limit 1";
            }

            @Override
            public String[] getArgs() {
                return new String[] { threadId, ConversationStatus.SENDING.toInteger() + "" };
            }
        };

        Cursor cursor = null;
        try {
            cursor = SQLUtility.readOneRecord(sqlSelect);
            return getBeanFromCursor(cursor);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Closed even after getBeanFromCursor returns, because finally runs before the method
            // hands back the bean.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return null;
    }
}
