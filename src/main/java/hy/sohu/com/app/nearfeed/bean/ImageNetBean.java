package hy.sohu.com.app.nearfeed.bean;

import java.io.Serializable;

/**
 * A picture on a user's photo wall, shown on the nearby-user cards.
 */
public class ImageNetBean implements Serializable {
    public String url = "";
    public int width;
    public int height;
}
