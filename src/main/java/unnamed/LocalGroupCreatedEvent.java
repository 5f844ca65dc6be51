package unnamed;

/**
 * A group started on this device under a local id was created on the server; its conversation now
 * lives under groupId.
 */
public class LocalGroupCreatedEvent {
    public String localId;
    public String groupId;
    public String avatarPath;
}
