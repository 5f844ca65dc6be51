package com.sohu.kan.bussinessmodels.database.lightdao.models;

/**
 * A named, typed column that may also carry one value for a row.
 */
public class Column implements Cloneable{
    /**
     * -1 marks a column whose index has not been set.
     */
    public int index = -1;
    private Object data;
    private int intData;
    private long longData;
    private String strData;
    public String name;
    public DataType type;

    public Column(String name,DataType type){
        this.name = name;
        this.type = type;
    }

    public Column setIndex(int index){
        this.index = index;
        return this;
    }

    /**
     * Sets only the generic value; the typed getters keep returning 0, 0L or null.
     */
    public Column setData(Object data){
        this.data = data;
        return this;
    }

    public Column setIntData(int data){
        this.data = data;
        intData = data;
        return this;
    }

    public Column setLongData(long data){
        this.data = data;
        longData = data;
        return this;
    }

    public Column setStringData(String data){
        this.data = data;
        strData = data;
        return this;
    }

    /**
     * Returns the value from setIntData only; otherwise 0, not null.
     */
    public Integer getIntegerData(){
        return intData;
    }

    public Long getLongData(){
        return longData;
    }

    public String getStrData(){
        return strData;
    }

    /**
     * This and getDefaultDataObject both return the last set value as text, or null.
     */
    public String getDefaultData(){
        return data==null? null : data.toString();
    }

    public String getDefaultDataObject(){
        return data==null? null : data.toString();
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * Copies only the name and type; the index goes back to -1 and no value is carried.
     */
    public Column getInsertData(){
        return new Column(name,type);
    }
}
