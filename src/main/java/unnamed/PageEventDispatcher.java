package unnamed;

/**
 * Events of a page started by a generated launcher, keyed by the launch id of the page: what it
 * hands back goes to the launcher through LaunchTracker.
 */
public final class PageEventDispatcher {
    public static final Companion Companion = new Companion();

    private PageEventDispatcher() {
    }

    public static final class Companion {
        private Companion() {
        }

        public void onPageEnter(String pageKey) {
            Logger2.d("PageEventDispatcher", "page entered: " + pageKey);
        }

        public void onPageEvent(String pageKey, Object data) {
            LaunchTracker.INSTANCE.notifyData(pageKey, data);
        }
    }
}
