// Part of the stand-in server (stubs/src/stubserver): the airport's flight board at adisumarmo-airport.com,
// /data-airline/arr and /data-airline/dept, behind Basic authentication against the records of "fids_account"
// ({username, password}). Records of "flights" ({board: "arr" or "dept", flightno, terminal, operator, fromto,
// schedule, estimate, flightstat}) of the asked board are answered as {"data": [...]}; an empty board adds
// "empty" and "response". A wrong or missing Authorization header gets 401.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public final class FidsHandler implements Handler {
    private final DataStore data;

    public FidsHandler(DataStore data) {
        this.data = data;
    }

    @Override
    public HttpResponse handle(HttpRequest req) {
        if (!req.path.startsWith("/data-airline/")) {
            return HttpResponse.status(404, "{\"status\":false,\"message\":\"not found\"}");
        }
        if (!authorized(req.header("Authorization"))) {
            return HttpResponse.status(401, "{\"status\":false,\"message\":\"Unauthorized\"}");
        }
        String board = req.path.substring("/data-airline/".length());
        if (!board.equals("arr") && !board.equals("dept")) {
            return HttpResponse.status(404, "{\"status\":false,\"message\":\"not found\"}");
        }
        JsonArray flights = new JsonArray();
        for (JsonObject flight : data.list("flights")) {
            if (board.equals(flight.get("board").getAsString())) {
                flight.remove("board");
                flights.add(flight);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("data", flights);
        if (flights.size() == 0) {
            answer.addProperty("empty", true);
            answer.addProperty("response", "Tidak ada jadwal penerbangan");
        }
        return HttpResponse.json(answer);
    }

    private boolean authorized(String header) {
        if (header == null || !header.startsWith("Basic ")) {
            return false;
        }
        String credentials;
        try {
            credentials = new String(Base64.getDecoder().decode(header.substring(6)), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return false;
        }
        for (JsonObject account : data.list("fids_account")) {
            if (credentials.equals(account.get("username").getAsString() + ":" + account.get("password").getAsString())) {
                return true;
            }
        }
        return false;
    }
}
