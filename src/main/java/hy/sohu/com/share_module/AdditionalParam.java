package hy.sohu.com.share_module;

import java.io.Serializable;

/**
 * Extra data of a share into the app's own timeline: the size and style of the shared picture
 * and the circle it is posted to ("1" in anonymous for an anonymous post).
 */
public class AdditionalParam implements Serializable {
    public int imageWidth;
    public int imageHeight;
    public int imageStyle;
    public String circleId = "";
    public String circleName = "";
    public String anonymous = "";

    public AdditionalParam(int imageWidth, int imageHeight, int imageStyle, String circleId, String circleName, String anonymous) {
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.imageStyle = imageStyle;
        this.circleId = circleId;
        this.circleName = circleName;
        this.anonymous = anonymous;
    }
}
