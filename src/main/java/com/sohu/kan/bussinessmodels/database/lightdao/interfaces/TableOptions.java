package com.sohu.kan.bussinessmodels.database.lightdao.interfaces;

import com.sohu.kan.bussinessmodels.database.lightdao.models.Column;
import com.sohu.kan.bussinessmodels.database.lightdao.models.PrimaryKeyColumn;
import com.sohu.kan.bussinessmodels.database.lightdao.models.UniqueConflicts;

import java.util.ArrayList;

/**
 * Describes a table: its name, its columns, an optional primary key, and the unique columns with
 * their conflict policy.
 */
public interface TableOptions {

    public String getName();

    public ArrayList<Column> getColumns();

    public PrimaryKeyColumn getPrimaryKey();

    public ArrayList<Column> getUniqueColumns();

    public UniqueConflicts getUniqueOnConflict();
}
