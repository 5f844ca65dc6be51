package hy.sohu.com.app.timeline.bean;

import java.io.Serializable;

/**
 * Link of a circle ad position: jumpType 0 previews the picture, 1 and 2 open jumpUrl; the button
 * under the ad shows jumpBtnContent.
 */
public class CirclePositonBean implements Serializable {
    private int jumpType;
    private String jumpUrl = "";
    private String jumpBtnContent = "";

    public int getJumpType() {
        return jumpType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getJumpBtnContent() {
        return jumpBtnContent;
    }
}
