package unnamed;

/**
 * Holds either a response or an error. Only one field is non-null at any time.
 */
public final class Result2 {
  /** Returns a result holding the given response. */
  public static Result2 success(ApiResponse response) {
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

  public final ApiResponse response;
  public final Throwable throwable;

  /**
   * The constructor checks nothing. Only success and failure guarantee exactly one non-null field.
   */
  public Result2(ApiResponse response, Throwable throwable) {
    this.response = response;
    this.throwable = throwable;
  }
}
