// Part of the stand-in server (stubs/src/stubserver): the host nik-check.example, whose
// /services/cek_nik.php checks a NIK with its birth date and mother's name against "citizens"
// (nik, tgl_lahir as y-M-d, ibu): status "succeed" when all match, "failed" when the NIK is known
// but the rest differs, "error" for an unknown or missing NIK.
package stubserver;

import com.google.gson.JsonObject;

public final class NikHandler implements Handler {
    private final DataStore data;

    public NikHandler(DataStore data) {
        this.data = data;
    }

    @Override
    public HttpResponse handle(HttpRequest req) {
        if (!"/services/cek_nik.php".equals(req.path)) {
            return HttpResponse.status(404, "{\"status\":\"error\",\"message\":\"unknown path\"}");
        }
        String status = "error", message = "NIK tidak ditemukan";
        for (JsonObject citizen : data.list("citizens")) {
            if (citizen.get("nik").getAsString().equals(req.param("nik"))) {
                boolean same = citizen.get("tgl_lahir").getAsString().equals(req.param("tgl_lahir"))
                        && citizen.get("ibu").getAsString().equalsIgnoreCase(String.valueOf(req.param("ibu")).trim());
                status = same ? "succeed" : "failed";
                message = same ? "Biodata sesuai dengan data kependudukan" : "Biodata tidak sesuai dengan data kependudukan";
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("message", message);
        return HttpResponse.json(answer);
    }
}
