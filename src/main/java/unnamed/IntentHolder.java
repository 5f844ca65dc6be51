/*
 * Wraps an Intent as a Payload, and the public field can be replaced later.
 */
package unnamed;

import android.content.Intent;

public class IntentHolder implements Payload {
   public Intent intent;

   public IntentHolder(Intent intent) {
      this.intent = intent;
   }
}
