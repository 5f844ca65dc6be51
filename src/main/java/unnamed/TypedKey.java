/*
 * Pairs an ItemType with a string key. BY_TYPE orders instances by the type's integer code, so
 * entries with equal codes compare as equal whatever their keys.
 */
package unnamed;

import java.util.Comparator;

public class TypedKey {

    public final ItemType type;
    public final String key;

    public TypedKey(ItemType type, String key) {
        this.type = type;
        this.key = key;
    }

    public String getItemName() {
        return type.getName();
    }

    public String getKey() {
        return key;
    }
    public static final Comparator<TypedKey> BY_TYPE = Comparator.comparingInt(typedKey -> typedKey.type.getType());
}
