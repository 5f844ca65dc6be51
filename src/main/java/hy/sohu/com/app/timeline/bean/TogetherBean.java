/*
 * Serializable holder pairing a user and a feed id with a count and description text.
 */
package hy.sohu.com.app.timeline.bean;

import java.io.Serializable;

public class TogetherBean implements Serializable{

    public String userId = "";
    public String userName = "";
    public int count;
    public String desc = "";
    public String feedId = "";

}
