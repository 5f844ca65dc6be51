/*
 * Serializable holder for a single pushType string.
 */
package hy.sohu.com.app.actions.bean;

import java.io.Serializable;

public class GotoSnsRoot implements Serializable {
    public String pushType;
}
