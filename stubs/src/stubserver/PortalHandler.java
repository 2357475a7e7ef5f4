// Part of the stand-in server (stubs/src/stubserver): the host mobile.portal.example, whose
// /solonew/index.php API is chosen by the query's mod, sub and take; answers come from the data.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class PortalHandler implements Handler {
    private final DataStore data;
    private final PlacesApi places;
    private final GalleryApi gallery;

    public PortalHandler(DataStore data) {
        this.data = data;
        this.places = new PlacesApi(data);
        this.gallery = new GalleryApi(data);
    }

    @Override
    public HttpResponse handle(HttpRequest req) {
        if ("/app/index.php".equals(req.path) && "banner".equals(req.param("sub"))) {
            return HttpResponse.json(result(data.list("banners")));
        }
        if (!"/solonew/index.php".equals(req.path) && !"/app/index.php".equals(req.path)) {
            return HttpResponse.status(404, TripHandler.fail("unknown path").toString());
        }
        if (!"m.services".equals(req.param("mod"))) {
            return HttpResponse.json(TripHandler.fail("unknown mod"));
        }
        switch (req.param("sub") + "/" + req.param("take")) {
            case "content/content_multicat":
                return contentMulticat(req);
            case "fileDownloadCenter/null":
                return fileDownloadCenter();
            case "content/search":
                return search(req);
            case "content/featured":
                return HttpResponse.json(result(byLang(data.list("featured"), req.param("lang"))));
            case "event/featured":
                return HttpResponse.json(result(byLang(data.list("featured_events"), req.param("lang"))));
            case "category/null": case "content/content_cat": case "event/all": case "getCommentContent/null":
            case "getCommentEvent/null": case "setCommentContent/null": case "setCommentEvent/null":
                return places.handle(req);
            case "gallery/null": case "checkLikeGallery/null": case "likeGallery/null": case "unlikeGallery/null":
            case "getCommentGallery/null": case "setCommentGallery/null": case "uploadGallery/null":
                return gallery.handle(req);
            default:
                return HttpResponse.json(TripHandler.fail("unknown sub/take"));
        }
    }

    /** Records of "content" with the request's menu_id (and its lang, where a record has one), in data order. */
    private HttpResponse contentMulticat(HttpRequest req) {
        Integer menuId = toInt(req.param("menu_id"));
        if (menuId == null) {
            return HttpResponse.json(TripHandler.fail("menu_id tidak valid"));
        }
        String lang = req.param("lang");
        JsonArray result = new JsonArray();
        for (JsonObject record : data.list("content")) {
            JsonElement recordLang = record.get("lang");
            boolean langMatches = lang == null || recordLang == null || recordLang.isJsonNull()
                    || lang.equals(recordLang.getAsString());
            if (menuId.equals(toInt(record.get("menu_id"))) && langMatches) {
                result.add(record);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("result", result);
        return HttpResponse.json(answer);
    }

    /** The download centre's files (resource "file_center": file_id, file_name, file_title, file_type, insert_datetime), newest first. */
    private HttpResponse fileDownloadCenter() {
        java.util.List<JsonObject> files = data.list("file_center");
        files.sort((a, b) -> b.get("insert_datetime").getAsString().compareTo(a.get("insert_datetime").getAsString()));
        JsonArray result = new JsonArray();
        for (JsonObject file : files) {
            result.add(file);
        }
        JsonObject answer = new JsonObject();
        answer.add("result", result);
        return HttpResponse.json(answer);
    }

    /** Records of "content" whose name holds the POSTed "title" (any case), in data order. */
    private HttpResponse search(HttpRequest req) {
        String title = req.form.get("title");
        if (!"POST".equals(req.method) || title == null || title.trim().isEmpty()) {
            return HttpResponse.json(TripHandler.fail("title kosong"));
        }
        JsonArray found = new JsonArray();
        for (JsonObject record : byLang(data.list("content"), req.param("lang"))) {
            if (record.get("name").getAsString().toLowerCase().contains(title.trim().toLowerCase())) {
                found.add(record);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("result", found);
        return HttpResponse.json(answer);
    }

    /** The records without a "lang" or with the request's. */
    private static java.util.List<JsonObject> byLang(java.util.List<JsonObject> records, String lang) {
        java.util.List<JsonObject> kept = new java.util.ArrayList<>();
        for (JsonObject record : records) {
            JsonElement recordLang = record.get("lang");
            if (lang == null || recordLang == null || recordLang.isJsonNull() || lang.equals(recordLang.getAsString())) {
                kept.add(record);
            }
        }
        return kept;
    }

    private static JsonObject result(java.util.List<JsonObject> records) {
        JsonArray array = new JsonArray();
        for (JsonObject record : records) {
            array.add(record);
        }
        JsonObject answer = new JsonObject();
        answer.add("result", array);
        return answer;
    }

    static Integer toInt(JsonElement value) {
        return value == null || !value.isJsonPrimitive() ? null : toInt(value.getAsString());
    }

    static Integer toInt(String value) {
        try {
            return value == null ? null : Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
