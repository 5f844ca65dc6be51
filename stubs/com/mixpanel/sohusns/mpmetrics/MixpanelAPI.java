// Stand-in for the vendor Mixpanel fork's MixpanelAPI (com.mixpanel.sohusns, not in the tree and not served): an analytics service stand-in that queues events and profile updates in memory and sends nothing; flush() writes the queue to the log and empties it.
package com.mixpanel.sohusns.mpmetrics;

import android.content.Context;
import android.util.Log;

import com.mixpanel.sohusns.SnsMPConfig;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MixpanelAPI {

    private static final String TAG = "MixpanelAPI";
    /** The oldest queued records are dropped beyond this many. */
    private static final int MAX_QUEUE = 500;
    private static final Map<String, MixpanelAPI> INSTANCES = new HashMap<>();

    private final String token;
    private final List<JSONObject> queue = new ArrayList<>();
    private final People people = new People();
    private String distinctId;

    private MixpanelAPI(String token) {
        this.token = token;
    }

    public static synchronized MixpanelAPI getInstance(Context context, String token) {
        MixpanelAPI instance = INSTANCES.get(token);
        if (instance == null) {
            instance = new MixpanelAPI(token);
            INSTANCES.put(token, instance);
        }
        return instance;
    }

    public synchronized void identify(String distinctId) {
        this.distinctId = distinctId;
    }

    public People getPeople() {
        return people;
    }

    public void trackMap(String eventName, Map<String, Object> properties) {
        Map<String, Object> all = properties == null ? new HashMap<>() : new HashMap<>(properties);
        all.put("token", token);
        synchronized (this) {
            all.put("distinct_id", distinctId);
        }
        all.put("time", System.currentTimeMillis() / 1000);
        JSONObject event = new JSONObject();
        try {
            event.put("event", eventName);
            event.put("properties", new JSONObject(all));
        } catch (org.json.JSONException e) {
            return;
        }
        enqueue(event);
    }

    /** Nothing is sent: the queued records go to the log (at log level 1 or more) and are dropped. */
    public void flush() {
        List<JSONObject> batch;
        synchronized (this) {
            batch = new ArrayList<>(queue);
            queue.clear();
        }
        if (SnsMPConfig.getLogLevel() > 0) {
            for (JSONObject record : batch) {
                Log.d(TAG, record.toString());
            }
        }
    }

    private synchronized void enqueue(JSONObject record) {
        if (queue.size() >= MAX_QUEUE) {
            queue.remove(0);
        }
        queue.add(record);
    }

    /** The profile of the identified person. */
    public class People {

        private String peopleId;

        public void identify(String distinctId) {
            synchronized (MixpanelAPI.this) {
                peopleId = distinctId;
            }
        }

        public void setMap(Map<String, Object> properties) {
            JSONObject update = new JSONObject();
            try {
                update.put("$token", token);
                synchronized (MixpanelAPI.this) {
                    update.put("$distinct_id", peopleId);
                }
                update.put("$set", new JSONObject(properties == null ? new HashMap<>() : properties));
            } catch (org.json.JSONException e) {
                return;
            }
            enqueue(update);
        }
    }
}
