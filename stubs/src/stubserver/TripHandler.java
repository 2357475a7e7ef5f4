// Part of the stand-in server (stubs/src/stubserver): the trip-plan API (hosts trip-api.example and
// api.example, /solonew/index.php): sub=tripplanCat lists "trip_categories"; sub=Tripplan lists
// "trip_packages", narrowed by a posted cat_id (paket_cat_id) and/or keyword (name or description).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Locale;

public final class TripHandler implements Handler {
    private final DataStore data;

    public TripHandler(DataStore data) {
        this.data = data;
    }

    @Override
    public HttpResponse handle(HttpRequest req) {
        if (!"/solonew/index.php".equals(req.path)) {
            return HttpResponse.status(404, fail("unknown path").toString());
        }
        if ("tripplanCat".equals(req.param("sub"))) {
            return result(data.list("trip_categories"), null, null);
        }
        if (!"Tripplan".equals(req.param("sub"))) {
            return HttpResponse.json(fail("unknown sub"));
        }
        String catId = req.param("cat_id");
        if (catId != null && !catId.trim().matches("\\d+")) {
            return HttpResponse.json(fail("cat_id tidak valid"));
        }
        String keyword = req.param("keyword");
        if (keyword != null && keyword.trim().isEmpty()) {
            return HttpResponse.json(fail("keyword kosong"));
        }
        return result(data.list("trip_packages"), catId, keyword);
    }

    private static HttpResponse result(Iterable<JsonObject> records, String catId, String keyword) {
        JsonArray result = new JsonArray();
        for (JsonObject r : records) {
            if (catId != null && !catId.trim().equals(text(r, "paket_cat_id"))) {
                continue;
            }
            if (keyword != null) {
                String k = keyword.trim().toLowerCase(Locale.ROOT);
                if (!text(r, "paket_name").toLowerCase(Locale.ROOT).contains(k)
                        && !text(r, "paket_desc").toLowerCase(Locale.ROOT).contains(k)) {
                    continue;
                }
            }
            result.add(r);
        }
        JsonObject answer = new JsonObject();
        answer.add("result", result);
        return HttpResponse.json(answer);
    }

    static String text(JsonObject r, String name) {
        return r.has(name) && !r.get(name).isJsonNull() ? r.get(name).getAsString() : "";
    }

    static JsonObject fail(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", false);
        answer.addProperty("message", message);
        return answer;
    }
}
