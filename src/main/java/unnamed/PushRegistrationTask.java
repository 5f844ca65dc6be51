/*
 * Wraps a push registration lookup as a Callable so it can run on an executor. call() returns the
 * string form of the id computed from the stored context and appId.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Callable;

public class PushRegistrationTask implements Callable {
  public final PushHost host;
  public final Context context;
  public final String appId;

  public PushRegistrationTask(PushHost host, Context context, String str) {
    this.host = host;
    this.context = context;
    this.appId = str;
  }

  public String getRegistrationId() {
    return String.valueOf(com.xiaomi.push.i.b(context, appId));
  }

  @Override
  public Object call() {
    return getRegistrationId();
  }
}
