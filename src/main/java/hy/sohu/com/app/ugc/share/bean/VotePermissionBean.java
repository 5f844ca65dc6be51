package hy.sohu.com.app.ugc.share.bean;

/**
 * Answer of the vote permission check: result is true when the user may post a vote in the
 * circle.
 */
public class VotePermissionBean {
    public boolean result;

    public boolean getResult() {
        return result;
    }
}
