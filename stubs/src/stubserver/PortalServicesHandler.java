// Part of the stand-in server (stubs/src/stubserver): the host portal.example's /index.php
// services (NotificationHandler, the host's handler, hands them here); sub=lowongan (act=get)
// answers the job vacancies of resource "lowongan" as {"data":[...]}; sub=aspCat the complaint
// categories (ComplaintsHandler).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public final class PortalServicesHandler implements Handler {
    private final DataStore data;

    public PortalServicesHandler(DataStore data) {
        this.data = data;
    }

    @Override
    public HttpResponse handle(HttpRequest req) {
        if (!"/index.php".equals(req.path) || !"services".equals(req.param("mod"))) {
            return HttpResponse.status(404, "{\"status\":false,\"message\":\"halaman tidak ditemukan\"}");
        }
        switch (req.param("sub") + "/" + req.param("act")) {
            case "lowongan/get":
                JsonArray rows = new JsonArray();
                for (JsonObject record : data.list("lowongan")) {
                    rows.add(record);
                }
                JsonObject answer = new JsonObject();
                answer.add("data", rows);
                return HttpResponse.json(answer);
            case "aspCat/view":
                return new ComplaintsHandler(data).handle(req);
            default:
                return HttpResponse.status(400, "{\"status\":false,\"message\":\"sub tidak dikenal\"}");
        }
    }
}
