// Part of the stand-in server (stubs/src/stubserver): the business catalogue API (catalog.example/api/...).
// Every call needs the "key" query parameter. Resources: "umkm_categories" {id,nama_kategori_usaha,icon},
// "umkm" (businesses, with id_kategori_usaha), "umkm_products" (with id_umkm), "ikm" (small industries).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Locale;

public final class CatalogHandler implements Handler {
    private final DataStore data;

    public CatalogHandler(DataStore data) {
        this.data = data;
    }

    @Override
    public HttpResponse handle(HttpRequest req) {
        String key = req.query.get("key");
        if (key == null || key.isEmpty()) {
            return HttpResponse.status(401, TripHandler.fail("key tidak valid").toString());
        }
        switch (req.path) {
            case "/api/dataKategoriUsaha":
                return data(filter("umkm_categories", null, null));
            case "/api/dataUmkmKategoriUsaha":
                return byId(req, "id_kategori_usaha", "umkm", "id_kategori_usaha");
            case "/api/produkUmkm":
                return byId(req, "id_umkm", "umkm_products", "id_umkm");
            case "/api/dataIkm":
                return data(filter("ikm", null, null));
            case "/api/detailUmkm": {
                JsonArray found = filter("umkm", "id", req.param("id"));
                if (found.size() == 0) {
                    return HttpResponse.json(TripHandler.fail("data tidak ditemukan"));
                }
                JsonObject answer = new JsonObject();
                answer.add("data", found.get(0));
                return HttpResponse.json(answer);
            }
            case "/api/cariUmkm": {
                String keyword = req.param("keyword");
                if (keyword == null || keyword.trim().isEmpty()) {
                    return HttpResponse.json(TripHandler.fail("keyword kosong"));
                }
                String k = keyword.trim().toLowerCase(Locale.ROOT);
                JsonArray found = new JsonArray();
                for (JsonObject r : data.list("umkm")) {
                    if (TripHandler.text(r, "nama_usaha").toLowerCase(Locale.ROOT).contains(k)
                            || TripHandler.text(r, "nama_kategori_usaha").toLowerCase(Locale.ROOT).contains(k)) {
                        found.add(r);
                    }
                }
                return data(found);
            }
            default:
                return HttpResponse.status(404, TripHandler.fail("unknown path").toString());
        }
    }

    private HttpResponse byId(HttpRequest req, String param, String resource, String field) {
        String id = req.param(param);
        if (id == null || !id.trim().matches("\\d+")) {
            return HttpResponse.json(TripHandler.fail(param + " tidak valid"));
        }
        return data(filter(resource, field, id.trim()));
    }

    private JsonArray filter(String resource, String field, String value) {
        JsonArray found = new JsonArray();
        for (JsonObject r : data.list(resource)) {
            if (field == null || (value != null && value.equals(TripHandler.text(r, field)))) {
                found.add(r);
            }
        }
        return found;
    }

    private static HttpResponse data(JsonArray records) {
        JsonObject answer = new JsonObject();
        answer.add("data", records);
        return HttpResponse.json(answer);
    }
}
