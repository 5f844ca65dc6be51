/*
 * An empty abstract base for Payload implementations that adds no members.
 */
package unnamed;

public abstract class AbstractPayload implements Payload {
}
