/*
 * Guards a path across processes with an exclusive lock on a sibling file named after the path
 * plus ".lck". lock blocks until the whole-file lock is granted and keeps the open channel in
 * lockChannel; unlock closes that channel, which releases the lock. lock returns at once while a
 * channel is held, unlock returns at once when none is, and both rethrow any failure unchecked.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public final class FileLocker {
    public final String lockPath;
    public FileChannel lockChannel;

    public FileLocker(String fileName) {
        this.lockPath = fileName + ".lck";
    }

    public final void lock() {
        try {
            FileChannel channel;
            try {
                channel = this.lockChannel;
                if (channel != null) {
                    return;
                }

                File lockFile = new File(this.lockPath);
                File parentDir = lockFile.getParentFile();
                if (null != parentDir) {
                    parentDir.mkdirs();
                }

                // Opening the stream creates or truncates the file, and channel.lock() then blocks
                // until no other process holds a lock on it. Within one JVM, an overlapping second
                // lock fails with OverlappingFileLockException, which reaches the caller wrapped
                // in IllegalStateException.
                FileOutputStream outputStream = new FileOutputStream(lockFile);
                this.lockChannel = outputStream.getChannel();
                channel = this.lockChannel;
                if (channel != null) {
                    channel.lock();
                }

            } catch (Throwable error) {
                // On any failure the channel is closed and cleared, so a later lock() starts over
                // instead of returning early on a half-open channel.
                channel = this.lockChannel;
                if (channel != null) {
                    channel.close();
                }
                this.lockChannel = null;
                throw new IllegalStateException("Unable to lock file: '" + this.lockPath + "'.", error);
            }
        } catch (Throwable thrown) {
            // This is needed because close() in the handler above can throw a checked IOException.
            throw sneakyThrow(thrown);
        }
    }

    public final void unlock() {
        try {
            FileChannel channel = this.lockChannel;
            if (channel == null) {
                return;
            }

            try {
                channel.close();
            } catch (IOException e) {
                throw e;
            } finally {
                // The field is cleared even when close() throws, so the locker always returns to
                // the unlocked state.
                this.lockChannel = null;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so any Throwable passes through unchanged. The
        // RuntimeException return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

}
