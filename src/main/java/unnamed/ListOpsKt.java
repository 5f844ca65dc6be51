/*
 * appendItem grows a holder one element at a time, switching to a list on the second element.
 * wrapValue returns its argument unchanged, and wrapValueOrNull replaces the value with null when
 * bit 0 of mask is set.
 */
package unnamed;

import java.util.ArrayList;

// a single element is held as is, several elements in an ArrayList
public abstract class ListOpsKt {
    public static Object wrapValue(Object obj) {
        return obj;
    }

    public static Object wrapValueOrNull(Object obj, int mask, jh2 marker) {
        if ((mask & 1) != 0) {
            obj = null;
        }

        return wrapValue(obj);
    }

    public static final Object appendItem(Object holder, Object element) {
        if (holder == null) {
            return wrapValue(element);
        } else if (holder instanceof ArrayList) {
            ((ArrayList) holder).add(element);
            return wrapValue(holder);
        } else {
            // A capacity of 4 leaves room for two more appends before the list resizes.
            ArrayList list = new ArrayList(4);
            list.add(holder);
            list.add(element);
            return wrapValue(list);
        }
    }
}
