package unnamed;

/**
 * Two adjacent fixed ids, set once in the static block.
 */
public abstract class ResourceIds {

    public static final int firstResId;

    public static final int secondResId;

    static {
        firstResId = 2131427336;
        secondResId = 2131427337;
    }
}
