package unnamed;

/**
 * Holds only the key given at construction; the field is public and can be reassigned.
 */
public class KeyHolder implements CircleItemBinder {
    public String key;

    public KeyHolder(String key) {
        this.key = key;
    }
}
