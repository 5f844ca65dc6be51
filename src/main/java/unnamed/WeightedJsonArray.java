package unnamed;

import org.json.JSONArray;

/**
 * JSONArray with scoring weights.
 */
public class WeightedJsonArray extends JSONArray implements PriorityProvider {
    /**
     * Accumulated weight of nested elements.
     */
    public int weight = 2;

    @Override
    public int getPriority() {
        return weight + (length() - 1);
    }

    @Override
    public JSONArray put(Object value) {
        if (value instanceof PriorityProvider)
            weight += ((PriorityProvider) value).getPriority();
        return super.put(value);
    }
}
