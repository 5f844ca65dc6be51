/*
 * Registry entry that, on release, removes itself from its owner's entries.
 */
package unnamed;

public class OwnedEntry extends Registry.Entry {
    public final Registry owner;

    public OwnedEntry(Registry owner, Registry.Key key) {
        super(key);
        this.owner = owner;
    }

    @Override
    public void release() {
        // Removal by key id happens under the owner's lock, so it is serialized with other users
        // of that lock.
        synchronized(Registry.getLock(this.owner)) {
            Registry.getEntries(this.owner).remove(key.getId());
        }
    }
}
