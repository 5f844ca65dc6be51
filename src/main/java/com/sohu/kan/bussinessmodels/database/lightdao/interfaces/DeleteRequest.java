package com.sohu.kan.bussinessmodels.database.lightdao.interfaces;

/**
 * The where clause and its args take part in a delete as a pair.
 */
public interface DeleteRequest {

    public String getWhereClause();
    public String[] getWhereArgs();
}
