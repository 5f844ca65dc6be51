package com.sohu.hy.model;

/**
 * Mutable holder with public fields and no checks; fields start as null, 0 or false.
 */
public class BundleInfo {
    public String fieldName;//属性名称
    public int fieldType;//属性类型
    public String fieldTypeName;//属性类型名称
    public String fieldImportName;//导包名
    public String fieldMethodName;//获取数据的方法名
    public boolean isThrowError;//是否要抛异常
}
