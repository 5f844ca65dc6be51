/*
 * Declares a sink that takes events by type name or as entries and reports whether it is active.
 */
package unnamed;

public interface EventSink {

    public void send(String eventType);

    public void send(EventEntry... args);
    
    public boolean isActive();
}
