/*
 * Abstract step that packs a message list into WorkManager input Data.
 */
package unnamed;

import androidx.work.Data;

import java.util.List;

/**
 * 输入数据封装
 */
public abstract class WorkInputFactory {
    public abstract Data createInputData(List sendMsg);
}
