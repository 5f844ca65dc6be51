/*
 * Posts share visibility events on the app's RxBus, tagged with the posting context's toString. It
 * posts only while the static activeCount, read through getActiveCount, is above zero.
 */
package hy.sohu.com.app.ugc.share.view;

import android.content.Context;

import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;
import unnamed.RxBus;
import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class ShareEventHub {
    public static int activeCount;
    public static final Companion companion = new Companion((DefaultConstructorMarker)null);

    public static final int getActiveCount() {
        return ShareEventHub.activeCount;
    }

    public static final class Companion {
        /**
         * The marker argument is ignored; this constructor only delegates to the no-argument one.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final void postShareEvent(Context context, boolean visible) {
            if (ShareEventHub.getActiveCount() > 0) {
                RxBus.getInstance().post(new ShareEventHub.ShareEvent(context.toString(), visible));
            }

        }

        public Companion() {
        }
    }

    public static final class ShareEvent implements BusEvent {
        public final String source;
        public final boolean visible;

        public ShareEvent(String source, boolean visible) {
            this.source = source;
            this.visible = visible;
        }
    }
}
