package com.sohu.kan.bussinessmodels.database.lightdao.interfaces;

import android.database.SQLException;

import com.sohu.kan.bussinessmodels.database.lightdao.models.Column;

import java.util.ArrayList;

/**
 * Callbacks for an insert: SQL failures come with a column list, other failures come separately,
 * and the end comes last.
 */
public abstract class CreateResponse {
    /**
     * Besides the exception, this receives a list of columns.
     */
    public abstract void onSQLException(SQLException exception, ArrayList<Column> error);
    public abstract void onResponseError(Exception exception);
    public abstract void onResponseEnd();
}
