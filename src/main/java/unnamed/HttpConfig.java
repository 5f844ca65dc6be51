/*
 * Read-only contract for HTTP client settings. It covers the base URL, security and port, request
 * signing and headers, and retry bounds and priority. It also covers cache size and directories,
 * proxy, user agent, logging flags, date format, app version, thread and pool sizing, keep-alive,
 * and the connect, read and write timeouts. Callers only query these getters.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.net.Proxy;
import java.text.SimpleDateFormat;
import java.util.Map;

public interface HttpConfig {
   short getLevel();

   String getBaseUrl();

   boolean isSecure();

   int getPort();

   boolean isSignRequired();

   Map getHeaders();

   boolean isDebugMode();

   boolean isRetryEnabled();

   short getRetryLimit();

   short getMinRetries();

   short getMaxRetries();

   short getPriority();

   boolean isCacheEnabled();

   long getCacheSize();

   File getFilesDir();

   /**
    * This is the only directory getter here that needs a Context.
    */
   File getExternalCacheDir(Context context);

   File getCacheDir();

   boolean isCompressed();

   String getUserAgent();

   Proxy getProxy();

   boolean isVerbose();

   Long getMaxAge();

   boolean isLogEnabled();

   SimpleDateFormat getDateFormat();

   String getAppVersion();

   int getThreadCount();

   int getPoolSize();

   long getKeepAlive();

   long getTimeout();

   long getConnectTimeout();

   long getWriteTimeout();

   long getReadTimeout();

   short getSslVersion();
}
