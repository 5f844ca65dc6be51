package unnamed;

/**
 * Interface that marks a class as having temporary activation/deactivation.
 */
public interface Startable {
    /**
     * Begins the temporary activation; stop() ends it.
     */
    void start();

    void stop();
}
