// Part of the stand-in server (stubs/src/stubserver): the host points-service.example, whose
// /solonew/index.php?mod=m.services&sub=addPoint&act=do takes point, member_id and action as a form
// POST: a member of "members" gets the award written to "point_history" (the history the member
// API reads back); any other member_id is refused.
package stubserver;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public final class PointsHandler implements Handler {
    private final DataStore data;

    public PointsHandler(DataStore data) {
        this.data = data;
    }

    @Override
    public synchronized HttpResponse handle(HttpRequest req) {
        if (!"/solonew/index.php".equals(req.path) || !"m.services".equals(req.param("mod"))
                || !"addPoint".equals(req.param("sub")) || !"POST".equals(req.method)) {
            return HttpResponse.status(404, answer(false, "Tidak ditemukan").toString());
        }
        String memberId = String.valueOf(req.form.get("member_id")).trim();
        JsonObject member = null;
        for (JsonObject account : data.list("members")) {
            if (memberId.equals(account.get("member_id").getAsString())) {
                member = account;
            }
        }
        if (member == null) {
            return HttpResponse.json(answer(false, "Member tidak ditemukan"));
        }
        String point = String.valueOf(req.form.get("point")).trim();
        String action = req.form.get("action");
        if (!point.matches("[1-9][0-9]*") || action == null || action.isEmpty()) {
            return HttpResponse.json(answer(false, "Data poin tidak valid"));
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("Asia/Jakarta"));
        JsonObject award = new JsonObject();
        award.addProperty("history_id", String.valueOf(data.list("point_history").size() + 1));
        award.addProperty("history_datetime", format.format(new Date()));
        award.addProperty("history_action", action);
        award.addProperty("history_point", point);
        award.addProperty("history_member_id", memberId);
        award.addProperty("name", member.has("name") ? member.get("name").getAsString() : "");
        data.add("point_history", award);
        return HttpResponse.json(answer(true, "Anda mendapatkan " + point + " poin"));
    }

    private static JsonObject answer(boolean status, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        return o;
    }
}
