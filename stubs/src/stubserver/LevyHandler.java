// Part of the stand-in server (stubs/src/stubserver): the market-levy service (vtax-service/service.php at the
// address the e-retribusi screens name). A JSON POST {mtype, key, area, request:{user, fn, params}} asks for a
// bill (fn tagihan_retribusi, params.nomor_kartu) or a market's realisation (fn realisasi_retribusi,
// params.id_pasar); a form POST (username, password as MD5) is the realisation login.
// Records: "retribusi_tagihan" (NOMOR_KARTU, NPWRD, NAMA, PASAR, SITE, NOMOR_DASARAN, TOTAL; TOTAL 0 = paid),
// "retribusi_realisasi" (ID_PASAR, NAMA_PASAR, TARGET, TUNGGAKAN, PENERIMAAN).
// Settings: "vtax_clients" ({key, user, area}) are the API keys accepted; "vtax_users" ({username, password_md5}).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Locale;

public final class LevyHandler implements Handler {
    private final DataStore data;

    public LevyHandler(DataStore data) {
        this.data = data;
    }

    @Override
    public HttpResponse handle(HttpRequest req) {
        if (!"/vtax-service/service.php".equals(req.path) || !"POST".equals(req.method)) {
            return HttpResponse.status(404, "{\"status\":false,\"message\":\"unknown path\"}");
        }
        if (req.form.containsKey("username")) {
            return login(req.form.get("username"), req.form.get("password"));
        }
        JsonObject in;
        try {
            in = new JsonParser().parse(req.body).getAsJsonObject();
        } catch (RuntimeException e) {
            return HttpResponse.status(400, "{\"status\":false,\"message\":\"body bukan JSON\"}");
        }
        JsonObject request = in.has("request") && in.get("request").isJsonObject() ? in.getAsJsonObject("request") : new JsonObject();
        JsonObject params = request.has("params") && request.get("params").isJsonObject() ? request.getAsJsonObject("params") : new JsonObject();
        if (!"06".equals(text(in, "mtype")) || !client(text(in, "key"), text(request, "user"), text(in, "area"))) {
            return HttpResponse.status(403, "{\"status\":false,\"message\":\"key tidak valid\"}");
        }
        switch (text(request, "fn")) {
            case "tagihan_retribusi":
                return answer(bill(text(params, "nomor_kartu")));
            case "realisasi_retribusi":
                return answer(realisation(text(params, "id_pasar")));
            default:
                return HttpResponse.status(400, "{\"status\":false,\"message\":\"fn tidak dikenal\"}");
        }
    }

    private boolean client(String key, String user, String area) {
        for (JsonObject c : data.list("vtax_clients")) {
            if (key.equals(text(c, "key")) && user.equals(text(c, "user")) && area.equals(text(c, "area"))) {
                return true;
            }
        }
        return false;
    }

    private HttpResponse login(String username, String passwordMd5) {
        boolean ok = false;
        for (JsonObject u : data.list("vtax_users")) {
            ok |= username.equals(text(u, "username")) && text(u, "password_md5").equalsIgnoreCase(String.valueOf(passwordMd5));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", ok);
        return HttpResponse.json(answer);
    }

    private JsonArray bill(String card) {
        JsonArray result = new JsonArray();
        for (JsonObject r : data.list("retribusi_tagihan")) {
            if (!card.isEmpty() && card.equals(text(r, "NOMOR_KARTU"))) {
                boolean paid = r.has("TOTAL") && r.get("TOTAL").getAsInt() == 0;
                r.addProperty("RC", paid ? "02" : "00");
                r.addProperty("MSG", paid ? "GAGAL, TAGIHAN SUDAH LUNAS" : "SUKSES");
                result.add(r);
            }
        }
        if (result.size() == 0) {
            JsonObject none = new JsonObject();
            none.addProperty("RC", "01");
            none.addProperty("MSG", "GAGAL, TAGIHAN TIDAK DITEMUKAN");
            none.addProperty("NOMOR_KARTU", card);
            result.add(none);
        }
        return result;
    }

    private JsonArray realisation(String market) {
        JsonArray result = new JsonArray();
        for (JsonObject r : data.list("retribusi_realisasi")) {
            if (market.equals(text(r, "ID_PASAR"))) {
                double target = Double.parseDouble(text(r, "TARGET"));
                double received = Double.parseDouble(text(r, "PENERIMAAN"));
                r.addProperty("PERSENTASE_PENERIMAAN", target == 0 ? "0" : String.format(Locale.ROOT, "%.2f", received * 100 / target));
                result.add(r);
            }
        }
        return result;
    }

    private static HttpResponse answer(JsonArray result) {
        JsonObject response = new JsonObject();
        response.add("result", result);
        JsonObject answer = new JsonObject();
        answer.add("response", response);
        return HttpResponse.json(answer);
    }

    private static String text(JsonObject record, String field) {
        JsonElement value = record.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
