package com.sohu.kan.bussinessmodels.database.lightdao.interfaces;

import com.sohu.kan.bussinessmodels.database.lightdao.models.Column;

import java.util.ArrayList;

/**
 * Supplies one or more rows for an insert; each row is a list of columns carrying values.
 */
public interface CreateRequest {

    public ArrayList<Column> getColumnsToInsert();

    public ArrayList<ArrayList<Column>> getRowsToInsert();
}
