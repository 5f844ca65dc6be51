package com.sohu.kan.bussinessmodels.database.lightdao.models;

/**
 * LONG has the SQL name "INTEGER", so it prints the same as INTEGER in SQL.
 */
public enum DataType {
    TEXT(0, "TEXT"),
    INTEGER(2, "INTEGER"),
    REAL(3, "REAL"),
    BLOB(4, "BLOB"),
    NULL(5, "NULL"),
    LONG(6, "INTEGER");
    /**
     * An integer indicating this type.
     */
    private int code;

    /**
     * The string name of this type.
     */
    private String name;


    /**
     * Creates the type.
     *
     * @param type an integer indicating this type
     * @param name the string name of this type
     */
    private DataType(int type, String name) {
        this.code = type;
        this.name = name;
    }

    /**
     * TEXT gets a quoted placeholder; every other type gets a bare one.
     */
    public String getSqlPlaceholder() {
        switch(this.code) {
        case 0:
            return "'?'";
        default:
            return "?";
        }
    }

    public String toString() {
        return this.name;
    }
}
