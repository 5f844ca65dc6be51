/*
 * Static builders for SQLite statements and ContentValues, driven by table, index and column
 * descriptions. getSqlCreateTable and getSqlCreateIndex turn TableOptions and IndexCreator objects
 * into CREATE statements. getSqlCreate and getCreateContentValues turn a column list into an
 * INSERT with bind values, or into ContentValues for the insert API. The remaining helpers pad SQL
 * fragments, concatenate bind-argument arrays and supply a do-nothing DatabaseResponse.
 */
package com.sohu.kan.bussinessmodels.database.lightdao;

import android.content.ContentValues;

import com.sohu.kan.bussinessmodels.database.lightdao.interfaces.DatabaseResponse;
import com.sohu.kan.bussinessmodels.database.lightdao.interfaces.IndexCreator;
import com.sohu.kan.bussinessmodels.database.lightdao.interfaces.TableOptions;
import com.sohu.kan.bussinessmodels.database.lightdao.models.Column;
import com.sohu.kan.bussinessmodels.database.lightdao.models.DataType;
import com.sohu.kan.bussinessmodels.database.lightdao.models.PrimaryKeyColumn;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.utils.Tuples;
import com.sohu.snsbridge.StringUtils;

import java.util.ArrayList;

public class DbUtility {

    public static final String TAG = "table";

    /**
     * Builds e.g. "create table if not exists t (id <type> PRIMARY KEY  AUTOINCREMENT ,name
     * <type>)" for key id and columns id and name. Each column is followed by a comma; the last
     * comma is removed before the closing parenthesis, or kept as the separator before the UNIQUE
     * clause.
     */
    public static String getSqlCreateTable(TableOptions table) {
        StringBuilder stringBuilder = new StringBuilder("create table if not exists " + table
                .getName
                        () + " (");
        PrimaryKeyColumn key = table.getPrimaryKey();
        if (key != null) {
            stringBuilder.append(key.name + " " + key.type.toString() + " PRIMARY KEY ");
            // AUTOINCREMENT is added only for an INTEGER key flagged as auto-increment, the one
            // key form SQLite accepts it on.
            if (key.type == DataType.INTEGER && key.isAutoIncrement) {
                stringBuilder.append(" AUTOINCREMENT ");
            }
            stringBuilder.append(",");
        }
        for (int i = 0; i < table.getColumns().size(); i++) {
            // Skips the column that is already emitted as the primary key, so the key is not
            // declared twice when it also appears in getColumns().
            if (key == null || !table.getColumns().get(i).name.equals(key.name)) {
                stringBuilder.append(table.getColumns().get(i).name + " " + table.getColumns()
                        .get(i).type.toString() + ",");
            }
        }
        if (table.getUniqueColumns() != null && table.getUniqueColumns().size() > 0) {
            stringBuilder.append("UNIQUE(");
            for (int i = 0; i < table.getUniqueColumns().size(); i++) {
                stringBuilder.append(table.getUniqueColumns().get(i).name + ",");
            }
            // Drops the comma after the last unique column. The appended text then closes the
            // UNIQUE list, adds the conflict clause and closes the column list: for columns a and
            // b this gives "UNIQUE(a,b) ON CONFLICT <policy>)".
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            stringBuilder.append(") ON CONFLICT " + table.getUniqueOnConflict().toString() + ")");
        } else {
            stringBuilder.deleteCharAt(stringBuilder.length() - 1).append(")");
        }

        return stringBuilder.toString();
    }


    /**
     * Returns null when indexCreator is null, its index name is empty or it has no columns. Index
     * name idx on table t with columns a and b gives " create index if not exists   idx ON
     * t(a,b)".
     */
    public static String getSqlCreateIndex(IndexCreator indexCreator) {
        String sql = null;
        if (indexCreator != null
                && !StringUtils.isEmpty(indexCreator.getIndexName())
                && !CollectionUtils.isEmpty(indexCreator.getIndexColumns())) {
            String temp = " create index if not exists "
                    + "  " + indexCreator.getIndexName() + " ON  "
                    + indexCreator.getTableName() + "(";
            for (Column column : indexCreator.getIndexColumns()) {
                temp += column.name + ",";
            }
            sql = temp.substring(0, temp.length() - 1) + ")";
        }
        return sql;
    }

    /**
     * Returns the INSERT statement paired with its bind values. For columns a and b on table t,
     * the SQL is "insert into t(a,b) values (<p>,<p>)", where each placeholder comes from the
     * column type's getSqlPlaceholder(). The array holds each column's getDefaultDataObject() at
     * the same index. The column list must not be empty: with no columns, substring(0, -1) throws.
     */
    public static Tuples.Two<String, Object[]> getSqlCreate(String tableName, ArrayList<Column> columns) {
        Object[] objects = new Object[columns.size()];
        String base = "";
        String mark = "";
        for (int i = 0; i < columns.size(); i++) {
            Column bean = columns.get(i);
            base = base + bean.name + ",";
            mark = mark + bean.type.getSqlPlaceholder() + ",";
            objects[i] = bean.getDefaultDataObject();
        }
        String sql = "insert into " + tableName + "("
                + base.substring(0, base.length() - 1) + ")"
                + " values (" + mark.substring(0, mark.length() - 1) + ")";
        return new Tuples.Two<>(sql, objects);
    }

    /**
     * Puts one entry per column, keyed by column name. TEXT, INTEGER and LONG columns use their
     * typed getters, so ContentValues stores a typed value; any other type falls back to
     * getDefaultData(). A repeated column name overwrites the earlier entry.
     */
    public static ContentValues getCreateContentValues(ArrayList<Column> columns) {
        ContentValues cvs = new ContentValues();
        for (int i = 0; i < columns.size(); i++) {
            Column bean = columns.get(i);
            switch (bean.type) {
                case TEXT:
                    cvs.put(bean.name, bean.getStrData());
                    break;
                case INTEGER:
                    cvs.put(bean.name, bean.getIntegerData());
                    break;
                case LONG:
                    cvs.put(bean.name, bean.getLongData());
                    break;
                default:
                    cvs.put(bean.name, bean.getDefaultData());
                    break;
            }
        }
        return cvs;
    }

    /**
     * Pads the fragment with a space on each side, so concatenating it into SQL cannot fuse it
     * with the neighbouring keywords or names.
     */
    public static String insertToSql(String content) {
        return " " + content + " ";
    }

    /**
     * Returns a new array holding all of a followed by all of b. With a of length 2 and b of
     * length 3, the result has length 5 and b[0] lands at index 2. Neither argument may be null.
     */
    public static Object[] joinInOrder(Object[] a, Object[] b) {
        int alen = a.length;
        int blen = b.length;
        int count = alen + blen;
        Object[] temp = new Object[count];
        int i;
        for (i = 0; i < alen; i++) {
            temp[i] = a[i];
        }
        for (; i < count; i++) {
            temp[i] = b[i - alen];
        }
        return temp;
    }

    /**
     * Returns a callback that ignores both the error and the end events, for callers that need a
     * DatabaseResponse but no notification.
     */
    public static DatabaseResponse getEmptyResponse() {
        return new DatabaseResponse() {
            @Override
            public void onResponseError(final Exception e) {

            }

            @Override
            public void onResponseEnd() {

            }

        };
    }

}
