/*
 * Sets an empty-content text and status on the blank page only when the error code is -10, and
 * returns false for every error.
 */
package unnamed;

import hy.sohu.com.app.common.net.ResponseThrowable;
import hy.sohu.com.ui_lib.loading.HyBlankPage;

public final class EmptyContentErrorHandler implements ErrorHandler {
  @Override
  public boolean handleError(ResponseThrowable throwable, HyBlankPage blankPage) {
    if (throwable.getErrorCode() == -10) {
      blankPage.setEmptyContentText("暂无内容");
      blankPage.setStatus(-2);
    }
    return false;
  }
}
