/*
 * Serializable tag record whose id and name default to empty strings, plus a bottom-bar index.
 */
package hy.sohu.com.app.discover.bean;

import java.io.Serializable;

public class DiscoverTagBean implements Serializable {
    public String tagId = "";
    public String tagName = "";
    /*底bar的index*/
    public int winIndex;
}
