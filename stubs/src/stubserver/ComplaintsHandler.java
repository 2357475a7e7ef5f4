// Part of the stand-in server (stubs/src/stubserver): the citizen complaints ("aspirasi") API under
// complaints.example (also asked as aspirasi.example for tracking and as
// pengaduanmasyarakat.surakarta.go.id for closing), index.php?mod=services&sub=...
// Records: "asp_categories" {cat_id, cat_name}; "aspirasi" {id, track_id, tgl_sug, jam_sug,
// timestamp_date, title, content, name, telp, mail, status, via, cat, cat_id, unit_id, unit_del,
// attach[]}; "asp_responses" {asp_id, responder_name, c_conv, timestamp_c_date, attach_image};
// "asp_admins" {user_id, username, password, name, email, group_id, group_name, units[]}.
// Complaints and responses are kept in memory from the data, so sending, responding, closing and
// delegating (ReportsHandler) show in later reads; each sent complaint is also stored in "asp_sent", each closing in "asp_closed".
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public final class ComplaintsHandler implements Handler {
    static final int PAGE_SIZE = 10;
    private final DataStore data;
    final List<JsonObject> complaints;
    private final List<JsonObject> responses;

    public ComplaintsHandler(DataStore data) {
        this.data = data;
        this.complaints = data.list("aspirasi");
        this.responses = data.list("asp_responses");
    }

    @Override
    public synchronized HttpResponse handle(HttpRequest req) {
        if (!"/index.php".equals(req.path) || !"services".equals(req.param("mod"))) {
            return HttpResponse.status(404, "{\"status\":false,\"message\":\"halaman tidak ditemukan\"}");
        }
        switch (String.valueOf(req.param("sub"))) {
            case "aspCat":
                return result(page(data.list("asp_categories"), req));
            case "allAspirasi":
                return req.param("track_id") != null ? track(req.param("track_id")) : result(page(complaints, req));
            case "aspirasibyUnit":
                return byUnit(req);
            case "responsebyAspId":
                return responses(req);
            case "kirimAsp":
                return send(req);
            case "ResponAspbyManajemen":
                return respond(req);
            case "tutupAsp":
                return close(req);
            case "loginManajemenAsp":
                return login(req);
            default:
                return HttpResponse.status(400, "{\"status\":false,\"message\":\"sub tidak dikenal\"}");
        }
    }

    /** The records of the page asked for ("page", 1 first; none given is the first), "limit" (default 10) a page. */
    private static JsonArray page(List<JsonObject> all, HttpRequest req) {
        int page = number(req.param("page"), 1), limit = number(req.param("limit"), PAGE_SIZE);
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * limit; page > 0 && limit > 0 && i < Math.min(all.size(), page * limit); i++) {
            rows.add(all.get(i));
        }
        return rows;
    }

    static int number(String value, int otherwise) {
        try {
            return value == null || value.isEmpty() ? otherwise : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static HttpResponse result(JsonElement rows) {
        JsonObject answer = new JsonObject();
        answer.add("result", rows);
        return HttpResponse.json(answer);
    }

    private static HttpResponse status(boolean ok, String key, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", ok);
        answer.addProperty(key, message);
        JsonArray rows = new JsonArray();
        rows.add(answer);
        return result(rows);
    }

    JsonObject complaint(String id) {
        for (JsonObject c : complaints) {
            if (c.get("id").getAsString().equals(id)) {
                return c;
            }
        }
        return null;
    }

    JsonObject admin(String userId) {
        for (JsonObject a : data.list("asp_admins")) {
            if (a.get("user_id").getAsString().equals(userId)) {
                return a;
            }
        }
        return null;
    }

    private HttpResponse track(String trackId) {
        for (JsonObject c : complaints) {
            if (c.get("track_id").getAsString().equalsIgnoreCase(trackId.trim())) {
                JsonObject found = c.deepCopy();
                found.add("created_unix_timestamp", c.get("timestamp_date"));
                found.addProperty("message", "Data  Found");
                return HttpResponse.json(found);
            }
        }
        return HttpResponse.json("{\"message\":\"Data Not Found\"}");
    }

    private HttpResponse byUnit(HttpRequest req) {
        String unit = req.param("units");
        if (MemberHandler.blank(unit)) {
            return HttpResponse.status(400, "{\"status\":false,\"message\":\"units wajib diisi\"}");
        }
        List<JsonObject> ofUnit = new java.util.ArrayList<>();
        for (JsonObject c : complaints) {
            if (c.has("unit_id") && !c.get("unit_id").isJsonNull() && c.get("unit_id").getAsString().equals(unit)) {
                ofUnit.add(c);
            }
        }
        return result(page(ofUnit, req));
    }

    private HttpResponse responses(HttpRequest req) {
        if (complaint(String.valueOf(req.param("asp_id"))) == null) {
            return HttpResponse.status(404, "{\"status\":false,\"message\":\"aspirasi tidak ditemukan\"}");
        }
        JsonArray rows = new JsonArray();
        for (JsonObject r : responses) {
            if (r.get("asp_id").getAsString().equals(req.param("asp_id"))) {
                rows.add(r);
            }
        }
        return result(rows);
    }

    private String categoryName(String catId) {
        for (JsonObject c : data.list("asp_categories")) {
            if (c.get("cat_id").getAsString().equals(catId)) {
                return c.get("cat_name").getAsString();
            }
        }
        return null;
    }

    private HttpResponse send(HttpRequest req) {
        String category = categoryName(String.valueOf(req.param("cat_id")));
        for (String key : new String[]{"name", "asp_title", "asp_content"}) {
            if (MemberHandler.blank(req.param(key))) {
                return status(false, "msg", key + " wajib diisi");
            }
        }
        if (category == null) {
            return status(false, "msg", "Topik aduan tidak dikenal");
        }
        int id = 1;
        for (JsonObject c : complaints) {
            id = Math.max(id, c.get("id").getAsInt() + 1);
        }
        Date now = new Date();
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("track_id", "ULAS" + (100000 + id));
        c.addProperty("tgl_sug", new SimpleDateFormat("yyyy-MM-dd").format(now));
        c.addProperty("jam_sug", new SimpleDateFormat("HH:mm:ss").format(now));
        c.addProperty("timestamp_date", now.getTime() / 1000);
        c.addProperty("title", req.param("asp_title"));
        c.addProperty("content", req.param("asp_content"));
        c.addProperty("name", req.param("name"));
        c.addProperty("telp", req.param("telp"));
        c.addProperty("mail", req.param("email"));
        c.addProperty("status", "open");
        c.addProperty("via", "mobile");
        c.addProperty("cat", category);
        c.addProperty("cat_id", req.param("cat_id"));
        c.addProperty("user_id", req.param("user_id"));
        c.addProperty("location", req.param("location"));
        c.addProperty("lat", req.param("lat"));
        c.addProperty("long", req.param("long"));
        c.add("unit_id", null);
        c.add("unit_del", null);
        JsonArray attach = new JsonArray();
        if (!MemberHandler.blank(req.param("asp_attach"))) {
            JsonObject photo = new JsonObject();
            photo.addProperty("name", "foto_" + id);
            photo.addProperty("path", "files/aspirasi/" + c.get("track_id").getAsString() + ".jpg");
            photo.addProperty("id_asp", String.valueOf(id));
            attach.add(photo);
        }
        c.add("attach", attach);
        complaints.add(0, c);
        data.add("asp_sent", c);
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "true");
        answer.addProperty("msg", "Aduan berhasil dikirim");
        answer.add("track_id", c.get("track_id"));
        JsonArray rows = new JsonArray();
        rows.add(answer);
        return result(rows);
    }

    private HttpResponse respond(HttpRequest req) {
        JsonObject c = complaint(String.valueOf(req.param("id")));
        JsonObject admin = admin(String.valueOf(req.param("user_id")));
        if (c == null || admin == null || MemberHandler.blank(req.param("respon"))) {
            return status(false, "message", c == null ? "Aduan tidak ditemukan" : admin == null ? "Admin tidak dikenal" : "Tanggapan wajib diisi");
        }
        JsonObject r = new JsonObject();
        r.addProperty("asp_id", c.get("id").getAsString());
        r.addProperty("responder_name", admin.get("name").getAsString());
        r.addProperty("c_conv", req.param("respon"));
        r.addProperty("timestamp_c_date", System.currentTimeMillis() / 1000);
        if (MemberHandler.blank(req.param("res_attach"))) {
            r.add("attach_image", null);
        } else {
            r.addProperty("attach_image", "files/respon/" + c.get("id").getAsString() + "_" + (responses.size() + 1) + ".jpg");
        }
        responses.add(r);
        c.addProperty("status", "Responded");
        return status(true, "message", "Tanggapan terkirim");
    }

    private HttpResponse close(HttpRequest req) {
        JsonObject c = complaint(String.valueOf(req.param("id")));
        boolean ok = c != null && admin(String.valueOf(req.param("admin_id"))) != null;
        if (ok) {
            c.addProperty("status", "closed");
            JsonObject record = new JsonObject();
            record.add("id", c.get("id"));
            record.addProperty("admin_id", req.param("admin_id"));
            data.add("asp_closed", record);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", ok);
        answer.addProperty("message", ok ? "Aduan ditutup" : "Aduan atau admin tidak dikenal");
        return HttpResponse.json(answer);
    }

    private HttpResponse login(HttpRequest req) {
        for (JsonObject a : data.list("asp_admins")) {
            if (a.get("username").getAsString().equals(req.param("user")) && a.get("password").getAsString().equals(req.param("pass"))) {
                a.remove("password");
                a.addProperty("status", true);
                a.addProperty("message", "Login berhasil");
                JsonArray rows = new JsonArray();
                rows.add(a);
                return result(rows);
            }
        }
        return status(false, "message", "Username atau password salah");
    }
}
