// Part of the stand-in server (stubs/src/stubserver): the host points-service.example, whose
// /solonew/index.php?mod=m.services&sub=addPoint&act=do takes point, member_id and action as a form
// POST and keeps each award in the resource "points".
package stubserver;

import com.google.gson.JsonObject;

public final class PointsHandler implements Handler {
    private final DataStore data;

    public PointsHandler(DataStore data) {
        this.data = data;
    }

    @Override
    public HttpResponse handle(HttpRequest req) {
        if (!"/solonew/index.php".equals(req.path) || !"m.services".equals(req.param("mod"))
                || !"addPoint".equals(req.param("sub")) || !"POST".equals(req.method)) {
            return HttpResponse.status(404, answer(false, "Tidak ditemukan").toString());
        }
        int member = toInt(req.form.get("member_id"));
        int point = toInt(req.form.get("point"));
        String action = req.form.get("action");
        if (member <= 0) {
            return HttpResponse.json(answer(false, "Member tidak ditemukan"));
        }
        if (point <= 0 || action == null || action.isEmpty()) {
            return HttpResponse.json(answer(false, "Data poin tidak valid"));
        }
        JsonObject award = new JsonObject();
        award.addProperty("member_id", member);
        award.addProperty("point", point);
        award.addProperty("action", action);
        data.add("points", award);
        return HttpResponse.json(answer(true, "Anda mendapatkan " + point + " poin"));
    }

    private static JsonObject answer(boolean status, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        return o;
    }

    private static int toInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
