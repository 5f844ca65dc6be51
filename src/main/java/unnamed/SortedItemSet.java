/*
 * Holds StoredItem objects wrapped in ItemWrapper inside a HashSet, so the order of iteration is
 * the hash set's order and is not sorted. saveAll replaces items equal to incoming ones, and
 * loadMatching drops expired items while collecting the ones that match. Both of these methods
 * lock on the instance.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class SortedItemSet implements ItemStore, Iterable<StoredItem> {

    public HashSet<ItemWrapper> itemSet = new HashSet<ItemWrapper>();

    @Override
    public synchronized void saveAll(final MatchTarget predicate, final List<StoredItem> items) {
        for (ItemWrapper itemWrapper : (List<ItemWrapper>) ItemWrapper.wrapAll(items)) {
            // Replace any equal item with the new one
            itemSet.remove(itemWrapper);
            itemSet.add(itemWrapper);
        }
    }

    @Override
    public synchronized List<StoredItem> loadMatching(final MatchTarget predicate) {
        final List<StoredItem> itemList = new ArrayList<StoredItem>();
        final Iterator<StoredItem> itemIterator = iterator();
        StoredItem item;
        while (itemIterator.hasNext()) {
            item = itemIterator.next();
            // An item whose expiry time equals the current time is kept; expired items are removed
            // from the set through the iterator while it is read.
            if (item.getExpiresAt() < System.currentTimeMillis()) {
                itemIterator.remove();
            } else if (item.matches(predicate)) {
                itemList.add(item);
            }
        }
        return itemList;
    }

    @Override
    public Iterator<StoredItem> iterator() {
        final Iterator<ItemWrapper> iterator = itemSet.iterator();
        return new Iterator<StoredItem>() {
            @Override
            public StoredItem next() {
                return iterator.next().getItem();
            }

            @Override
            public boolean hasNext() {
                return iterator.hasNext();
            }

            @Override
            public void remove() {
                iterator.remove();
            }
        };
    }
}
