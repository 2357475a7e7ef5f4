// Part of the stand-in server (stubs/src/stubserver): the permit service
// perijinanonline.surakarta.go.id/services/services.php. Its parameters come as request headers:
// Service-Key, Auth-Key (MD5 of the day's date yyyyMMdd, Asia/Jakarta), Method (izin, sub_izin,
// detail), ID and Permohonan. Data: "izin" {idizin, nama_izin}; "izin_permohonan" {idizin,
// idpermohonan, nama_permohonan, waktu, formulir, url}; "izin_syarat" {idpermohonan, nomor, nama_syarat}.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public final class PermitHandler implements Handler {
    private final DataStore data;

    public PermitHandler(DataStore data) {
        this.data = data;
    }

    @Override
    public HttpResponse handle(HttpRequest req) throws Exception {
        if (!"/services/services.php".equals(req.path)) {
            return HttpResponse.status(404, TripHandler.fail("Tidak ditemukan").toString());
        }
        String serviceKey = req.header("Service-Key");
        if (serviceKey == null || serviceKey.isEmpty() || !authKey().equals(req.header("Auth-Key"))) {
            return HttpResponse.status(401, TripHandler.fail("Auth-Key tidak valid").toString());
        }
        String method = String.valueOf(req.header("Method"));
        String id = req.header("ID");
        JsonArray rows = new JsonArray();
        JsonObject answer = new JsonObject();
        if ("izin".equals(method)) {
            for (JsonObject izin : data.list("izin")) {
                rows.add(izin);
            }
        } else if ("sub_izin".equals(method) && id != null) {
            for (JsonObject kind : data.list("izin_permohonan")) {
                if (id.equals(kind.get("idizin").getAsString())) {
                    rows.add(kind);
                }
            }
        } else if ("detail".equals(method) && id != null && req.header("Permohonan") != null) {
            for (JsonObject kind : data.list("izin_permohonan")) {
                if (id.equals(kind.get("idizin").getAsString())
                        && req.header("Permohonan").equals(kind.get("idpermohonan").getAsString())) {
                    answer.add("izin", kind);
                }
            }
            if (!answer.has("izin")) {
                return HttpResponse.status(404, TripHandler.fail("Permohonan tidak ditemukan").toString());
            }
            for (JsonObject requirement : data.list("izin_syarat")) {
                if (req.header("Permohonan").equals(requirement.get("idpermohonan").getAsString())) {
                    rows.add(requirement);
                }
            }
            if (rows.size() > 0) {
                answer.add("data", rows);
            }
            return HttpResponse.json(answer);
        } else {
            return HttpResponse.status(400, TripHandler.fail("Method tidak valid").toString());
        }
        answer.add("data", rows);
        return HttpResponse.json(answer);
    }

    /** MD5 (32 lower-case hex digits) of the service's date, as the app derives its Auth-Key. */
    static String authKey() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setTimeZone(TimeZone.getTimeZone("Asia/Jakarta"));
        byte[] digest = MessageDigest.getInstance("MD5").digest(format.format(new Date()).getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
