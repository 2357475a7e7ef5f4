// Part of the stand-in server (stubs/src/stubserver): the weather API host api.openweathermap.org.
// GET /data/2.5/weather?q=<city>,<country>&units=metric&appid=<key> answers the record of
// "weather" whose "city" is the query's city (any case): {main:{temp}, weather:[{main,description,icon}], name}.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public final class WeatherHandler implements Handler {
    private final DataStore data;

    public WeatherHandler(DataStore data) {
        this.data = data;
    }

    @Override
    public HttpResponse handle(HttpRequest req) {
        if (!"/data/2.5/weather".equals(req.path)) {
            return HttpResponse.status(404, error("404", "Internal error").toString());
        }
        // Any non-empty appid passes and units is never read, unlike OpenWeatherMap, which rejects
        // unknown keys with 401 and converts temp to the units asked for.
        String appid = req.param("appid"), q = req.param("q");
        if (appid == null || appid.isEmpty()) {
            return HttpResponse.status(401, error("401", "Invalid API key").toString());
        }
        // The country after the comma is ignored here.
        String city = q == null ? "" : q.split(",")[0].trim();
        for (JsonObject record : data.list("weather")) {
            if (record.get("city").getAsString().equalsIgnoreCase(city)) {
                JsonObject main = new JsonObject();
                main.add("temp", record.get("temp"));
                JsonObject weather = new JsonObject();
                weather.add("main", record.get("main"));
                weather.add("description", record.get("description"));
                weather.add("icon", record.get("icon"));
                JsonArray list = new JsonArray();
                list.add(weather);
                JsonObject answer = new JsonObject();
                answer.add("main", main);
                answer.add("weather", list);
                answer.addProperty("name", record.get("city").getAsString());
                answer.addProperty("cod", 200);
                return HttpResponse.json(answer);
            }
        }
        return HttpResponse.status(404, error("404", "city not found").toString());
    }

    private static JsonObject error(String cod, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("cod", cod);
        answer.addProperty("message", message);
        return answer;
    }
}
