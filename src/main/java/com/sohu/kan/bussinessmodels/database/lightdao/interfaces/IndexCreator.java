package com.sohu.kan.bussinessmodels.database.lightdao.interfaces;

import com.sohu.kan.bussinessmodels.database.lightdao.models.Column;

import java.util.ArrayList;

/**
 * Gives an index name, the table it belongs to and the columns it covers.
 */
public interface IndexCreator {

    public String getIndexName();
    public String getTableName();
    public ArrayList<Column> getIndexColumns();
}
