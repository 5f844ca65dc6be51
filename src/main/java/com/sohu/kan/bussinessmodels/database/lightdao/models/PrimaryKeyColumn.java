package com.sohu.kan.bussinessmodels.database.lightdao.models;

/**
 * With a name only, the key is TEXT; with the auto-increment flag, it is INTEGER.
 */
public class PrimaryKeyColumn extends Column{

    public boolean isAutoIncrement = false;

    public PrimaryKeyColumn(String name) {
        super(name,DataType.TEXT);
    }

    public PrimaryKeyColumn(String name,boolean isAutoIncrement){
        super(name,DataType.INTEGER);
        this.isAutoIncrement = isAutoIncrement;
    }
}
