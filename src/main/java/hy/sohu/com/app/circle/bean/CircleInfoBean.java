/*
 * Serializable circle summary; strings default to empty and the status to 0, and only circleLogo
 * starts null.
 */
package hy.sohu.com.app.circle.bean;

import java.io.Serializable;

public class CircleInfoBean implements Serializable {
    public String circleId = "";
    public CircleLogoBean circleLogo;
    //用于显示
    public String circleName = "";
    //0-非圈友圈 1-圈友圈 -1-非法关系异常
    public int friendCircleStatus = 0;
}
