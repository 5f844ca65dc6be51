/*
 * Serializable pair of a numeric app id and its app name.
 */
package hy.sohu.com.app.timeline.bean;

import java.io.Serializable;

public class SourceAppBean implements Serializable{
    /**  回调接口需要的appId*/
    public int appId;
    /**  回调接口需要的appName*/
    public String appName;
}
