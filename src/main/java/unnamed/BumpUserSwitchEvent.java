package unnamed;

import hy.sohu.com.app.circle.bean.BumpUser;

/**
 * Posted on LiveDataBus when the user picks another circle member to bump (顶) as; the bump
 * comment screen switches to that member.
 */
public final class BumpUserSwitchEvent {
    private final BumpUser bumpUser;

    public BumpUserSwitchEvent(BumpUser bumpUser) {
        this.bumpUser = bumpUser;
    }

    public BumpUser getBumpUser() {
        return bumpUser;
    }
}
