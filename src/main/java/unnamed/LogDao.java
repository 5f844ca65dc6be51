/*
 * Room access to the logs table of statistics records waiting for upload; queryAll only forwards
 * to getAll.
 */
package unnamed;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import hy.sohu.com.report_module.model.bean.LogBean;

import java.util.List;

/**
 * The stored statistics records waiting for upload.
 */
@Dao
public interface LogDao {
    /**
     * REPLACE overwrites a stored record with the same primary key instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(LogBean logBean);

    @Query("DELETE FROM logs")
    void deleteAll();

    @Query("SELECT * FROM logs")
    List<LogBean> getAll();

    default List<LogBean> queryAll() {
        return getAll();
    }
}
