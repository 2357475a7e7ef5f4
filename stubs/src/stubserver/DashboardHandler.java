// Part of the stand-in server (stubs/src/stubserver): the city dashboard. Its "services" endpoint
// (hosts api.example and devel.dashboard.example under /proyek/2017/solo/dashboard/index.php,
// staging.example under /index.php) picks the data set by the request's Id header, records of
// resource "dashboard_<Id>", filtered by the year, month, period and kelurahan headers each data set
// takes; "Kelurahan1: A" lists resource "dashboard_kelurahan". The health service of
// dashboard.surakarta.go.id (sub=dinkes) joins the records of resource "dinkes" by their "bagian".
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public final class DashboardHandler implements Handler {
    /** The headers each data set requires, and the record field each one filters. */
    private static final Map<String, String[]> SETS = new HashMap<>();
    private static final String[] DINKES_LISTS = {"harian", "bulanan", "harian_penyakit", "harian_penyakit_khusus",
            "bulanan_rujukan", "bulanan_rawat_inap"};
    private static final String[] DINKES_COUNTS = {"jumlah_puskesmas", "jumlah_hari_ini", "jumlah_bulan_ini", "jumlah_tahun_ini"};

    static {
        String[] years = {"Tahun-Mulai", "Tahun-Selesai"};
        String[] periods = {"Periode-Mulai", "Periode-Selesai"};
        for (String id : new String[]{"28", "30", "47", "49"}) {
            SETS.put(id, years);
        }
        for (String id : new String[]{"54", "55", "56", "57"}) {
            SETS.put(id, periods);
        }
        SETS.put("51", new String[]{"Tahun", "Bulan-Mulai"});
        SETS.put("53", new String[]{"Tahun-Mulai", "Bulan-Mulai", "add1"});
    }

    private final DataStore data;

    public DashboardHandler(DataStore data) {
        this.data = data;
    }

    @Override
    public HttpResponse handle(HttpRequest req) {
        boolean services = "services".equals(req.param("mod")) && "services".equals(req.param("sub")) && "get".equals(req.param("act"));
        if (req.path.equals("/proyek/2017/solo/dashboard/index.php") || req.host.equals("staging.example") && req.path.equals("/index.php")) {
            return services ? services(req) : fail(400, "mod/sub tidak dikenal");
        }
        if (req.host.equals("dashboard.surakarta.go.id") && req.path.equals("/index.php")) {
            boolean dinkes = "fo.home".equals(req.param("mod")) && "dinkes".equals(req.param("sub")) && "service".equals(req.param("act"));
            return dinkes ? dinkes() : fail(400, "mod/sub tidak dikenal");
        }
        return fail(404, "halaman tidak ditemukan");
    }

    private HttpResponse services(HttpRequest req) {
        if (req.header("Service-Key") == null || req.header("Auth-Key") == null) {
            return fail(401, "Service-Key dan Auth-Key wajib");
        }
        String id = req.header("Id");
        if (id == null && "A".equals(req.header("Kelurahan1"))) {
            JsonArray all = new JsonArray();
            for (JsonObject record : data.list("dashboard_kelurahan")) {
                all.add(record);
            }
            return HttpResponse.json(all);
        }
        String[] required = id == null ? null : SETS.get(id);
        if (required == null) {
            return fail(400, "Id tidak dikenal");
        }
        for (String header : required) {
            if (req.header(header) == null || req.header(header).isEmpty()) {
                return fail(400, header + " wajib");
            }
        }
        JsonArray rows = new JsonArray();
        for (JsonObject record : data.list("dashboard_" + id)) {
            if (within(record, "tahun", req.header("Tahun-Mulai"), req.header("Tahun-Selesai"))
                    && within(record, "tahun", req.header("Tahun"), req.header("Tahun"))
                    && within(record, "bulan", req.header("Bulan-Mulai"), req.header("Bulan-Selesai"))
                    && within(record, "id_periode", req.header("Periode-Mulai"), req.header("Periode-Selesai"))
                    && within(record, "id_kelurahan", req.header("add1"), req.header("add1"))) {
                rows.add(record);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", true);
        answer.add("data", rows);
        return HttpResponse.json(answer);
    }

    /** The health JSON: the six lists of the records' "bagian", and the counts of the "ringkasan" record. */
    private HttpResponse dinkes() {
        JsonObject answer = new JsonObject();
        for (String list : DINKES_LISTS) {
            answer.add(list, new JsonArray());
        }
        boolean counted = false;
        for (JsonObject record : data.list("dinkes")) {
            JsonElement part = record.remove("bagian");
            String name = part == null ? "" : part.getAsString();
            if (name.equals("ringkasan")) {
                for (String count : DINKES_COUNTS) {
                    answer.add(count, record.get(count));
                }
                counted = true;
            } else if (answer.has(name) && answer.get(name).isJsonArray()) {
                answer.getAsJsonArray(name).add(record);
            }
        }
        return counted ? HttpResponse.json(answer) : fail(404, "data belum tersedia");
    }

    /** True when the request names no bound or the record's field lies within the bounds (as numbers). */
    private static boolean within(JsonObject record, String field, String from, String to) {
        if (from == null && to == null) {
            return true;
        }
        Integer value = PortalHandler.toInt(record.get(field));
        if (value == null) {
            return false;
        }
        Integer low = PortalHandler.toInt(from);
        Integer high = PortalHandler.toInt(to);
        return (from == null || low != null && value >= low) && (to == null || high != null && value <= high);
    }

    private static HttpResponse fail(int status, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", false);
        answer.addProperty("message", message);
        return HttpResponse.status(status, answer.toString());
    }
}
