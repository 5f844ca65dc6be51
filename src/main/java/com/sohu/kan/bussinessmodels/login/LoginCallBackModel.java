package com.sohu.kan.bussinessmodels.login;

/**
 * What LoginDataManager tells its observers: the kind of change (0 login, 3 user info changed,
 * 4 logout...), a key and the values that go with it.
 */
public class LoginCallBackModel {
    public int valueType;
    public Object key;
    public Object[] value;

    public LoginCallBackModel(int valueType, Object key, Object[] value) {
        this.valueType = valueType;
        this.key = key;
        this.value = value;
    }
}
