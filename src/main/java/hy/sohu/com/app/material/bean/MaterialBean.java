/*
 * Plain holder for one material image, its pixel size and links.
 */
package hy.sohu.com.app.material.bean;

public class MaterialBean {
    public int containerId;
    public int activityId;
    public int imgHeight;
    public int imgWidth;
    public String imgUrl;
    public String activityUrl;
}
