/*
 * Contract for handling a ResponseThrowable against a HyBlankPage, returning a boolean.
 */
package unnamed;

import hy.sohu.com.app.common.net.ResponseThrowable;
import hy.sohu.com.ui_lib.loading.HyBlankPage;

public interface ErrorHandler {
    /**
     * 处理异常
     */
    boolean handleError(ResponseThrowable tr, HyBlankPage blankLayout);
}
