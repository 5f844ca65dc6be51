/*
 * Groups the status codes sent back to the page; with source retention, the annotation only marks
 * int parameters, such as those in JsShareResponseBean, and does not survive compilation.
 */
package hy.sohu.com.app.webview.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @Description: js回传状态
 */
@Retention(RetentionPolicy.SOURCE)
public @interface JsResponseStatus {

    int STATUS_SUCCESS = 200;//成功
    int STATUS_FAIL = 500;//失败
    int STATUS_HAS_EXECUTED = 201;//已执行
    int STATUS_NONSUPPORT = 501;//该版本不支持该功能
    int STATUS_CANCELED = 503;//取消
}
