package hy.sohu.com.app.discover.bean;

import java.io.Serializable;

/**
 * An uploaded picture: its url and its size in pixels.
 */
public class PhotoBean implements Serializable {
    public String url = "";
    public int width;
    public int height;
}
