// Part of the stand-in server (stubs/src/stubserver): the city job portal (hosts jobportal.example and
// jobs.example, one backend) under /api/api-service/: vacancies and trainings (all, or by a keyword
// in the title), regions, education levels and majors, and the sign-up of an applicant for a vacancy
// or a training (records: the kerja_* resources). Lists answer {"data":[...]}; sign-ups {"status":"SUCCESS"|"FAILED","data":text}.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.util.Map;

public final class JobPortalHandler implements Handler {
    private static final String BASE = "/api/api-service/";
    private final DataStore data;

    public JobPortalHandler(DataStore data) {
        this.data = data;
    }

    @Override
    public HttpResponse handle(HttpRequest req) throws Exception {
        String[] parts = req.path.startsWith(BASE) ? req.path.substring(BASE.length()).split("/", 2) : new String[0];
        if (parts.length != 2 || parts[1].isEmpty()) {
            return HttpResponse.status(404, fail("Halaman tidak ditemukan").toString());
        }
        String arg = URLDecoder.decode(parts[1].replace("+", "%2B"), "UTF-8");
        if ("POST".equals(req.method)) {
            switch (parts[0] + "/" + arg) {
                case "pelamar/sign-up":
                    return signUp(req.form, "kerja_pelamar", "inpidlowongan", "kerja_lowongan", "id_lowongan");
                case "pelamar-workshop/sign-up":
                    return signUp(req.form, "kerja_pelamar_workshop", "inpidworkshop", "kerja_workshop", "id_workshop");
                default:
                    return HttpResponse.status(404, fail("Halaman tidak ditemukan").toString());
            }
        }
        switch (parts[0]) {
            case "lowongan":
                return list("kerja_lowongan", "all".equals(arg) ? null : "posisi_lowongan", arg);
            case "workshop":
                return list("kerja_workshop", "all".equals(arg) ? null : "nama_workshop", arg);
            case "provinsi":
                return "all".equals(arg) ? list("kerja_provinsi", null, null) : notFound();
            case "tingkat-pendidikan":
                return "all".equals(arg) ? list("kerja_tingkat_pendidikan", null, null) : notFound();
            case "provinsi-kabupaten":
                return children("kerja_kabupaten", "province_id", arg);
            case "kabupaten-kecamatan":
                return children("kerja_kecamatan", "regency_id", arg);
            case "detail-tingkat-pendidikan-by-pdd":
                return children("kerja_jurusan", "id_tingkatpdd", arg);
            default:
                return notFound();
        }
    }

    /** Records of a resource, or those whose field contains the keyword (ignoring case), in data order. */
    private HttpResponse list(String resource, String field, String keyword) {
        JsonArray result = new JsonArray();
        for (JsonObject record : data.list(resource)) {
            if (field == null || text(record, field).toLowerCase().contains(keyword.toLowerCase())) {
                result.add(record);
            }
        }
        return answer(result);
    }

    /** Records of a resource whose parent field is the given numeric id; a non-numeric id is refused. */
    private HttpResponse children(String resource, String parentField, String id) {
        if (!id.matches("\\d+")) {
            return HttpResponse.status(400, fail("id tidak valid: " + id).toString());
        }
        JsonArray result = new JsonArray();
        for (JsonObject record : data.list(resource)) {
            if (id.equals(text(record, parentField))) {
                result.add(record);
            }
        }
        return answer(result);
    }

    /** Stores the applicant for an existing posting; the same NIK twice, or missing fields, are refused. */
    private HttpResponse signUp(Map<String, String> form, String resource, String idParam, String postings, String postingId) {
        for (String required : new String[]{"inpnik", "inpnama", "inpemail", "inpusername", idParam}) {
            if (form.get(required) == null || form.get(required).trim().isEmpty()) {
                return HttpResponse.json(fail("Data " + required.substring(3) + " wajib diisi"));
            }
        }
        boolean found = false;
        for (JsonObject posting : data.list(postings)) {
            found |= form.get(idParam).equals(text(posting, postingId));
        }
        if (!found) {
            return HttpResponse.json(fail("Data " + postings.substring(6) + " tidak ditemukan"));
        }
        for (JsonObject applicant : data.list(resource)) {
            if (form.get("inpnik").equals(text(applicant, "inpnik"))) {
                return HttpResponse.json(fail("NIK " + form.get("inpnik") + " sudah terdaftar"));
            }
        }
        JsonObject record = new JsonObject();
        String id = String.valueOf(data.list(resource).size() + 1);
        record.addProperty("id", id);
        for (Map.Entry<String, String> e : form.entrySet()) {
            record.addProperty(e.getKey(), e.getValue());
        }
        data.add(resource, record);
        JsonObject ok = new JsonObject();
        ok.addProperty("status", "SUCCESS");
        ok.addProperty("data", id);
        return HttpResponse.json(ok);
    }

    private static HttpResponse notFound() {
        return HttpResponse.status(404, fail("Halaman tidak ditemukan").toString());
    }

    private static HttpResponse answer(JsonArray result) {
        JsonObject answer = new JsonObject();
        answer.add("data", result);
        return HttpResponse.json(answer);
    }

    private static JsonObject fail(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "FAILED");
        answer.addProperty("data", message);
        return answer;
    }

    private static String text(JsonObject record, String field) {
        JsonElement value = record.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
