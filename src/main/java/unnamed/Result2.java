package unnamed;

import hy.sohu.com.app.common.net.BaseResponse;

/**
 * Holds either a response or an error. Only one field is non-null at any time.
 */
public final class Result2 {
  /** Returns a result holding the given response. */
  public static Result2 success(BaseResponse response) {
    if (response != null) {
      return new Result2(response, null);
    } else {
      NullChecks2.throwNullPointer("response == null");
      return null;
    }
  }

  /** Returns a result holding the given error. */
  public static Result2 failure(Throwable throwable) {
    if (throwable != null) {
      return new Result2(null, throwable);
    } else {
      NullChecks2.throwNullPointer("error == null");
      return null;
    }
  }

  public final BaseResponse response;
  public final Throwable throwable;

  /**
   * The constructor checks nothing. Only success and failure guarantee exactly one non-null field.
   */
  public Result2(BaseResponse response, Throwable throwable) {
    this.response = response;
    this.throwable = throwable;
  }
}
