/*
 * Negative client-side codes for empty data, unsupported detail responses and intercepted list
 * items.
 */
package hy.sohu.com.app.common.net.errorcode;

public interface DataErrorCode {
    int NATIVE_DATA_EMPTY = -10; //错误码【数据为空】
    int NATIVE_NOTSUPPORT_RESPONSE= -11; //错误码【详情页不支持的response】
    int NATIVE_COMMONLIST_INTERCEPT = -12; //错误码【通用横向滚动卡片视频流清流拦截】点击渲染item时拦截该错误,不显示错误页面
}
