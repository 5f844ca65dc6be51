// Stand-in for Huawei HMS's ErrorEnum (not served by any registry): the push errors callers tell apart, each with its external code (codes of this stand-in).
package com.huawei.hms.aaid.constant;

public enum ErrorEnum {
    ERROR_NO_RIGHT(1001),
    ERROR_PUSH_ARGUMENTS_INVALID(1002),
    ERROR_PUSH_CLIENT_API_INVALID(1003);

    private final int externalCode;

    ErrorEnum(int externalCode) {
        this.externalCode = externalCode;
    }

    public int getExternalCode() {
        return externalCode;
    }
}
