/*
 * Column-type fragments, padded with spaces for joining into CREATE TABLE SQL; longs also map to
 * Integer.
 */
package com.sohu.kan.bussinessmodels.database;

/**
 * Sqlite const
 */
public class SqliteConst {
    public static final String TYPE_TEXT    = " TEXT ";
    public static final String TYPE_INTEGER = " Integer ";
    public static final String TYPE_LONG    = " Integer ";
    public static final String AUTOINCREMENT = "AUTOINCREMENT";
}
