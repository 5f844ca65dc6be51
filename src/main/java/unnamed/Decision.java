package unnamed;

/**
 * Holds the single shared noDecision sentinel, which is compared by reference.
 */
public abstract class Decision {

    /**
     * Special decision entity to indicate that no decision has been made.
     */
    public static final Object noDecision = new BracketedString("NO_DECISION");
}
