/*
 * Wraps ItemMetadata so that two wrappers count as equal when name, id, value, enabled and visible
 * all match. This lets collections compare or dedupe items by content. equals and hashCode read
 * the same five fields.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 *  描述:按元数据字段比较相等的包装类
 */

public class ItemWrapper {
    public ItemMetadata item;

    public ItemWrapper(ItemMetadata item) {
        this.item = item;
    }

    public static List<ItemWrapper> wrapAll(Collection<ItemMetadata> items) {
        // Presized to the input size, and keeps the input's iteration order.
        List<ItemWrapper> list = new ArrayList<>(items.size());
        for(ItemMetadata item : items) {
            list.add(new ItemWrapper(item));
        }
        return list;
    }

    public ItemMetadata getItem() {
        return item;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ItemWrapper)) {
            return false;
        } else {
            ItemWrapper compareObj = (ItemWrapper) o;
            // getName, getId and getValue must be non-null on both sides, because equals is called
            // on them directly.
            return compareObj.item.getName().equals(this.item.getName())
                    && compareObj.item.getId().equals(this.item.getId())
                    && compareObj.item.getValue().equals(this.item.getValue())
                    && compareObj.item.isEnabled() == (this.item.isEnabled())
                    && compareObj.item.isVisible() == (this.item.isVisible());
        }
    }

    @Override
    public int hashCode() {
        int hashcode = 17;
        hashcode = 31 * hashcode + this.item.getName().hashCode();
        hashcode = 31 * hashcode + this.item.getId().hashCode();
        hashcode = 31 * hashcode + this.item.getValue().hashCode();
        // A boolean adds 0 when true and 1 when false. Either mapping keeps hashCode consistent
        // with equals.
        hashcode = 31 * hashcode + (this.item.isEnabled() ? 0 : 1);
        hashcode = 31 * hashcode + (this.item.isVisible() ? 0 : 1);
        return hashcode;
    }
}
