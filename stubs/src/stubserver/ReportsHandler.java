// Part of the stand-in server (stubs/src/stubserver): the complaint administration API under
// reports.example (/admin/index.php?mod=services&sub=...): the units a complaint can be delegated to
// ("asp_units" {id, parent_id, path, level, code, name, _name, is_first, is_last, n}), the
// categories of a unit ("asp_unit_categories" {id, name, unit_id}), delegating a complaint to a
// unit and cancelling a delegation; both change the complaints the ComplaintsHandler serves.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class ReportsHandler implements Handler {
    private final DataStore data;
    private final ComplaintsHandler complaints;

    public ReportsHandler(DataStore data, ComplaintsHandler complaints) {
        this.data = data;
        this.complaints = complaints;
    }

    @Override
    public HttpResponse handle(HttpRequest req) {
        if (!"/admin/index.php".equals(req.path) || !"services".equals(req.param("mod"))) {
            return HttpResponse.status(404, "{\"result\":false,\"message\":\"halaman tidak ditemukan\"}");
        }
        switch (String.valueOf(req.param("sub"))) {
            case "unitDelegasi":
                return ComplaintsHandler.result(rows("asp_units", null, null));
            case "catByUnit":
                if (unit(req.param("unit_id")) == null) {
                    return HttpResponse.status(404, "{\"result\":false,\"message\":\"unit tidak ditemukan\"}");
                }
                return ComplaintsHandler.result(rows("asp_unit_categories", "unit_id", req.param("unit_id")));
            case "delegasiAspirasi":
                return delegate(req);
            case "cancelDelegasiAspirasi":
                return cancel(req);
            default:
                return HttpResponse.status(400, "{\"result\":false,\"message\":\"sub tidak dikenal\"}");
        }
    }

    private JsonArray rows(String resource, String key, String value) {
        JsonArray rows = new JsonArray();
        for (JsonObject record : data.list(resource)) {
            if (key == null || record.get(key).getAsString().equals(value)) {
                rows.add(record);
            }
        }
        return rows;
    }

    private JsonObject unit(String id) {
        for (JsonObject unit : data.list("asp_units")) {
            if (unit.get("id").getAsString().equals(id)) {
                return unit;
            }
        }
        return null;
    }

    private static HttpResponse answer(boolean ok, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", ok);
        answer.addProperty("message", message);
        return HttpResponse.json(answer);
    }

    private HttpResponse delegate(HttpRequest req) {
        synchronized (complaints) {
            JsonObject complaint = complaints.complaint(String.valueOf(req.param("id")));
            JsonObject unit = unit(req.param("unit_id"));
            JsonObject category = null;
            for (JsonElement row : rows("asp_unit_categories", "unit_id", String.valueOf(req.param("unit_id")))) {
                if (row.getAsJsonObject().get("id").getAsString().equals(req.param("cat_id"))) {
                    category = row.getAsJsonObject();
                }
            }
            if (complaint == null || complaints.admin(String.valueOf(req.param("user_id"))) == null) {
                return answer(false, "Aduan atau admin tidak dikenal");
            }
            if (unit == null || category == null) {
                return answer(false, "Pilih unit dan kategori tujuan");
            }
            complaint.add("unit_id", unit.get("id"));
            complaint.add("unit_del", unit.get("name"));
            complaint.add("cat", category.get("name"));
            complaint.addProperty("status", "Process");
            return answer(true, "Aduan didelegasikan ke " + unit.get("name").getAsString());
        }
    }

    private HttpResponse cancel(HttpRequest req) {
        synchronized (complaints) {
            JsonObject complaint = complaints.complaint(String.valueOf(req.param("id")));
            if (complaint == null || complaints.admin(String.valueOf(req.param("user_id"))) == null) {
                return answer(false, "Aduan atau admin tidak dikenal");
            }
            if (MemberHandler.blank(req.param("reason"))) {
                return answer(false, "Alasan pembatalan wajib diisi");
            }
            complaint.add("unit_id", null);
            complaint.add("unit_del", null);
            complaint.addProperty("status", "open");
            JsonObject record = new JsonObject();
            record.addProperty("id", complaint.get("id").getAsString());
            record.addProperty("user_id", req.param("user_id"));
            record.addProperty("reason", req.param("reason"));
            data.add("asp_cancellations", record);
            return answer(true, "Delegasi dibatalkan");
        }
    }
}
