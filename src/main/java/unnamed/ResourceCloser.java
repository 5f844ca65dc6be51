/*
 * close3 releases an object according to its type. An AutoCloseable is closed, an ExecutorService
 * goes to ExecutorShutdown, a TypedArray is recycled, and MediaMetadataRetriever and MediaDrm are
 * released. Any other type goes to ArgumentGuard.reject.
 */
package unnamed;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.ExecutorService;

public abstract class ResourceCloser {
  @SuppressWarnings("deprecation")
  public static void close3(Object object) {
    try {
      // AutoCloseable is tested first, so on Android levels where TypedArray or
      // MediaMetadataRetriever implement it, close is called instead of recycle or release.
      if (object instanceof AutoCloseable) {
        ((AutoCloseable) object).close();
      } else if (object instanceof ExecutorService) {
        ExecutorShutdown.shutdown((ExecutorService) object);
      } else if (object instanceof TypedArray) {
        ((TypedArray) object).recycle();
      } else if (object instanceof MediaMetadataRetriever) {
        ((MediaMetadataRetriever) object).release();
      } else if (object instanceof MediaDrm) {
        ((MediaDrm) object).release();
      } else {
        ArgumentGuard.reject(object);
      }
    } catch (Throwable t) {
      // Checked exceptions from close or release propagate as the original throwable, unwrapped.
      throw rethrowUnchecked(t);
    }
  }

  // Rethrows any throwable without wrapping it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
