package hy.sohu.com.app.timeline.bean;

import java.io.Serializable;
import java.util.Objects;

/**
 * A user who reposted a feed, as listed under the feed. Two entries are the same user when their
 * userIds match, so a freshly built entry finds the stored one in the feed's list.
 */
public class RepostUserBean implements Serializable {

    public String userId = "";
    public String userName = "";
    public String avatar = "";
    /** How many times this user reposted the feed. */
    public int repostCount;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RepostUserBean)) return false;
        return Objects.equals(userId, ((RepostUserBean) o).userId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(userId);
    }
}
