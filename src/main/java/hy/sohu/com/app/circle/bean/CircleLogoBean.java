/*
 * Serializable logo URL with its width and height; url starts empty and both sizes start at 0.
 */
package hy.sohu.com.app.circle.bean;

import java.io.Serializable;

public class CircleLogoBean implements Serializable {
    private static final long serialVersionUID = -1766447315692848920L;
    public String url = "";
    public int width;
    public int height;
}
