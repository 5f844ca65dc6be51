/*
 * Notice text with a Long version; both start non-null, as an empty string and 0L.
 */
package hy.sohu.com.app.circle.bean;

import java.io.Serializable;

//圈子通知
public class CircleNotice implements Serializable {

    public String content = "";
    public Long version = 0L;

}
