/*
 * Keeps a list of fallback entries for one host. The list can be loaded from and saved to JSON,
 * updated by matching, pruned, and searched for a usable entry. Mutating, serialising and
 * selection all lock on the instance, so they don't interleave, and entries appended later are
 * checked first when selecting.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HostFallbacks {

    public String host;
    public final ArrayList fallbacks = new ArrayList();

    /**
     * A null or empty host is logged and then rejected, since throw null raises a
     * NullPointerException.
     */
    public HostFallbacks(String host) {
        if(TextUtils.isEmpty(host)) {
            FallbackLog.error("the host is empty");
            throw null;
        }
        this.host = host;
    }

    public FallbackEntry selectFallback() {
        FallbackEntry entry;
        synchronized (this) {
            // Scanning from the end returns the most recently appended available entry. The
            // tracker gets its address before it is returned, and null comes back when no entry is
            // available.
            for (int size = this.fallbacks.size() - 1; size >= 0; size--) {
                entry = (FallbackEntry) this.fallbacks.get(size);
                if (entry.isAvailable()) {
                    FallbackTracker.getInstance().onFallbackSelected(entry.getAddress());
                    return entry;
                }
            }
            entry = null;
        }
        return entry;
    }

    /**
     * Parsed entries are appended to the existing list without clearing it, and the host is read
     * first because each entry is built with it.
     */
    public synchronized HostFallbacks fromJson(JSONObject jSONObject) throws JSONException {
        this.host = jSONObject.getString("host");
        JSONArray jSONArray = jSONObject.getJSONArray("fbs");
        for (int i = 0; i < jSONArray.length(); i++) {
            this.fallbacks.add(new FallbackEntry(this.host).fromJson(jSONArray.getJSONObject(i)));
        }
        return this;
    }

    public String getHost() {
        return host;
    }

    public ArrayList getFallbacks() {
        return fallbacks;
    }

    public synchronized JSONObject toJson() throws JSONException {
        JSONObject jSONObject;
        jSONObject = new JSONObject();
        jSONObject.put("host", this.host);
        JSONArray jSONArray = new JSONArray();
        Iterator it = this.fallbacks.iterator();
        while (it.hasNext()) {
            jSONArray.put(((FallbackEntry) it.next()).toJson());
        }
        jSONObject.put("fbs", jSONArray);
        return jSONObject;
    }

    /**
     * A matching entry is replaced in place, keeping its position and so its selection order; an
     * entry with no match is appended and becomes the first candidate for selectFallback.
     */
    public synchronized void addOrReplace(FallbackEntry fallback) {
        int i = 0;
        while (i < this.fallbacks.size()) {
            if (!((FallbackEntry) this.fallbacks.get(i)).matches(fallback)) {
                i++;
            } else {
                this.fallbacks.set(i, fallback);
                return;
            }
        }
        this.fallbacks.add(fallback);
    }

    public synchronized void purgeFallbacks(boolean z) {
        // Walking backwards lets remove(size) run without shifting entries not yet visited; true
        // drops expired entries and false drops invalid ones.
        for (int size = this.fallbacks.size() - 1; size >= 0; size--) {
            FallbackEntry fallback = (FallbackEntry) this.fallbacks.get(size);
            if (!z) {
                if (!fallback.isValid()) {
                    this.fallbacks.remove(size);
                }
            } else if (fallback.isExpired()) {
                this.fallbacks.remove(size);
            }
        }
    }

    @Override
    public synchronized String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.host);
        sb.append("\n");
        Iterator it = this.fallbacks.iterator();
        while (it.hasNext()) {
            sb.append((FallbackEntry) it.next());
        }
        return sb.toString();
    }

    public HostFallbacks() {}
}
