package hy.sohu.com.report_module.model.bean;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One stored statistics record: the serialized log in content.
 */
@Entity(tableName = "logs")
public class LogBean {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String content;
}
