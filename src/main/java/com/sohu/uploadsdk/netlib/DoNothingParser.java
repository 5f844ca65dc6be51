/*
 * Result parser that returns the given raw string unchanged and ignores the response.
 */
package com.sohu.uploadsdk.netlib;

/**
 * 什么都不做，返回原始的值
 */
public class DoNothingParser implements ResultParser {

    @Override
    public Object parse(NetworkResponse response, String parseFromValue) throws Exception {
        return parseFromValue;
    }

}
