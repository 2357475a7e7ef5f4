// Part of the stand-in server (stubs/src/stubserver): the city budget site apbd.surakarta.go.id,
// whose /api/pendapatan, /api/pembiayaan and /api/belanja answer the account rows of resources
// "apbd_pendapatan", "apbd_pembiayaan" and "apbd_belanja" as a JSON array.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public final class ApbdHandler implements Handler {
    private final DataStore data;

    public ApbdHandler(DataStore data) {
        this.data = data;
    }

    @Override
    public HttpResponse handle(HttpRequest req) {
        String part = req.path.startsWith("/api/") ? req.path.substring("/api/".length()) : "";
        if (!part.equals("pendapatan") && !part.equals("pembiayaan") && !part.equals("belanja")) {
            return HttpResponse.status(404, "{\"status\":false,\"message\":\"halaman tidak ditemukan\"}");
        }
        JsonArray rows = new JsonArray();
        for (JsonObject record : data.list("apbd_" + part)) {
            rows.add(record);
        }
        return HttpResponse.json(rows);
    }
}
