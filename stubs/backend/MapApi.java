package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The map vendors' POI search (stand-in for the Baidu and AMap place-search servers), over the places
 * in stubs/data/map_pois.json. GET /map/poi/search: keyword (matched in name, address and type), city,
 * lat/lng with radius in metres (a search around a point, nearest first), page (from 0) and size.
 * Answers {status, total, page, size, pois: [{uid, name, address, city, type, lat, lng, distance}]}.
 */
public final class MapApi {
    /** The queries received, in order, for tests. */
    public static final List<Map<String, String>> QUERIES = Collections.synchronizedList(new ArrayList<>());
    private static JsonArray places;

    private MapApi() {
    }

    static void register(BackendServer server) {
        server.on("/map/poi/search", req -> {
            QUERIES.add(req.query);
            return BackendServer.Response.json(search(req.query));
        });
    }

    static synchronized JsonArray places() throws IOException {
        if (places == null) {
            places = BackendServer.data("map_pois.json").getAsJsonObject().getAsJsonArray("pois");
        }
        return places;
    }

    static JsonObject search(Map<String, String> q) throws IOException {
        String keyword = q.getOrDefault("keyword", "").trim().toLowerCase(Locale.ROOT);
        String city = q.getOrDefault("city", "").trim();
        boolean nearby = !q.getOrDefault("lat", "").isEmpty() && !q.getOrDefault("lng", "").isEmpty();
        double lat = nearby ? Double.parseDouble(q.get("lat")) : 0;
        double lng = nearby ? Double.parseDouble(q.get("lng")) : 0;
        double radius = parse(q.get("radius"), 1000);
        int page = (int) Math.max(0, parse(q.get("page"), 0));
        int size = (int) Math.max(1, parse(q.get("size"), 10));

        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : places()) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            if (!city.isEmpty() && !sameCity(city, p.get("city").getAsString())) {
                continue;
            }
            if (!keyword.isEmpty() && !(p.get("name").getAsString() + "|" + p.get("address").getAsString() + "|"
                    + p.get("type").getAsString()).toLowerCase(Locale.ROOT).contains(keyword)) {
                continue;
            }
            if (nearby) {
                double d = distance(lat, lng, p.get("lat").getAsDouble(), p.get("lng").getAsDouble());
                if (d > radius) {
                    continue;
                }
                p.addProperty("distance", (int) Math.round(d));
            } else {
                p.addProperty("distance", -1);
            }
            found.add(p);
        }
        if (nearby) {
            found.sort(Comparator.comparingInt(o -> o.get("distance").getAsInt()));
        }
        JsonArray pois = new JsonArray();
        for (int i = page * size; i < Math.min(found.size(), (page + 1) * size); i++) {
            pois.add(found.get(i));
        }
        JsonObject body = new JsonObject();
        body.addProperty("status", 0);
        body.addProperty("total", found.size());
        body.addProperty("page", page);
        body.addProperty("size", size);
        body.add("pois", pois);
        return body;
    }

    private static boolean sameCity(String asked, String city) {
        String a = asked.endsWith("市") ? asked.substring(0, asked.length() - 1) : asked;
        return city.startsWith(a);
    }

    private static double parse(String s, double fallback) {
        try {
            return s == null || s.isEmpty() ? fallback : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }
}
