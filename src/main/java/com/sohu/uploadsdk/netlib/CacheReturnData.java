/*
 * Result of a cache lookup: the loaded object, a success flag, an error type and whether the data
 * is marked original. Defaults are null data, false success, null error type and originalData
 * true.
 */
package com.sohu.uploadsdk.netlib;

public class CacheReturnData {
    private Object data;
    
    private boolean success;
    private ErrorType errorType;
    private boolean originalData = true;
    
    public Object getData() {
        return data;
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    public boolean isOriginalData() {
        return originalData;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setErrorType(ErrorType errorType) {
        this.errorType = errorType;
    }

    public void setOriginalData(boolean originalData) {
        this.originalData = originalData;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
    
}
