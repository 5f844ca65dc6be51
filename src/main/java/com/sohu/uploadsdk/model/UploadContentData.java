/*
 * Four-field holder pairing two text identifiers with two int values; the ints default to 0 and
 * the strings to null until set, and setters store values unchecked.
 */
package com.sohu.uploadsdk.model;

public class UploadContentData {
    private String id;
    private String partNo;
    private int    type;
    private int    code;

    public int getCode() {
        return code;
    }

    public String getId() {
        return id;
    }

    public String getPartNo() {
        return partNo;
    }

    public int getType() {
        return type;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPartNo(String partNo) {
        this.partNo = partNo;
    }

    public void setType(int type) {
        this.type = type;
    }
}
