/*
 * Holds the StatusCode enum that LightResponse.status uses.
 */
package com.sohu.snsbridge;

public class Models {

    /**
     * 请求结果状态
     */
    public enum StatusCode {
        NetworkSuccess, NetworkError, RESPONSE_CODE_200
    }
}
