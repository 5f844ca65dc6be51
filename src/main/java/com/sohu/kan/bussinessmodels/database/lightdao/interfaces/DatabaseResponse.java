package com.sohu.kan.bussinessmodels.database.lightdao.interfaces;

/**
 * Generic callbacks: an error hook and an end hook.
 */
public abstract class DatabaseResponse {
    public abstract void onResponseError(Exception e);
    public abstract void onResponseEnd();
}
