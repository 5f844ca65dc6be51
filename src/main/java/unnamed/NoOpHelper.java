package unnamed;

public abstract class NoOpHelper {

    /**
     * Has no effect and touches no state, so calling it is always harmless.
     */
    public static void noOp() {}
}
