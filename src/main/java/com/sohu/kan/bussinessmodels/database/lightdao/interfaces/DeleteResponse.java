package com.sohu.kan.bussinessmodels.database.lightdao.interfaces;

/**
 * The end hook reports success as a boxed Boolean, so it can be null.
 */
public abstract class DeleteResponse {
    public abstract void onResponseError(Exception e);
    public abstract void onResponseEnd(Boolean success);
}
