// Stand-in for the place search web service behind com.tencent.lbssearch.TencentSearch: answers keyword and nearby searches from the store's list "places".
package localserver.hy;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import localserver.Envelope;
import localserver.LocalServer;

/**
 * A place record is kept as answered: id, title, address, category, latLng {latitude, longitude},
 * ad_info {province, city, district, adcode, city_code}. Answers are {status 0, message, data}.
 */
public final class PlaceRoutes {
    private PlaceRoutes() {
    }

    public static void register(LocalServer s) {
        // SearchParam: places whose title or address holds the keyword, in the region's city unless it may widen past
        // it; by distance from the region's centre when asked and given.
        s.route("/lbs/place/search", c -> {
            String keyword = c.param("keyword").toLowerCase(Locale.ROOT);
            String city = c.param("region");
            boolean anyCity = city.isEmpty() || Boolean.parseBoolean(c.param("auto_extend"));
            List<JsonObject> found = places(s, p -> !keyword.isEmpty()
                    && (text(p, "title").contains(keyword) || text(p, "address").contains(keyword))
                    && (anyCity || city.equals(p.getAsJsonObject("ad_info").get("city").getAsString())));
            if (Boolean.parseBoolean(c.param("orderby")) && !c.param("lat").isEmpty()) {
                found.sort(byDistance(c));
            }
            return page(c, found);
        });
        // ExploreParam: places within the radius of the centre, nearest first, of the filter's categories when given
        // ("category=a,b").
        s.route("/lbs/place/explore", c -> {
            int radius = c.intParam("radius", 1000);
            String filter = c.param("filter").replaceFirst("^category=", "");
            List<String> categories = filter.isEmpty() ? List.of() : List.of(filter.split(","));
            List<JsonObject> found = places(s, p -> distance(c, p) <= radius
                    && (categories.isEmpty() || categories.contains(p.get("category").getAsString())));
            found.sort(byDistance(c));
            return page(c, found);
        });
    }

    private static List<JsonObject> places(LocalServer s, Predicate<JsonObject> which) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : s.store.list("places")) {
            if (which.test(p)) {
                out.add(p);
            }
        }
        return out;
    }

    private static String text(JsonObject place, String key) {
        return place.has(key) ? place.get(key).getAsString().toLowerCase(Locale.ROOT) : "";
    }

    private static JsonObject page(LocalServer.Call c, List<JsonObject> found) {
        int size = Math.max(1, c.intParam("page_size", 10));
        int from = (Math.max(1, c.intParam("page_index", 1)) - 1) * size;
        JsonArray data = new JsonArray();
        for (int i = from; i < Math.min(found.size(), from + size); i++) {
            data.add(found.get(i));
        }
        return Envelope.obj("status", 0, "message", "query ok", "data", data);
    }

    private static Comparator<JsonObject> byDistance(LocalServer.Call c) {
        return Comparator.comparingDouble(p -> distance(c, p));
    }

    /** Metres from the call's lat/lng to the place (haversine). */
    private static double distance(LocalServer.Call c, JsonObject place) {
        JsonObject at = place.getAsJsonObject("latLng");
        double lat1 = Math.toRadians(Double.parseDouble(c.param("lat")));
        double lat2 = Math.toRadians(at.get("latitude").getAsDouble());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(at.get("longitude").getAsDouble() - Double.parseDouble(c.param("lng")));
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6_371_000 * Math.asin(Math.sqrt(h));
    }
}
