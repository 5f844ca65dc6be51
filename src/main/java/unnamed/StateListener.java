package unnamed;

/**
 * Declares no members beyond those inherited from BaseListener.
 */
public interface StateListener extends BaseListener {
}
