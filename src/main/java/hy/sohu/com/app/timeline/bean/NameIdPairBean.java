package hy.sohu.com.app.timeline.bean;

import java.io.Serializable;
import java.util.Objects;

/**
 * Identity is userId alone, so a set keeps one entry per user whatever the name or count. userId
 * defaults to "" only in the no-argument constructor; the others store the id as given.
 */
public class NameIdPairBean implements Serializable {
    public String userId = "";
    public String userName;
    public String avatar;
    /**
     * Starts at 1, so a new pair already stands for one repost.
     */
    public int repostCount=1;

    public NameIdPairBean() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        NameIdPairBean that = (NameIdPairBean) o;
        return userId.equals(that.userId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(userId);
    }

    public NameIdPairBean(String id, String name) {
        this.userId = id;
        this.userName = name;
    }

    public NameIdPairBean(String id, String name, int count) {
        this.userId = id;
        this.userName = name;
        this.repostCount = count;
    }
}
