// Part of the stand-in server (stubs/src/stubserver): the emergency-care (SPGDT) host
// api.city.example: /services/rslist lists the hospitals (resource "rs": id_rs, nama_rs, telepon,
// lat, lng) and /services/dashboard their bed dashboards (resource "rs_dashboard": id_rs,
// Data_Kelas[], VK, ICU, ICCU, ambulance_siaga, ventilator, dr_jaga, dr_sp, update), both as {result: [...]}.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public final class HospitalHandler implements Handler {
    private final DataStore data;

    public HospitalHandler(DataStore data) {
        this.data = data;
    }

    @Override
    public HttpResponse handle(HttpRequest req) {
        String resource = "/services/rslist".equals(req.path) ? "rs"
                : "/services/dashboard".equals(req.path) ? "rs_dashboard" : null;
        JsonObject answer = new JsonObject();
        if (resource == null) {
            answer.addProperty("message", "Tidak ditemukan");
            return HttpResponse.status(404, answer.toString());
        }
        JsonArray result = new JsonArray();
        for (JsonObject record : data.list(resource)) {
            result.add(record);
        }
        answer.add("result", result);
        return HttpResponse.json(answer);
    }
}
