// Part of the stand-in server (stubs/src/stubserver): the public-service mall queue host
// antrian.mpp.surakarta.go.id:8001 (/antrian/mobile/...): categories with their sub-categories,
// the counters, and tickets, numbered per category and day (Asia/Jakarta) and one per identity a day.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public final class QueueHandler implements Handler {
    private static final String PREFIX = "/antrian/mobile/";
    private final DataStore data;

    public QueueHandler(DataStore data) {
        this.data = data;
    }

    @Override
    public synchronized HttpResponse handle(HttpRequest req) {
        String path = req.path.startsWith(PREFIX) ? req.path.substring(PREFIX.length()) : "";
        if ("GET".equals(req.method) && "kategori".equals(path)) {
            JsonArray answer = new JsonArray();
            for (JsonObject kategori : data.list("antrian_kategori")) {
                kategori.add("subKategori", subs(str(kategori, "id")));
                answer.add(kategori);
            }
            return HttpResponse.json(answer);
        }
        if ("GET".equals(req.method) && "loket".equals(path)) {
            return HttpResponse.json(wrap("data", toArray(data.list("antrian_loket"))));
        }
        if ("GET".equals(req.method) && path.startsWith("subkategori/")) {
            String katId = path.substring("subkategori/".length());
            if (kategori(katId) == null) {
                return HttpResponse.status(404, message("Kategori tidak ditemukan").toString());
            }
            JsonArray answer = new JsonArray();
            for (JsonElement sub : subs(katId)) {
                JsonObject option = new JsonObject();
                option.addProperty("value", str(sub.getAsJsonObject(), "id"));
                option.addProperty("text", str(sub.getAsJsonObject(), "name"));
                answer.add(option);
            }
            return HttpResponse.json(wrap("data", answer));
        }
        if ("POST".equals(req.method) && "print".equals(path)) {
            return print(req);
        }
        return HttpResponse.status(404, message("Tidak ditemukan").toString());
    }

    private HttpResponse print(HttpRequest req) {
        JsonObject body;
        try {
            body = new JsonParser().parse(req.body).getAsJsonObject();
        } catch (RuntimeException e) {
            return HttpResponse.status(400, wrap("detail", message("Data tidak valid")).toString());
        }
        String identity = str(body, "nomorIdentitas");
        JsonObject kategori = kategori(str(body, "kategoriId"));
        if (identity.isEmpty() || kategori == null) {
            return HttpResponse.status(400, wrap("detail", message("Nomor identitas dan kategori wajib diisi")).toString());
        }
        String subId = str(body, "subKategoriId");
        JsonObject sub = null;
        for (JsonElement s : subs(str(kategori, "id"))) {
            if (str(s.getAsJsonObject(), "id").equals(subId)) {
                sub = s.getAsJsonObject();
            }
        }
        if (sub == null && (subs(str(kategori, "id")).size() > 0 || !subId.isEmpty())) {
            return HttpResponse.status(400, wrap("detail", message("Sub kategori tidak valid")).toString());
        }
        String today = today();
        int number = 1;
        for (JsonObject ticket : data.list("antrian_tiket")) {
            if (today.equals(str(ticket, "date")) && identity.equals(str(ticket, "nomorIdentitas"))) {
                JsonObject answer = message("Anda sudah mengambil antrian hari ini");
                answer.add("antrian", ticket.get("antrian"));
                return HttpResponse.json(wrap("detail", answer));
            }
            if (today.equals(str(ticket, "date")) && str(kategori, "id").equals(str(ticket, "kategoriId"))) {
                number++;
            }
        }
        JsonObject antrian = new JsonObject();
        antrian.add("kategoriName", one(str(kategori, "name")));
        antrian.add("subKategoriName", sub == null ? new JsonArray() : one(str(sub, "name")));
        antrian.add("kategoriCode", one(str(kategori, "code")));
        antrian.add("subKategoriCode", sub == null ? new JsonArray() : one(str(sub, "code")));
        antrian.add("lantai", one(str(kategori, "lantai")));
        antrian.add("lantaiCode", one(str(kategori, "lantaiCode")));
        antrian.addProperty("antrian_id", String.format("%s%03d", str(kategori, "code"), number));
        antrian.addProperty("date", today);
        JsonObject ticket = new JsonObject();
        ticket.addProperty("nomorIdentitas", identity);
        ticket.addProperty("kategoriId", str(kategori, "id"));
        ticket.addProperty("date", today);
        ticket.add("antrian", antrian);
        data.add("antrian_tiket", ticket);
        JsonObject answer = message("Antrian berhasil diambil");
        answer.add("antrian", antrian);
        return HttpResponse.json(wrap("detail", answer));
    }

    private JsonObject kategori(String id) {
        for (JsonObject kategori : data.list("antrian_kategori")) {
            if (str(kategori, "id").equals(id)) {
                return kategori;
            }
        }
        return null;
    }

    /** The sub-categories of a category, as {id, name, code}. */
    private JsonArray subs(String katId) {
        JsonArray subs = new JsonArray();
        for (JsonObject sub : data.list("antrian_subkategori")) {
            if (str(sub, "kategoriId").equals(katId)) {
                sub.remove("kategoriId");
                subs.add(sub);
            }
        }
        return subs;
    }

    static String today() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setTimeZone(TimeZone.getTimeZone("Asia/Jakarta"));
        return format.format(new Date());
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonArray one(String value) {
        JsonArray array = new JsonArray();
        array.add(value);
        return array;
    }

    private static JsonArray toArray(Iterable<JsonObject> records) {
        JsonArray array = new JsonArray();
        for (JsonObject r : records) {
            array.add(r);
        }
        return array;
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static JsonObject message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("message", text);
        return o;
    }
}
