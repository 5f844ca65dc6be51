/*
 * Extends CircleBean with creator, status, master, creation-time id and two flags; status here is
 * a String.
 */
package hy.sohu.com.app.timeline.bean;

import hy.sohu.com.app.circle.bean.CircleBean;

import java.io.Serializable;

/**
 * @Description: 用Java写的cell类
 */
public class CircleMarkBean extends CircleBean implements Serializable {

    public String createUserId;
    public String status;
    public String circleMaster;
    public String createTimeId;
    public boolean paidTopEnable;
    public boolean good;

}
