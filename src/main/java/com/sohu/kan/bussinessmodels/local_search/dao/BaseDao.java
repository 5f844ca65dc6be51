/*
 * Generic data-access contract for one entity type T. It covers insert, delete by one or more ids,
 * update, lookup by int id, and filtered finds whose arguments follow the SQLiteDatabase query
 * shape. It also declares raw SQL execution and queries that return entities, rows as
 * column-to-string maps, or an existence check. getDbHelper exposes the SQLiteOpenHelper behind
 * the implementation.
 */
package com.sohu.kan.bussinessmodels.local_search.dao;

import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;
import java.util.Map;

public interface BaseDao<T> {
 
    public long insert(T data);
    
    public long insert(T data, boolean escapeSpaces); 
    
    public void delete(int id);
    
    public void delete(Integer... ids);
  
    public void update(T data);
  
    public T get(int id);
    
    public List<T> find();
    
    public List<T> find(String[] columns, String whereClause,
            String[] whereParams, String groupBy, String having,
            String orderBy, String limit);
    
    public void execSql(String sql, Object[] params);

    public List<T> rawQuery(String sql, String[] selectionArgs);
    
    public List<Map<String, String>> query2MapList(String sql, String[] selectionArgs);

    public boolean isExist(String whereClause, String[] whereParams);

    SQLiteOpenHelper getDbHelper();
    
}
