/*
 * Adds up float values per string key in RunningSum objects while enabled is true; recordValue
 * does nothing until setEnabled(true) is called. Each key's sum is created on first use.
 */
package unnamed;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class MetricTracker {
	public boolean enabled = false;
	public final Set listeners = new SimpleArraySet();
	public final Map<String, RunningSum> valuesByKey = new HashMap<>();

	/**
	 * Orders ValuePair entries by their Float second value, largest first. The casts throw if
	 * second is not a Float.
	 */
	public final Comparator<ValuePair> descendingComparator =
			(e1, e2) -> {
				float f1 = (Float) e1.second;
				float f2 = (Float) e2.second;
				if (f2 > f1) {
					return 1;
				} else if (f1 > f2) {
					return -1;
				} else {
					return 0;
				}
			};

	/**
	 * 记录value
	 *
	 * @param key key
	 * @param value of addition
	 * @see RunningSum#add(float)
	 */
	public void recordValue(final String key, final float value) {
		if (!enabled) {
			return;
		}
		RunningSum runningSum = valuesByKey.get(key);
		if (runningSum == null) {
			runningSum = new RunningSum();
			valuesByKey.put(key, runningSum);
		}
		runningSum.add(value);
		if (key.equals("__container")) {
			Iterator iterator = listeners.iterator();
			if (iterator.hasNext()) {
				// a registered listener cannot be notified here and fails
				TypeStubs.checkCast(iterator.next());
				throw null;
			}
		}
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
