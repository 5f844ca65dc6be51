/*
 * Opens a Room database with an optional callback and migrations, and reports through LiveData
 * whether its file was already on disk. A DatabaseBuilder subclass supplies the name, callback and
 * migrations; build passes them to openDatabase. openDatabase calls buildDatabase, records the
 * name it opened, then checks for the file. By default the name is per user, built from the
 * current user id.
 */
package hy.sohu.com.comm_lib.db;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.room.RoomDatabase;
import androidx.room.Room;
import androidx.room.migration.Migration;

import java.io.File;

import unnamed.Logger2;
import unnamed.UserIdHolder;

/**
 * 防止一个Build中有很多Migration代码，把Migration封装到此类内部, 子类只需要提供具体的Migration
 */
public abstract class BaseDatabase extends RoomDatabase {
    /**
     * Reset on every buildDatabase call to the current user's name, whatever name is actually
     * passed in.
     */
    public static String dbName = "";

    /**
     * postExists is the only writer in this class, and it always posts true.
     */
    public final MutableLiveData dbExistsData = new MutableLiveData<>();

    /**
     * Null until openDatabase sets it, so an instance made by buildDatabase alone checks the
     * user's name instead.
     */
    private String openedName;

    public static BaseDatabase buildDatabase(Context context, String name, Class cls, RoomDatabase.Callback dbCallback, Migration... migrations) {
        Logger2.c("cjf---", "buildDatabase name = " + getDbName());
        dbName = getDbName();
        RoomDatabase.Builder builder = Room.databaseBuilder(context, cls, name);
        if (dbCallback != null) {
            builder.addCallback(dbCallback);
        }
        // The array is null only when null is passed explicitly; an empty array adds no
        // migrations.
        if (migrations != null) {
            builder.addMigrations(migrations);
        }
        return (BaseDatabase) builder.build();
    }

    public static BaseDatabase openDatabase(Context context, String name, Class cls, RoomDatabase.Callback dbCallback, Migration... migrations) {
        BaseDatabase baseDatabase = buildDatabase(context.getApplicationContext(), name, cls, dbCallback, migrations);
        // Set after building so that checkExistingFile looks for the file that was actually
        // opened.
        baseDatabase.openedName = name;
        baseDatabase.checkExistingFile(context.getApplicationContext());
        return baseDatabase;
    }

    public static String getPrefix() {
        return UserIdHolder.getUserId();
    }

    public static String getDbName() {
        // With user id 123 the name is 123_hy-db, so each user gets a separate file.
        return getPrefix() + "_hy-db";
    }

    public final void postExists() {
        dbExistsData.postValue(true);
    }

    public void checkExistingFile(Context context) {
        // Looks up the name that was opened, or the current user's name if none was recorded. A missing file posts
        // nothing, so observers never receive false.
        File dbFile = context.getDatabasePath(openedName != null ? openedName : getDbName());
        if (dbFile.exists()) {
            postExists();
        }
    }

    public abstract static class DatabaseBuilder {
        public BaseDatabase build(Context context, Class cls) {
            return BaseDatabase.openDatabase(context, getName(), cls, getCallback(), getMigrations());
        }

        public abstract Migration[] getMigrations();

        /**
         * Override to use a fixed name instead of the per-user one.
         */
        public String getName() {
            return getDbName();
        }

        public abstract RoomDatabase.Callback getCallback();
    }
}
