// Part of the stand-in server (stubs/src/stubserver): the places part of mobile.portal.example's
// content API (PortalHandler passes these subs on): categories of a menu, places of a category,
// events, and the comments and ratings of a place or event, from the resources "categories",
// "places", "events" and "comments"; a posted comment is stored and shows in later reads.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

final class PlacesApi {
    private final DataStore data;

    PlacesApi(DataStore data) {
        this.data = data;
    }

    HttpResponse handle(HttpRequest req) {
        switch (req.param("sub")) {
            case "category":
                return list("categories", "menu_id", req.param("menu_id"), req.param("lang"));
            case "content":
                return list("places", "cat_id", req.param("cat_id"), req.param("lang"));
            case "event":
                return list("events", null, null, req.param("lang"));
            case "getCommentContent":
                return list("comments", "content_id", req.param("content_id"), null);
            case "getCommentEvent":
                return list("comments", "event_id", req.param("event_id"), null);
            case "setCommentContent":
                return addComment(req, "content_id");
            default:
                return addComment(req, "event_id");
        }
    }

    /** Records whose key field equals the value (all when key is null) and whose lang, if any, is the asked one. */
    private HttpResponse list(String resource, String key, String value, String lang) {
        if (key != null && PortalHandler.toInt(value) == null) {
            return HttpResponse.json(TripHandler.fail(key + " tidak valid"));
        }
        JsonArray result = new JsonArray();
        for (JsonObject record : data.list(resource)) {
            JsonElement recordLang = record.get("lang");
            boolean langMatches = lang == null || recordLang == null || lang.equals(recordLang.getAsString());
            if (langMatches && (key == null || PortalHandler.toInt(value).equals(PortalHandler.toInt(record.get(key))))) {
                result.add(record);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("result", result);
        return HttpResponse.json(answer);
    }

    /** Stores a comment with its rating; answers the new average rating of the place or event. */
    private HttpResponse addComment(HttpRequest req, String key) {
        Integer id = PortalHandler.toInt(req.param(key));
        String userId = req.param("user_id");
        if (!"POST".equals(req.method) || id == null || userId == null || userId.isEmpty() || req.param("comment") == null) {
            JsonObject answer = new JsonObject();
            answer.add("result", TripHandler.fail("data komentar tidak lengkap"));
            return HttpResponse.json(answer);
        }
        JsonObject comment = new JsonObject();
        comment.addProperty(key, id);
        comment.addProperty("user_id", userId);
        comment.addProperty("name", req.param("name"));
        comment.addProperty("comment", req.param("comment"));
        String rate = req.param("rate");
        comment.addProperty("rating", rate == null ? 0 : Double.parseDouble(rate));
        comment.addProperty("date", System.currentTimeMillis() / 1000);
        data.add("comments", comment);
        double sum = 0;
        int count = 0;
        for (JsonObject record : data.list("comments")) {
            if (id.equals(PortalHandler.toInt(record.get(key)))) {
                sum += record.get("rating").getAsDouble();
                count++;
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("status", true);
        result.addProperty("new_rate", String.format(Locale.ROOT, "%.2f", sum / count));
        JsonObject answer = new JsonObject();
        answer.add("result", result);
        return HttpResponse.json(answer);
    }

}
