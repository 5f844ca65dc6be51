package com.sohu.kan.bussinessmodels.database.lightdao.interfaces;

/**
 * Raw SQL with its bind arguments.
 */
public interface SqlRequest {

    public String getSql();

    public String[] getArgs();
}
