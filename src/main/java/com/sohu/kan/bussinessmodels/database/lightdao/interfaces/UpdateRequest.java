package com.sohu.kan.bussinessmodels.database.lightdao.interfaces;

import com.sohu.kan.bussinessmodels.database.lightdao.models.Column;

import java.util.ArrayList;

/**
 * Columns carry the new values; the where clause and its args pick the rows to change.
 */
public interface UpdateRequest {

    public ArrayList<Column> getColumns();

    public String getWhereClause();

    public String[] getWhereArgs();
}
