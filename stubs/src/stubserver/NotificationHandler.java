// Part of the stand-in server (stubs/src/stubserver): the host portal.example, whose
// /app/index.php?mod=m.services serves the member notification stream: sub=Stream pages
// "notifications" (10 a page, newest data first as given) with each one's read state for the
// member_id asked for; sub=UpdateStreamRead stores a read (promo_id, member_id) in "notification_reads".
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

public final class NotificationHandler implements Handler {
    private static final int PAGE_SIZE = 10;
    private final DataStore data;

    public NotificationHandler(DataStore data) {
        this.data = data;
    }

    @Override
    public HttpResponse handle(HttpRequest req) {
        if ("/index.php".equals(req.path)) {
            return new PortalServicesHandler(data).handle(req);
        }
        if (!"/app/index.php".equals(req.path) || !"m.services".equals(req.param("mod"))) {
            return HttpResponse.status(404, "{\"status\":false,\"msg\":\"unknown path\"}");
        }
        String member = req.param("member_id");
        JsonArray result = new JsonArray();
        if ("Stream".equals(req.param("sub"))) {
            int page;
            try {
                page = Integer.parseInt(String.valueOf(req.param("page")));
            } catch (NumberFormatException e) {
                page = 0;
            }
            List<JsonObject> all = data.list("notifications");
            for (int i = (page - 1) * PAGE_SIZE; page > 0 && i < Math.min(all.size(), page * PAGE_SIZE); i++) {
                JsonObject item = all.get(i);
                JsonObject read = member == null ? null : read(item.get("stream_id").getAsString(), member);
                item.addProperty("read_member_id", read == null ? "" : member);
                item.addProperty("read_datetime", read == null ? "" : read.get("read_datetime").getAsString());
                item.addProperty("read_status", read == null ? "0" : "1");
                result.add(item);
            }
        } else if ("UpdateStreamRead".equals(req.param("sub"))) {
            String id = req.param("promo_id");
            boolean ok = false;
            for (JsonObject item : data.list("notifications")) {
                ok |= item.get("stream_id").getAsString().equals(id);
            }
            ok &= !MemberHandler.blank(member);
            if (ok && read(id, member) == null) {
                JsonObject read = new JsonObject();
                read.addProperty("stream_id", id);
                read.addProperty("member_id", member);
                read.addProperty("read_datetime", new java.sql.Timestamp(System.currentTimeMillis()).toString().substring(0, 19));
                data.add("notification_reads", read);
            }
            result.add(MemberHandler.answer(ok, ok ? "Notifikasi telah dibaca" : "Notifikasi tidak ditemukan"));
        }
        JsonObject answer = new JsonObject();
        answer.add("result", result);
        return HttpResponse.json(answer);
    }

    private JsonObject read(String streamId, String member) {
        for (JsonObject read : data.list("notification_reads")) {
            if (read.get("stream_id").getAsString().equals(streamId) && read.get("member_id").getAsString().equals(member)) {
                return read;
            }
        }
        return null;
    }
}
