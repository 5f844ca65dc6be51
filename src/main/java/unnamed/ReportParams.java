/*
 * Mutable holder for a report's code, message, extra text and payload. extra defaults to an empty
 * string; the other fields start as null.
 */
package unnamed;

import com.sohu.scadsdk.utils.UnConfusion;

public final class ReportParams implements UnConfusion {
  public Integer code;
  public String message;
  public String extra = "";
  public Object payload;

  public final void setMessage(String message) {
    this.message = message;
  }

  public final void setCode(Integer num) {
    this.code = num;
  }

  public final void setExtra(String extra) {
    this.extra = extra;
  }
}
