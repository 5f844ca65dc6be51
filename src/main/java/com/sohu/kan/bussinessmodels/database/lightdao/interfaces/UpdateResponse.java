package com.sohu.kan.bussinessmodels.database.lightdao.interfaces;

/**
 * The end hook reports success as a boxed Boolean, so it can be null.
 */
public abstract class UpdateResponse {
    public abstract void throwCatchedException(Exception exception);
    public abstract void onResponseEnd(Boolean success);
}
