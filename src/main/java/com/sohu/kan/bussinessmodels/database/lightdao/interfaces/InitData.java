package com.sohu.kan.bussinessmodels.database.lightdao.interfaces;

/**
 * Async result hook; status is one of the codes below, starting at 1.
 */
public interface InitData<T> {
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_FAIL = 2;
    public static final int STATUS_ALREADY_DOING = 3;
    public static final int STATUS_INIT_ERROR = 4;
    public static final int STATUS_RESPONSE_DATA_ERROR = 5;
    public static final int STATUS_SERVER_ERROR = 6;
    public static final int STATUS_NET_ERROR = 7;

    void onPostExecute(int status,T data);
}
