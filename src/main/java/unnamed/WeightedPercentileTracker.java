/*
 * Keeps a sliding window of weighted float samples and answers weighted percentile queries over
 * it; after each add, the total weight is at most maxWeight. add needs the samples in age order so
 * the oldest sits at index 0, while percentile needs them in value order. sortMode records the
 * current order, so a sort runs only when the required order changes. Evicted Sample objects are
 * kept in a five-slot pool and reused by add.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class WeightedPercentileTracker {
    public static final Comparator<Sample> byAgeComparator = new Comparator<Sample>() {
        @Override
        public int compare(Sample lhs, Sample rhs) {
            return lhs.seq - rhs.seq;
        }
    };
    public static final Comparator<Sample> byValueComparator = new Comparator<Sample>() {
        @Override
        public int compare(Sample lhs, Sample rhs) {
            return Float.compare(lhs.value, rhs.value);
        }
    };
    public final ArrayList<Sample> samples;
    public final int maxWeight;
    /**
     * -1 means the order is unknown, 1 means age order and 0 means value order.
     */
    public int sortMode;
    public int sequence;
    public final Sample[] pool;
    public int poolSize;
    public int totalWeight;

    public static class Sample {
        public int seq;
        public int weight;
        public float value;

        public Sample() {
        }
    }

    public WeightedPercentileTracker(int maxWeight) {
        this.maxWeight = maxWeight;
        this.pool = new Sample[5];
        this.samples = new ArrayList();
        this.sortMode = -1;
    }

    /**
     * With maxWeight 10, add(6, 1f) then add(6, 3f) gives a total of 12 and an excess of 2. The
     * oldest sample's weight of 6 is larger than 2, so it is cut to 4 and the total becomes 10. A
     * front sample no heavier than the excess is removed whole, and the loop repeats.
     */
    public void add(int weight, float value) {
        ensureSortedByAge();
        Sample sample;
        if (this.poolSize > 0) {
            Sample[] poolArray = this.pool;
            int index = this.poolSize - 1;
            this.poolSize = index;
            sample = poolArray[index];
        } else {
            sample = new Sample();
        }
        sample.seq = this.sequence;
        this.sequence++;
        sample.weight = weight;
        sample.value = value;
        this.samples.add(sample);
        this.totalWeight += weight;
        // drop or trim the oldest samples until the total weight fits again
        while (this.totalWeight > this.maxWeight) {
            int oversizeWeight = this.totalWeight - this.maxWeight;
            Sample front = this.samples.get(0);
            if (front.weight <= oversizeWeight) {
                this.totalWeight -= front.weight;
                this.samples.remove(0);
                // Removed samples are dropped once all five pool slots are full.
                if (this.poolSize < 5) {
                    Sample[] poolArray = this.pool;
                    int index = this.poolSize;
                    this.poolSize = index + 1;
                    poolArray[index] = front;
                }
            } else {
                front.weight -= oversizeWeight;
                this.totalWeight -= oversizeWeight;
            }
        }
    }

    public final void ensureSortedByAge() {
        if (this.sortMode != 1) {
            Collections.sort(this.samples, byAgeComparator);
            this.sortMode = 1;
        }
    }

    public final void ensureSortedByValue() {
        if (this.sortMode != 0) {
            Collections.sort(this.samples, byValueComparator);
            this.sortMode = 0;
        }
    }

    /**
     * Returns the value of the first sample, in value order, whose running weight reaches
     * totalWeight * p. For samples 1f (weight 4) and 3f (weight 6) and p 0.5, the break weight is
     * 5: the running total of 4 is below it, 10 reaches it, so the result is 3f. An empty tracker
     * gives NaN, and p above 1 falls through to the largest value.
     */
    public float percentile(float p) {
        ensureSortedByValue();
        float breakWeight = this.totalWeight * p;
        int i = 0;
        int sum = 0;
        while (true) {
            if (i >= this.samples.size()) {
                break;
            }
            int nextSum = sum + this.samples.get(i).weight;
            if (nextSum < breakWeight) {
                sum = nextSum;
                i++;
            } else {
                return this.samples.get(i).value;
            }
        }
        if (this.samples.isEmpty()) {
            return Float.NaN;
        }
        int last = this.samples.size() - 1;
        return this.samples.get(last).value;
    }

    /**
     * Resets sequence so new ages start from 0 again; pooled samples are left in place.
     */
    public void clear() {
        this.samples.clear();
        this.sortMode = -1;
        this.totalWeight = 0;
        this.sequence = 0;
    }
}
