/*
 * Tracks a host's weight together with its latest 30 EventRecords, sorts hosts by descending
 * weight, and converts to and from JSON under the keys tt, wt, host and ah. fromJson, toJson and
 * addRecord are synchronized on the instance; the comparisons and toString read weight without the
 * lock.
 */
package unnamed;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HostScore implements Comparable<HostScore> {
    public String host;
    public int weight;
    public final LinkedList<EventRecord> entries = new LinkedList<>();
    public long timestamp = 0;

    public HostScore() {
        this((String)null);
    }

    public HostScore(String host) {
        this(host, 0);
    }

    public HostScore(String host, int weight) {
        this.host = host;
        this.weight = weight;
    }

    /**
     * Returns other.weight minus this.weight, so heavier hosts sort first: this 5 against other 8
     * gives 3, and this goes after other. A null other gives 1.
     */
    public int compareByWeight(HostScore other) {
        return other == null ? 1 : (other.weight - this.weight);
    }

    @Override
    public int compareTo(HostScore another) {
        return compareByWeight(another);
    }

    /**
     * Appends the parsed records to any already in entries instead of replacing them, and takes
     * the stored weight without recomputing it.
     */
    public synchronized HostScore fromJson(JSONObject object) throws JSONException {
        timestamp = object.getLong("tt");
        weight = object.getInt("wt");
        host = object.getString("host");
        JSONArray jArr = object.getJSONArray("ah");
        for (int i = 0; i < jArr.length(); i++) {
            JSONObject jo = jArr.getJSONObject(i);
            EventRecord rec = new EventRecord().fromJson(jo);
            entries.add(rec);
        }
        return this;
    }

    public synchronized JSONObject toJson() throws JSONException {
        JSONObject jObj = new JSONObject();
        jObj.put("tt", timestamp);
        jObj.put("wt", weight);
        jObj.put("host", host);
        JSONArray jArr = new JSONArray();
        for (EventRecord rec : entries) {
            jArr.put(rec.toJson());
        }
        jObj.put("ah", jArr);
        return jObj;
    }

    public synchronized void addRecord(EventRecord record) {
        if (record == null) {
            return;
        }
        entries.add(record);
        if (record.getWeight() > 0) {
            weight += record.getWeight();
        } else {
            // For a zero or negative weight, counts the run of negative records at the tail, the
            // new one included, and multiplies by that count. Tail weights -1, -1 plus a new -1
            // give 3, so -3 is added; a zero weight adds nothing.
            int success = 0;
            for (int i = entries.size() - 1; i >= 0; i--) {
                EventRecord r = entries.get(i);
                if (r.getWeight() < 0) {
                    success++;
                } else {
                    break;
                }
            }
            weight += record.getWeight() * success;
        }
        if (entries.size() > 30) {
            // Drops the oldest record but subtracts only that record's own weight, not any
            // multiplied amount it added.
            EventRecord r = entries.remove();
            weight -= r.getWeight();
        }
    }

    @Override
    public String toString() {
        return host + ":" + weight;
    }
}
