/*
 * Keeps one SQLiteOpenHelper for the app's download database. It creates or upgrades each table
 * from the SQL that the table objects return, and records the schema version in a side file.
 * getInstance wraps the given context in DatabaseContext, so the database file goes under the
 * external cache app directory when one exists. onCreate and onUpgrade both hand writeVersionFile
 * to TaskExecutor, so the version file is written off the calling thread, possibly after the
 * schema work has finished.
 */
package com.valsaro.player.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valsaro.player.util.LogManager;
import com.valsaro.player.util.TaskExecutor;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

public class ValsaRoDBHelper extends SQLiteOpenHelper { 
    
    public static final String TAG = "ValsaRoDBHelper";
    
    public static final String DB_NAME = "sohutv.db"; 
    
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade with the old and new values, and
     * it is also the number written to the version file.
     */
    private static final int DB_VERSION = 6;
    
    /**
     * Created lazily by getInstance under the class lock, and kept for the life of the process
     * together with its wrapped context.
     */
    private static ValsaRoDBHelper mInstance;
    
    private Context mContext;
    
    private ValsaRoDBHelper(Context context, String name, final SQLiteDatabase.CursorFactory factory,  
                               int version) {  
         super(context, name, factory, version);
         // The stored context is the DatabaseContext wrapper, so getTables and writeVersionFile
         // both see the same context the database was opened with.
         mContext = context;
    }  
    
    public static synchronized ValsaRoDBHelper getInstance(Context context) {
        // Only the first caller's context is used; later calls return the same helper whatever
        // context they pass.
        if (mInstance == null) {
            DatabaseContext dbContext = new DatabaseContext(context);
            mInstance = new ValsaRoDBHelper(dbContext, DB_NAME, null, DB_VERSION);
        }
        return mInstance;
    }
  
    
    @Override  
    public void onCreate(SQLiteDatabase db) {
        LogManager.d(TAG, "onCreate");
        // Queued before the tables are created, so the version file can still be written even if a
        // CREATE statement then throws.
        TaskExecutor.getInstance().executeImportantTask(writeVersionFile);
        for (AbstractTable<?> table : getTables()) {
            db.execSQL(table.getCreateSQL());
        }
    }  
  
    @Override  
    public void onUpgrade(SQLiteDatabase db, int oldVersion,  
            int newVersion) {
        LogManager.d(TAG, "onUpgrade oldVersion "+oldVersion+" ,newVersion: "+newVersion);
        TaskExecutor.getInstance().executeImportantTask(writeVersionFile);
        List<String> updateSQLs= null;
        for(AbstractTable<?> table : getTables()){
            updateSQLs = table.getUpdateSQLs(oldVersion, newVersion);
            
            // A null list ends the whole upgrade, so tables after this one in getTables get no
            // statements; an empty list just moves on to the next table.
            if (updateSQLs == null){
                return;
            }
            
            if (updateSQLs != null && updateSQLs.size() > 0){
                for (String sql : updateSQLs){
                    db.execSQL(sql);
                }
            }
            
        }
    }
    
    private AbstractTable<?>[] getTables(){
        // The array order sets the order of CREATE and update statements: the download table
        // first, then the segments table, which is built fresh on each call.
        AbstractTable<?>[] tables = new AbstractTable[] { 
                DownloadTable.getInstatnce(mContext),
                new SegmentsTable(mContext)
        };
        return tables;
    }
    
    /**
     * Context that places the database files under the app directory in the external cache.
     */
    private static class DatabaseContext extends ContextWrapper {
        public DatabaseContext(Context base) {
            super(base);
        }

        @Override
        public File getDatabasePath(String name) {
            // With no external cache available, the platform's default database path is used
            // instead.
            File externalCacheDir = getExternalCacheDir();
            if (externalCacheDir == null) {
                return super.getDatabasePath(name);
            }
            String appDir = externalCacheDir.getAbsolutePath();
            if(!appDir.endsWith(File.separator)){
                appDir += File.separator;
            }
            appDir += getPackageName();
            if(!appDir.endsWith(File.separator)){
                appDir += File.separator;
            }
            LogManager.d(TAG, "appDir path:"+appDir);
            // Example: cache dir /x/cache and package p give /x/cache/p/databases/<name>; the
            // separator checks keep a single slash between the parts.
            final File parent = new File(appDir, "databases");
            // The mkdirs result is only logged, and the path is returned whether or not the
            // directory could be made.
            if(!parent.exists()){
                boolean result = parent.mkdirs();
                LogManager.d(TAG, "dbFile  mkdirs:"+result);
            }
            
            File dbFile =  new File(parent, name);
            LogManager.d(TAG, "dbFile path:"+dbFile.getAbsolutePath());
            return dbFile;
        }

        /**
         * Both open overloads go through getDatabasePath, which is what makes SQLiteOpenHelper
         * open the file at the external location.
         */
        @Override
        public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
            return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
        }

        @Override
        @SuppressLint("NewApi")
        public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory,
                                                   DatabaseErrorHandler errorHandler) {
            return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name).getAbsolutePath(), null, errorHandler);

        }
    }
    
    public static final String VERSION_FILE_NAME = "versionFile";
    
    // Writes the current database version into a file next to the database directory.
    private Runnable writeVersionFile = new Runnable() {
        
        @Override
        public void run() {
            // Builds the same <cache>/<package>/ directory as DatabaseContext, so the file sits
            // beside the databases folder; with no external cache nothing is written.
            File externalCacheDir = mContext.getExternalCacheDir();
            if (externalCacheDir == null) {
                return;
            }
            String appDir = externalCacheDir.getAbsolutePath();
            if(!appDir.endsWith(File.separator)){
                appDir += File.separator;
            }
            appDir += mContext.getPackageName();
            if(!appDir.endsWith(File.separator)){
                appDir += File.separator;
            }
            LogManager.d(TAG, "versionFile path = "+appDir);
            final File parent = new File(appDir, VERSION_FILE_NAME);
            BufferedWriter bw = null;
            // An old file is deleted and recreated so that only the current version number remains
            // in it.
            if(parent != null && parent.exists()){
                parent.delete();
            }
            try {
                parent.createNewFile();
                bw = new BufferedWriter(new FileWriter(parent));
                // The number is written as decimal text, for example 6, with no newline.
                bw.write(String.valueOf(DB_VERSION));
                bw.flush();
                LogManager.d(TAG, "versionFile code = "+String.valueOf(DB_VERSION));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally{
                try {
                    if(bw != null){
                        bw.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    };
   

}
