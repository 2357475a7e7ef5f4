// Part of the stand-in server (stubs/src/stubserver): the food-price statistics host hargapangan.id, whose
// /?option=com_gtpihps API is chosen by the query's task. Resources: "hargapangan_prices" (the flat list entries of
// statProvinceByRegency, each with the date, province_id and regency_id it is for) and "hargapangan_history" (the dated
// prices of statProvinceByCommodity, each with its commodity_id, regency_id and type: day, week, month or year).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;

public final class HargaPanganHandler implements Handler {
    private final DataStore data;

    public HargaPanganHandler(DataStore data) {
        this.data = data;
    }

    @Override
    public HttpResponse handle(HttpRequest req) {
        if (!"com_gtpihps".equals(req.param("option"))) {
            return HttpResponse.status(404, answer("warning", "unknown option", new JsonArray()).toString());
        }
        String task = String.valueOf(req.param("task"));
        if (task.equals("json.statProvinceByRegency")) {
            return byRegency(req);
        } else if (task.equals("json.statProvinceByCommodity")) {
            return byCommodity(req);
        }
        return HttpResponse.json(answer("warning", "unknown task", new JsonArray()));
    }

    /** The day's price list of a regency of a province. */
    private HttpResponse byRegency(HttpRequest req) {
        LocalDate date = PriceApiHandler.date(req.param("date"));
        String province = req.param("province_id");
        String regency = req.param("regency_id");
        if (date == null || province == null || regency == null) {
            return HttpResponse.json(answer("warning", "Tanggal, provinsi dan kabupaten wajib diisi", new JsonArray()));
        }
        JsonArray prices = new JsonArray();
        for (JsonObject record : data.list("hargapangan_prices")) {
            if (date.equals(PriceApiHandler.date(PriceApiHandler.string(record.remove("date"))))
                    && province.equals(PriceApiHandler.string(record.remove("province_id")))
                    && regency.equals(PriceApiHandler.string(record.remove("regency_id")))) {
                prices.add(record);
            }
        }
        return HttpResponse.json(prices.size() == 0 ? answer("warning", "Data tidak tersedia", prices) : answer("success", "", prices));
    }

    /** A commodity's prices of the period type asked, up to the date asked. */
    private HttpResponse byCommodity(HttpRequest req) {
        LocalDate date = PriceApiHandler.date(req.param("date"));
        String commodity = req.param("commodity_id");
        String regency = req.param("regency_id");
        String type = req.param("type");
        if (date == null || commodity == null || commodity.isEmpty() || type == null) {
            return HttpResponse.json(answer("warning", "Komoditas, tanggal dan periode wajib diisi", new JsonArray()));
        }
        JsonArray prices = new JsonArray();
        for (JsonObject record : data.list("hargapangan_history")) {
            LocalDate day = PriceApiHandler.date(PriceApiHandler.string(record.get("date")));
            if (commodity.equals(PriceApiHandler.string(record.remove("commodity_id")))
                    && String.valueOf(regency).equals(PriceApiHandler.string(record.remove("regency_id")))
                    && type.equals(PriceApiHandler.string(record.remove("type"))) && day != null && !day.isAfter(date)) {
                prices.add(record);
            }
        }
        return HttpResponse.json(answer(prices.size() == 0 ? "warning" : "success", prices.size() == 0 ? "Data tidak tersedia" : "", prices));
    }

    private static JsonObject answer(String status, String message, JsonArray prices) {
        JsonObject result = new JsonObject();
        result.add("prices", prices);
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("message", message);
        answer.add("result", result);
        return answer;
    }
}
