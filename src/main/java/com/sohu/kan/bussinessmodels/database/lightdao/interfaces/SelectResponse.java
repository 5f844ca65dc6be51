package com.sohu.kan.bussinessmodels.database.lightdao.interfaces;

import android.database.Cursor;

import com.sohu.kan.bussinessmodels.database.lightdao.models.Column;

import java.util.ArrayList;

/**
 * Receives a cursor with the columns that were selected, then the end or an error.
 */
public interface SelectResponse {

    public void onResponse(ArrayList<Column> columns, Cursor cursor);
    public void onError(Exception exception);
    public void onResponseEnd();
}
