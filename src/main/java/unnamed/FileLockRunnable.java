/*
 * Runs TinyDataHelper.handle while holding both the in-process TinyDataHelper.LOCK monitor and an
 * exclusive lock on tiny_data.lock in the app's files directory. Code that uses both locks
 * therefore handles data one holder at a time, across threads and processes.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

/**
 *  在文件锁保护下处理数据
 */
public class FileLockRunnable implements Runnable {
    public final Context context;
    public final com.xiaomi.push.ir data;

    public FileLockRunnable(Context context, com.xiaomi.push.ir data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public void run() {
        // The monitor keeps threads of this process apart. A second FileChannel.lock on the same
        // file within one JVM would throw OverlappingFileLockException instead of waiting.
        synchronized (TinyDataHelper.LOCK) {
            FileLock lock = null;
            RandomAccessFile randomAccessFile = null;
            try {
                File file = new File(this.context.getFilesDir(), "tiny_data.lock");
                IoHelper.ensureExists(file);
                randomAccessFile = new RandomAccessFile(file, "rw");
                lock = randomAccessFile.getChannel().lock();
                TinyDataHelper.handle(this.context, this.data);
            } catch (Exception e) {
                ErrorLogger.logException(e);
            } finally {
                if (lock != null && lock.isValid()) {
                    try {
                        lock.release();
                    } catch (IOException e) {
                        ErrorLogger.logException(e);
                    }
                }
                IoHelper.closeQuietly(randomAccessFile);
            }
        }
    }
}
