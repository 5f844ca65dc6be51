/*
 * A list of ErDuUserBean entries with header fields and the score, hasMore and moreParams values
 * that come with it.
 */
package hy.sohu.com.app.timeline.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ErDuContainerBean implements Serializable {

    public String avatar;
    public double score;
    public boolean hasMore;
    public String moreParams;
    public String name;
    public String userName;
    //具体的cell
    public ArrayList<ErDuUserBean> rcmdUsers;
    public String followUserId;
}
