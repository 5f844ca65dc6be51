package com.sohu.kan.database;

import android.content.Context;

import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.database.greendao.DaoMaster;

import org.greenrobot.greendao.database.Database;

/**
 * Opens the greenDAO database. The tables only hold data that is pulled again from the server
 * (friend list and its versions), so an upgrade drops and recreates them.
 */
public class GreenDaoDbHelper extends DaoMaster.OpenHelper {

    public GreenDaoDbHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        LogUtils.database("greenDAO upgrade from " + oldVersion + " to " + newVersion);
        DaoMaster.dropAllTables(db, true);
        onCreate(db);
    }
}
