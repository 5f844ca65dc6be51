package hy.sohu.com.app.circle.bean;

import java.io.Serializable;

/**
 * des: 圈子菜单控制管理
 */
public class CircleMenuControl implements Serializable {
    /**
     * 响应式设计场景(站位模式)信息流
     */
    public boolean circlePositionAvailable = false;

    /**
     * 圈内邮箱身份入口
     */
    public boolean mailIdentAvailable = false;

    /**
     * 圈子分享码
     */
    public boolean vasQrCodeAvailable = false;

    /**
     * 秘密中心
     */
    public boolean secretCenterAvailable = false;

    /**
     * vas圈子触碰
     */
    public boolean circleBumpAvailable = false;
}
