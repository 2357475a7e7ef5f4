// Part of the stand-in server (stubs/src/stubserver): the event registration API, one backend under
// the hosts registration.example, hotels.example and uploads.example (/api/...). Hotels ("hotels")
// carry their room types ("rooms", by hotel_id); registrants ("pendaftar") are stored by NIK; a
// payment proof (multipart) is stored in "bukti_bayar" for a registered NIK.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class EventHandler implements Handler {
    private static final Pattern HOTEL = Pattern.compile("/api/hotel/(\\d+)");
    private static final Pattern UPLOAD = Pattern.compile("/api/pendaftar/([^/]+)/upload");
    private final DataStore data;

    public EventHandler(DataStore data) {
        this.data = data;
    }

    @Override
    public HttpResponse handle(HttpRequest req) {
        Matcher hotel = HOTEL.matcher(req.path), upload = UPLOAD.matcher(req.path);
        if ("/api/hotel".equals(req.path)) {
            JsonArray hotels = new JsonArray();
            for (JsonObject record : data.list("hotels")) {
                hotels.add(withRooms(record));
            }
            return answer("Ok", "Daftar hotel", hotels);
        } else if (hotel.matches()) {
            for (JsonObject record : data.list("hotels")) {
                if (record.get("id").getAsString().equals(hotel.group(1))) {
                    return answer("Ok", "Detail hotel", withRooms(record));
                }
            }
            return HttpResponse.status(404, "{\"status\":\"Error\",\"message\":\"Hotel tidak ditemukan\"}");
        } else if ("/api/pendaftar/cek".equals(req.path) && "POST".equals(req.method)) {
            String nik = req.param("nik");
            if (nik == null || !nik.matches("\\d{16}")) {
                return answer("Error", "NIK tidak valid", new JsonObject());
            }
            JsonObject found = new JsonObject();
            found.addProperty("nik", nik);
            return answer("Ok", registrant(nik) == null ? "Berhasil Melakukan Pengecekan" : "NIK sudah terdaftar", found);
        } else if ("/api/pendaftar".equals(req.path) && "POST".equals(req.method)) {
            return register(req);
        } else if (upload.matches() && "POST".equals(req.method)) {
            return upload(req, upload.group(1));
        }
        return HttpResponse.status(404, "{\"status\":\"Error\",\"message\":\"unknown path\"}");
    }

    private JsonObject withRooms(JsonObject hotel) {
        JsonArray rooms = new JsonArray();
        for (JsonObject room : data.list("rooms")) {
            if (room.get("hotel_id").getAsString().equals(hotel.get("id").getAsString())) {
                rooms.add(room);
            }
        }
        hotel.add("tipe_kamar", rooms);
        return hotel;
    }

    private JsonObject registrant(String nik) {
        for (JsonObject record : data.list("pendaftar")) {
            if (record.get("nik").getAsString().equals(nik)) {
                return record;
            }
        }
        return null;
    }

    private synchronized HttpResponse register(HttpRequest req) {
        boolean roomExists = false;
        for (JsonObject room : data.list("rooms")) {
            roomExists |= room.get("id").getAsString().equals(req.param("tipe_kamar"));
        }
        if (MemberHandler.blank(req.param("nik")) || MemberHandler.blank(req.param("nama_pendaftar")) || !roomExists) {
            return answer("Error", "NIK, nama dan tipe kamar wajib diisi", new JsonObject());
        }
        if (registrant(req.param("nik")) != null) {
            return answer("Error", "NIK sudah terdaftar", new JsonObject());
        }
        JsonObject record = new JsonObject();
        for (String key : req.form.keySet()) {
            record.addProperty(key, req.form.get(key));
        }
        data.add("pendaftar", record);
        return answer("Ok", "Pendaftaran berhasil", record);
    }

    /** A multipart/form-data POST with the file part bukti_bayar_pendaftar (and _method=PUT). */
    private synchronized HttpResponse upload(HttpRequest req, String nik) {
        String type = String.valueOf(req.header("content-type"));
        int at = type.indexOf("boundary=");
        if (registrant(nik) == null) {
            return HttpResponse.status(404, "{\"status\":\"Error\",\"message\":\"Pendaftar tidak ditemukan\"}");
        }
        JsonObject proof = new JsonObject();
        proof.addProperty("nik", nik);
        for (String part : at < 0 ? new String[0] : req.body.split("--" + type.substring(at + 9).replace("\"", ""))) {
            Matcher name = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?").matcher(part);
            int content = part.indexOf("\r\n\r\n");
            if (name.find() && content >= 0) {
                String value = part.substring(content + 4, Math.max(content + 4, part.length() - 2));
                proof.addProperty(name.group(1), name.group(3) != null ? name.group(3) : value);
                if (name.group(3) != null) {
                    proof.addProperty("size", value.length());
                }
            }
        }
        if (!proof.has("bukti_bayar_pendaftar") || proof.get("size").getAsInt() == 0 || !"PUT".equals(proof.has("_method") ? proof.get("_method").getAsString() : "")) {
            return HttpResponse.status(422, "{\"status\":\"Error\",\"message\":\"Berkas bukti bayar wajib dikirim\"}");
        }
        data.add("bukti_bayar", proof);
        return answer("Ok", "Bukti pembayaran berhasil dikirim", proof);
    }

    private static HttpResponse answer(String status, String message, com.google.gson.JsonElement payload) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("message", message);
        answer.add("data", payload);
        return HttpResponse.json(answer);
    }
}
