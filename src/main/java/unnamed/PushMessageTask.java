/*
 * Runnable that holds a Context and an Intent and, when run, passes both to PushMessageHandler.b,
 * so that call can be handed to any thread or executor.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.mipush.sdk.PushMessageHandler;

public class PushMessageTask implements Runnable {
  public final Context context;
  public final Intent intent;

  public PushMessageTask(Context context, Intent intent) {
    this.context = context;
    this.intent = intent;
  }

  @Override
  public void run() {
    PushMessageHandler.b(this.context, this.intent);
  }
}
