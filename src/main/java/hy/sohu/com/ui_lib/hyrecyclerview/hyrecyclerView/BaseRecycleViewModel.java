package hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.HashMap;
import java.util.Map;

/**
 * State shared by the lists of one page, kept per list under a key (the identity hash of the
 * RecyclerView): header and placeholder counts, item count, whether more pages exist, and a channel
 * on which a view holder posts its position to have its item removed by the adapter.
 */
public class BaseRecycleViewModel extends ViewModel {
    private final Map<Integer, Integer> headerCounts = new HashMap<>();
    private final Map<Integer, Integer> spacerCounts = new HashMap<>();
    private final Map<Integer, Integer> itemCounts = new HashMap<>();
    private final Map<Integer, Boolean> hasMore = new HashMap<>();
    private final Map<Integer, MutableLiveData<Integer>> removeChannels = new HashMap<>();

    public void setHeaderCount(int key, int count) {
        headerCounts.put(key, count);
    }

    public int getHeaderCount(int key) {
        Integer count = headerCounts.get(key);
        return count == null ? 0 : count;
    }

    public void setSpacerCount(int key, int count) {
        spacerCounts.put(key, count);
    }

    /**
     * Rows between the headers and the first item (the placeholder row).
     */
    public int getLeadingOffset(int key) {
        Integer count = spacerCounts.get(key);
        return count == null ? 0 : count;
    }

    public void updateItemCount(int key, int count) {
        itemCounts.put(key, count);
    }

    public int getAllCount(int key) {
        Integer count = itemCounts.get(key);
        return count == null ? 0 : count;
    }

    public void setHasMore(int key, boolean more) {
        hasMore.put(key, more);
    }

    public boolean hasMore(int key) {
        Boolean more = hasMore.get(key);
        return more == null || more;
    }

    public MutableLiveData<Integer> getRemoveLiveData(int key) {
        MutableLiveData<Integer> channel = removeChannels.get(key);
        if (channel == null) {
            channel = new MutableLiveData<>();
            removeChannels.put(key, channel);
        }
        return channel;
    }

    public MutableLiveData<Integer> getPositionLiveData(int key) {
        return getRemoveLiveData(key);
    }
}
