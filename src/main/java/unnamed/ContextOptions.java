/*
 * Immutable event payload carrying a Context and an enabled flag, posted through the live-data bus
 * as a BusEvent.
 */
package unnamed;

import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;

import android.content.Context;

/**
 * 配置选项
 */
public final class ContextOptions implements BusEvent {
    public final Context context;

    public final boolean enabled;

    public ContextOptions(
            Context context,
            boolean enabled) {
        // getClass() throws on a null context, so getContext never returns null.
        context.getClass();
        this.context = context;
        this.enabled = enabled;
    }

    public final Context getContext() {
        return context;
    }

    public final boolean isEnabled() {
        return enabled;
    }
}
