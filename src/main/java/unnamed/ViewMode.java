/*
 * Immutable holder of an integer mode, with checks for modes 1 and 2; any other value makes both
 * checks false.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
public final class ViewMode implements FeedDataSource{

    public static final Companion Companion = new Companion(null);

    public final int mode;

    public ViewMode(int mode) {
        this.mode = mode;
    }


    public final boolean isModeTwo() {
        return this.mode == 2;
    }


    public final boolean isModeOne() {
        return this.mode == 1;
    }


    public static final class Companion {
        public Companion() {
        }

        /**
         * Delegates to the no-argument constructor; the marker argument is not read.
         */
        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
