/*
 * OkHttp interceptor that also reports whether it handles a given code.
 */
package unnamed;

import okhttp3.Interceptor;

public interface CodeCheckInterceptor extends Interceptor {
    /**
     * 检查code是否支持
     *
     * @return 是否支持
     */
    boolean isSupported(int code);
}
