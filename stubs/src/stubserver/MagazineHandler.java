// Part of the stand-in server (stubs/src/stubserver): the e-magazine host api.magazine-portal.example. Its
// /index.php?mod=m.services&sub=Emagazine&act=view lists the records of "magazine" ({id, mag_id, name, content,
// upload_time, publishing, edition, cover}) as {"result": [...]}; a POST with "search" keeps those whose name
// or edition contains the keyword (any case). Files under /files/content/ are its covers and issues.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Locale;

public final class MagazineHandler implements Handler {
    private final DataStore data;

    public MagazineHandler(DataStore data) {
        this.data = data;
    }

    @Override
    public HttpResponse handle(HttpRequest req) {
        if (req.path.startsWith("/files/content/")) {
            return new HttpResponse(200, "application/pdf", new byte[]{'%', 'P', 'D', 'F'});
        }
        if (!"/index.php".equals(req.path) || !"m.services".equals(req.param("mod"))
                || !"Emagazine".equals(req.param("sub")) || !"view".equals(req.param("act"))) {
            return HttpResponse.json(TripHandler.fail("unknown service"));
        }
        String keyword = null;
        if ("POST".equals(req.method)) {
            keyword = req.form.get("search");
            if (keyword == null) {
                return HttpResponse.json(TripHandler.fail("search kosong"));
            }
            keyword = keyword.trim().toLowerCase(Locale.ROOT);
        }
        JsonArray result = new JsonArray();
        for (JsonObject magazine : data.list("magazine")) {
            if (keyword == null || contains(magazine, "name", keyword) || contains(magazine, "edition", keyword)) {
                result.add(magazine);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("result", result);
        return HttpResponse.json(answer);
    }

    private static boolean contains(JsonObject record, String field, String keyword) {
        return record.has(field) && record.get(field).getAsString().toLowerCase(Locale.ROOT).contains(keyword);
    }

}
