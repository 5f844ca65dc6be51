/*
 * Serializable tag id and name pair, both starting as empty strings.
 */
package hy.sohu.com.app.tagline.bean;

import java.io.Serializable;

public class BaseTagBean implements Serializable {

    public String tagId = "";
    public String tagName = "";
}
