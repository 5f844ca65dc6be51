/*
 * Keeps detached item views in SparseArrays, with one bucket per view type and each view keyed by
 * an int. setViewTypeCount must run first to create the buckets. clearActiveViews moves active
 * views into the buckets, and pruneScrapViews then trims each bucket to the active-array length.
 * getScrapView removes and returns the view stored under the requested key, or else the one with
 * the highest key.
 */
package unnamed;

import android.util.SparseArray;
import android.view.View;

/**
 * Use this to store recycled views in.
 */
public class ViewRecycler {
    // Active views by slot, with the view type of each slot
    public View[] activeViews = new View[0];
    /**
     * Holds the view type for the slot; clearActiveViews resets it to -1.
     */
    public int[] activeViewPositions = new int[0];

    // Recycled views per view type, keyed by position
    public SparseArray[] typeBuckets;
    /**
     * When typeCount is 1, views go to single, which is the same object as typeBuckets[0].
     */
    public int typeCount;
    public SparseArray single;

    public void clearActiveViews(){
        View[] views = activeViews;
        int[] positions = activeViewPositions;

        final boolean hasMany = typeCount > 1;
        SparseArray bucket = single;

        // Walks the slots from last to first. Each non-null view is taken out of its slot and
        // stored under the slot index i, not under an adapter position.
        for(int i=views.length-1;i>=0;i--){
            View victim = views[i];
            if(victim != null){
                int whichType = positions[i];
                views[i] = null;
                positions[i] = -1;

                // A view with a negative type is dropped from its slot but not stored.
                if( !hasValidType(whichType)){
                   continue;
                }

                if(hasMany){
                    bucket = typeBuckets[whichType];
                }
                // With a single type, bucket keeps pointing at single for every view.
                bucket.put(i, victim);
                victim.setAccessibilityDelegate(null);
            }
        }

        pruneScrapViews();
    }
    /**
     * Prunes scraps beyond the number of active views stored in the recycler.
     */
    public final void pruneScrapViews(){
        final int arrCount=activeViews.length;
        final int typeCount=this.typeCount;
        final SparseArray[] scrapViews = typeBuckets;
        for (int i = 0; i < typeCount; i++) {
            final SparseArray<View> index = scrapViews[i];
            final int indexCount = index.size();
            // When a bucket holds no more than arrCount views, excess is zero or negative and
            // nothing is removed. For example, 3 active slots and 5 stored views give an excess of
            // 2.
            final int excess = indexCount - arrCount;
            int slot = indexCount - 1;
            for (int j = 0; j < excess; j++) {
                // SparseArray keys are sorted ascending, so this removes the entries with the
                // largest keys. Stepping slot down keeps it on the last remaining entry after each
                // removal.
                index.remove(index.keyAt(slot));
                slot --;
            }
        }
    }


    public void addScrapView(View scrap, int position, int viewType) {
        if(this.typeCount == 1){
            final SparseArray<View> index = single;
            index.put(position, scrap);
        }else{
            // viewType is used directly as an index and must lie in 0..typeCount-1.
            final SparseArray<View> index = typeBuckets[viewType];
            index.put(position, scrap);
        }
        scrap.setAccessibilityDelegate(null);
    }

    /**
     * Gets a scrap view for the given viewType. It will be removed from the recycler.
     */
    public View getScrapView(int position, int viewType){
        if(typeCount == 1){
            return retrieveView(single, position);
        }

        // An out-of-range type returns null instead of indexing the array.
        if (viewType < 0 || viewType >= typeBuckets.length) {
            return null;
        }

        return retrieveView(typeBuckets[viewType], position);
    }

    /**
     * Returns a view from the sparse array, if it exists.
     */
    public static View retrieveView(SparseArray store, int position) {
        final int whichPosition = position;
        final View result;
        final int length = store.size();
        if (length > 0) {
            // 搜索元素，让View对应的position与指定的position匹配，找不到就用length最后一个替补。
            for (int k = 0; k < length; k++) {
                int candidatePosition = store.keyAt(k);
                View value = (View)store.get(candidatePosition);
                if (candidatePosition == whichPosition) {
                    store.remove(candidatePosition);
                    return value;
                }
            }
            // When no key matches, the entry with the highest key is removed and returned. With
            // keys 2, 5 and 9, position 5 returns the view stored at 5, while position 4 returns
            // the one stored at 9.
            int last=length-1;
            result = (View)store.valueAt(last);
            store.remove(store.keyAt(last));
            return result;
        } else {
            return null;
        }
    }

    public boolean hasValidType(int type){
        return type>=0;
    }

    public void setViewTypeCount(int count) {
        // A count below 1 is reported and leaves the existing buckets untouched.
        if (count < 1) {
            ErrorReporter.report("Can't have a viewTypeCount < 1");
            return;
        }
        // The buckets are rebuilt from scratch, so any views stored earlier are discarded.
        SparseArray[] buckets = new SparseArray[count];
        for (int i = 0; i < count; i++) {
            buckets[i] = new SparseArray<View>();
        }
        this.typeCount = count;
        this.single = buckets[0]; //init default storage in case we go into single type mode
        this.typeBuckets = buckets;
    }

}
