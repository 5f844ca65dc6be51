/*
 * Holder creates one AppEventHub when it is initialized, and both static getInstance methods
 * return that same object.
 */
package unnamed;

public class AppEventHub {

    public abstract static class Holder {

        public static final AppEventHub INSTANCE = new AppEventHub();

        public static AppEventHub getInstance() {
            return INSTANCE;
        }
    }

    public static AppEventHub getInstance() {
        return Holder.getInstance();
    }

    public void dispatch(AppEvent appEvent) {
    }

    public AppEventHub() {
    }
}
