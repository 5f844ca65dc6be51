package com.sohu.kan.bussinessmodels.database.lightdao.interfaces;

import com.sohu.kan.bussinessmodels.database.lightdao.models.Column;

import java.util.ArrayList;

/**
 * Parts of a query; the limit is text, as Android's query methods take it.
 */
public interface SelectRequest {

    public ArrayList<Column> getColumnsToSelect();

    public String getOrderByCause();

    public String getWhereCause();

    public String[] getArgs();

    public String getLimit();
}
