/*
 * Serializable holder for an image's URL together with its width and height.
 */
package hy.sohu.com.app.timeline.bean;

import java.io.Serializable;

public class ImageBean implements Serializable {
    public float width;
    public float height;
    public String url;
}
