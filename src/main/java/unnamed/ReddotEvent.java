package unnamed;

/**
 * Posted after the red-dot notices were merged into the local store; listeners read the store
 * again.
 */
public class ReddotEvent {
}
