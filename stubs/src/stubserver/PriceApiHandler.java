// Part of the stand-in server (stubs/src/stubserver): the food-price (PIHPS) API, which the app calls under the hosts
// pihps.surakarta.go.id, price-data.example and prices.example (/api/...). Resources: "pihps_regencies",
// "pihps_markets" (market_id, market_name, regency_id, regency_name, market_type), "pihps_prices" (the flat price list
// entries, each with the date, period_type and market_id it is for; market "x" is the regency average),
// "pihps_inflations" (the entries of the inflation list, each with its year and market_id or regency_id) and
// "pihps_board" (the price board: id, name, denomination, commodity_img, commodity_prices [old, new], updated).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Arrays;
import java.util.List;

public final class PriceApiHandler implements Handler {
    private static final List<String> PERIODS = Arrays.asList("daily", "weekly", "monthly", "wtw", "mtm");
    private final DataStore data;

    public PriceApiHandler(DataStore data) {
        this.data = data;
    }

    @Override
    public HttpResponse handle(HttpRequest req) {
        switch (req.path) {
            case "/api/getPrices":
                return req.param("date") == null && req.param("period_type") == null ? board() : prices(req);
            case "/api/getRegencies":
                return HttpResponse.json(answer("success", "", data.list("pihps_regencies")));
            case "/api/getMarkets":
                return markets(req);
            case "/api/getPriceInflations":
                return inflations(req);
            default:
                return HttpResponse.status(404, warning("unknown path", new JsonArray()).toString());
        }
    }

    /** The latest price board: every commodity with its old and new price, dated by the latest update. */
    private HttpResponse board() {
        JsonArray prices = new JsonArray();
        long date = 0;
        for (JsonObject record : data.list("pihps_board")) {
            JsonElement updated = record.remove("updated");
            date = Math.max(date, updated == null ? 0 : updated.getAsLong());
            prices.add(record);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "authorized");
        answer.addProperty("date", date);
        answer.add("prices", prices);
        return HttpResponse.json(answer);
    }

    /** The price list for the day and period asked, of the market asked (the regency average without one). */
    private HttpResponse prices(HttpRequest req) {
        LocalDate date = date(req.param("date"));
        String period = req.param("period_type");
        if (date == null || !PERIODS.contains(period)) {
            return HttpResponse.json(result(warning("Tanggal atau jenis laporan tidak valid", new JsonArray())));
        }
        String market = req.param("market_id") == null ? "x" : req.param("market_id");
        JsonArray prices = new JsonArray();
        for (JsonObject record : data.list("pihps_prices")) {
            if (date.equals(date(string(record.remove("date")))) && period.equals(string(record.remove("period_type")))
                    && market.equals(string(record.remove("market_id")))) {
                prices.add(record);
            }
        }
        return HttpResponse.json(result(prices.size() == 0 ? warning("Data tidak tersedia", prices) : answer("success", "", prices)));
    }

    private HttpResponse markets(HttpRequest req) {
        String regency = req.param("regency_id");
        if (regency == null || regency.isEmpty()) {
            return HttpResponse.json(warning("Pilih Kota/Kabupaten", new JsonArray()));
        }
        String type = req.param("market_type");
        JsonArray markets = new JsonArray();
        for (JsonObject record : data.list("pihps_markets")) {
            if (regency.equals(string(record.get("regency_id"))) && (type == null || type.equals(string(record.remove("market_type"))))) {
                markets.add(record);
            }
        }
        return HttpResponse.json(answer("success", "", markets));
    }

    /** The inflation list of the year asked, for the market or else the regency asked. */
    private HttpResponse inflations(HttpRequest req) {
        String year = req.param("year");
        String key = req.param("market_id") != null ? "market_id" : "regency_id";
        String id = req.param(key);
        if (year == null || !year.matches("\\d{4}") || id == null || id.isEmpty()) {
            return HttpResponse.json(result(warning("Tahun dan pasar atau kota/kabupaten wajib diisi", new JsonArray())));
        }
        JsonArray prices = new JsonArray();
        for (JsonObject record : data.list("pihps_inflations")) {
            if (year.equals(string(record.remove("year"))) && id.equals(string(record.get(key)))) {
                record.remove("market_id");
                record.remove("regency_id");
                prices.add(record);
            }
        }
        return HttpResponse.json(result(prices.size() == 0 ? warning("Data tidak tersedia", prices) : answer("success", "", prices)));
    }

    /** Moves an answer's list under result.prices, where the price screens read it. */
    private static JsonObject result(JsonObject answer) {
        JsonObject result = new JsonObject();
        result.add("prices", answer.remove("result"));
        answer.add("result", result);
        return answer;
    }

    private static JsonObject answer(String status, String message, List<JsonObject> records) {
        JsonArray list = new JsonArray();
        for (JsonObject record : records) {
            list.add(record);
        }
        return answer(status, message, list);
    }

    private static JsonObject answer(String status, String message, JsonArray list) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("message", message);
        answer.add("result", list);
        return answer;
    }

    private static JsonObject warning(String message, JsonArray list) {
        return answer("warning", message, list);
    }

    static String string(JsonElement value) {
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** A day written year-month-day, with or without zero padding ("2026-3-5" or "2026-03-05"); null when not one. */
    static LocalDate date(String text) {
        try {
            return text == null ? null : LocalDate.parse(text.trim(), DateTimeFormatter.ofPattern("y-M-d"));
        } catch (DateTimeParseException e) {
            return null;
        }
    }
}
