/*
 * Carries an integer code and a message text as an event for the live-data bus; both fields stay
 * public and mutable after construction.
 */
package unnamed;

import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;

public final class CodeMessage implements BusEvent {
   public int code;
   public String message;

   public CodeMessage(int code, String message) {
      this.code = code;
      this.message = message;
   }

   public final String getMessage() {
      return this.message;
   }

   public final int getCode() {
      return this.code;
   }
}
